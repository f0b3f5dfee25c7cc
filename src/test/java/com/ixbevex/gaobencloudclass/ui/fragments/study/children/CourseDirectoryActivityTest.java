/*
 * Drives the course directory screen in Robolectric against the HTTP backend that setUp starts and
 * signs in to before each test. One test reaches the screen the way a user does, by tapping a
 * course in the main screen's study list. It then checks the listed chapters and tasks, and which
 * lesson screen each tapped row starts and with what extras. The other test opens the screen
 * directly for a course the user has not joined and expects a toast and no rows.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CourseDirectory;
import com.ixbevex.gaobencloudclass.bean.UserCourse;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.db.DbHelper;
import backend.BackendServer;
import backend.TestBackend;

/** The course directory: all its chapters and tasks with the user's progress; a published task opens its lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseDirectoryActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "110105199003074536", "123456");
        // Empties the answer table of the app's local database so no rows from an earlier test
        // carry over.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAnswerDao().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the adapter's data list rather than the bound views, so it counts every chapter and
     * task row, even rows scrolled off screen, and leaves out the header. The unchecked cast
     * assumes the list's adapter holds CourseDirectory items.
     */
    @SuppressWarnings("unchecked")
    private static List<CourseDirectory> rows(CourseDirectoryActivity screen) {
        RecyclerView list = screen.findViewById(R.id.course_directory_recyclerView);
        return ((BaseQuickAdapter<CourseDirectory, ?>) list.getAdapter()).getData();
    }

    /** Taps the row of the list (after its header) and returns what it started, or null. */
    private static Intent tap(CourseDirectoryActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.course_directory_recyclerView);
        // Runs 100 ms of main-looper time first so the list has laid out and bound its holders;
        // findViewHolderForAdapterPosition returns null for a position that is not bound on
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The header takes adapter position 0, so data row 0 is clicked at adapter position 1, and
        // row 5 at position 6.
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        return nextStarted();
    }

    @Test
    public void aCourseOfTheStudyTabListsItsTasksAndOpensVideoAndLiveLessons() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView courses = main.findViewById(R.id.user_course_recyclerView);
        waitUntil(() -> courses.getAdapter().getItemCount() == 4);
        int index = 0;
        // Finds the course by its title, so the test holds whatever order the four courses arrive
        // in.
        while (!"基础会计".equals(((UserCourse) ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getItem(index)).getCourseTitle())) {
            index++;
        }
        courses.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling and laying out first gives the course a bound holder to click.
        courses.findViewHolderForAdapterPosition(index).itemView.performClick();
        CourseDirectoryActivity screen = open(CourseDirectoryActivity.class, nextStarted());
        waitUntil(() -> rows(screen).size() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.course_directory_recyclerView);
        // Adapter position 11 is data row 10, the last of the eleven, so the last task's view gets
        // laid out and its text can be found.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(findText(root, "任务8：会计凭证的传递与保管"));
        list.scrollToPosition(0);
        assertNotNull(findText(root, "第1章：总论"));
        assertNotNull(findText(root, "任务2：会计要素与会计等式"));
        assertNotNull(findText(root, "第2章：会计科目与账户"));
        assertNotNull(findText(root, "直播"));

        // Row 1 is the first task under chapter 1 (which is row 0); it plays task 1011 from the
        // start.
        Intent started = tap(screen, 1);
        assertEquals(LessonVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1011", started.getStringExtra("taskId"));
        assertEquals(0L, started.getLongExtra("startPosition", -1));

        // Row 2 carries the course and task details, and starts at 754, the position the backend
        // holds for task 1012 for this user.
        started = tap(screen, 2);
        assertEquals("1012", started.getStringExtra("taskId"));
        assertEquals("101", started.getStringExtra("courseId"));
        assertEquals("基础会计", started.getStringExtra("courseTitle"));
        assertEquals("会计要素与会计等式", started.getStringExtra("chapterTitle"));
        assertEquals("public://course/jckj_m.jpg", started.getStringExtra("courseMiddleImage"));
        assertEquals(754L, started.getLongExtra("startPosition", -1));

        // Row 4 is a live task: the live lesson gets the whole course as a parcelable extra rather
        // than separate title extras.
        started = tap(screen, 4);
        assertEquals(LessonLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1013", started.getStringExtra("taskId"));
        assertEquals("101", started.getStringExtra("courseId"));
        assertEquals("基础会计", ((UserCourse) started.getParcelableExtra("course")).getCourseTitle());

        assertNull("a chapter", tap(screen, 0));
        assertNull("an unpublished task", tap(screen, 5));
    }

    @Test
    public void aCourseTheUserHasNotJoinedShowsTheServersMessageAndNoTasks() throws Exception {
        UserCourse other = new Gson().fromJson("{\"courseId\":\"201\",\"courseTitle\":\"现代汉语\","
                + "\"cover\":{\"large\":\"public://course/xdhy_l.jpg\",\"middle\":\"public://course/xdhy_m.jpg\"}}", UserCourse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDirectoryActivity.class).putExtra("course", other);
        CourseDirectoryActivity screen = open(CourseDirectoryActivity.class, intent);
        // The refusal shows only as a toast; endsWith allows for text before the server's message.
        waitUntil(() -> TestBackend.toastText() != null);
        assertTrue(TestBackend.toastText(), TestBackend.toastText().endsWith("你不是该课程的学员"));
        assertTrue(rows(screen).isEmpty());
    }
}
