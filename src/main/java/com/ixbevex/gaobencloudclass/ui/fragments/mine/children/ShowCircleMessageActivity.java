package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.c.a.t.e_2;
import app.http.JsonCallback;
import c.m.a.c_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.CircleMessageAdapter;
import com.ixbevex.gaobencloudclass.bean.CircleMessage;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import o.c.a.d_2;

/**
 * Lists the user's circle messages. Tapping one opens its diary detail by thread id.
 */
public class ShowCircleMessageActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private CircleMessageAdapter adapter;

    /**
     * Same list object that is handed to the adapter, so click positions index it directly.
     */
    private List<CircleMessage> messages = new ArrayList<>();


    private void initAdapter(Context context) {
        adapter = new CircleMessageAdapter(context);
        adapter.d(new e_2() {
            @Override
            public void j(@NonNull @d_2 BaseQuickAdapter adapter, @NonNull @d_2 View view, int position) {
                Intent intent = new Intent(ShowCircleMessageActivity.this, ShowDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "日记详情");
                // The position is only valid because the adapter was given this same messages
                // list.
                bundle.putString("momentId",messages.get(position).getThreadId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The adapter, created in initViews, must exist by the time this response arrives.
        b_2.w("https://www.school-app.example/app_v1/group/userMsg")
                .q0(this)
                .F(new JsonCallback<FrameResponse<List<CircleMessage>>>() {
                    @Override
                    public void onError(f_2<FrameResponse<List<CircleMessage>>> response) {
                        String strs = response.d().getMessage();
                        String[] h= strs.split(":");
                        if (h.length>1)
                            ToastUtils.V(h[1]);
                        else
                            ToastUtils.V(strs);
                    }

                    @Override
                    public void onSuccess(f_2<FrameResponse<List<CircleMessage>>> response) {
                        List<CircleMessage> newList = response.a().data;
                        // Each response is the full message list, so it replaces the old contents
                        // instead of being appended.
                        messages.clear();
                        messages.addAll(newList);
                        adapter.v1(messages);

                        System.out.println("GET_CIRCLE_MSG获取到信息newList =" +newList);
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();

        title = this.getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.circle_msg_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set before the adapter is attached.
        initAdapter(this);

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
                ShowCircleMessageActivity.this.onBackPressed();
                ShowCircleMessageActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_circle_message;
    }
}
