/*
 * Builds the daily check-in screen for one group: it loads the group summary, a random prompt
 * line, a random day-card name and the user's recent check-ins, then draws a seven-day strip
 * running from three days back to three days ahead. The check-in list in threadList links the
 * network load to the day-selection logic. loadUserWeekList refills it and then selects today.
 * selectDay and selectFutureDay restyle the strip and switch between three panels: check in now,
 * already checked in, and check-in unavailable. Loading a check-in for today stores today's date
 * in shared preferences, and the day-card button reads that value before it calls
 * showDayRegisterDialog.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.http.JsonCallback;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.DailyShowListAdapter;
import com.ixbevex.gaobencloudclass.bean.CircleList;
import com.ixbevex.gaobencloudclass.bean.DayRegisterImage;
import com.ixbevex.gaobencloudclass.bean.ShowTopSign;
import com.ixbevex.gaobencloudclass.bean.UserDayRegisterInfo;
import com.ixbevex.gaobencloudclass.bean.UserShowWeekList;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.view.CenterPopView;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DailyShowIndexActivity extends BaseActivity {

    private DailyShowListAdapter listAdapter;
    /**
     * Check-in entries from the last loadUserWeekList response. selectDay matches each entry's
     * title against a yyyy-MM-dd date string to decide whether that day counts as checked in. The
     * list is cleared and refilled on every successful load, never appended to.
     */
    private List<UserShowWeekList.GroupsThreadsDTO> threadList=new ArrayList<>();

    private TitleBar titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Screen title read from the launching intent's "title" extra in initViews and applied to the
     * title bar in initContentViews.
     */
    private String title;
    /**
     * Group title filled by loadCircleInfo and passed as the "circleName" extra to the history and
     * ranking screens; it stays null until that request succeeds.
     */
    private String circleName;
    /**
     * Name picked at random from the "everydayimg" dictionary by loadDayRegisterImage and handed
     * to CenterPopView when the day-card popup opens.
     */
    private String dayRegisterName;

    private TextView circleNameText;
    private TextView memberNumberText;
    private TextView showNumberText;

    private LinearLayout showHistoryLayout;    //日记
    private LinearLayout showRankingLayout;    //排行
    private LinearLayout dayRegisterLayout;    //日签
    private LinearLayout circleMsgLayout;    //消息
    private LinearLayout circleSettingLayout;    //设置

    /**
     * Three status panels that selectDay and selectFutureDay toggle. toShowLayout holds the
     * check-in and disabled buttons, showedLayout marks a checked-in day, and disableShowLayout
     * marks a past day that has no check-in.
     */
    private RelativeLayout toShowLayout;
    private RelativeLayout showedLayout;
    private RelativeLayout disableShowLayout;
    private TextView toHistoryList;
    private TextView toShowBtn;
    private TextView disableShowBtn;
    private TextView showSignText;
    private TextView unreadNumber;
    private TextView daysCount;

    /**
     * Day-of-month labels for the seven-day strip: today, three days ahead (next1 to next3) and
     * three days back (last1 to last3). The row views below are the click targets for the same
     * seven days.
     */
    private TextView todayDate;
    private TextView next1Date;
    private TextView next2Date;
    private TextView next3Date;
    private TextView last1Date;
    private TextView last2Date;
    private TextView last3Date;

    private TextView todayWeek;
    private TextView next1Week;
    private TextView next2Week;
    private TextView next3Week;
    private TextView last1Week;
    private TextView last2Week;
    private TextView last3Week;

    private RelativeLayout todayRow;
    private RelativeLayout next1Row;
    private RelativeLayout next2Row;
    private RelativeLayout next3Row;
    private RelativeLayout last1Row;
    private RelativeLayout last2Row;
    private RelativeLayout last3Row;

    public DailyShowIndexActivity() {

    }

    /**
     * Returns every date label to its unselected look before a new day is highlighted. Backgrounds
     * are cleared with resource id 0, today and the past days get the normal text colour, and the
     * future days get the hint colour so they read as unavailable.
     */
    private void resetDayStyles() {
        todayDate.setBackgroundResource(0);
        next1Date.setBackgroundResource(0);
        next2Date.setBackgroundResource(0);
        next3Date.setBackgroundResource(0);
        last1Date.setBackgroundResource(0);
        last2Date.setBackgroundResource(0);
        last3Date.setBackgroundResource(0);

        // Future days keep the hint colour even after selection, because selectFutureDay changes
        // only their background.
        todayDate.setTextColor(getResources().getColor(R.color.textColor));
        next1Date.setTextColor(getResources().getColor(R.color.textHint));
        next2Date.setTextColor(getResources().getColor(R.color.textHint));
        next3Date.setTextColor(getResources().getColor(R.color.textHint));
        last1Date.setTextColor(getResources().getColor(R.color.textColor));
        last2Date.setTextColor(getResources().getColor(R.color.textColor));
        last3Date.setTextColor(getResources().getColor(R.color.textColor));
    }

    /**
     * Fetches the group list and shows only its first entry: name, member count and check-in
     * count. It also stores the name in circleName for the history and ranking screens.
     */
    private void loadCircleInfo() {
        PostRequest request = OkGo.post("https://www.learning.example/app_v1/group/index").tag(this);
        request.execute(new JsonCallback<FrameResponse<List<CircleList>>>() {
            @Override
            public void onError(Response<FrameResponse<List<CircleList>>> response) {
                // Error path shared by all the loaders: it takes the exception message, or the
                // exception's string form when the message is null, and shows it as a short toast.
                String msg=response.getException().getMessage();
                if(msg==null){
                    msg=String.valueOf(response.getException());
                }
                // When the message contains a colon, only the second segment is shown. For
                // example, "Timeout: read failed" shows " read failed", and "a:b:c" shows only
                // "b".
                String[] msgArray=msg.split(":");
                if(msgArray.length>1){
                    ToastUtils.showShort(msgArray[1]);
                }else{
                    ToastUtils.showShort(msg);
                }
            }
            @Override
            public void onSuccess(final Response<FrameResponse<List<CircleList>>> response) {
                // Only element 0 of the returned list is read; any other groups in the response
                // are ignored.
                CircleList circle=response.body().data.get(0);
                circleName=circle.getTitle();
                circleNameText.setText(circle.getTitle());
                memberNumberText.setText(circle.getMemberNum()+"人参与");
                showNumberText.setText(circle.getThreadNum()+"次打卡");
            }
        });
    }

    /**
     * Loads the "everydayimg" dictionary and keeps one child's name, chosen at random, for the
     * day-card popup. Nothing on screen changes here; the value is used later by
     * showDayRegisterDialog.
     */
    private void loadDayRegisterImage() {
        PostRequest request = OkGo.post("https://www.learning.example/app_v1/dictionaries/listView").tag(this);
        request.params("type","everydayimg").execute(new JsonCallback<FrameResponse<List<DayRegisterImage>>>() {
            @Override
            public void onError(Response<FrameResponse<List<DayRegisterImage>>> response) {
                String msg=response.getException().getMessage();
                if(msg==null){
                    msg=String.valueOf(response.getException());
                }
                String[] msgArray=msg.split(":");
                if(msgArray.length>1){
                    ToastUtils.showShort(msgArray[1]);
                }else{
                    ToastUtils.showShort(msg);
                }
            }
            @Override
            public void onSuccess(final Response<FrameResponse<List<DayRegisterImage>>> response) {
                List<DayRegisterImage.ChildrenDTO> pic=response.body().data.get(0).getChildren();
                Random random=new Random();
                // nextInt(size) returns an index from 0 to size-1, so with five children each of
                // indices 0 to 4 is equally likely.
                int result=random.nextInt(pic.size());
                dayRegisterName=pic.get(result).getName();
            }
        });
    }

    /**
     * Loads the "clockin" dictionary and shows one of its children's names, picked at random, as
     * the prompt line. NO_CACHE makes the request go to the network on every call, so each call
     * can show a different line.
     */
    private void loadClockInText() {
        PostRequest request = OkGo.post("https://www.learning.example/app_v1/dictionaries/listView").tag(this).cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.params("type","clockin").execute(new JsonCallback<FrameResponse<List<ShowTopSign>>>() {
            @Override
            public void onError(Response<FrameResponse<List<ShowTopSign>>> response) {
                String msg=response.getException().getMessage();
                if(msg==null){
                    msg=String.valueOf(response.getException());
                }
                String[] msgArray=msg.split(":");
                if(msgArray.length>1){
                    ToastUtils.showShort(msgArray[1]);
                }else{
                    ToastUtils.showShort(msg);
                }
            }
            @Override
            public void onSuccess(final Response<FrameResponse<List<ShowTopSign>>> response) {
                // A null data field leaves the prompt text unchanged and shows no toast.
                if(response.body().data!=null){
                    List<ShowTopSign.ChildrenDTO> textList=response.body().data.get(0).getChildren();
                    Random random=new Random();
                    int result=random.nextInt(textList.size());
                    // Same random choice as in loadDayRegisterImage: the index runs from 0 to
                    // textList.size()-1.
                    showSignText.setText(textList.get(result).getName());
                }
            }
        });
    }


    /**
     * Requests the day-card data for group "1" and opens it in a CenterPopView popup together with
     * dayRegisterName. The caller shows the progress dialog first, and both the error and the
     * success path dismiss it.
     */
    private void showDayRegisterDialog() {
        PostRequest request = OkGo.post("https://www.learning.example/app_v1/group/cardLabel").tag(this);
        request.params("groupid","1").execute(new JsonCallback<FrameResponse<UserDayRegisterInfo>>() {
            @Override
            public void onError(Response<FrameResponse<UserDayRegisterInfo>> response) {
                // The progress dialog is dismissed before the toast, so the spinner does not stay
                // up after a failure.
                dismissProgressDialog();
                String msg=response.getException().getMessage();
                if(msg==null){
                    msg=String.valueOf(response.getException());
                }
                String[] msgArray=msg.split(":");
                if(msgArray.length>1){
                    ToastUtils.showShort(msgArray[1]);
                }else{
                    ToastUtils.showShort(msg);
                }
            }
            @Override
            public void onSuccess(final Response<FrameResponse<UserDayRegisterInfo>> response) {
                UserDayRegisterInfo info=response.body().data;
                CenterPopView dayRegisterView=new CenterPopView(DailyShowIndexActivity.this,info,dayRegisterName);
                // The soft keyboard is not opened automatically when the popup appears.
                new XPopup.Builder(DailyShowIndexActivity.this).autoOpenSoftInput(Boolean.FALSE).asCustom(dayRegisterView).show();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Loads the user's check-in records for group "1", replaces threadList with them, reselects
     * today so the status panels match the new data, and shows the total check-in count.
     */
    private void loadUserWeekList() {
        PostRequest request = OkGo.post("https://www.learning.example/app_v1/group/userInfo").tag(this);
        request.params("groupid","1").execute(new JsonCallback<FrameResponse<UserShowWeekList>>() {
            @Override
            public void onError(Response<FrameResponse<UserShowWeekList>> response) {
                String msg=response.getException().getMessage();
                if(msg==null){
                    msg=String.valueOf(response.getException());
                }
                String[] msgArray=msg.split(":");
                if(msgArray.length>1){
                    ToastUtils.showShort(msgArray[1]);
                }else{
                    ToastUtils.showShort(msg);
                }
            }
            @Override
            public void onSuccess(final Response<FrameResponse<UserShowWeekList>> response) {
                UserShowWeekList weekList=response.body().data;
                // The list is cleared before the new records are added, so a reload in onResume
                // does not leave duplicate entries behind.
                threadList.clear();
                threadList.addAll(weekList.getGroupsThreads());
                //打卡列表更新后,设置选择日期
                selectDay(todayDate);
                //显示打卡次数
                daysCount.setText(weekList.getThreadNum());
            }
        });
    }

    /**
     * Binds every view on the screen, starts the loaders that do not depend on user state, fills
     * the date strip and attaches all click handlers. It runs once, from initViews.
     */
    private void initContentViews() {
        titleBar = findViewById(R.id.toolbar);
        showSignText=findViewById(R.id.show_sign);

        showHistoryLayout=findViewById(R.id.show_history);
        showRankingLayout=findViewById(R.id.show_ranking);
        dayRegisterLayout=findViewById(R.id.day_register);
        circleMsgLayout=findViewById(R.id.circle_msg_view);
        circleSettingLayout=findViewById(R.id.ll_circle_setting);

        circleNameText=findViewById(R.id.circle_name);
        memberNumberText=findViewById(R.id.member_number);
        showNumberText=findViewById(R.id.show_number);

        toShowLayout=findViewById(R.id.to_show);
        disableShowLayout=findViewById(R.id.disable_show);
        toShowBtn=findViewById(R.id.to_show_btn);
        disableShowBtn=findViewById(R.id.disable_show_btn);
        unreadNumber=findViewById(R.id.unread_number);
        daysCount=findViewById(R.id.days_count);

        todayDate=findViewById(R.id.today_date);
        todayWeek=findViewById(R.id.today_week);
        next1Date=findViewById(R.id.next1_date);
        next1Week=findViewById(R.id.next1_week);
        next2Date=findViewById(R.id.next2_date);
        next2Week=findViewById(R.id.next2_week);
        next3Date=findViewById(R.id.next3_date);
        next3Week=findViewById(R.id.next3_week);
        last1Date=findViewById(R.id.last1_date);
        last1Week=findViewById(R.id.last1_week);
        last2Date=findViewById(R.id.last2_date);
        last2Week=findViewById(R.id.last2_week);
        last3Date=findViewById(R.id.last3_date);
        last3Week=findViewById(R.id.last3_week);
        toHistoryList=findViewById(R.id.to_history_list);

        showedLayout=findViewById(R.id.showed);

        todayRow=findViewById(R.id.r1_today);
        next1Row=findViewById(R.id.r1_next1_date);
        next2Row=findViewById(R.id.r1_next2_date);
        next3Row=findViewById(R.id.r1_next3_date);
        last1Row=findViewById(R.id.r1_last1_date);
        last2Row=findViewById(R.id.r1_last2_date);
        last3Row=findViewById(R.id.r1_last3_date);

        // These three requests run independently, and each one updates only its own views or
        // fields.
        loadClockInText();
        loadCircleInfo();
        fillDateLabels();
        //组织日签图片列表数据
        loadDayRegisterImage();

        // Opens the history screen with the group name. If loadCircleInfo has not succeeded yet,
        // the name is null.
        showHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "日记详情");
                bundle.putString("circleName",circleName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        circleMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread badge is hidden as soon as the messages screen is opened, without
                // waiting for any server confirmation.
                unreadNumber.setVisibility(View.GONE);
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowCircleMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "消息");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        dayRegisterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day card is allowed only when the stored check-in date equals today's date
                // in yyyyMMdd form. selectDay writes that value when it finds a record for today.
                Date d=new Date(System.currentTimeMillis());
                SimpleDateFormat sFormat   =   new SimpleDateFormat("yyyyMMdd");
                String today=sFormat.format(d);
                // The default "0000" can never equal an eight-digit date, so a user with no stored
                // check-in always gets the toast instead of the popup.
                String myDayRegisterDate=SPUtils.getInstance().getString("day_register_date","0000");
                if(myDayRegisterDate.equals(today)){
                    // The progress dialog shown here is dismissed inside showDayRegisterDialog's
                    // callbacks.
                    showProgressDialog("正在生成日签...");
                    showDayRegisterDialog();
                }else{
                    ToastUtils.showLong("请先打卡,打卡成功才可以日签");
                }
            }
        });

        showRankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowRankingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "排行榜");
                bundle.putString("circleName",circleName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        circleSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowCircleSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "打卡设置");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Opens the screen for posting a check-in. onResume reloads the week list afterwards, so
        // returning here can switch today's panel to checked in.
        toShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开打卡页面
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowAddMomentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "打卡");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        //选择当天日期
        todayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(todayDate);
            }
        });

        //选择前3天日期
        last1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past days go through selectDay, which checks threadList for a matching record.
                selectDay(last1Date);
            }
        });
        last2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(last2Date);
            }
        });
        last3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(last3Date);
            }
        });

        //选择后3天的日期
        next1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Future days go through selectFutureDay, which never reads threadList and always
                // shows the disabled button.
                selectFutureDay(next1Date);
            }
        });
        next2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFutureDay(next2Date);
            }
        });
        next3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFutureDay(next3Date);
            }
        });

        //设置标题文字
        titleBar.setTitle(title);
        //返回按钮事件
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // onBackPressed is called first, and finish then closes the activity explicitly.
                onBackPressed();
                finish();
            }
        });
    }

    //填日期
    private void fillDateLabels() {
        // Writes the day-of-month number and the weekday name for each of the seven strip
        // positions, counted from the current moment.
        Long now = System.currentTimeMillis();
        Date d = new Date(now);
        // One day is 24*60*60*1000 = 86,400,000 ms, and three days is 259,200,000 ms; both fit in
        // an int before being added to the long time value.
        Date last1 = new Date(now-1*24*60*60*1000);
        Date last2 = new Date(now-2*24*60*60*1000);
        Date last3 = new Date(now-3*24*60*60*1000);
        Date next1 = new Date(now+1*24*60*60*1000);
        Date next2 = new Date(now+2*24*60*60*1000);
        Date next3 = new Date(now+3*24*60*60*1000);
        // "dd" gives a two-digit day, so when today is the 31st the next position shows "01".
        SimpleDateFormat sFormat   =   new SimpleDateFormat("dd");
        todayDate.setText(sFormat.format(d));
        next1Date.setText(sFormat.format(next1));
        next2Date.setText(sFormat.format(next2));
        next3Date.setText(sFormat.format(next3));
        last1Date.setText(sFormat.format(last1));
        last2Date.setText(sFormat.format(last2));
        last3Date.setText(sFormat.format(last3));

        // TimeUtils.getChineseWeek returns the weekday name in Chinese for the given date.
        todayWeek.setText(TimeUtils.getChineseWeek(d));
        next1Week.setText(TimeUtils.getChineseWeek(next1));
        next2Week.setText(TimeUtils.getChineseWeek(next2));
        next3Week.setText(TimeUtils.getChineseWeek(next3));
        last1Week.setText(TimeUtils.getChineseWeek(last1));
        last2Week.setText(TimeUtils.getChineseWeek(last2));
        last3Week.setText(TimeUtils.getChineseWeek(last3));
    }


    /**
     * Highlights the tapped label and sets the status panels for today or one of the three past
     * days, based on whether threadList has a record whose title equals that day's yyyy-MM-dd
     * string. It also rebinds the history link so that it opens the selected day.
     */
    private void selectDay(final TextView dayList) {
        resetDayStyles();
        // Panels are first reset to a neutral state: toShowLayout visible and everything inside or
        // beside it hidden. Each branch below then turns on only what it needs.
        toShowLayout.setVisibility(View.VISIBLE);
        disableShowLayout.setVisibility(View.INVISIBLE);
        toShowBtn.setVisibility(View.INVISIBLE);
        disableShowBtn.setVisibility(View.INVISIBLE);
        showedLayout.setVisibility(View.INVISIBLE);
        dayList.setTextColor(getResources().getColor(R.color.cyan_green));
        dayList.setBackground(getResources().getDrawable(R.drawable.circle_round_green_bg));

        // Dates are recomputed from the current time on each call. day to day3 use yyyy-MM-dd to
        // match record titles and the history extra, and today uses yyyyMMdd to match the stored
        // day-card date.
        Long now = System.currentTimeMillis();
        final Date temp = new Date(now);
        Date last1 = new Date(now-1*24*60*60*1000);
        Date last2 = new Date(now-2*24*60*60*1000);
        Date last3 = new Date(now-3*24*60*60*1000);
        SimpleDateFormat sFormat   =   new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dFormat   =   new SimpleDateFormat("yyyyMMdd");
        final String today=dFormat.format(temp);
        final String day=sFormat.format(temp);
        final String day1=sFormat.format(last1);
        final String day2=sFormat.format(last2);
        final String day3=sFormat.format(last3);

        // A new listener is set on every selectDay call and captures that call's selected label
        // and date strings. selectFutureDay does not touch it, so after a future day is tapped the
        // link keeps its last past or today target.
        toHistoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyShowIndexActivity.this, ShowHistoryOfDayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的日记");
                // The date extra is chosen by the view id of the selected label; any other id
                // leaves the bundle without a "date" entry.
                if(dayList.getId()== R.id.today_date){
                    bundle.putString("date", day);
                } else if(dayList.getId()== R.id.last1_date){
                    bundle.putString("date", day1);
                } else if(dayList.getId()== R.id.last2_date){
                    bundle.putString("date", day2);
                } else if(dayList.getId()== R.id.last3_date){
                    bundle.putString("date", day3);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //判断选择今天
        if(dayList.getId() == R.id.today_date){
            //打卡列表为空
            if(threadList.size()<1){
                // With no records at all, today can only offer the check-in button.
                showedLayout.setVisibility(View.INVISIBLE);
                disableShowBtn.setVisibility(View.INVISIBLE);
                toShowBtn.setVisibility(View.VISIBLE);
            }else{
                // The whole list is scanned without breaking early. Each match writes today's
                // yyyyMMdd into preferences, and that is what unlocks the day-card button.
                boolean isShowed=false;
                for(int i=0;i<threadList.size();i++){
                    //是否已经打卡
                    if(threadList.get(i).getTitle().equals(day)){
                        //已打卡
                        isShowed=true;
                        //存当天日期,用于日签判断
                        SPUtils.getInstance().put("day_register_date",today);
                    }
                }
                // A match shows the checked-in panel; no match keeps the check-in button so the
                // user can still post for today.
                if(isShowed){
                    //已打卡,显示已打卡按钮

                    toShowBtn.setVisibility(View.INVISIBLE);
                    disableShowBtn.setVisibility(View.INVISIBLE);
                    showedLayout.setVisibility(View.VISIBLE);
                }else{
                    //未打卡,显示去打卡按钮
                    toShowBtn.setVisibility(View.VISIBLE);
                    disableShowBtn.setVisibility(View.INVISIBLE);
                    showedLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else{
            //选择前3天
            if(threadList.size()<1){
                //打卡列表为空,显示无法补充按钮
                showedLayout.setVisibility(View.INVISIBLE);
                // For a past day with no records, the action panel is hidden and the unavailable
                // panel is shown, because check-ins cannot be added for earlier days.
                toShowLayout.setVisibility(View.INVISIBLE);
                disableShowLayout.setVisibility(View.VISIBLE);
            }else{
                //分别判断是否打过缺卡,如果打了,显示已打卡按钮,如果没打,显示无法补卡按钮
                switch (dayList.getId()){
                    // Each past day runs the same scan against its own date string (day1, day2 or
                    // day3). A match shows the checked-in panel; otherwise the unavailable panel
                    // is shown.
                    case R.id.last1_date:
                        boolean ifShowed1=false;
                        for(int i=0;i<threadList.size();i++){
                            //是否已经打卡
                            if(threadList.get(i).getTitle().equals(day1)){
                                //已打卡
                                ifShowed1=true;
                            }
                        }
                        if(ifShowed1){
                            //已打卡,显示已打卡按钮
                            toShowLayout.setVisibility(View.VISIBLE);
                            toShowBtn.setVisibility(View.INVISIBLE);
                            disableShowBtn.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.INVISIBLE);
                            showedLayout.setVisibility(View.VISIBLE);
                        }else{
                            //未打卡,显示无法补卡按钮
                            toShowLayout.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.last2_date:
                        boolean ifShowed2=false;
                        for(int i=0;i<threadList.size();i++){
                            //是否已经打卡
                            if(threadList.get(i).getTitle().equals(day2)){
                                //已打卡
                                ifShowed2=true;
                            }
                        }
                        if(ifShowed2){
                            //已打卡,显示已打卡按钮
                            toShowLayout.setVisibility(View.VISIBLE);
                            toShowBtn.setVisibility(View.INVISIBLE);
                            disableShowBtn.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.INVISIBLE);
                            showedLayout.setVisibility(View.VISIBLE);
                        }else{
                            //未打卡,显示无法补卡按钮
                            toShowLayout.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.last3_date:
                        boolean ifShowed3=false;
                        for(int i=0;i<threadList.size();i++){
                            //是否已经打卡
                            if(threadList.get(i).getTitle().equals(day3)){
                                //已打卡
                                ifShowed3=true;
                            }
                        }
                        if(ifShowed3){
                            //已打卡,显示已打卡按钮
                            toShowLayout.setVisibility(View.VISIBLE);
                            toShowBtn.setVisibility(View.INVISIBLE);
                            disableShowBtn.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.INVISIBLE);
                            showedLayout.setVisibility(View.VISIBLE);
                        }else{
                            //未打卡,显示无法补卡按钮
                            toShowLayout.setVisibility(View.INVISIBLE);
                            disableShowLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Ids other than the three past days leave the neutral panel state from the
                    // top of the method in place.
                    default:break;
                }
            }
        }
    }


    /**
     * Marks a future day with a grey circle and shows only the disabled button. Future days never
     * look at threadList, so they look the same whatever the user has posted.
     */
    private void selectFutureDay(TextView dayList) {
        resetDayStyles();
        showedLayout.setVisibility(View.INVISIBLE);
        disableShowLayout.setVisibility(View.INVISIBLE);
        toShowBtn.setVisibility(View.INVISIBLE);
        toShowLayout.setVisibility(View.VISIBLE);
        // The disabled button sits inside toShowLayout, so that layout is made visible for it to
        // show.
        disableShowBtn.setVisibility(View.VISIBLE);
        dayList.setBackground(getResources().getDrawable(R.drawable.circle_round_gray_bg));
    }


    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_show_index;
    }

    /**
     * Sets up the screen: starts the week-list load, reads the title extra, binds all views
     * through initContentViews, then connects the two-tab pager to the TabLayout.
     */
    @Override
    public void initViews() {
        super.initViews();

        // This request runs before initContentViews binds the views; its success handler uses
        // todayDate, daysCount and the status panels.
        loadUserWeekList();

        Bundle bundle = getIntent().getExtras();
        // The title must be read before initContentViews, because that method applies it to the
        // title bar.
        title = bundle.getString("title");

        List<String> mTitles = new ArrayList<>();
        mTitles.add("简介");
        mTitles.add("日记");

        initContentViews();

        //设置引用
        tabLayout=findViewById(R.id.tabs);
        viewPager=findViewById(R.id.viewpager);
        //设置适配器
        listAdapter=new DailyShowListAdapter(getSupportFragmentManager(), mTitles);
        // The adapter gets the fragment manager and the two tab titles; the pager then opens on
        // index 1, the second tab.
        viewPager.setAdapter(listAdapter);
        //默认显示第二个页面(日记)
        viewPager.setCurrentItem(1);

        //设置TabLayout颜色
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sienna));
        // Unselected tabs use black text and the selected tab uses the same colour as the
        // indicator.
        tabLayout.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.sienna));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //关联TabLayout和ViewPager
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Reloads the check-in list each time the screen returns to the foreground, so today's panel
     * and the count update after a post made on another screen.
     */
    @Override
    public void onResume(){
        super.onResume();
        loadUserWeekList();
    }
}
