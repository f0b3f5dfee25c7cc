// Stand-in for TitleBar (com.hjq:titlebar), which the registry does not serve: the title bar view.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.initializer.BaseBarInitializer;
import com.hjq.bar.initializer.LightBarInitializer;

/**
 * A back icon on the left (from the default initializer's getBackIcon), a centred title and an
 * optional right text. Built in code: app: attributes are not read, the title comes from
 * setTitle or, as in the library, from the hosting activity's own label.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static BaseBarInitializer defaultInitializer = new LightBarInitializer();

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF222222);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);

        leftView = new TextView(context);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(0xFF666666);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad, pad, pad, pad);
        // The LightBarInitializer of this stub returns no back icon. Unless another initializer is
        // set first, the left view shows nothing; the library's light style supplies a dark back
        // arrow.
        setLeftIcon(defaultInitializer == null ? null : defaultInitializer.getBackIcon(context));

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(0xFF666666);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(pad, pad, pad, pad);

        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        CharSequence label = activityLabel(context);
        if (label != null) {
            titleView.setText(label);
        }
    }

    /** The default style every TitleBar created afterwards takes its back icon from. */
    public static void setDefaultInitializer(BaseBarInitializer initializer) {
        defaultInitializer = initializer;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        return this;
    }

    public TitleBar setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    /** Tints the left (back) icon with the given colour. */
    public TitleBar setLeftTint(int color) {
        Drawable icon = leftView.getCompoundDrawables()[0];
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            leftView.invalidate();
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(view);
        } else if (view == titleView) {
            listener.onTitleClick(view);
        } else if (view == rightView) {
            listener.onRightClick(view);
        }
    }

    private void setLeftIcon(Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        leftView.setCompoundDrawables(icon, null, null, null);
    }

    // The activity's android:label, unless it is only the app's name.
    private static CharSequence activityLabel(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        CharSequence label = ((Activity) context).getTitle();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence appName = info == null ? null : info.loadLabel(context.getPackageManager());
        if (TextUtils.isEmpty(label) || (appName != null && label.toString().equals(appName.toString()))) {
            return null;
        }
        return label;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
