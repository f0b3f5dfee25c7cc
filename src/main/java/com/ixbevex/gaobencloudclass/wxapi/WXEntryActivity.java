/*
 * Receives WeChat's responses and, for a successful authorization, runs a chain of server
 * requests. The code is exchanged for a unionid, which is stored and then either bound to the
 * signed-in user or checked for an existing binding. A bound account is logged in: its token is
 * stored, UserLoginEvent is posted and MainActivity opens in place of the login screens. An
 * unbound one opens BindWxActivity. A failed request shows the server message through showError.
 * The activity finishes as soon as the response is handled, without waiting for the requests.
 */
package com.ixbevex.gaobencloudclass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.bean.WechatOuath;
import com.ixbevex.gaobencloudclass.bean.WxBindInfo;
import com.ixbevex.gaobencloudclass.events.ModifyWechatBindStatusEvent;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.http.Urls;
import com.ixbevex.gaobencloudclass.ui.activities.AccountLoginActivity;
import com.ixbevex.gaobencloudclass.ui.activities.BindWxActivity;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.http.JsonCallback;

/**
 * WeChat's callback screen. With the code of an authorization it asks the server for the user's
 * unionid (stored as "wx_unionId"). Started from the account settings ("is_user_to_bind_wechat"
 * true) it binds WeChat to the signed-in user; otherwise it logs in with a bound WeChat account or
 * opens BindWxActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, false, tells the SDK not to check the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // handleIntent returns false when the intent holds nothing it can pass to onReq or onResp,
        // so the screen closes at once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests that come from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response starts the chain. Cancelled or denied
        // authorizations, and other response types, just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            requestUnionId(((SendAuth.Resp) resp).code);
        }
        // Runs in every case, straight after the request is started, so the network callbacks
        // arrive after the activity has finished.
        finish();
    }

    private void requestUnionId(String code) {
        OkGo.post(Urls.GET_USER_WX_UID)
                .tag(this)
                .params("code", code)
                .execute(new JsonCallback<FrameResponse<WechatOuath>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<WechatOuath>> response) {
                        String unionid = response.body().data.getUnionid();
                        // Stored before the branch, so it is kept whichever path follows, even if
                        // the later request fails.
                        SPUtils.getInstance().put("wx_unionId", unionid);
                        // The flag reads false when it was never set, so without it the login path
                        // is taken.
                        if (SPUtils.getInstance().getBoolean("is_user_to_bind_wechat")) {
                            bindToUser(unionid);
                        } else {
                            checkBind(unionid);
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<WechatOuath>> response) {
                        showError(response);
                    }
                });
    }

    /** Binds WeChat to the signed-in user (account settings). */
    private void bindToUser(String unionid) {
        OkGo.post(Urls.TO_USER_BIND_WECHAT)
                .tag(this)
                .params("type", "weixin")
                .params("unionid", unionid)
                .execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<Object>> response) {
                        // Listeners receive the new status text to show.
                        EventBus.getDefault().post(new ModifyWechatBindStatusEvent("已绑定"));
                    }

                    @Override
                    public void onError(Response<FrameResponse<Object>> response) {
                        showError(response);
                    }
                });
    }

    /** A bound WeChat account logs in; an unbound one is bound to an account first. */
    private void checkBind(String unionid) {
        OkGo.post(Urls.IS_USR_BIND_WX)
                .tag(this)
                .params("unionid", unionid)
                .execute(new JsonCallback<FrameResponse<WxBindInfo>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<WxBindInfo>> response) {
                        // Null data means no account is bound to this unionid.
                        if (response.body().data != null) {
                            loginWithUnionId(unionid);
                        } else {
                            ActivityUtils.startActivity(BindWxActivity.class);
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<WxBindInfo>> response) {
                        showError(response);
                    }
                });
    }

    private void loginWithUnionId(String unionid) {
        OkGo.post(Urls.USE_UNION_ID_TO_LOGIN)
                .tag(this)
                .params("unionid", unionid)
                .execute(new JsonCallback<FrameResponse<LoginInfo>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<LoginInfo>> response) {
                        String token = response.body().data.getToken();
                        // Saved before the event is posted, so subscribers that read
                        // "access_token" find the new token.
                        SPUtils.getInstance().put("access_token", token);
                        EventBus.getDefault().post(new UserLoginEvent(token));
                        ActivityUtils.startActivity(MainActivity.class);
                        // Closes the login screens under this flow, so going back from
                        // MainActivity does not return to them.
                        ActivityUtils.finishActivity(AccountLoginActivity.class);
                        ActivityUtils.finishActivity(ThirdLoginActivity.class);
                    }

                    @Override
                    public void onError(Response<FrameResponse<LoginInfo>> response) {
                        showError(response);
                    }
                });
    }

    /** Shows the server's message: the part after "code:" when there is one. */
    private static void showError(Response<?> response) {
        // Messages take the form "code:msg": "10002:账号或密码错误" splits into the code and "账号或密码错误",
        // and the second piece is shown. A message without a colon is shown whole. With more than
        // one colon, only the text between the first and second colon is shown. A null message
        // shows nothing.
        String msg = response.getException().getMessage();
        if (msg == null) return;
        ToastUtils.showShort(msg.split(":").length > 1 ? msg.split(":")[1] : msg);
    }
}
