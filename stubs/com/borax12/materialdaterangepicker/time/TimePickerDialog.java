// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker:library), which the registry does not serve: a dialog with start and end time pickers in two tabs.
package com.borax12.materialdaterangepicker.time;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimePickerDialog extends DialogFragment {
    private static final int ACCENT = Color.parseColor("#009688");

    private OnTimeSetListener callback;
    private int initialHour, initialMinute;
    private boolean is24HourMode;
    private String startTitle = "开始";
    private String endTitle = "结束";
    private RadialPickerLayout startPicker, endPicker;
    private TextView startTab, endTab;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    public TimePickerDialog() {
    }

    /** Both pickers start at hourOfDay:minute. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.initialHour = hourOfDay;
        dialog.initialMinute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /** Labels of the start and end tabs; an empty label keeps the default one. */
    public void setTabIndicators(String startTitle, String endTitle) {
        if (startTitle != null && !startTitle.isEmpty()) {
            this.startTitle = startTitle;
        }
        if (endTitle != null && !endTitle.isEmpty()) {
            this.endTitle = endTitle;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabs = new LinearLayout(getActivity());
        startTab = newText(startTitle);
        endTab = newText(endTitle);
        tabs.addView(startTab, new LinearLayout.LayoutParams(0, dp(48), 1));
        tabs.addView(endTab, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(tabs);

        FrameLayout pages = new FrameLayout(getActivity());
        startPicker = new RadialPickerLayout(getActivity(), null);
        startPicker.initialize(initialHour, initialMinute, is24HourMode);
        endPicker = new RadialPickerLayout(getActivity(), null);
        endPicker.initialize(initialHour, initialMinute, is24HourMode);
        pages.addView(startPicker);
        pages.addView(endPicker);
        root.addView(pages);
        startTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        endTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        showTab(true);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setGravity(Gravity.END);
        TextView cancel = newText("取消");
        cancel.setTextColor(ACCENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = newText("确定");
        ok.setTextColor(ACCENT);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTimeSet(startPicker, startPicker.getHours(), startPicker.getMinutes(),
                            endPicker.getHours(), endPicker.getMinutes());
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(dp(80), dp(48)));
        buttons.addView(ok, new LinearLayout.LayoutParams(dp(80), dp(48)));
        root.addView(buttons);
        return root;
    }

    private void showTab(boolean start) {
        startPicker.setVisibility(start ? View.VISIBLE : View.GONE);
        endPicker.setVisibility(start ? View.GONE : View.VISIBLE);
        startTab.setTextColor(start ? ACCENT : Color.GRAY);
        endTab.setTextColor(start ? Color.GRAY : ACCENT);
        startTab.setTypeface(start ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        endTab.setTypeface(start ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }

    private TextView newText(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
