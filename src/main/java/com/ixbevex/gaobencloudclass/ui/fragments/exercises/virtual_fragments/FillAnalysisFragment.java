/*
 * Shows the graded result of one fill-in-the-blank question, read-only. newInstance packs the
 * question, the total count and the virtual-mode flag into the fragment's arguments, and onCreate
 * unpacks them into fields. onCreateView inflates the layout and hands it to initViews, which
 * fills the header and stem and then calls bindData. bindData writes the status line, the
 * analysis, and one row per blank for both the standard and the user answers. The back button
 * finishes whatever activity ActivityCollector.getTopActivity returns.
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

/**
 * Must be created through newInstance, because the question field is only set from the arguments
 * and initViews reads it without a null check.
 */
public class FillAnalysisFragment extends Fragment {
    // 最外层的视图
    private View rootView;

    // 返回按钮
    private ImageButton backButton;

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
    private LinearLayout standardAnswerLayout;

    // 作答答案
    private LinearLayout userAnswerLayout;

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
     * Keys shared by newInstance and onCreate. Both must use the same strings, or the values come
     * back as null, 0 and false.
     */
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";


    /**
     * The framework recreates fragments through this no-argument constructor, so state has to
     * travel in the saved arguments rather than in constructor parameters.
     */
    public FillAnalysisFragment(){
        // 空的公共构造函数都是必需的
    }

    /**
     * Example: newInstance(q, 10, true) later shows q's position next to /10, with the score
     * visible.
     */
    public static FillAnalysisFragment newInstance(Question question,int total,boolean isVirtual){
        FillAnalysisFragment fragment = new FillAnalysisFragment();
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
        // Arguments are null only when the fragment was built without newInstance, and the fields
        // then keep their defaults.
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
        rootView = inflater.inflate(R.layout.fragment_fill_analysis,container,false);
        // Each call inflates a fresh layout, so the answer rows that bindData appends always start
        // from empty containers.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        // 初始化控件
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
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
        // Hidden up front; bindData decides the final visibility.
        analysisView.setVisibility(View.GONE);
        standardAnswerLayout = rootView.findViewById(R.id.standard_answer);
        userAnswerLayout = rootView.findViewById(R.id.user_answer);

        currentPositionText.setText(String.valueOf(question.getPosition()));
        // With position 3 and totalQuestions 10, the header reads 3 and /10 side by side.
        totalNumberText.setText("/"+totalQuestions);
        // A score of 5 becomes (5分).
        questionScoreText.setText("("+question.getScore()+"分)");
        if (virtualMode){
            questionScoreText.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the score's space, so the header does not shift
            // between modes.
            questionScoreText.setVisibility(View.INVISIBLE);
        }

        // The stem is stored as HTML and rendered through Html.fromHtml.
        questionStemText.setText(Html.fromHtml(question.getStem()));

        // Runs after every view lookup above, because it writes into those views.
        bindData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.getTopActivity().finish();
            }
        });
    }

    private void bindData(){
        questionTypeText.setText("填空题");

        // Maps the status string to a text, a colour and an icon. Only the five listed values are
        // handled; any other value leaves the status views as laid out. Example: status right on a
        // testpaper question with gained score 3 shows 回答正确3分 in cyan green with a check icon.
        if (question.getStatus().equals("right")){
            // Only testpaper questions append the gained score; other sources show the bare
            // verdict.
            if (question.getSourceType().equals("testpaper")){
                statusText.setText(String.format("回答正确%s分",question.getGainedScore()));
            }else {
                statusText.setText("回答正确");
            }
            statusText.setTextColor(getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        }else if (question.getStatus().equals("partRight")){
            if (question.getSourceType().equals("testpaper")){
                statusText.setText(String.format("回答半对%s分",question.getGainedScore()));
            }else {
                statusText.setText("回答半对");
            }
            statusText.setTextColor(getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        }else if (question.getStatus().equals("wrong")){
            if (question.getSourceType().equals("testpaper")){
                statusText.setText(String.format("回答错误%s分",question.getGainedScore()));
            }else {
                statusText.setText("回答错误");
            }
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }else if (question.getStatus().equals("none")||question.getStatus().equals("noAnswer")){
            if (question.getSourceType().equals("testpaper")){
                statusText.setText(String.format("未回答%s分",question.getGainedScore()));
            }else {
                statusText.setText("未回答");
            }
            statusText.setTextColor(getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }


        // The analysis panel is shown only when the analysis text is non-null and non-empty.
        if (question.getAnalysis()!=null&&!"".equals(question.getAnalysis())&&question.getAnalysis().length()>0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else {
            analysisView.setVisibility(View.GONE);
        }


        // Adds one TextView per standard answer in list order, so a question with three blanks
        // gets three rows.
        for (int i=0;i<question.getAnswers().size();i++){
            TextView standardAnswer = new TextView(getContext());
            standardAnswer.setText(Html.fromHtml(question.getAnswers().get(i)));
            standardAnswerLayout.addView(standardAnswer);
        }


        // A null or empty list yields a single 未作答 row. Otherwise each blank gets its own row by
        // index, and a null or empty entry shows 未作答 in that position.
        if (question.getUserAnswers()!=null&&question.getUserAnswers().size()>0){
            for (int i=0;i<question.getUserAnswers().size();i++){
                TextView userAnswer = new TextView(getContext());
                if (question.getUserAnswers().get(i)!=null&&!question.getUserAnswers().get(i).equals("")){
                    userAnswer.setText(Html.fromHtml(question.getUserAnswers().get(i)));
                }else{
                    userAnswer.setText("未作答");
                }
                userAnswerLayout.addView(userAnswer);
            }
        }else{
            TextView userAnswer = new TextView(getContext());
            userAnswer.setText("未作答");
            userAnswerLayout.addView(userAnswer);
        }


    }
}
