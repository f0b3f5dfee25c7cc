// Stand-in for SuperTextView (com.github.lygttpod:SuperTextView), which the registry does not serve: a settings row with left text, right text, an optional right icon and an optional switch.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Built in code: the library's stv: attributes need its resources, so this row reads only the
 * standard android:text (left text) and android:src (right icon). The switch is added when a
 * switch listener is set, which is how the app's switch rows are set up.
 */
public class SuperTextView extends RelativeLayout {
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.src};

    private final TextView leftView;
    private final TextView rightView;
    private final ImageView rightIconView;
    private final LinearLayout rightGroup;
    private Switch switchView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int margin = dp(10);

        leftView = new TextView(context);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(0xFF373737);
        leftView.setSingleLine(true);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.leftMargin = margin;
        addView(leftView, leftParams);

        rightGroup = new LinearLayout(context);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.rightMargin = margin;
        addView(rightGroup, rightParams);

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(0xFF373737);
        rightView.setSingleLine(true);
        rightGroup.addView(rightView);

        rightIconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = margin;
        rightIconView.setVisibility(GONE);
        rightGroup.addView(rightIconView, iconParams);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence text = array.getText(0);
            if (text != null) {
                leftView.setText(text);
            }
            Drawable icon = array.getDrawable(1);
            if (icon != null) {
                rightIconView.setImageDrawable(icon);
                rightIconView.setVisibility(VISIBLE);
            }
            array.recycle();
        }
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
    }

    public SuperTextView setRightString(CharSequence string) {
        rightView.setText(string);
        return this;
    }

    /** Called when the whole row is tapped. */
    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickListener(SuperTextView.this);
                }
            });
        }
        return this;
    }

    /** Called when the right icon is tapped. */
    public SuperTextView setRightImageViewClickListener(final OnRightImageViewClickListener listener) {
        if (listener == null) {
            rightIconView.setOnClickListener(null);
        } else {
            rightIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickListener(rightIconView);
                }
            });
        }
        return this;
    }

    /** Called when the right switch changes; shows the switch if it is not there yet. */
    public SuperTextView setSwitchCheckedChangeListener(final OnSwitchCheckedChangeListener listener) {
        if (switchView == null) {
            // The switch starts unchecked, and this stub offers no way to set or read its state,
            // while the library provides setSwitchIsChecked and getSwitchIsChecked.
            switchView = new Switch(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(10);
            rightGroup.addView(switchView, params);
        }
        if (listener == null) {
            switchView.setOnCheckedChangeListener(null);
        } else {
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(View view);
    }

    public interface OnRightImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
