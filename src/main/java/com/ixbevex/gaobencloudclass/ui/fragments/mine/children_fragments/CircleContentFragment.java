/*
 * Shows a paged, pull-to-refresh list of posts for group "1" and lets the user toggle "collect" on
 * a post by tapping inside its row. loadMoments is the single path for fetching. currentPage
 * tracks the next page to request, and moments keeps a copy of every loaded post in adapter order.
 * Refresh resets both and reloads page 1. Scrolling to the end calls loadNextPage, and each
 * success advances the page. Row child clicks look up the post in moments by position and send a
 * collect request, whose result edits that post's collect list and redraws the list.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children_fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.blankj.utilcode.util.ToastUtils;
import app.widget.LoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ShowMomentAdapter;
import com.ixbevex.gaobencloudclass.bean.ShowedMoment;
import com.ixbevex.gaobencloudclass.bean.UserLike;
import com.ixbevex.gaobencloudclass.http.FrameResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 圈子动态的Fragment
 */
public class CircleContentFragment extends Fragment implements BGANinePhotoLayout.Delegate {
    /**
     * Sent as the "limit" parameter. A response shorter than this marks the list as fully loaded.
     */
    public static final int PAGE_SIZE = 10;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShowMomentAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes up only after a successful load, and is reset to
     * 1 by refreshData, so a failed load retries the same page.
     */
    private int currentPage = 1;
    /**
     * Mirrors the adapter's rows in the same order, because child-click positions from the adapter
     * are used as indexes into this list.
     */
    private ArrayList<ShowedMoment> moments = new ArrayList<>();

    /**
     * 加载帖子数据，每页10条记录
     *
     * @param pageIndex 当前页面索引
     */
    private void loadMoments(int pageIndex) {
        OkGo.post("https://www.school-app.example/app_v1/group/sevenThreads")
                .tag(this)
                .params("groupid", "1")
                .params("page", pageIndex)
                .params("limit", PAGE_SIZE)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<List<ShowedMoment>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<ShowedMoment>>> response) {
                        refreshLayout.setRefreshing(false);
                        // Load-more is re-enabled after a failure so that a refresh, which turned
                        // it off, does not leave paging stuck. loadMoreFail then lets the footer
                        // offer a retry.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                        String errorData = response.getException().getMessage();
                        if (errorData == null) {
                            errorData = response.getException().toString();
                        }
                        // The toast shows only the text between the first and second colon; "HTTP
                        // 500: Server busy" shows " Server busy".
                        String[] errorArray = errorData.split(":");
                        if (errorArray.length > 1) {
                            ToastUtils.showShort(errorArray[1]);
                        } else {
                            ToastUtils.showShort(errorData);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<ShowedMoment>>> response) {
                        List<ShowedMoment> data = response.body().data;
                        // Appended for every page; on page 1 this list is empty because it starts
                        // empty and refreshData clears it before reloading.
                        moments.addAll(data);
                        // 停止加载动画的执行
                        refreshLayout.setRefreshing(false);
                        // 设置允许加载更多
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Page 1 replaces the adapter's rows with setList, and later pages append
                        // with addData, keeping rows aligned with moments.
                        if (currentPage == 1) {
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
                            adapter.setList(data);
                        } else {
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.addData(data);
                        }
                        // With PAGE_SIZE 10, a page of 7 posts ends paging. A page of exactly 10
                        // allows one more request, and an empty reply to that request then ends
                        // it.
                        if (data.size() < PAGE_SIZE) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        currentPage += 1;
                    }
                });
    }

    /**
     * 初始化Adapter
     *
     * @param context environment
     */
    private void initAdapter(Context context) {
        adapter = new ShowMomentAdapter(context);
        // When the list reaches the footer, the listener below requests the page held in
        // currentPage.
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                // Every child-view click the adapter reports is treated as a collect toggle for
                // the post at that position.
                collectThread(moments.get(position).getId(), position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        FragmentActivity activity = getActivity();
        refreshLayout = view.findViewById(R.id.circle_swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.circle_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter(activity);
        // The first page is requested while the view is being built; currentPage is 1 at this
        // point.
        loadMoments(currentPage);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void loadNextPage() {
        // 获取分页加载数据
        loadMoments(currentPage);
    }

    public static CircleContentFragment newInstance() {
        CircleContentFragment fragment = new CircleContentFragment();
        return fragment;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 禁止加载
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // moments is cleared and the page reset before reloading so page 1 is not appended after
        // stale items. The setEnableLoadMore(false) above is reversed when the load ends.
        moments.clear();
        currentPage = 1;
        loadMoments(currentPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle_content, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Expand clicks are only logged, and clicks on single photos are ignored.
        System.out.println("CircleContentFragment.onClickExpand");
    }

    /**
     * Toggles the current user in the collect list of the item at position. The moment is taken
     * at that position when the request is sent.
     */
    private void collectThread(String id, int position) {
        ShowedMoment moment = moments.get(position);
        OkGo.post("https://www.school-app.example/app_v1/group/threadCollect")
                .tag(this)
                .params("threadid", id)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<UserLike>>() {
                    @Override
                    public void onError(Response<FrameResponse<UserLike>> response) {
                        String errorData = response.getException().getMessage();
                        if (errorData == null) {
                            errorData = String.valueOf(response.getException());
                        }
                        String[] errorArray = errorData.split(":");
                        if (errorArray.length > 1) {
                            ToastUtils.showShort(errorArray[1]);
                        } else {
                            ToastUtils.showShort(errorData);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<UserLike>> response) {
                        UserLike data = response.body().data;
                        // The collect list of the moment captured when the request was sent is
                        // edited in place, so the change shows on that post's row even if the list
                        // was refreshed meanwhile.
                        List<ShowedMoment.CollectDTO> collect = moment.getCollect();
                        ShowedMoment.CollectDTO collectDTO = new ShowedMoment.CollectDTO();
                        collectDTO.setUserId(data.getId());
                        collectDTO.setSmallAvatar(data.getSmallAvatar());
                        // The server message must match this exact text to count as an add, and
                        // any other success message removes the user. For example, a message that
                        // reports a cancellation runs remove(collectDTO), which finds the existing
                        // entry through CollectDTO's equals.
                        if (response.body().msg.equals("用户点赞成功")) {
                            collect.add(collectDTO);
                        } else {
                            collect.remove(collectDTO);
                        }
                        // All rows are redrawn, since no single position is notified.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
