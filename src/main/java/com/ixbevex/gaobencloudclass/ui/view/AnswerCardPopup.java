package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The answer cards' frame: question numbers in a 5-column grid, at most 70% of the window high. A
 * tap on a number opens its page in the pager; 交卷, where shown, posts CommitAnswerCardEvent, on
 * which the paper screen submits.
 */
abstract class AnswerCardPopup extends BottomPopupView {
    private final ViewPager2 viewPager;

    AnswerCardPopup(@NonNull Activity activity, ViewPager2 viewPager) {
        super(activity);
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

    /** The pager page of the cell at position, or -1 for a cell that opens none. */
    abstract int pageOf(int position);

    void showCard(BaseQuickAdapter<?, ?> adapter, boolean committable) {
        RecyclerView recyclerView = findViewById(R.id.answer_card_popup_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        adapter.setOnItemClickListener((a, view, position) -> {
            int page = pageOf(position);
            if (page >= 0) {
                viewPager.setCurrentItem(page, true);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        View commit = findViewById(R.id.answer_card_commit);
        commit.setVisibility(committable ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new CommitAnswerCardEvent());
        });
    }
}
