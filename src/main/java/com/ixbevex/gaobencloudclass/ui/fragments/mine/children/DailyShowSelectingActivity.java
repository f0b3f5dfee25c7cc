/*
 * Shows one study check-in group and lets the user join it or decline. initViews binds the views,
 * and initListeners then fetches the group list and fills in the name, member count and the two
 * halves of the group description from the first entry. Joining posts a fixed group id. A reply
 * that carries a role stores is_user_join_circle in SPUtils and replaces this screen with
 * DailyShowIndexActivity, while declining just closes the screen. Both request callbacks write to
 * views bound in initViews, so those views must be assigned before either response arrives.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CircleJoin;
import com.ixbevex.gaobencloudclass.bean.CircleList;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.List;

public class DailyShowSelectingActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    private TextView circleName, number, target, award;
    private CardView targetCard, targetAward;
    private TextView join, refused;

    @Override
    public void initListeners() {
        super.initListeners();
        // Starts the group request. Its success callback writes to the text views that initViews
        // binds.
        loadGroupInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // Requires a "title" extra. getExtras() returns null when the intent carries no extras,
        // and then this line throws.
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
                // The back arrow runs the default back handling and then finish(), so the screen
                // closes.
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
                // The dialog stays up until a callback dismisses it, and both onError and
                // onSuccess close it.
                showProgressDialog("正在加入");
                // Inside this anonymous listener, this is the listener object, and OkGo stores it
                // as the request tag.
                PostRequest request = OkGo.post("https://api.learning.example/app_v1/group/userGroupsEdit")
                        .tag(this);

                // The group id is fixed at 1, so no value read from the loaded group is sent.
                request.params("groupid", 1)
                        .execute(new JsonCallback<FrameResponse<CircleJoin>>() {
                            @Override
                            public void onError(Response<FrameResponse<CircleJoin>> response) {
                                String msg = response.getException().getMessage();
                                // getMessage() can be null, so the exception's own string form is
                                // used instead.
                                if (msg == null) {
                                    msg = String.valueOf(response.getException());
                                }
                                // Only the piece after the first colon is shown. For "IOException:
                                // 网络错误" the toast is " 网络错误", a message with no colon is shown
                                // whole, and anything after a second colon is dropped.
                                String[] error = msg.split(":");

                                if (error.length > 1) {
                                    ToastUtils.showShort(error[1]);
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(Response<FrameResponse<CircleJoin>> response) {
                                CircleJoin circleJoin = response.body().data;
                                dismissProgressDialog();
                                // A non-null role in the reply counts as a successful join. A null
                                // role shows the other toast and leaves the screen open.
                                if (circleJoin.getRole() != null) {
                                    ToastUtils.showLong("加入成功");
                                    // Stores the joined flag in the default SPUtils file under
                                    // is_user_join_circle.
                                    SPUtils.getInstance().put("is_user_join_circle", true);
                                    // 跳转到打卡首页
                                    Intent intent = new Intent(DailyShowSelectingActivity.this, DailyShowIndexActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "学习打卡");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Because this screen finishes right after startActivity,
                                    // going back from the check-in home does not return here.
                                    finish();
                                } else {
                                    ToastUtils.showLong("退出成功");
                                }
                                dismissProgressDialog();
                            }
                        });
            }
        });
    }

    private void loadGroupInfo() {
        PostRequest request = OkGo.post("https://api.learning.example/app_v1/group/index")
                .tag(this);

        request.execute(new JsonCallback<FrameResponse<List<CircleList>>>() {
            @Override
            public void onError(Response<FrameResponse<List<CircleList>>> response) {
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = String.valueOf(response.getException());
                }
                String[] error = msg.split(":");

                if (error.length > 1) {
                    ToastUtils.showShort(error[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onSuccess(Response<FrameResponse<List<CircleList>>> response) {
                // Only the first group in the list is displayed, and an empty list makes get(0)
                // throw.
                CircleList circleList = response.body().data.get(0);
                circleName.setText(circleList.getTitle());
                number.setText(circleList.getMemberNum());

                String content = circleList.getAbout();

                // The search starts at index 1, so a heading at the very start stays in the first
                // half. For "<h1>目标</h1><p>a</p><h1>奖励</h1>", break_point is 19: target gets the
                // first heading and paragraph, and award gets the second heading. The description
                // must contain an "<h1>" after index 0, or indexOf returns -1 and substring(0, -1)
                // throws.
                int break_point = content.indexOf("<h1>", 1);
                target.setText(Html.fromHtml(content.substring(0, break_point)));
                // trim() removes the whitespace around the award half before Html.fromHtml renders
                // it.
                award.setText(Html.fromHtml(content.substring(break_point).trim()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_show_selecting;
    }
}
