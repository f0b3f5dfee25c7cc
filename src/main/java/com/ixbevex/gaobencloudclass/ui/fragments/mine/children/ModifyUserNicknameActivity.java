package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.http.a_2;
import c.q.a.m.f_2;
import c.r.a.e_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.ModifyUserNicknameEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import o.a.a.c_2;

/**
 * Lets the user change the nickname. Expects extra "name" to hold the current nickname.
 */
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
        // A blank entry, including one made only of spaces, shows a toast and sends no request.
        if (!"".equals(nickname) && nickname != null) {
            // An unchanged nickname closes the screen without a request.
            if (nickname.equals(oldNickname)) {
                finish();
                return;
            }
            c.q.a.n.f_2<FrameResponse<Object>> request = c.q.a.b_2
                    .<FrameResponse<Object>>w("https://www.school-app.example/app_v1/me/updateUserProfile")
                    .q0(this)
                    .h0("nickname", nickname)
                    .x(c.q.a.e.b_2.NO_CACHE);
            request.F(new a_2<FrameResponse<Object>>() {
                @Override
                public void onSuccess(f_2<FrameResponse<Object>> response) {
                    // Posted before closing so other screens can show the new nickname. It carries
                    // the same trimmed value that was sent.
                    c_2.f().q(new ModifyUserNicknameEvent(nickname));
                    FrameResponse<Object> body = response.a();
                    ToastUtils.R(body.msg);
                    finish();
                }

                @Override
                public void onError(f_2<FrameResponse<Object>> response) {
                    // On error the screen stays open with the typed text kept for another try.
                    e_2.k(ModifyUserNicknameActivity.this, response.d().getMessage(), tipHost);
                }
            });
        } else {
            ToastUtils.R("还没有填写用户名");
        }
    }
}
