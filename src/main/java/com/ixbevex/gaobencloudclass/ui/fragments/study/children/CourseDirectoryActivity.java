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

import c.d.a.d.d1;
import c.g.a.c.a.t.g_2;
import c.g.a.c.a.t.k_2;
import app.http.JsonCallback;
import app.widget.LoadMoreView;
import c.q.a.b_2;
import c.q.a.m.f_2;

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

/**
 * Lists a course's chapters and tasks under a collapsing cover image, and opens the video or live
 * screen when a playable task is tapped.
 */
public class CourseDirectoryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private ImageView topImage;
    private ArrayList<CourseDirectory> chapters = new ArrayList<>();
    private int page = 1;

    private UserCourse course;
    private String lastTaskId;
    private void loadLessonActivity(String taskId) {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://www.lessons.example/app_v1/course/getActivity").q0(this);
        request.h0("courseId", course.getCourseId());
        request.h0("taskId", taskId);
        request.F(new JsonCallback<FrameResponse<LessonActivity>>() {
            @Override
            public void onError(f_2<FrameResponse<LessonActivity>> response) {
                ToastUtils.R("错误信息 getLessonActivity" + response.d().getMessage());
            }

            @Override
            public void onSuccess(final f_2<FrameResponse<LessonActivity>> response) {
                LessonActivity lessonActivity = response.a().data;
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
        // Expects the launching intent to carry a "course" Parcelable. The id, title and cover
        // used below all come from it, and a missing extras bundle throws here.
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

        // The cover height is 9/16 of its width. For example, a width of 1080 gives 607, because
        // the cast truncates 607.5.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) topImage.getLayoutParams();
        lp.width = d1.g();
        lp.height = (int)(lp.width * (9.0 / 16.0));
        topImage.setLayoutParams(lp);
        String thumb = course.getCover().getLarge();
        // Cover paths arrive with a "public:/" prefix, which is replaced by the files base so
        // Glide gets a full URL.
        Glide.with(this).load(thumb.replace("public:/", "https://www.lessons.example/files")).into(topImage);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 only while the app bar is fully expanded. Pull-to-refresh is
                // enabled only then, so a downward drag on a collapsed bar moves the bar instead
                // of refreshing.
                if(i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                    // The title and solid toolbar appear once the bar has collapsed to within 170
                    // px of the image bottom. With a 607 px image that is an offset of -437 or
                    // lower; above that the toolbar is transparent (color 0).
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

        // With nested scrolling off, the list scrolls as part of the NestedScrollView, so the end
        // of the list is detected from the scroll view below.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // maxY is the content height minus the viewport height, and scrollY equals it only
                // at the very bottom. For example, 3000 of content in a 1920 viewport gives 1080.
                int maxY = contentView.getMeasuredHeight() - v.getMeasuredHeight();
                if (scrollY == maxY) {
                    if(adapter.q0().v()) {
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

        // Order matters. initLoadMore uses the adapter created in initAdapter, and initAdapter
        // already starts the first load, so the views it touches must be found above.
        initAdapter();
        initRefresh();
        initLoadMore();
    }

    private void initAdapter() {
        adapter = new CourseDirectoryAdapter(this);
        adapter.q0().L(new LoadMoreView());
        adapter.X0(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        // Taps on chapter rows and on tasks whose status is not "published" do nothing. Only
        // "video" and "live" tasks open a screen; other media types are ignored.
        adapter.i(new g_2() {
            @Override
            public void f(@NonNull BaseQuickAdapter<?,?> baseAdapter, @NonNull View view, int position) {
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
                    // The video screen resumes from the task's last learn time.
                    bundle.putLong("startPosition", adapter.getItem(position).getTask().getResult().getLastLearnTime());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(adapter.getItem(position).getTask().getActivity().getMediaType().equals("live")) {
                    Intent intent = new Intent(CourseDirectoryActivity.this, LessonLiveActivity.class);
                    Bundle bundle = new Bundle();
                    // The live screen gets the whole course as well as the task and course ids.
                    bundle.putParcelable("course", course);
                    bundle.putString("taskId", adapter.getItem(position).getTask().getId());
                    bundle.putString("courseId", course.getCourseId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });



        // Inflated against the RecyclerView so its layout params resolve, but not attached. The
        // adapter adds it as the list header.
        View inflate = getLayoutInflater().inflate(R.layout.course_directory_list_header, recyclerView, false);
        adapter.E(inflate);
        recyclerView.setAdapter(adapter);

        restartLoading();
    }

    private void initLoadMore() {
        adapter.q0().a(new k_2() {
            @Override
            public void a() {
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
        adapter.q0().I(false);
        page = 1;
        // Chapters are requested only after the member request succeeds. A failed member request
        // shows a toast and leaves the list as it was.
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
        c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://www.lessons.example/app_v1/course/getCourseMember").q0(this);
        request.h0("courseId", course.getCourseId());
        request.F(new JsonCallback<FrameResponse<CourseMemberInfo>>() {
            @Override
            public void onError(f_2<FrameResponse<CourseMemberInfo>> response) {
                ToastUtils.R("错误信息 getCourseMemberInfo" + response.d().getMessage());
            }

            @Override
            public void onSuccess(final f_2<FrameResponse<CourseMemberInfo>> response) {
                CourseMemberInfo member = response.a().data;
                loadChapters(page);
            }
        });
    }


    private void loadChapters(int p) {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) b_2.w("https://www.lessons.example/app_v1/course/getChapters").q0(this);
        // restartLoading always passes page 1 here.
        request.f0("page", p);
        request.h0("courseId", course.getCourseId());
        request.F(new JsonCallback<FrameResponse<List<CourseDirectory>>>() {
            @Override
            public void onError(f_2<FrameResponse<List<CourseDirectory>>> response) {
                ToastUtils.V("错误信息 getCourseDirectory" + response.d().getMessage());
            }

            @Override
            public void onSuccess(final f_2<FrameResponse<List<CourseDirectory>>> response) {
                List<CourseDirectory> departments = response.a().data;
                // The refresh indicator is cleared only here, on a successful chapter response.
                refreshLayout.setRefreshing(false);
                adapter.v1(departments);
                adapter.q0().B();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }
}
