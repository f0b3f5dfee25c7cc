/*
 * Lets a user pick a kind of practice for one course. It reads the course id, title and course-set
 * id from the launching intent, sizes a header image, and wires cards that open either a paper
 * list or a question collection. It then sends one request for the paper types the course offers,
 * which reveals the matching cards. Three more requests fetch wrong, done and favourite question
 * statistics, which fill the counters. The wrong and favourite replies also set flags that gate
 * their cards, so those cards do nothing until a reply with a positive count arrives while this
 * activity is on top.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.QuestionTypeStatistics;
import com.ixbevex.gaobencloudclass.bean.TestPaperStatistics;
import com.ixbevex.gaobencloudclass.bean.TestPaperType;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.List;

public class ExercisesTypeSelectingActivity extends BaseActivity {

    /**
     * Sent with the paper-type request and forwarded to the paper list. Set in initViews from the
     * intent extras.
     */
    private String courseId;
    private String courseTitle;
    /**
     * Key for the three statistics requests, and forwarded to both child screens.
     */
    private String courseSetId;

    private TitleBar titleBar;
    private ImageView examTopImage;
    private CardView errorCollection;
    private CardView favourCollection;
    private TextView errorNumber;
    private TextView doneNumber;
    private TextView exerciseFavorite;

    private int pageIndex = 1;
    /**
     * Last statistics bodies received. The wrong and favourite ones supply the per-type counts
     * that openQuestionCollection passes on.
     */
    private QuestionTypeStatistics doneStatistics;
    private QuestionTypeStatistics wrongStatistics;
    private QuestionTypeStatistics favoriteStatistics;
    private TestPaperStatistics testPaperStatistics;
    /**
     * Only ever set to true, never reset, when a wrong-statistics reply with a count above zero
     * arrives while this activity is on top. It gates the error card.
     */
    private boolean hasWrongQuestions = false;
    private boolean hasFavorites = false;

    /**
     * Each card opens the paper list with a fixed paperType string. loadPaperTypes makes visible
     * those whose type the server returns.
     */
    private CardView virtualPage;
    private CardView randomPage;
    private CardView specialPage;
    private CardView pastPaper;
    private CardView secretTrain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercises_type_selecting;
    }

    /**
     * Fills the id fields that the requests in loadPaperTypes and loadStatistics send, and binds
     * every view those callbacks later update.
     */
    @Override
    public void initViews() {
        super.initViews();
        // The three ids come from the launcher's extras under these keys.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseTitle = bundle.getString("courseTitle");
        courseSetId = bundle.getString("courseSetId");
        titleBar = findViewById(R.id.toolbar);
        examTopImage = findViewById(R.id.exam_top_image);
        errorCollection = findViewById(R.id.error_collection);
        favourCollection = findViewById(R.id.favour_collection);
        errorNumber = findViewById(R.id.error_number);
        doneNumber = findViewById(R.id.done_number);
        exerciseFavorite = findViewById(R.id.exercise_favorite);
        virtualPage = findViewById(R.id.virtual_page);
        randomPage = findViewById(R.id.random_page);
        specialPage = findViewById(R.id.special_page);
        pastPaper = findViewById(R.id.past_paper);
        secretTrain = findViewById(R.id.secret_train);

        // The cast assumes the image sits in a LinearLayout. Height is 0.68 of the screen width,
        // so a 1080-pixel-wide screen gives 734.4, truncated to 734.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) examTopImage.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = (int) (params.width * 0.68);
        examTopImage.setLayoutParams(params);

        titleBar.setTitle(courseTitle);
        // Only the left button does anything; the title and right handlers are empty.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {}
            @Override
            public void onRightClick(View v) {}
            @Override
            public void onLeftClick(View v) {
                ExercisesTypeSelectingActivity.this.onBackPressed();
                ExercisesTypeSelectingActivity.this.finish();
            }
        });
        // These five strings match the type names compared in loadPaperTypes, so a card opens the
        // list for the same type that made it visible.
        virtualPage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openExaminationPaperList("testpaper");
            }
        });
        randomPage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openExaminationPaperList("exercise");
            }
        });
        specialPage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openExaminationPaperList("homework");
            }
        });
        pastPaper.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openExaminationPaperList("pastYears");
            }
        });
        secretTrain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openExaminationPaperList("secretTraining");
            }
        });
        // Taps are ignored until a positive count has arrived. The flag also ensures
        // wrongStatistics is non-null when openQuestionCollection reads it.
        errorCollection.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasWrongQuestions) openQuestionCollection("错题练习", "wrongTime");
            }
        });
        favourCollection.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasFavorites) openQuestionCollection("收藏练习", "favoriteExam");
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both loads run asynchronously, and nothing here waits for them.
        loadPaperTypes();
        loadStatistics();
    }

    /**
     * Three independent requests share the same courseSetId and stored access token. Their replies
     * may arrive in any order, and each touches only its own field, text view and flag.
     */
    private void loadStatistics() {
        OkGo.post("https://api.coursehub.example/app_v1/query/wrongStatistics")
                .tag(this)
                .params("courseSetId", courseSetId)
                .params("token", SPUtils.getInstance().getString("access_token"))
                .execute(new JsonCallback<FrameResponse<QuestionTypeStatistics>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<QuestionTypeStatistics>> response) {
                        // The field is stored even when another activity is on top, but the view
                        // and flag change only when this one is. A null data shows 0.
                        wrongStatistics = response.body().data;
                        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == ExercisesTypeSelectingActivity.this) {
                            if (wrongStatistics != null) errorNumber.setText(String.valueOf(wrongStatistics.getCount()));
                            else errorNumber.setText("0");
                            // A zero count leaves the flag false, so the error card stays inert.
                            if (wrongStatistics != null && wrongStatistics.getCount() > 0) hasWrongQuestions = true;
                        }

                    }
                    // Errors are ignored, leaving the counter text and flag unchanged.
                    @Override
                    public void onError(Response<FrameResponse<QuestionTypeStatistics>> response) {

                    }
                });
        OkGo.post("https://api.coursehub.example/app_v1/query/doneStatistics")
                .tag(this)
                .params("courseSetId", courseSetId)
                .params("token", SPUtils.getInstance().getString("access_token"))
                .execute(new JsonCallback<FrameResponse<QuestionTypeStatistics>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<QuestionTypeStatistics>> response) {
                        // Done statistics only feed the counter; no card depends on them.
                        doneStatistics = response.body().data;
                        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == ExercisesTypeSelectingActivity.this) {
                            if (doneStatistics != null) doneNumber.setText(String.valueOf(doneStatistics.getCount()));
                            else doneNumber.setText("0");
                        }
                    }
                    @Override
                    public void onError(Response<FrameResponse<QuestionTypeStatistics>> response) {

                    }
                });
        OkGo.post("https://api.coursehub.example/app_v1/query/favoriteStatistics")
                .tag(this)
                .params("courseSetId", courseSetId)
                .params("token", SPUtils.getInstance().getString("access_token"))
                .execute(new JsonCallback<FrameResponse<QuestionTypeStatistics>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<QuestionTypeStatistics>> response) {
                        favoriteStatistics = response.body().data;
                        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == ExercisesTypeSelectingActivity.this) {
                            if (favoriteStatistics != null) exerciseFavorite.setText(String.valueOf(favoriteStatistics.getCount()));
                            else exerciseFavorite.setText("0");
                            // As with wrong questions, only a positive count enables the favourite
                            // card.
                            if (favoriteStatistics != null && favoriteStatistics.getCount() > 0) hasFavorites = true;
                        }
                    }
                    @Override
                    public void onError(Response<FrameResponse<QuestionTypeStatistics>> response) {

                    }
                });
    }

    /**
     * For wrongTime or favoriteExam, copies the eight per-type counts from the matching statistics
     * under fixed keys. Any other paperType sends only courseSetId, title and paperType. Callers
     * in this class pass those two values only after the matching flag is set, which guarantees
     * the statistics object is non-null.
     */
    public void openQuestionCollection(String title, String paperType) {
        Intent intent = new Intent(this, QuestionCollectionListActivity.class);
        Bundle bundle = new Bundle();
        if ("wrongTime".equals(paperType)) {
            bundle.putInt("single_choice", wrongStatistics.getSingleChoice());
            bundle.putInt("choice", wrongStatistics.getChoice());
            bundle.putInt("uncertain_choice", wrongStatistics.getUncertainChoice());
            bundle.putInt("fill", wrongStatistics.getFill());
            bundle.putInt("determine", wrongStatistics.getDetermine());
            bundle.putInt("noun", wrongStatistics.getNoun());
            bundle.putInt("essay", wrongStatistics.getEssay());
            bundle.putInt("material", wrongStatistics.getMaterial());
        } else if ("favoriteExam".equals(paperType)) {
            bundle.putInt("single_choice", favoriteStatistics.getSingleChoice());
            bundle.putInt("choice", favoriteStatistics.getChoice());
            bundle.putInt("uncertain_choice", favoriteStatistics.getUncertainChoice());
            bundle.putInt("fill", favoriteStatistics.getFill());
            bundle.putInt("determine", favoriteStatistics.getDetermine());
            bundle.putInt("noun", favoriteStatistics.getNoun());
            bundle.putInt("essay", favoriteStatistics.getEssay());
            bundle.putInt("material", favoriteStatistics.getMaterial());
        }
        bundle.putString("courseSetId", courseSetId);
        bundle.putString("title", title);
        bundle.putString("paperType", paperType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Forwards all three course ids plus the chosen type; no statistics are sent.
     */
    public void openExaminationPaperList(String paperType) {
        Intent intent = new Intent(this, ExaminationPaperListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseTitle", courseTitle);
        bundle.putString("courseSetId", courseSetId);
        bundle.putString("paperType", paperType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends courseId only, without a token, unlike the statistics requests.
     */
    private void loadPaperTypes() {
        OkGo.post("https://api.coursehub.example/app_v1/paper/getPaperType")
                .tag(this)
                .params("courseId", courseId)
                .execute(new JsonCallback<FrameResponse<List<TestPaperType>>>() {

                    @Override
                    public void onSuccess(Response<FrameResponse<List<TestPaperType>>> response) {
                        List<TestPaperType> lists = response.body().data;
                        // Each element is checked against all five names. A type seen twice just
                        // sets VISIBLE again, unknown types match nothing, and an empty list
                        // changes nothing. Cards are never hidden here, so their starting
                        // visibility comes from the layout.
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getType().equals("exercise")) {
                                randomPage.setVisibility(View.VISIBLE);
                            }
                            if (lists.get(i).getType().equals("homework")) {
                                specialPage.setVisibility(View.VISIBLE);
                            }
                            if (lists.get(i).getType().equals("testpaper")) {
                                virtualPage.setVisibility(View.VISIBLE);
                            }
                            if (lists.get(i).getType().equals("pastYears")) {
                                pastPaper.setVisibility(View.VISIBLE);
                            }
                            if (lists.get(i).getType().equals("secretTraining")) {
                                secretTrain.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On error no card is revealed, so only cards visible in the layout can be
                    // tapped.
                    @Override
                    public void onError(Response<FrameResponse<List<TestPaperType>>> response) {

                    }
                });
    }

}
