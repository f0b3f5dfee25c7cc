// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker:library), which the registry does not serve: the view that holds one time picker of the range dialog.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {
    private final TimePicker timePicker;

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        timePicker = new TimePicker(context);
        addView(timePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void initialize(int hourOfDay, int minute, boolean is24HourMode) {
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
    }

    /** The hour shown, 0-23. */
    public int getHours() {
        return timePicker.getHour();
    }

    public int getMinutes() {
        return timePicker.getMinute();
    }
}
