// Stand-in for BGAPhotoPicker 2.x (cn.bingoogolapple:bga-photopicker), which the registry does not serve: shows photos in a 3-column grid and reports taps.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

public class BGANinePhotoLayout extends LinearLayout {
    private static final int SPAN_COUNT = 3;
    private static final int MAX_COLLAPSED_COUNT = 9;

    private final ArrayList<String> photos = new ArrayList<>();
    private Delegate delegate;
    private boolean isExpand;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        /** The "+N" cell of a collapsed grid was tapped. */
        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Shows these photos (urls or file paths); an empty list hides the grid. */
    public void setData(ArrayList<String> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        flushItems();
    }

    public ArrayList<String> getData() {
        return photos;
    }

    /** Whether all photos show, or at most nine with a "+N" cell. Takes effect on flushItems. */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /** Rebuilds the cells from the data. */
    public void flushItems() {
        removeAllViews();
        setVisibility(photos.isEmpty() ? GONE : VISIBLE);
        boolean collapsed = !isExpand && photos.size() > MAX_COLLAPSED_COUNT;
        int shown = collapsed ? MAX_COLLAPSED_COUNT : photos.size();
        int gap = BGAPhotoPickerUtil.dp2px(getContext(), 2);
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            if (i % SPAN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            boolean expandCell = collapsed && i == shown - 1;
            row.addView(newCell(i, expandCell), cellParams(gap));
        }
        // Pads the last row so the columns keep their width.
        for (int i = shown; row != null && i % SPAN_COUNT != 0; i++) {
            View filler = new View(getContext());
            filler.setVisibility(INVISIBLE);
            row.addView(filler, cellParams(gap));
        }
    }

    private LayoutParams cellParams(int gap) {
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(gap, gap, gap, gap);
        return lp;
    }

    private View newCell(final int position, final boolean expandCell) {
        BGAPhotoPickerUtil.SquareLayout cell = new BGAPhotoPickerUtil.SquareLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.parseColor("#EEEEEE"));
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        Glide.with(getContext()).load(photos.get(position)).into(image);
        if (expandCell) {
            TextView more = new TextView(getContext());
            more.setText("+" + (photos.size() - MAX_COLLAPSED_COUNT));
            more.setTextColor(Color.WHITE);
            more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            more.setGravity(Gravity.CENTER);
            more.setBackgroundColor(Color.parseColor("#80000000"));
            cell.addView(more, new FrameLayout.LayoutParams(-1, -1));
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate == null) {
                    return;
                }
                if (expandCell) {
                    delegate.onClickExpand(BGANinePhotoLayout.this, v, position, photos.get(position), photos);
                } else {
                    delegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, photos.get(position), photos);
                }
            }
        });
        return cell;
    }
}
