/*
 * Shows the user's courses in a list narrowed by toggling classroom tags, plus a card for the most
 * recent video lesson. Each load sends two requests. The video-record reply fills or hides the
 * card. The course reply replaces userCourses and maps each classroom id to its title. Titles not
 * yet in the local course-type store are inserted as selected, then the tags are redrawn and the
 * list refiltered. Selection flags live only in that store, so tag taps write to it and
 * applyCourseFilter reads them back; the type saved for an empty classroom id is titled 选修课.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import app.http.JsonCallback;
import app.db.DbHelper;
import app.course.dao.UserCourseTypeDao;
import app.exercise.entity.UserCourseTypeEntity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.StudyCourseListAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.CourseRecorder;
import com.ixbevex.gaobencloudclass.bean.UserCourse;
import com.ixbevex.gaobencloudclass.bean.VideoRecorder;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseMainFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.children.CourseDirectoryActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.study.children.LessonVideoActivity;
import com.nex3z.flowlayout.FlowLayout;
import com.noober.background.BackgroundLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The view fields are bound once in initViews and are later written both from the request
 * callbacks and from the tag and card click handlers.
 */
public class StudyFragment extends BaseMainFragment {

    /**
     * 初始化一个用户课程数据的存储
     */
    private UserCourseTypeDao courseTypeStore = DbHelper.getInstance(GBApp.appContext).getAnswerDao();

    private View rootView5;
    private Context context;
    private TextView chapterTitle;
    private TextView recorderTitle;
    private LinearLayout courseContent;
    private ImageView cancelRecorder;
    private LinearLayout recorderContainer;
    private SwipeRefreshLayout refreshLayout;
    private CardView recorderCard;
    private ImageView recorderImage;
    private RecyclerView courseRecycler;
    private StudyCourseListAdapter adapter;
    private FlowLayout typeFlow;


    /**
     * 记录从服务端返回的课堂和对应的title
     */
    private HashMap<String, String> classroomTitles = new HashMap<>();

    /**
     * 记录从服务端返回的用户课程数据
     */
    private List<UserCourse> userCourses = new ArrayList<>();

    /**
     * 记录所有 classroom
     */
    private List<UserCourseTypeEntity> classroomList = new ArrayList<>();

    /**
     * 记录所有 classroom type
     */
    private List<UserCourseTypeEntity> typeList = new ArrayList<>();

    /**
     * 记录过滤后的 用户课程
     */
    private List<UserCourse> filteredCourses = new ArrayList<>();

    /**
     * 最近的课程学习记录
     */
    private CourseRecorder courseRecorder;


    /**
     * Posted with CacheMode.NO_CACHE, so every load goes to the server; the reply carries the
     * course list in FrameResponse.data.
     */
    private static final String URL_COURSES = "https://www.course-platform.example/app_v1/me/courses";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; create
     * instances through newInstance.
     */
    public StudyFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        BackgroundLibrary.inject(getContext());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView5 = inflater.inflate(R.layout.fragment_study, container, false);
        initViews(rootView5);
        return rootView5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both the course list and the recent-record card each time the fragment returns
        // to the foreground, for example after closing a screen opened from here.
        loadData();
    }

    private void initViews(View view) {
        // The view's context is kept for the adapter and for the Glide image load in showRecorder.
        context = view.getContext();

        typeFlow = view.findViewById(R.id.course_type_flow);
        // 列表项的刷新组件
        refreshLayout = view.findViewById(R.id.user_course_swipeRefreshLayout);
        // 列表项的列表组件
        courseRecycler = view.findViewById(R.id.user_course_recyclerView);
        recorderCard = view.findViewById(R.id.study_course_recorder);
        courseContent = view.findViewById(R.id.study_course_content);
        cancelRecorder = view.findViewById(R.id.cancel_course_recorder);
        recorderImage = view.findViewById(R.id.course_recorder_image);
        recorderTitle = view.findViewById(R.id.course_recorder_title);
        chapterTitle = view.findViewById(R.id.chapter_recorder_title);
        recorderContainer = view.findViewById(R.id.to_course_recorder);

        // LinearLayoutManager 纵向的布局管理器，这样就可以将课程列表纵向排列
        courseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recorderCard.setCardBackgroundColor(getResources().getColor(R.color.half_transparent));
        courseContent.setBackgroundColor(getResources().getColor(R.color.half_more_transparent));
        // The cast assumes the image's parent is a FrameLayout; under any other parent this throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recorderImage.getLayoutParams();
        // The width is 0.24 of ScreenUtils.getScreenWidth(), and the height is that width times 0.5625, which is 9:16.
        // For example, 1080 gives 259 by 145; both are computed from the unrounded 259.2.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.24);
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.24 * 0.5625);
        recorderImage.setLayoutParams(params);
        // The adapter must exist before renderCourseTypes, because that method ends in
        // applyCourseFilter, which calls adapter.setList.
        setupAdapter(context);
        setupRefresh();
        // Draws tags from what is already stored locally, so saved selections appear before any
        // server reply arrives.
        renderCourseTypes();

    }

    /**
     * The arguments bundle stays empty; nothing in this fragment reads from it.
     */
    public static StudyFragment newInstance() {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化课程列表
     */
    private void setupAdapter(Context context) {
        // 绑定适配器
        adapter = new StudyCourseListAdapter(context);
        // 初始化动画效果
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        // 列表项的点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            // Position i indexes the adapter's current list, which is the filtered list last
            // passed to setList. The whole UserCourse is sent as a Parcelable.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // 跳转到课程的详情章节目录页面
                Intent intent = new Intent(getContext(), CourseDirectoryActivity.class);
                // 通过Bundle对象，去存储
                Bundle bundle = new Bundle();
                // 获取当前点击的course对象

                UserCourse userCourse = adapter.getItem(i);

                // 添加到Bundle里
                // 传一个userCourse对象，不用在第二个页面重复请求
                // parcelable在内存传递的数据
                bundle.putParcelable("course", userCourse);
                // 把bundle设置到目标的Activity
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Draws the gray_divider drawable between vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.gray_divider));
        courseRecycler.addItemDecoration(dividerItemDecoration);
        // 为刷新列表赋予适配器
        courseRecycler.setAdapter(adapter);

        // The first load starts here, and onResume calls loadData again when the fragment is first
        // shown.
        loadData();

    }

    /**
     * 根据课程条件进行过滤
     */
    private void applyCourseFilter() {
        // Rebuilt from scratch on every call, so toggling a tag never leaves stale rows behind.
        filteredCourses.clear();
        // The outer loop runs over the selected types, so rows come out grouped in the order the
        // store returns them. For example, with A then B selected, A's courses come first, then
        // B's, then untitled courses if 选修课 is selected.
        List<UserCourseTypeEntity> selectList = courseTypeStore.getSelected(true);
        for (UserCourseTypeEntity course : selectList) {
            for (int i = 0; i < userCourses.size(); i++) {
                // Types with an empty id are skipped here; the 选修课 type is saved under an empty id
                // and is handled below. Courses are matched by classroom title, not by id.
                if (course.getCourseTypeId() != null && !"".equals(course.getCourseTypeId())) {
                    if (userCourses.get(i).getClassroomTitle() != null && userCourses.get(i).getClassroomTitle().equals(course.getCourseTypeTitle())) {
                        filteredCourses.add(userCourses.get(i));
                    }
                }
            }
        }


        // 选修课：没有课堂标题的课程
        UserCourseTypeEntity state = courseTypeStore.getByCourseTypeTitle("选修课");
        // This is null until a course with an empty classroom id has been saved, and then no
        // untitled course is shown.
        if (state != null && state.getIsSelected()) {
            for (int i = 0; i < userCourses.size(); i++) {
                if (userCourses.get(i).getClassroomTitle() == null || userCourses.get(i).getClassroomTitle().equals("")) {
                    filteredCourses.add(userCourses.get(i));
                }
            }
        }
        adapter.setList(filteredCourses);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // The two requests are independent and asynchronous, so their replies may arrive in either
        // order.
        requestLastVideoRecorder();
        requestUserCourses();
    }


    /**
     * 初始化刷新
     * setColorSchemeColors： 设置下拉时颜色的变化
     * setOnRefreshListener： 设置事件监听器
     */
    private void setupRefresh() {
        // The refresh spinner uses this colour.
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * 请求课程
     */
    private void requestUserCourses()
    {
        // 获取用户课程信息

        com.lzy.okgo.OkGo.<FrameResponse<List<UserCourse>>>post(URL_COURSES).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<FrameResponse<List<UserCourse>>>() {
            @Override
            public void onError(Response<FrameResponse<List<UserCourse>>> response) {
                // getMessage may be null, so the exception's toString is used instead.
                String message = response.getException().getMessage();
                if (message == null) {
                    message = response.getException().toString();
                }
                // Only the text after the first colon is shown. For example,
                // "SocketTimeoutException: timeout" splits into two pieces and the toast shows "
                // timeout"; a message without a colon is shown whole.
                String[] messageSlices = message.split(":");
                if (messageSlices.length > 1)
                {
                    ToastUtils.showShort(messageSlices[1]);
                } else {
                    ToastUtils.showShort(message);
                }
                // Receives the raw getMessage, which may be null even though the toast used the
                // fallback text.
                handleErrorCode(response.getException().getMessage());
                // The spinner is stopped in both callbacks; only this request ends a
                // pull-to-refresh.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final Response<FrameResponse<List<UserCourse>>> response) {
                // The previous list is replaced rather than appended to.
                userCourses.clear();
                userCourses.addAll(response.body().data);
                classroomTitles.clear();
                for (UserCourse course : userCourses)
                {
                    // Only courses with a non-empty course title add an entry. Entries are keyed
                    // by classroom id, so courses sharing a classroom collapse to one entry and
                    // the last title read wins.
                    if (course.getCourseTitle() != null)
                    {
                        if (!course.getCourseTitle().equals(""))
                        {
                            classroomTitles.put(course.getClassroomId(), course.getClassroomTitle());
                        }
                    }
                }
                // This is the only path by which fresh server data reaches the list: saving ends
                // in renderCourseTypes, which refilters.
                saveCourseTypes(classroomTitles);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 渲染课程类型
     */
    private void renderCourseTypes() {
        // The field is then replaced by a new list from the store.
        typeList.clear();
        typeList = courseTypeStore.getAllCourseTypes();

        // Clears the old tags first, so repeated calls don't stack duplicates.
        typeFlow.removeAllViews();
        for (int i = 0; i < typeList.size(); i++) {
            UserCourseTypeEntity entity = typeList.get(i);
            // Empty-id types are skipped; the 选修课 tag is added separately below, always last.
            if (entity.getCourseTypeId() == null || "".equals(entity.getCourseTypeId())) {
                continue;
            }
            // getActivity is null once the fragment is detached, for example when a reply arrives
            // after leaving; no further tags can be created then.
            if (getActivity() == null) {
                break;
            }
            TextView tag = new TextView(getActivity());//Activity 创建
            tag.setText(typeList.get(i).getCourseTypeTitle());
            tag.setPadding(15, 15, 15, 15);
            tag.setTextColor(getResources().getColor(R.color.white));
            // Stores the tag's index into typeList.
            tag.setTag(i);
            tag.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(entity.getIsSelected()) {
                tag.setBackgroundResource(R.drawable.select_course_type_bg);
            } else {
                tag.setBackgroundResource(R.drawable.unselect_course_type_bg);
            }


            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag from the store at tap time instead of the captured entity,
                    // whose flag goes stale after the first toggle. A first tap turns true into
                    // false, and a second tap reads false and turns it back to true.
                    Boolean isSelect = courseTypeStore.getByCourseTypeTitle(entity.getCourseTypeTitle()).getIsSelected();
                    courseTypeStore.updateSelectedByTitle(entity.getCourseTypeTitle(), !isSelect);
                    if(!isSelect) {
                        tag.setBackgroundResource(R.drawable.select_course_type_bg);
                    } else {
                        tag.setBackgroundResource(R.drawable.unselect_course_type_bg);
                    }
                    applyCourseFilter();
                }
            });
            typeFlow.addView(tag);
        }

        // 特殊处理
        UserCourseTypeEntity entity = courseTypeStore.getByCourseTypeTitle("选修课");
        // The elective tag appears only once a type with that title has been stored.
        if(entity!=null&&getActivity()!=null) {
            TextView tag = new TextView(getActivity());//Activity 创建
            tag.setText("选修课");
            tag.setPadding(15, 15, 15, 15);
            tag.setTextColor(getResources().getColor(R.color.white));
            tag.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(entity.getIsSelected()) {
                tag.setBackgroundResource(R.drawable.select_course_type_bg);
            } else {
                tag.setBackgroundResource(R.drawable.unselect_course_type_bg);
            }
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isSelect = courseTypeStore.getByCourseTypeTitle("选修课").getIsSelected();
                    courseTypeStore.updateSelectedByTitle("选修课", !isSelect);
                    if(!isSelect) {
                        tag.setBackgroundResource(R.drawable.select_course_type_bg);
                    } else {
                        tag.setBackgroundResource(R.drawable.unselect_course_type_bg);
                    }
                    applyCourseFilter();
                }
            });
            typeFlow.addView(tag);
        }

        // Runs even when the activity is gone, so the adapter still gets the filtered list.
        applyCourseFilter();
    }


    /**
     * 获取最近视频学习记录
     */
    private void requestLastVideoRecorder() {
        // 网络获取最新是视频学习记录
        com.lzy.okgo.OkGo.<FrameResponse<List<VideoRecorder>>>post("https://www.course-platform.example/app_v1/course/getTaskResults")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE).params("type", "video")
                .execute(new JsonCallback<FrameResponse<List<VideoRecorder>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<VideoRecorder>>> response) {
                        // On failure the card is left exactly as it was.
                        System.out.println("没有上次视频课程的记录");
                    }

                    @Override
                    public void onSuccess(final Response<FrameResponse<List<VideoRecorder>>> response) {
                        List<VideoRecorder> recorderList = response.body().data;
                        // Only the first element of a non-empty reply is shown.
                        if (recorderList != null && recorderList.size() > 0) {
                            showRecorder(recorderList.get(0));
                        } else {
                            // An empty or null list hides the card.
                            recorderCard.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * 展示最近的视频记录
     *
     * @param recorder 最近的视频学习记录
     */
    public void showRecorder(VideoRecorder recorder) {
        if (recorder != null) {
            recorderCard.setVisibility(View.VISIBLE);
            // The image load is skipped when the activity is null or finishing. The cover path's
            // "public:/" prefix is rewritten to the file host, so "public:/a.jpg" becomes the
            // host's /files/a.jpg.
            if (getActivity() != null && !getActivity().isFinishing()) {
                //Activity 还在运行
                Glide.with(context).load(recorder.getCover().getMiddle().replace("public:/", "https://www.course-platform.example/files"))
                        .into(recorderImage);
            }


            recorderTitle.setText(recorder.getCourseTitle());
            chapterTitle.setText(recorder.getTaskTitle());
        } else {
            // A null record hides the card, but the listeners below are still attached.
            recorderCard.setVisibility(View.GONE);
        }
        // Dismissing only hides the card; the next loadData shows it again if the server still
        // returns a record.
        cancelRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorderCard.setVisibility(View.GONE);
            }
        });

        // Each call replaces the previous listener, so a tap always uses the latest record.
        recorderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only records of type "video" open the player; taps on any other type do nothing.
                if (recorder.getType().equals("video")) {
                    Intent intent = new Intent(getActivity(), LessonVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", recorder.getCourseTaskId());
                    bundle.putString("courseId", recorder.getCourseId());
                    bundle.putString("courseTitle", recorder.getCourseTitle());
                    bundle.putString("chapterTitle", recorder.getTaskTitle());
                    // Passes the raw cover path, not the rewritten URL used for Glide.
                    bundle.putString("courseMiddleImage", recorder.getCover().getMiddle());
                    // The last learn time is passed as the position the player starts from.
                    bundle.putLong("startPosition", recorder.getLastLearnTime());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Hawk.delete("lastCourseRecorder");
                }
            }
        });
    }

    /**
     * Every new type starts selected. A type is inserted only if its title is not already stored,
     * so flags the user has toggled survive later loads. A row with an empty classroom id is
     * always titled 选修课, whatever its value.
     */
    public void saveCourseTypes(HashMap<String, String> classroom) {
        Set<Map.Entry<String, String>> rows = classroom.entrySet();
        for(Map.Entry<String, String> row : rows) {

            UserCourseTypeEntity userCourseType = new UserCourseTypeEntity();
            userCourseType.setCourseTypeId(row.getKey());
            userCourseType.setIsSelected(true);
            if ("".equals(row.getKey())) {
                userCourseType.setCourseTypeTitle("选修课");
            } else {
                userCourseType.setCourseTypeTitle(row.getValue());
            }

            // classroomList grows on every call and is never cleared here.
            classroomList.add(userCourseType);
            if (courseTypeStore.getByCourseTypeTitle(userCourseType.getCourseTypeTitle()) == null) {
                courseTypeStore.insertCourseTypes(userCourseType);
            }
        }
        // Redraws the tags from the store, which also refilters the list.
        renderCourseTypes();
    }
}
