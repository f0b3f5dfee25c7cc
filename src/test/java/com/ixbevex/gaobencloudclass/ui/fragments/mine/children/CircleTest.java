package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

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
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

/** The daily check-in circle: join, the circle's home, check in, history, likes, ranking, messages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    static final String MEMBER = "110105199003074536", NEWCOMER = "13912345678";
    BackendServer server;
    String token;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void signIn(String account) throws Exception {
        token = TestBackend.signIn(server, account, MEMBER.equals(account) ? "123456" : "abc12345");
    }

    /** Calls an endpoint as the signed-in user and returns the envelope. */
    JsonObject call(String endpoint, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + "/app_v1/" + endpoint).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        return intent.putExtras(bundle);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitText(Activity a, String text) throws InterruptedException {
        waitUntil(() -> findText(root(a), text) != null);
    }

    /** Clicks the list row (the RecyclerView's child) showing the text. */
    static void clickRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the toast (blankj's ToastUtils shows its text in a custom view). */
    static void assertToast(String text) throws InterruptedException {
        waitUntil(() -> {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            if (toast == null) return false;
            if (toast.getView() == null) return text.equals(ShadowToast.getTextOfLatestToast());
            TextView message = toast.getView().findViewById(android.R.id.message);
            return message != null && text.contentEquals(message.getText());
        });
    }

    @Test
    public void joiningFromTheMineTabOpensTheCircleHome() throws Exception {
        signIn(NEWCOMER);
        MainActivity main = open(MainActivity.class, null);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        waitUntil(() -> findText(root(main), "学习打卡") != null);
        clickRow(root(main), "学习打卡");
        DailyShowSelectingActivity selecting = open(DailyShowSelectingActivity.class, started(DailyShowSelectingActivity.class));
        waitText(selecting, "每日学习打卡");
        assertEquals("1", ((TextView) selecting.findViewById(R.id.number)).getText().toString());
        assertTrue(((TextView) selecting.findViewById(R.id.award)).getText().toString().contains("每次打卡得5积分"));

        selecting.findViewById(R.id.join).performClick();
        waitUntil(selecting::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("is_user_join_circle"));
        assertEquals("member", call("group/userGroups").getAsJsonArray("data").get(0).getAsJsonObject().get("role").getAsString());
        DailyShowIndexActivity home = open(DailyShowIndexActivity.class, started(DailyShowIndexActivity.class));
        waitText(home, "2人参与");
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());
        assertEquals("0", ((TextView) home.findViewById(R.id.days_count)).getText().toString());
    }

    @Test
    public void theCircleHomeShowsTheWeekThePagesAndRefusesTheDaySignBeforeACheckIn() throws Exception {
        signIn(MEMBER);
        DailyShowIndexActivity home = open(DailyShowIndexActivity.class, intent(DailyShowIndexActivity.class, "title", "学习打卡"));
        waitText(home, "3次打卡");
        assertEquals("每日学习打卡", ((TextView) home.findViewById(R.id.circle_name)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.days_count)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());
        home.findViewById(R.id.r1_last1_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.showed).getVisibility());
        home.findViewById(R.id.r1_last3_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.disable_show).getVisibility());
        home.findViewById(R.id.r1_next1_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.disable_show_btn).getVisibility());

        // the diary page: the two check-ins of the last seven days, newest first, with their likes
        waitUntil(() -> findText(root(home), day(1)) != null && findText(root(home), day(2)) != null);
        assertNotNull(findText(root(home), "等1人赞了"));
        assertNull(findText(root(home), day(10)));

        home.findViewById(R.id.day_register).performClick();
        assertToast("请先打卡,打卡成功才可以日签");
    }

    @Test
    public void checkingInUploadsThePhotosStoresTheMomentAndOpensTheDaySign() throws Exception {
        signIn(MEMBER);
        ActivityController<DailyShowIndexActivity> homeController = Robolectric.buildActivity(DailyShowIndexActivity.class,
                intent(DailyShowIndexActivity.class, "title", "学习打卡")).setup();
        DailyShowIndexActivity home = homeController.get();
        waitText(home, "3次打卡");
        home.findViewById(R.id.to_show_btn).performClick();
        ShowAddMomentActivity add = open(ShowAddMomentActivity.class, started(ShowAddMomentActivity.class));

        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        clickRow(root(add), "+");
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity", picker.getComponent().getClassName());
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File f = new java.io.File(add.getCacheDir(), name);
            java.nio.file.Files.write(f.toPath(), ("photo " + name).getBytes());
            picked.add(f.getPath());
        }
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));

        android.widget.EditText content = add.findViewById(R.id.et_moment_add_content);
        content.setText("今天学习了三十分钟。");
        add.findViewById(R.id.commit).performClick();
        assertToast("请输入至少30个文字的打卡内容。");
        assertTrue(add.findViewById(R.id.commit).isEnabled());
        String text = "今天复习了会计等式和借贷记账法，做完了二十道练习题，错题都已经整理好了。";
        content.setText(text);
        add.findViewById(R.id.commit).performClick();
        waitUntil(add::isFinishing);
        assertToast("打卡成功");

        long start = new SimpleDateFormat("yyyy-MM-dd").parse(day(0)).getTime() / 1000;
        JsonObject moment = call("group/userThread", "groupid", "1", "startTime", String.valueOf(start),
                "endTime", String.valueOf(start + 86399)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, moment.get("content").getAsString());
        String[] files = moment.get("file").getAsString().split(",");
        assertEquals(2, files.length);
        java.util.Set<String> served = new java.util.HashSet<>();
        for (String file : files) {
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url(server.baseUrl() + file.replace("public:/", "/files")).build()).execute()) {
                served.add(r.body().string());
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("photo a.jpg", "photo b.jpg")), served);
        assertEquals("110", call("rewardPoint/account").getAsJsonObject("data").get("balance").getAsString());

        homeController.pause().resume();
        waitUntil(() -> home.findViewById(R.id.showed).getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) home.findViewById(R.id.days_count)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());

        home.findViewById(R.id.day_register).performClick();
        android.widget.ImageView[] found = new android.widget.ImageView[1];
        waitUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.pop_image_view) != null) found[0] = d.findViewById(R.id.pop_image_view);
            return found[0] != null;
        });
        android.widget.ImageView card = found[0];
        waitUntil(() -> shadowOf(card).getOnLongClickListener() != null);
        card.performLongClick();
        android.content.ContentValues saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
    }
}
