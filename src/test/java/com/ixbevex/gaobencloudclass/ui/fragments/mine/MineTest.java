/*
 * Robolectric tests of the Mine tab, the account settings with their edit screens, feedback, the
 * version check, WeChat binding and avatar upload. Each test gets its own backend server.
 * `mineTabOf` signs a user in, builds the main screen, switches to the Mine tab and waits for the
 * user's real name, and `accountSetting` continues from there into the settings screen. Results
 * are checked against server rows through `SessionStandIn`, against stored preferences through
 * `SPUtils`, and against toasts and started intents. `MediaStoreProvider` is registered under the
 * media store authority so the avatar tests can hand the gallery and crop flow files the test
 * writes itself.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static com.ixbevex.gaobencloudclass.ui.activities.LoginTest.click;
import static com.ixbevex.gaobencloudclass.ui.activities.LoginTest.follow;
import static backend.TestBackend.toastText;
import static com.ixbevex.gaobencloudclass.ui.activities.LoginTest.type;
import static com.ixbevex.gaobencloudclass.ui.activities.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.LoginTest;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;
import com.ixbevex.gaobencloudclass.ui.activities.WebViewActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.AccountSettingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.AddUserSignatureActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.DailyShowIndexActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.DailyShowSelectingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.MineFeedbackActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ModifyUserAccountPasswordActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ModifyUserNicknameActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ModifyUserPhoneActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.StudentInformationActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.SessionStandIn;
import backend.TestBackend;

/** The Mine tab, the account settings and their edit screens, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Started fresh for each test. Signing in is left to the helpers, since tests differ in which
     * user they need.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Root view of a screen, used for text searches across all of its views.
     */
    static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Taps the list row (or the view) that shows the text. */
    static void tap(View root, String text) {
        // Fails with the missing text as the message when nothing shows it.
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs to the first ancestor with a click listener. It stops at a RecyclerView's direct
        // child, the item row, or at the top view, so list rows are clicked even when the text
        // view itself is not clickable.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work posted by the click, such as started activities, dialogs and toasts,
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen of the signed-in user on its Mine tab, once the user has loaded. */
    static MainActivity mineTab(BackendServer server, String account, String password, String truename) throws Exception {
        return mineTabOf(server, account, password, truename).get();
    }

    /**
     * Returns the controller rather than the activity so a caller can replay lifecycle steps, as
     * the signature test does with pause and resume.
     */
    static ActivityController<MainActivity> mineTabOf(BackendServer server, String account, String password, String truename) throws Exception {
        // Signs in before the activity exists, since the Mine tab loads the signed-in user when
        // shown.
        TestBackend.signIn(server, account, password);
        // `setup()` takes the activity through create, start and resume so its views are live.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // The real name appears only after the user's data arrives, so later checks see a loaded
        // tab.
        waitUntil(() -> findText(decor(main), truename) != null);
        return controller;
    }

    static AccountSettingActivity accountSetting(BackendServer server) throws Exception {
        // Defaults to user "1" (张伟), whose settings show WeChat as "未绑定".
        return accountSetting(server, "110105199003074536", "123456", "张伟", "未绑定");
    }

    static AccountSettingActivity accountSetting(BackendServer server, String account, String password, String truename,
            String wechat) throws Exception {
        MainActivity main = mineTab(server, account, password, truename);
        click(main, R.id.to_set);
        AccountSettingActivity settings = follow(AccountSettingActivity.class);
        // The WeChat status text appears once the settings have loaded the account, which the edit
        // tests rely on.
        waitUntil(() -> findText(decor(settings), wechat) != null);
        return settings;
    }

    @Test
    public void theMineTabShowsTheUserAndItsTilesOpenTheirScreens() throws Exception {
        MainActivity main = mineTab(server, "110105199003074536", "123456", "张伟");
        assertNotNull(findText(decor(main), "签名:热爱学习，坚持每天进步一点点。"));
        // Loading the tab stores the user's id in preferences.
        assertEquals("1", SPUtils.getInstance().getString("user_id"));

        tap(decor(main), "意见反馈");
        Intent feedback = nextStarted();
        assertEquals(MineFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen is given its title as an extra.
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        tap(decor(main), "个人信息");
        assertEquals(StudentInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The check-in tile picks its target from this flag, so the tap must wait until the circle
        // check has stored it. The next test shows the other branch.
        waitUntil(() -> SPUtils.getInstance().getBoolean("is_user_join_circle"));
        tap(decor(main), "学习打卡");
        assertEquals(DailyShowIndexActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkInOpensTheJoinScreenForAUserInNoCircle() throws Exception {
        MainActivity main = mineTab(server, "13912345678", "abc12345", "李娜");
        assertNotNull(findText(decor(main), "签名:喜欢读书和旅行。"));
        // Here only the key's presence is awaited, as this user's flag is false and leads to the
        // join screen.
        waitUntil(() -> SPUtils.getInstance().contains("is_user_join_circle"));
        tap(decor(main), "学习打卡");
        assertEquals(DailyShowSelectingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewNicknameIsKeptAndShownInTheSettings() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        assertEquals("阿伟", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        click(settings, R.id.ll_name);
        ModifyUserNicknameActivity edit = follow(ModifyUserNicknameActivity.class);
        // A nickname of blanks counts as empty and is refused with a toast.
        type(edit, R.id.new_nickname, "   ");
        click(edit, R.id.commit_new_name);
        assertEquals("还没有填写用户名", toastText());
        // Padded input is trimmed, so "  小伟同学 " is stored and shown as "小伟同学".
        type(edit, R.id.new_nickname, "  小伟同学 ");
        click(edit, R.id.commit_new_name);

        waitUntil(edit::isFinishing);
        assertEquals("小伟同学", SessionStandIn.row(server, "users", "id", "1").get("nickname").getAsString());
        assertEquals("小伟同学", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        click(settings, R.id.ll_name);
        // Reopening the editor passes the current nickname as `name`.
        assertEquals("小伟同学", nextStarted().getStringExtra("name"));
    }

    @Test
    public void aPresetSignatureIsKeptAndShownOnReturnToTheTab() throws Exception {
        ActivityController<MainActivity> controller = mineTabOf(server, "110105199003074536", "123456", "张伟");
        MainActivity main = controller.get();
        click(main, R.id.to_modify_sign);
        AddUserSignatureActivity edit = follow(AddUserSignatureActivity.class);
        assertEquals("热爱学习，坚持每天进步一点点。", ((TextView) edit.findViewById(R.id.user_sign)).getText().toString());
        // Picking preset "2. …" keeps the text without its "2. " numbering, as the stored `about`
        // shows.
        tap(decor(edit), "2. 努力，是最好的安全感。");
        click(edit, R.id.commit_sign);

        waitUntil(() -> findText(decor(main), "努力，是最好的安全感。") != null);
        assertEquals("努力，是最好的安全感。", SessionStandIn.row(server, "users", "id", "1").get("about").getAsString());
        // After a pause and resume the tab shows the new signature with its "签名:" prefix.
        controller.pause().resume();
        waitUntil(() -> findText(decor(main), "签名:努力，是最好的安全感。") != null);
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndAConfirmedNewOne() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        click(settings, R.id.ll_psw);
        ModifyUserAccountPasswordActivity edit = follow(ModifyUserAccountPasswordActivity.class);
        // The 18-digit id card shows its first six and last four digits with eight stars between.
        assertEquals("110105********4536", ((TextView) edit.findViewById(R.id.id_card)).getText().toString());

        // Each row gives old, new and confirm passwords and the expected toast. A new password of
        // 3 letters is too short, "abcdef1" against "abcdef2" does not match, and an empty old
        // password is refused even with a valid new pair.
        String[][] tries = {{"123456", "abc", "abc", "新密码长度不能低于6位"}, {"123456", "abcdef1", "abcdef2", "新密码与确认密码不一致"},
                {"", "abcdef1", "abcdef1", "请输入旧密码"}};
        for (String[] t : tries) {
            type(edit, R.id.old_pwd, t[0]);
            type(edit, R.id.new_pwd, t[1]);
            type(edit, R.id.confirm_pwd, t[2]);
            click(edit, R.id.commit_new_pwd);
            assertEquals(t[3], toastText());
        }
        // New and confirm still hold "abcdef1" from the last try, so only the old password
        // changes. A wrong one comes back as the server's "10002:…" message and leaves the stored
        // password untouched.
        type(edit, R.id.old_pwd, "654321");
        click(edit, R.id.commit_new_pwd);
        waitForToast("10002:原密码错误");
        assertEquals("123456", SessionStandIn.row(server, "users", "id", "1").get("password").getAsString());

        type(edit, R.id.old_pwd, "123456");
        click(edit, R.id.commit_new_pwd);
        waitForToast("密码修改成功");
        // The right old password stores "abcdef1", then the screen closes.
        assertEquals("abcdef1", SessionStandIn.row(server, "users", "id", "1").get("password").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewPhoneWithItsSmsCodeIsKeptAndShownMasked() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        // Phones show their first three and last four digits around four stars.
        assertEquals("138****8001", ((TextView) settings.findViewById(R.id.user_phone)).getText().toString());
        click(settings, R.id.ll_phone);
        ModifyUserPhoneActivity edit = follow(ModifyUserPhoneActivity.class);
        type(edit, R.id.new_phone, "13600001111");
        click(edit, R.id.send_sms_code);
        // The screen reports the sent code with this text, which is awaited before the code is
        // read back from the server.
        waitUntil(() -> findText(decor(edit), "验证码发送成功") != null);

        // The code is taken from the server's record of what it sent to that number.
        type(edit, R.id.sms_code, SessionStandIn.smsCode(server, "13600001111"));
        click(edit, R.id.commit_new_phone);
        waitUntil(edit::isFinishing);
        assertEquals("13600001111", SessionStandIn.row(server, "users", "id", "1").get("mobile").getAsString());
        assertEquals("136****1111", ((TextView) settings.findViewById(R.id.user_phone)).getText().toString());
    }

    @Test
    public void aPhoneChangeWithAWrongCodeOrAnotherUsersPhoneIsRefused() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        click(settings, R.id.ll_phone);
        ModifyUserPhoneActivity edit = follow(ModifyUserPhoneActivity.class);
        // A 10-digit number is refused locally with a toast before any code is sent.
        type(edit, R.id.new_phone, "1360000111");
        click(edit, R.id.send_sms_code);
        assertEquals("请填写正确的手机号", toastText());

        type(edit, R.id.new_phone, "13600001111");
        click(edit, R.id.send_sms_code);
        waitUntil(() -> SessionStandIn.smsCode(server, "13600001111") != null);
        String code = SessionStandIn.smsCode(server, "13600001111");
        // Picks a code sure to differ from the sent one: "000001" if the server sent "000000",
        // otherwise "000000".
        type(edit, R.id.sms_code, code.equals("000000") ? "000001" : "000000");
        click(edit, R.id.commit_new_phone);
        waitForToast("10002:验证码错误");

        // 13912345678 belongs to the other test user (李娜). Even with the real code the change is
        // refused, and the stored phone stays 13800138001.
        type(edit, R.id.new_phone, "13912345678");
        type(edit, R.id.sms_code, code);
        click(edit, R.id.commit_new_phone);
        waitForToast("10002:该手机号已被其他账号使用");
        assertEquals("13800138001", SessionStandIn.row(server, "users", "id", "1").get("mobile").getAsString());
    }

    @Test
    public void thePrivacyAndAgreementPagesOpenAndLogoutClearsTheSession() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        click(settings, R.id.user_privacy);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        // Each legal page opens in the web view with its title and a URL ending in its page file.
        assertTrue(page.getStringExtra("url").endsWith("/PrivacyAgreementAndroidVersion1.0.html"));
        click(settings, R.id.user_agreement);
        page = nextStarted();
        assertEquals("服务协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/UserAgreementAndroidVersion1.0.html"));

        click(settings, R.id.to_logout);
        assertEquals(ThirdLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // `SPUtils.getString` returns "" for a missing key, so these pass whether logout removed
        // the values or emptied them.
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("", SPUtils.getInstance().getString("id_card"));
    }

    @Test
    public void theVersionCheckSaysLatestOrOffersTheNewerVersion() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        click(settings, R.id.ll_version);
        // With no newer version published the check only toasts.
        waitForToast("您已经是最新版本了");

        // Publishes version "2.0" with its notes so the next check finds an update.
        SessionStandIn.publishVersion(server, "2", "2.0", "修复了若干问题。");
        click(settings, R.id.ll_version);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update dialog shows the published notes.
        assertEquals("修复了若干问题。", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void feedbackOfAChosenTypeAndItemIsStored() throws Exception {
        MainActivity main = mineTab(server, "110105199003074536", "123456", "张伟");
        tap(decor(main), "意见反馈");
        MineFeedbackActivity feedback = follow(MineFeedbackActivity.class);
        // Feedback types load from the server, so one is waited for before another is checked.
        waitUntil(() -> findText(decor(feedback), "内容功能意见") != null);
        assertNotNull(findText(decor(feedback), "课程"));

        click(feedback, R.id.feedback_type);
        // Choosing a type also fills the item field, here with "登录与账号".
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "产品使用问题");
        assertEquals("登录与账号", ((TextView) feedback.findViewById(R.id.feedback_goods)).getText().toString());
        click(feedback, R.id.feedback_goods);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学习打卡");

        // Content that is a single character once padding is dropped is refused with a toast and
        // nothing is sent.
        type(feedback, R.id.feedback_content, " 好 ");
        click(feedback, R.id.feedback_commit);
        assertEquals("请正确输入你要反馈的内容", toastText());
        type(feedback, R.id.feedback_content, "打卡页面偶尔加载很慢");
        click(feedback, R.id.feedback_commit);
        waitUntil(feedback::isFinishing);
        // The stored feedback is looked up by the submitting user's id.
        com.google.gson.JsonObject row = SessionStandIn.row(server, "feedbacks", "userId", "1");
        assertEquals("产品使用问题", row.get("type").getAsString());
        assertEquals("学习打卡", row.get("goods").getAsString());
        assertEquals("打卡页面偶尔加载很慢", row.get("content").getAsString());
    }

    @Test
    public void wechatIsBoundToTheSignedInUserThroughWechatsAnswer() throws Exception {
        AccountSettingActivity settings = accountSetting(server);
        // Starting the WeChat request from the settings sets `is_user_to_bind_wechat`, so WeChat's
        // answer is taken as a bind for the signed-in user.
        LoginTest.sendWechatAuth(settings, R.id.ll_wechat);
        assertTrue(SPUtils.getInstance().getBoolean("is_user_to_bind_wechat"));

        LoginTest.answerFromWechat(server, LoginTest.WEI_WECHAT);
        waitUntil(() -> findText(decor(settings), "已绑定") != null);
        assertEquals("1", SessionStandIn.row(server, "wechatBindings", "fromId", LoginTest.WEI_WECHAT).get("toId").getAsString());
        // The user id is still "1" after the answer, so no other account was signed in.
        assertEquals("1", SPUtils.getInstance().getString("user_id"));
    }

    @Test
    public void aBoundWechatShowsAsBoundAndATapAsksWechatNothing() throws Exception {
        // 李娜's WeChat is already bound, so the wait is on "已绑定".
        AccountSettingActivity settings = accountSetting(server, "13912345678", "abc12345", "李娜", "已绑定");
        click(settings, R.id.ll_wechat);
        assertNull(nextStarted());
        // A tap on a bound WeChat starts no activity and shows no toast.
        assertNull(toastText());
    }

    /** The device's media store: pictures by path, as the gallery and the cropper use it. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // `&&` binds tighter than `||`, so a row matches by id, or by path when arguments
                // are given.
                if (String.valueOf(i + 1).equals(uri.getLastPathSegment()) || args != null && paths.get(i).equals(args[0])) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new row's id is the list size after the add, matching its 1-based position.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG picture.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed or changed, so ids stay stable for the whole test.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 300×200 PNG to the stream and closes it, standing in for a photo, a gallery picture
     * or a cropped result. PNG is lossless, so the quality value of 100 has no effect.
     */
    private static void writePicture(OutputStream out) throws IOException {
        try (OutputStream o = out) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedCompressedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting camera and storage permissions and mounting external storage lets the avatar
        // flow run without permission prompts or storage errors.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering under `MediaStore.AUTHORITY` sends the screen's media store lookups to this
        // provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File picture = new File(app.getExternalCacheDir(), "gallery.png");
        writePicture(new FileOutputStream(picture));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        // The picture becomes row 1, and its URI is what the gallery hands back.
        Uri inGallery = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AccountSettingActivity settings = accountSetting(server);

        // The first pass crops and uploads, and the second cancels the crop so no upload may
        // follow.
        for (int pick = 1; pick <= 2; pick++) {
            click(settings, R.id.ll_avatar);
            // In the avatar popup, `pop_pic` picks from the gallery.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pic).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            // Returning the picture's URI makes the screen start the crop.
            shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(inGallery));
            ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            if (pick == 1) {
                Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // No crop app runs, so the test writes the cropped picture to the path the crop
                // was told to use.
                writePicture(new FileOutputStream(output.getPath()));
                shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
                waitForToast("上传头像成功");
            } else {
                shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
                // A cancelled crop shows a toast and uploads nothing.
                assertEquals("取消裁剪", toastText());
            }
        }
        // The first upload is stored as avatar 1 with a non-empty file. The absence of avatar 2
        // proves the cancelled pass sent nothing.
        assertEquals("public://user/avatar/1_1.png", SessionStandIn.row(server, "users", "id", "1").get("largeAvatar").getAsString());
        assertTrue(SessionStandIn.row(server, "avatars", "id", "1").get("size").getAsInt() > 0);
        assertNull(SessionStandIn.row(server, "avatars", "id", "2"));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A resolve info for `ACTION_IMAGE_CAPTURE` makes the package manager report a camera app
        // for capture intents.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AccountSettingActivity settings = accountSetting(server);

        click(settings, R.id.ll_avatar);
        // In the avatar popup, `pop_camera` takes a photo.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri taken = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the external cache directory under the output URI's last
        // segment before the capture result is returned.
        writePicture(new FileOutputStream(new File(app.getExternalCacheDir(), taken.getLastPathSegment())));
        shadowOf(settings).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // As with the gallery, the crop result is written by the test to the crop's output path.
        writePicture(new FileOutputStream(output.getPath()));
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("上传头像成功");
        // The upload stored avatar 1 with a non-empty file.
        assertTrue(SessionStandIn.row(server, "avatars", "id", "1").get("size").getAsInt() > 0);
    }
}
