// Stand-in for CalendarView (com.haibin:calendarview), which the registry does not serve: a month view with day cells, month switching and a day-select listener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub draws its own month title with previous and next arrows and changes month only through
 * them, while the library's view has no title row and changes month by swiping between pages.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.parseColor("#1AAD19");

    /** First day of the month on show. */
    private final java.util.Calendar shownMonth = java.util.Calendar.getInstance();
    private final Calendar today = new Calendar();
    private Calendar selected;
    private OnCalendarSelectListener calendarSelectListener;
    private final TextView titleView;
    private final LinearLayout daysView;

    /**
     * This stub has no selectable range, so it never calls onCalendarOutOfRange; the library calls
     * it when a day outside its set range is tapped.
     */
    public interface OnCalendarSelectListener {
        /** A day outside the selectable range was tapped. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownMonth.clear();
        shownMonth.set(today.getYear(), today.getMonth() - 1, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView pre = newText("‹", 22);
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        TextView next = newText("›", 22);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        titleView = newText("", 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(pre, new LayoutParams(dp(48), dp(40)));
        header.addView(titleView, new LayoutParams(0, dp(40), 1));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            TextView cell = newText(name, 12);
            cell.setTextColor(Color.GRAY);
            weekRow.addView(cell, new LayoutParams(0, dp(28), 1));
        }
        addView(weekRow);

        daysView = new LinearLayout(context);
        daysView.setOrientation(VERTICAL);
        addView(daysView);
        showMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    private void moveMonth(int delta) {
        shownMonth.add(java.util.Calendar.MONTH, delta);
        showMonth();
    }

    /** Rebuilds the six week rows of the month on show. */
    private void showMonth() {
        int year = shownMonth.get(java.util.Calendar.YEAR);
        int month = shownMonth.get(java.util.Calendar.MONTH) + 1;
        titleView.setText(year + "年" + month + "月");
        daysView.removeAllViews();
        int leading = shownMonth.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = shownMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int column = 0; column < 7; column++) {
                int day = week * 7 + column - leading + 1;
                TextView cell = newText("", 15);
                // Cells before the first and after the last day of the month stay blank here,
                // whereas the library by default fills them with the neighbouring months' days.
                if (day >= 1 && day <= days) {
                    bindDay(cell, year, month, day);
                }
                FrameLayout box = new FrameLayout(getContext());
                box.addView(cell, new FrameLayout.LayoutParams(dp(36), dp(36), Gravity.CENTER));
                row.addView(box, new LayoutParams(0, dp(40), 1));
            }
            daysView.addView(row);
        }
    }

    private void bindDay(TextView cell, int year, int month, int day) {
        final Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        cell.setText(String.valueOf(day));
        if (sameDay(calendar, selected)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(SELECTED_COLOR);
            cell.setBackground(circle);
            cell.setTextColor(Color.WHITE);
        } else if (sameDay(calendar, today)) {
            cell.setTextColor(SELECTED_COLOR);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = calendar;
                showMonth();
                if (calendarSelectListener != null) {
                    calendarSelectListener.onCalendarSelect(calendar, true);
                }
            }
        });
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return b != null && a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }

    private TextView newText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
