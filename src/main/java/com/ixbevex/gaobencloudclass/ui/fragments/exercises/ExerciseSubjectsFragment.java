/*
 * Shows a paged list of exercise subjects under a collapsing header image, with pull-to-refresh
 * and load-more. onCreateView inflates the layout and sizes the header, then initViews wires the
 * scroll listeners, requests page 1, builds the adapter and binds the refresh and load-more
 * callbacks. fetchPapers posts a page number: a response for page 1 replaces the list, later pages
 * append, and the shared page counter then advances. Refresh resets the counter to 1, and
 * load-more requests whatever the counter holds. Tapping a row opens
 * ExercisesTypeSelectingActivity with that row's course ids and title.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.JsonCallback;
import app.widget.LoadMoreView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ExerciseSubjectListAdapter;
import com.ixbevex.gaobencloudclass.bean.Ad;
import com.ixbevex.gaobencloudclass.bean.ExerciseSubjectEntity;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseMainFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.children.ExercisesTypeSelectingActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSubjectsFragment extends BaseMainFragment implements AppBarLayout.OnOffsetChangedListener {
    private View rootView3;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private ExerciseSubjectListAdapter adapter;
    private ImageView topImage;

    /**
     * Next page to request, starting at 1. Only a successful response advances it, so a failed
     * request is retried with the same number.
     */
    private int page = 1;
    private ArrayList<Ad> ads = new ArrayList<>();
    private AppBarLayout.OnOffsetChangedListener offsetListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.fragment_exercises, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView3.findViewById(R.id.exercises_swiperefreshlayout);
        appBarLayout = rootView3.findViewById(R.id.exercises_appBarLayout);
        titleView = rootView3.findViewById(R.id.exercises_title);
        scrollView = rootView3.findViewById(R.id.exercises_nestedScrollView);
        recyclerView = rootView3.findViewById(R.id.exercises_recyclerView);

        topImage = rootView3.findViewById(R.id.exercises_top_image);
        recyclerView .setLayoutManager(new LinearLayoutManager(getActivity()));

        // Top image spans the screen width, height scaled to its aspect ratio
        FrameLayout.LayoutParams linearParams = (CollapsingToolbarLayout.LayoutParams) topImage.getLayoutParams();
        linearParams.width = ScreenUtils.getScreenWidth();
        // The height follows the width by a fixed factor: a 1080-pixel-wide screen gives
        // (int)(1080 * 0.5067) = 547. The params are cast to CollapsingToolbarLayout.LayoutParams,
        // so the image must sit inside that layout or the cast throws.
        linearParams.height = (int) ((double) linearParams.width * 0.5067);
        topImage.setLayoutParams(linearParams);


        // The image is only loaded while the fragment is attached, since Glide needs the activity.
        if (getActivity() != null) {
            Glide.with(getActivity()).load("https://oss.files.example/file/appimg/tiku20210629.jpg").into(topImage);
        }


        this.initViews(rootView3);
        return rootView3;
    }

    /**
     * Uses the page argument for the request, but onSuccess reads the page field to choose between
     * replacing and appending. NO_CACHE makes every call go to the network. The callbacks use
     * adapter, so a response must not be handled before initAdapter has run.
     */
    private void fetchPapers(int page){
        OkGo.<FrameResponse<List<ExerciseSubjectEntity>>>post("https://www.learning.example/app_v1/me/papers")
                .tag(this)
                .params("page", page)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<List<ExerciseSubjectEntity>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<ExerciseSubjectEntity>>> response) {
                        // The toast shows the part after the first colon, up to any second one,
                        // or the whole message when it has none. The full message goes to
                        // handleErrorCode.
                        String msg = response.getException().getMessage();
                        // A null message falls back to the exception's string form, so split has
                        // text to work on.
                        if (msg == null) {
                            msg = String.valueOf(response.getException());
                        }
                        String[] message = msg.split(":");
                        ToastUtils.showShort(message.length > 1 ? message[1] : response.getException().getMessage());
                        handleErrorCode(response.getException().getMessage());
                        // Stops the refresh spinner and turns load-more back on, since
                        // resetAndReload switches it off. loadMoreFail lets the user retry, and
                        // the counter is untouched, so the same page is fetched again.
                        refreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    @Override
                    public void onSuccess(final Response<FrameResponse<List<ExerciseSubjectEntity>>> response) {
                        List<ExerciseSubjectEntity> d =  response.body().data;
                        refreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Page 1 replaces the whole list, as after a pull-to-refresh, while later
                        // pages are appended.
                        if (ExerciseSubjectsFragment.this.page == 1) {
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                            adapter.setList(d);
                        } else {
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.addData(d);
                        }
                        // A batch of fewer than 10 rows is treated as the last one. For example,
                        // page 1 with 10 rows completes and moves the counter to 2; page 2 with 4
                        // rows is appended and ends load-more.
                        if (d.size() < 10) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Advances only after the data is in the adapter, so the next load-more
                        // asks for the following page.
                        ExerciseSubjectsFragment.this.page++;
                    }
                });
    }

    private void initAdapter(Context context){
        // Adapter
        adapter = new ExerciseSubjectListAdapter(context);
        // Each row click reads the tapped item three times to fill the extras; position is the
        // adapter position the click reports.
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), ExercisesTypeSelectingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", ExerciseSubjectsFragment.this.adapter.getItem(position).getCourseId());
                bundle.putString("courseTitle", ExerciseSubjectsFragment.this.adapter.getItem(position).getCourseTitle());
                bundle.putString("courseSetId", ExerciseSubjectsFragment.this.adapter.getItem(position).getCourseSetId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Rows are separated by a vertical divider drawn from R.drawable.gray_divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.gray_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout(){
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging from page 1.
                resetAndReload();
            }
        });
    }

    private void loadCurrentPage(){
        this.fetchPapers(page);
    }

    private void bindAdapterEvents(){
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the current counter, which the last success has already
                // advanced.
                loadCurrentPage();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    public static ExerciseSubjectsFragment newInstance() {
        ExerciseSubjectsFragment fragment = new ExerciseSubjectsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-registers the scroll listeners, then disables load-more so neither the scroll-to-bottom
     * trigger nor the adapter can start a second request during the refresh. Both fetch callbacks
     * turn it back on.
     */
    private void resetAndReload(){
        initScrollListeners();
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        this.page = 1;
        this.fetchPapers(page);
    }

    private void initScrollListeners() {
        // adjust refresh on scroll
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        // Replaces the previous offset listener, removed just above, so repeated refreshes do not
        // stack listeners.
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Refresh is only allowed
                // then, so a pull while the header is collapsed scrolls instead of refreshing.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true); // enable refresh
                } else {
                    refreshLayout.setEnabled(false); // disable while the app bar is offset
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        // The RecyclerView does not scroll itself; the NestedScrollView scrolls everything, which
        // is why the bottom check below triggers load-more.
        recyclerView.setNestedScrollingEnabled(false);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v,
                                       int scrollX,
                                       int scrollY,
                                       int oldScrollX,
                                       int oldScrollY) {

                // down
                if (scrollY > oldScrollY) {
                    // Any scroll shows the title, but the zero checks below win. Scrolling from 0
                    // to 30 shows it and then hides it, because oldScrollY is 0; the next move,
                    // from 30 to 60, leaves it visible.
                    titleView.setVisibility(View.VISIBLE);
                }
                // up
                if (scrollY < oldScrollY) {
                    titleView.setVisibility(View.VISIBLE);
                }

                if (scrollY == 0){
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (oldScrollY == 0){
                    titleView.setVisibility(View.INVISIBLE);
                }

                // infinite scroll
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height, for example 2400 − 1600 = 800. Loading is only forced while
                    // load-more is enabled, which stops it during a refresh.
                    if (adapter.getLoadMoreModule().isEnableLoadMore()){
                        adapter.getLoadMoreModule().loadMoreToLoading();
                    }
                }
            }
        });
    }

    private void enableLoadMore(){
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    private void initViews(View view) {
        // Order matters: fetchPapers is called before initAdapter creates the adapter its
        // callbacks use, and bindAdapterEvents needs that adapter.
        final Context context = view.getContext();
        this.initScrollListeners();
        this.fetchPapers(page);
        this.initAdapter(context);
        this.initRefreshLayout();
        this.bindAdapterEvents();
        this.enableLoadMore();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
