package com.ixbevex.gaobencloudclass.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import c.d.a.d.c1;
import c.d.a.d.x0;
import app.http.a_2;
import c.q.a.b_2;
import c.q.a.m.f_2;
import c.r.a.e_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import o.a.a.c_2;

/**
 *     desc   : 账号密码登录
 */
public class AccountLoginActivity extends BaseActivity {
    private TitleBar titleBar;
    private MaterialEditText usernameInput;
    private MaterialEditText passwordInput;
    private TextView loginButton;
    private ProgressBar loadingBar;
    private TextView forgetPasswordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.toolbar);

        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);

        loginButton = findViewById(R.id.login);
        loadingBar = findViewById(R.id.loading);
        forgetPasswordView = findViewById(R.id.forget_psd);

        titleBar.q(new c.m.a.c_2() {
            @Override
            public void a(View v) {
            }

            @Override
            public void b(View v) {

            }

            @Override
            public void c(View v) {
                onBackPressed();
                finish();
            }
        });

        // 登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (username.isEmpty() || password.isEmpty()) {
                    e_2.k(AccountLoginActivity.this, "请输入账号和密码", loginNotifier);
                } else {
                    showProgressDialog("正在登录中...");
                    if(username.length()>11) {
                        if (x0.i(username)) {
                            doLogin(username, password);
                        } else {
                            e_2.k(AccountLoginActivity.this, "请输入正确的身份证号",
                                    loginNotifier);
                            dismissProgressDialog();
                        }
                    }else{
                        doLogin(username, password);
                    }

                }
            }
        });

        // 忘记密码
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.d.a.d.a_2.I0(FindPasswordActivity.class);
            }
        });
    }

    private void doLogin(String username, String password) {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) ((c.q.a.n.f_2) ((c.q.a.n.f_2) b_2.w("https://www.school.example/app_v1/user/login").q0(this))
                .h0("_username", username)).h0("_password", password);
        request.F(new a_2<FrameResponse<LoginInfo>>() {
            @Override
            public void onError(f_2<FrameResponse<LoginInfo>> response) {
                dismissProgressDialog();
                String msg = response.d().getMessage();
                String message = msg.split(":").length > 1 ? msg.split(":")[1] : msg;
                e_2.k(AccountLoginActivity.this, message, loginNotifier);
            }

            @Override
            public void onSuccess(f_2<FrameResponse<LoginInfo>> response) {
                LoginInfo loginInfo = response.a().data;
                if (loginInfo != null) {
                    c1.i().B("user_account", username);
                    c1.i().B("user_password", password);
                    c1.i().B("access_token", loginInfo.getToken());

                    loggedIn = true;

                    // 发送登录成功事件
                    c_2.f().q(new UserLoginEvent(loginInfo.getToken()));

                    requestUserInfo(loginInfo.getToken());

                    c.d.a.d.a_2.i();
                    c.d.a.d.a_2.I0(MainActivity.class);
                }
                dismissProgressDialog();
            }
        });
    }

    // 获取用户的id 和 身份证
    private void requestUserInfo(String accessToken) {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) ((c.q.a.n.f_2) b_2.w("https://www.school.example/app_v1/me/getUser").q0(this))
                .h0("token", accessToken);
        request.F(new a_2<FrameResponse<UserInfo>>() {
            @Override
            public void onError(f_2<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                String msg = response.d().getMessage();
                String message = msg.split(":").length > 1 ? msg.split(":")[1] : msg;
                ToastUtils.V(message);
            }

            @Override
            public void onSuccess(f_2<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                UserInfo userInfo = response.a().data;
                if (userInfo != null) {
                    c1.i().B("id_card", userInfo.getUser().getIdcard());
                    c1.i().B("user_id", userInfo.getUser().getId());
                    c1.i().B("user_true_name", userInfo.getUser().getTruename());
                }
            }
        });
    }
}
