/*
 * Lists the student's optional course material as a two-column grid grouped under classroom
 * headers. initViews sets up the grid and the adapter. initListeners fetches the course list with
 * the stored access token and records each classroom id's title. buildSections then turns the
 * courses into one flat list of header and content rows. Tapping a content row opens
 * MaterialListActivity with that course's id. The adapter shows sectionList and the click handler
 * indexes it by position, so both must use the same list.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.JsonCallback;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.OptionalCourseAdapter;
import com.ixbevex.gaobencloudclass.bean.CourseMaterial;
import com.ixbevex.gaobencloudclass.bean.OptionalCourseSection;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StudyMaterialActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private OptionalCourseAdapter adapter;
    /**
     * Raw courses from the server; replaced whole on each successful response and read by
     * buildSections through this field.
     */
    private List<CourseMaterial> courseList = new ArrayList<>();
    /**
     * Flat rows shown by the adapter, each either a header or one course; positions here match
     * adapter positions, which the click handler relies on.
     */
    private List<OptionalCourseSection> sectionList = new ArrayList<>();
    /**
     * Maps classroom id to its title; a repeated id keeps the title of the last course seen, and
     * an empty id marks courses that go under the elective group.
     */
    private HashMap<String, String> classroomTitles = new HashMap<>();

    private void initAdapter() {
        adapter = new OptionalCourseAdapter(R.layout.optional_course_section_content_layout, R.layout.optional_course_section_header_layout);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Header rows carry no course, so only content rows open the material list.
                if (!sectionList.get(position).isHeader()) {
                    //跳转 资料列表界面
                    Intent intent = new Intent(StudyMaterialActivity.this, MaterialListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", sectionList.get(position).getCourse().getCourseId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.learning-portal.example/app_v1/me/optionalCourses")
                .tag(this);
        request
                .params("token", SPUtils.getInstance().getString("access_token"))
                .execute(new JsonCallback<FrameResponse<List<CourseMaterial>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<CourseMaterial>>> response) {
                        String msg = response.getException().getMessage();
                        // Some exceptions carry no message, so the exception's own string form is
                        // used instead.
                        if (msg == null) msg = String.valueOf(response.getException());
                        // Shows the text between the first and second colon when there is one; for
                        // example, "java.net.SocketTimeoutException: timeout" shows " timeout",
                        // and a message without a colon is shown whole.
                        String[] strings = msg.split(":");
                        if (strings.length > 1) {
                            ToastUtils.showShort(strings[1]);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<CourseMaterial>>> response) {
                        // The server list replaces courseList before sections are built, since
                        // buildSections reads this field rather than a parameter.
                        courseList = response.body().data;
                        for (CourseMaterial course : courseList) {
                            classroomTitles.put(course.getClassroomId(), course.getClassroomTitle());
                        }
                        buildSections(classroomTitles);
                        adapter.setList(sectionList);
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");//主标题
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.optional_course_recyclerView);
        // Lays the rows out in a grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(10f, 10f, 10f, 10f));

        titleBar.setTitle(title);//设置标题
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

        // onSuccess calls adapter.setList, so the adapter must exist before the course response
        // arrives.
        initAdapter();
    }

    /**
     * Builds the rows in two passes over the same map. First, each classroom with a non-empty id
     * gets a header with its title, followed by its courses in server order. Then courses with an
     * empty classroom id come last under the "选修课" header. Example: courses A (id c1), B (empty
     * id) and C (id c1), with c1 titled T, give T, A, C, 选修课, B. Classroom order follows HashMap
     * iteration and is not fixed. Rows are appended without clearing sectionList, and each header
     * scans the whole course list.
     */
    public void buildSections(HashMap<String, String> classroomTitles) {
        //遍历classroomTitles，为了防止选修课班级标题被放在首位，单独处理
        Set<Map.Entry<String, String>> entries = classroomTitles.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getKey().equals("")) continue;
            OptionalCourseSection headerSection = new OptionalCourseSection();
            headerSection.setHeader(true);
            headerSection.setHeaderTitle(entry.getValue());//设置大标题
            sectionList.add(headerSection);
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getClassroomId().equals(entry.getKey())) {

                    OptionalCourseSection contentSection = new OptionalCourseSection();
                    contentSection.setHeader(false);
                    contentSection.setCourse(courseList.get(i));//设置课程
                    sectionList.add(contentSection);
                }
            }
        }

        for (Map.Entry<String, String> entry : entries) {
            // A map holds at most one empty key, so this pass adds at most one header.
            if (entry.getKey().equals("")) {
                OptionalCourseSection headerSection = new OptionalCourseSection();
                headerSection.setHeader(true);
                headerSection.setHeaderTitle("选修课");//设置大标题
                sectionList.add(headerSection);
                for (int i = 0; i < courseList.size(); i++) {

                    if (courseList.get(i).getClassroomId().equals(entry.getKey())) {
                        OptionalCourseSection contentSection = new OptionalCourseSection();
                        contentSection.setHeader(false);
                        contentSection.setCourse(courseList.get(i));
                        sectionList.add(contentSection);
                    }
                }
            }
        }

        adapter.setList(sectionList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_material;
    }
}
