/*
 * Shows the graded analysis of one exam question: onCreate reads the question entity and the total
 * count from the arguments, then onCreateView inflates the layout and bindViews fills the header,
 * the stem, the type label, the answers and the result status. Choice-type questions show the
 * reference and user answers as letters, made by adding each stored index to 'A', and list every
 * option with a letter prefix under metasBody. Fill, noun, essay and material types go to methods
 * with empty bodies, so they show only the shared header and status. bindViews dereferences
 * question, so it must run after onCreate has set it from arguments made by newInstance.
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

import com.blankj.utilcode.util.ActivityUtils;

import com.ixbevex.gaobencloudclass.R;

import app.exercise.entity.PaperAnswerAnalysisEntity;

import java.util.List;

// 试卷解析Fragment
public class PaperAnalysisFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings or the values come back null or zero.
     */
    private static final String KEY_QUESTION = "question";
    private static final String KEY_TOTAL = "total";

    private View rootView;
    private ImageButton backButton;//返回按钮
    private TextView currentPositionText;//当前习题分析的序号
    private TextView totalText;//总习题数量
    private TextView typeText;//习题类型
    private TextView scoreText;//习题分数
    private TextView stemText;//习题题干
    private ImageView statusImage;//用户答题状态图标
    private TextView statusText;//用户答题状态消息：正确、半对、错误，还是未答
    private LinearLayout metasBody;//具体答题布局，用于填充习题选项等
    private TextView standardAnswerText;//习题参考答案
    private TextView userAnswerText;//用户实际答案

    //以上分别为控制组件

    private int totalCount;

    /**
     * Set only in onCreate from the arguments; stays null if the fragment was built without
     * newInstance, and bindViews reads it without a check.
     */
    private PaperAnswerAnalysisEntity question;// 习题实体

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * question and count travel in the arguments Bundle instead of constructor parameters.
     */
    public PaperAnalysisFragment() {
        // Required empty public constructor
    }

    //初始化选择类习题布局，主要是用户答案和正确答案
    private void initChoiceView() {
        // Stored answers are strings holding zero-based option indices; Integer.parseInt throws
        // NumberFormatException on any entry that is not numeric.
        List<String> answerId = question.getAnswer();
        int ansInt;
        String ansWord = "";
        String userWord = "";
        for (int i = 0 ;i < answerId.size() ;i++) {
            ansInt = Integer.parseInt(answerId.get(i));
            System.out.println("PaperAnalysisFragment.initChoiceView.参考答案：" + ansInt);
            // Index to letter: for stored answers ["0","2"], 0 gives 'A' and 2 gives 'C', so
            // ansWord becomes "AC".
            ansWord += (char)(ansInt + 'A');
        }
        System.out.println("PaperAnalysisFragment.initChoiceView.参考答案字母：" + ansWord);
        standardAnswerText.setText(ansWord);
        // A null user answer means the question was not answered, and the user answer text is then
        // left empty.
        List<String> userChoice = question.getUserAnswer();
        if (userChoice != null) {
            for (int i = 0 ;i <userChoice.size() ;i++) {
                ansInt = Integer.parseInt(userChoice.get(i));
                System.out.println("PaperAnalysisFragment.initChoiceView.用户答案：" + ansInt);
                userWord += (char)(ansInt + 'A');
            }
            System.out.println("PaperAnalysisFragment.initChoiceView.用户答案字母：" + userWord);

            userAnswerText.setText(userWord);
        } else {
            userAnswerText.setText("");
        }
        // Html.fromHtml turns each option's markup into plain text, and the letter is joined
        // straight onto it with no separator, so option 1 with text "x" shows as "Bx". metasBody
        // is not cleared first, so each call appends another set of rows.
        for (int i = 0 ;i < question.getMetas().size() ;i++) {
            TextView child = new TextView(getContext());
            char word = 'A';
            String str = Html.fromHtml(question.getMetas().get(i)).toString();
            child.setText((char)(i + word) + str);
            metasBody.addView(child);
            System.out.println("PaperAnalysisFragment.initChoiceView.addView");

        }
    }


    //以下子数据属性填充在TextView中
    private void bindQuestionInfo() {
        // Picks the label and the answer layout from the type string; a type that matches none of
        // these branches leaves both as the layout defines them. A null type would throw at
        // equals.
        if (question.getType().equals("single_choice")) {
            typeText.setText("单项选择题");
            initChoiceView();
        } else if (question.getType().equals("choice")) {
            typeText.setText("多项选择题");
            initChoiceView();
        } else if (question.getType().equals("uncertain_choice")){
            typeText.setText("不定项选择题");
            initChoiceView();
        } else if (question.getType().equals("fill")) {
            typeText.setText("填空题");
            initFillView();
        } else if (question.getType().equals("determine")) {
            typeText.setText("判断题");
            initChoiceView();
        } else if (question.getType().equals("noun")) {
            typeText.setText("名词解释题");
            initFillView();
        } else if (question.getType().equals("essay")) {
            typeText.setText("简答题");
            initFillView();
        } else if (question.getType().equals("material")) {
            typeText.setText("材料题");
            initMaterialView();
        }
        // "none" and "noAnswer" are both shown as unanswered, in gray with the same cross icon
        // used for wrong answers; any other status leaves the status views unchanged.
        if (question.getStatus().equals("right")) {
            // %s accepts any score value, so a user score of 2 gives text ending in "2分".
            statusText.setText(String.format("回答正确%s分", question.getUserScore()));
            statusText.setTextColor(getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        } else if (question.getStatus().equals("partRight")) {
            statusText.setText(String.format("回答半对%s分", question.getUserScore()));
            statusText.setTextColor(getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        } else if (question.getStatus().equals("wrong")) {
            statusText.setText(String.format("回答错误%s分", question.getUserScore()));
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        } else if (question.getStatus().equals("none") || question.getStatus().equals("noAnswer")) {
            statusText.setText(String.format("未回答%s分", question.getUserScore()));
            statusText.setTextColor(getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }
    }

    //Arguments：fragment的工厂方法
    public static PaperAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int totalCount) {
        PaperAnalysisFragment fragment = new PaperAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUESTION, question);
        args.putInt(KEY_TOTAL, totalCount);
        fragment.setArguments(args);
        return fragment;
    }

    //初始化Arguments在这个方法里面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, null and 0.
        if (getArguments() != null) {
            question = getArguments().getParcelable(KEY_QUESTION);
            totalCount = getArguments().getInt(KEY_TOTAL);
        }
    }

    //就是给Fragment填充xml文件
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_paper_analysis, container, false);
        bindViews(rootView);
        return rootView;
    }

    //添加控制组件
    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        currentPositionText = view.findViewById(R.id.current_question_position);
        totalText = view.findViewById(R.id.total_question_number);
        typeText = view.findViewById(R.id.question_type);
        scoreText = view.findViewById(R.id.question_score);
        stemText = view.findViewById(R.id.question_stem);
        statusImage = view.findViewById(R.id.status_img);
        statusText = view.findViewById(R.id.status_text);
        metasBody = view.findViewById(R.id.metas_body);
        standardAnswerText = view.findViewById(R.id.standard_answer);
        userAnswerText = view.findViewById(R.id.user_answer);
        // The position shown is the entity's own question number, not an index passed in by the
        // caller.
        currentPositionText.setText(String.valueOf(question.getQuestionNo()));
        totalText.setText("/" + totalCount);
        scoreText.setText("(" + question.getScore() + "分)");
        stemText.setText(Html.fromHtml(question.getStem()));
        bindQuestionInfo();//习题信息
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes whichever activity ActivityUtils reports as topmost at click time.
                ActivityUtils.getTopActivity().finish();//返回按钮
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Has no body, so material questions show no options and no answer text beyond the layout
     * defaults.
     */
    private void initMaterialView() {
    }

    /**
     * Has no body; fill, noun and essay questions go through here and keep the layout's default
     * answer text.
     */
    private void initFillView() {
    }
}
