package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.http.a_2;
import c.m.a.c_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CircleJoin;
import com.ixbevex.gaobencloudclass.bean.CircleList;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.List;

/**
 * Screen for joining the check-in group. The group summary loads on open; joining or refusing
 * either moves on or closes the screen.
 */
public class DailyShowSelectingActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    private TextView circleName, number, target, award;
    private CardView targetCard, targetAward;
    private TextView join, refused;

    @Override
    public void initListeners() {
        super.initListeners();
        // The request is sent here, not in initViews, and its callback fills the views that
        // initViews looks up.
        loadGroupInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The activity must be started with extras that include "title", or getExtras() returns
        // null and this line throws.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        circleName = (TextView) findViewById(R.id.circle_name);
        number = (TextView) findViewById(R.id.number);
        targetCard = (CardView) findViewById(R.id.target_card);
        targetAward = (CardView) findViewById(R.id.target_award);
        target = (TextView) findViewById(R.id.target);
        award = (TextView) findViewById(R.id.award);
        join = (TextView) findViewById(R.id.join);
        refused = (TextView) findViewById(R.id.refused);

        titleBar.B(title);
        titleBar.q(new c_2() {
            @Override
            public void a(View v) {
            }

            @Override
            public void b(View v) {
            }

            @Override
            public void c(View v) {
                onBackPressed();
                finish();
            }
        });


        // 拒绝
        refused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 加入

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在加入");
                // The group id is always 1, so this screen can only join that one group.
                c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://api.learning.example/app_v1/group/userGroupsEdit")
                        .q0(this);

                request.f0("groupid", 1)
                        .F(new a_2<FrameResponse<CircleJoin>>() {
                            @Override
                            public void onError(f_2<FrameResponse<CircleJoin>> response) {
                                // Server messages look like "code:text", and only the part after
                                // the first colon is shown. "500:busy:x" shows "busy", and a
                                // message with no colon is shown whole.
                                String msg = response.d().getMessage();
                                String[] error = msg.split(":");

                                if (error.length > 1) {
                                    ToastUtils.V(error[1]);
                                } else {
                                    ToastUtils.V(msg);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(f_2<FrameResponse<CircleJoin>> response) {
                                CircleJoin circleJoin = response.a().data;
                                dismissProgressDialog();
                                // A non-null role counts as joined: the user is taken to the
                                // check-in home screen and this screen closes so Back skips it.
                                if (circleJoin.getRole() != null) {
                                    ToastUtils.R("加入成功");
                                    // 跳转到打卡首页
                                    Intent intent = new Intent(DailyShowSelectingActivity.this, DailyShowIndexActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "学习打卡");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.R("退出成功");
                                }
                                dismissProgressDialog();
                            }
                        });
            }
        });
    }

    private void loadGroupInfo() {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://api.learning.example/app_v1/group/index")
                .q0(this);

        request.F(new a_2<FrameResponse<List<CircleList>>>() {
            @Override
            public void onError(f_2<FrameResponse<List<CircleList>>> response) {
                String msg = response.d().getMessage();
                String[] error = msg.split(":");

                if (error.length > 1) {
                    ToastUtils.V(error[1]);
                } else {
                    ToastUtils.V(msg);
                }
            }

            @Override
            public void onSuccess(f_2<FrameResponse<List<CircleList>>> response) {
                // Only the first group in the list is shown. An empty list makes get(0) throw.
                CircleList circleList = response.a().data.get(0);
                circleName.setText(circleList.getTitle());
                number.setText(circleList.getMemberNum());

                String content = circleList.getAbout();

                // The about HTML is split at the second "<h1>", because the search starts at
                // offset 1 and skips a heading at offset 0. For "<h1>Goal</h1>a<h1>Reward</h1>b",
                // everything before "<h1>Reward" goes to target and the rest goes to award. The
                // text must contain such a heading, since indexOf returns -1 otherwise and
                // substring throws.
                int break_point = content.indexOf("<h1>", 1);
                target.setText(Html.fromHtml(content.substring(0, break_point)));
                award.setText(Html.fromHtml(content.substring(break_point).trim()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_show_selecting;
    }
}
