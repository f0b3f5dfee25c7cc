/*
 * Lists the exam rooms for the user whose ID-card number is stored in SPUtils under id_card.
 * initViews binds the list and its adapter. initListeners then posts that number as a JSON body
 * and either fills the adapter or shows an empty-state view built by createEmptyView. A failure
 * and an empty reply both end in the same empty-state view.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ExamRoomAdapter;
import com.ixbevex.gaobencloudclass.bean.ExamRoom;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的考场
 */
public class ExamRoomActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    private RecyclerView examRecyclerView;
    private ExamRoomAdapter adapter;

    @Override
    public void initListeners() {
        super.initListeners();
        JsonObject jsonObject = new JsonObject();
        // The lookup key is the stored id_card value, sent under the name certino.
        jsonObject.addProperty("certino", SPUtils.getInstance().getString("id_card"));

        // The body is raw JSON text in UTF-8, so the server receives an object with a single
        // certino field.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));

        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.exam-service.example/zkfwpt/app_v1/queryExamRoom")
                .tag(this);

        // upRequestBody sends the JSON body built above as the request content. The adapter used
        // in both callbacks must already be created by initViews.
        request.upRequestBody(requestBody).execute(new JsonCallback<FrameResponse<List<ExamRoom>>>() {
            @Override
            public void onError(Response<FrameResponse<List<ExamRoom>>> response) {
                // A network or parse failure shows the same empty-state view as an empty list, and
                // the message only goes to standard output.
                adapter.setEmptyView(createEmptyView());
                System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<FrameResponse<List<ExamRoom>>> response) {
                List<ExamRoom> data = response.body().data;

                // A null data list and an empty one both end in the empty-state view. Otherwise
                // setList shows the rooms.
                if (data == null || data.size() == 0) {
                    adapter.setEmptyView(createEmptyView());
                } else {
                    adapter.setList(data);
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        examRecyclerView = (RecyclerView) findViewById(R.id.exam_recyclerView);
        examRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamRoomAdapter(this);
        // Turns off the adapter's item animation.
        adapter.setAnimationEnable(false);

        examRecyclerView.setAdapter(adapter);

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
                onBackPressed();
                finish();
            }
        });
    }

    public View createEmptyView() {
        // The view is inflated against the RecyclerView with attachToRoot false, so it gets that
        // parent's layout params without being attached here. The adapter receives it through
        // setEmptyView.
        View view = getLayoutInflater().inflate(R.layout.recycler_no_data_view, examRecyclerView, false);
        TextView tip = view.findViewById(R.id.no_data_tip);
        tip.setText("暂时没有考场信息！");

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_room;
    }
}
