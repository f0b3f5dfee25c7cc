/*
 * Shows the review page for one wrongly answered indefinite-choice question, whose answer may hold
 * several options: the stem, lettered options, the answer letters, an optional analysis and an
 * optional analysis video. newInstance stores the question, the total count and the isVirtual flag
 * in the arguments, and onCreate reads them back. onCreateView inflates the layout and calls
 * bindViews. bindViews fills the header, stem and analysis text. bindQuestionContent then sets the
 * type label, decides analysis visibility, builds the answer string and adds one text row per
 * option.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import app.exercise.entity.PaperAnswerAnalysisEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.AnalysisVideoActivity;

import java.util.List;

/**
 * 不定项选择题解析fragment
 */
public class UnCertainChoiceWrongAnalysisFragment extends Fragment {
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";
    private static final String ARG_IS_VIRTUAL = "isVirtual";
    /**
     * Question read from the arguments in onCreate. It must be non-null before onCreateView, since
     * bindViews reads it directly.
     */
    private PaperAnswerAnalysisEntity question;
    /**
     * Total question count, shown after the slash in the position header, e.g. "/20".
     */
    private int total;
    /**
     * When true, the standard-answer block is shown.
     */
    private boolean isVirtual;
    private View rootView;

    private ImageButton backButton;
    private TextView currentPosition;
    private TextView totalNumber;
    private TextView questionType;
    private TextView questionScore;
    private TextView questionStem;
    private TextView standardAnswer;
    private TextView wrongTimes;
    private TextView lastAnswerDate;

    private LinearLayout answerData;
    private LinearLayout metasBody;
    private LinearLayout analysisView;
    private TextView analysis;
    private LinearLayout analysisVideo;

    /**
     * 构造方法
     */
    public UnCertainChoiceWrongAnalysisFragment() {
    }

    /**
     * 创建不定项选择题解析实例
     * @param question 题目
     * @param total 总题数
     * @return 不定项选择题解析实例
     */
    public static UnCertainChoiceWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        // Values go through the arguments bundle so onCreate can restore them, including after the
        // system recreates the fragment.
        UnCertainChoiceWrongAnalysisFragment fragment = new UnCertainChoiceWrongAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_QUESTION, question);
        args.putInt(ARG_TOTAL, total);
        args.putBoolean(ARG_IS_VIRTUAL, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave question null, total 0 and isVirtual false.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            total = getArguments().getInt(ARG_TOTAL);
            isVirtual = getArguments().getBoolean(ARG_IS_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_un_certain_choice_wrong_analysis, container, false);
        bindViews(rootView);
        return rootView;
    }

    //绑定控件
    private void bindViews(View view){
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        currentPosition = (TextView) view.findViewById(R.id.current_question_position);
        totalNumber = (TextView) view.findViewById(R.id.total_question_number);
        questionType = (TextView) view.findViewById(R.id.question_type);
        questionScore = (TextView) view.findViewById(R.id.question_score);
        questionStem = (TextView) view.findViewById(R.id.question_stem);
        answerData = (LinearLayout) view.findViewById(R.id.answer_data);
        metasBody = (LinearLayout) view.findViewById(R.id.metas_body);
        analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
        analysis = (TextView) view.findViewById(R.id.analysis);
        // Hidden up front. bindQuestionContent shows it again only when there is analysis text.
        analysisView.setVisibility(View.GONE);
        analysisVideo = (LinearLayout) view.findViewById(R.id.analysis_video);
        standardAnswer = (TextView) view.findViewById(R.id.standard_answer);

        wrongTimes = (TextView) view.findViewById(R.id.wrong_times);
        lastAnswerDate = (TextView) view.findViewById(R.id.last_answer_date);
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " + question.getScore());

        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        totalNumber.setText("/" + total);
        // The score text is set, but the view stays hidden on this page.
        questionScore.setVisibility(View.GONE);
        questionScore.setText("(" + question.getScore() + "分)");


        // The answer block is visible only for isVirtual.
        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }
        questionStem.setText(Html.fromHtml(question.getStem()));
        // A null analysis gives empty text, and non-null text is rendered from HTML. Visibility is
        // decided afterwards in bindQuestionContent.
        analysis.setText(question.getAnalysis() == null ? "" : Html.fromHtml(question.getAnalysis()));

        bindQuestionContent();
        //绑定播放视频监听
        if (null != question.getMediaUri() && !"".equals(question.getMediaUri())) {
            // Shown only for a non-null, non-empty media URI. The click passes the URI to
            // AnalysisVideoActivity as the mediaUrl extra.
            analysisVideo.setVisibility(View.VISIBLE);
            analysisVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentToVideo = new Intent(getContext(), AnalysisVideoActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("mediaUrl", question.getMediaUri());
                    intentToVideo.putExtras(extras);
                    startActivity(intentToVideo);
                }
            });
        } else {
            analysisVideo.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the top-most activity reported by ActivityUtils.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    //绑定题目内容
    private void bindQuestionContent(){
        questionType.setText("不定项选择题");
        //显示或隐藏解析
        if(question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            // Visible only for a non-null, non-empty analysis. The text was already set in
            // bindViews.
            analysisView.setVisibility(View.VISIBLE);
        }else{
            analysisView.setVisibility(View.GONE);
        }
        //赋值入标准答案
        List<String> answers = question.getAnswer();
        // Each entry is a zero-based option index, mapped to a letter by adding 65, and each
        // letter is followed by a space. So ["0","2"] gives "A C " with a trailing space. Entries
        // must parse as integers.
        String answerBuild = "";
        for(int i=0; i<answers.size(); i++){
            answerBuild += (char)(Integer.parseInt(answers.get(i))+65) + " ";
        }
        standardAnswer.setText(answerBuild);
        //赋值选项
        for (int i = 0; i < question.getMetas().size(); i++) {
            // String.valueOf turns the letter into a string before concatenation, so index 1 gives
            // "B. " plus the option HTML rendered and trimmed, as a plain TextView row.
            TextView chileText = new TextView(getContext());
            chileText.setText(String.valueOf((char) (65 + i)) + ". " +
                    Html.fromHtml(question.getMetas().get(i)).toString().trim());
            metasBody.addView(chileText);
        }
    }
}
