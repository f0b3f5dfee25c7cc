// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: a bottom popup listing strings; a tap reports the row and closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Builds its title and rows in code inside a ScrollView, added on the first show, unlike XPopup,
 * which inflates its own list layout around a RecyclerView.
 */
public class BottomListPopupView extends BottomPopupView {
    CharSequence title;
    String[] data;
    OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context) {
        super(context);
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data) {
        this.title = title;
        this.data = data;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bottomPopupContainer.addView(buildList(this, title, data, selectListener, false));
    }

    /** Title and rows in a scroll view; shared with CenterListPopupView. */
    static View buildList(final BasePopupView popup, CharSequence title, final String[] data,
                          final OnSelectListener listener, boolean center) {
        Context context = popup.getContext();
        boolean dark = popup.popupInfo != null && popup.popupInfo.isDarkTheme;
        int textColor = dark ? Color.parseColor("#EEEEEE") : Color.parseColor("#333333");
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? Color.parseColor("#2A2A2A") : Color.WHITE);
        float r = 10 * density;
        bg.setCornerRadii(center ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, pad);
            root.addView(titleView);
        }

        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = new TextView(context);
                row.setText(data[i]);
                row.setTextColor(textColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setGravity(Gravity.CENTER);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelect(position, data[position]);
                    }
                    popup.dismiss();
                });
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
