/*
 * Checks MainActivity's Study tab under Robolectric: the course list as class tags are toggled,
 * the tag selection stored in the answer DAO and restored after a pause and resume, the
 * last-watched card, and pull-to-refresh. setUp starts a server, signs in, clears the stored
 * selections and builds the activity through resume. It then waits until all four courses and the
 * elective tag are shown, so every test begins from that loaded state.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserCourse;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.study.children.CourseDirectoryActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.study.children.LessonVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.DbHelper;
import backend.BackendServer;
import backend.TestBackend;

/** The Study tab: the courses filtered by class tags, the remembered selection, the last-watched card. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    private BackendServer server;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn(server, "110105199003074536", "123456");
        // The database helper is a singleton that outlives each test's Application.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAnswerDao().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
        waitUntil(() -> titles().size() == 4 && findText(root, "选修课") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<String> titles() {
        // Titles are read from the adapter's data rather than from views, so rows off screen count
        // too. The result is empty while the list or its adapter is missing, which lets waitUntil
        // poll it from the start.
        RecyclerView list = root.findViewById(R.id.user_course_recyclerView);
        List<String> out = new ArrayList<>();
        if (list != null && list.getAdapter() != null) {
            for (UserCourse c : ((BaseQuickAdapter<UserCourse, ?>) list.getAdapter()).getData()) {
                out.add(c.getCourseTitle());
            }
        }
        return out;
    }

    @Test
    public void tagsFilterTheCoursesAndTheSelectionIsRememberedAcrossResumes() throws Exception {
        // The titles are put into a fixed order before comparing, so the load order does not
        // matter.
        assertEquals(List.of("基础会计", "中级财务会计", "计算机应用基础", "大学英语（一）"), sorted(titles()));
        // Each tag tap hides that tag's courses. Turning off the class leaves two, turning off
        // electives as well leaves one, and the elective tag is stored as not selected.
        findText(root, "会计学（本科）2023级").performClick();
        assertEquals(List.of("计算机应用基础", "大学英语（一）"), titles());
        findText(root, "选修课").performClick();
        assertEquals(List.of("计算机应用基础"), titles());
        assertEquals(Boolean.FALSE, DbHelper.getInstance(controller.get()).getAnswerDao().getByCourseTypeTitle("选修课").getIsSelected());

        // After a pause and resume the stored selection is restored, so one course shows until
        // electives is tapped back on.
        controller.pause().resume();
        waitUntil(() -> titles().equals(List.of("计算机应用基础")) && findText(root, "选修课") != null);
        findText(root, "选修课").performClick();
        assertEquals(List.of("计算机应用基础", "大学英语（一）"), titles());

        RecyclerView list = root.findViewById(R.id.user_course_recyclerView);
        // Lets the list lay out its rows so the first view holder exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(CourseDirectoryActivity.class.getName(), intent.getComponent().getClassName());
        // The first row is now course 103, passed whole as a parcelable.
        assertEquals("103", ((UserCourse) intent.getParcelableExtra("course")).getCourseId());
    }

    private static List<String> sorted(List<String> titles) {
        // Orders titles by their place in this list. A title not in it gets index -1 and sorts
        // first; for example, an unknown title ends up ahead of the first listed course.
        List<String> order = List.of("基础会计", "中级财务会计", "计算机应用基础", "大学英语（一）");
        List<String> out = new ArrayList<>(titles);
        out.sort((a, b) -> order.indexOf(a) - order.indexOf(b));
        return out;
    }

    @Test
    public void theLastWatchedCardOpensTheLessonAtItsPositionAndCanBeClosed() throws Exception {
        View card = root.findViewById(R.id.study_course_recorder);
        // The card appears once the last-watched record loads. Its button opens that lesson with
        // the task, the course and the saved position of 754.
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertNotNull(findText(root, "第二章 会计要素与会计等式"));
        root.findViewById(R.id.to_course_recorder).performClick();
        Intent intent = nextStarted();
        assertEquals(LessonVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1012", intent.getStringExtra("taskId"));
        assertEquals("101", intent.getStringExtra("courseId"));
        assertEquals("基础会计", intent.getStringExtra("courseTitle"));
        assertEquals(754L, intent.getLongExtra("startPosition", 0));

        // Closing the card hides it at once and removes its chapter text.
        root.findViewById(R.id.cancel_course_recorder).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertNull(findText(root, "第二章 会计要素与会计等式"));
    }

    @Test
    public void pullingToRefreshShowsTheCoursesTheServerNowHolds() throws Exception {
        // The tab's own loads at start are let finish first, lest a late answer of theirs follow the refresh's.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        // Copies the fourth course row, gives it a new id and title, and appends it to the
        // server's table, so only a fresh load can show it.
        com.google.gson.JsonObject course = backend.StudyTestKit.table(server, "userCourses").get(3).getAsJsonObject().deepCopy();
        course.addProperty("courseId", "105");
        course.addProperty("courseTitle", "管理学原理");
        backend.StudyTestKit.table(server, "userCourses").add(course);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = root.findViewById(R.id.user_course_swipeRefreshLayout);
        // A pull released past the trigger ends in the listener the fragment set.
        org.robolectric.util.ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // The new course brings the list to five titles.
        waitUntil(() -> titles().contains("管理学原理"));
        assertEquals(5, titles().size());
    }
}
