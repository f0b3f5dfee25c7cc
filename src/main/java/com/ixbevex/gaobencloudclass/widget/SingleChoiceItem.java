package com.ixbevex.gaobencloudclass.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevex.gaobencloudclass.R;

/**
 * One option row of a single-choice or true/false question: a radio icon and the option text.
 * The checked state is kept in View.isSelected(), which the answer pages read after a tap.
 */
public class SingleChoiceItem extends LinearLayout {
    private ImageView stateView;
    private TextView titleView;

    public SingleChoiceItem(Context context) {
        this(context, null);
    }

    public SingleChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Layouts give the option text as android:text (e.g. "A. 错误" / "B. 正确").
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = typedArray.getText(0);
            typedArray.recycle();
            if (title != null) {
                setTitle(title);
            }
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(16);
        LayoutParams titleLayout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleLayout.leftMargin = padding;
        addView(titleView, titleLayout);

        setChecked(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setChecked(boolean checked) {
        stateView.setImageResource(checked ? R.drawable.ic_baseline_check_circle_24 : R.drawable.ic_baseline_radio_button_unchecked_24);
        setSelected(checked);
    }
}
