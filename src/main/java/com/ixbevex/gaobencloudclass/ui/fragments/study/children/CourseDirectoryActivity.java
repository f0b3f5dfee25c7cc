/*
 * Shows a course's chapters and lessons under a collapsing cover image, and opens the video or
 * live screen for a tapped lesson. initViews reads the "course" parcelable extra and wires the
 * views and listeners. initAdapter then calls restartLoading, which runs two POSTs in order: the
 * course-member request and, only after it succeeds, the chapter request, whose result replaces
 * the adapter's list. Swipe-to-refresh reruns the same chain. The app bar offset toggles the
 * refresh gesture and the toolbar's title and colour, while reaching the bottom of the
 * NestedScrollView and the adapter's load-more hook both lead to loadMore.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.JsonCallback;
import app.widget.LoadMoreView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.CourseDirectoryAdapter;
import com.ixbevex.gaobencloudclass.bean.CourseDirectory;
import com.ixbevex.gaobencloudclass.bean.CourseMemberInfo;
import com.ixbevex.gaobencloudclass.bean.LessonActivity;
import com.ixbevex.gaobencloudclass.bean.UserCourse;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseDirectoryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private ImageView topImage;
    private ArrayList<CourseDirectory> chapters = new ArrayList<>();
    /**
     * Page number sent to getChapters; restartLoading resets it to 1 and nothing else in this
     * class changes it.
     */
    private int page = 1;

    /**
     * Set from the "course" intent extra at the start of initViews; every request and both lesson
     * screens read its id, title or cover, so it must be set before initAdapter starts loading.
     */
    private UserCourse course;
    private String lastTaskId;
    /**
     * Posts the course id and the given task id to getActivity; a failure shows a long toast with
     * the exception message.
     */
    private void loadLessonActivity(String taskId) {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/course/getActivity").tag(this);
        request.params("courseId", course.getCourseId());
        request.params("taskId", taskId);
        request.execute(new JsonCallback<FrameResponse<LessonActivity>>() {
            @Override
            public void onError(Response<FrameResponse<LessonActivity>> response) {
                ToastUtils.showLong("错误信息 getLessonActivity" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<LessonActivity>> response) {
                LessonActivity lessonActivity = response.body().data;
            }
        });
    }
    private void loadMore() {
        // Intentionally empty: no further pages are requested.
    }

    private ImageView toolbar_back;
    @Override
    public void initViews() {
        super.initViews();
        // Both the extras bundle and its "course" entry must be present, because the title, cover
        // and request code below dereference course.
        course = getIntent().getExtras().getParcelable("course");

        toolbar = findViewById(R.id.toolbar);
        toolbar_back = findViewById(R.id.toolbar_back);
        appBarLayout = (AppBarLayout) findViewById(R.id.course_directory_appBarLayout);
        titleView = (TextView) findViewById(R.id.course_directory_title);
        scrollView = (NestedScrollView) findViewById(R.id.course_directory_nestedScrollView);
        topImage = findViewById(R.id.course_directory_top_image);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.course_directory_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.course_directory_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleView.setText(course.getCourseTitle());

        // Sizes the cover to the full screen width at a 16:9 ratio, truncated toward zero: a 1080
        // px wide screen gives 1080 × 9 / 16 = 607.5, stored as 607 px.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) topImage.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = (int)(lp.width * (9.0 / 16.0));
        topImage.setLayoutParams(lp);
        String thumb = course.getCover().getLarge();
        // A cover path with a "public:/" prefix has that prefix rewritten to the file host's files
        // path before Glide loads it; a path without the prefix is loaded unchanged.
        Glide.with(this).load(thumb.replace("public:/", "https://www.lessons.example/files")).into(topImage);

        // The offset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Swipe-to-refresh is enabled only at full expansion, so a pull while the bar is
                // partly collapsed does not start a refresh.
                if(i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                    // The title shows and the toolbar turns cyan-green once the bar has collapsed
                    // to within 170 px of the image height: with a 607 px image that happens at an
                    // offset of -437 or below. Above that point the toolbar colour 0 is fully
                    // transparent.
                    if(i <= -(topImage.getLayoutParams().height - 170)) {
                        titleView.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(getResources().getColor(R.color.cyan_green));
                    } else {
                        titleView.setVisibility(View.INVISIBLE);
                        toolbar.setBackgroundColor(0);
                    }
                }
            }
        });

        // The list sits inside the NestedScrollView with its own nested scrolling off, so the end
        // of the list is detected on the scroll view below.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // maxY is how far the single content child can scroll, and scrollY equals it only
                // at the very bottom. The check reads adapter, which is assigned later in
                // initAdapter; that works because the listener only runs on a scroll after
                // initViews has finished.
                int maxY = contentView.getMeasuredHeight() - v.getMeasuredHeight();
                if (scrollY == maxY) {
                    if(adapter.getLoadMoreModule().isEnableLoadMore()) {
                        loadMore();
                    }
                }
            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // initAdapter must run before initLoadMore, which registers on the adapter's load-more
        // module, and it already starts the first load.
        initAdapter();
        initRefresh();
        initLoadMore();
    }

    private void initAdapter() {
        adapter = new CourseDirectoryAdapter(this);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?,?> baseAdapter, @NonNull View view, int position) {
                // Chapter rows and lessons whose task status is not "published" do nothing. Other
                // rows open a screen chosen by the activity's media type; media types other than
                // "video" and "live" are ignored.
                if(adapter.getItem(position).getType().equals("chapter")) {
                    return;
                }
                if(!adapter.getItem(position).getTask().getStatus().equals("published")) {
                    return;
                }
                if(adapter.getItem(position).getTask().getActivity().getMediaType().equals("video")) {
                    Intent intent = new Intent(CourseDirectoryActivity.this, LessonVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", adapter.getItem(position).getTask().getId());
                    bundle.putString("courseId", course.getCourseId());
                    bundle.putString("courseTitle", course.getCourseTitle());
                    bundle.putString("chapterTitle", adapter.getItem(position).getTitle());
                    bundle.putString("courseMiddleImage", course.getCover().getMiddle());
                    // Playback resumes at the task result's last learn time, or at 0 when the task
                    // has no result yet.
                    bundle.putLong("startPosition", adapter.getItem(position).getTask().getResult() == null ? 0 : adapter.getItem(position).getTask().getResult().getLastLearnTime());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(adapter.getItem(position).getTask().getActivity().getMediaType().equals("live")) {
                    // The live screen receives the whole course parcelable as well as the task and
                    // course ids.
                    Intent intent = new Intent(CourseDirectoryActivity.this, LessonLiveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("course", course);
                    bundle.putString("taskId", adapter.getItem(position).getTask().getId());
                    bundle.putString("courseId", course.getCourseId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });



        // The header is inflated against recyclerView with attachToRoot false, so it gets layout
        // params from the list but is added only once, as the adapter's header.
        View inflate = getLayoutInflater().inflate(R.layout.course_directory_list_header, recyclerView, false);
        adapter.addHeaderView(inflate);
        recyclerView.setAdapter(adapter);

        // The first load starts as soon as the adapter is attached.
        restartLoading();
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                restartLoading();
            }
        });
    }

    private void restartLoading() { //在此处重新拉取最新数据, 如果使用了分页则需要重置页码
        // Load-more is disabled before the reload, so no page request can fire while the list is
        // being replaced.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        loadCourseMember();
    }

    private CourseDirectoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_directory;
    }

    private AppBarLayout appBarLayout;
    private TextView titleView;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;


    private void loadCourseMember() {
        // Requests are tagged with this activity, so OkGo can cancel them as a group by that tag.
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/course/getCourseMember").tag(this);
        request.params("courseId", course.getCourseId());
        request.execute(new JsonCallback<FrameResponse<CourseMemberInfo>>() {
            @Override
            public void onError(Response<FrameResponse<CourseMemberInfo>> response) {
                ToastUtils.showLong("错误信息 getCourseMemberInfo" + response.getException().getMessage());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final Response<FrameResponse<CourseMemberInfo>> response) {
                CourseMemberInfo member = response.body().data;
                // The chapter list is requested only after this call succeeds, using the current
                // page, which restartLoading has reset to 1. On failure the chain stops and only
                // the refresh spinner is cleared.
                loadChapters(page);
            }
        });
    }


    private void loadChapters(int p) {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/course/getChapters").tag(this);
        request.params("page", p);
        request.params("courseId", course.getCourseId());
        request.execute(new JsonCallback<FrameResponse<List<CourseDirectory>>>() {
            @Override
            public void onError(Response<FrameResponse<List<CourseDirectory>>> response) {
                ToastUtils.showShort("错误信息 getCourseDirectory" + response.getException().getMessage());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final Response<FrameResponse<List<CourseDirectory>>> response) {
                List<CourseDirectory> departments = response.body().data;
                // The refresh indicator is cleared here, and also when either request fails.
                refreshLayout.setRefreshing(false);
                // setList replaces the whole list with this page, so a refresh never appends
                // duplicates; loadMoreEnd then marks the list as having no further pages.
                adapter.setList(departments);
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }
}
