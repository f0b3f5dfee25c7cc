/*
 * Shows the check-in leaderboard of group 1. initViews reads the "circleName" extra for the
 * header, falling back to a fixed slogan, and sets a fixed "排行榜" title. It also attaches a
 * ShowRankingAdapter to a RecyclerView inside a NestedScrollView. initListeners then sends one
 * request for the ranking. Its reply fills the current user's rank, name, check-in count and
 * avatar, plus the group's member count, and hands the member list to the adapter. Errors are
 * toasted and passed on to handleErrorCode.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ShowRankingAdapter;
import com.ixbevex.gaobencloudclass.bean.ShowRanking;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShowRankingActivity extends BaseActivity {

    private String title;
    private String circleName;
    private TitleBar titleBar;
    private TextView circleNameView;
    private TextView memberCountView;
    private TextView myOrderView;
    private TextView userNameView;
    private TextView totalView;
    private CircleImageView avatarView;
    private NestedScrollView nestedScrollView;
    private RecyclerView rankingRecyclerView;
    private ShowRankingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_ranking;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras, because getExtras returns null otherwise;
        // "circleName" may be absent.
        final Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        circleName = extras.getString("circleName");

        titleBar = findViewById(R.id.toolbar);

        circleNameView = findViewById(R.id.circle_name);
        memberCountView = findViewById(R.id.member_count);
        myOrderView = findViewById(R.id.my_order);
        userNameView = findViewById(R.id.user_name);
        totalView = findViewById(R.id.show_total);
        avatarView = findViewById(R.id.show_user_avatar);


        nestedScrollView = findViewById(R.id.nestedScrollView);
        rankingRecyclerView = findViewById(R.id.ranking_recyclerView);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        rankingRecyclerView.setNestedScrollingEnabled(false);
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (circleName != null){
            circleNameView.setText(circleName);
        }else {
            circleNameView.setText("让学习成为一种习惯");
        }


        initAdapter(this);

        titleBar.setTitle("排行榜");
        // Context.getColor needs API 23; on older devices the title bar keeps its default
        // back-arrow tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBar.setLeftTint(this.getColor(R.color.white));
        }
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // The back arrow goes back through onBackPressed, then calls finish as well.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        /**
         * 获取排名
         */
        OkGo.<FrameResponse<ShowRanking>>post("https://www.learning-app.example/app_v1/group/threadNumRank")
                .tag(this)
                .params("groupid","1")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<ShowRanking>>() {
                    // The reply's userinfo describes the current user's own row, shown in the
                    // header above the list.
                    @Override
                    public void onSuccess(final Response<FrameResponse<ShowRanking>> response) {
                        ShowRanking showRanking = response.body().data;
                        // The rank is converted with String.valueOf before it is set as text.
                        myOrderView.setText(String.valueOf(showRanking.getUserinfo().getRank()));
                        userNameView.setText(showRanking.getUserinfo().getTruename());
                        totalView.setText(showRanking.getUserinfo().getThreadNum());
                        // The member count is converted with String.valueOf before it is set as
                        // text.
                        memberCountView.setText(String.valueOf(showRanking.getAllcount()));
                        //将图片添加到头像中
                        Glide.with(ShowRankingActivity.this)
                                .load(showRanking.getUserinfo().getSmallAvatar().replace("public:/", "https://www.learning-app.example/files"))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(avatarView);
                        //将排名添加到Adapter中
                        adapter.setList(showRanking.getGroupsMembers());
                    }

                    @Override
                    public void onError(Response<FrameResponse<ShowRanking>> response) {
                        // Toasts the text after the first colon of the exception message, or the
                        // exception's toString when the message is null.
                        String message = response.getException().getMessage();
                        if (message == null){
                            message = String.valueOf(response.getException());
                        }
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.showShort(split[1]);
                        }else {
                            ToastUtils.showShort(message);
                        }
                        // handleErrorCode gets the raw exception message, which can be null, not
                        // the fallback text shown in the toast.
                        handleErrorCode(response.getException().getMessage());
                    }
                });
    }

    /**
     * Called from initViews, so the adapter exists before the request's reply calls setList.
     */
    private void initAdapter(Context context) {
        adapter = new ShowRankingAdapter(context);
        rankingRecyclerView.setAdapter(adapter);
    }
}
