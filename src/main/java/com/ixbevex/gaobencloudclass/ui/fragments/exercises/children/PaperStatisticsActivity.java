/*
 * Shows the result of a finished paper. It reads course and paper identifiers from the launching
 * intent, posts the answer card id to a result endpoint chosen by paperType, and turns each
 * returned question into a PaperAnswerAnalysisEntity. Those entities are kept in paperItems,
 * written through the shared DAO and bound to a five-column answer-card grid, while the share of
 * items whose status is "right" is shown as a whole percentage. The list and both counters are
 * fields filled by the network callbacks, and onDestroy empties the DAO's table, so the stored
 * rows last only as long as this screen.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import app.http.JsonCallback;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardAnalysisAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.ExercisePaperResult;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷统计
 */
public class PaperStatisticsActivity extends BaseActivity {
    /**
     * These six identifiers are copied from the intent extras in initViews; answerCardId is the id
     * posted with every result request, and taskId, paperType and testId are passed on to the
     * analysis screen.
     */
    private String courseId;
    private String courseTitle;
    private String taskId;
    private String paperType;
    private String answerCardId;
    private String testId;
    private TextView scoreText;
    private TextView unitText;
    private LinearLayout backButton;
    private TextView doAgainButton;
    private TextView toAnalysisButton;
    private RecyclerView answerCardRecyclerView;
    private AnswerCardAnalysisAdapter answerCardAdapter;
    /**
     * Rebuilt by each successful response and handed to the adapter as its list, so the grid shows
     * exactly what was last inserted through the DAO.
     */
    private List<PaperAnswerAnalysisEntity> paperItems = new ArrayList<>();
    /**
     * Obtained from the DbHelper singleton with the application context when the activity object
     * is constructed, so it is ready before initViews starts a request.
     */
    private PaperAnswerAnalysisDao dataHelper = DbHelper.getInstance(GBApp.appContext).getFileDao();
    /**
     * Both counters are only ever incremented, by the response callbacks; totalCount also supplies
     * each item's QuestionNo, and together they give the displayed percentage.
     */
    private int correctCount = 0;
    private int totalCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_statistics;
    }

    @Override
    public void initViews() {
        super.initViews();
        // paperType and answerCardId must be read here before requestPaperResult runs, because the
        // request branches on the first and sends the second.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseTitle = bundle.getString("courseTitle");
        paperType = bundle.getString("paperType");
        taskId = bundle.getString("taskId");
        testId = bundle.getString("testId");
        answerCardId = bundle.getString("answerCardId");
        backButton = findViewById(R.id.toolbar_back);
        scoreText = findViewById(R.id.paper_score);
        unitText = findViewById(R.id.unit);
        doAgainButton = findViewById(R.id.do_again);
        toAnalysisButton = findViewById(R.id.to_analysis);
        answerCardRecyclerView = findViewById(R.id.answer_card_recyclerView);
        // Five answer-card cells per row; the decoration adds the spacing between cells.
        answerCardRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        answerCardRecyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        // The unit label marks the score figure as an accuracy rate (正确率) rather than points.
        unitText.setText("正确率");
        // 请求试卷结果数据
        requestPaperResult(testId);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the normal back handling and then finish, so the screen closes even if back
                // handling alone would not end it.
                PaperStatisticsActivity.this.onBackPressed();
                PaperStatisticsActivity.this.finish();
            }
        });
        doAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Do again" only closes this screen and returns to whatever lies beneath it; no
                // counters or stored rows are reset here.
                PaperStatisticsActivity.this.finish();
            }
        });
        toAnalysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaperStatisticsActivity.this, PaperAnalysisActivity.class);
                Bundle bundle = new Bundle();
                // taskId travels under the key "targetId", not "taskId", so the next screen must
                // look it up by that name.
                bundle.putString("targetId", taskId);
                bundle.putString("paperType", paperType);
                bundle.putString("testId", testId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears every row in the DAO's table before teardown, so the rows inserted by the
        // callbacks are not left behind for later screens.
        dataHelper.deleteAll();
        super.onDestroy();
    }

    /**
     * 请求试卷结果数据
     */
    private void requestPaperResult(String testId) {
        // Four paperType values are recognised, each picking its own result endpoint; any other
        // value sends no request and the screen stays empty.
        if (paperType.equals("exercise")) {
            // Posts answerCardId as "id" with caching off, so each visit fetches a fresh result;
            // the request is tagged with this activity.
            com.lzy.okgo.OkGo.post("https://www.learning-platform.example/app_v1/exercise/result")
                    .tag(this)
                    .params("id", answerCardId)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new JsonCallback<FrameResponse<ExercisePaperResult>>() {
                        @Override
                        public void onError(Response<FrameResponse<ExercisePaperResult>> response) {
                            // Failures are only logged to standard output; no message reaches the
                            // user and the UI is left as it was.
                            System.out.println("错误信息 PaperViewPagerActivity.getPaperDetails.msg = " + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<ExercisePaperResult>> response) {
                            // The payload is unwrapped from the FrameResponse envelope; its items
                            // list drives everything that follows.
                            ExercisePaperResult bean = response.body().data;
                            paperItems.clear();
                            // Clearing both the list and the table first keeps stored rows limited
                            // to this response's items.
                            dataHelper.deleteAll();
                            List<ExercisePaperResult.ItemsDTO> questionsD = bean.getItems();
                            // Each item becomes one entity; the question's score and the user's
                            // score are both taken from the same result score.
                            for (int i = 0; i < questionsD.size(); i++) {
                                totalCount++;
                                PaperAnswerAnalysisEntity p = new PaperAnswerAnalysisEntity();
                                p.setQuestionId(questionsD.get(i).getResult().getQuestionId());
                                p.setQuestionResultId(questionsD.get(i).getResult().getId());
                                p.setTestId(questionsD.get(i).getResult().getTestId());
                                // QuestionNo comes from the running totalCount and
                                // QuestionNoByType from the loop index; with counters starting at
                                // zero, a three-item response numbers both as 1, 2, 3.
                                p.setQuestionNo(String.valueOf(totalCount));
                                p.setQuestionNoByType(String.valueOf(i + 1));
                                p.setPaperType(paperType);
                                p.setType(questionsD.get(i).getType());
                                p.setStem(questionsD.get(i).getStem());
                                p.setMetas(questionsD.get(i).getMetas());
                                p.setScore(questionsD.get(i).getResult().getScore());
                                p.setAnswer(questionsD.get(i).getAnswer());
                                p.setUserAnswer(questionsD.get(i).getResult().getAnswer());
                                p.setUserScore(questionsD.get(i).getResult().getScore());
                                p.setStatus(questionsD.get(i).getResult().getStatus());
                                p.setAnalysis(questionsD.get(i).getAnalysis());
                                p.setQuestionFavorite(questionsD.get(i).getQuestion_favorite());
                                p.setMediaId(questionsD.get(i).getMediaId());
                                p.setMediaUri(questionsD.get(i).getMediaUri());
                                paperItems.add(p);
                                // Only the status string "right" counts as correct; any other
                                // status adds to the total alone.
                                if (questionsD.get(i).getResult().getStatus().equals("right")) {
                                    correctCount++;
                                }
                            }
                            dataHelper.insertAll(paperItems);
                            // Integer division truncates: 7 right out of 9 gives 700 / 9 = 77 and
                            // shows "77%"; with no items the zero check shows "0%" instead of
                            // dividing by zero, and %% prints the literal percent sign.
                            scoreText.setText(String.format("%d%%", totalCount == 0 ? 0 : correctCount * 100 / totalCount));
                            // A new adapter is built over paperItems and set on the grid before
                            // the refresh call, so the grid reflects the finished list.
                            setupAdapter();
                            answerCardAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (paperType.equals("homework")) {
            // Homework results use the same response shape and mapping as the exercise branch,
            // with their own endpoint.
            com.lzy.okgo.OkGo.post("https://www.learning-platform.example/app_v1/homework/result")
                    .tag(this)
                    .params("id", answerCardId)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new JsonCallback<FrameResponse<ExercisePaperResult>>() {
                        @Override
                        public void onError(Response<FrameResponse<ExercisePaperResult>> response) {
                            System.out.println("错误信息 PaperViewPagerActivity.getPaperDetails.msg = " + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<ExercisePaperResult>> response) {
                            ExercisePaperResult bean = response.body().data;
                            paperItems.clear();
                            // Here the list is cleared, and rows are written through insertAll
                            // after the loop.
                            List<ExercisePaperResult.ItemsDTO> questionsD = bean.getItems();
                            for (int i = 0; i < questionsD.size(); i++) {
                                totalCount++;
                                PaperAnswerAnalysisEntity p = new PaperAnswerAnalysisEntity();
                                p.setQuestionId(questionsD.get(i).getResult().getQuestionId());
                                p.setQuestionResultId(questionsD.get(i).getResult().getId());
                                p.setTestId(questionsD.get(i).getResult().getTestId());
                                p.setQuestionNo(String.valueOf(totalCount));
                                p.setQuestionNoByType(String.valueOf(i + 1));
                                p.setType(questionsD.get(i).getType());
                                p.setPaperType(paperType);
                                p.setStem(questionsD.get(i).getStem());
                                p.setMetas(questionsD.get(i).getMetas());
                                p.setScore(questionsD.get(i).getResult().getScore());
                                p.setAnswer(questionsD.get(i).getAnswer());
                                p.setUserAnswer(questionsD.get(i).getResult().getAnswer());
                                p.setUserScore(questionsD.get(i).getResult().getScore());
                                p.setStatus(questionsD.get(i).getResult().getStatus());
                                p.setAnalysis(questionsD.get(i).getAnalysis());
                                p.setQuestionFavorite(questionsD.get(i).getQuestion_favorite());
                                p.setMediaId(questionsD.get(i).getMediaId());
                                p.setMediaUri(questionsD.get(i).getMediaUri());
                                paperItems.add(p);
                                if (questionsD.get(i).getResult().getStatus().equals("right")) {
                                    correctCount++;
                                }
                            }
                            dataHelper.insertAll(paperItems);
                            scoreText.setText(String.format("%d%%", totalCount == 0 ? 0 : correctCount * 100 / totalCount));
                            setupAdapter();
                            answerCardAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (paperType.equals("wrongTime")) {
            // Results for a wrong-question exercise session come from their own endpoint but map
            // into the same entities.
            com.lzy.okgo.OkGo.post("https://www.learning-platform.example/app_v1/exercise/resultByWrongExercise")
                    .tag(this)
                    .params("id", answerCardId)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new JsonCallback<FrameResponse<ExercisePaperResult>>() {
                        @Override
                        public void onError(Response<FrameResponse<ExercisePaperResult>> response) {
                            System.out.println("错误信息 PaperViewPagerActivity.getPaperDetails.msg = " + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<ExercisePaperResult>> response) {
                            ExercisePaperResult bean = response.body().data;
                            paperItems.clear();
                            dataHelper.deleteAll();
                            List<ExercisePaperResult.ItemsDTO> questionsD = bean.getItems();
                            for (int i = 0; i < questionsD.size(); i++) {
                                totalCount++;
                                PaperAnswerAnalysisEntity p = new PaperAnswerAnalysisEntity();
                                p.setQuestionId(questionsD.get(i).getResult().getQuestionId());
                                p.setQuestionResultId(questionsD.get(i).getResult().getId());
                                // In this branch TestId is set to answerCardId instead of the test
                                // id carried in each item's result.
                                p.setTestId(answerCardId);
                                p.setQuestionNo(String.valueOf(totalCount));
                                p.setQuestionNoByType(String.valueOf(i + 1));
                                p.setPaperType(paperType);
                                p.setType(questionsD.get(i).getType());
                                p.setStem(questionsD.get(i).getStem());
                                p.setMetas(questionsD.get(i).getMetas());
                                p.setScore(questionsD.get(i).getResult().getScore());
                                p.setAnswer(questionsD.get(i).getAnswer());
                                p.setUserAnswer(questionsD.get(i).getResult().getAnswer());
                                p.setUserScore(questionsD.get(i).getResult().getScore());
                                p.setStatus(questionsD.get(i).getResult().getStatus());
                                p.setAnalysis(questionsD.get(i).getAnalysis());
                                p.setQuestionFavorite(questionsD.get(i).getQuestion_favorite());
                                p.setMediaId(questionsD.get(i).getMediaId());
                                p.setMediaUri(questionsD.get(i).getMediaUri());
                                paperItems.add(p);
                                if (questionsD.get(i).getResult().getStatus().equals("right")) {
                                    correctCount++;
                                }
                            }
                            dataHelper.insertAll(paperItems);
                            scoreText.setText(String.format("%d%%", totalCount == 0 ? 0 : correctCount * 100 / totalCount));
                            setupAdapter();
                            answerCardAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (paperType.equals("favoriteExam")) {
            // Favorite-exam results also map into the same entities, again with their own
            // endpoint.
            com.lzy.okgo.OkGo.post("https://www.learning-platform.example/app_v1/favorite/result")
                    .tag(this)
                    .params("id", answerCardId)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new JsonCallback<FrameResponse<ExercisePaperResult>>() {
                        @Override
                        public void onError(Response<FrameResponse<ExercisePaperResult>> response) {
                            System.out.println("错误信息 PaperViewPagerActivity.getPaperDetails.msg = " + response.getException().getMessage());
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<ExercisePaperResult>> response) {
                            ExercisePaperResult bean = response.body().data;
                            paperItems.clear();
                            dataHelper.deleteAll();
                            List<ExercisePaperResult.ItemsDTO> questionsD = bean.getItems();
                            for (int i = 0; i < questionsD.size(); i++) {
                                totalCount++;
                                PaperAnswerAnalysisEntity p = new PaperAnswerAnalysisEntity();
                                p.setQuestionId(questionsD.get(i).getResult().getQuestionId());
                                p.setQuestionResultId(questionsD.get(i).getResult().getId());
                                // As in the wrong-question branch, TestId holds answerCardId
                                // rather than the result's test id.
                                p.setTestId(answerCardId);
                                p.setQuestionNo(String.valueOf(totalCount));
                                p.setQuestionNoByType(String.valueOf(i + 1));
                                p.setPaperType(paperType);
                                p.setType(questionsD.get(i).getType());
                                p.setStem(questionsD.get(i).getStem());
                                p.setMetas(questionsD.get(i).getMetas());
                                p.setScore(questionsD.get(i).getResult().getScore());
                                p.setAnswer(questionsD.get(i).getAnswer());
                                p.setUserAnswer(questionsD.get(i).getResult().getAnswer());
                                p.setUserScore(questionsD.get(i).getResult().getScore());
                                p.setStatus(questionsD.get(i).getResult().getStatus());
                                p.setAnalysis(questionsD.get(i).getAnalysis());
                                p.setQuestionFavorite(questionsD.get(i).getQuestion_favorite());
                                p.setMediaId(questionsD.get(i).getMediaId());
                                p.setMediaUri(questionsD.get(i).getMediaUri());
                                paperItems.add(p);
                                if (questionsD.get(i).getResult().getStatus().equals("right")) {
                                    correctCount++;
                                }
                            }
                            dataHelper.insertAll(paperItems);
                            scoreText.setText(String.format("%d%%", totalCount == 0 ? 0 : correctCount * 100 / totalCount));
                            setupAdapter();
                            answerCardAdapter.notifyDataSetChanged();
                        }
                    });
        }

    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // Each call builds a fresh adapter around the shared paperItems list and replaces whatever
        // adapter the grid had before.
        answerCardAdapter = new AnswerCardAnalysisAdapter();
        answerCardAdapter.setList(paperItems);
        answerCardRecyclerView.setAdapter(answerCardAdapter);
    }
}
