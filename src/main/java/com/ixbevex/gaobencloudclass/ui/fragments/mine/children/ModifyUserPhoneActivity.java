/*
 * Lets the user replace their phone number in two steps: first a captcha is requested by SMS for
 * the typed number, then the number and the captcha are submitted together. The send button runs
 * the format checks (not empty, 11 characters, leading "1") before calling requestCaptcha. The
 * commit button calls submitPhoneChange, which reads both fields again and checks only that they
 * are filled. The old number from the "phone" extra lets an unchanged entry close the screen
 * without a request. A successful change is published on the default EventBus, its server message
 * is shown, and the screen closes.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.http.JsonCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.ModifyUserPhoneEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserPhoneActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView titleView;
    private Toolbar toolbar7;
    private MaterialEditText newPhoneEdit;
    private TextView sendSmsButton;
    private MaterialEditText smsCodeEdit;
    private String oldPhone;
    private TextView commitButton;

    @Override
    public void initViews() {
        super.initViews();
        // Read from the launching intent's extras, which must be present because getExtras() is
        // not checked for null; only submitPhoneChange uses it, to spot an unchanged number.
        oldPhone = getIntent().getExtras().getString("phone");
        toolbar7 = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        sendSmsButton = (TextView) findViewById(R.id.send_sms_code);
        commitButton = (TextView) findViewById(R.id.commit_new_phone);
        newPhoneEdit = (MaterialEditText) findViewById(R.id.new_phone);
        smsCodeEdit = (MaterialEditText) findViewById(R.id.sms_code);

        titleView.setText("修改手机号");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "1380000000" (10 characters) fails the length check, "23800000000" (11
                // characters starting with 2) fails the prefix check, and only an 11-character
                // value starting with "1" reaches requestCaptcha.
                String newPhone = newPhoneEdit.getText().toString().trim();
                if (newPhone == null || "".equals(newPhone)) {
                    MToast.makeTextShort(ModifyUserPhoneActivity.this, "请填写手机号", titleBarStyle);
                    return;
                }
                if (newPhone.length() != 11) {
                    MToast.makeTextShort(ModifyUserPhoneActivity.this, "请填写正确的手机号", titleBarStyle);
                    return;
                }
                if (!newPhone.startsWith("1")) {
                    MToast.makeTextShort(ModifyUserPhoneActivity.this, "请填写正确的手机号", titleBarStyle);
                    return;
                }
                requestCaptcha(newPhone);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneChange();
            }
        });
    }

    /**
     * Sends the number to the captcha endpoint with caching turned off, so each tap makes a fresh
     * request.
     */
    private void requestCaptcha(String mobile) {
        com.lzy.okgo.request.PostRequest<FrameResponse<Object>> request = com.lzy.okgo.OkGo.<FrameResponse<Object>>post("https://www.school-app.example/app_v1/user/getCaptcha")
                .tag(this)
                .params("mobile", mobile)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.execute(new JsonCallback<FrameResponse<Object>>() {
            @Override
            public void onSuccess(Response<FrameResponse<Object>> response) {
                // Changes the button's label to a notice that the code was sent; nothing in this
                // class puts the original label back.
                sendSmsButton.setText("验证码发送成功");
            }

            @Override
            public void onError(Response<FrameResponse<Object>> response) {
                // The label stays as it was on failure, and the exception text is the only
                // feedback.
                MToast.makeTextShort(ModifyUserPhoneActivity.this, response.getException().getMessage(), titleBarStyle);
            }
        });
    }

    private void submitPhoneChange() {
        // The phone field is read again instead of reusing the number passed to requestCaptcha, so
        // the number submitted is whatever the field holds now, not always the one the captcha was
        // sent to.
        final String newPhone = newPhoneEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        if ("".equals(newPhone) || newPhone == null) {
            MToast.makeTextShort(this, "还没有填写手机号", titleBarStyle);
            return;
        }
        // This runs before the captcha check, so entering the current number again closes the
        // screen even when no code was typed.
        if (newPhone.equals(oldPhone)) {
            finish();
            return;
        }
        if ("".equals(smsCode) || smsCode == null) {
            MToast.makeTextShort(this, "还没有填写验证码", titleBarStyle);
            return;
        }
        // The number and the captcha go together in one POST, with caching turned off.
        com.lzy.okgo.request.PostRequest<FrameResponse<Object>> request = com.lzy.okgo.OkGo
                .<FrameResponse<Object>>post("https://www.school-app.example/app_v1/me/changeMobile")
                .tag(this)
                .params("mobile", newPhone)
                .params("captcha", smsCode)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.execute(new JsonCallback<FrameResponse<Object>>() {
            @Override
            public void onSuccess(Response<FrameResponse<Object>> response) {
                // Published before finish, with the number that was sent, so subscribers
                // registered for ModifyUserPhoneEvent can update what they show.
                EventBus.getDefault().post(new ModifyUserPhoneEvent(newPhone));
                FrameResponse<Object> body = response.body();
                ToastUtils.showLong(body.msg);
                finish();
            }

            @Override
            public void onError(Response<FrameResponse<Object>> response) {
                // A failure leaves both fields as typed, so the user can fix the code and submit
                // again.
                MToast.makeTextShort(ModifyUserPhoneActivity.this, response.getException().getMessage(), titleBarStyle);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_phone;
    }
}
