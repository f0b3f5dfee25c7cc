/*
 * Robolectric tests drive the daily check-in circle screens against a backend server that
 * MineScreens starts fresh for each test, signed in as either the member account or the newcomer
 * account. Each test opens an activity, clicks its views and uses waitUntil to wait for text that
 * arrives from the network. It follows each navigation by taking the next started intent with
 * started(...) and opening it. It then checks both the screen and the backend's state through
 * call(...). The expected counts, dates, likes and balances all depend on what the backend holds
 * for these two accounts.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import static backend.TestBackend.findText;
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The daily check-in circle: join, the circle's home, check in, history, likes, ranking, messages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends MineScreens {
    @Test
    public void joiningFromTheMineTabOpensTheCircleHome() throws Exception {
        // The newcomer is not yet in the circle, so the check-in row on the Mine tab leads to the
        // joining screen rather than the circle home.
        signIn(NEWCOMER);
        MainActivity main = open(MainActivity.class, null);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // The Mine tab fills its rows asynchronously after the tab is clicked, so the test must
        // wait before clicking a row.
        waitUntil(() -> findText(root(main), "学习打卡") != null);
        clickRow(root(main), "学习打卡");
        DailyShowSelectingActivity selecting = open(DailyShowSelectingActivity.class, started(DailyShowSelectingActivity.class));
        waitText(selecting, "每日学习打卡");
        // Before the newcomer joins, the circle has one member. After joining, the home shows two
        // participants.
        assertEquals("1", ((TextView) selecting.findViewById(R.id.number)).getText().toString());
        assertTrue(((TextView) selecting.findViewById(R.id.award)).getText().toString().contains("每次打卡得5积分"));

        // Joining finishes the selecting screen and sets a flag in SharedPreferences. The backend
        // then lists the newcomer's role in the group as member.
        selecting.findViewById(R.id.join).performClick();
        waitUntil(selecting::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("is_user_join_circle"));
        assertEquals("member", call("group/userGroups").getAsJsonArray("data").get(0).getAsJsonObject().get("role").getAsString());
        DailyShowIndexActivity home = open(DailyShowIndexActivity.class, started(DailyShowIndexActivity.class));
        waitText(home, "2人参与");
        // A fresh member has no check-ins yet, so the day counter reads 0 and the check-in button
        // stays visible.
        waitUntil(() -> "0".contentEquals(((TextView) home.findViewById(R.id.days_count)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());
    }

    @Test
    public void theCircleHomeShowsTheWeekThePagesAndRefusesTheDaySignBeforeACheckIn() throws Exception {
        // The member account starts with three check-ins, two of them within the last seven days.
        signIn(MEMBER);
        DailyShowIndexActivity home = open(DailyShowIndexActivity.class, intent(DailyShowIndexActivity.class, "title", "学习打卡"));
        waitText(home, "3次打卡");
        assertEquals("每日学习打卡", ((TextView) home.findViewById(R.id.circle_name)).getText().toString());
        waitUntil(() -> "3".contentEquals(((TextView) home.findViewById(R.id.days_count)).getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());
        // Tapping the week's date cells switches the bottom state. Yesterday, which has a
        // check-in, shows "showed". Three days ago, which has none, shows the disabled view.
        // Tomorrow shows the disabled button.
        home.findViewById(R.id.r1_last1_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.showed).getVisibility());
        home.findViewById(R.id.r1_last3_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.disable_show).getVisibility());
        home.findViewById(R.id.r1_next1_date).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.disable_show_btn).getVisibility());

        // the diary page: the two check-ins of the last seven days, newest first, with their likes
        waitUntil(() -> findText(root(home), day(1)) != null && findText(root(home), day(2)) != null);
        assertNotNull(findText(root(home), "等1人赞了"));
        // A check-in from ten days ago lies outside the seven-day diary window, so it must not
        // appear.
        assertNull(findText(root(home), day(10)));
        waitText(home, "打卡规则");
        assertNotNull(findText(root(home), "每日学习打卡"));

        // The day-sign card is refused until today has a check-in, and the refusal is only a
        // toast.
        home.findViewById(R.id.day_register).performClick();
        assertToast("请先打卡,打卡成功才可以日签");
    }

    @Test
    public void checkingInUploadsThePhotosStoresTheMomentAndOpensTheDaySign() throws Exception {
        signIn(MEMBER);
        // The controller is built directly, instead of through open, so that the test can pause
        // and resume this same home later and make it reload.
        ActivityController<DailyShowIndexActivity> homeController = Robolectric.buildActivity(DailyShowIndexActivity.class,
                intent(DailyShowIndexActivity.class, "title", "学习打卡")).setup();
        DailyShowIndexActivity home = homeController.get();
        waitText(home, "3次打卡");
        home.findViewById(R.id.to_show_btn).performClick();
        ShowAddMomentActivity add = open(ShowAddMomentActivity.class, started(ShowAddMomentActivity.class));

        // With storage and camera granted, the "+" tile launches the photo picker instead of
        // asking for permissions.
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        clickRow(root(add), "+");
        // The picker is started for a result. The test answers it below with two cache files under
        // the EXTRA_SELECTED_PHOTOS key.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity", picker.getComponent().getClassName());
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File f = new java.io.File(add.getCacheDir(), name);
            // Each file's content names the file, for example "photo a.jpg". This lets the
            // downloaded copies be matched to the uploads.
            java.nio.file.Files.write(f.toPath(), ("photo " + name).getBytes());
            picked.add(f.getPath());
        }
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));

        android.widget.EditText content = add.findViewById(R.id.et_moment_add_content);
        content.setText("今天学习了三十分钟。");
        add.findViewById(R.id.commit).performClick();
        // Text shorter than 30 characters is refused, and the commit button must stay enabled so
        // the user can retry.
        assertToast("请输入至少30个文字的打卡内容。");
        assertTrue(add.findViewById(R.id.commit).isEnabled());
        String text = "今天复习了会计等式和借贷记账法，做完了二十道练习题，错题都已经整理好了。";
        content.setText(text);
        add.findViewById(R.id.commit).performClick();
        waitUntil(add::isFinishing);
        assertToast("打卡成功");

        // Start of today in epoch seconds. Adding 86399 reaches 23:59:59 of the same day, so the
        // query covers exactly today.
        long start = new SimpleDateFormat("yyyy-MM-dd").parse(day(0)).getTime() / 1000;
        JsonObject moment = call("group/userThread", "groupid", "1", "startTime", String.valueOf(start),
                "endTime", String.valueOf(start + 86399)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, moment.get("content").getAsString());
        // The moment stores its uploaded paths as one comma-separated string, so two photos give
        // two entries.
        String[] files = moment.get("file").getAsString().split(",");
        assertEquals(2, files.length);
        java.util.Set<String> served = new java.util.HashSet<>();
        for (String file : files) {
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url(server.baseUrl() + file.replace("public:/", "/files")).build()).execute()) {
                served.add(r.body().string());
            }
        }
        // The downloads are compared as a set because the order of the stored paths is not fixed.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("photo a.jpg", "photo b.jpg")), served);
        // Each check-in earns 5 points, so the member's balance goes from 105 to 110.
        assertEquals("110", call("rewardPoint/account").getAsJsonObject("data").get("balance").getAsString());

        // Pausing and resuming the home makes it reload, so the new check-in shows without
        // reopening the screen.
        homeController.pause().resume();
        waitUntil(() -> home.findViewById(R.id.showed).getVisibility() == View.VISIBLE);
        // The count goes from three check-ins to four, and the check-in button hides because today
        // is done.
        assertEquals("4", ((TextView) home.findViewById(R.id.days_count)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.to_show_btn).getVisibility());

        home.findViewById(R.id.day_register).performClick();
        android.widget.ImageView[] found = new android.widget.ImageView[1];
        // The day-sign card opens in a dialog, so the test scans the shown dialogs for the one
        // holding pop_image_view. The one-element array lets the lambda hand the view out.
        waitUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.pop_image_view) != null) found[0] = d.findViewById(R.id.pop_image_view);
            return found[0] != null;
        });
        android.widget.ImageView card = found[0];
        // The long-click listener is set only after the card is ready, so a click made earlier
        // would do nothing.
        waitUntil(() -> shadowOf(card).getOnLongClickListener() != null);
        card.performLongClick();
        // A long press saves the card through a MediaStore insert. The first insert must carry a
        // .jpg display name.
        android.content.ContentValues saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
    }

    /**
     * T1 is the member's moment from yesterday (thread t1) and T2 is the one from two days ago
     * (thread t2), as the tests below show.
     */
    static final String T1 = "今天复习了基础会计第二章，会计要素与会计等式终于弄明白了，继续加油！";
    static final String T2 = "完成了经济法第一章的练习题，错题已经整理到错题本里，明天再做一遍巩固。";

    /**
     * Opens the circle home and waits until the circle's name is filled in, which shows the circle
     * info has arrived.
     */
    DailyShowIndexActivity home() throws InterruptedException {
        DailyShowIndexActivity home = open(DailyShowIndexActivity.class, intent(DailyShowIndexActivity.class, "title", "学习打卡"));
        waitUntil(() -> ((TextView) home.findViewById(R.id.circle_name)).length() > 0);
        return home;
    }

    int likes(String thread) throws Exception {
        // Counts the entries in the thread's "collect" array, which the tests below treat as its
        // likes.
        return call("group/idThread", "threadid", thread).getAsJsonObject("data").getAsJsonArray("collect").size();
    }

    @Test
    public void theHistoryShowsTheMomentOfTheChosenDateAndTakesALike() throws Exception {
        signIn(MEMBER);
        // The history screen receives the circle's name as an extra from the home.
        home().findViewById(R.id.show_history).performClick();
        Intent next = started(ShowHistoryActivity.class);
        assertEquals("每日学习打卡", next.getStringExtra("circleName"));
        ShowHistoryActivity history = open(ShowHistoryActivity.class, next);
        // The history opens on today, and today has no check-in.
        waitText(history, "当前日期暂无打卡记录");

        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        View calendar = history.findViewById(R.id.calendarView);
        // If yesterday's day of month is larger than today's, yesterday lies in the previous
        // month. For example, today the 1st and yesterday the 31st: the calendar is first moved
        // back a month with "‹".
        if (yesterday.get(java.util.Calendar.DAY_OF_MONTH) > java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)) {
            findText(calendar, "‹").performClick();
        }
        findText(calendar, String.valueOf(yesterday.get(java.util.Calendar.DAY_OF_MONTH))).performClick();
        waitText(history, T1);
        assertEquals(day(1), ((TextView) history.findViewById(R.id.show_date_time)).getText().toString());
        assertEquals("等1人赞了", ((TextView) history.findViewById(R.id.like_count)).getText().toString());

        // The member's own like adds a second like, both on screen and in the backend (2).
        history.findViewById(R.id.like_btn).performClick();
        waitText(history, "等2人赞了");
        assertEquals(2, likes("t1"));
    }

    @Test
    public void oneDayOfTheWeekShowsItsMomentAndALikeTakenBackTurnsTheButtonGrey() throws Exception {
        signIn(MEMBER);
        DailyShowIndexActivity home = home();
        // Selecting yesterday in the week and then opening the list passes that date, day(1), as
        // the "date" extra.
        home.findViewById(R.id.r1_last1_date).performClick();
        home.findViewById(R.id.to_history_list).performClick();
        Intent next = started(ShowHistoryOfDayActivity.class);
        assertEquals(day(1), next.getStringExtra("date"));
        ShowHistoryOfDayActivity diary = open(ShowHistoryOfDayActivity.class, next);
        waitText(diary, T1);
        android.widget.ImageView like = diary.findViewById(R.id.like_btn);
        // A grey tint means the current user has not liked the moment. Green means they have, and
        // a second tap takes the like back.
        android.graphics.ColorFilter grey = new android.graphics.PorterDuffColorFilter(
                diary.getColor(R.color.color_text_gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
        assertEquals(grey, like.getColorFilter());

        like.performClick();
        waitText(diary, "等2人赞了");
        assertEquals(new android.graphics.PorterDuffColorFilter(diary.getColor(R.color.green), android.graphics.PorterDuff.Mode.SRC_ATOP),
                like.getColorFilter());
        like.performClick();
        waitText(diary, "等1人赞了");
        assertEquals(grey, like.getColorFilter());
        // After like and unlike, the backend is back to the single original like.
        assertEquals(1, likes("t1"));
    }

    @Test
    public void theRankingOrdersTheMembersByCheckIns() throws Exception {
        signIn(NEWCOMER);
        // The newcomer joins through the API, skipping the joining screen.
        call("group/userGroupsEdit", "groupid", "1");
        home().findViewById(R.id.show_ranking).performClick();
        ShowRankingActivity ranking = open(ShowRankingActivity.class, started(ShowRankingActivity.class));
        waitText(ranking, "李娜");
        // Of the two members, the newcomer ranks second with no check-ins.
        assertEquals("2", ((TextView) ranking.findViewById(R.id.my_order)).getText().toString());
        assertEquals("0", ((TextView) ranking.findViewById(R.id.show_total)).getText().toString());
        assertEquals("2", ((TextView) ranking.findViewById(R.id.member_count)).getText().toString());
        assertEquals("每日学习打卡", ((TextView) ranking.findViewById(R.id.circle_name)).getText().toString());
        RecyclerView list = ranking.findViewById(R.id.ranking_recyclerView);
        // The member with three check-ins ranks first, and names appear masked, as the expected
        // texts show.
        assertEquals("*伟同学", ((TextView) list.getChildAt(0).findViewById(R.id.show_user_nick)).getText().toString());
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.show_date_time)).getText().toString());
        assertEquals("*娜同学", ((TextView) list.getChildAt(1).findViewById(R.id.show_user_nick)).getText().toString());
    }

    @Test
    public void aLikeInTheCircleReachesTheAuthorsMessagesWhichOpenTheMoment() throws Exception {
        signIn(NEWCOMER);
        call("group/userGroupsEdit", "groupid", "1");
        DailyShowIndexActivity home = home();
        waitUntil(() -> findText(root(home), day(2)) != null);
        // The newcomer likes the member's moment from two days ago, which is thread t2.
        row(home, day(2)).findViewById(R.id.like_btn).performClick();
        waitUntil(() -> findText(row(home, day(2)), "等1人赞了") != null);
        assertEquals(1, likes("t2"));

        // Signing in again replaces the token, so the member, as author, now sees the like among
        // the circle messages.
        signIn(MEMBER);
        home().findViewById(R.id.circle_msg_view).performClick();
        ShowCircleMessageActivity messages = open(ShowCircleMessageActivity.class, started(ShowCircleMessageActivity.class));
        waitText(messages, "李娜");
        assertNotNull(findText(root(messages), "圈主"));
        // Tapping the message content opens the detail of the liked moment, passing its id as
        // "momentId".
        row(messages, "李娜").findViewById(R.id.moment_content).performClick();
        Intent next = started(ShowDetailActivity.class);
        assertEquals("t2", next.getStringExtra("momentId"));
        ShowDetailActivity detail = open(ShowDetailActivity.class, next);
        waitText(detail, T2);
        assertEquals("等1人赞了", ((TextView) detail.findViewById(R.id.like_count)).getText().toString());
    }

    @Test
    public void theReminderSettingsShowTheirRowsThePickedTimeAndTheRepeatLists() throws Exception {
        signIn(MEMBER);
        home().findViewById(R.id.ll_circle_setting).performClick();
        ShowCircleSettingActivity settings = open(ShowCircleSettingActivity.class, started(ShowCircleSettingActivity.class));
        View time = settings.findViewById(R.id.show_tip_time);
        // The switch sits nested inside the row view, so the test searches for it.
        android.widget.Switch tip = findSwitch(settings.findViewById(R.id.add_show_tip));
        // Checking the switch shows the time row and unchecking hides it. The test ends checked so
        // the time row stays usable.
        tip.setChecked(true);
        assertEquals(View.VISIBLE, time.getVisibility());
        tip.setChecked(false);
        assertEquals(View.GONE, time.getVisibility());
        tip.setChecked(true);

        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        // The time is taken before the tap because the picker opens preset to the current time.
        String opened = clock.format(new Date());
        time.performClick();
        // Running the main looper lets the click show the picker dialog before the test looks for
        // its confirm button.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), "确定") != null) findText(d.getWindow().getDecorView(), "确定").performClick();
        }
        // The picker opens at the time of the tap, which may be a minute before the check.
        waitUntil(() -> findText(time, opened) != null || findText(time, clock.format(new Date())) != null);

        // Week mode lists weekdays and month mode lists days of the month and drops the weekdays.
        // Daily mode hides the whole list.
        settings.findViewById(R.id.show_tip_repeat).performClick();
        ShowRecycleTipSettingActivity repeat = open(ShowRecycleTipSettingActivity.class, started(ShowRecycleTipSettingActivity.class));
        repeat.findViewById(R.id.tip_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(root(repeat), "周一"));
        repeat.findViewById(R.id.tip_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(root(repeat), "每月1号"));
        assertNull(findText(root(repeat), "周一"));
        repeat.findViewById(R.id.tip_day).performClick();
        assertEquals(View.GONE, repeat.findViewById(R.id.show_recycle_tip_nestedScrollView).getVisibility());
    }

    /**
     * Searches depth-first and returns the first Switch found, or null if the tree has none.
     */
    static android.widget.Switch findSwitch(View v) {
        if (v instanceof android.widget.Switch) return (android.widget.Switch) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.Switch found = findSwitch(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void aCheckInOutsideTheCircleShowsTheRefusalAndLeavesTheButtonUsable() throws Exception {
        // The newcomer is outside the circle, so the server refuses the check-in. The text is long
        // enough to pass the 30-character check.
        signIn(NEWCOMER);
        ShowAddMomentActivity add = open(ShowAddMomentActivity.class, intent(ShowAddMomentActivity.class, "title", "打卡"));
        ((android.widget.EditText) add.findViewById(R.id.et_moment_add_content)).setText(T1);
        add.findViewById(R.id.commit).performClick();
        assertToast("请先加入圈子");
        // After the refusal, the button is enabled again and the screen stays open.
        assertTrue(add.findViewById(R.id.commit).isEnabled());
        assertFalse(add.isFinishing());
        // A threadNum of zero confirms that nothing was stored for the newcomer.
        assertEquals("0", call("group/userInfo", "groupid", "1").getAsJsonObject("data").get("threadNum").getAsString());
    }
}
