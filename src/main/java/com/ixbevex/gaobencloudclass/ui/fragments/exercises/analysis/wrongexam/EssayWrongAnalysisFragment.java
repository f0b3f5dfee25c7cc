/*
 * Shows the analysis page for one short-answer question from a wrong-answer list. The entity, the
 * total and the isVirtual flag travel through the arguments bundle from newInstance to onCreate.
 * onCreateView inflates the layout, and initViews fills the header, stem, counters and video
 * entry. bindContent then sets the type label, the analysis and the reference answer. No option or
 * answer rows are added here; the reference answer is a single HTML string.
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

/**
 * 简答题错题解析
 *
 */
public class EssayWrongAnalysisFragment extends Fragment {

    /**
     * Keys shared by newInstance and onCreate. They must match, or onCreate gets null, 0 and
     * false.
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

    /**
     * initViews reads this field without a null check, so the fragment must be created with
     * arguments through newInstance.
     */
    private PaperAnswerAnalysisEntity question;
    private int totalQuestions;
    private boolean isVirtual;

    public EssayWrongAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param question   题目数据
     * @param total      题目总数
     * @param isVirtual  是否显示答案
     * @return A new instance of this fragment.
     */
    public static EssayWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        // Arguments rather than constructor parameters, so the framework can restore them when it
        // recreates the fragment through the empty constructor.
        EssayWrongAnalysisFragment fragment = new EssayWrongAnalysisFragment();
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
        rootView = inflater.inflate(R.layout.fragment_essay_wrong_analysis, container, false);
        // initViews works against this fresh inflation, so re-running it on view recreation starts
        // from a clean layout.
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
        analysis = rootView.findViewById(R.id.analysis);
        analysisView = rootView.findViewById(R.id.analysis_view);
        // The analysis block starts hidden, and bindContent shows it only when there is analysis
        // text.
        analysisView.setVisibility(View.GONE);
        analysisVideo = rootView.findViewById(R.id.analysis_video);

        standardAnswer = rootView.findViewById(R.id.standard_answer);
        wrongTimes = rootView.findViewById(R.id.wrong_times);
        lastAnswerDate = rootView.findViewById(R.id.last_answer_date);
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " +question.getScore());

        currentQuestionPosition.setText(String.valueOf(question.getQuestionNo()));
        totalQuestionNumber.setText("/" + totalQuestions);
        // The score is written but kept hidden, so it has no visible effect unless visibility is
        // changed.
        questionScore.setVisibility(View.GONE);
        questionScore.setText("(" + question.getScore() + "分)");

        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }

        // The stem is HTML, so tags appear as formatting rather than raw text.
        questionStem.setText(Html.fromHtml(question.getStem()));

        bindContent();

        // A null or empty media URI hides the video entry. Otherwise a tap opens
        // AnalysisVideoActivity with the URI passed as mediaUrl.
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
                // Finishes whichever activity the utility library reports as topmost.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    private void bindContent() {
        questionType.setText("简答题");
        if (question.getAnalysis() == null || "".equals(question.getAnalysis()) || question.getAnalysis().length() <= 0) {
            analysisView.setVisibility(View.GONE);
        } else {
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }
        // Only the first answer entry is used, rendered as HTML. The list needs at least one
        // element, and any further entries are ignored.
        standardAnswer.setText(Html.fromHtml(question.getAnswer().get(0)));
    }
}
