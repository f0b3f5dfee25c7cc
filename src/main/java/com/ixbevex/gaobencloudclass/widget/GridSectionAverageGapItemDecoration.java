package com.ixbevex.gaobencloudclass.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a GridLayoutManager list evenly. Items that fill a whole row (the section
 * headers of a sectioned adapter) split the list into sections and get no offsets. Within a
 * section, cells are gapHorizontal apart side by side and gapVertical apart row to row, and the
 * section is padded by sectionEdgeHPadding left and right and sectionEdgeVPadding above its first
 * row and below its last. All sizes are in dp.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        int itemCount = state.getItemCount();
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }

        // The section runs between the nearest full-row items before and after this cell.
        int sectionStart = position;
        while (sectionStart > 0 && lookup.getSpanSize(sectionStart - 1) < spanCount) {
            sectionStart--;
        }
        int sectionEnd = position;
        while (sectionEnd + 1 < itemCount && lookup.getSpanSize(sectionEnd + 1) < spanCount) {
            sectionEnd++;
        }
        int row = lookup.getSpanGroupIndex(position, spanCount) - lookup.getSpanGroupIndex(sectionStart, spanCount);
        int lastRow = lookup.getSpanGroupIndex(sectionEnd, spanCount) - lookup.getSpanGroupIndex(sectionStart, spanCount);
        int column = lookup.getSpanIndex(position, spanCount);

        float density = parent.getResources().getDisplayMetrics().density;
        float gapH = gapHorizontalDp * density;
        float gapV = gapVerticalDp * density;
        float edgeH = sectionEdgeHPaddingDp * density;
        float edgeV = sectionEdgeVPaddingDp * density;

        // Every column gives up the same width: the two edges and the gaps between the columns,
        // shared out evenly, so all cells keep the same width.
        float eachWidth = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        float left = edgeH + column * (gapH - eachWidth);
        float right = eachWidth - left;

        outRect.left = Math.round(left);
        outRect.right = Math.round(right);
        outRect.top = Math.round(row == 0 ? edgeV : gapV);
        outRect.bottom = Math.round(row == lastRow ? edgeV : 0);
    }
}
