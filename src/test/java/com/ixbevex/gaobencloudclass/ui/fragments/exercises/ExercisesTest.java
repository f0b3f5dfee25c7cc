/*
 * Covers the exercises area against a backend server: the subject list and per-subject hub,
 * answering and submitting a test paper, essay marking, and the analysis screen. setUp signs in
 * for each test and keeps the token. call() uses that token to seed server state through the same
 * endpoints the app calls, and last() reads the server's stored tables to check what the app sent.
 * UI steps go through small helpers that click or tap by tag and then idle the main looper, so
 * each assertion sees the screen after its queued work has run. Pager pages are found by fragment
 * tag.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.source.UrlSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.AnalysisVideoActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ExaminationPaperListActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ExercisesTypeSelectingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.PaperAnalysisActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.PaperViewPagerActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;
import com.ixbevex.gaobencloudclass.ui.view.ExerciseFeedbackViewPopup;

import app.db.DbHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.TestBackend;

/** Subjects and papers, answering a test paper, its result and its analysis. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {
    BackendServer server;
    /**
     * Set in setUp from the sign-in and sent by call() as the token header.
     */
    String token;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        token = TestBackend.signIn(server, "110105199003074536", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts to the stand-in as the signed-in user and returns the envelope. */
    static JsonObject call(BackendServer server, String token, String endpoint, String json, String... form) throws IOException {
        // form holds key and value in turn and must have an even length. For example
        // ("id","11","action","favorite") becomes "?id=11&action=favorite", and with no pairs the
        // URL has no query. Values are appended as given.
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) query.append(i == 0 ? "?" : "&").append(form[i]).append('=').append(form[i + 1]);
        // Every call is a POST under /app_v1/; a null json sends an empty body that is still
        // labelled application/json.
        Request request = new Request.Builder().url(server.baseUrl() + "/app_v1/" + endpoint + query).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json == null ? "" : json)).build();
        // try-with-resources closes the response after its body is read and parsed as one JSON
        // object.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static Intent extras(Class<?> type, String... kv) {
        Intent intent = new Intent();
        // Names the target by package and class name so no context is needed; every extra is a
        // string, and kv must also have an even length.
        intent.setClassName("com.ixbevex.gaobencloudclass", type.getName());
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        return intent;
    }

    static <T extends Activity> T started(Class<T> type) {
        // Takes the next started intent, fails with "nothing started" if there is none, checks its
        // target class and opens that activity with the intent.
        Intent next = nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The view of the pager's page at a position (FragmentStateAdapter tags its pages "f" + id). */
    static View page(FragmentActivity activity, int position) {
        // Idles first so that pending fragment transactions in the pager are committed before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull("no page " + position, f);
        return f.getView();
    }

    static void tap(View root, String tag) {
        // Tags such as "single_choice:2" or "choice:0" name one option by question type and index.
        root.findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject last(BackendServer server, String table) {
        // Null for a missing or empty table, otherwise the newest row, which is the last in the
        // array.
        JsonArray rows = backend.StudyTestKit.table(server, table);
        return rows == null || rows.size() == 0 ? null : rows.get(rows.size() - 1).getAsJsonObject();
    }

    static Map<String, String> statuses(JsonObject result) {
        // The TreeMap orders question ids as strings, so ids 1, 2 and 10 come out as 1, 10, 2; the
        // expected strings below follow that order.
        Map<String, String> out = new java.util.TreeMap<>();
        for (var e : result.getAsJsonArray("items")) out.put(e.getAsJsonObject().get("questionId").getAsString(), e.getAsJsonObject().get("status").getAsString());
        return out;
    }

    static Intent paper(String taskId) {
        // Every paper opened here belongs to course 101 as a test paper; only the task id varies.
        return extras(PaperViewPagerActivity.class, "courseId", "101", "courseTitle", "基础会计", "courseSetId", "101",
                "paperType", "testpaper", "taskId", taskId);
    }

    @Test
    public void theExercisesTabListsSubjectsWhoseHubShowsThePaperKindsAndCountsAndItsPapers() throws Exception {
        // one wrong answer and one favourite beforehand, so the hub has counts to show
        call(server, token, "testpaper/favoriteQuestion", null, "id", "11", "action", "favorite", "targetType", "testpaper", "targetId", "7002");
        // Starts paper 802 under task 7002 and keeps the new result id so the same attempt can be
        // finished.
        String resultId = call(server, token, "testpaper/doTestpaper", null, "testId", "802", "targetId", "7002")
                .getAsJsonObject("data").getAsJsonObject("testpaperResult").get("id").getAsString();
        // Finishes with answers to questions 11 and 5. With the favourite above, the hub should
        // show one favourite, one error and two done.
        call(server, token, "testpaper/finishTestpaper", "{\"id\":\"" + resultId + "\",\"usedTime\":5,\"data\":{\"11\":[\"1\"],\"5\":[\"0\"]}}");

        // Bottom-bar child 1 is the exercises tab; the list is ready once a subject title shows,
        // and each subject also shows how many people did it.
        MainActivity main = open(MainActivity.class, null);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> findText(root, "中级财务会计") != null);
        assertNotNull(findText(root, "5120人做过"));
        ((View) findText(root, "基础会计").getParent()).performClick();

        ExercisesTypeSelectingActivity hub = started(ExercisesTypeSelectingActivity.class);
        // Waits until the hub has drawn the virtual paper entry and loaded all three counts; the
        // random and special entries show and the past-paper entry stays hidden.
        waitUntil(() -> hub.findViewById(R.id.virtual_page).isShown() && "1".contentEquals(((TextView) hub.findViewById(R.id.exercise_favorite)).getText())
                && "1".contentEquals(((TextView) hub.findViewById(R.id.error_number)).getText())
                && "2".contentEquals(((TextView) hub.findViewById(R.id.done_number)).getText()));
        assertTrue(hub.findViewById(R.id.random_page).isShown());
        assertTrue(hub.findViewById(R.id.special_page).isShown());
        assertFalse(hub.findViewById(R.id.past_paper).isShown());
        click(hub, R.id.virtual_page);

        ExaminationPaperListActivity list = started(ExaminationPaperListActivity.class);
        View listRoot = list.getWindow().getDecorView();
        // The list shows both chapter papers and a correct/answered line, 1/3 here; tapping the
        // first paper's row starts the answering pager for task 7001.
        waitUntil(() -> findText(listRoot, "第二章 会计要素 测试卷") != null);
        assertNotNull(findText(listRoot, "第一章 总论 测试卷"));
        assertNotNull(findText(listRoot, "答对/答题:1/3"));
        ((View) findText(listRoot, "第一章 总论 测试卷").getParent()).performClick();
        Intent next = nextStarted();
        assertEquals(PaperViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("taskId"));
        assertEquals("testpaper", next.getStringExtra("paperType"));
    }

    @Test
    public void answeringEveryTypeAndSubmittingGradesThePaperWhoseResultShowsTheScoreAndRedoes() throws Exception {
        PaperViewPagerActivity pager = open(PaperViewPagerActivity.class, paper("7001"));
        ViewPager2 pages = pager.findViewById(R.id.paper_questions_viewpager);
        // Paper 7001 has nine questions, one page each, and its adapter is ready once all nine are
        // counted.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 9);
        String remain = ((TextView) pager.findViewById(R.id.time_remain)).getText().toString();
        // The countdown may already have ticked, so either 59 or 60 minutes passes.
        assertTrue(remain, remain.matches("(59|60):\\d\\d"));                   // limitedTime 60 minutes
        tap(page(pager, 0), "single_choice:2");                      // right, moves on by itself
        assertEquals(1, pages.getCurrentItem());
        tap(page(pager, 1), "choice:0");
        tap(page(pager, 1), "choice:1");                             // two of three: part right
        // After multiple-choice answers, the test moves to the next page with next_question.
        click(pager, R.id.next_question);
        tap(page(pager, 2), "choice:0");
        tap(page(pager, 2), "choice:2");                             // right
        click(pager, R.id.next_question);
        ((EditText) page(pager, 3).findViewWithTag("fill:0")).setText("贷");
        ((EditText) page(pager, 3).findViewWithTag("fill:1")).setText("不等");   // one blank of two
        click(pager, R.id.next_question);
        page(pager, 4).findViewById(R.id.choice_A).performClick();   // 错误: right
        click(pager, R.id.next_question);                             // noun left empty
        click(pager, R.id.next_question);                             // essay left empty
        assertEquals(7, pages.getCurrentItem());
        // After the automatic move and six next presses the pager is on index 7, a case question
        // whose text must show on its page.
        assertNotNull(findText(page(pager, 7), "某企业本月以银行存款 5000 元购入原材料，材料已验收入库。"));
        tap(page(pager, 7), "single_choice:0");                      // wrong
        tap(page(pager, 8), "determine:0");                          // right
        click(pager, R.id.answer_card_show);                          // 8 type headers and 9 numbers
        RecyclerView cells = ShadowDialog.getLatestDialog().findViewById(R.id.answer_card_popup_recyclerView);
        assertEquals(17, cells.getAdapter().getItemCount());
        // Position 0 is the first type header, so position 1 is question 1's number cell; tapping
        // it returns the pager to index 0.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
        click(pager, R.id.answer_card_show);
        // Committing from the card submits the paper, and the pager then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.answer_card_commit).performClick();
        waitUntil(pager::isFinishing);

        // The newest server result is finished with score 12.5. Its statuses mix right, partly
        // right, wrong and no-answer, keyed by question id.
        JsonObject result = last(server, "paperResults");
        assertEquals(result.toString(), "finished", result.get("status").getAsString());
        assertEquals(result.toString(), "12.5", result.get("score").getAsString());
        assertEquals("{1=right, 10=right, 2=partRight, 3=right, 4=partRight, 5=right, 6=noAnswer, 7=noAnswer, 9=wrong}", statuses(result).toString());

        PaperViewPagerActivity done = open(PaperViewPagerActivity.class, paper("7001"));
        TextView score = done.findViewById(R.id.paper_score);
        RecyclerView card = done.findViewById(R.id.answer_card_recyclerView);
        waitUntil(() -> card.getAdapter() != null && card.getAdapter().getItemCount() == 17);   // 8 headers, 9 cells
        // The reopened paper shows the result view, with 12 shown while the server holds 12.5.
        assertEquals("12", score.getText().toString());
        // Doing it again finishes the screen and puts the server's result back to doing, so the
        // next opening shows the unsubmitted view.
        click(done, R.id.do_again);
        waitUntil(done::isFinishing);
        assertEquals("doing", last(server, "paperResults").get("status").getAsString());
        PaperViewPagerActivity again = open(PaperViewPagerActivity.class, paper("7001"));
        waitUntil(() -> again.findViewById(R.id.paper_un_submit_view).isShown());
    }

    @Test
    public void aPaperWithAnAnsweredEssayWaitsForMarkingAndNotifiesTheTeacher() throws Exception {
        PaperViewPagerActivity pager = open(PaperViewPagerActivity.class, paper("7002"));
        ViewPager2 pages = pager.findViewById(R.id.paper_questions_viewpager);
        // Paper 7002 has three questions: a single choice, a true-or-false and an essay.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        tap(page(pager, 0), "single_choice:0");
        page(pager, 1).findViewById(R.id.choice_B).performClick();   // 正确: wrong
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(pager, 2).findViewById(R.id.essay_answer)).setText("会计主体、持续经营、会计分期和货币计量");
        click(pager, R.id.commit_paper);
        waitUntil(pager::isFinishing);
        JsonObject result = last(server, "paperResults");
        // An answered essay makes the submission wait for marking: the result is reviewing, and
        // the essay's own status is none.
        assertEquals("reviewing", result.get("status").getAsString());
        assertEquals("{11=right, 5=wrong, 7=none}", statuses(result).toString());

        PaperViewPagerActivity marking = open(PaperViewPagerActivity.class, paper("7002"));
        // Reopening shows the marking view. The notify button posts a teacher notice with course
        // set 101 and the user's real name, and then the screen finishes.
        waitUntil(() -> marking.findViewById(R.id.marking_view).isShown());
        click(marking, R.id.notify_mark);
        waitUntil(marking::isFinishing);
        JsonObject notice = last(server, "teacherNotices");
        assertEquals("101", notice.get("courseSetId").getAsString());
        assertEquals("张伟", notice.get("truename").getAsString());
    }

    @Test
    public void theAnalysisShowsBothAnswersTogglesTheFavouriteSendsFeedbackAndPlaysTheVideo() throws Exception {
        // Seeds a finished attempt at 7001: question 1 answered with option 0 and question 2 with
        // all three options, which scores 3.
        String resultId = call(server, token, "testpaper/doTestpaper", null, "testId", "801", "targetId", "7001")
                .getAsJsonObject("data").getAsJsonObject("testpaperResult").get("id").getAsString();
        call(server, token, "testpaper/finishTestpaper", "{\"id\":\"" + resultId + "\",\"usedTime\":5,\"data\":{\"1\":[\"0\"],\"2\":[\"0\",\"1\",\"2\"]}}");
        PaperViewPagerActivity done = open(PaperViewPagerActivity.class, paper("7001"));
        // The analysis is opened only after the score shows and the local file table holds all
        // nine question rows for test 801.
        waitUntil(() -> "3".contentEquals(((TextView) done.findViewById(R.id.paper_score)).getText())
                && DbHelper.getInstance(GBApp.appContext).getFileDao().getByTestId("801").size() == 9);
        click(done, R.id.to_analysis);

        PaperAnalysisActivity analysis = started(PaperAnalysisActivity.class);
        View first = page(analysis, 0);
        // Question 1's standard answer, option index 2, shows as C; the seeded option 0 shows as
        // A.
        assertEquals("C", ((TextView) first.findViewById(R.id.standard_answer)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.user_answer)).getText().toString());

        // The first press adds a server favourite row for question 1, and the second press removes
        // it, leaving the table empty.
        click(analysis, R.id.user_favour);
        waitUntil(() -> "已收藏".contentEquals(((TextView) analysis.findViewById(R.id.favor_tip)).getText()));
        assertEquals("1", last(server, "favoriteQuestions").get("questionId").getAsString());
        click(analysis, R.id.user_favour);
        waitUntil(() -> "收藏".contentEquals(((TextView) analysis.findViewById(R.id.favor_tip)).getText()));
        assertEquals(0, backend.StudyTestKit.table(server, "favoriteQuestions").size());

        click(analysis, R.id.feedback);
        Dialog popup = ShadowDialog.getLatestDialog();
        View popupRoot = popup.getWindow().getDecorView();
        // The wait lets the feedback types appear before one is picked.
        waitUntil(() -> findText(popupRoot, "答案有误") != null);
        findText(popupRoot, "答案有误").performClick();
        ((EditText) popup.findViewById(R.id.feedback_et_content)).setText("标准答案应为C");
        View flow = popup.findViewById(R.id.feedback_type_flow);
        while (!(flow instanceof ExerciseFeedbackViewPopup)) flow = (View) flow.getParent();
        ExerciseFeedbackViewPopup feedback = (ExerciseFeedbackViewPopup) flow;
        waitUntil(() -> ExerciseFeedbackViewPopup.getPositionInfo(feedback) != null);
        popup.findViewById(R.id.commit_feedback).performClick();
        waitUntil(() -> last(server, "feedbacks") != null);
        String content = last(server, "feedbacks").get("content").getAsString();
        // The expected text has a backslash followed by n, not a line break, between fields; it
        // starts with the error type, the reason and the question title.
        assertTrue(content, content.startsWith("错误类型:答案有误\\n具体原因:标准答案应为C\\n题目标题:下列项目中，属于资产的是（ ）。"));
        assertTrue(content, content.endsWith("题目位置:基础会计 第一章 总论 测试卷 第1题"));
        // The feedback is filed under the question-bank goods label.
        assertEquals("题库", last(server, "feedbacks").get("goods").getAsString());

        // Eight next presses walk from index 0 to index 8, the last page, whose analysis text is
        // checked.
        for (int i = 0; i < 8; i++) click(analysis, R.id.next_question);   // every type's page, to the material's last
        assertNotNull(findText(page(analysis, 8), "该业务使企业资产总额增加。"));
        click(analysis, R.id.answer_card_analysis);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.answer_card_popup_recyclerView))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager2) analysis.findViewById(R.id.paper_analysis_viewpager)).getCurrentItem());
        ((LinearLayout) page(analysis, 0).findViewById(R.id.analysis_video)).performClick();
        AnalysisVideoActivity video = started(AnalysisVideoActivity.class);
        // Reads the player's source through private fields named player and source to check the
        // URL it was given.
        UrlSource source = ReflectionHelpers.getField(ReflectionHelpers.getField(video, "player"), "source");
        assertEquals("https://video.learning.example/analysis/q1.mp4", source.getUri());
    }
}
