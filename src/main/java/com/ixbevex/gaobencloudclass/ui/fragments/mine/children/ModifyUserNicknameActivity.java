/*
 * Lets the user change the nickname shown on their profile. initViews reads the current nickname
 * from the "name" extra and wires the commit button to updateNickname. That method sends no
 * request when the trimmed input is empty or matches the old name. After a successful POST it
 * publishes the new nickname on the default EventBus, shows the server's message and closes the
 * screen.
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
import com.ixbevex.gaobencloudclass.events.ModifyUserNicknameEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserNicknameActivity extends BaseActivity {

    private Toolbar toolbar6;
    private LinearLayout backButton;
    private TextView titleView;
    private MaterialEditText nicknameEdit;
    private TextView commitButton;
    private String oldNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_nickname;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Kept only to compare against the edited value, so submitting the current name again
        // closes the screen with no network call.
        oldNickname = getIntent().getExtras().getString("name");
        toolbar6 = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        nicknameEdit = (MaterialEditText) findViewById(R.id.new_nickname);
        commitButton = (TextView) findViewById(R.id.commit_new_name);

        titleView.setText("修改用户名");
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateNickname();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    private void updateNickname() {
        final String nickname = nicknameEdit.getText().toString().trim();
        // The input is trimmed before these checks, so a value of only spaces counts as empty, and
        // " Tom " matches an old name of "Tom".
        if (!"".equals(nickname) && nickname != null) {
            if (nickname.equals(oldNickname)) {
                finish();
                return;
            }
            // NO_CACHE makes OkGo send this update to the network every time instead of answering
            // from its cache.
            com.lzy.okgo.request.PostRequest<FrameResponse<Object>> request = com.lzy.okgo.OkGo
                    .<FrameResponse<Object>>post("https://www.school-app.example/app_v1/me/updateUserProfile")
                    .tag(this)
                    .params("nickname", nickname)
                    .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
            request.execute(new JsonCallback<FrameResponse<Object>>() {
                @Override
                public void onSuccess(Response<FrameResponse<Object>> response) {
                    // Posted before the toast and finish, so any subscriber registered for
                    // ModifyUserNicknameEvent gets the new name even though this screen is
                    // closing.
                    EventBus.getDefault().post(new ModifyUserNicknameEvent(nickname));
                    FrameResponse<Object> body = response.body();
                    ToastUtils.showLong(body.msg);
                    finish();
                }

                @Override
                public void onError(Response<FrameResponse<Object>> response) {
                    // A failure shows only the exception text; the typed nickname stays in the
                    // field for another try.
                    MToast.makeTextShort(ModifyUserNicknameActivity.this, response.getException().getMessage(), titleBarStyle);
                }
            });
        } else {
            ToastUtils.showLong("还没有填写用户名");
        }
    }
}
