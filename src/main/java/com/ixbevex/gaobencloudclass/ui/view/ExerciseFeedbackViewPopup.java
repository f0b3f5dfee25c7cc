package com.ixbevex.gaobencloudclass.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardAnalysisAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.ExerciseFeedbackTypeItem;
import com.ixbevex.gaobencloudclass.bean.QuestionPosition;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.lxj.xpopup.core.BottomPopupView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFeedbackViewPopup extends BottomPopupView {
    public MToastConfig toastStyle = new MToastConfig.Builder()
            .setGravity(MToastConfig.MToastGravity.CENTRE)
            .setTextColor(Color.DKGRAY)
            .setBackgroundColor(Color.LTGRAY)
            .setBackgroundCornerRadius(10)
            .setTextSize(13)
            .setImgWidthAndHeight(40,40)
            .setPadding(20,20,20,20)
            .build();

    private ImageButton closeButton;
    private FlowLayout typeFlowLayout;
    private EditText contentEditText;
    private TextView commitButton;
    private TextView secondCommitButton;
    private Context hostContext;
    private List<ExerciseFeedbackTypeItem> feedbackTypes = new ArrayList<>();
    private String paperType;
    private String testId;
    private ViewPager2 viewPager;
    private AnswerCardAnalysisAdapter answerCardAdapter;
    private String selectedType;
    private String positionInfo;

    // 当前试卷的题目
    private List<PaperAnswerAnalysisEntity> questions = new ArrayList<>();

    private PaperAnswerAnalysisDao questionStore = DbHelper.getInstance(GBApp.appContext).getFileDao();

    public ExerciseFeedbackViewPopup(@NonNull Context context, String testId,
                                     String paperType, ViewPager2 viewPager) {
        super(context);
        this.hostContext = context;
        this.testId = testId;
        this.paperType = paperType;
        this.viewPager = viewPager;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.exercise_feedback_popup_layout;
    }

    @Override
    public int getMaxHeight() {
        return (int) (com.lxj.xpopup.util.XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        closeButton = (ImageButton) findViewById(R.id.close_feedback_popup);
        typeFlowLayout = (FlowLayout) findViewById(R.id.feedback_type_flow);
        contentEditText = (EditText) findViewById(R.id.feedback_et_content);
        commitButton = (TextView) findViewById(R.id.commit_feedback);
        secondCommitButton = (TextView) findViewById(R.id.commit2_feedback);
        questions = questionStore.getByTestId(testId);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseFeedbackViewPopup.this.dismiss();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() - count + after >= 250) {
                    MToast.makeTextShort(contextOf(ExerciseFeedbackViewPopup.this), "一次最多提交250个字的反馈信息", toastStyle);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged");
            }
        });

        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedType(ExerciseFeedbackViewPopup.this) == null) {
                    ToastUtils.showLong("请选择要反馈的错误类型");
                    return;
                }
                String content = contentEditText.getText().toString().trim();
                if (content == null || content.length() < 2) {
                    ToastUtils.showLong("请正确输入你要反馈的内容");
                    return;
                }
                String title = Html.fromHtml(questionStore.getByTestId(testId).get(viewPager.getCurrentItem()).getStem()).toString();
                String cont = String.format("错误类型:%s\\n具体原因:%s\\n题目标题:%s\\n题目位置:%s",
                        getSelectedType(ExerciseFeedbackViewPopup.this),
                        content,
                        title,
                        getPositionInfo(ExerciseFeedbackViewPopup.this) == null ? "" : getPositionInfo(ExerciseFeedbackViewPopup.this)
                );
                OkGo.<FrameResponse<Object>>post("https://www.lessons.example/app_v1/feedback/addFeedback").tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("type", "内容功能意见")
                        .params("goods", "题库")
                        .params("content", cont)
                        .execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<Object>> response) {

                    }

                    @Override
                    public void onError(Response<FrameResponse<Object>> response) {
                        String message = response.getException().getMessage();
                        if (message == null) message = String.valueOf(response.getException());
                        String[] validator = message.split(":");
                        if (validator.length > 1) {
                            ToastUtils.showShort(validator[1]);
                        } else {
                            ToastUtils.showShort(response.getException().getMessage());
                        }
                    }
                });

                ExerciseFeedbackViewPopup.this.dismiss();
                ToastUtils.showLong("认真学习的才能发现问题，感谢你的反馈");
            }
        });

        getTags();
        getQuestionPosition();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        questions.clear();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    // 添加标签
    private void addTypeTags() {
        // 清除所有 tag
        typeFlowLayout.removeAllViews();
        for (int i=0; i<feedbackTypes.size(); i++) {
            ExerciseFeedbackTypeItem exerciseFeedback = feedbackTypes.get(i);
            exerciseFeedback.setIsSelected(false);
            if (exerciseFeedback.getName() == null || "".equals(exerciseFeedback.getName())) continue;

            final TextView textView = new TextView(hostContext);
            textView.setText(exerciseFeedback.getName());
            textView.setPadding(20,5,20,5);
            textView.setTextColor(getResources().getColor(R.color.colorSubTitle));
            textView.setTag(i);
            textView.setBackgroundResource(R.drawable.unselect_exercise_feedback_bg);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消其他选择
                    for (int i=0; i<feedbackTypes.size(); i++) {
                        TextView curTextView = typeFlowLayout.findViewWithTag(i);
                        feedbackTypes.get(i).setIsSelected(false);
                        // 名称为空的类型没有对应的标签
                        if (curTextView == null) continue;
                        curTextView.setBackgroundResource(R.drawable.unselect_exercise_feedback_bg);
                        curTextView.setTextColor(getResources().getColor(R.color.colorSubTitle));
                    }

                    setSelectedType(ExerciseFeedbackViewPopup.this, feedbackTypes.get((Integer) v.getTag()).getName());
                    feedbackTypes.get((Integer) v.getTag()).setIsSelected(true);

                    textView.setTextColor(getResources().getColor(R.color.black_gray));
                    textView.setBackgroundResource(R.drawable.select_exercise_feedback_bg);
                }
            });

            typeFlowLayout.addView(textView);
        }
    }

    // 获取题目所在位置
    private void getQuestionPosition() {
        if ("wrongTime".equals(paperType) || "favoriteExam".equals(paperType)) {
            String questionid = questionStore.getByTestId(testId).get(viewPager.getCurrentItem()).getQuestionId();
            OkGo.<FrameResponse<QuestionPosition>>post("https://www.lessons.example/app_v1/query/testidCourseInfo").tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("questionid", questionid)
                    .execute(new JsonCallback<FrameResponse<QuestionPosition>>() {
                        @Override
                        public void onSuccess(Response<FrameResponse<QuestionPosition>> response) {
                            setPositionInfo(ExerciseFeedbackViewPopup.this, response.body().data.getInfo());
                        }

                        @Override
                        public void onError(Response<FrameResponse<QuestionPosition>> response) {
                            String message = response.getException().getMessage();
                            if (message == null) message = String.valueOf(response.getException());
                            String[] validator = message.split(":");
                            if (validator.length > 1) {
                                ToastUtils.showShort(validator[1]);
                            } else {
                                ToastUtils.showShort(response.getException().getMessage());
                            }
                        }
                    });
        } else {
            String idcourse = questionStore.getByTestId(testId).get(viewPager.getCurrentItem()).getQuestionResultId();
            OkGo.<FrameResponse<QuestionPosition>>post("https://www.lessons.example/app_v1/me/testidCourse").tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("id", idcourse)
                    .execute(new JsonCallback<FrameResponse<QuestionPosition>>() {
                        @Override
                        public void onSuccess(Response<FrameResponse<QuestionPosition>> response) {
                            setPositionInfo(ExerciseFeedbackViewPopup.this, response.body().data.getInfo());
                        }

                        @Override
                        public void onError(Response<FrameResponse<QuestionPosition>> response) {
                            String message = response.getException().getMessage();
                            if (message == null) message = String.valueOf(response.getException());
                            String[] validator = message.split(":");
                            if (validator.length > 1) {
                                ToastUtils.showShort(validator[1]);
                            } else {
                                ToastUtils.showShort(response.getException().getMessage());
                            }
                        }
                    });
        }
    }

    // 获取类型标签
    private void getTags() {
        OkGo.<FrameResponse<List<ExerciseFeedbackTypeItem>>>post("https://www.lessons.example/app_v1/dictionaries/listView").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", "feedback")
                .execute(new JsonCallback<FrameResponse<List<ExerciseFeedbackTypeItem>>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        List<ExerciseFeedbackTypeItem> exerciseFeedbackTypeItems = response.body().data.get(0).getChildren()
                                .get(0).getChildren();
                        setFeedbackTypes(ExerciseFeedbackViewPopup.this, exerciseFeedbackTypeItems.get(1).getChildren());
                        renderTypeTags(ExerciseFeedbackViewPopup.this);
                    }

                    @Override
                    public void onError(Response<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        String message = response.getException().getMessage();
                        if (message == null) message = String.valueOf(response.getException());
                        String[] validator = message.split(":");
                        if (validator.length > 1) {
                            ToastUtils.showShort(validator[1]);
                        } else {
                            ToastUtils.showShort(response.getException().getMessage());
                        }
                    }
                });
    }

    public static Context contextOf(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.hostContext;
    }

    public static String getSelectedType(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.selectedType;
    }

    public static String setSelectedType(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup, String selectedType) {
        exerciseFeedbackViewPopup.selectedType = selectedType;
        return selectedType;
    }

    public static EditText getContentEditText(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.contentEditText;
    }

    public static ViewPager2 getViewPager(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.viewPager;
    }

    public static String getTestId(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.testId;
    }

    public static PaperAnswerAnalysisDao getQuestionStore(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.questionStore;
    }

    public static String getPositionInfo(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.positionInfo;
    }

    public static String setPositionInfo(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup, String info) {
        exerciseFeedbackViewPopup.positionInfo = info;
        return info;
    }

    public static List getFeedbackTypes(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.feedbackTypes;
    }

    public static List setFeedbackTypes(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup, List feedbackTypes) {
        exerciseFeedbackViewPopup.feedbackTypes = feedbackTypes;
        return feedbackTypes;
    }

    public static void renderTypeTags(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        exerciseFeedbackViewPopup.addTypeTags();
    }

    public static FlowLayout getTypeFlowLayout(ExerciseFeedbackViewPopup exerciseFeedbackViewPopup) {
        return exerciseFeedbackViewPopup.typeFlowLayout;
    }
}
