package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.course.dao.ExerciseQuestionDao;
import app.db.DbHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardExerciseAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer card of a practice paper (random, homework, wrong or favourite questions): the stored
 * questions of testId, in page order. A tap on a number opens that page; 交卷 posts
 * CommitAnswerCardEvent, on which the paper screen submits.
 */
public class AnswerCardInExercisePaperPopup extends BottomPopupView {
    private final ViewPager2 viewPager;
    private final String testId;
    private final ExerciseQuestionDao questionDao = DbHelper.getInstance(GBApp.appContext).getUserDao();

    public AnswerCardInExercisePaperPopup(@NonNull Activity activity, ViewPager2 viewPager, String testId) {
        super(activity);
        this.viewPager = viewPager;
        this.testId = testId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_answer_card;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.answer_card_popup_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        AnswerCardExerciseAdapter adapter = new AnswerCardExerciseAdapter();
        // The pager shows the same rows in the same order, so a cell's position is its page.
        adapter.setList(questionDao.getByTestId(testId));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewPager.setCurrentItem(position, true);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.answer_card_commit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new CommitAnswerCardEvent());
            }
        });
    }
}
