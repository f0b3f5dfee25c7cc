/*
 * Lets the user change the account password. The screen shows a masked ID-card number taken from
 * the launching intent and checks three password fields on the device when the commit button is
 * tapped. Only when every check passes does it send the old and new passwords in one POST. The
 * click handler stores the typed values in fields and changePassword reads them, so that method
 * must run only after the handler has filled them. On success it shows the server's message and
 * closes the screen; on failure it shows the exception message and the screen stays open.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.JsonCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;

public class ModifyUserAccountPasswordActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView idCardView;
    private TextView oldPwdView;
    private TextView newPwdView;
    private TextView confirmPwdView;
    private TextView commitButton;

    private String userId;
    private String idCard;
    /**
     * Set on every commit tap from the trimmed field text, then read by changePassword when it
     * builds the request parameters.
     */
    private String password;
    private String newPassword;
    private String confirmPassword;

    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras that include "id_card", because neither
        // getExtras() nor the substring calls below check for null.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id");
        idCard = bundle.getString("id_card");
        backButton = findViewById(R.id.toolbar_back);
        idCardView = findViewById(R.id.id_card);
        oldPwdView = findViewById(R.id.old_pwd);
        newPwdView = findViewById(R.id.new_pwd);
        confirmPwdView = findViewById(R.id.confirm_pwd);
        commitButton = findViewById(R.id.commit_new_pwd);

        // Masks the middle of the ID number: an 18-character value shows its first 6 characters,
        // eight asterisks and its last 4, which is again 18 characters. The value must be at least
        // 6 characters long or substring throws.
        String firstCardSix = idCard.substring(0, 6);
        String lastCardFour = idCard.substring(idCard.length() - 4);
        idCardView.setText(firstCardSix + "********" + lastCardFour);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed values are checked in a fixed order: old present, new present, new
                // at least 6 characters, confirm present, new equal to confirm. The first failure
                // shows its message and stops, so a new password "12345" is rejected for length
                // before the confirm field is looked at.
                password = oldPwdView.getText().toString().trim();
                newPassword = newPwdView.getText().toString().trim();
                confirmPassword = confirmPwdView.getText().toString().trim();
                if (password == null || "".equals(password)) {
                    MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, "请输入旧密码", titleBarStyle);
                    return;
                }
                if (newPassword == null || "".equals(newPassword)) {
                    MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, "请输入新密码", titleBarStyle);
                    return;
                }
                if (newPassword.length() < 6) {
                    MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, "新密码长度不能低于6位", titleBarStyle);
                    return;
                }
                if (confirmPassword == null || "".equals(confirmPassword)) {
                    MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, "请输入确认密码", titleBarStyle);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, "新密码与确认密码不一致", titleBarStyle);
                    return;
                }
                changePassword();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_account_password;
    }

    private void changePassword() {
        // Tagging the request with this activity lets OkGo find or cancel it by that tag; the old
        // and new passwords go as form parameters.
        com.lzy.okgo.request.PostRequest<FrameResponse<Object>> request = com.lzy.okgo.OkGo.<FrameResponse<Object>>post("https://www.school-app.example/app_v1/me/changePassword")
                .tag(this)
                .params("password", this.password)
                .params("newpassword", this.newPassword);
        request.execute(new JsonCallback<FrameResponse<Object>>() {
            @Override
            public void onError(Response<FrameResponse<Object>> response) {
                // Shows the text of the exception carried in the OkGo response, and the fields
                // keep their values for another try.
                MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, response.getException().getMessage(), titleBarStyle);
            }

            @Override
            public void onSuccess(Response<FrameResponse<Object>> response) {
                FrameResponse<Object> body = response.body();
                // The server's msg is shown as it is, and the screen closes as soon as this
                // callback runs.
                MToast.makeTextShort(ModifyUserAccountPasswordActivity.this, body.msg, titleBarStyle);
                finish();
            }
        });
    }
}
