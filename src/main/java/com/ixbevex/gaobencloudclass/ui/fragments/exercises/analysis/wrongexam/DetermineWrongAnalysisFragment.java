/*
 * Shows the analysis page for one true/false question from a wrong-answer list, using a
 * PaperAnswerAnalysisEntity carried in the arguments bundle. newInstance stores the entity, the
 * total and the isVirtual flag, and onCreate reads them back. onCreateView inflates the layout,
 * and initViews fills the header, counters, stem and video entry. It then calls bindContent for
 * the analysis, the answer word and two fixed option rows. Only the first element of the entity's
 * answer list is read, so that list needs at least one entry.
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
 * 判断题错题解析
 *
 */
public class DetermineWrongAnalysisFragment extends Fragment {

    /**
     * Keys written by newInstance and read by onCreate. A missing key gives null, 0 or false.
     */
    private static final String QUESTION_KEY = "question";
    private static final String TOTAL_KEY = "total";
    private static final String IS_VIRTUAL_KEY = "isVirtual";

    private View rootView;
    private ImageButton backButton;
    private TextView currentQuestionPosition, totalQuestionNumber, questionType, questionScore, questionStem,
            standardAnswer, wrongTimes, lastAnswerDate;
    private LinearLayout answerData, metasBody, analysisView, analysisVideo;
    private TextView analysis;

    private PaperAnswerAnalysisEntity question;
    private int totalQuestions;
    private boolean isVirtual;

    /**
     * The framework calls this no-argument constructor when it recreates the fragment; the state
     * comes back through the arguments bundle.
     */
    public DetermineWrongAnalysisFragment() {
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
    public static DetermineWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        DetermineWrongAnalysisFragment fragment = new DetermineWrongAnalysisFragment();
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
            // The framework restores the arguments on recreation, so this reloads the same
            // question each time.
            question = getArguments().getParcelable(QUESTION_KEY);
            totalQuestions = getArguments().getInt(TOTAL_KEY);
            isVirtual = getArguments().getBoolean(IS_VIRTUAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_determine_wrong_analysis, container, false);
        // Gets a freshly inflated layout each time, so the two option rows added by bindContent
        // are never duplicated.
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
        analysisVideo = rootView.findViewById(R.id.analysis_video);

        standardAnswer = rootView.findViewById(R.id.standard_answer);
        wrongTimes = rootView.findViewById(R.id.wrong_times);
        lastAnswerDate = rootView.findViewById(R.id.last_answer_date);
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " + question.getScore());

        currentQuestionPosition.setText(String.valueOf(question.getQuestionNo()));
        // The position comes from the entity and the total from the arguments. For example,
        // questionNo 3 and total 10 display "3" and "/10".
        totalQuestionNumber.setText("/" + totalQuestions);
        questionScore.setVisibility(View.GONE);
        questionScore.setText("(" + question.getScore() + "分)");

        // Only isVirtual decides answerData's visibility, and nothing later in this class changes
        // it.
        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));

        bindContent();

        if (question.getMediaUri() == null || "".equals(question.getMediaUri())) {
            analysisVideo.setVisibility(View.GONE);
        } else {
            analysisVideo.setVisibility(View.VISIBLE);
            // Launches AnalysisVideoActivity with the media URI as a string extra under mediaUrl.
            // This listener exists only when the URI is non-empty.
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
                // Finishes the foreground activity tracked by the utility library instead of
                // removing this fragment.
                ActivityUtils.getTopActivity().finish();
            }
        });

    }

    private void bindContent() {
        questionType.setText("判断题");
        // A null or empty analysis keeps the block hidden. Otherwise it is shown and rendered as
        // HTML.
        if (question.getAnalysis() == null || "".equals(question.getAnalysis()) || question.getAnalysis().length() <= 0) {
            analysisView.setVisibility(View.GONE);
        } else {
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }

        // A stored answer of "0" means false (错误), and any other value means true (正确), matching
        // option A = 错误 and B = 正确 below. For example, ["1"] shows 正确.
        if (question.getAnswer().get(0).equals("0")) {
            standardAnswer.setText("错误");
        } else {
            standardAnswer.setText("正确");
        }

        // The two options are fixed rather than read from the entity's metas, so this page always
        // lists exactly these two rows.
        TextView optionsA = new TextView(getContext());
        optionsA.setText("A. 错误");
        metasBody.addView(optionsA);
        TextView optionsB = new TextView(getContext());
        optionsB.setText("B. 正确");
        metasBody.addView(optionsB);
    }

}
