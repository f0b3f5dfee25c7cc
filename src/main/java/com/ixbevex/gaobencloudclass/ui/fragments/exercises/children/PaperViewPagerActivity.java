/*
 * Runs one test-paper task screen, showing one of three panels based on the task status the server
 * reports: a waiting-for-marking panel, a scored result with an answer card, or swipeable
 * questions answered under a countdown. initViews calls loadTask, which sets testId and
 * testResultId and then calls showMarkingView, showResultView or setupQuestionPager; each of these
 * finds its own views before starting the request whose callback fills them. Questions are
 * flattened into questionItems, written to the local question table and read back into
 * questionRecords for the pager. Results go to the analysis table and into answerSections for the
 * card. A main-thread Runnable counts foreground seconds into usedSeconds, which submitAnswers
 * sends along with the answers stored for testId, and onDestroy deletes both tables' rows for
 * testId.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.RequestBuilder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.XPopup;
import com.maning.mndialoglibrary.MToast;
import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import app.exercise.entity.PaperQuestionEntity;
import app.http.JsonCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.MarkingAnswerCardAdapter;
import com.ixbevex.gaobencloudclass.adapter.PaperQuestionsViewPagerAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.AnswerSection;
import com.ixbevex.gaobencloudclass.bean.PaperTask;
import com.ixbevex.gaobencloudclass.bean.QuestionItem;
import com.ixbevex.gaobencloudclass.bean.TestPaperQuestions;
import com.ixbevex.gaobencloudclass.bean.TestPaperResult;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.view.AnswerCardInViewPaperPopup;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 试卷作答
 */
public class PaperViewPagerActivity extends BaseActivity {
    /**
     * Assigned only in setupQuestionPager, so it stays null while the marking or result panel is
     * shown; the page-change event handler and the answering buttons use it.
     */
    private ViewPager2 questionViewPager;//试卷
    private RecyclerView answerCardRecyclerView;
    /**
     * These result-panel views are assigned in showResultView before loadTestResult starts,
     * because that request's callback writes the score and sets the card adapter on them.
     */
    private TextView scoreView;
    private TextView redoButton;
    private TextView analysisButton;

    /**
     * Every question of the paper, flattened in the fixed type order used by loadQuestions (single
     * choice through material, with material sub-questions last). The answering buttons index it
     * by pager position, so its order has to match the order of questionRecords.
     */
    private List<QuestionItem> questionItems = new ArrayList<>();
    /**
     * Type keys present in the current paper, in the order the loaders check them. A key is added
     * whenever its list is non-null, even an empty one. The key list is the grouping for
     * answer-card headers and is also passed to the answer-card popup.
     */
    private List<String> paperQuestionTypes = new ArrayList<>();
    /**
     * Both DAOs come from the DbHelper singleton through the application context when the activity
     * object is constructed, so they exist before initViews runs.
     */
    private PaperQuestionDao questionDao = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    private PaperAnswerAnalysisDao answerDao = DbHelper.getInstance(GBApp.appContext).getFileDao();
    /**
     * The pager adapter is built on this list object, so loadQuestions clears and refills it in
     * place instead of assigning a new list, then notifies the adapter.
     */
    private List<PaperQuestionEntity> questionRecords = new ArrayList<>();//试卷题目Record数据仓库
    /**
     * Per-question result objects from loadTestResult, each tagged with its paper order, type
     * order and type key. The card-building thread reads them to group the card by type.
     */
    private List<TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO> testResultItems = new ArrayList<>();
    /**
     * Header entries, each followed by that type's question entries. They are appended on a worker
     * thread in loadTestResult and then handed to MarkingAnswerCardAdapter on the UI thread.
     */
    private List<AnswerSection> answerSections = new ArrayList<>();//答题答题卡数据
    /**
     * Analysis rows built in loadTestResult and bulk-inserted into the analysis table on a
     * separate thread.
     */
    private List<PaperAnswerAnalysisEntity> answerRecords = new ArrayList<>();
    private LinearLayout toolbarBackView;

    /**
     * Exactly one of these three panels is visible at a time: each show method sets its own panel
     * VISIBLE and the other two GONE.
     */
    private RelativeLayout markingView;
    private RelativeLayout unsubmittedView;
    private RelativeLayout submittedView;
    private TextView timeRemainView;
    /**
     * Created when questions load and cancelled and cleared in onDestroy. It only updates the
     * remaining-time label and ends nothing when it runs out.
     */
    private CountDownTimer countDownTimer;
    private MarkingAnswerCardAdapter markingAnswerCardAdapter;

    private PaperQuestionsViewPagerAdapter questionsPagerAdapter;//试卷题目pagerAdapter
    private TextView commitButton;
    private LinearLayout answerCardShowButton;
    private LinearLayout preQuestionButton;
    private LinearLayout nextQuestionButton;
    /**
     * Taken from the task's media id in loadTask. It keys the stored question and analysis rows,
     * the question request and the analysis screen's extras.
     */
    private String testId;
    /**
     * Set first from the task content, then replaced by the id returned with the questions or the
     * result. submitAnswers sends it as "id", and the result request sends it as "id".
     */
    private String testResultId;
    /**
     * Incremented once per timer run while the activity is resumed and sent as "usedTime" on
     * submission.
     */
    private int usedSeconds = 0;

    /**
     * Bound to the main looper, so timerRunnable and every change to usedSeconds run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // 每次计时都固定在1s的边界上
            long currentTime = SystemClock.uptimeMillis();
            // Aligns the next run to the next whole second of uptime. At 12,345 ms the delay is
            // 655 and the next run is at 13,000. At exactly 13,000 the delay is a full 1,000,
            // never 0, so a run can't schedule itself for the same instant.
            long delay = 1000 - currentTime % 1000;
            long nextTime = currentTime + delay;
            // postAtTime measures time on the SystemClock.uptimeMillis base, which is why the
            // current time is read from that clock. The re-post happens on every run, so the chain
            // continues until onPause or onStop removes it.
            handler.postAtTime(timerRunnable, nextTime);
            // One second is added per run, including the run that each onResume posts at once.
            // Each resume therefore adds a second immediately, and then the runs settle onto
            // whole-second boundaries.
            usedSeconds++;
        }
    };
    private String courseId;
    private String courseTitle;
    /**
     * Sent as "courseSetid" when the student asks a teacher to mark the paper from the marking
     * panel.
     */
    private String courseSetId;
    private ImageView markingGifView;
    private TextView notifyTeacherView;
    private TextView anotherPaperView;
    /**
     * Copied into every stored question and analysis row and passed on to the analysis screen.
     */
    private String paperType;
    /**
     * Sent as "taskId" to fetch the task and as "targetId" when loading, redoing or analysing the
     * paper.
     */
    private String taskId;

    @Override
    public int getLayoutId() {
        // This single layout holds all three panels, and only their visibility changes after
        // loadTask answers.
        return R.layout.activity_paper_view_pager;
    }

    @Override
    public void initViews() {
        super.initViews();
        // All extras are read once here. taskId must be set before loadTask, and paperType must be
        // set before any rows are stored.
        Bundle extras = getIntent().getExtras();
        courseId = extras.getString("courseId");
        courseTitle = extras.getString("courseTitle");
        courseSetId = extras.getString("courseSetId");

        paperType = extras.getString("paperType");
        taskId = extras.getString("taskId");

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // The three panel containers are looked up before loadTask because its callback switches
        // their visibility. The child views of each panel are found later, by whichever show
        // method is chosen.
        unsubmittedView = findViewById(R.id.paper_un_submit_view);
        submittedView = findViewById(R.id.paper_submit_view);
        markingView = findViewById(R.id.marking_view);
        // The only request started at creation; no panel is shown until its response picks one.
        loadTask();
    }

    @Override
    public void onDestroy() {
        // Removes this paper's rows from both local tables when the screen goes away, so stored
        // answers and analysis last only as long as this activity.
        questionDao.deleteByTestId(testId);
        answerDao.deleteByTestId(testId);
        // Cancelling stops further onTick calls on a destroyed activity, and nulling the field
        // keeps a second cancel from running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregistered before super.onDestroy, matching the registration in initViews, so no event
        // reaches this instance after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops counting used time while the activity is not in the foreground.
        handler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts one immediate run. That run increments the count and then aligns the later runs to
        // whole seconds.
        handler.post(timerRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has normally removed the callback already. Removing a Runnable that is not
        // queued has no effect, so the second removal is harmless.
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * With EventBus's default posting mode, this handler runs on whatever thread posted the event.
     */
    @Subscribe
    public void onUserCommitAnswerCardEvent(CommitAnswerCardEvent event) {
        // Submits like the commit button does, but without first posting a
        // CommitPaperQuestionAnswerEvent for the current page.
        submitAnswers();
    }

    @Subscribe
    public void onUserTaskRecorderEvent(ChangePaperQuestionAnswerEvent event) {
        // Moves one page forward with animation. ViewPager2 clamps the target to the last page, so
        // on the final question the pager stays where it is.
        questionViewPager.setCurrentItem(questionViewPager.getCurrentItem() + 1, true);
    }

    private void submitAnswers() {
        // The dialog is dismissed in both the error and success callbacks, so it never outlives
        // the request.
        showProgressDialog("完成答卷，正在提交");
        // The user's answers are read from the rows stored for testId, which loadQuestions wrote,
        // and not from questionItems.
        List<PaperQuestionEntity> paperQuestionAnswerAnalyses = questionDao.getByTestId(testId);
        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < paperQuestionAnswerAnalyses.size(); i++) {
            List<String> answers = paperQuestionAnswerAnalyses.get(i).getUserAnswer();
            JsonArray jsonArray = new JsonArray();
            // A null answer list still produces an empty array, so every stored question is sent.
            // For example, an unanswered "q2" becomes "q2": [].
            if (answers != null) {
                for (int j = 0; j < answers.size(); j++) {
                    jsonArray.add(answers.get(j));
                }
            }
            // Keyed by question id. Gson's JsonObject.add replaces an existing member, so if a
            // question id repeats, only its last row's answers are sent.
            jsonObject.add(paperQuestionAnswerAnalyses.get(i).getQuestionId(), jsonArray);
        }
        JsonObject object = new JsonObject();
        object.addProperty("id", testResultId);
        object.addProperty("usedTime", usedSeconds);
        // The resulting body has the shape {"id": testResultId, "usedTime": 120, "data": {"q1":
        // ["A","C"], "q2": []}}, where 120 is the seconds counted by timerRunnable.
        object.add("data", jsonObject);


        // OkHttp 3's create(MediaType, String) encodes the text with the charset named in the
        // media type, UTF-8 here. String.valueOf gives Gson's compact JSON text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(object));
        ((PostRequest) OkGo.post("https://www.school.example/app_v1/testpaper/finishTestpaper").tag(this))
                .upRequestBody(requestBody)
                .execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onError(Response<FrameResponse<Object>> response) {
                        // On failure the screen stays open with the answers still stored, so the
                        // user can submit again.
                        dismissProgressDialog();
                        ToastUtils.showLong(response.getException().getMessage());
                        System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<Object>> response) {
                        ToastUtils.showLong("答案提交成功");
                        // The screen closes only after the server accepts the answers.
                        dismissProgressDialog();
                        finish();
                    }
                });
    }

    /**
     * 加载试卷
     */
    private void loadQuestions() {
        ((PostRequest) OkGo.post("https://www.school.example/app_v1/testpaper/doTestpaper").tag(this)
                .params("testId", testId).params("targetId", taskId)
                .cacheMode(CacheMode.NO_CACHE))
                .execute(new JsonCallback<FrameResponse<TestPaperQuestions>>() {
                    @Override
                    public void onError(Response<FrameResponse<TestPaperQuestions>> response) {
                        // Some exceptions carry no message. In that case the exception's own
                        // string form is used, which still names its class.
                        String err = response.getException().getMessage();
                        if (err == null) {
                            err = String.valueOf(response.getException());
                        }
                        // Only the text after the first colon is shown. For "HTTP 500: busy" the
                        // toast shows " busy", and for "a:b:c" it shows just "b". Text without a
                        // colon is shown whole.
                        String[] errMessage = err.split(":");
                        if (errMessage.length > 1) {
                            ToastUtils.showShort(errMessage[1]);
                        } else {
                            ToastUtils.showShort(err);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<TestPaperQuestions>> response) {
                        TestPaperQuestions testPaperQuestions = response.body().data;
                        // The id returned with the questions identifies this attempt, and
                        // submitAnswers sends it back as "id".
                        testResultId = testPaperQuestions.getTestpaperResult().getId();
                        // The limited time is read as a count of minutes and starts the on-screen
                        // countdown.
                        startCountDownTimer(testPaperQuestions.getTestpaperResult().getLimitedTime());
                        // Both lists are cleared so a repeated load rebuilds them rather than
                        // appending duplicates.
                        questionItems.clear();
                        paperQuestionTypes.clear();
                        // The fixed order of these blocks sets the order of questionItems and so
                        // the order of the pages: single choice, choice, uncertain choice, fill,
                        // determine, noun, essay, then material.
                        if (testPaperQuestions.getItems().getSingleChoice() != null) {
                            paperQuestionTypes.add("single_choice");
                            List<TestPaperQuestions.QuestionList> singleChoices = testPaperQuestions.getItems().getSingleChoice();
                            for (int i = 0; i < singleChoices.size(); i++) {
                                QuestionItem questionItem = singleChoices.get(i).getQuestion();
                                // A zero-based index within the question's own type. With two
                                // single-choice questions and one fill, the numbers are 0, 1, then
                                // 0 again.
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getChoice() != null) {
                            paperQuestionTypes.add("choice");
                            List<TestPaperQuestions.QuestionList> choices = testPaperQuestions.getItems().getChoice();
                            for (int i = 0; i < choices.size(); i++) {
                                QuestionItem questionItem = choices.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getUncertainChoice() != null) {
                            paperQuestionTypes.add("uncertain_choice");
                            List<TestPaperQuestions.QuestionList> uncertainChoices = testPaperQuestions.getItems().getUncertainChoice();
                            for (int i = 0; i < uncertainChoices.size(); i++) {
                                QuestionItem questionItem = uncertainChoices.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getFill() != null) {
                            paperQuestionTypes.add("fill");
                            List<TestPaperQuestions.QuestionList> fills = testPaperQuestions.getItems().getFill();
                            for (int i = 0; i < fills.size(); i++) {
                                QuestionItem questionItem = fills.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getDetermine() != null) {
                            paperQuestionTypes.add("determine");
                            List<TestPaperQuestions.QuestionList> determines = testPaperQuestions.getItems().getDetermine();
                            for (int i = 0; i < determines.size(); i++) {
                                QuestionItem questionItem = determines.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getNoun() != null) {
                            paperQuestionTypes.add("noun");
                            List<TestPaperQuestions.QuestionList> nouns = testPaperQuestions.getItems().getNoun();
                            for (int i = 0; i < nouns.size(); i++) {
                                QuestionItem questionItem = nouns.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }
                        if (testPaperQuestions.getItems().getEssay() != null) {
                            paperQuestionTypes.add("essay");
                            List<TestPaperQuestions.QuestionList> essays = testPaperQuestions.getItems().getEssay();
                            for (int i = 0; i < essays.size(); i++) {
                                QuestionItem questionItem = essays.get(i).getQuestion();
                                questionItem.setQuestion_type_no(String.valueOf(i));
                                questionItems.add(questionItem);
                            }
                        }

                        // Material entries don't become pages themselves: each sub-question is
                        // added as its own page and carries the material's stem and type.
                        if (testPaperQuestions.getItems().getMaterial() != null) {
                            paperQuestionTypes.add("material");
                            List<TestPaperQuestions.QuestionList> materials = testPaperQuestions.getItems().getMaterial();
                            // A single counter runs across all materials. Two materials with 2 and
                            // 3 sub-questions give type numbers 0, 1, 2, 3, 4 rather than
                            // restarting at 0 for the second one.
                            int questionIndex = 0;
                            for (TestPaperQuestions.QuestionList questionList : materials) {
                                QuestionItem question = questionList.getQuestion();
                                for (int i = 0; i < questionList.getItems().size(); i++) {
                                    TestPaperQuestions.QuestionList questionList1 = questionList.getItems().get(i);
                                    QuestionItem question1 = questionList1.getQuestion();
                                    question1.setParent_stem(question.getStem());
                                    // The row's type is the material's type, while subType keeps
                                    // the sub-question's own type from its list entry and subMetas
                                    // keeps its own metas.
                                    question1.setType(question.getType());
                                    question1.setSubType(questionList1.getQuestionType());
                                    question1.setSubMetas(question1.getMetas());
                                    question1.setQuestion_type_no(String.valueOf(questionIndex));
                                    questionIndex++;
                                    questionItems.add(question1);
                                }
                            }
                        }
                        // clear() empties the whole question table, not only this testId, before
                        // the new rows are written.
                        questionDao.clear();
                        for (int i = 0; i < questionItems.size(); i++) {
                            PaperQuestionEntity paperQuestionEntity = new PaperQuestionEntity();
                            paperQuestionEntity.setTestId(testId);
                            paperQuestionEntity.setQuestionId(questionItems.get(i).getId());
                            // questionNo is the zero-based position in the whole paper. With two
                            // single choices and one fill, the fill row gets questionNo "2" and
                            // question-type number "0".
                            paperQuestionEntity.setQuestionNo(String.valueOf(i));
                            paperQuestionEntity.setQuestionTypeNo(questionItems.get(i).getQuestion_type_no());
                            paperQuestionEntity.setPaperType(paperType);
                            paperQuestionEntity.setAnswer(questionItems.get(i).getAnswer());
                            paperQuestionEntity.setType(questionItems.get(i).getType());
                            paperQuestionEntity.setStem(questionItems.get(i).getStem());
                            paperQuestionEntity.setMetas(questionItems.get(i).getMetas());
                            paperQuestionEntity.setScore(questionItems.get(i).getScore());

                            // These fields are set only on material sub-questions; other rows
                            // leave them at the entity's defaults.
                            if (questionItems.get(i).getParent_stem() != null) {
                                paperQuestionEntity.setParentStem(questionItems.get(i).getParent_stem());
                            }
                            if (questionItems.get(i).getSubType() != null) {
                                paperQuestionEntity.setSubType(questionItems.get(i).getSubType());
                            }
                            if (questionItems.get(i).getSubMetas() != null) {
                                paperQuestionEntity.setSubMetas(questionItems.get(i).getSubMetas());
                            }
                            // One insert per question, in questionItems order.
                            questionDao.insertArray(paperQuestionEntity);
                        }

                        // The pager shows the rows read back from the table for testId, so it
                        // displays exactly what was stored.
                        questionRecords.clear();
                        questionRecords.addAll(questionDao.getByTestId(testId));
                        // The adapter was created before the request and redraws here, once the
                        // rows are in questionRecords.
                        questionsPagerAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 加载试卷结果
     */
    private void loadTestResult(String testId) {
        ((PostRequest) OkGo.post("https://www.school.example/app_v1/testpaper/getTestpaperResult").tag(this)
                .params("id", testResultId).cacheMode(CacheMode.NO_CACHE))
                .execute(new JsonCallback<FrameResponse<TestPaperResult>>() {
                    @Override
                    public void onError(Response<FrameResponse<TestPaperResult>> response) {
                        String err = response.getException().getMessage();
                        if (err == null) {
                            err = String.valueOf(response.getException());
                        }
                        String[] errMessage = err.split(":");
                        if (errMessage.length > 1) {
                            ToastUtils.showShort(errMessage[1]);
                        } else {
                            ToastUtils.showShort(err);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<TestPaperResult>> response) {
                        TestPaperResult testPaperResult = response.body().data;
                        // The id returned with the result replaces the one from the task.
                        testResultId = testPaperResult.getTestpaperResult().getId();
                        // Only the whole-number part of the score is shown: "87.50" displays as
                        // "87". A score with no dot is shown whole.
                        String[] scores = testPaperResult.getTestpaperResult().getScore().split("\\.");

                        scoreView.setText(scores[0]);
                        // The type list, result list, analysis list and whole analysis table are
                        // all reset before rebuilding, so the card and stored analysis match this
                        // response only.
                        paperQuestionTypes.clear();
                        testResultItems.clear();//清空试卷数据
                        answerRecords.clear();
                        answerDao.deleteAll();
                        // Incremented before each use, so paper numbering here starts at 1, unlike
                        // the zero-based numbers that loadQuestions stores.
                        int questionNo = 0;//试卷总题号
                        if (testPaperResult.getItems().getSingleChoice() != null) {
                            paperQuestionTypes.add("single_choice");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> singleChoices = testPaperResult.getItems().getSingleChoice();
                            for (int i = 0; i < singleChoices.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = singleChoices.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                // A one-based order within the type. It restarts at 1 in each type
                                // block while questionNo keeps running.
                                testResultDTO.setOrderByType(i + 1);
                                // The type key on each result is what the card-building thread
                                // matches against paperQuestionTypes.
                                testResultDTO.setQuestionType("single_choice");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(singleChoices.get(i).getQuestionId());
                                // Each analysis row keeps both the question id and this attempt's
                                // per-question result id.
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                // The test id comes from the server's item, not from the
                                // activity's testId field.
                                paperAnswerAnalysisEntity.setTestId(singleChoices.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(singleChoices.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(singleChoices.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(singleChoices.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(singleChoices.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(singleChoices.get(i).getQuestion().getAnswer());
                                // The user's answer, score and status all come from the question's
                                // nested test result.
                                paperAnswerAnalysisEntity.setUserAnswer(singleChoices.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(singleChoices.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(singleChoices.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(singleChoices.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(singleChoices.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(singleChoices.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(singleChoices.get(i).getQuestion().getMediaUri());
                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        // Each later type block repeats the single-choice block with its own type
                        // key. For example, after two single choices the first choice question
                        // gets paper number 3 and type number 1.
                        if (testPaperResult.getItems().getChoice() != null) {
                            paperQuestionTypes.add("choice");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> choices = testPaperResult.getItems().getChoice();
                            for (int i = 0; i < choices.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = choices.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("choice");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(choices.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(choices.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(choices.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(choices.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(choices.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(choices.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(choices.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(choices.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(choices.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(choices.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(choices.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(choices.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(choices.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(choices.get(i).getQuestion().getMediaUri());
                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        if (testPaperResult.getItems().getUncertainChoice() != null) {
                            paperQuestionTypes.add("uncertain_choice");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> uncertainChoices = testPaperResult.getItems().getUncertainChoice();
                            for (int i = 0; i < uncertainChoices.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = uncertainChoices.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("uncertain_choice");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(uncertainChoices.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(uncertainChoices.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(uncertainChoices.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(uncertainChoices.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(uncertainChoices.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(uncertainChoices.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(uncertainChoices.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(uncertainChoices.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(uncertainChoices.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(uncertainChoices.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(uncertainChoices.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(uncertainChoices.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(uncertainChoices.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(uncertainChoices.get(i).getQuestion().getMediaUri());
                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        // Fill-in questions go through the same steps as the choice blocks; only
                        // the type key differs.
                        if (testPaperResult.getItems().getFill() != null) {
                            paperQuestionTypes.add("fill");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> fills = testPaperResult.getItems().getFill();
                            for (int i = 0; i < fills.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = fills.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("fill");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(fills.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(fills.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(fills.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(fills.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(fills.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(fills.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(fills.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(fills.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(fills.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(fills.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(fills.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(fills.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(fills.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(fills.get(i).getQuestion().getMediaUri());

                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        if (testPaperResult.getItems().getDetermine() != null) {
                            paperQuestionTypes.add("determine");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> determines = testPaperResult.getItems().getDetermine();
                            for (int i = 0; i < determines.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = determines.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("determine");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(determines.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(determines.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(determines.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(determines.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(determines.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(determines.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(determines.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(determines.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(determines.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(determines.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(determines.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(determines.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(determines.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(determines.get(i).getQuestion().getMediaUri());
                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        if (testPaperResult.getItems().getNoun() != null) {
                            paperQuestionTypes.add("noun");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> nouns = testPaperResult.getItems().getNoun();
                            for (int i = 0; i < nouns.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = nouns.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("noun");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(nouns.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(nouns.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(nouns.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(nouns.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(nouns.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(nouns.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(nouns.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(nouns.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(nouns.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(nouns.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(nouns.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(nouns.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(nouns.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(nouns.get(i).getQuestion().getMediaUri());
                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }
                        // Essay questions follow the same pattern; their rows also carry the
                        // stored analysis and media fields.
                        if (testPaperResult.getItems().getEssay() != null) {
                            paperQuestionTypes.add("essay");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> essays = testPaperResult.getItems().getEssay();
                            for (int i = 0; i < essays.size(); i++) {
                                //添加作答结果
                                TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = essays.get(i).getQuestion().getTestResult();
                                questionNo++;
                                testResultDTO.setOrderByPaper(questionNo);
                                testResultDTO.setOrderByType(i + 1);
                                testResultDTO.setQuestionType("essay");
                                testResultItems.add(testResultDTO);
                                //添加作答结果分析
                                PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                paperAnswerAnalysisEntity.setQuestionId(essays.get(i).getQuestionId());
                                paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                paperAnswerAnalysisEntity.setTestId(essays.get(i).getTestId());
                                paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(i + 1));
                                paperAnswerAnalysisEntity.setType(essays.get(i).getQuestion().getType());
                                paperAnswerAnalysisEntity.setPaperType(paperType);
                                paperAnswerAnalysisEntity.setStem(essays.get(i).getQuestion().getStem());
                                paperAnswerAnalysisEntity.setMetas(essays.get(i).getQuestion().getMetas());
                                paperAnswerAnalysisEntity.setScore(essays.get(i).getQuestion().getScore());
                                paperAnswerAnalysisEntity.setAnswer(essays.get(i).getQuestion().getAnswer());
                                paperAnswerAnalysisEntity.setUserAnswer(essays.get(i).getQuestion().getTestResult().getAnswer());
                                paperAnswerAnalysisEntity.setUserScore(essays.get(i).getQuestion().getTestResult().getScore());
                                paperAnswerAnalysisEntity.setStatus(essays.get(i).getQuestion().getTestResult().getStatus());
                                paperAnswerAnalysisEntity.setAnalysis(essays.get(i).getQuestion().getAnalysis());
                                paperAnswerAnalysisEntity.setQuestionFavorite(essays.get(i).getQuestion().getQuestion_favorite());
                                paperAnswerAnalysisEntity.setMediaId(essays.get(i).getQuestion().getMediaId());
                                paperAnswerAnalysisEntity.setMediaUri(essays.get(i).getQuestion().getMediaUri());

                                answerRecords.add(paperAnswerAnalysisEntity);
                            }
                        }

                        // Each material's sub-questions become one result and one analysis row
                        // apiece. The material itself adds none.
                        if (testPaperResult.getItems().getMaterial() != null) {
                            paperQuestionTypes.add("material");
                            List<TestPaperResult.ItemsDTO.TypeQuestionDTO> materials = testPaperResult.getItems().getMaterial();
                            // Unlike the other blocks, this one-based type order runs across all
                            // materials. Two materials with 2 and 3 sub-questions give type
                            // numbers 1 to 5, while paper numbers continue from the earlier types.
                            int materialQuestionNo = 0;
                            for (int j = 0; j < materials.size(); j++) {
                                for (int i = 0; i < materials.get(j).getItems().size(); i++) {
                                    //添加作答结果
                                    TestPaperResult.ItemsDTO.TypeQuestionDTO.QuestionDTO.TestResultDTO testResultDTO = materials.get(j).getItems().get(i).getQuestion().getTestResult();
                                    questionNo++;
                                    materialQuestionNo++;
                                    testResultDTO.setOrderByPaper(questionNo);
                                    testResultDTO.setOrderByType(materialQuestionNo);
                                    testResultDTO.setQuestionType("material");
                                    testResultItems.add(testResultDTO);
                                    //添加作答结果分析
                                    PaperAnswerAnalysisEntity paperAnswerAnalysisEntity = new PaperAnswerAnalysisEntity();
                                    // The question id comes from the sub-question's own question
                                    // object, whereas the other types take it from the list entry.
                                    paperAnswerAnalysisEntity.setQuestionId(materials.get(j).getItems().get(i).getQuestion().getId());
                                    paperAnswerAnalysisEntity.setQuestionResultId(testResultDTO.getId());
                                    // Sub-questions take their test id from the parent material
                                    // entry.
                                    paperAnswerAnalysisEntity.setTestId(materials.get(j).getTestId());
                                    paperAnswerAnalysisEntity.setQuestionNo(String.valueOf(questionNo));
                                    paperAnswerAnalysisEntity.setQuestionNoByType(String.valueOf(materialQuestionNo));
                                    // The row type is always "material"; the sub-question's own
                                    // type goes into subType and the material's stem into material.
                                    paperAnswerAnalysisEntity.setType("material");
                                    paperAnswerAnalysisEntity.setPaperType(paperType);
                                    paperAnswerAnalysisEntity.setSubType(materials.get(j).getItems().get(i).getQuestionType());
                                    paperAnswerAnalysisEntity.setSubMetas(materials.get(j).getItems().get(i).getQuestion().getMetas());
                                    // The parent material's stem is copied onto every sub-question
                                    // row.
                                    paperAnswerAnalysisEntity.setMaterial(materials.get(j).getQuestion().getStem());
                                    paperAnswerAnalysisEntity.setStem(materials.get(j).getItems().get(i).getQuestion().getStem());
                                    paperAnswerAnalysisEntity.setMetas(materials.get(j).getItems().get(i).getQuestion().getMetas());
                                    paperAnswerAnalysisEntity.setScore(materials.get(j).getItems().get(i).getQuestion().getScore());
                                    paperAnswerAnalysisEntity.setAnswer(materials.get(j).getItems().get(i).getQuestion().getAnswer());
                                    paperAnswerAnalysisEntity.setUserAnswer(materials.get(j).getItems().get(i).getQuestion().getTestResult().getAnswer());
                                    paperAnswerAnalysisEntity.setUserScore(materials.get(j).getItems().get(i).getQuestion().getTestResult().getScore());
                                    paperAnswerAnalysisEntity.setStatus(materials.get(j).getItems().get(i).getQuestion().getTestResult().getStatus());
                                    paperAnswerAnalysisEntity.setAnalysis(materials.get(j).getItems().get(i).getQuestion().getAnalysis());
                                    paperAnswerAnalysisEntity.setQuestionFavorite(materials.get(j).getItems().get(i).getQuestion().getQuestion_favorite());
                                    paperAnswerAnalysisEntity.setMediaId(materials.get(j).getItems().get(i).getQuestion().getMediaId());
                                    paperAnswerAnalysisEntity.setMediaUri(materials.get(j).getItems().get(i).getQuestion().getMediaUri());
                                    answerRecords.add(paperAnswerAnalysisEntity);
                                }
                            }
                        }

                        // The bulk insert runs on a separate thread, off the main thread. It is
                        // not joined, so the answer card below is built without waiting for it.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                answerDao.insertAll(answerRecords);
                            }
                        });
                        thread.start();
                        //按题型生成答题卡数据
                        Thread thread1 = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // For each type in paperQuestionTypes, a header entry is added and
                                // then every result of that type, in list order. Types
                                // [single_choice, fill] with results S1, S2, F1 give: header, S1,
                                // S2, header, F1.
                                for (int i = 0; i < paperQuestionTypes.size(); i++) {
                                    AnswerSection headerAnswerSection = new AnswerSection();
                                    headerAnswerSection.setHeader(true);
                                    headerAnswerSection.setType(paperQuestionTypes.get(i));
                                    answerSections.add(headerAnswerSection);
                                    for (int j = 0; j < testResultItems.size(); j++) {
                                        // Every result got a non-null type key in the blocks
                                        // above, so equals is called on a set value.
                                        if (testResultItems.get(j).getQuestionType().equals(paperQuestionTypes.get(i))) {
                                            AnswerSection answerSection = new AnswerSection();
                                            answerSection.setHeader(false);
                                            answerSection.setType(paperQuestionTypes.get(i));
                                            // Each card entry carries the result status and both
                                            // order numbers, so the adapter can show state and
                                            // numbering without looking up the result.
                                            answerSection.setStatus(testResultItems.get(j).getStatus());
                                            answerSection.setOrder_of_type(testResultItems.get(j).getOrderByType());
                                            answerSection.setOrder_of_paper(testResultItems.get(j).getOrderByPaper());
                                            answerSections.add(answerSection);
                                        }
                                    }
                                }
                                // The card data is built on the worker thread, but the adapter
                                // must be attached to the RecyclerView on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupAnswerCardAdapter();
                                    }
                                });
                            }
                        });
                        thread1.start();
                    }
                });
    }

    private void loadTask() {
        ((PostRequest) OkGo.post("https://www.school.example/app_v1/lesson/get").tag(this)
                .params("taskId", taskId)
                .cacheMode(CacheMode.NO_CACHE))
                .execute(new JsonCallback<FrameResponse<PaperTask>>() {
                    @Override
                    public void onError(Response<FrameResponse<PaperTask>> response) {
                        // The exception message is shown with a fixed prefix. No panel is chosen,
                        // so the screen stays blank.
                        ToastUtils.showShort("错误信息:" + response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<PaperTask>> response) {
                        PaperTask task = response.body().data;
                        // testId must be set here, before any panel method runs, because the
                        // question request, the analysis extras and onDestroy all use it.
                        testId = task.getMediaId();
                        String taskStatus = task.getContent().getStatus();
                        testResultId = task.getContent().getResultId();
                        // "reviewing" shows the marking panel and "finished" shows the result. Any
                        // other status opens the questions for answering.
                        if (taskStatus.equals("reviewing")) {
                            showMarkingView();
                        } else if (taskStatus.equals("finished")) {
                            showResultView();
                        } else {
                            setupQuestionPager();
                        }
                    }
                });
    }

    private void startCountDownTimer(String duration) {
        // The duration string is read as minutes: "90" gives 90 × 60 × 1000 = 5,400,000 ms. A
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        long remainTime = 1000L * (Long.valueOf(duration) * 60L);
        // Ticks once a second, and each tick redraws the remaining time.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips label updates once the activity is finishing.
                if (!isFinishing()) {
                    // The remaining time is split into whole days, hours, minutes and seconds. For
                    // 5,399,000 ms: 0 days, 1 hour, 1,799,000 ms left over, 29 minutes, 59,000 ms
                    // left over, 59 seconds.
                    long day = millisUntilFinished / 86400000L;
                    long fragment = millisUntilFinished - day * 86400000L;
                    long hour = fragment / 3600000L;
                    fragment = fragment - hour * 3600000L;
                    long minute = fragment / 60000;
                    fragment = fragment - minute * 60000;
                    long second = fragment / 1000;

                    // When at least an hour remains, the hours are folded into a three-digit
                    // minute count. The 5,399,000 ms example shows "089:59".
                    if (hour != 0) {
                        timeRemainView.setText(String.format("%03d", (long) (hour * 60 + minute)) + ":" + String.format("%02d", (long) (second)));
                    } else {
                        // Under an hour the label is two-digit minutes and seconds: 125,000 ms
                        // shows "02:05".
                        timeRemainView.setText(String.format("%02d", (long) minute) + ":" + String.format("%02d", (long) second));
                    }
                }


            }

            @Override
            public void onFinish() {

            }
        };

        countDownTimer.start();
    }


    private void showMarkingView() {
        markingView.setVisibility(View.VISIBLE);
        unsubmittedView.setVisibility(View.GONE);
        submittedView.setVisibility(View.GONE);
        // These views belong to the marking panel and are looked up only when that panel is
        // chosen.
        markingGifView = (ImageView) findViewById(R.id.gif_marking);
        notifyTeacherView = (TextView) findViewById(R.id.notify_mark);
        anotherPaperView = (TextView) findViewById(R.id.another_paper);

        // The GIF view is resized from the screen width, so it keeps the same share of the screen
        // on every device.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markingGifView.getLayoutParams();

        // A square whose sides are both 0.4 × ScreenUtils.getScreenWidth().
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.4);
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.4);
        markingGifView.setLayoutParams(layoutParams);

        // Glide loads the animated marking image over the network. DiskCacheStrategy.RESOURCE
        // caches the decoded result on disk, so later openings don't decode it again.
        RequestBuilder imageRequest = Glide.with(this).load("https://wx.school.example/static/study/marking.gif");

        ((RequestBuilder) imageRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(markingGifView);
        // Asks the server to notify a teacher. It sends courseSetId plus the "id_card" and
        // "user_true_name" values from the default SPUtils store.
        notifyTeacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostRequest) OkGo.post("https://www.school.example/app_v1/query/stuSendTeacher").tag(this).cacheMode(CacheMode.NO_CACHE)
                        .params("courseSetid", courseSetId)
                        .params("idcard", SPUtils.getInstance().getString("id_card"))
                        .params("truename", SPUtils.getInstance().getString("user_true_name")))
                        .execute(new JsonCallback<FrameResponse<Object>>() {
                            @Override
                            public void onError(Response<FrameResponse<Object>> response) {
                                // Same error-text handling as the question request: a missing
                                // message falls back to the exception's string, and the part after
                                // the first colon is shown.
                                String err = response.getException().getMessage();
                                if (err == null) {
                                    err = String.valueOf(response.getException());
                                }
                                String[] errMessage = err.split(":");
                                if (errMessage.length > 1) {
                                    ToastUtils.showShort(errMessage[1]);
                                } else {
                                    ToastUtils.showShort(err);
                                }
                            }

                            @Override
                            public void onSuccess(Response<FrameResponse<Object>> response) {
                                // After the request succeeds, the student is told to wait and the
                                // screen closes.
                                MToast.makeTextShort(PaperViewPagerActivity.this, "提交成功，请耐心等待", titleBarStyle);
                                finish();
                            }
                        });
            }
        });
        // Simply closes this screen.
        anotherPaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupAnswerCardAdapter() {
        // The adapter gets the question-status item layout, the type-header layout and the card
        // list built on the worker thread.
        markingAnswerCardAdapter = new MarkingAnswerCardAdapter(R.layout.answer_card_question_status, R.layout.answer_card_question_type_layout, answerSections);
        answerCardRecyclerView.setAdapter(markingAnswerCardAdapter);

    }

    private void showResultView() {
        markingView.setVisibility(View.GONE);
        unsubmittedView.setVisibility(View.GONE);
        submittedView.setVisibility(View.VISIBLE);
        // The result panel's views are found before loadTestResult is called, because its callback
        // writes the score and attaches the card adapter.
        toolbarBackView = findViewById(R.id.toolbar_back);
        scoreView = findViewById(R.id.paper_score);
        redoButton = findViewById(R.id.do_again);
        analysisButton = findViewById(R.id.to_analysis);
        answerCardRecyclerView = findViewById(R.id.answer_card_recyclerView);
        // The answer card is a grid of 5 columns.
        answerCardRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        answerCardRecyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));

        //加载数据
        loadTestResult(this.testId);
        toolbarBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action is handled by onBackPressed and then finish is called
                // explicitly.
                PaperViewPagerActivity.this.onBackPressed();
                finish();
            }
        });
        // Inside this listener, `this` passed to tag refers to the listener object, not the
        // activity. The screen closes only after the server accepts the redo request.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostRequest) OkGo.post("https://www.school.example/app_v1/testpaper/reDoTestpaper").tag(this)
                        .params("testId", testId)
                        .params("targetId", taskId)
                        .cacheMode(CacheMode.NO_CACHE))
                        .execute(new JsonCallback<FrameResponse<TestPaperQuestions>>() {
                            @Override
                            public void onError(Response<FrameResponse<TestPaperQuestions>> response) {
                                // A failed redo keeps the result panel open and shows the
                                // exception message after a fixed prefix.
                                ToastUtils.showShort("错误信息" + response.getException().getMessage());
                            }

                            @Override
                            public void onSuccess(Response<FrameResponse<TestPaperQuestions>> response) {
                                finish();
                            }
                        });
            }
        });
        analysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PaperAnalysisActivity with testId, with taskId passed under "targetId",
                // and with paperType.
                Intent intent = new Intent(PaperViewPagerActivity.this, PaperAnalysisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("testId", testId);
                bundle.putString("targetId", taskId);
                bundle.putString("paperType", paperType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void setupQuestionPager() {
        // Shows the answering panel and hides the other two before any question data exists.
        unsubmittedView.setVisibility(View.VISIBLE);
        submittedView.setVisibility(View.GONE);
        markingView.setVisibility(View.GONE);

        questionViewPager = findViewById(R.id.paper_questions_viewpager);
        timeRemainView = findViewById(R.id.time_remain);
        commitButton = findViewById(R.id.commit_paper);
        answerCardShowButton = findViewById(R.id.answer_card_show);
        preQuestionButton = findViewById(R.id.pre_question);
        nextQuestionButton = findViewById(R.id.next_question);
        // The adapter is created on the still-empty questionRecords before the request starts, so
        // the response callback can fill that list and notify the adapter.
        questionsPagerAdapter = new PaperQuestionsViewPagerAdapter(this, questionRecords);
        questionViewPager.setAdapter(questionsPagerAdapter);

        // Starts fetching the questions. The listeners below are attached at once, and they check
        // for an empty questionItems to cover the time before the response arrives.
        loadQuestions();

        // -1 is ViewPager2's default offscreen limit, which leaves off-screen pages to the
        // RecyclerView's own caching.
        questionViewPager.setOffscreenPageLimit(-1);
        questionViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // hideKeyboard is called on every scroll callback, and these fire repeatedly
                // during a single swipe.
                hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        preQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the questions arrive, or if the paper has none, the button does nothing,
                // because the index lookup below needs at least one question.
                if (questionItems.isEmpty()) {
                    return;
                }
                // Posts the current question's id with 0 before the page changes. With EventBus's
                // default posting mode, such subscribers run before post returns.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(questionItems.get(questionViewPager.getCurrentItem()).getId(), 0));
                // On the first page the pager doesn't move; a toast explains why.
                if (questionViewPager.getCurrentItem() == 0) {
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                } else {
                    questionViewPager.setCurrentItem(questionViewPager.getCurrentItem() - 1, true);
                }
            }
        });

        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionItems.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(questionItems.get(questionViewPager.getCurrentItem()).getId(), 0));
                // The last index is taken from questionRecords, the list the pager shows, so this
                // check matches the pager's page count.
                if (questionViewPager.getCurrentItem() == questionRecords.size() - 1) {
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                } else {
                    questionViewPager.setCurrentItem(questionViewPager.getCurrentItem() + 1, true);
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionItems.isEmpty()) {
                    return;
                }
                // Posts the current question's event before submitAnswers reads the stored rows,
                // so a subscriber in posting mode has finished before the read.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(questionItems.get(questionViewPager.getCurrentItem()).getId(), 0));
                submitAnswers();
            }
        });
        answerCardShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionItems.isEmpty()) {
                    return;
                }
                // Opens the answer-card popup with the type list and the pager. It is destroyed on
                // dismiss, so each tap builds a new popup.
                new XPopup.Builder(PaperViewPagerActivity.this)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AnswerCardInViewPaperPopup(PaperViewPagerActivity.this, paperQuestionTypes, questionViewPager))
                        .show();
                // Here the event for the current question is posted after the popup is shown
                // rather than before.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(questionItems.get(questionViewPager.getCurrentItem()).getId(), 0));
            }
        });
    }


}
