/*
 * Reminder settings screen: it reads a title from the launching intent's extras, shows it in the
 * title bar, and wires up four switch or text rows. Turning the add-reminder switch on shows the
 * time and repeat rows, and turning it off takes them out of the layout. Tapping the time row or
 * its right icon opens a 24-hour time picker set to the current clock, and the chosen time comes
 * back to this activity through onTimeSet, which writes it into the time row. Tapping the repeat
 * row or its icon opens a separate repeat-settings screen and passes it its own title extra.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.hjq.bar.OnTitleBarListener;

import com.allen.library.SuperTextView;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.Calendar;

/**
 * The activity itself is the picker's listener, so every dialog created below reports the chosen
 * time back to this same instance.
 */
public class ShowCircleSettingActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {

    private String title;
    private TitleBar titleBar;
    private SuperTextView addShowTip, showTipTime, showTipRepeat, likeWxTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_circle_setting;
    }

    @Override
    public void initViews() {
        super.initViews();

        // The launching intent must carry a "title" string extra, and the title bar shows it
        // unchanged.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        titleBar = findViewById(R.id.toolbar);
        addShowTip = this.findViewById(R.id.add_show_tip);
        showTipTime = this.findViewById(R.id.show_tip_time);
        showTipRepeat = this.findViewById(R.id.show_tip_repeat);
        likeWxTip = this.findViewById(R.id.like_wx_tip);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        addShowTip.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GONE, not INVISIBLE, so hidden rows give up their space and the rows below move
                // up.
                if(isChecked){
                    showTipTime.setVisibility(View.VISIBLE);
                    showTipRepeat.setVisibility(View.VISIBLE);
                }
                else {
                    showTipTime.setVisibility(View.GONE);
                    showTipRepeat.setVisibility(View.GONE);
                }
            }
        });

        showTipTime.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(View view) {
                // A new Calendar is taken on each tap, so the picker opens at the time of the tap
                // and not at the time the screen was created.
                final Calendar cal = Calendar.getInstance();

                TimePickerDialog dpd = TimePickerDialog.newInstance(
                        ShowCircleSettingActivity.this,
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        true
                );
                dpd.setTabIndicators("", "");
                dpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // The right icon opens the same picker as a tap on the row, so either route ends in
        // onTimeSet.
        showTipTime.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
            @Override
            public void onClickListener(ImageView imageView) {
                final Calendar cal = Calendar.getInstance();

                TimePickerDialog dpd = TimePickerDialog.newInstance(
                        ShowCircleSettingActivity.this,
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        true
                );
                dpd.setTabIndicators("", "");
                dpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        showTipRepeat.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(View view) {
                // Opens the repeat-settings screen and passes the title that screen reads from its
                // extras.
                Intent intent = new Intent(ShowCircleSettingActivity.this,ShowRecycleTipSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "循环提醒");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Same navigation as a tap on the row, so the icon and the text behave alike.
        showTipRepeat.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
            @Override
            public void onClickListener(ImageView imageView) {
                Intent intent = new Intent(ShowCircleSettingActivity.this,ShowRecycleTipSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "循环提醒");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        likeWxTip.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        // Only the start hour and minute are used, and the end pair from the range picker is not
        // read. %02d pads each value to two digits, so 9 and 5 become 09:05 and 14 and 30 stay
        // 14:30.
        showTipTime.setRightString(String.format("%02d:%02d", hourOfDay, minute));
    }
}
