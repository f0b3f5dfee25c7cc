/*
 * Binds exam-paper rows: each row gets the paper title and a progress bar that shows how many of
 * its questions were answered right, out of all the questions counted in its statistics. convert
 * does all the work. It first checks that the activity holding the adapter is in front. It then
 * sizes the bar from the screen width and fills the bar and label from the item's statistics list.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.PageListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PageListAdapter extends BaseQuickAdapter<PageListItem, BaseViewHolder> implements LoadMoreModule, OnItemClickListener {
    /**
     * Compared with the top activity in convert. Rows are bound only while this context is the
     * activity in front.
     */
    private Context context;

    public PageListAdapter(Context context) {
        super(R.layout.examination_pager_list_item);
        this.context = context;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, PageListItem pageListItem) {
        // When any other activity is on top, nothing below runs and the row keeps whatever it last
        // showed.
        if (ActivityUtils.getTopActivity() != context) return;
        // The bar is resized on every bind to 30% of the screen width, for example 324 px on a
        // 1080 px wide screen. The cast requires the bar's parent to be a ConstraintLayout.
        ViewGroup.MarginLayoutParams params2 = (ConstraintLayout.LayoutParams) holder.getView(R.id.progress_bar).getLayoutParams();
        params2.width = (int) (ScreenUtils.getScreenWidth() * 0.3);
        holder.getView(R.id.progress_bar).setLayoutParams(params2);
        holder.setText(R.id.paper_name, pageListItem.getTitle());
        // With no statistics, the label is hidden and the bar is shown empty on a 0 to 100 scale.
        // The empty-list case below does the same.
        if (pageListItem.getStatistics() == null) {
            holder.getView(R.id.done_percent).setVisibility(View.INVISIBLE);
            ProgressBar progressBar = holder.getView(R.id.progress_bar);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        } else {
            List<PageListItem.StatisticsDTO> statistics = pageListItem.getStatistics();
            if (statistics == null || statistics.size() == 0) {
                holder.getView(R.id.done_percent).setVisibility(View.INVISIBLE);
                ProgressBar progressBar = holder.getView(R.id.progress_bar);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            } else {
                holder.getView(R.id.done_percent).setVisibility(View.VISIBLE);
                // Each entry's count is added to the total, but only entries whose status is
                // "right" add to the right count. For example, a "right" entry with count 3 and a
                // "wrong" entry with count 2 give 3 of 5. Counts are read with Integer.parseInt,
                // so a count that is not a decimal integer throws NumberFormatException.
                int totalQuestion = 0;
                int hadDone = 0;
                for (PageListItem.StatisticsDTO statisticsDTO : pageListItem.getStatistics()) {
                    totalQuestion += Integer.parseInt(statisticsDTO.getCount());
                    if (statisticsDTO.getStatus().equals("right")) {
                        hadDone += Integer.parseInt(statisticsDTO.getCount());
                    }
                }

                ((ProgressBar) holder.getView(R.id.progress_bar)).setMax(totalQuestion);
                ((ProgressBar) holder.getView(R.id.progress_bar)).setProgress(hadDone);
                holder.setText(R.id.done_percent, String.format("答对/答题:%d/%d", hadDone, totalQuestion));
            }
        }
    }
}
