/*
 * Checks the live lesson screen's three states against the backend. A running live loads its room
 * into the web view and reports the start, and an upcoming one counts down and then loads the
 * room. An ended one loads its replay, or shows a toast when it has none. Each test opens the
 * screen with the extras the directory sends, then reads the last URL that Robolectric's shadow
 * recorded on the web view inside the replay container.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserCourse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.StudyTestKit;
import backend.TestBackend;

/** The live lesson: the countdown, the live room (asked until it has a URL), the replay after the end. */
@RunWith(RobolectricTestRunner.class)
public class LessonLiveActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "110105199003074536", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the live lesson with the extras the course directory passes. */
    private static LessonLiveActivity openLive(String courseId, String taskId) {
        // A minimal course with just an id and a title; its other fields stay unset.
        UserCourse course = new Gson().fromJson("{\"courseId\":\"" + courseId + "\",\"courseTitle\":\"课程\"}", UserCourse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonLiveActivity.class)
                .putExtra("course", course).putExtra("taskId", taskId).putExtra("courseId", courseId);
        return open(LessonLiveActivity.class, intent);
    }

    /**
     * Depth-first search for the first WebView at or below v, or null if there is none. The view
     * with the replay id may be the WebView itself or a container that holds it.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static String loaded(LessonLiveActivity live) {
        WebView web = webView(live.findViewById(R.id.lesson_live_replay));
        // Null until a web view exists and has been given a URL; no page is actually fetched under
        // Robolectric.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aRunningLiveLoadsItsRoomOnceOpenedAndThePageStartIsReported() throws Exception {
        LessonLiveActivity live = openLive("101", "1013");
        // The URL comes from a backend answer, so the test waits for it instead of reading it at
        // once.
        waitUntil(() -> loaded(live) != null);
        assertEquals("https://live.lessons.example/room/R1013", loaded(live));
        assertTrue(live.findViewById(R.id.lesson_live_replay).isShown());
        assertEquals(View.GONE, live.findViewById(R.id.count_down_view).getVisibility());

        // The web engine (not run by Robolectric) tells the page's start.
        WebView web = webView(live.findViewById(R.id.lesson_live_replay));
        // Calls onPageStarted by hand with the loaded URL. The screen reports from there, and the
        // wait then sees a new record of type live for user 1 and task 1013.
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(live), null);
        waitUntil(() -> StudyTestKit.record(server, "1", "1013") != null);
        assertEquals("live", StudyTestKit.record(server, "1", "1013").get("type").getAsString());
    }

    @Test
    public void anUpcomingLiveCountsDownThenLoadsTheRoom() throws Exception {
        LessonLiveActivity live = openLive("102", "1022");
        TextView remain = live.findViewById(R.id.remain_time);
        // For task 1022 of course 102 the countdown text begins with 0 hours 1 minute.
        waitUntil(() -> remain.getText().toString().startsWith("将于0小时1分钟"));
        assertTrue(remain.getText().toString().endsWith("秒后开始直播"));
        assertTrue(live.findViewById(R.id.count_down_view).isShown());
        assertNull(loaded(live));

        // Moves main-looper time 91 seconds ahead so the countdown's posted work runs; the room is
        // asked for after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        waitUntil(() -> loaded(live) != null);
        assertEquals("https://live.lessons.example/room/R1022", loaded(live));
        assertEquals(View.GONE, live.findViewById(R.id.count_down_view).getVisibility());
        assertTrue(live.findViewById(R.id.lesson_live_replay).isShown());
    }

    @Test
    public void afterTheEndTheReplayLoadsOnceGeneratedElseATipShows() throws Exception {
        // Task 1023 has ended and has a replay, so the replay URL loads, not a room URL.
        LessonLiveActivity replay = openLive("102", "1023");
        waitUntil(() -> loaded(replay) != null);
        assertEquals("https://live.lessons.example/replay/R1023", loaded(replay));

        // Task 1032 has ended without a replay: the toast says so and nothing loads, while the
        // replay container stays in the layout.
        LessonLiveActivity none = openLive("103", "1032");
        waitUntil(() -> TestBackend.toastText() != null);
        assertEquals("直播回放未生成", TestBackend.toastText());
        assertNull(loaded(none));
        assertNotNull(none.findViewById(R.id.lesson_live_replay));
    }
}
