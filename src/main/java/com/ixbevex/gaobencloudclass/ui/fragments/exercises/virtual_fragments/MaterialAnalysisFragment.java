/*
 * Shows the graded result of one material-based question, read-only, with the shared material
 * above the stem in an ExpandableTextView. newInstance packs the question, the total and the
 * virtual-mode flag into the arguments, and onCreate unpacks them. onCreateView inflates the
 * layout and passes it to initViews, which fills the header, stem and material and then calls
 * bindData. bindData writes the status, the analysis, and a single standard and user answer. The
 * back button finishes the activity that ActivityCollector.getTopActivity returns.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.utils.app.activity.ActivityCollector;
import core.data.local.db.entity.Question;

import com.ixbevex.gaobencloudclass.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * Answers here are single TextViews rather than per-blank rows, so only the first entry of each
 * answer list is displayed.
 */
public class MaterialAnalysisFragment extends Fragment {
    // 最外层的视图
    private View rootView;

    // 返回按钮
    private ImageButton backButton;

    // 材料内容
    private ExpandableTextView materialView;

    // 当前位置
    private TextView currentPositionText;

    // 总数量
    private TextView totalNumberText;

    // 题目类型
    private TextView questionTypeText;

    // 题目分数
    private TextView questionScoreText;

    // 题干
    private TextView questionStemText;

    // 标准答案
    private TextView standardAnswerText;

    // 作答答案
    private TextView userAnswerText;

    // 得分状态图标
    private ImageView statusImage;

    // 得分状态文本
    private TextView statusText;

    // 题目主体/元数据
    private LinearLayout metasBody;

    // 解析区域
    private LinearLayout analysisView;

    /**
     * Receives the parsed HTML analysis; it is only seen when bindData makes analysisView visible.
     */
    private TextView analysisText;

    // 题目实体
    private Question question;
    // 是否虚拟练习模式
    private boolean virtualMode;
    // 题目总数量
    private int totalQuestions;

    // 构建该类型题目实例的参数列表键
    private static final String ARG_IS_VIRTUAL = "isVirtual";
    /**
     * Keys shared by newInstance and onCreate. A mismatch would leave question null, total 0 and
     * the mode false.
     */
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";

    /**
     * The framework uses this no-argument constructor when it recreates the fragment; the data
     * comes back through the arguments.
     */
    public MaterialAnalysisFragment(){
        // 空的公共构造函数都是必需的
    }

    /**
     * Example: newInstance(q, 8, false) shows q's position over /8, with the score hidden.
     */
    public static MaterialAnalysisFragment newInstance(Question question,int total,boolean isVirtual){
        MaterialAnalysisFragment fragment = new MaterialAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_QUESTION,question);
        args.putInt(ARG_TOTAL,total);
        args.putBoolean(ARG_IS_VIRTUAL,isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, and initViews cannot read the
        // question.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            totalQuestions = getArguments().getInt(ARG_TOTAL);
            virtualMode = getArguments().getBoolean(ARG_IS_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 填充此片段的布局
        rootView = inflater.inflate(R.layout.fragment_material_analysis,container,false);
        // initViews runs before the view is returned, so every field is bound by the time the
        // fragment is shown.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        // 初始化控件
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        materialView = (ExpandableTextView)rootView.findViewById(R.id.material_view);
        currentPositionText = (TextView)rootView.findViewById(R.id.current_question_position);
        totalNumberText = (TextView)rootView.findViewById(R.id.total_question_number);
        questionTypeText = (TextView)rootView.findViewById(R.id.question_type);
        questionScoreText = (TextView)rootView.findViewById(R.id.question_score);
        questionStemText = (TextView)rootView.findViewById(R.id.question_stem);
        statusImage = (ImageView)rootView.findViewById(R.id.status_img);
        statusText = (TextView)rootView.findViewById(R.id.status_text);
        metasBody = rootView.findViewById(R.id.metas_body);
        analysisView = rootView.findViewById(R.id.analysis_view);
        analysisText = rootView.findViewById(R.id.analysis);
        // Hidden up front; bindData sets the final visibility.
        analysisView.setVisibility(View.GONE);
        standardAnswerText = (TextView)rootView.findViewById(R.id.standard_answer);
        userAnswerText = (TextView)rootView.findViewById(R.id.user_answer);


        currentPositionText.setText(String.valueOf(question.getPosition()));
        totalNumberText.setText("/"+totalQuestions);
        // A score of 10 becomes (10分). The text is set in both modes and only its visibility
        // differs.
        questionScoreText.setText("("+question.getScore()+"分)");
        if (virtualMode){
            questionScoreText.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the score's space in the header, unlike GONE.
            questionScoreText.setVisibility(View.INVISIBLE);
        }

        questionStemText.setText(Html.fromHtml(question.getStem()));
        // The material is stored as HTML like the stem and is rendered the same way.
        materialView.setText(Html.fromHtml(question.getMaterial()));


        // Called after all lookups, since it writes into the bound views.
        bindData();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.getTopActivity().finish();
            }
        });
    }

    private void bindData(){

        questionTypeText.setText("材料题");

        // Unlike the other analysis views, the gained score is always appended here, whatever the
        // source type. Example: partRight with 2 shows 回答半对2分 in gold yellow with the done icon.
        // Statuses outside the five listed leave the status views untouched.
        if (question.getStatus().equals("right")){
            statusText.setText(String.format("回答正确%s分",question.getGainedScore()));
            statusText.setTextColor(getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        }else if (question.getStatus().equals("partRight")){
            statusText.setText(String.format("回答半对%s分",question.getGainedScore()));
            statusText.setTextColor(getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        }else if (question.getStatus().equals("wrong")){
            statusText.setText(String.format("回答错误%s分",question.getGainedScore()));
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }else if (question.getStatus().equals("none")||question.getStatus().equals("noAnswer")){
            statusText.setText(String.format("未回答%s分",question.getGainedScore()));
            statusText.setTextColor(getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }


        // The analysis panel is shown only for non-null, non-empty text.
        if (question.getAnalysis()!=null&&!"".equals(question.getAnalysis())&&question.getAnalysis().length()>0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else {
            analysisView.setVisibility(View.GONE);
        }


        // Only the first standard answer is shown, so getAnswers must hold at least one entry.
        standardAnswerText.setText(Html.fromHtml(question.getAnswers().get(0)));


        // A null or empty user-answer list shows 未作答; otherwise only the first entry is rendered
        // as HTML.
        if (question.getUserAnswers()!=null&&question.getUserAnswers().size()>0){
            userAnswerText.setText(Html.fromHtml(question.getUserAnswers().get(0)));
        }else{
            userAnswerText.setText("未作答");
        }


    }
}
