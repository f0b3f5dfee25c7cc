package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.a_2;
import c.m.a.c_2;
import c.q.a.e.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ShowRankingAdapter;
import com.ixbevex.gaobencloudclass.bean.ShowRanking;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Group ranking screen. One request fills the current user's rank, name, total and avatar, the
 * member count, and the member list.
 */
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
        // The list sits inside the NestedScrollView. With its own nested scrolling off, the outer
        // view scrolls the header and the list together.
        rankingRecyclerView.setNestedScrollingEnabled(false);
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without a "circleName" extra, a fixed slogan is shown instead.
        if (circleName != null){
            circleNameView.setText(circleName);
        }else {
            circleNameView.setText("让学习成为一种习惯");
        }


        // The adapter is created and attached here; the ranking request's success handler fills it
        // through v1.
        initAdapter(this);

        titleBar.B("排行榜");
        // Context.getColor exists only from API 23, so the color call is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBar.j(this.getColor(R.color.white));
        }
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
    }

    @Override
    public void initListeners() {
        super.initListeners();
        /**
         * 获取排名
         */
        c.q.a.b_2.<FrameResponse<ShowRanking>>w("https://www.learning-app.example/app_v1/group/threadNumRank")
                .q0(this)
                .h0("groupid","1")
                .x(b_2.NO_CACHE)
                .F(new a_2<FrameResponse<ShowRanking>>() {
                    @Override
                    public void onSuccess(final f_2<FrameResponse<ShowRanking>> response) {
                        ShowRanking showRanking = response.a().data;
                        // Numbers are converted with String.valueOf because TextView.setText(int)
                        // would treat an int as a string resource id.
                        myOrderView.setText(String.valueOf(showRanking.getUserinfo().getRank()));
                        userNameView.setText(showRanking.getUserinfo().getTruename());
                        totalView.setText(showRanking.getUserinfo().getThreadNum());
                        memberCountView.setText(String.valueOf(showRanking.getAllcount()));
                        //将图片添加到头像中
                        Glide.with(ShowRankingActivity.this)
                                .r(showRanking.getUserinfo().getSmallAvatar().replace("public:/", "https://www.learning-app.example/files"))
                                .w0(R.mipmap.ic_launcher)
                                .i1(avatarView);
                        //将排名添加到Adapter中
                        adapter.v1(showRanking.getGroupsMembers());
                    }

                    @Override
                    public void onError(f_2<FrameResponse<ShowRanking>> response) {
                        // The toast shows only the part after the first colon, but handleErrorCode
                        // still receives the full message.
                        String message = response.d().getMessage();
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.V(split[1]);
                        }else {
                            ToastUtils.V(message);
                        }
                        handleErrorCode(response.d().getMessage());
                    }
                });
    }

    private void initAdapter(Context context) {
        adapter = new ShowRankingAdapter(context);
        rankingRecyclerView.setAdapter(adapter);
    }
}
