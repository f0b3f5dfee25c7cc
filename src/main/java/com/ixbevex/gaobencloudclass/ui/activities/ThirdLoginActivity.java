/*
 * Runs a WeChat sign-in flow and then loads the signed-in user's profile. A tap on the WeChat row
 * writes false to is_user_to_bind_wechat and sends a SendAuth request through wxApi while a
 * progress dialog shows. When a UserLoginEvent later arrives on EventBus, its access token is
 * posted to the getUser endpoint, and the returned idcard and id are saved in SPUtils. The dialog
 * opened by sendWechatAuth stays up until that request answers or the activity finishes.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import app.http.JsonCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login screen offering WeChat authorization or a switch to account login. It registers with
 * EventBus.getDefault() in initViews and unregisters in onDestroy, and receives UserLoginEvent only between
 * those two points.
 */
public class ThirdLoginActivity extends BaseActivity {

    private RelativeLayout wechatLoginLayout;
    private TextView toAccountLoginView;
    private ImageView cultureImage;

    /**
     * Created during construction, before onCreate runs, with the application context.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(GBApp.appContext, "YOUR_WX_APP_ID", false);

    /**
     * Static entry used by the WeChat click listener; it runs sendWechatAuth on the given
     * instance.
     */
    public static void startWechatLogin(ThirdLoginActivity activity) {
        activity.sendWechatAuth();
    }

    public static void cleanActivityStack(ThirdLoginActivity activity) {
        activity.removeDuplicateActivities();
    }

    /**
     * Walks ActivityUtils.getActivityList() and removes entries that are this very instance
     * (reference equality) at any index after the first. It is run from the background thread
     * started in initViews.
     */
    private void removeDuplicateActivities() {
        List<Activity> actis = ActivityUtils.getActivityList();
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
     * The token travels as the "token" form parameter, and the request is tagged with this
     * activity so OkGo can cancel it by that tag.
     */
    private void fetchUserInfo(String access_token) {

        PostRequest request = OkGo.post("https://api.learning.example/app_v1/me/getUser")
                .tag(this)
                .params("token", access_token);

        request.execute(new JsonCallback<FrameResponse<UserInfo>>() {
            @Override
            public void onSuccess(Response<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                FrameResponse<UserInfo> frameResponse = response.body();
                UserInfo user = frameResponse.data;
                // A response with no data field skips the save without any message; the dialog has
                // already been dismissed above.
                if (user != null) {
                    // Both values come from the nested user object and overwrite any id_card and
                    // user_id stored earlier.
                    SPUtils.getInstance().put("id_card", user.getUser().getIdcard());
                    SPUtils.getInstance().put("user_id", user.getUser().getId());
                }
            }

            @Override
            public void onError(Response<FrameResponse<UserInfo>> response) {
                dismissProgressDialog();
                // When the message has a colon, only the second colon-separated segment is shown,
                // so "a:b:c" toasts "b".
                String message = response.getException().getMessage();
                // An exception without a message falls back to toString(), so split always gets a
                // non-null string.
                if (message == null) {
                    message = response.getException().toString();
                }
                // split drops trailing empty strings, so "timeout:" yields one segment and the
                // whole "timeout:" is shown. A message with no colon is shown unchanged.
                String[] segments = message.split(":");
                String showMessage = segments.length > 1 ? segments[1] : message;
                ToastUtils.showShort(showMessage);
            }
        });
    }


    private void sendWechatAuth() {
        // Without WeChat installed only a toast appears: no request is sent and no dialog is
        // opened.
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            // The dialog opens after sendReq and stays until a callback in fetchUserInfo dismisses
            // it.
            showProgressDialog("正在登录中...");
        } else {
            ToastUtils.showShort("您还没有安装微信，请用账号密码登录");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_third_login;
    }


    /**
     * Runs BaseActivity's back handling, which finishes this activity, then exits the whole app,
     * so back from this screen leaves the app rather than returning to an earlier screen.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        AppUtils.exitApp();
    }

    /**
     * Called by BaseActivity.onCreate right after setContentView, so the findViewById calls below
     * see the views of activity_third_login.
     */
    @Override
    public void initViews() {
        super.initViews();

        // Registered before any click listener is set, so a UserLoginEvent produced by the auth
        // flow finds this subscriber.
        EventBus.getDefault().register(this);

        cultureImage = findViewById(R.id.culture);
        wechatLoginLayout = findViewById(R.id.wechat_login);
        toAccountLoginView = findViewById(R.id.to_account_login);

        // The cast requires the culture image's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cultureImage.getLayoutParams();
        // Width is 80% of ScreenUtils.getScreenWidth(), and height is that width times 0.323. For 1000 this gives 800 by
        // 258.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.8 * 0.323);
        cultureImage.setLayoutParams(params);

        // The stack cleanup runs off the main thread, once on every creation of this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanActivityStack(ThirdLoginActivity.this);
            }
        }).start();


        // Opens account login on top of this screen without finishing it.
        toAccountLoginView.setOnClickListener(v ->
                ActivityUtils.startActivity(AccountLoginActivity.class)
        );

        wechatLoginLayout.setOnClickListener(view -> {
            // Written false before every WeChat attempt from this screen, so a value left by an
            // earlier flow does not carry over.
            SPUtils.getInstance().put("is_user_to_bind_wechat", false);
            startWechatLogin(this);
        });
    }


    /**
     * Uses EventBus's default posting-thread delivery and hands the event's token to
     * fetchUserInfo.
     */
    @Subscribe
    public void onDataChangedEvent(UserLoginEvent event) {
        fetchUserInfo(event.getAccess_token());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
