package com.ixbevex.gaobencloudclass.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import c.d.a.d.c1;
import app.http.a_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.AggregateData;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;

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
                String idcard = usernameField.getText().toString().trim();
                String account = passwordField.getText().toString().trim();
                if (idcard == null || "".equals(idcard)) {
                    ToastUtils.V("请输入身份证号码");
                    return;
                }
                if (account == null || "".equals(account)) {
                    ToastUtils.V("请输入密码");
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
        c.q.a.n.f_2 request = (c.q.a.n.f_2) ((c.q.a.n.f_2) ((c.q.a.n.f_2) ((c.q.a.n.f_2) b_2.w("https://oa.campus.example/api/aggregate/createByUnionid").q0(this)).h0("idcard", idCard)).h0("unionid", unionid)).h0("role", "student");
        request.F(new a_2<FrameResponse<AggregateData>>() {
            @Override
            public void onError(f_2<FrameResponse<AggregateData>> response) {
                String msg = response.d().getMessage();
                if (msg.split(":").length > 1) {
                    ToastUtils.V(msg.split(":")[1]);
                } else {
                    ToastUtils.V(msg);
                }
            }

            @Override
            public void onSuccess(f_2<FrameResponse<AggregateData>> response) {
                AggregateData aggregateData = response.a().data;
            }
        });
    }

    private void bindWechatAccount(String idCard, String account) {
        final String unID = c1.i().q("wx_unionId");
        c.q.a.n.f_2 request = (c.q.a.n.f_2) ((c.q.a.n.f_2) ((c.q.a.n.f_2) ((c.q.a.n.f_2) b_2.w("https://www.school.example/app_v1/wechat/bind").q0(this)).h0("_username", idCard)).h0("_password", account)).h0("unionid", unID);
        request.F(new a_2<FrameResponse<JsonObject>>() {
            @Override
            public void onError(f_2<FrameResponse<JsonObject>> response) {
                String msg = response.d().getMessage();
                if (msg.split(":").length > 1) {
                    ToastUtils.V(msg.split(":")[1]);
                } else {
                    ToastUtils.V(msg);
                }
            }

            @Override
            public void onSuccess(f_2<FrameResponse<JsonObject>> response) {
                if (response.a().code != 10001) {
                    ToastUtils.R(response.a().msg);
                    return;
                }
                ToastUtils.R("setWxBind绑定成功！");
                loginWithWechat(c1.i().q("wx_unionId"));
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWithWechat(String unionid) {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) ((c.q.a.n.f_2) b_2.w("https://www.school.example/app_v1/wechat/login").q0(this)).h0("unionid", unionid);
        request.F(new a_2<FrameResponse<LoginInfo>>() {
            @Override
            public void onError(f_2<FrameResponse<LoginInfo>> response) {
                String msg = response.d().getMessage();
                if (msg.split(":").length > 1) {
                    ToastUtils.V(msg.split(":")[1]);
                } else {
                    ToastUtils.V(msg);
                }
            }

            @Override
            public void onSuccess(f_2<FrameResponse<LoginInfo>> response) {
                LoginInfo loginInfo = response.a().data;
                String token = loginInfo.getToken();

                c1.i().B("access_token", token);
                c.d.a.d.a_2.I0(MainActivity.class);

                c.d.a.d.a_2.f(AccountLoginActivity.class);
                c.d.a.d.a_2.f(ThirdLoginActivity.class);
                c.d.a.d.a_2.f(BindWxActivity.class);
            }
        });
    }
}
