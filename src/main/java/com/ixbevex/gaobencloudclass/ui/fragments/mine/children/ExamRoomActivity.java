package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.d.c1;
import app.http.a_2;
import c.m.a.c_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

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
    /**
     * My exam rooms: lists the rooms found for the user's ID card number.
     */
    private TitleBar titleBar;
    private String title;
    private RecyclerView examRecyclerView;
    private ExamRoomAdapter adapter;

    @Override
    public void initListeners() {
        super.initListeners();
        JsonObject jsonObject = new JsonObject();
        // The body is JSON of the form {"certino": <value stored under "id_card">}, sent with a
        // UTF-8 JSON content type.
        jsonObject.addProperty("certino", c1.i().q("id_card"));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));

        c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://www.exam-service.example/zkfwpt/app_v1/queryExamRoom")
                .q0(this);

        request.b(requestBody).F(new a_2<FrameResponse<List<ExamRoom>>>() {
            @Override
            public void onError(f_2<FrameResponse<List<ExamRoom>>> response) {
                // A failed request shows the same empty view as an empty result. The callback uses
                // adapter, which initViews creates.
                adapter.h1(createEmptyView());
                System.out.println("错误信息 sendUserCycleTaskDoingData" + response.d().getMessage());
            }

            @Override
            public void onSuccess(f_2<FrameResponse<List<ExamRoom>>> response) {
                List<ExamRoom> data = response.a().data;

                // Both a null list and an empty list count as no rooms.
                if (data == null || data.size() == 0) {
                    adapter.h1(createEmptyView());
                } else {
                    adapter.v1(data);
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // The activity needs extras containing "title"; without extras, getExtras() returns null.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        examRecyclerView = (RecyclerView) findViewById(R.id.exam_recyclerView);
        examRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamRoomAdapter(this);
        adapter.X0(false);

        examRecyclerView.setAdapter(adapter);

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
    }

    public View createEmptyView() {
        // Inflating with the RecyclerView as parent but attachToRoot false applies its layout
        // params without adding the view to it.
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
