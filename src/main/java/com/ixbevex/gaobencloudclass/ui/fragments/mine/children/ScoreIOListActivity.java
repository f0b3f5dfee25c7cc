/*
 * Shows the user's reward-point records in two tabs, earned and redeemed, loaded from the server
 * ten at a time. initViews builds the two tab buttons and a change listener that resets the page,
 * clears the records and calls loadRecords. It then checks the first tab, which starts the first
 * request before the adapter exists. Each successful reply appends to records and to the adapter
 * and advances page, and the adapter's load-more listener requests the next page. Replies whose
 * page or tab no longer match the current fields are dropped, so a slow reply cannot mix into the
 * other tab's list.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.JsonCallback;
import app.widget.LoadMoreView;
import com.lzy.okgo.OkGo;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ScoreIOListAdapter;
import com.ixbevex.gaobencloudclass.bean.ScoreRecorder;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ScoreIOListActivity extends BaseActivity{
    private String title;

    private RecyclerView recyclerView;
    private ScoreIOListAdapter adapter;
    private TitleBar titleBar;
    private SegmentedGroup segmentedGroup;

    /**
     * 当前选中的是获取明细还是兑换明细：
     *  inflow代表获取明细，outflow代表兑换明细
     */
    private String type = "inflow";

    /**
     * Next page to request. It starts at 1, rises only after a successful load, and is reset to 1
     * by a tab change.
     */
    private int page = 1;
    /**
     * Records loaded so far for the current tab, in the same order as the adapter rows, so a
     * clicked row's position indexes its record.
     */
    private List<ScoreRecorder> records = new ArrayList<>();

    private void loadRecords(){
        // Snapshot of the page and tab this request is for. For example, a page-2 inflow reply
        // that arrives after a switch to outflow (page back to 1) fails the checks below and is
        // ignored.
        final int requestPage = page;
        final String requestType = type;
        // The limit of 10 must match the size check in onSuccess, which decides whether more pages
        // exist.
        OkGo.post("https://www.school-app.example/app_v1/rewardPoint/flow")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page",page)
                .params("limit", 10)
                .params("type",type)
                .execute(new JsonCallback<FrameResponse<List<ScoreRecorder>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<ScoreRecorder>>> response) {
                        if (requestPage != page || !requestType.equals(type))
                            return;
                        // Puts the load-more footer into its failed state; page is not advanced,
                        // so a retry asks for the same page.
                        adapter.getLoadMoreModule().loadMoreFail();
                        Throwable e = response.getException();
                        String strs = e.getMessage() != null ? e.getMessage() : String.valueOf(e);
                        // Splitting at the first colon only shows everything after it, e.g.
                        // "Error: bad: input" shows " bad: input"; a message without a colon is
                        // shown whole.
                        String[] h= strs.split(":", 2);
                        if (h.length>1)
                            ToastUtils.showShort(h[1]);
                        else
                            ToastUtils.showShort(strs);
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<ScoreRecorder>>> response) {
                        if (requestPage != page || !requestType.equals(type))
                            return;
                        List<ScoreRecorder> data = response.body().data;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // On page 1 the tab listener has already cleared records, so records stays
                        // equal to what setList shows.
                        records.addAll(data);
                        // Page 1 replaces the rows and later pages append to them.
                        if (page == 1) {
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                            adapter.setList(data);
                        } else  {
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.addData(data);
                        }

                        // A short page marks the end, e.g. 7 rows stops further loading, while
                        // exactly 10 rows allows another load-more request.
                        if(data.size() < 10)
                            adapter.getLoadMoreModule().loadMoreEnd(); //没有更多数据，设置已加载全部数据
                        else
                            adapter.getLoadMoreModule().loadMoreComplete();

                        // Advanced only here, after the data has been added.
                        page++;
                    }
                });
    }

    /**
     * Creates the adapter with the custom load-more footer and a click handler for row children,
     * then attaches it to the list.
     */
    private void initAdapter() {
        adapter = new ScoreIOListAdapter(ScoreIOListActivity.this);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the to_detail child reacts; it opens the exchange status screen with that
                // record's sn, which relies on records matching the row positions.
                if(view.getId()== R.id.to_detail) {
                    //点击了查看详情按钮
                    System.out.println("点击了查看详情按钮，position = " + position);
                    Intent intent = new Intent(ScoreIOListActivity.this, ExchangeStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "兑换成功");
                    bundle.putString("sn", records.get(position).getSn());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each load-more trigger fetches the page held in page. Loading does not start by itself when
     * the first page does not fill the screen.
     */
    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshRecords();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Loads the page currently held in page, not page 1; only the tab listener resets it.
     */
    private void refreshRecords() {
        loadRecords();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initViews() {
        super.initViews();
        // The starting intent must carry extras; its title extra becomes the bar text.
        title = this.getIntent().getExtras().getString("title");

        titleBar = findViewById(R.id.toolbar);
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
                ScoreIOListActivity.this.onBackPressed();
                ScoreIOListActivity.this.finish();
            }
        });

        segmentedGroup = findViewById(R.id.segmented_group);
        recyclerView = findViewById(R.id.score_io_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        segmentedGroup.setVisibility(View.VISIBLE);
        // Clears any children from the layout so the group holds only the two buttons added below.
        segmentedGroup.removeAllViews();

        RadioButton check_type_btn = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
        // The literal IDs 0 and 1 are what the change listener maps: 0 means inflow and any other
        // ID means outflow.
        check_type_btn.setId(0);
        check_type_btn.setText("赚取明细");
        segmentedGroup.addView(check_type_btn);

        RadioButton check_type_btn2 = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
        check_type_btn2.setId(1);
        check_type_btn2.setText("兑换明细");
        segmentedGroup.addView(check_type_btn2);
        segmentedGroup.updateBackground(); //构建完毕RadioGroup之后记得调用此方法以执行一些必要的操作
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("当前选择的是 ： " + checkedId);
                // Switching tabs restarts from page 1 with an empty list and sends a fresh
                // request.
                page = 1;
                if (checkedId == 0)
                    type = "inflow";
                else
                    type = "outflow";

                records.clear();
                // Null on the first call, which the toggle below fires before initAdapter runs.
                if (adapter != null)
                    adapter.setList(new ArrayList<ScoreRecorder>());
                loadRecords();
            }
        });

        RadioButton select_btn = (RadioButton)segmentedGroup.getChildAt(0);
        // Checking the first tab fires the listener, which requests page 1 of the earned records.
        select_btn.toggle();

        // The adapter is created only after the first request has been sent.
        initAdapter();
        setupLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_io_list;
    }
}
