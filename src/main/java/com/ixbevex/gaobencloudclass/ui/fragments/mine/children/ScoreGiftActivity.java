/*
 * Shows the user's points balance and this year's expiry date, and sends taps on its rows to other
 * screens. initViews reads the launching extras, binds the views and attaches every click handler.
 * initListeners only fetches the points account and writes its balance into userScoreView.
 * onResume calls it, so the balance is read again each time the screen comes back to the
 * foreground. Sign-in rows choose their target from a stored flag. Study and exercise rows post a
 * TabSelectedEvent and then close this screen.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.hjq.bar.OnTitleBarListener;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserScoreAccount;
import com.ixbevex.gaobencloudclass.events.TabSelectedEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class ScoreGiftActivity extends BaseActivity {
    private TitleBar titleBar;
    private LinearLayout userInformationLayout, scoreListLayout, scoreRuleLayout;
    private LinearLayout dayShowLayout, weekShowLayout, monthShowLayout;
    private LinearLayout dayStudyLayout, weekStudyLayout, monthStudyLayout;
    private LinearLayout exerciseLayout, weekExerciseLayout, monthExerciseLayout;
    private LinearLayout exchangeLayout;

    private TextView userScoreView, deadLineView;
    /**
     * Holds the account from the latest successful fetch; each response replaces it.
     */
    private UserScoreAccount scoreAccount;

    /**
     * Profile values taken from the launching extras; the personal-info row forwards them
     * unchanged.
     */
    private String title, userId, idCard, avatar, userName, sign, phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_gift;
    }

    @Override
    public void initViews() {
        super.initViews();

        // get passed message
        Bundle bundle = getIntent().getExtras();
        // getExtras() must return a bundle, so the launcher has to supply extras; any absent key
        // leaves its field null, and that null is forwarded as it is.
        title = bundle.getString("title");
        userId = bundle.getString("user_id");
        idCard = bundle.getString("id_card");
        avatar = bundle.getString("avatar");
        userName = bundle.getString("name");
        sign = bundle.getString("sign");
        phone = bundle.getString("phone");

        titleBar = findViewById(R.id.toolbar);

        userScoreView = findViewById(R.id.user_score);
        deadLineView = findViewById(R.id.dead_line);

        scoreListLayout = findViewById(R.id.score_list);
        scoreRuleLayout = findViewById(R.id.score_rule);
        userInformationLayout = findViewById(R.id.to_user_information);

        dayShowLayout = findViewById(R.id.to_day_show);
        weekShowLayout = findViewById(R.id.to_week_show);
        monthShowLayout = findViewById(R.id.to_month_show);

        dayStudyLayout = findViewById(R.id.to_day_study);
        weekStudyLayout = findViewById(R.id.to_week_study);
        monthStudyLayout = findViewById(R.id.to_month_study);

        exerciseLayout = findViewById(R.id.to_exercise);
        weekExerciseLayout = findViewById(R.id.to_week_exercise);
        monthExerciseLayout = findViewById(R.id.to_month_exercise);

        exchangeLayout = findViewById(R.id.to_exchange);

        // set dead line information
        String yearInformation = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Expiry always names the current calendar year: in year Y the text reads Y年12月31日到期.
        deadLineView.setText(
                String.format("%s年12月31日到期", yearInformation)
        );

        // 设置标题
        titleBar.setTitle("积分中心");

        // set listeners on titleBar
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

        // 积分明细
        scoreListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail list gets only its title; no user data is passed.
                Intent intent = new Intent(ScoreGiftActivity.this, ScoreIOListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分明细");
                // 在intent中添加要传递的参数
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 积分兑换
        exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreGiftActivity.this, ScoreExchangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分兑换");
                // 在intent中添加要传递的参数
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 任务说明
        scoreRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreGiftActivity.this, ScoreRuleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "任务说明");
                // 在intent中添加要传递的参数
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 个人信息
        userInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the profile under the same keys it arrived with, so
                // AccountSettingActivity reads the same extras layout.
                Intent intent = new Intent(ScoreGiftActivity.this, AccountSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                bundle.putString("id_card", idCard);
                bundle.putString("avatar", avatar);
                bundle.putString("name", userName);
                bundle.putString("sign", sign);
                bundle.putString("phone", phone);
                // 在intent中添加要传递的参数
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 勤学打卡，周报打卡，月报打卡
        dayShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from SharedPreferences with a default of false, so a user for
                // whom it was never written goes to the selecting screen; true opens the index
                // screen, both with the same title.
                if (SPUtils.getInstance().getBoolean("is_user_join_circle", false)){
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowIndexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowSelectingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Same branching and title as the daily sign-in row.
        weekShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getInstance().getBoolean("is_user_join_circle", false)){
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowIndexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowSelectingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Same branching and title as the daily sign-in row.
        monthShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getInstance().getBoolean("is_user_join_circle", false)){
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowIndexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ScoreGiftActivity.this, DailyShowSelectingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "学习打卡");
                    // 在intent中添加要传递的参数
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 上课，每周提升，每月提升切换到第一个标签页
        dayStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts tab index 0 on the default bus, then finish() closes this screen so the
                // screen beneath it is shown; all three study rows do the same.
                EventBus.getDefault().post(
                        new TabSelectedEvent(0)
                );
                finish();
            }
        });
        weekStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(
                        new TabSelectedEvent(0)
                );
                finish();
            }
        });
        monthStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(
                        new TabSelectedEvent(0)
                );
                finish();
            }
        });

        // 刷题切到第二个标签页
        exerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercise rows post index 1 instead of 0, then close this screen the same
                // way.
                EventBus.getDefault().post(
                        new TabSelectedEvent(1)
                );
                finish();
            }
        });
        weekExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(
                        new TabSelectedEvent(1)
                );
                finish();
            }
        });
        monthExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(
                        new TabSelectedEvent(1)
                );
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        // NO_CACHE makes every call go to the network without reading or writing OkGo's cache;
        // tagging with the activity lets requests be cancelled by that tag.
        OkGo.<FrameResponse<UserScoreAccount>>post("https://www.school.example/app_v1/rewardPoint/account")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<UserScoreAccount>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<UserScoreAccount>> response) {
                        // The balance text comes straight from getBalance() on the returned data
                        // object.
                        scoreAccount = response.body().data;
                        userScoreView.setText(scoreAccount.getBalance());
                    }

                    @Override
                    public void onError(Response<FrameResponse<UserScoreAccount>> response) {
                        // Logs the raw exception message before it is shortened for the toast.
                        System.out.println("ScoreGiftActivity.initData.error = " + response.getException().getMessage());
                        String message = response.getException().getMessage();
                        // A null message falls back to the exception's toString(), so the split
                        // below always has a string.
                        if (message == null) message = String.valueOf(response.getException());
                        // Only the piece after the first colon is shown: "a:b:c" splits into three
                        // parts and shows "b"; a message with no colon shows the whole message.
                        String[] error = message.split(":");
                        if(error.length > 1)
                            ToastUtils.showShort(error[1]);
                        else
                            ToastUtils.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetching here refreshes the balance after returning from exchange or detail screens,
        // where it may have changed.
        initListeners();
    }
}
