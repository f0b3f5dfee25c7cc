package com.ixbevex.gaobencloudclass.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.d.a.d.a_2;
import c.d.a.d.c1;
import c.d.a.d.d1;
import c.d.a.d.d_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import o.a.a.c_2;
import o.a.a.m_2;

/**
 * Login screen offering WeChat authorization or a switch to account login. It registers with
 * c_2.f() in initViews and unregisters in onDestroy, and receives UserLoginEvent only between
 * those two points.
 */
public class ThirdLoginActivity extends BaseActivity {

    private RelativeLayout wechatLoginLayout;
    private TextView toAccountLoginView;
    private ImageView cultureImage;

    /**
     * Created during construction, before onCreate runs, with this activity as the context.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

    public static void startWechatLogin(ThirdLoginActivity activity) {
        activity.sendWechatAuth();
    }

    public static void cleanActivityStack(ThirdLoginActivity activity) {
        activity.removeDuplicateActivities();
    }

    /**
     * Removes every entry after the first that is this same instance. The first position is always
     * left alone.
     */
    private void removeDuplicateActivities() {
        List<Activity> actis = a_2.D();
        for (int i = 0; i < actis.size(); i++) {
            /**
             * i>0是排除第一个界面
             */
            if (i > 0
                    && actis.get(i) == this) {
                actis.remove(i);
            }
        }
    }

    /**
     * Sends the access token as the "token" parameter. Both callbacks dismiss the progress dialog
     * that sendWechatAuth opened.
     */
    private void fetchUserInfo(String access_token) {

        c.q.a.n.f_2 request = b_2.w("https://api.learning.example/app_v1/me/getUser")
                .q0(this)
                .h0("token", access_token);

        request.F(new c.i.a.c.a_2<FrameResponse<UserInfo>>() {
            @Override
            public void onSuccess(f_2<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                FrameResponse<UserInfo> frameResponse = response.a();
                UserInfo user = frameResponse.data;
                // When the response has no data, nothing is written and any earlier "id_card" and
                // "user_id" values stay as they were.
                if (user != null) {
                    c1.i().B("id_card", user.getUser().getIdcard());
                    c1.i().B("user_id", user.getUser().getId());
                }
            }

            @Override
            public void onError(f_2<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                // Only the second colon-separated segment is shown, so "a:b:c" toasts "b".
                String showMessage = response.d().getMessage().split(":")[1];
                ToastUtils.V(showMessage);
            }
        });
    }


    /**
     * The progress dialog opens only after the request is sent. It stays up until fetchUserInfo
     * gets a result, which happens only after a UserLoginEvent.
     */
    private void sendWechatAuth() {
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            showProgressDialog("正在登录中...");
        } else {
            ToastUtils.V("您还没有安装微信，请用账号密码登录");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_third_login;
    }


    @Override
    public void d() {
        super.d();
        d_2.a();
    }

    @Override
    public void initViews() {
        super.initViews();

        c_2.f().v(this);

        cultureImage = findViewById(R.id.culture);
        wechatLoginLayout = findViewById(R.id.wechat_login);
        toAccountLoginView = findViewById(R.id.to_account_login);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cultureImage.getLayoutParams();
        // Width is 80% of d1.g(), and height is that width times 0.323. For 1000 this gives 800 by
        // 258.
        params.width = (int) (d1.g() * 0.8);
        params.height = (int) (d1.g() * 0.8 * 0.323);
        cultureImage.setLayoutParams(params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanActivityStack(ThirdLoginActivity.this);
            }
        }).start();


        toAccountLoginView.setOnClickListener(v ->
                a_2.I0(AccountLoginActivity.class)
        );

        wechatLoginLayout.setOnClickListener(view -> {
            // Resets the flag to false before every authorization started from this screen.
            c1.i().F("is_user_to_bind_wechat", false);
            startWechatLogin(this);
        });
    }


    /**
     * Runs for each UserLoginEvent posted while this activity is registered.
     */
    @m_2
    public void onDataChangedEvent(UserLoginEvent event) {
        fetchUserInfo(event.getAccess_token());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().A(this);
    }
}
