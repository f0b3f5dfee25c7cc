/*
 * Shows the graded result of one single-choice question, read-only, and converts zero-based option
 * indexes into letters. newInstance packs the question, the total and the virtual flag into the
 * arguments, and onCreate unpacks them. initViews then replaces the question with the row
 * questionStore finds for its id, so the header, stem, status, answers and options all come from
 * that stored copy. bindData writes the status, the analysis, the standard and user answer
 * letters, and one labelled row per option into optionsBody. The back button finishes the activity
 * that ActivityCollector.getTopActivity returns.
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

import core.data.local.db.AppDatabase;
import core.data.local.db.dao.QuestionDao;
import core.data.local.db.entity.Question;
import core.utils.app.activity.ActivityCollector;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;

import java.util.List;

/**
 * Needs arguments from newInstance, since initViews takes the question's id from the parceled copy
 * before anything else.
 */
public class SingleChoiceAnalysisFragment extends Fragment {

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
    private TextView standardAnswerText;

    // 作答答案
    private TextView userAnswerText;

    // 得分状态图标
    private ImageView statusImage;

    // 得分状态文本
    private TextView statusText;

    // 选项结构
    private LinearLayout optionsBody;

    // 解析区域
    private LinearLayout analysisView;

    /**
     * Receives the parsed HTML analysis when the analysis is non-empty.
     */
    private TextView analysisText;

    // 题目实体
    private Question question;
    // 是否虚拟练习模式
    private boolean virtualMode;
    // 题目总数量
    private int totalQuestions;

    // 题库
    private QuestionDao questionStore= AppDatabase.getInstance(GBApp.appContext).questionDao();

    // 构建该类型题目实例的参数列表
    private static final String ARG_IS_VIRTUAL = "isVirtual";
    /**
     * Keys shared by newInstance and onCreate. They must match exactly for the values to
     * round-trip.
     */
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";




    /**
     * Used by the framework when it recreates the fragment; all data arrives through the
     * arguments.
     */
    public SingleChoiceAnalysisFragment(){
        // 空的公共构造函数都是必需的
    }

    /**
     * Example: newInstance(q, 20, true) shows q's stored position over /20, with the score
     * visible.
     */
    public static SingleChoiceAnalysisFragment newInstance(Question question,int total,boolean isVirtual){
        SingleChoiceAnalysisFragment fragment = new SingleChoiceAnalysisFragment();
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
        // Missing arguments leave question null, and the id lookup in initViews then has nothing
        // to read.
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
        rootView = inflater.inflate(R.layout.fragment_single_choice_analysis,container,false);
        // Each call inflates a new layout, so the option rows added by bindData start from an
        // empty optionsBody.
        initViews(rootView);
        return rootView;
    }

    /**
     * Starts by reloading the question through questionStore.findById with the parceled copy's id,
     * so every field read below reflects the stored row. The parcel contributes only the id, and
     * findById must return a row.
     */
    private void initViews(View rootView){
        // 从题库中重新读取该题目
        question = questionStore.findById(question.getId());

        // 初始化控件
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        currentPositionText = (TextView)rootView.findViewById(R.id.current_question_position);
        totalNumberText = (TextView)rootView.findViewById(R.id.total_question_number);
        questionTypeText = (TextView)rootView.findViewById(R.id.question_type);
        questionScoreText = (TextView)rootView.findViewById(R.id.question_score);
        questionStemText = (TextView)rootView.findViewById(R.id.question_stem);
        statusImage = (ImageView)rootView.findViewById(R.id.status_img);
        statusText = (TextView)rootView.findViewById(R.id.status_text);
        // Option rows are appended to this container in bindData.
        optionsBody = rootView.findViewById(R.id.metas_body);
        analysisView = rootView.findViewById(R.id.analysis_view);
        analysisText = rootView.findViewById(R.id.analysis);
        standardAnswerText = (TextView)rootView.findViewById(R.id.standard_answer);
        userAnswerText = (TextView)rootView.findViewById(R.id.user_answer);

        currentPositionText.setText(String.valueOf(question.getPosition()));
        // With totalQuestions 20, the header shows the position next to /20.
        totalNumberText.setText("/"+totalQuestions);

        if (virtualMode){
            questionScoreText.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the score's space, so the header layout is the same in both modes.
            questionScoreText.setVisibility(View.INVISIBLE);
        }

        // A score of 2 becomes (2分). Setting it after the visibility has no effect on the result,
        // since both apply before display.
        questionScoreText.setText("("+question.getScore()+"分)");


        questionStemText.setText(Html.fromHtml(question.getStem()));

        // Called after every lookup, because it writes into the bound views.
        bindData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.getTopActivity().finish();
            }
        });
    }

    private void bindData() {
        // 绑定数据到视图
        questionTypeText.setText("单项选择题");

        // Status maps to text, colour and icon as in the other analysis views. Only testpaper
        // questions append the gained score, and unknown statuses leave the status views as laid
        // out.
        if (question.getStatus().equals("right")){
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


        // The analysis panel is shown only for non-null, non-empty text.
        if (question.getAnalysis()!=null&&!"".equals(question.getAnalysis())&&question.getAnalysis().length()>0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else {
            analysisView.setVisibility(View.GONE);
        }

        // 选项序号转换为字母，0 -> A
        List<String> a = question.getAnswers();
        // Each answer string is parsed as an integer index and offset by 65, the code of A, so
        // answers [0, 2] give AC. A non-numeric entry makes Integer.parseInt throw
        // NumberFormatException.
        String sA = "";
        for (int i=0;i<a.size();i++){
            sA += ((char)(Integer.parseInt(a.get(i))+65));
        }

        // Letters are joined with no separator, in the order the answers are stored.
        standardAnswerText.setText(sA);

        List<String> b = question.getUserAnswers();
        // A null or empty list shows 未作答. Otherwise null or empty entries are skipped, so [1, "",
        // 3] gives BD, and a list holding only blanks leaves the text empty.
        if (b!=null&&b.size()>0){
            String sB="";
            for (int i=0;i<b.size();i++){
                if (b.get(i)!=null&&!b.get(i).equals("")){
                    sB += ((char)(Integer.parseInt(b.get(i))+65));
                }

            }
            userAnswerText.setText(sB);
        }else{
            userAnswerText.setText("未作答");
        }


        // Adds one row per option, labelled by index: index 0 gives A. followed by the option
        // text. Joining the Spanned from Html.fromHtml with + turns it into a plain String, so
        // only the text of the option HTML is kept.
        for (int i=0;i<question.getOptions().size();i++){
            TextView optionText = new TextView(getContext());
            optionText.setText(String.valueOf((char)(i+65))+". "+ Html.fromHtml(question.getOptions().get(i)));
            // Rows are appended in option order, matching the letters used for the answers above.
            optionsBody.addView(optionText);
        }
    }
}
