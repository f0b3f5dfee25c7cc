/*
 * Fetches the circle list from the server and shows the first circle as two cards: its title under
 * "圈子介绍" and the rule part of its about-text under "打卡规则". The fragment sends a request when its
 * view is built and again on each resume. The briefs list is rebuilt from scratch on every
 * successful response and handed to the adapter.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.CircleBriefAdapter;
import com.ixbevex.gaobencloudclass.bean.CircleBrief;
import com.ixbevex.gaobencloudclass.bean.CircleList;
import com.ixbevex.gaobencloudclass.http.FrameResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子简介的Fragment
 */
public class CircleBriefFragment extends Fragment {
    private View rootView;
    /**
     * Holds the two cards last built, and is cleared before each rebuild so repeated loads do not
     * stack duplicates.
     */
    private ArrayList<CircleBrief> briefs = new ArrayList<>();
    private CircleBriefAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * 加载圈子简介信息
     */
    private void loadBriefs() {
        // The request is tagged with this fragment so it can be looked up or cancelled by tag
        // through OkGo.
        OkGo.post("https://www.school-app.example/app_v1/group/index")
                .tag(this)
                .execute(new JsonCallback<FrameResponse<List<CircleList>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<CircleList>>> response) {
                        String errorData = response.getException().getMessage();
                        if (errorData == null) {
                            errorData = String.valueOf(response.getException());
                        }
                        // Only the text after the first colon is shown, and only up to the next
                        // colon. For example, "HTTP 500: Server busy" shows " Server busy", and a
                        // message with no colon is shown whole.
                        String[] errorArray = errorData.split(":");
                        if (errorArray.length > 1) {
                            ToastUtils.showShort(errorArray[1]);
                        } else {
                            ToastUtils.showShort(errorData);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<CircleList>>> response) {
                        // Only emptiness is checked here, so data is assumed to be non-null in a
                        // successful response.
                        List<CircleList> data = response.body().data;
                        // Only the first circle is used; an empty data list leaves the briefs as they are.
                        if (data.isEmpty()) {
                            return;
                        }
                        CircleList circleList = data.get(0);
                        String msg = circleList.getAbout();
                        // The search starts at index 1, so an "<h1>" that opens the text is
                        // skipped and the rule text begins at the next one. If none follows,
                        // the whole text is used.
                        int startIndex = msg.indexOf("<h1>", 1);
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        briefs.clear();
                        CircleBrief brief = new CircleBrief();
                        brief.setTitle("圈子介绍");
                        brief.setText(circleList.getTitle());
                        briefs.add(brief);
                        brief = new CircleBrief();
                        brief.setTitle("打卡规则");
                        // For example, with msg "<h1>Intro</h1><h1>Rules</h1>", startIndex is 14,
                        // and the card text becomes "<h1>Rules</h1>".
                        brief.setText(msg.substring(startIndex).trim());
                        briefs.add(brief);
                        adapter.setList(briefs);
                    }
                });
    }

    private void initView(View view) {
        Context context = view.getContext();
        // The request goes out before the adapter is created, but the success callback only reads
        // adapter, which is assigned below before onCreateView returns.
        loadBriefs();
        recyclerView = view.findViewById(R.id.circle_brief_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleBriefAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public static CircleBriefFragment newInstance() {
        CircleBriefFragment fragment = new CircleBriefFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle_brief, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display, both initView and this method send a request; each response clears and
        // rebuilds briefs, so the cards end up the same.
        loadBriefs();
    }
}
