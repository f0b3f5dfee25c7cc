/*
 * Builds the footer in code instead of inflating XML: getRootView stacks four full-size children
 * in one FrameLayout, and each getter returns one of them by child index. The index constants both
 * place each child and find it again, so adding, removing or reordering a state must change the
 * constants and the addView calls together.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The footer the lists' load-more module shows under the last row: one child per state, of which
 * the module keeps only the current one visible. Tapping the complete or fail text loads the next
 * page.
 */
public class LoadMoreView extends BaseLoadMoreView {
    /**
     * The indices are dense from 0 to 3 and match the order the children are added.
     */
    private static final int LOADING = 0;
    private static final int COMPLETE = 1;
    private static final int END = 2;
    private static final int FAIL = 3;

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // RecyclerView.LayoutParams because the root is a list item; height 48dp, e.g. 144px at
        // density 3.0.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        // The (int) cast truncates: at density 2.625, 20dp gives 52.5, so 52px.
        int size = (int) (20 * density);
        loading.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = stateText(context, "加载中…");
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);

        // Children are added in index order, so each index equals the child count at that moment
        // and is valid.
        root.addView(loading, LOADING, stateParams());
        root.addView(stateText(context, "点击加载更多"), COMPLETE, stateParams());
        root.addView(stateText(context, "没有更多了"), END, stateParams());
        root.addView(stateText(context, "加载失败，点击重试"), FAIL, stateParams());
        return root;
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder holder) {
        // The cast holds because getRootView always returns a FrameLayout.
        return ((ViewGroup) holder.itemView).getChildAt(LOADING);
    }

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(COMPLETE);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(END);
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(FAIL);
    }

    private static TextView stateText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static FrameLayout.LayoutParams stateParams() {
        // Every state fills the root and is centred, so the children overlap and only the one left
        // visible shows.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }
}
