/*
 * Exercises the video lesson screen and its player against the backend. It checks which media item
 * the player gets and where playback resumes, and the study records the screen writes at ready, on
 * pause and on its periodic tick. It also covers the track selection dialog, playback of a
 * finished download, and the refusal for a course the user has not joined. Player work runs on the
 * player's own thread, so playUntil alternates main-looper time with short real sleeps until a
 * condition holds. Records are read back from the server's tables through StudyTestKit.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.lib.exo.download.DownloadUtil;
import app.db.DbHelper;
import app.download.notification.DownloadNotificationService;
import backend.BackendServer;
import backend.StudyTestKit;
import backend.TestBackend;

/** The video lesson: the playlist's item handed to the player, the resume, and the watching reports. */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "110105199003074536", "123456");
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAnswerDao().clear();
        // The device is online: ExoPlayer's downloads wait for a validated network.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper and lets time pass (the player's thread follows the same clock). */
    static void playUntil(BooleanSupplier done) throws InterruptedException {
        // The 20-second limit is wall-clock time, not looper time, so a condition that never holds
        // fails with "timed out" instead of hanging the test.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 10 ms and sleeps 5 ms of real time so
            // the player's thread can post back. The final assertion checks done once more after
            // the loop ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theLastWatchedLessonPlaysThePlaylistsItemFromItsPositionAndTheServerKeepsTheWatching() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        waitUntil(() -> main.findViewById(R.id.study_course_recorder).isShown());
        main.findViewById(R.id.to_course_recorder).performClick();
        // Built through an ActivityController instead of open, so the test can pause, stop and
        // destroy the screen later and see what those steps report.
        ActivityController<LessonVideoActivity> controller = Robolectric.buildActivity(LessonVideoActivity.class, nextStarted()).setup();
        LessonVideoActivity video = controller.get();
        playUntil(() -> video.player.getMediaItemCount() == 1);
        MediaItem item = video.player.getCurrentMediaItem();
        assertEquals(server.baseUrl() + "/files/video/1012_hd.wav", item.playbackProperties.uri.toString());
        assertEquals("基础会计", String.valueOf(item.mediaMetadata.title));
        // A resume from a saved position is announced by this toast.
        assertEquals("将为你自动续播到上次停止的地方", TestBackend.toastText());

        // At ready the start is reported: the record is touched and becomes the latest.
        playUntil(() -> StudyTestKit.record(server, "1", "1012").get("updatedTime").getAsLong() > 1719886400L);
        assertEquals(StudyTestKit.record(server, "1", "1012"), StudyTestKit.table(server, "taskResults").get(0));

        // The pause sends the position report. Position is read right after it in whole seconds,
        // and it is at least 754 because playback resumed there.
        controller.pause();
        long position = video.player.getCurrentPosition() / 1000;
        assertTrue(position >= 754);
        // The server must hold the same whole second: for example, 758400 ms read at the pause
        // becomes 758.
        playUntil(() -> StudyTestKit.record(server, "1", "1012").get("lastLearnTime").getAsLong() == position);

        // Destroying the screen and opening a fresh main screen shows that the saved position is
        // what the next resume starts from.
        controller.stop().destroy();
        MainActivity again = open(MainActivity.class, null);
        Intent[] resume = new Intent[1];
        // Clicking inside the wait retries until a click starts something. The one-element array
        // carries the intent out of the lambda, which cannot assign to a local variable.
        waitUntil(() -> {
            again.findViewById(R.id.to_course_recorder).performClick();
            return (resume[0] = nextStarted()) != null;
        });
        assertEquals(position, resume[0].getLongExtra("startPosition", -1));
    }

    @Test
    public void aNewLessonGetsARecordAtReadyAndItsTrackDialogAppliesTheChoice() throws Exception {
        // The extras the directory sends for task 1011, with start position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonVideoActivity.class)
                .putExtra("taskId", "1011").putExtra("courseId", "101").putExtra("courseTitle", "基础会计")
                .putExtra("chapterTitle", "会计的概念与目标").putExtra("courseMiddleImage", "public://course/jckj_m.jpg")
                .putExtra("startPosition", 0L);
        LessonVideoActivity video = Robolectric.buildActivity(LessonVideoActivity.class, intent).setup().get();
        playUntil(() -> video.player.getMediaItemCount() == 1);
        assertEquals(server.baseUrl() + "/files/video/1011_hd.wav", video.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // A task that has no record gets one at ready, with the chapter title from the extras as
        // its taskTitle.
        playUntil(() -> StudyTestKit.record(server, "1", "1011") != null);
        JsonObject record = StudyTestKit.record(server, "1", "1011");
        assertEquals("会计的概念与目标", record.get("taskTitle").getAsString());
        assertEquals("基础会计", record.get("courseTitle").getAsString());
        assertEquals(record, StudyTestKit.table(server, "taskResults").get(0));

        // Each 120th tick of the one-second progress clock reports the watching.
        long watched = record.get("watchTime").getAsLong();
        // Reads the screen's private runnable, handler and tick counter by reflection so the
        // progress clock can be run by hand.
        Runnable tick = org.robolectric.util.ReflectionHelpers.getField(video, "progressRunnable");
        android.os.Handler clock = org.robolectric.util.ReflectionHelpers.getField(video, "progressHandler");
        // Taking the runnable off the handler first means only the hand-run ticks count. It is
        // removed again after the loop because each run may post itself again.
        clock.removeCallbacks(tick);
        // Runs from the current count up to 120: if 3 ticks have already passed, 117 runs follow,
        // so the 120th tick happens inside this loop.
        for (int i = org.robolectric.util.ReflectionHelpers.<Integer>getField(video, "tickCount"); i < 120; i++) {
            tick.run();
        }
        clock.removeCallbacks(tick);
        // The 120th tick's report must raise watchTime by at least 120 seconds.
        playUntil(() -> StudyTestKit.record(server, "1", "1011").get("watchTime").getAsLong() >= watched + 120);

        View button = video.findViewById(R.id.select_tracks_button);
        assertTrue(button.isEnabled());
        button.performClick();
        // Idling lets the fragment transaction commit before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) video.getSupportFragmentManager().getFragments().get(0);
        View root = dialog.getDialog().getWindow().getDecorView();
        // Choosing None and pressing OK disables renderer 1 in the player's track selector and
        // dismisses the dialog.
        findText(root, "None").performClick();
        root.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DefaultTrackSelector) video.player.getTrackSelector()).getParameters().getRendererDisabled(1));
        assertFalse(dialog.isAdded());
    }

    /**
     * No screen of the app starts a download: ExoPlayer's DownloadService intent does, and the
     * app's service (DownloadNotificationService) runs it with the app's DownloadManager.
     */
    @Test
    public void aDownloadedLessonRunsThroughTheServiceAndPlaysFromTheDownload() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String uri = server.baseUrl() + "/files/video/1041_hd.wav";
        // The request's data holds the lesson title, which the notification shows as its big text.
        DownloadRequest request = new DownloadRequest.Builder("lesson-1041", Uri.parse(uri))
                .setData(Util.getUtf8Bytes("Reading: A New Start")).build();
        // Starts the app's download service with ExoPlayer's add-download intent and foreground
        // false, as if another component had sent it.
        Robolectric.buildService(DownloadNotificationService.class,
                DownloadService.buildAddDownloadIntent(app, DownloadNotificationService.class, request, false))
                .create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Completion is detected through the notification the service posts, matched by its big
        // text and its title.
        playUntil(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if ("Reading: A New Start".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))
                        && "Download completed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    return true;
                }
            }
            return false;
        });
        // The app's download manager must also hold the download in its index as completed.
        assertEquals(Download.STATE_COMPLETED, DownloadUtil.getDownloadManager(app).getDownloadIndex().getDownload("lesson-1041").state);

        Intent intent = new Intent(app, LessonVideoActivity.class)
                .putExtra("taskId", "1041").putExtra("courseId", "104").putExtra("courseTitle", "大学英语（一）")
                .putExtra("chapterTitle", "Reading: A New Start").putExtra("startPosition", 0L);
        LessonVideoActivity video = Robolectric.buildActivity(LessonVideoActivity.class, intent).setup().get();
        playUntil(() -> video.player.getMediaItemCount() == 1);
        // The item's mediaId is the download id with the same URI, so the player built it from the
        // download.
        assertEquals("lesson-1041", video.player.getCurrentMediaItem().mediaId);
        assertEquals(uri, video.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void aLessonOfACourseNotJoinedShowsTheServersMessageAndPlaysNothing() throws Exception {
        // Course 201 is not joined: the toast ends with the server's message, the player gets no
        // item, and no record is written for task 2011.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonVideoActivity.class)
                .putExtra("taskId", "2011").putExtra("courseId", "201").putExtra("startPosition", 0L);
        LessonVideoActivity video = Robolectric.buildActivity(LessonVideoActivity.class, intent).setup().get();
        waitUntil(() -> TestBackend.toastText() != null);
        assertTrue(TestBackend.toastText(), TestBackend.toastText().endsWith("你不是该课程的学员"));
        assertEquals(0, video.player.getMediaItemCount());
        assertEquals(null, StudyTestKit.record(server, "1", "2011"));
    }
}
