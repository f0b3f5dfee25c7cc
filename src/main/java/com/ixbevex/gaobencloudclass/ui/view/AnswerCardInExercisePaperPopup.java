package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.db.DbHelper;

import com.ixbevex.gaobencloudclass.adapter.AnswerCardExerciseAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;

/**
 * Answer card of a practice paper (random, homework, wrong or favourite questions): the stored
 * questions of testId, in page order. A tap on a number opens that page; 交卷 posts
 * CommitAnswerCardEvent, on which the paper screen submits.
 */
public class AnswerCardInExercisePaperPopup extends AnswerCardPopup {
    private final String testId;

    public AnswerCardInExercisePaperPopup(@NonNull Activity activity, ViewPager2 viewPager, String testId) {
        super(activity, viewPager);
        this.testId = testId;
    }

    /** The pager shows the same rows in the same order, so a cell's position is its page. */
    @Override
    int pageOf(int position) {
        return position;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AnswerCardExerciseAdapter adapter = new AnswerCardExerciseAdapter();
        adapter.setList(DbHelper.getInstance(GBApp.appContext).getUserDao().getByTestId(testId));
        showCard(adapter, true);
    }
}
