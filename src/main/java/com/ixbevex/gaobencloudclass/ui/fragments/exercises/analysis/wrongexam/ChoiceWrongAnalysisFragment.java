/*
 * Shows the analysis page for one choice question from a wrong-answer list, built from a
 * PaperAnswerAnalysisEntity passed in the arguments bundle. newInstance packs the entity, the
 * total count and the isVirtual flag, and onCreate unpacks them into fields. onCreateView inflates
 * the layout and passes it to initViews, which finds every view and fills the header and stem.
 * initViews then calls bindContent for the analysis, the lettered answer and the lettered options.
 * initViews reads question with no null check, so the fragment must be created through
 * newInstance.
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
 * 选择题错题解析
 *
 */
public class ChoiceWrongAnalysisFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate. Both sides must use the same strings, or
     * onCreate falls back to null, 0 and false.
     */
    private static final String QUESTION_KEY = "question";
    private static final String TOTAL_KEY = "total";
    private static final String IS_VIRTUAL_KEY = "isVirtual";

    private View rootView;
    private ImageButton backButton;
    private TextView currentQuestionPosition, totalQuestionNumber, questionType, questionScore, questionStem,
            standardAnswer, wrongTimes, lastAnswerDate;
    private LinearLayout answerData, metasBody, analysisVideo;
    private LinearLayout analysisView;
    private TextView analysis;

    private PaperAnswerAnalysisEntity question;
    private int totalQuestions;
    private boolean isVirtual;

    public ChoiceWrongAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param question   客观题数据
     * @param total      题目总数
     * @param isVirtual  是否显示答案
     * @return A new instance of this fragment.
     */
    public static ChoiceWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        // The values go into arguments rather than constructor parameters because the framework
        // recreates fragments through the empty constructor and restores the arguments bundle.
        ChoiceWrongAnalysisFragment fragment = new ChoiceWrongAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        args.putInt(TOTAL_KEY, total);
        args.putBoolean(IS_VIRTUAL_KEY, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(QUESTION_KEY);
            totalQuestions = getArguments().getInt(TOTAL_KEY);
            isVirtual = getArguments().getBoolean(IS_VIRTUAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_choice_wrong_analysis, container, false);
        // Each view creation inflates a fresh layout before initViews runs, so the option rows
        // that bindContent appends to metasBody do not pile up when the view is recreated.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        backButton = rootView.findViewById(R.id.back_button);
        currentQuestionPosition = rootView.findViewById(R.id.current_question_position);
        totalQuestionNumber = rootView.findViewById(R.id.total_question_number);
        questionType = rootView.findViewById(R.id.question_type);
        questionScore = rootView.findViewById(R.id.question_score);
        questionStem = rootView.findViewById(R.id.question_stem);
        answerData = rootView.findViewById(R.id.answer_data);
        metasBody = rootView.findViewById(R.id.metas_body);
        analysisView = rootView.findViewById(R.id.analysis_view);
        analysis = rootView.findViewById(R.id.analysis);
        analysisView.setVisibility(View.GONE);
        wrongTimes = rootView.findViewById(R.id.wrong_times);
        lastAnswerDate = rootView.findViewById(R.id.last_answer_date);
        analysisVideo = rootView.findViewById(R.id.analysis_video);

        standardAnswer = rootView.findViewById(R.id.standard_answer);

        currentQuestionPosition.setText(String.valueOf(question.getQuestionNo()));
        totalQuestionNumber.setText("/" + totalQuestions);
        // The score text is set but the label stays hidden, so changing the text alone has no
        // visible effect.
        questionScore.setVisibility(View.GONE);
        questionScore.setText("(" + question.getScore() + "分)");

        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " + question.getScore());

        // Must run after all the lookups above, because bindContent writes into questionType,
        // analysisView, analysis, standardAnswer and metasBody.
        bindContent();

        // A null or empty media URI hides the video entry, and no click listener is installed.
        if (question.getMediaUri() == null || "".equals(question.getMediaUri())) {
            analysisVideo.setVisibility(View.GONE);
        } else {
            analysisVideo.setVisibility(View.VISIBLE);
            analysisVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaUrl", question.getMediaUri());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    private void bindContent() {
        questionType.setText("多项选择题");
        // Any non-empty analysis string shows the block and is rendered as HTML; otherwise it
        // stays hidden as set in initViews.
        if (question.getAnalysis() == null || "".equals(question.getAnalysis()) || question.getAnalysis().length() <= 0) {
            analysisView.setVisibility(View.GONE);
        } else {
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }
        String result = "";
        List<String> answerList = question.getAnswer();
        for (int i = 0; i < answerList.size(); i++) {
            // Each answer entry is a zero-based option index held as a string, turned into a
            // letter by adding 65 ('A'). For ["0", "2"] this gives "A C ", with a trailing space.
            // A non-numeric entry makes parseInt throw NumberFormatException.
            result += (char) (Integer.parseInt(answerList.get(i)) + 65) + " ";
        }
        standardAnswer.setText(result);

        for (int j = 0; j < question.getMetas().size(); j++) {
            TextView textView = new TextView(getContext());
            // Options are lettered by position (65 + j), so the third option reads "C. ..." and
            // lines up with the letters in the standard answer. Each option's HTML is rendered,
            // then flattened to trimmed plain text, which drops its formatting.
            textView.setText(String.valueOf((char) (65 + j)) + ". " + Html.fromHtml(question.getMetas().get(j)).toString().trim());
            metasBody.addView(textView);
        }
    }
}
