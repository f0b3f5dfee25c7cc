/*
 * Shows the analysis page for one fill-in-the-blank question from a wrong-answer list, built from
 * a PaperAnswerAnalysisEntity carried in the arguments bundle. newInstance stores it with the
 * total and the isVirtual flag, and onCreate reads them back. onCreateView inflates the layout and
 * runs initViews, which fills the header, counters, stem and video entry and then calls
 * bindContent. Here standardAnswer is a container, so each expected blank answer gets its own row.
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
 * 填空题错题解析
 *
 */
public class FillWrongAnalysisFragment extends Fragment {

    private static final String QUESTION_KEY = "question";
    private static final String TOTAL_KEY = "total";
    private static final String IS_VIRTUAL_KEY = "isVirtual";

    private View rootView;
    private ImageButton backButton;
    private TextView currentQuestionPosition, totalQuestionNumber, questionType, questionScore, questionStem, wrongTimes, lastAnswerDate;
    /**
     * standardAnswer is a LinearLayout in this class because bindContent appends one row per
     * blank. The layout's standard_answer view must be a LinearLayout, or the assignment after
     * findViewById throws ClassCastException.
     */
    private LinearLayout answerData, metasBody, analysisVideo, standardAnswer;
    private LinearLayout analysisView;
    private TextView analysis;

    private PaperAnswerAnalysisEntity question;
    private int totalQuestions;
    private boolean isVirtual;

    public FillWrongAnalysisFragment() {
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
    public static FillWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        // Values travel in the arguments bundle so the framework can restore them when it
        // recreates the fragment through the empty constructor.
        FillWrongAnalysisFragment fragment = new FillWrongAnalysisFragment();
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
            // Missing keys yield null, 0 and false. A null question makes initViews fail at its
            // first read.
            question = getArguments().getParcelable(QUESTION_KEY);
            totalQuestions = getArguments().getInt(TOTAL_KEY);
            isVirtual = getArguments().getBoolean(IS_VIRTUAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fill_wrong_analysis, container, false);
        // Each call gets a freshly inflated layout, so the answer rows bindContent appends never
        // accumulate.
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
        // Hidden until bindContent finds non-empty analysis text.
        analysisView.setVisibility(View.GONE);
        analysisVideo = rootView.findViewById(R.id.analysis_video);

        standardAnswer = rootView.findViewById(R.id.standard_answer);
        wrongTimes = rootView.findViewById(R.id.wrong_times);
        lastAnswerDate = rootView.findViewById(R.id.last_answer_date);
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " +question.getScore());

        currentQuestionPosition.setText(String.valueOf(question.getQuestionNo()));
        // For example, questionNo 4 and total 12 display "4" and "/12".
        totalQuestionNumber.setText("/" + totalQuestions);
        questionScore.setVisibility(View.GONE);
        questionScore.setText("(" + question.getScore() + "分)");

        // answerData's visibility is decided only by the isVirtual argument.
        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));

        bindContent();

        // The video entry appears only for a non-empty media URI, and tapping it passes the URI to
        // AnalysisVideoActivity under mediaUrl.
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
                // Finishes the activity the utility library reports as topmost, not just this
                // fragment.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    private void bindContent() {
        questionType.setText("填空题");
        if (question.getAnalysis() == null || "".equals(question.getAnalysis()) || question.getAnalysis().length() <= 0) {
            analysisView.setVisibility(View.GONE);
        } else {
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }
        // Adds one TextView per answer entry, in list order, each rendered as HTML. For example,
        // ["x", "<b>y</b>"] gives two rows, the second in bold. An empty list adds no rows and
        // leaves the container empty.
        for (int i = 0; i < question.getAnswer().size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(Html.fromHtml(question.getAnswer().get(i)));
            standardAnswer.addView(textView);
        }
    }
}
