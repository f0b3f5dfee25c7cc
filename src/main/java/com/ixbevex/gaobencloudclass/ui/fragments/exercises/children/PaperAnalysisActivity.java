/*
 * Shows a paper's answer analysis, one question per page, in a ViewPager2. Each page's fragment is
 * chosen by the question's type. initViews reads the paper id, target id and paper type from the
 * intent extras, then loads the questions from the local database. It then wires the paging,
 * feedback, answer-card and favourite buttons. The shared questionList feeds both the adapter and
 * the favourite header. The favourite toggle posts to the server and, on success, updates the
 * entity's favourite flag and the header for the page now shown.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.http.JsonCallback;
import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import com.lxj.xpopup.XPopup;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.ChoiceAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.DetermineAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.EssayAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.FillAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.MaterialAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.NounAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.SingleChoiceAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.UnCertainChoiceAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.view.AnswerCardInAnalysisViewPopup;
import com.ixbevex.gaobencloudclass.ui.view.ExerciseFeedbackViewPopup;

import java.util.ArrayList;
import java.util.List;

public class PaperAnalysisActivity extends BaseActivity {
    //试卷id
    private String paperId;
    /**
     * Taken from the "targetId" extra and sent as the targetId parameter of the favourite request.
     */
    private String targetId;
    /**
     * Taken from the "paperType" extra; it sets isTestPaper and is handed to the feedback popup.
     */
    private String paperType;
    //答案分析列表
    private List<PaperAnswerAnalysisEntity> questionList = new ArrayList<>();
    //数据库操作对象
    private PaperAnswerAnalysisDao questionDao = DbHelper.getInstance(GBApp.appContext).getFileDao();
    /**
     * The five bottom-bar buttons, all bound and given click listeners in initViews.
     */
    private LinearLayout preQuestionButton;
    private LinearLayout nextQuestionButton;
    private LinearLayout feedbackButton;
    private LinearLayout answerCardButton;
    private LinearLayout favourButton;
    //答案分析Viewpager
    private ViewPager2 paperViewPager;
    //答案分析适配器
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Favourite header for the current page: red with "已收藏" when the question's favourite flag is
     * 1, white with "收藏" otherwise.
     */
    private ImageView favorIcon;
    private TextView favorTip;
    //paperType 为 testpaper 时为 true
    private boolean isTestPaper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_analysis;
    }

    /**
     * Order matters here: extras are read and questionList is loaded before the adapter is built,
     * because the adapter keeps a reference to that same list.
     */
    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // The paper id arrives under the "testId" key, not "paperId".
        paperId = bundle.getString("testId");
        targetId = bundle.getString("targetId");
        paperType = bundle.getString("paperType");
        System.out.println("targetId = " + targetId);
        if ("testpaper".equals(paperType)) {
            isTestPaper = true;
        } else {
            isTestPaper = false;
        }
        // Replaces the empty initial list with the rows stored for this paper id; the pager and
        // all button handlers index into this list.
        questionList = questionDao.getByTestId(paperId);
        preQuestionButton = findViewById(R.id.pre_question);
        nextQuestionButton = findViewById(R.id.next_question);
        feedbackButton = findViewById(R.id.feedback);
        answerCardButton = findViewById(R.id.answer_card_analysis);
        favourButton = findViewById(R.id.user_favour);
        paperViewPager = findViewById(R.id.paper_analysis_viewpager);
        favorIcon = findViewById(R.id.favor_icon);
        favorTip = findViewById(R.id.favor_tip);
        pagerAdapter = new QuestionPagerAdapter(PaperAnalysisActivity.this, questionList);
        paperViewPager.setAdapter(pagerAdapter);
        // -1 is ViewPager2's default offscreen limit, so page retention is left to the underlying
        // RecyclerView.
        paperViewPager.setOffscreenPageLimit(-1);
        paperViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Hides the soft keyboard on every scroll callback, so a keyboard opened on one
                // page does not stay over the next.
                PaperAnalysisActivity.this.hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only a flag of exactly 1 counts as favourited; any other value shows the plain
                // state.
                if (questionList.get(position).getQuestionFavorite() == 1) {
                    favorIcon.setColorFilter(getResources().getColor(R.color.red));
                    favorTip.setTextColor(getResources().getColor(R.color.red));
                    favorTip.setText("已收藏");
                } else {
                    favorIcon.setColorFilter(getResources().getColor(R.color.white));
                    favorTip.setTextColor(getResources().getColor(R.color.white));
                    favorTip.setText("收藏");
                }
            }
        });


        preQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first question, so the back button stops there with a toast
                // instead of paging.
                if (paperViewPager.getCurrentItem() == 0) {
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() - 1, true);
                }
            }
        });
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is size - 1; with 10 questions, index 9 shows the toast instead
                // of moving on.
                if (paperViewPager.getCurrentItem() == questionList.size() - 1) {
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() + 1, true);
                }
            }
        });

        //答案反馈
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new feedback popup is built on each click and destroyed when dismissed; it
                // receives the paper id, paper type and the pager itself.
                new XPopup.Builder(PaperAnalysisActivity.this)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ExerciseFeedbackViewPopup(PaperAnalysisActivity.this, paperId, paperType, paperViewPager)).show();
            }
        });

        //答案卡
        answerCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise a fresh answer-card popup per click, given the paper id and the pager.
                new XPopup.Builder(PaperAnalysisActivity.this)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AnswerCardInAnalysisViewPopup(PaperAnalysisActivity.this, paperId, paperViewPager)).show();
            }
        });

        //收藏按钮
        favourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is fixed at click time, so the callback below updates the question
                // that was tapped even if the user swipes away meanwhile.
                PaperAnswerAnalysisEntity itemEntity = questionList.get(paperViewPager.getCurrentItem());
                String action;
                // A flag of 0 sends action "favorite"; any other value sends an empty action,
                // which the request uses for the un-favourite case.
                if (itemEntity.getQuestionFavorite() == 0) {//用户收藏
                    action = "favorite";
                } else {
                    //取消收藏
                    action = "";
                }
                // targetType is always sent as "testpaper", whatever paperType holds; the request
                // is not cached.
                com.lzy.okgo.request.PostRequest url = com.lzy.okgo.OkGo.post("https://www.learning.example/app_v1/testpaper/favoriteQuestion")
                        .tag(this)
                        .params("id", itemEntity.getQuestionId())
                        .params("action", action)
                        .params("targetType", "testpaper")
                        .params("targetId", targetId)
                        .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
                url.execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onSuccess(final com.lzy.okgo.model.Response<FrameResponse<Object>> response) {
                        // The new state is taken from the server's msg text, not from the action
                        // sent. "收藏" sets the flag to 1, and "取消收藏" sets it to 0. Any other
                        // message leaves the entity unchanged.
                        if (response.body().msg.equals("收藏")) {
                            itemEntity.setQuestionFavorite(1);
                            // Reference comparison against the entity at the current page. The
                            // header is repainted only if the user is still on the question that
                            // was toggled, so another page's state is not overwritten.
                            if (questionList.get(paperViewPager.getCurrentItem()) == itemEntity) {
                                favorIcon.setColorFilter(getResources().getColor(R.color.red));
                                favorTip.setTextColor(getResources().getColor(R.color.red));
                                favorTip.setText("已收藏");
                            }
                            com.maning.mndialoglibrary.MToast.makeTextShort(PaperAnalysisActivity.this, "收藏成功", titleBarStyle);
                        } else if (response.body().msg.equals("取消收藏")) {
                            // Clears the local flag so the next tap on this question sends
                            // "favorite" again.
                            itemEntity.setQuestionFavorite(0);
                            if (questionList.get(paperViewPager.getCurrentItem()) == itemEntity) {
                                favorIcon.setColorFilter(getResources().getColor(R.color.white));
                                favorTip.setTextColor(getResources().getColor(R.color.white));
                                favorTip.setText("收藏");
                            }
                            com.maning.mndialoglibrary.MToast.makeTextShort(PaperAnalysisActivity.this, "取消收藏", titleBarStyle);
                        }
                        // Runs after every successful response, including one whose msg matched
                        // neither branch.
                        pagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(final com.lzy.okgo.model.Response<FrameResponse<Object>> response) {
                        // Failures only show the exception message; the entity's flag and the
                        // header stay as they were.
                        ToastUtils.showShort("错误信息" + response.getException().getMessage());
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //答案分析适配器
    public class QuestionPagerAdapter extends FragmentStateAdapter {
        public List<PaperAnswerAnalysisEntity> questions;

        /**
         * Stores the given list by reference, so replacing or changing questionList in the
         * activity also changes what the adapter pages through.
         */
        public QuestionPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<PaperAnswerAnalysisEntity> questions) {
            super(fragmentActivity);
            this.questions = questions;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            // The type string picks the fragment class. Each fragment gets the entity, the total
            // question count and isTestPaper; for example, a "fill" question in a paper of 20
            // becomes FillAnalysisFragment with count 20.
            if (questions.get(position).getType().equals("single_choice")) {
                fragment = SingleChoiceAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("choice")) {
                fragment = ChoiceAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("uncertain_choice")) {
                fragment = UnCertainChoiceAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("determine")) {
                fragment = DetermineAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("fill")) {
                fragment = FillAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("noun")) {
                fragment = NounAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("essay")) {
                fragment = EssayAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            } else if (questions.get(position).getType().equals("material")) {
                fragment = MaterialAnalysisFragment.newInstance(questions.get(position), questions.size(), isTestPaper);
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // One page per question, so the page index and the questionList index always match.
            return questions.size();
        }
    }
}
