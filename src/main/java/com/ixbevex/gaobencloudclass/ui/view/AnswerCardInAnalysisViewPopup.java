package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.course.dao.PaperAnswerAnalysisDao;
import app.db.DbHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardAnalysisAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Answer card of an analysis: the stored results of testId, in page order, coloured by result. A
 * tap on a number opens that question's analysis page. Nothing is answered here, so there is no
 * 交卷.
 */
public class AnswerCardInAnalysisViewPopup extends BottomPopupView {
    private final String testId;
    private final ViewPager2 viewPager;
    private final PaperAnswerAnalysisDao analysisDao = DbHelper.getInstance(GBApp.appContext).getFileDao();

    public AnswerCardInAnalysisViewPopup(@NonNull Activity activity, String testId, ViewPager2 viewPager) {
        super(activity);
        this.testId = testId;
        this.viewPager = viewPager;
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
        findViewById(R.id.answer_card_commit).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.answer_card_popup_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        AnswerCardAnalysisAdapter adapter = new AnswerCardAnalysisAdapter();
        // The analysis pager shows the same rows in the same order, so a cell's position is its
        // page.
        adapter.setList(analysisDao.getByTestId(testId));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewPager.setCurrentItem(position, true);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
