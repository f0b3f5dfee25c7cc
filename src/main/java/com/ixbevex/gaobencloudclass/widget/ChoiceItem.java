/*
 * Builds a horizontal row of a checkbox image and a label in code, and keeps the image and the
 * view's selected state in step through setChecked.
 */
package com.ixbevex.gaobencloudclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One option row of a multiple or uncertain choice question: a checkbox icon and the option text.
 * The checked state is kept in View.isSelected(), which the answer pages read after a tap.
 */
public class ChoiceItem extends LinearLayout {
    private ImageView stateView;
    private TextView titleView;

    public ChoiceItem(Context context) {
        this(context, null);
    }

    public ChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, used as the padding on every side and as the gap between icon and text;
        // at density 2 it is 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(16);
        // Width 0 with weight 1 lets the text take all the width the icon leaves, so long options
        // wrap instead of pushing the icon aside.
        LayoutParams titleLayout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleLayout.leftMargin = padding;
        addView(titleView, titleLayout);

        // Sets the unchecked icon at once; without it the image stays empty until the first
        // setChecked.
        setChecked(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Call this rather than setSelected alone, or the icon and the selected state disagree.
     */
    public void setChecked(boolean checked) {
        stateView.setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        setSelected(checked);
    }
}
