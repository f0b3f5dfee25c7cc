/*
 * Shows the user's group messages in a list. initViews sets up the list and its adapter, and
 * initListeners fetches the messages once and replaces the shown rows with the reply. Tapping any
 * child view in a row opens the detail screen for that message's thread id. messages mirrors the
 * adapter rows, so a row position indexes the matching message.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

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

import org.jetbrains.annotations.NotNull;

public class ShowCircleMessageActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private CircleMessageAdapter adapter;

    /**
     * Same order as the adapter rows; the click handler looks up thread ids by position.
     */
    private List<CircleMessage> messages = new ArrayList<>();


    private void initAdapter(Context context) {
        adapter = new CircleMessageAdapter(context);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                Intent intent = new Intent(ShowCircleMessageActivity.this, ShowDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "日记详情");
                // The detail screen receives the thread id under the key momentId.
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

        // A single request with no parameters, sent when the listeners are set up.
        OkGo.post("https://www.school-app.example/app_v1/group/userMsg")
                .tag(this)
                .execute(new JsonCallback<FrameResponse<List<CircleMessage>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<CircleMessage>>> response) {
                        String strs = response.getException().getMessage();
                        if (strs == null) strs = String.valueOf(response.getException());
                        // Splitting at every colon shows only the second piece of the error
                        // message, or the whole message if there is no colon.
                        String[] h= strs.split(":");
                        if (h.length>1)
                            ToastUtils.showShort(h[1]);
                        else
                            ToastUtils.showShort(strs);
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<CircleMessage>>> response) {
                        List<CircleMessage> newList = response.body().data;
                        // The list is replaced rather than appended to, so a repeated load does
                        // not duplicate rows.
                        messages.clear();
                        messages.addAll(newList);
                        adapter.setList(messages);

                        System.out.println("GET_CIRCLE_MSG获取到信息newList =" +newList);
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();

        // The starting intent must carry extras; its title extra becomes the bar text.
        title = this.getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.circle_msg_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here and is used later by the reply handler in initListeners.
        initAdapter(this);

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
                // Runs the normal back handling, then finishes explicitly.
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
