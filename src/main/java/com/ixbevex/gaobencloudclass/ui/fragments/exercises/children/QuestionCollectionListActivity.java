/*
 * Shows one row per question type that has at least one question, for a course set. Each row
 * offers two actions: view the analysis of its questions, or go on to choose a practice mode. In
 * "wrongTime" mode the per-type counts come from a POST to the server. In any other mode they are
 * the integer extras the caller put in the launching Intent. Both paths build QuestionTypeData
 * rows into questionTypes in the same fixed type order and hand them to the adapter. The click
 * handler then maps a clicked position back to that list to pick the type it forwards.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.QuestionTypeListAdapter;
import com.ixbevex.gaobencloudclass.bean.QuestionTypeData;
import com.ixbevex.gaobencloudclass.bean.QuestionTypeStatistics;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class QuestionCollectionListActivity extends BaseActivity{


    private TitleBar titleBar;
    private String title;
    /**
     * Both values are read from the launching extras and forwarded unchanged to whichever screen a
     * row button opens.
     */
    private String courseSetId;
    private String paperType;
    private RecyclerView recyclerView;
    private QuestionTypeListAdapter adapter;
    /**
     * Backing list for the rows; the click handler indexes it by adapter position, so it must hold
     * exactly the rows last passed to adapter.setList and in the same order.
     */
    private List<QuestionTypeData> questionTypes = new ArrayList<>();

    /**
     * Per-type counts from the launching extras, defaulting to 0 when a key is absent; they only
     * matter outside "wrongTime" mode, where the server counts are used instead.
     */
    private int singleChoiceCount;
    private int choiceCount;
    private int uncertainChoiceCount;
    private int fillCount;
    private int determineCount;
    private int nounCount;
    private int essayCount;
    private int materialCount;

    /**
     * Needs recyclerView to be found already, which is why initViews calls this last; the adapter
     * starts empty and is filled later by initListeners.
     */
    private void setupAdapter() {
        adapter = new QuestionTypeListAdapter(this);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Both branches pass the same courseSetId, paperType and type keys and differ only
                // in target screen and title, so receivers can read them uniformly.
                if (view.getId() == R.id.to_analysis) {
                    Intent intent = new Intent(QuestionCollectionListActivity.this, WrongQuestionAnalysisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseSetId", courseSetId);
                    bundle.putString("paperType",paperType);
                    // The position is turned back into a type key through questionTypes; for
                    // example, with rows [single_choice, essay], tapping position 1 sends "essay".
                    bundle.putString("type", questionTypes.get(position).getType());
                    bundle.putString("title","查看错题解析");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
             
                // Opens the practice-mode chooser, which reads these same four extras.
                if (view.getId() == R.id.to_test_paper) {
                    Intent intent = new Intent(QuestionCollectionListActivity.this, QuestionCollectionTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseSetId", courseSetId);
                    bundle.putString("paperType",paperType);
                    bundle.putString("type", questionTypes.get(position).getType());
                    bundle.putString("title","请选择你的做题模式");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_collection_list;
    }


    @Override
    public void initViews() {
        super.initViews();
        // getExtras returns null when the Intent carries no extras, so this screen must always be
        // started with a Bundle or the next line throws.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        paperType = bundle.getString("paperType");
        courseSetId  = bundle.getString("courseSetId");
        // A missing key yields 0, which later hides that type's row, so callers only need to pass
        // the types they have.
        singleChoiceCount = bundle.getInt("single_choice",0);
        choiceCount = bundle.getInt("choice",0);
        uncertainChoiceCount = bundle.getInt("uncertain_choice",0);
        fillCount = bundle.getInt("fill",0);
        determineCount = bundle.getInt("determine",0);
        nounCount = bundle.getInt("noun",0);
        essayCount = bundle.getInt("essay", 0);
        materialCount = bundle.getInt("material", 0);
        singleChoiceCount = bundle.getInt("single_choice",0);

        titleBar = (TitleBar) this.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) this.findViewById(R.id.question_type_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The layout manager is attached before setupAdapter sets the adapter, so the list can lay
        // out as soon as it has data.
        recyclerView.setLayoutManager(mLayoutManager);
        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                // onBackPressed already finishes an ordinary activity; the explicit finish makes
                // sure it closes even if BaseActivity changes back handling.
                QuestionCollectionListActivity.this.onBackPressed();
                QuestionCollectionListActivity.this.finish();
            }

            @Override
            public void onTitleClick(View titleBar) {
            }

            @Override
            public void onRightClick(View titleBar) {
            }
        });
        // Runs last because it attaches the adapter to recyclerView, which was only just found
        // above.
        setupAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Wrong-question mode loads the counts from the server; other modes use the counts passed in the extras
        if (paperType.equals("wrongTime")) {
            // The request is tagged with this activity so OkGo can cancel it by that tag. The
            // token is the access_token string stored in the default SharedPreferences, and
            // courseSetId selects which course set's statistics come back.
            com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.edu-platform.example/app_v1/query/questionWrongStatistics")
                            .tag(this)
                    .params("courseSetId", courseSetId)
                    .params("token",  SPUtils.getInstance().getString("access_token"));

            request.execute(new JsonCallback<FrameResponse<QuestionTypeStatistics>>() {
                @Override
                public void onSuccess(final Response<FrameResponse<QuestionTypeStatistics>> response) {
                    // data is the payload of the framework response wrapper; every getter below
                    // reads a count from it.
                    QuestionTypeStatistics questionTypeStatistics = response.body().data;
                    // Clearing first means a second successful response replaces the rows instead
                    // of appending duplicates.
                    questionTypes.clear();

                    // Same order and rule as the extras path: a type gets a row only if its count
                    // is above 0, so zero and negative counts are both hidden.
                    if (questionTypeStatistics.getSingleChoice() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("单项选择题");
                        data.setType("single_choice");
                        data.setCount(questionTypeStatistics.getSingleChoice());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getChoice() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("多项选择题");
                        data.setType("choice");
                        data.setCount(questionTypeStatistics.getChoice());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getUncertainChoice() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("不定项选择题");
                        data.setType("uncertain_choice");
                        data.setCount(questionTypeStatistics.getUncertainChoice());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getFill() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("填空题");
                        data.setType("fill");
                        data.setCount(questionTypeStatistics.getFill());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getDetermine() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("判断题");
                        data.setType("determine");
                        data.setCount(questionTypeStatistics.getDetermine());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getNoun() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("名词解释题");
                        data.setType("noun");
                        data.setCount(questionTypeStatistics.getNoun());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getEssay() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("简答题");
                        data.setType("essay");
                        data.setCount(questionTypeStatistics.getEssay());
                        questionTypes.add(data);
                    }

                    if (questionTypeStatistics.getMaterial() >0) {
                        QuestionTypeData data = new QuestionTypeData();
                        data.setName("材料题");
                        data.setType("material");
                        data.setCount(questionTypeStatistics.getMaterial());
                        questionTypes.add(data);
                    }

                    // Pushes the rebuilt rows to the adapter; because this runs in the callback,
                    // the list stays empty until the response arrives.
                    adapter.setList(questionTypes);
                }

                @Override
                public void onError(Response<FrameResponse<QuestionTypeStatistics>> response) {
                }
            });
        } else {
            // Trace: extras single_choice=3, fill=0, essay=2 yield two rows, single_choice with 3
            // first and essay with 2 second, because types are checked in this fixed order.
            if (singleChoiceCount >0 ) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("单项选择题");
                data.setType("single_choice");
                data.setCount(singleChoiceCount);
                questionTypes.add(data);
            }

            if (choiceCount >0 ) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("多项选择题");
                data.setType("choice");
                data.setCount(choiceCount);
                questionTypes.add(data);
            }

            if (uncertainChoiceCount >0) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("不定项选择题");
                data.setType("uncertain_choice");
                data.setCount(uncertainChoiceCount);
                questionTypes.add(data);
            }

            if (fillCount>0) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("填空题");
                data.setType("fill");
                data.setCount(fillCount);
                questionTypes.add(data);
            }

            if (determineCount >0 ) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("判断题");
                data.setType("determine");
                data.setCount(determineCount);
                questionTypes.add(data);
            }

            if (nounCount>0) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("名词解释题");
                data.setType("noun");
                data.setCount(nounCount);
                questionTypes.add(data);
            }

            if (essayCount>0) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("简答题");
                data.setType("essay");
                data.setCount(essayCount);
                questionTypes.add(data);
            }

            if (materialCount>0) {
                QuestionTypeData data = new QuestionTypeData();
                data.setName("材料题");
                data.setType("material");
                data.setCount(materialCount);
                questionTypes.add(data);
            }

            // Unlike the network path, this runs immediately, so the rows are shown as soon as the
            // listeners are set up.
            adapter.setList(questionTypes);

        }
    }
}
