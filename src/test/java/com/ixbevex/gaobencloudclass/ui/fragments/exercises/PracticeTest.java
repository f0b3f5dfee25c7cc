/*
 * Robolectric tests that drive the exercise screens and then check both what the backend stored
 * and what the result screens show. The screens covered are the course paper list, random and
 * homework papers, the wrong and favourite question hub, and the analysis screens. Before each
 * test a backend server is started and a fixed user signed in. The resulting token lets helpers
 * seed answers through direct API calls, while the screens themselves are driven by tapping views.
 * Stored data is read back as answer cards, task records and wrong-question rows. `fromList` opens
 * a paper from the list and returns the activity its row starts, and `wrongAnswersOnPaper7002`
 * seeds two wrong answers for the hub tests.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises;

import static backend.TestBackend.findText;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.call;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.click;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.extras;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.last;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.page;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.started;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.statuses;
import static com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ErrorQuestionExamActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ExaminationPaperListActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ExercisesTypeSelectingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.PaperAnalysisActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.PaperStatisticsActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.QuestionCollectionListActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.QuestionCollectionTypeActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.RandomPaperActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.SpecialPaperActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.WrongQuestionAnalysisActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.StudyTestKit;
import backend.TestBackend;

/** Random and homework practice, wrong and favourite questions, their results and analyses. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Started before each test and stopped after it, so every test gets its own server.
     */
    BackendServer server;
    /**
     * Session token of the signed-in user, passed to `call` when a test seeds data through the API
     * instead of the screens.
     */
    String token;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        // Signs in user "1", whose task records `taskStatus` reads.
        token = TestBackend.signIn(server, "110105199003074536", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a paper of the kind from the course's paper list, as its row is tapped. */
    private static <T extends android.app.Activity> T fromList(String kind, String title, Class<T> type) throws InterruptedException {
        // The course extras plus `paperType` (for example "exercise" or "homework") pick which
        // papers the list shows.
        ExaminationPaperListActivity list = open(ExaminationPaperListActivity.class, extras(ExaminationPaperListActivity.class,
                "courseId", "101", "courseTitle", "基础会计", "courseSetId", "101", "paperType", kind));
        View root = list.getWindow().getDecorView();
        // The list fills in after its request returns, so the title is waited for before its
        // parent row is clicked.
        waitUntil(() -> findText(root, title) != null);
        ((View) findText(root, title).getParent()).performClick();
        // `started` returns the activity that the row click launched, cast to the expected type.
        return started(type);
    }

    /** The list row holding a shown text. */
    private static View rowOf(View text) {
        // Climbs from the text through its parents until one contains a `to_analysis` view, which
        // is taken as the row. The text must sit inside such a row.
        View row = text;
        while (row.findViewById(R.id.to_analysis) == null) row = (View) row.getParent();
        return row;
    }

    /** The status of the user's task record that task/doing and task/finish keep, or "". */
    private String taskStatus(String taskId) {
        // Task records are keyed by user "1" and the task id. A missing record maps to "", so a
        // wait on "start" or "finish" simply keeps polling.
        JsonObject record = StudyTestKit.record(server, "1", taskId);
        return record == null ? "" : record.get("status").getAsString();
    }

    private static void loaded(ViewPager2 pages, int count) throws InterruptedException {
        // The adapter is set only once the paper has loaded, so both the null check and the page
        // count are needed before pages are touched.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == count);
    }

    private void wrongAnswersOnPaper7002() throws IOException {
        // Starts an attempt at test 802 for target 7002 and reads the new result id from
        // `data.testpaperResult.id`.
        String resultId = call(server, token, "testpaper/doTestpaper", null, "testId", "802", "targetId", "7002")
                .getAsJsonObject("data").getAsJsonObject("testpaperResult").get("id").getAsString();
        // Submits answer ["1"] for questions 11 and 5. Both count as wrong, which is why the hub
        // later shows 2 wrong questions.
        call(server, token, "testpaper/finishTestpaper", "{\"id\":\"" + resultId + "\",\"usedTime\":9,\"data\":{\"11\":[\"1\"],\"5\":[\"1\"]}}");
    }

    @Test
    public void randomPracticeIsGradedItsWrongAnswersKeptAndItsResultAndAnalysisShown() throws Exception {
        // "随机练习（一）" is the random practice with four questions.
        RandomPaperActivity paper = fromList("exercise", "随机练习（一）", RandomPaperActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.paper_questions_viewpager);
        loaded(pages, 4);
        // Opening the paper marks task 7101 as started on the server. Waiting here keeps that
        // request from racing the answers.
        waitUntil(() -> taskStatus("7101").equals("start"));
        tap(page(paper, 0), "single_choice:0");                      // wrong
        // The three taps select three options of the multiple-choice question on page 1.
        tap(page(paper, 1), "choice:0");
        tap(page(paper, 1), "choice:1");
        tap(page(paper, 1), "choice:2");                              // right
        // Moves the pager on before page 2's judgement options are clicked.
        click(paper, R.id.next_question);
        page(paper, 2).findViewById(R.id.choice_B).performClick();   // 正确: wrong
        ((EditText) page(paper, 3).findViewWithTag("fill:0")).setText("贷");
        ((EditText) page(paper, 3).findViewWithTag("fill:1")).setText("相等");
        // A complete paper is sent and the screen finishes once the server accepts it.
        click(paper, R.id.commit_paper);
        waitUntil(paper::isFinishing);

        JsonObject card = last(server, "exerciseResults");
        // Statuses are keyed by question id. With 2 right of 4, the score below reads 50%.
        assertEquals("{1=wrong, 2=right, 4=right, 5=wrong}", statuses(card).toString());
        waitUntil(() -> taskStatus("7101").equals("finish"));
        // Only wrong answers are kept as wrong questions, and question 5 is the last one stored.
        assertEquals("5", last(server, "wrongQuestions").get("questionId").getAsString());
        PaperStatisticsActivity result = started(PaperStatisticsActivity.class);
        // The result screen is handed the stored card's id as `answerCardId`.
        assertEquals(card.get("id").getAsString(), result.getIntent().getStringExtra("answerCardId"));
        waitUntil(() -> "50%".contentEquals(((TextView) result.findViewById(R.id.paper_score)).getText()));
        // The answer card has one cell per question, 4 here.
        assertEquals(4, ((RecyclerView) result.findViewById(R.id.answer_card_recyclerView)).getAdapter().getItemCount());

        click(result, R.id.to_analysis);
        PaperAnalysisActivity analysis = started(PaperAnalysisActivity.class);
        // The first analysis page shows the user's "A" beside the standard "C", the wrong single
        // choice.
        assertEquals("A", ((TextView) page(analysis, 0).findViewById(R.id.user_answer)).getText().toString());
        assertEquals("C", ((TextView) page(analysis, 0).findViewById(R.id.standard_answer)).getText().toString());
        // "Do again" closes the result screen.
        click(result, R.id.do_again);
        assertEquals(true, result.isFinishing());
    }

    @Test
    public void aPracticeWithAnUnansweredQuestionIsNotSent() throws Exception {
        RandomPaperActivity paper = fromList("exercise", "随机练习（一）", RandomPaperActivity.class);
        loaded(paper.findViewById(R.id.paper_questions_viewpager), 4);
        // Only one of the four questions is answered, so the commit must be refused locally.
        tap(page(paper, 0), "single_choice:2");
        click(paper, R.id.commit_paper);
        // Gives any request time to reach the server before checking that none arrived.
        Thread.sleep(300);
        assertNull(last(server, "exerciseResults"));
        assertFalse(paper.isFinishing());
    }

    @Test
    public void aPaperThatCouldNotLoadSaysSoAndItsButtonsDoNothing() throws Exception {
        // The list is opened by hand so the paper's intent can be captured before the server goes
        // down.
        ExaminationPaperListActivity list = open(ExaminationPaperListActivity.class, extras(ExaminationPaperListActivity.class,
                "courseId", "101", "courseTitle", "基础会计", "courseSetId", "101", "paperType", "exercise"));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> findText(root, "随机练习（一）") != null);
        ((View) findText(root, "随机练习（一）").getParent()).performClick();
        android.content.Intent next = TestBackend.nextStarted();
        // Stopping the server here makes the paper's own load fail once it is opened.
        server.stop();
        RandomPaperActivity paper = open(RandomPaperActivity.class, next);
        // The failed load is reported as a toast.
        waitUntil(() -> TestBackend.toastText() != null);
        click(paper, R.id.pre_question);
        click(paper, R.id.next_question);
        click(paper, R.id.commit_paper);
        // None of the three buttons moves on or finishes a paper that never loaded.
        assertFalse(paper.isFinishing());
    }

    @Test
    public void homeworkIsGradedAndItsCorrectRateShown() throws Exception {
        // "第一章 课后作业" is homework with three questions.
        SpecialPaperActivity paper = fromList("homework", "第一章 课后作业", SpecialPaperActivity.class);
        loaded(paper.findViewById(R.id.paper_questions_viewpager), 3);
        // Only one of the two correct options is chosen, which grades as partRight.
        tap(page(paper, 0), "choice:0");                              // one of two: part right
        click(paper, R.id.next_question);
        tap(page(paper, 1), "single_choice:0");                      // right
        ((EditText) page(paper, 2).findViewById(R.id.essay_answer)).setText("记录应借应贷账户及金额");
        click(paper, R.id.commit_paper);
        waitUntil(paper::isFinishing);

        // The essay (6) is not graded ("none") and partRight does not count as right, so 1 of 3
        // gives 33%.
        assertEquals("{11=right, 3=partRight, 6=none}", statuses(last(server, "exerciseResults")).toString());
        waitUntil(() -> taskStatus("7201").equals("finish"));
        PaperStatisticsActivity result = started(PaperStatisticsActivity.class);
        waitUntil(() -> "33%".contentEquals(((TextView) result.findViewById(R.id.paper_score)).getText()));
    }

    @Test
    public void theWrongQuestionsOfTheHubArePractisedByTypeAndTheirResultShown() throws Exception {
        // Seeds questions 11 and 5 as wrong, giving the hub its count of 2.
        wrongAnswersOnPaper7002();
        ExercisesTypeSelectingActivity hub = open(ExercisesTypeSelectingActivity.class, extras(ExercisesTypeSelectingActivity.class,
                "courseId", "101", "courseTitle", "基础会计", "courseSetId", "101"));
        waitUntil(() -> "2".contentEquals(((TextView) hub.findViewById(R.id.error_number)).getText()));
        click(hub, R.id.error_collection);

        QuestionCollectionListActivity types = started(QuestionCollectionListActivity.class);
        View root = types.getWindow().getDecorView();
        // The judgement row showing means the type list has loaded before the single-choice row is
        // checked.
        waitUntil(() -> findText(root, "判断题") != null);
        assertNotNull(findText(root, "单项选择题"));
        // Practises only the wrong single-choice questions, here just question 11.
        rowOf(findText(root, "单项选择题")).findViewById(R.id.to_test_paper).performClick();
        QuestionCollectionTypeActivity order = started(QuestionCollectionTypeActivity.class);
        // The order screen's "next" starts the exam of the chosen wrong questions.
        click(order, R.id.question_next);

        ErrorQuestionExamActivity exam = started(ErrorQuestionExamActivity.class);
        // The exam holds one page, the single wrong single-choice question.
        loaded(exam.findViewById(R.id.paper_questions_viewpager), 1);
        tap(page(exam, 0), "single_choice:0");                       // right this time
        click(exam, R.id.commit_paper);
        waitUntil(exam::isFinishing);

        JsonObject card = last(server, "exerciseResults");
        // Practice of wrong questions is stored with kind "wrongTime", apart from paper results.
        assertEquals("wrongTime", card.get("kind").getAsString());
        assertEquals("{11=right}", statuses(card).toString());
        PaperStatisticsActivity result = started(PaperStatisticsActivity.class);
        // One right out of one gives 100%.
        waitUntil(() -> "100%".contentEquals(((TextView) result.findViewById(R.id.paper_score)).getText()));
    }

    @Test
    public void theWrongAndFavouriteAnalysesShowWhatTheOtherJobsWrote() throws Exception {
        wrongAnswersOnPaper7002();
        // Answers the same two questions wrong a second time, so each is wrong twice.
        wrongAnswersOnPaper7002Again();
        // Favourites question 1 of paper 7001.
        call(server, token, "testpaper/favoriteQuestion", null, "id", "1", "action", "favorite", "targetType", "testpaper", "targetId", "7001");
        ExercisesTypeSelectingActivity hub = open(ExercisesTypeSelectingActivity.class, extras(ExercisesTypeSelectingActivity.class,
                "courseId", "101", "courseTitle", "基础会计", "courseSetId", "101"));
        // Wrong count stays 2 after two attempts, as it counts questions, not wrong answers.
        waitUntil(() -> "1".contentEquals(((TextView) hub.findViewById(R.id.exercise_favorite)).getText())
                && "2".contentEquals(((TextView) hub.findViewById(R.id.error_number)).getText()));

        click(hub, R.id.error_collection);
        QuestionCollectionListActivity wrong = started(QuestionCollectionListActivity.class);
        View root = wrong.getWindow().getDecorView();
        waitUntil(() -> findText(root, "判断题") != null);
        // Opens the analysis of the wrong judgement questions rather than practising them.
        rowOf(findText(root, "判断题")).findViewById(R.id.to_analysis).performClick();
        WrongQuestionAnalysisActivity wrongAnalysis = started(WrongQuestionAnalysisActivity.class);
        waitUntil(() -> ((ViewPager2) wrongAnalysis.findViewById(R.id.paper_analysis_viewpager)).getAdapter().getItemCount() == 1);
        View wrongPage = page(wrongAnalysis, 0);
        // The second wrong attempt is reflected as a wrong-times count of 2.
        assertEquals("答错次数: 2次", ((TextView) wrongPage.findViewById(R.id.wrong_times)).getText().toString());
        assertNotNull(findText(wrongPage, "会计主体一定是法律主体。"));

        // The hub is still alive, so its favourites tile can be clicked after the wrong analysis
        // was opened.
        click(hub, R.id.favour_collection);
        QuestionCollectionListActivity favourites = started(QuestionCollectionListActivity.class);
        View favRoot = favourites.getWindow().getDecorView();
        waitUntil(() -> findText(favRoot, "单项选择题") != null);
        // The favourites list shows one question of the single-choice type.
        assertNotNull(findText(favRoot, "1道"));
        rowOf(findText(favRoot, "单项选择题")).findViewById(R.id.to_analysis).performClick();
        WrongQuestionAnalysisActivity favAnalysis = started(WrongQuestionAnalysisActivity.class);
        waitUntil(() -> ((ViewPager2) favAnalysis.findViewById(R.id.paper_analysis_viewpager)).getAdapter().getItemCount() == 1);
        assertNotNull(findText(page(favAnalysis, 0), "下列项目中，属于资产的是（ ）。"));
        // The favourite analysis marks its question as already favourited.
        assertEquals("已收藏", ((TextView) favAnalysis.findViewById(R.id.favor_tip)).getText().toString());
    }

    private void wrongAnswersOnPaper7002Again() throws IOException {
        // A redo of test 802 for target 7002 comes before the second attempt, which
        // `wrongAnswersOnPaper7002` then starts and submits.
        call(server, token, "testpaper/reDoTestpaper", null, "testId", "802", "targetId", "7002");
        wrongAnswersOnPaper7002();
    }
}
