package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.db.DbHelper;

import com.ixbevex.gaobencloudclass.adapter.AnswerCardAnalysisAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;

/**
 * Answer card of an analysis: the stored results of testId, in page order, coloured by result. A
 * tap on a number opens that question's analysis page. Nothing is answered here, so there is no
 * 交卷.
 */
public class AnswerCardInAnalysisViewPopup extends AnswerCardPopup {
    private final String testId;

    public AnswerCardInAnalysisViewPopup(@NonNull Activity activity, String testId, ViewPager2 viewPager) {
        super(activity, viewPager);
        this.testId = testId;
    }

    /** The analysis pager shows the same rows in the same order, so a cell's position is its page. */
    @Override
    int pageOf(int position) {
        return position;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AnswerCardAnalysisAdapter adapter = new AnswerCardAnalysisAdapter();
        adapter.setList(DbHelper.getInstance(GBApp.appContext).getFileDao().getByTestId(testId));
        showCard(adapter, false);
    }
}
