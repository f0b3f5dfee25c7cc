/*
 * Drives the login screens through Robolectric against a fresh BackendServer for each test: it
 * types into views, clicks, and opens each activity the app starts with follow. Assertions read
 * both the app's SPUtils preferences and the server's tables, through SessionStandIn. WeChat is
 * simulated in two steps. sendWechatAuth installs a fake com.tencent.mm package and checks the
 * request sent to it. answerFromWechat delivers a SendAuth response through the SDK's
 * MMessageActV2 channel, so WXEntryActivity receives it as if WeChat had sent it. The tests rely
 * on seeded users on the server, such as ids 1 and 2 with their passwords.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.db.DbHelper;
import app.exercise.entity.UserBookEntity;
import app.exercise.entity.UserCourseTypeEntity;

import backend.BackendServer;
import backend.SessionStandIn;
import backend.TestBackend;

/** Account login, password reset and WeChat sign-in, from the login choice screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Two WeChat union ids used as given. In the tests below, the first signs in as user 2. The
     * second has no binding and leads to BindWxActivity.
     */
    public static final String LINA_WECHAT = "oTmHYjg4JFjq2mLoXWQmFhpeW7vQ", WEI_WECHAT = "oTmHYjq8Zk2vB1nCXqWr5dLu9sEa";
    private BackendServer server;

    @Before
    public void setUp() {
        // Re-initialises blankj's utils, clears the preferences and the default EventBus
        // subscribers, and starts a server on a free port.
        server = TestBackend.start();
        // Consent is preset, as signIn stores it after a login, so each test starts from an app
        // whose privacy notice is already accepted.
        SPUtils.getInstance().put("is_user_read_privacy", true);
    }

    @After
    public void tearDown() {
        // Each test has its own server, so each one is stopped here.
        server.stop();
    }

    /** The screen the started intent names, created and resumed. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda keep the intent once it is found. nextStarted
        // consumes intents, so it must not be polled again after that.
        Intent[] next = new Intent[1];
        // The short-circuit stops polling as soon as next[0] is set. The assignment inside the
        // condition records the intent.
        waitUntil(() -> next[0] != null || (next[0] = nextStarted()) != null);
        // Fails if the app started a different screen first.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        // performClick runs the listener at once. Server answers arrive later on the main looper,
        // so assertions on them must wait.
        screen.findViewById(id).performClick();
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(TestBackend.toastText()));
    }

    private static AccountLoginActivity accountLogin() throws InterruptedException {
        // A null intent lets Robolectric build a default one for the activity.
        ThirdLoginActivity choice = open(ThirdLoginActivity.class, null);
        click(choice, R.id.to_account_login);
        return follow(AccountLoginActivity.class);
    }

    @Test
    public void anAccountLogsInWithItsIdCardOrItsPhoneAndItsUserIsStored() throws Exception {
        // Each row holds the account (an id card or a mobile number), its password, the expected
        // user id and the expected true name.
        String[][] accounts = {{"110105199003074536", "123456", "1", "张伟"}, {"13912345678", "abc12345", "2", "李娜"}};
        for (String[] account : accounts) {
            // Cleared on each pass, so values stored by the previous account cannot satisfy this
            // one's assertions.
            SPUtils.getInstance().clear();
            AccountLoginActivity login = accountLogin();
            type(login, R.id.username, account[0]);
            type(login, R.id.password, account[1]);
            click(login, R.id.login);

            MainActivity main = follow(MainActivity.class);
            assertNotNull(main);
            // The name is awaited rather than checked at once, because it may be stored after
            // MainActivity is already open.
            waitUntil(() -> account[3].equals(SPUtils.getInstance().getString("user_true_name")));
            SPUtils sp = SPUtils.getInstance();
            assertEquals(account[2], sp.getString("user_id"));
            assertEquals(account[0], sp.getString("user_account"));
            // The account is kept, but the password must never be stored.
            assertFalse(sp.contains("user_password"));
            // The id card is compared with the server's row for that user id, not with a constant.
            JsonObject user = SessionStandIn.row(server, "users", "id", account[2]);
            assertEquals(user.get("idcard").getAsString(), sp.getString("id_card"));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void aLoginWithAWrongPasswordAnEmptyFieldOrABadIdCardShowsWhyAndStays() throws Exception {
        AccountLoginActivity login = accountLogin();
        type(login, R.id.username, "110105199003074536");
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        waitForToast("账号或密码错误");

        // These two cases are asserted right after the click without waiting, so the app rejects
        // them before any request is made.
        type(login, R.id.password, "");
        click(login, R.id.login);
        assertEquals("请输入账号和密码", TestBackend.toastText());

        // A 15-character id card, rejected locally like the empty password.
        type(login, R.id.username, "110105199003074");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        assertEquals("请输入正确的身份证号", TestBackend.toastText());

        // Nothing was started, and the token is still SPUtils' default empty string.
        assertNull(nextStarted());
        assertEquals("", SPUtils.getInstance().getString("access_token"));
    }

    private FindPasswordActivity findPassword() throws InterruptedException {
        AccountLoginActivity login = accountLogin();
        click(login, R.id.forget_psd);
        return follow(FindPasswordActivity.class);
    }

    @Test
    public void aPasswordResetWithTheSmsCodeSetsTheNewPasswordAndLogsIn() throws Exception {
        FindPasswordActivity reset = findPassword();
        type(reset, R.id.user_phone, "13912345678");
        click(reset, R.id.send_sms_code);
        // The success text is looked for among the shown views of the screen, not as a toast.
        // findText only matches shown views.
        waitUntil(() -> findText(reset.getWindow().getDecorView(), "验证码发送成功") != null);

        // The code is taken from the server's record, as a user would read it from the SMS.
        type(reset, R.id.sms_code, SessionStandIn.smsCode(server, "13912345678"));
        type(reset, R.id.new_pwd, "newpass88");
        click(reset, R.id.commit_new_pwd);

        follow(MainActivity.class);
        // The new password is stored on the server row with that mobile number.
        assertEquals("newpass88", SessionStandIn.row(server, "users", "mobile", "13912345678").get("password").getAsString());
        assertEquals("13912345678", SPUtils.getInstance().getString("user_account"));
        assertFalse(SPUtils.getInstance().contains("user_password"));
        assertTrue(reset.isFinishing());
        waitUntil(() -> "2".equals(SPUtils.getInstance().getString("user_id")));
        assertEquals("320106198805120021", SPUtils.getInstance().getString("id_card"));
        // A code that has been used is no longer returned, since smsCode only yields unused codes.
        assertNull(SessionStandIn.smsCode(server, "13912345678"));
    }

    @Test
    public void aResetWithAWrongCodeOrAnUnknownPhoneShowsTheServersMessage() throws Exception {
        FindPasswordActivity reset = findPassword();
        // For an unregistered number the server answers with an error and issues no code, as the
        // null below confirms.
        type(reset, R.id.user_phone, "13700000000");
        click(reset, R.id.send_sms_code);
        waitForToast("该手机号未注册");
        assertNull(SessionStandIn.smsCode(server, "13700000000"));

        type(reset, R.id.user_phone, "13800138001");
        click(reset, R.id.send_sms_code);
        waitUntil(() -> SessionStandIn.smsCode(server, "13800138001") != null);
        String code = SessionStandIn.smsCode(server, "13800138001");
        // Picks a six-digit code that cannot match: 000001 if the issued code is 000000, otherwise
        // 000000.
        type(reset, R.id.sms_code, code.equals("000000") ? "000001" : "000000");
        type(reset, R.id.new_pwd, "newpass88");
        click(reset, R.id.commit_new_pwd);
        waitForToast("验证码错误");

        // Five digits are rejected locally, so the toast is read at once.
        type(reset, R.id.sms_code, "12345");
        click(reset, R.id.commit_new_pwd);
        assertEquals("请输入正确的验证码", TestBackend.toastText());
        // After the failed resets, the stored password of user 1 is unchanged.
        assertEquals("123456", SessionStandIn.row(server, "users", "id", "1").get("password").getAsString());
        assertNull(nextStarted());
    }

    /** WeChat is installed; a tap on its button sends it the authorization request. */
    public static void sendWechatAuth(Activity screen, int button) {
        // Robolectric's package manager starts without WeChat. Installing this package lets the
        // app go on past its installed check instead of showing the toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(screen, button);
        // The SDK opens WeChat with an activity intent. The request is rebuilt from its extras to
        // check the scope.
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
    }

    /** WeChat's answer with the account's code, sent through the SDK's channel as WeChat does. */
    public static WXEntryActivity answerFromWechat(BackendServer server, String unionid) throws InterruptedException {
        return answerFromWechat(server, unionid, 0);
    }

    /**
     * A nonzero errCode, such as the -4 used below, sends no code, so the app gets nothing to
     * exchange with the server.
     */
    static WXEntryActivity answerFromWechat(BackendServer server, String unionid, int errCode) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // The code is issued by the server for this union id, so the app's exchange of it resolves
        // to that WeChat account.
        resp.code = errCode == 0 ? SessionStandIn.wechatCode(server, unionid) : null;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's own package, so the SDK delivers the response to the app's
        // WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as the sender's package, so the message arrives as
        // though WeChat sent it.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Delivery starts WXEntryActivity, which follow creates and resumes.
        return follow(WXEntryActivity.class);
    }

    @Test
    public void aBoundWechatAccountSignsInAsItsUserOnceWechatAuthorizes() throws Exception {
        ThirdLoginActivity choice = open(ThirdLoginActivity.class, null);
        click(choice, R.id.wechat_login);
        // Without WeChat installed, the first tap only shows a toast.
        assertEquals("您还没有安装微信，请用账号密码登录", TestBackend.toastText());
        sendWechatAuth(choice, R.id.wechat_login);
        // A non-success answer finishes the entry screen, starts nothing and stores no union id.
        assertTrue(answerFromWechat(server, LINA_WECHAT, -4).isFinishing());
        assertNull(nextStarted());
        assertEquals("", SPUtils.getInstance().getString("wx_unionId"));

        // Second attempt, this time with a successful answer.
        sendWechatAuth(choice, R.id.wechat_login);
        WXEntryActivity entry = answerFromWechat(server, LINA_WECHAT);
        follow(MainActivity.class);
        assertTrue(entry.isFinishing());
        assertEquals(LINA_WECHAT, SPUtils.getInstance().getString("wx_unionId"));
        // The bound account signs in as user 2, with that user's id card.
        waitUntil(() -> "2".equals(SPUtils.getInstance().getString("user_id")));
        assertEquals("320106198805120021", SPUtils.getInstance().getString("id_card"));
        assertTrue(choice.isFinishing());
    }

    @Test
    public void anUnboundWechatAccountIsBoundToTheAccountTypedInThenSignsIn() throws Exception {
        ThirdLoginActivity choice = open(ThirdLoginActivity.class, null);
        sendWechatAuth(choice, R.id.wechat_login);
        answerFromWechat(server, WEI_WECHAT);
        BindWxActivity bind = follow(BindWxActivity.class);

        type(bind, R.id.bind_username, "110105199003074536");
        // A wrong password first: the binding fails and the server's message is shown.
        type(bind, R.id.bind_password, "12345");
        click(bind, R.id.to_bind);
        waitForToast("账号或密码错误");

        // The right password binds the WeChat account and signs in.
        type(bind, R.id.bind_password, "123456");
        click(bind, R.id.to_bind);
        follow(MainActivity.class);
        // The server now holds a binding from the union id to user 1.
        JsonObject binding = SessionStandIn.row(server, "wechatBindings", "fromId", WEI_WECHAT);
        assertEquals("1", binding.get("toId").getAsString());
        waitUntil(() -> "1".equals(SPUtils.getInstance().getString("user_id")));
        assertEquals("110105199003074536", SPUtils.getInstance().getString("id_card"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void backOnTheLoginChoiceLeavesTheApp() {
        ThirdLoginActivity choice = open(ThirdLoginActivity.class, null);
        // exits installs a SecurityManager that turns System.exit into an exception. True means
        // the back press tried to end the program.
        assertTrue(TestBackend.exits(() -> choice.onBackPressed()));
        assertTrue(choice.isFinishing());
    }

    @Test
    public void aSessionTheServerAnswersAsExpiredIsClearedAndTheLoginOpensFromATab() throws Exception {
        // Signs in for real, then replaces the token with one the server does not know, so its
        // next authenticated answer reports the session as expired.
        TestBackend.signIn(server, "110105199003074536", "123456");
        SPUtils.getInstance().put("access_token", "token-the-server-no-longer-knows");
        // Rows put in the local database first, to show that they are emptied along with the
        // session.
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        UserBookEntity book = new UserBookEntity();
        book.setFileId("F801");
        book.setMaterialId("801");
        db.getExerciseDao().insertBooks(book);
        UserCourseTypeEntity tag = new UserCourseTypeEntity();
        tag.setCourseTypeTitle("选修课");
        tag.setIsSelected(true);
        db.getAnswerDao().insertCourseTypes(tag);

        // Main's tab makes a request with the stale token, and the expired answer leads to
        // ThirdLoginActivity.
        open(MainActivity.class, null);
        follow(ThirdLoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("", SPUtils.getInstance().getString("id_card"));
        // Both local tables are emptied, as well as the token and the id card.
        assertTrue(db.getExerciseDao().getAllBooks().isEmpty());
        assertTrue(db.getAnswerDao().getAllCourseTypes().isEmpty());
    }

    @Test
    public void aSessionTheServerAnswersAsExpiredOpensTheLoginFromAnActivityToo() throws Exception {
        TestBackend.signIn(server, "110105199003074536", "123456");
        SPUtils.getInstance().put("access_token", "token-the-server-no-longer-knows");

        // The same expiry handling, from a screen opened directly with the extras given here
        // instead of from Main's tabs.
        open(com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ShowRankingActivity.class,
                new Intent().putExtra("title", "排行榜").putExtra("circleName", "每日学习打卡"));
        follow(ThirdLoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("", SPUtils.getInstance().getString("id_card"));
    }
}
