/*
 * Links an existing account to the union id saved in shared preferences and then logs in through
 * it. The button checks that the id card and password fields are filled and posts both with the
 * union id to the bind endpoint. When the response code is 10001, a second request logs in with
 * the same union id; it saves the returned token, posts a UserLoginEvent, starts MainActivity and
 * finishes the login-flow activities. Every error callback toasts the exception text between its
 * first and second colon, or the whole text.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.AggregateData;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定微信
 */
public class BindWxActivity extends BaseActivity {
    private EditText usernameField;
    private EditText passwordField;
    private Button bindButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    public void initViews() {
        super.initViews();

        usernameField = findViewById(R.id.bind_username);
        passwordField = findViewById(R.id.bind_password);

        bindButton = findViewById(R.id.to_bind);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // usernameField holds the id card number, and the variable account holds the text
                // of passwordField.
                String idcard = usernameField.getText().toString().trim();
                String account = passwordField.getText().toString().trim();
                // Both trimmed values must be non-empty; the first empty one shows its own toast
                // and stops.
                if (idcard == null || "".equals(idcard)) {
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }
                if (account == null || "".equals(account)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                // 绑定接口
                bindWechatAccount(idcard, account);
            }
        });
    }

    /**
     * 生成用户统一账号
     */
    private void createAggregateAccount(String unionid, String idCard) {
        // Posts the id card number and union id with the fixed role "student".
        PostRequest request = OkGo.post("https://oa.campus.example/api/aggregate/createByUnionid").tag(this).params("idcard", idCard).params("unionid", unionid).params("role", "student");
        request.execute(new JsonCallback<FrameResponse<AggregateData>>() {
            @Override
            public void onError(Response<FrameResponse<AggregateData>> response) {
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = String.valueOf(response.getException());
                }
                // For example, "Exception: no such user" shows " no such user".
                if (msg.split(":").length > 1) {
                    ToastUtils.showShort(msg.split(":")[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onSuccess(Response<FrameResponse<AggregateData>> response) {
                // The returned data is read but not used further.
                AggregateData aggregateData = response.body().data;
            }
        });
    }

    private void bindWechatAccount(String idCard, String account) {
        // The union id is read from preferences under wx_unionId and sent with the credentials.
        final String unID = SPUtils.getInstance().getString("wx_unionId");
        PostRequest request = OkGo.post("https://www.school.example/app_v1/wechat/bind").tag(this).params("_username", idCard).params("_password", account).params("unionid", unID);
        request.execute(new JsonCallback<FrameResponse<JsonObject>>() {
            @Override
            public void onError(Response<FrameResponse<JsonObject>> response) {
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = String.valueOf(response.getException());
                }
                if (msg.split(":").length > 1) {
                    ToastUtils.showShort(msg.split(":")[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onSuccess(Response<FrameResponse<JsonObject>> response) {
                // Any code other than 10001 shows the server's msg and stops, so no login follows.
                if (response.body().code != 10001) {
                    ToastUtils.showLong(response.body().msg);
                    return;
                }
                ToastUtils.showLong("setWxBind绑定成功！");
                // Re-reads the union id from preferences instead of using unID.
                loginWithWechat(SPUtils.getInstance().getString("wx_unionId"));
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWithWechat(String unionid) {
        PostRequest request = OkGo.post("https://www.school.example/app_v1/wechat/login").tag(this).params("unionid", unionid);
        request.execute(new JsonCallback<FrameResponse<LoginInfo>>() {
            @Override
            public void onError(Response<FrameResponse<LoginInfo>> response) {
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = String.valueOf(response.getException());
                }
                if (msg.split(":").length > 1) {
                    ToastUtils.showShort(msg.split(":")[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onSuccess(Response<FrameResponse<LoginInfo>> response) {
                LoginInfo loginInfo = response.body().data;
                // The token is saved, then broadcast in a UserLoginEvent.
                String token = loginInfo.getToken();

                SPUtils.getInstance().put("access_token", token);
                EventBus.getDefault().post(new UserLoginEvent(token));
                // MainActivity starts first, then only the three named activities are finished,
                // unlike AccountLoginActivity, which finishes all of them.
                ActivityUtils.startActivity(MainActivity.class);

                ActivityUtils.finishActivity(AccountLoginActivity.class);
                ActivityUtils.finishActivity(ThirdLoginActivity.class);
                ActivityUtils.finishActivity(BindWxActivity.class);
            }
        });
    }
}
