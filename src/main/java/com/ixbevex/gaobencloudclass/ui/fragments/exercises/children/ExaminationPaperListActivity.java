/*
 * Shows a paged list of papers for one course and paper type, both passed in the launching
 * intent's extras, and opens a screen that depends on the type when an item is tapped. initViews
 * reads the extras and views, requests page 1, and then builds the adapter, pull-to-refresh and
 * load-more. Every page goes through loadPage, which posts courseId, type and page number to the
 * server. The response callbacks share currentPage with refresh and load-more, and a response is
 * applied only if its page still equals currentPage.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.PageListAdapter;
import com.ixbevex.gaobencloudclass.bean.PageListItem;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;

import java.util.List;

/**
 * 试卷列表页面
 */

public class ExaminationPaperListActivity extends BaseActivity {
    private Toolbar toolbar3;
    private LinearLayout toolbarBack;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PageListAdapter adapter;
    /**
     * These four values come from the intent extras, are sent with each request, and are passed on
     * to the screen opened by a tap.
     */
    private String courseId;
    private String courseTitle;
    private String courseSetId;
    private String paperType;

    /**
     * One-based number of the next page to request; it is set to 1 by refresh and moves up by one
     * after each page is applied.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examination_pager_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras, because the bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseTitle = bundle.getString("courseTitle");
        courseSetId = bundle.getString("courseSetId");
        paperType = bundle.getString("paperType");
        toolbar3 = findViewById(R.id.toolbar);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(courseTitle);
        swipeRefreshLayout = findViewById(R.id.paper_list_swiperefreshlayout);
        recyclerView = findViewById(R.id.paper_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        toolbar3.setBackgroundColor(getResources().getColor(R.color.cyan_green));
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the back handling, the activity is also finished explicitly.
                onBackPressed();
                finish();
            }
        });

        // Page 1 is requested before setupRecyclerView creates the adapter; the callbacks read the
        // adapter through getAdapter only when the response is handled.
        loadPage(currentPage);
        setupRecyclerView();
        setupSwipeRefresh();
        setupLoadMore();
        enableLoadMore();
    }

    private void setupRecyclerView() {
        adapter = new PageListAdapter(this);
        adapter.getLoadMoreModule().setLoadMoreView(new app.widget.LoadMoreView());
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull final View view, final int position) {
                // Three paper types open the paged viewer and pass courseSetId. "exercise" and
                // "homework" each open their own screen and pass the item's testId instead of
                // courseSetId. Any other type ignores the tap.
                if ("testpaper".equals(getPaperType(ExaminationPaperListActivity.this))
                        || "pastYears".equals(getPaperType(ExaminationPaperListActivity.this))
                        || "secretTraining".equals(getPaperType(ExaminationPaperListActivity.this))) {
                    System.out.println("获取的fromCourseSetId = " + getAdapter(ExaminationPaperListActivity.this).getItem(position).getId());

                    Intent intent = new Intent(ExaminationPaperListActivity.this, PaperViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", getCourseId(ExaminationPaperListActivity.this));
                    bundle.putString("courseTitle", getCourseTitle(ExaminationPaperListActivity.this));
                    bundle.putString("courseSetId", getCourseSetId(ExaminationPaperListActivity.this));
                    bundle.putString("paperType", getPaperType(ExaminationPaperListActivity.this));
                    // The tapped item's id is sent as taskId to every target screen.
                    bundle.putString("taskId", getAdapter(ExaminationPaperListActivity.this).getItem(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("exercise".equals(getPaperType(ExaminationPaperListActivity.this))) {
                    Intent intent = new Intent(ExaminationPaperListActivity.this, RandomPaperActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", getCourseId(ExaminationPaperListActivity.this));
                    bundle.putString("courseTitle", getCourseTitle(ExaminationPaperListActivity.this));
                    bundle.putString("paperType", getPaperType(ExaminationPaperListActivity.this));
                    bundle.putString("taskId", getAdapter(ExaminationPaperListActivity.this).getItem(position).getId());
                    bundle.putString("testId", getAdapter(ExaminationPaperListActivity.this).getItem(position).getTestId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("homework".equals(getPaperType(ExaminationPaperListActivity.this))) {
                    Intent intent = new Intent(ExaminationPaperListActivity.this, SpecialPaperActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", getCourseId(ExaminationPaperListActivity.this));
                    bundle.putString("courseTitle", getCourseTitle(ExaminationPaperListActivity.this));
                    bundle.putString("paperType", getPaperType(ExaminationPaperListActivity.this));
                    bundle.putString("taskId", getAdapter(ExaminationPaperListActivity.this).getItem(position).getId());
                    bundle.putString("testId", getAdapter(ExaminationPaperListActivity.this).getItem(position).getTestId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        ((DividerItemDecoration) divider).setDrawable(ContextCompat.getDrawable(this, R.drawable.gray_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int page) {
        OkGo.post("https://api.learning.example/app_v1/paper/getTasks")
                .tag(this)
                .params("courseId", courseId)
                .params("type", paperType)
                .params("page", page)
                .execute(new JsonCallback<FrameResponse<List<PageListItem>>>() {
                    @Override
                    public void onSuccess(final Response<FrameResponse<List<PageListItem>>> response) {
                        // Drops responses that no longer match the page being shown. For example,
                        // if page 3 is in flight and a refresh resets currentPage to 1, the page-3
                        // response finds page 3 != 1 and is discarded.
                        if (page != getCurrentPage(ExaminationPaperListActivity.this)) {
                            return;
                        }
                        List<PageListItem> list = response.body().data;
                        // Every applied response ends the refresh spinner and turns load-more back
                        // on, since refreshPapers turns it off.
                        getSwipeRefreshLayout(ExaminationPaperListActivity.this).setRefreshing(false);
                        getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().setEnableLoadMore(true);
                        // Page 1 replaces the whole list, so a refresh clears the old rows. Later
                        // pages are appended.
                        if (getCurrentPage(ExaminationPaperListActivity.this) == 1) {
                            getAdapter(ExaminationPaperListActivity.this).setList(list);
                            // After the first response, load-more is no longer triggered for a
                            // list that does not fill the screen; setupLoadMore had turned that
                            // on.
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        } else {
                            getAdapter(ExaminationPaperListActivity.this).addData(list);
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        // Post-increments currentPage, so after page 1 is applied the next
                        // load-more asks for page 2. The returned old value is not used here.
                        incrementPage(ExaminationPaperListActivity.this);

                        // Treats fewer than 10 items as the last page. For example, 7 items calls
                        // loadMoreEnd and stops further loads, while exactly 10 calls
                        // loadMoreComplete and allows one more request, which may come back empty
                        // and then end.
                        if (list.size() < 10) {
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().loadMoreEnd();
                        } else {
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(final Response<FrameResponse<List<PageListItem>>> response) {
                        // The list state is reset only for the current page, but the toast below
                        // appears for stale errors as well.
                        if (page == getCurrentPage(ExaminationPaperListActivity.this)) {
                            getSwipeRefreshLayout(ExaminationPaperListActivity.this).setRefreshing(false);
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().setEnableLoadMore(true);
                            getAdapter(ExaminationPaperListActivity.this).getLoadMoreModule().loadMoreFail();
                        }
                        // Uses the exception's message, or its toString when the message is null,
                        // as the text to show.
                        String message = response.getException().getMessage();
                        if (message == null) {
                            message = response.getException().toString();
                        }
                        // Shows only the text between the first and second colon when a colon is
                        // present. For example, "SocketTimeoutException: timeout" becomes "
                        // timeout" with its leading space, and any text after a second colon is
                        // dropped.
                        String[] splitMessage = message.split(":");
                        if (splitMessage.length > 1) {
                            ToastUtils.showShort(splitMessage[1]);
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }
                });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 through refreshPapers.
                refreshPapers();
            }
        });
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Auto load-more requests currentPage, which already points past the last applied
                // page.
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen; the first
        // successful response turns this off again.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void enableLoadMore() {
        // Sets auto load-more again; setupLoadMore has already set the same flag.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    private void loadNextPage() {
        loadPage(currentPage);
    }

    private void refreshPapers() {
        // Load-more is disabled before currentPage is reset, so scrolling cannot request a next
        // page while page 1 is reloading. The success and error handlers turn it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // Resetting to 1 makes loadPage's page check discard any response still in flight for a
        // later page.
        currentPage = 1;
        loadPage(currentPage);
    }

    /**
     * These static accessors take the activity instance and are how the anonymous listeners and
     * callbacks above read and change its fields.
     */
    public static String getPaperType(ExaminationPaperListActivity ac) {
        return ac.paperType;
    }

    public static PageListAdapter getAdapter(ExaminationPaperListActivity ac) {
        return ac.adapter;
    }

    public static String getCourseId(ExaminationPaperListActivity ac) {
        return ac.courseId;
    }

    public static String getCourseTitle(ExaminationPaperListActivity ac) {
        return ac.courseTitle;
    }

    public static String getCourseSetId(ExaminationPaperListActivity ac) {
        return ac.courseSetId;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(ExaminationPaperListActivity ac) {
        return ac.swipeRefreshLayout;
    }

    public static int getCurrentPage(ExaminationPaperListActivity ac) {
        return ac.currentPage;
    }

    /**
     * Returns the page number before the increment, and currentPage ends one higher.
     */
    public static int incrementPage(ExaminationPaperListActivity ac) {
        return ac.currentPage++;
    }
}
