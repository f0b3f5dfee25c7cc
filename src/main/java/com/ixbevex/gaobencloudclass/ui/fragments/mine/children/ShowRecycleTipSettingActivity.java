/*
 * Lets the user pick how often a reminder repeats: by day, by week or by month, shown as three
 * rows with check icons. initListeners fills two fixed label lists: seven weekday names and
 * thirty-one day-of-month labels. initViews binds the views, creates the adapter and wires the row
 * clicks. Choosing week or month shows the scrolling list and hands the matching label list to the
 * shared adapter, while choosing day hides the list. The chosen option lives only in which icon
 * shows the check mark; no field records it.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ShowRecycleTipAdapter;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;

public class ShowRecycleTipSettingActivity extends BaseActivity {


    private String title;
    private TitleBar titleBar;
    private LinearLayout weekLayout;
    private LinearLayout dayLayout;
    private LinearLayout monthLayout;

    private ImageView weekImg;
    private ImageView dayImg;
    private ImageView monthImg;

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private ShowRecycleTipAdapter adapter;

    /**
     * Labels for the week option, Monday through Sunday; filled in initListeners and handed to the
     * adapter as they are when the week row is tapped.
     */
    private ArrayList<String> weekList = new ArrayList<>();
    /**
     * Labels for the month option, one per day from the 1st to the 31st, so 31 entries; shown only
     * when the month row is tapped.
     */
    private ArrayList<String> monthDayList = new ArrayList<>();

    @Override
    public void initListeners() {
        super.initListeners();
        //初始化当周显示天
        weekList.add("周一");
        weekList.add("周二");
        weekList.add("周三");
        weekList.add("周四");
        weekList.add("周五");
        weekList.add("周六");
        weekList.add("周日");
        //初始化当月显示天
        monthDayList.add("每月1号");
        monthDayList.add("每月2号");
        monthDayList.add("每月3号");
        monthDayList.add("每月4号");
        monthDayList.add("每月5号");
        monthDayList.add("每月6号");
        monthDayList.add("每月7号");
        monthDayList.add("每月8号");
        monthDayList.add("每月9号");
        monthDayList.add("每月10号");
        monthDayList.add("每月11号");
        monthDayList.add("每月12号");
        monthDayList.add("每月13号");
        monthDayList.add("每月14号");
        monthDayList.add("每月15号");
        monthDayList.add("每月16号");
        monthDayList.add("每月17号");
        monthDayList.add("每月18号");
        monthDayList.add("每月19号");
        monthDayList.add("每月20号");
        monthDayList.add("每月21号");
        monthDayList.add("每月22号");
        monthDayList.add("每月23号");
        monthDayList.add("每月24号");
        monthDayList.add("每月25号");
        monthDayList.add("每月26号");
        monthDayList.add("每月27号");
        monthDayList.add("每月28号");
        monthDayList.add("每月29号");
        monthDayList.add("每月30号");
        monthDayList.add("每月31号");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The launching Intent must carry extras with a "title" entry; getExtras() returns null
        // when there are none, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");//主标题
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        dayLayout = (LinearLayout) findViewById(R.id.tip_day);
        weekLayout = (LinearLayout) findViewById(R.id.tip_week);
        monthLayout = (LinearLayout) findViewById(R.id.tip_month);
        dayImg = (ImageView) findViewById(R.id.tip_day_img);
        weekImg = (ImageView) findViewById(R.id.tip_week_img);
        monthImg = (ImageView) findViewById(R.id.tip_month_img);
        scrollView = (NestedScrollView) findViewById(R.id.show_recycle_tip_nestedScrollView);
        recyclerView = (RecyclerView) findViewById(R.id.show_recycle_tip_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The week and month click handlers call adapter.setList, so the adapter is created here,
        // before those listeners are registered further down.
        initAdapter(this);


        //设置标题
        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // Runs the normal back handling, then finish() closes the activity even if the
                // back handling did not.
                onBackPressed();
                finish();
            }
        });
        //点击事件，隐藏下边的列表，点击显示天，选中天
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler sets all three icons so exactly one shows the check mark, like
                // a radio group; the day option has no list, so the scroll view holding the list
                // is hidden.
                weekImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                monthImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                dayImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_circle_24));
                scrollView.setVisibility(View.GONE);
            }
        });
        //点击周，显示下边的周列表
        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                dayImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                weekImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_circle_24));
                // The scroll view may still be hidden from an earlier day choice, so it is shown
                // again before the week labels are loaded.
                scrollView.setVisibility(View.VISIBLE);
                //初始化显示列表
                adapter.setList(weekList);
            }
        });
        //点击月，显示下边的月列表
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                weekImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_radio_button_unchecked_24));
                monthImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_check_circle_24));
                scrollView.setVisibility(View.VISIBLE);
                //初始化显示列表
                adapter.setList(monthDayList);
            }
        });
    }

    /**
     * Creates the adapter with the given context and attaches it to the list; recyclerView must
     * already be bound, so this runs after the findViewById calls in initViews.
     */
    public void initAdapter(Context context) {
        adapter = new ShowRecycleTipAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_recycle_tip_setting;
    }
}
