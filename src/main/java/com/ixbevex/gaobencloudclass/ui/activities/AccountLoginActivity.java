/*
 * Signs a user in with an account and a password. The login button checks the input, then posts
 * the credentials; on success the account name and token are saved to shared preferences, a
 * UserLoginEvent carries the token, and a second request fetches the user's profile. The activity
 * stack is then cleared and MainActivity started, without waiting for the profile response, whose
 * callback later saves the id card number, user id and real name. The forgotten-password link
 * opens FindPasswordActivity.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.RegexUtils;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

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

        titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // 登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed; if either is empty, only a toast is shown and no
                // request is sent.
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (username.isEmpty() || password.isEmpty()) {
                    MToast.makeTextShort(AccountLoginActivity.this, "请输入账号和密码", titleBarStyle);
                } else {
                    // The progress dialog opens before the id card check, so the branch that
                    // rejects the input must close it itself.
                    showProgressDialog("正在登录中...");
                    // Input of up to 11 characters goes straight to login, while longer input must
                    // be an exact 18-character id card number; for example, a 15-character string
                    // is rejected here.
                    if(username.length()>11) {
                        if (RegexUtils.isIDCard18Exact(username)) {
                            doLogin(username, password);
                        } else {
                            MToast.makeTextShort(AccountLoginActivity.this, "请输入正确的身份证号",
                                    titleBarStyle);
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
                com.blankj.utilcode.util.ActivityUtils.startActivity(FindPasswordActivity.class);
            }
        });
    }

    private void doLogin(String username, String password) {
        // Credentials go as the form parameters _username and _password, and the request is tagged
        // with this activity.
        PostRequest request = OkGo.post("https://www.school.example/app_v1/user/login").tag(this)
                .params("_username", username).params("_password", password);
        request.execute(new JsonCallback<FrameResponse<LoginInfo>>() {
            @Override
            public void onError(Response<FrameResponse<LoginInfo>> response) {
                dismissProgressDialog();
                String msg = response.getException().getMessage();
                // With no exception message, the exception's own string form is used instead.
                if (msg == null) msg = String.valueOf(response.getException());
                // Shows only the text between the first and second colon, if there is one; for
                // example, "Exception: wrong password" shows " wrong password", and text without a
                // colon is shown whole.
                String message = msg.split(":").length > 1 ? msg.split(":")[1] : msg;
                MToast.makeTextShort(AccountLoginActivity.this, message, titleBarStyle);
            }

            @Override
            public void onSuccess(Response<FrameResponse<LoginInfo>> response) {
                LoginInfo loginInfo = response.body().data;
                // With null data nothing is saved and the progress dialog closes, so the user
                // stays on this screen without a message.
                if (loginInfo != null) {
                    // Account and token are saved before the event is posted and before the
                    // activities are closed.
                    SPUtils.getInstance().put("user_account", username);
                    SPUtils.getInstance().put("access_token", loginInfo.getToken());

                    loggedIn = true;

                    // 发送登录成功事件
                    EventBus.getDefault().post(new UserLoginEvent(loginInfo.getToken()));

                    // Started without waiting; its response arrives after the activities are
                    // cleared.
                    requestUserInfo(loginInfo.getToken());

                    // Finishes every activity, this one included, so MainActivity is left as the
                    // only one.
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                    com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
                }
                // Runs whether or not data was present.
                dismissProgressDialog();
            }
        });
    }

    // 获取用户的id 和 身份证
    private void requestUserInfo(String accessToken) {
        // Sends the token and saves the id card number, user id and real name from the response.
        PostRequest request = OkGo.post("https://www.school.example/app_v1/me/getUser").tag(this)
                .params("token", accessToken);
        request.execute(new JsonCallback<FrameResponse<UserInfo>>() {
            @Override
            public void onError(Response<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                String msg = response.getException().getMessage();
                if (msg == null) msg = String.valueOf(response.getException());
                String message = msg.split(":").length > 1 ? msg.split(":")[1] : msg;
                // Uses ToastUtils, which needs no activity, since this activity may already be
                // finished.
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(Response<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                UserInfo userInfo = response.body().data;
                // With null data nothing is saved.
                if (userInfo != null) {
                    SPUtils.getInstance().put("id_card", userInfo.getUser().getIdcard());
                    SPUtils.getInstance().put("user_id", userInfo.getUser().getId());
                    SPUtils.getInstance().put("user_true_name", userInfo.getUser().getTruename());
                }
            }
        });
    }
}
