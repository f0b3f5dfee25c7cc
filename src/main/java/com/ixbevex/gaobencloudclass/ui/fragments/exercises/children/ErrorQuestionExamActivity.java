/*
 * Runs a timed exam over a course set's wrong-answer or favorited questions, chosen by the
 * paperType extra ("wrongTime" or "favoriteExam"). initViews reads the extras, binds the views and
 * calls loadQuestions, which fetches the paper, replaces the local question table with one row per
 * item under the returned resultId, then reads those rows back into the list shown by the pager.
 * The buttons move between pages, open an answer-card popup or submit, and EventBus events can
 * also submit or advance. commitPaper reads the stored answers back from the DAO, posts them with
 * usedTime (counted by tickRunnable while the screen is resumed), then opens
 * PaperStatisticsActivity and finishes. onDestroy empties the question table again.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ExercisePaperQuestionsAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.Id;
import com.ixbevex.gaobencloudclass.bean.WrongQuestionPaper;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.view.AnswerCardInExercisePaperPopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ErrorQuestionExamActivity extends BaseActivity {
    private String courseSetId;
    private String type;
    private String paperType;
    private String taskId;
    private String testId;
    /**
     * Read from the extras with a default of 1 and sent unchanged as the "order" parameter of the
     * load request.
     */
    private int order;
    private ViewPager2 paperViewPager;
    private LinearLayout preQuestion;
    private LinearLayout nextQuestion;
    private LinearLayout answerCardShow;
    private TextView commitPaper;
    /**
     * Server items for the current paper, replaced wholesale on a successful load; the button
     * handlers index it by the pager position, and it starts empty so they return early until a
     * load succeeds.
     */
    private List<WrongQuestionPaper.ItemsDTO> items = new ArrayList();
    /**
     * Null until a load succeeds; afterwards it is the testId of every stored row, the key for
     * reading them back, the "resultId" field of the submission, and the only condition for
     * opening the answer card.
     */
    private String resultId;
    /**
     * Assigned only from a successful submission and then passed on to the statistics screen.
     */
    private String answerCardId;
    private String courseTitle;
    /**
     * DAO holding one ExerciseQuestionEntity per question; commitPaper reads answers from it
     * rather than from the adapter.
     */
    private ExerciseQuestionDao database = DbHelper.getInstance(GBApp.appContext).getUserDao();
    /**
     * The list object handed to the adapter; loadQuestions fills it with addAll instead of
     * assigning a new list, so that this same object holds the rows when notifyDataSetChanged
     * runs.
     */
    private List<ExerciseQuestionEntity> questions = new ArrayList<>();
    private ExercisePaperQuestionsAdapter adapter;

    /**
     * Whole seconds spent answering, raised once per tick and sent as "usedTime" on submit.
     */
    private int usedTime = 0;
    /**
     * Bound to the main looper, so the tick runs on the UI thread, the same thread that reads
     * usedTime in commitPaper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 每到下一个整秒执行一次，累计答题用时（秒）
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long spentTime = SystemClock.uptimeMillis();
            // Rounds up to the next whole second of uptime, e.g. 12345 ms gives 1000 - 345 + 12345
            // = 13000, and 13000 gives 14000, so ticks stay aligned to second boundaries.
            long nextTime = 1000 - spentTime % 1000 + spentTime;
            // The next tick is scheduled before counting, so the chain keeps going until onPause
            // or onStop removes it.
            handler.postAtTime(tickRunnable, nextTime);
            usedTime++;
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        // Needed for the two @Subscribe methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        courseSetId = bundle.getString("courseSetId");
        type = bundle.getString("type");
        paperType = bundle.getString("paperType");
        taskId = bundle.getString("taskId");
        testId = bundle.getString("testId");
        // Falls back to 1 when the extra is absent.
        order = bundle.getInt("order", 1);

        paperViewPager = findViewById(R.id.paper_questions_viewpager);
        preQuestion = findViewById(R.id.pre_question);
        nextQuestion = findViewById(R.id.next_question);
        answerCardShow = findViewById(R.id.answer_card_show);
        commitPaper = findViewById(R.id.commit_paper);

        // OkGo delivers the result asynchronously, so the adapter created just below already
        // exists when onSuccess calls notifyDataSetChanged.
        loadQuestions();

        // Built over the still-empty questions list; pages appear only after the load fills it.
        adapter = new ExercisePaperQuestionsAdapter(this, questions);
        paperViewPager.setAdapter(adapter);
        paperViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Hides the soft keyboard on any page movement, so a keyboard opened on one
                // question does not stay up over the next.
                hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });

        /**
         * 上一个题
         */
        preQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No paper loaded yet, or the server returned no items: items.get would throw, so
                // nothing happens.
                if (items.isEmpty()) {
                    return;
                }
                // Posts the current item's id with 0 before moving, taking the item at the same
                // index as the visible page.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(paperViewPager.getCurrentItem()).getId(), 0));
                // On the first page the pager stays put and only a toast is shown.
                if (paperViewPager.getCurrentItem() == 0) {
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() - 1, true);
                }
            }
        });
        /**
         * 下一个题
         */
        nextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(paperViewPager.getCurrentItem()).getId(), 0));
                // The bound is the questions list size, which loadQuestions fills with one row per
                // stored item.
                if (paperViewPager.getCurrentItem() == questions.size() - 1) {
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() + 1, true);
                }
            }
        });

        /**
         * 答题卡弹窗
         */
        answerCardShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a load has set resultId; the popup receives the pager and
                // resultId.
                if (resultId != null){
                    new com.lxj.xpopup.XPopup.Builder(ErrorQuestionExamActivity.this).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true)
                    .asCustom(new AnswerCardInExercisePaperPopup(ErrorQuestionExamActivity.this, paperViewPager, resultId)).show();
                }

            }
        });

        /**
         * 提交试卷
         */
        commitPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty guard as the navigation buttons, so submitting before a load does
                // nothing.
                if (items.isEmpty()) {
                    return;
                }
                // The current question's event is posted first, then commitPaper reads the answers
                // back from the database.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(paperViewPager.getCurrentItem()).getId(), 0));
                commitPaper();
            }
        });

    }

    /**
     * The two branches differ only in the endpoint; both send num "0" with the course set, type
     * and order, and any other paperType sends no request.
     */
    private void loadQuestions() {
        showProgressDialog("正在加载试题...");
        /**
         * 加载题目
         */
        if ("wrongTime".equals(paperType)) {
            OkGo.post("https://www.learning-portal.example/app_v1/exercise/getByCourseSetId")
                    .tag(this)
                    .params("courseSetId", courseSetId)
                    .params("type", type)
                    .params("num", "0")
                    .params("order", order)
                    .execute(new JsonCallback<FrameResponse<WrongQuestionPaper>>() {
                        @Override
                        public void onError(Response<FrameResponse<WrongQuestionPaper>> response) {
                            System.out.println("错误信息:" + response.getException().getMessage());
                            dismissProgressDialog();
                            ToastUtils.showLong("试题加载失败");
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<WrongQuestionPaper>> response) {
                            /**
                             * 题目及试卷信息
                             */
                            WrongQuestionPaper result = response.body().data;
                            /**
                             * 试题
                             */
                            items = result.getItems();
                            resultId = result.getResultId();

                            /**
                             * 存入数据库
                             */
                            database.deleteAll();
                            for (int i = 0; i < items.size(); i++) {
                                ExerciseQuestionEntity entity = new ExerciseQuestionEntity();
                                entity.setQuestionId(items.get(i).getId());
                                // One-based position as text, e.g. the third item gets "3".
                                entity.setQuestionNo("" + (i + 1));
                                // Tagging each row with resultId is what lets
                                // getByTestId(resultId) return exactly this paper's rows.
                                entity.setTestId(resultId);
                                entity.setPaperType(paperType);
                                entity.setType(items.get(i).getType());
                                entity.setAnswer(items.get(i).getAnswer());
                                entity.setStem(items.get(i).getStem());
                                entity.setMetas(items.get(i).getMetas());
                                database.insert(entity);
                            }
                            // Rows are read back from the DAO so each page shows the stored entity
                            // that later carries the user's answer.
                            questions.addAll(database.getByTestId(resultId));

                            adapter.notifyDataSetChanged();
                            dismissProgressDialog();
                        }
                    });
        } else if ("favoriteExam".equals(paperType)) {
            OkGo.post("https://www.learning-portal.example/app_v1/favorite/getListByCourseSetId")
                    .tag(this)
                    .params("courseSetId", courseSetId)
                    .params("type", type)
                    .params("num", "0")
                    .params("order", order)
                    .execute(new JsonCallback<FrameResponse<WrongQuestionPaper>>() {
                        @Override
                        public void onError(Response<FrameResponse<WrongQuestionPaper>> response) {
                            System.out.println("错误信息:" + response.getException().getMessage());
                            dismissProgressDialog();
                            ToastUtils.showLong("试题加载失败");
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<WrongQuestionPaper>> response) {
                            /**
                             * 题目及试卷信息
                             */
                            WrongQuestionPaper result = response.body().data;
                            /**
                             * 试题
                             */
                            items = result.getItems();
                            resultId = result.getResultId();

                            /**
                             * 存入数据库
                             */
                            database.deleteAll();
                            for (int i = 0; i < items.size(); i++) {
                                ExerciseQuestionEntity entity = new ExerciseQuestionEntity();
                                entity.setQuestionId(items.get(i).getId());
                                entity.setQuestionNo("" + (i + 1));
                                entity.setTestId(resultId);
                                entity.setPaperType(paperType);
                                entity.setType(items.get(i).getType());
                                entity.setAnswer(items.get(i).getAnswer());
                                entity.setStem(items.get(i).getStem());
                                entity.setMetas(items.get(i).getMetas());
                                database.insert(entity);
                            }
                            questions.addAll(database.getByTestId(resultId));

                            adapter.notifyDataSetChanged();
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Builds {"resultId": ..., "usedTime": ..., "data": {questionId: [answers...]}}; for example
     * two answered questions q1 = [A] and q2 = [B, C] after 95 seconds give data
     * {"q1":["A"],"q2":["B","C"]} and usedTime 95.
     */
    private void commitPaper() {
        showProgressDialog("正在提交");
        if ("wrongTime".equals(paperType)) {

            // Answers come from the stored rows, so whatever writes userAnswer into the database
            // decides what is sent.
            List<ExerciseQuestionEntity> list = database.getByTestId(resultId);
            JsonObject userAnswerData = new JsonObject();
            for (int i = 0; i < list.size(); i++) {
                List<String> answer = list.get(i).getUserAnswer();
                JsonArray jsonArray = new JsonArray();
                // The first question with a null or empty answer stops the submission: the dialog
                // is dismissed, a toast asks to finish the paper, and no request is sent.
                if (answer != null && answer.size() > 0) {
                    for (int j = 0; j < answer.size(); j++) {
                        jsonArray.add(answer.get(j));
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtils.showLong("请答完试卷再提交");
                    return;
                }
                // Keyed by question id; Gson's JsonObject.add replaces an existing key, so two
                // rows with the same id keep only the later answer list.
                userAnswerData.add(list.get(i).getQuestionId(), jsonArray);
            }

            JsonObject parem = new JsonObject();
            parem.addProperty("resultId", resultId);
            // The counter's value at this moment; the tick keeps running while the request is in
            // flight.
            parem.addProperty("usedTime", usedTime);
            parem.add("data", userAnswerData);
            // JsonObject.toString() produces the JSON text sent as the request body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(parem));

            OkGo.post("https://www.learning-portal.example/app_v1/exercise/finishWrongQuestionExercise")
                    .tag(this)
                    .upRequestBody(body)
                    .execute(new JsonCallback<FrameResponse<Id>>() {
                        @Override
                        public void onError(Response<FrameResponse<Id>> response) {
                            dismissProgressDialog();
                            ToastUtils.showLong(response.getException().getMessage());
                            System.out.println("错误信息 " + "ErrorQuestionExamActivity.commitPaperAnswer" + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<Id>> response) {
                            Id result = response.body().data;
                            /**
                             * answerCardId试卷部分信息
                             */
                            answerCardId = result.getId();
                            dismissProgressDialog();
                            Intent dataAnalystic = new Intent(ErrorQuestionExamActivity.this, PaperStatisticsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseSetId);
                            bundle.putString("courseTitle", courseTitle);
                            bundle.putString("paperType", paperType);
                            /**
                             * taskId 传入 resultId
                             */
                            bundle.putString("taskId", resultId);
                            // The id returned by the server is passed as both testId and
                            // answerCardId.
                            bundle.putString("testId", answerCardId);
                            bundle.putString("answerCardId", answerCardId);
                            dataAnalystic.putExtras(bundle);
                            startActivity(dataAnalystic);
                            // Closing this screen removes it from the back stack and leads to
                            // onDestroy, which clears the stored questions.
                            finish();
                        }
                    });
        } else if ("favoriteExam".equals(paperType)) {

            List<ExerciseQuestionEntity> list = database.getByTestId(resultId);
            JsonObject userAnswerData = new JsonObject();
            for (int i = 0; i < list.size(); i++) {
                List<String> answer = list.get(i).getUserAnswer();
                JsonArray jsonArray = new JsonArray();
                if (answer != null && answer.size() > 0) {
                    for (int j = 0; j < answer.size(); j++) {
                        jsonArray.add(answer.get(j));
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtils.showLong("请答完试卷再提交");
                    return;
                }
                userAnswerData.add(list.get(i).getQuestionId(), jsonArray);
            }

            JsonObject parem = new JsonObject();
            parem.addProperty("resultId", resultId);
            parem.addProperty("usedTime", usedTime);
            parem.add("data", userAnswerData);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(parem));

            OkGo.post("https://www.learning-portal.example/app_v1/favorite/finishExercise")
                    .tag(this)
                    .upRequestBody(body)
                    .execute(new JsonCallback<FrameResponse<Id>>() {
                        @Override
                        public void onError(Response<FrameResponse<Id>> response) {
                            dismissProgressDialog();
                            ToastUtils.showLong(response.getException().getMessage());
                            System.out.println("错误信息 " + "ErrorQuestionExamActivity.commitPaperAnswer" + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<Id>> response) {
                            Id result = response.body().data;
                            /**
                             * answerCardId试卷部分信息
                             */
                            answerCardId = result.getId();
                            dismissProgressDialog();
                            Intent dataAnalystic = new Intent(ErrorQuestionExamActivity.this, PaperStatisticsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseSetId);
                            bundle.putString("courseTitle", courseTitle);
                            bundle.putString("paperType", paperType);
                            /**
                             * taskId 传入 resultId
                             */
                            bundle.putString("taskId", resultId);
                            bundle.putString("testId", answerCardId);
                            bundle.putString("answerCardId", answerCardId);
                            dataAnalystic.putExtras(bundle);
                            startActivity(dataAnalystic);
                            finish();
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_question_exam;
    }

    /**
     * A submit from the answer-card popup takes the same path, including the check that every
     * question has an answer.
     */
    @Subscribe
    public void onUserCommitAnswerCardEvent(CommitAnswerCardEvent event) {
        commitPaper();
    }

    @Subscribe
    public void onUserTaskRecorderEvent(ChangePaperQuestionAnswerEvent event) {
        // Advances one page; ViewPager2 clamps the index to the last item, so on the last page it
        // stays where it is.
        paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() + 1,true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tick so time spent in the background is not counted.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the tick right away, so each resume counts one second immediately and then
        // aligns to second boundaries; onPause removes the chain, so resumes do not stack extra
        // ticks.
        handler.post(tickRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing callbacks again is harmless when onPause already did it.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDestroy() {
        // Empties the question table, so stored rows and answers do not outlive this screen.
        database.deleteAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
