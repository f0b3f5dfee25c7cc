/*
 * Shows the graded result of one term-definition question: the header, the status, the analysis,
 * and a single standard answer next to a single user answer. newInstance packs the arguments,
 * onCreate restores them into fields, and onCreateView inflates the layout and calls bindViews.
 * bindViews sets the header and the analysis text, then calls bindResultViews for the status,
 * analysis visibility and answers. It wires the video and back buttons last.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis;

import android.content.Intent;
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
import app.exercise.entity.PaperAnswerAnalysisEntity;

import com.ixbevex.gaobencloudclass.R;

public class NounAnalysisFragment extends Fragment {

    /**
     * These keys must stay in step between newInstance and onCreate.
     */
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";
    private static final String ARG_IS_VIRTUAL = "isVirtual";

    private View rootView;
    private ImageButton backButton;
    private TextView currentPosition;
    private TextView totalNumber;
    private TextView questionType;
    private TextView questionScore;
    private TextView questionStem;
    private ImageView statusImage;
    private TextView statusText;
    private LinearLayout metasBody;

    private LinearLayout analysisView;
    private TextView analysisText;

    private LinearLayout analysisVideoView;

    private TextView standardAnswerText;
    private TextView userAnswerText;

    private PaperAnswerAnalysisEntity question;
    private int total;
    private boolean scoreVisible;

    /**
     * The video click listener uses this to read the question at click time.
     */
    public static PaperAnswerAnalysisEntity getQuestion(NounAnalysisFragment fragment) {
        return fragment.question;
    }

    public NounAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * This requires question from onCreate; with no arguments, it throws at the first getter.
     */
    private void bindViews(View view){
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        currentPosition = (TextView) view.findViewById(R.id.current_question_position);
        totalNumber = (TextView) view.findViewById(R.id.total_question_number);
        questionType = (TextView) view.findViewById(R.id.question_type);
        questionScore = (TextView) view.findViewById(R.id.question_score);
        questionStem = (TextView) view.findViewById(R.id.question_stem);
        statusImage = (ImageView) view.findViewById(R.id.status_img);
        statusText = (TextView) view.findViewById(R.id.status_text);

        metasBody = (LinearLayout) view.findViewById(R.id.metas_body);
        analysisText = (TextView) view.findViewById(R.id.analysis);
        analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
        // The analysis section starts hidden, and bindResultViews decides whether to show it.
        analysisView.setVisibility(View.GONE);
        analysisVideoView = (LinearLayout) view.findViewById(R.id.analysis_video);
        standardAnswerText = (TextView) view.findViewById(R.id.standard_answer);
        userAnswerText = (TextView) view.findViewById(R.id.user_answer);

        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        // For example, a total of 30 gives "/30".
        totalNumber.setText("/" + total);

        questionScore.setText("(" + question.getScore() + "分)");

        if (scoreVisible) {
            questionScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so the header keeps its layout.
            questionScore.setVisibility(View.INVISIBLE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));

        // A null analysis becomes empty text here. This is the only place the analysis text is
        // written, and bindResultViews only toggles its visibility.
        analysisText.setText(question.getAnalysis() == null ? "" : Html.fromHtml(question.getAnalysis()));

        // The status and answers are bound before the click handlers below.
        bindResultViews();

        // The video entry is shown only for a non-null, non-empty URI.
        if (question.getMediaUri() != null && !"".equals(question.getMediaUri())){
            analysisVideoView.setVisibility(View.VISIBLE);
            analysisVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The URI is passed under the key "mediaUrl".
                    bundle.putString("mediaUrl", getQuestion(NounAnalysisFragment.this).getMediaUri());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else {
            analysisVideoView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the activity that ActivityUtils reports on top of the stack.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    /**
     * The status text gets the earned score only when the paper type is "testpaper"; then analysis
     * visibility and the two answers are set.
     */
    private void bindResultViews() {
        questionType.setText("名词解释题");
        // getStatus and getPaperType must be non-null. An unknown status leaves the status views
        // at their layout defaults.
        if (question.getStatus().equals("right")){
            if (question.getPaperType().equals("testpaper")){
                // For example, a test paper with a user score of 4 shows "回答正确4分"; other paper
                // types show the label alone.
                statusText.setText(String.format("回答正确%s分", question.getUserScore()));
            }else {
                statusText.setText("回答正确");
            }
            statusText.setTextColor(this.getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        }else if (question.getStatus().equals("partRight")){
            if (question.getPaperType().equals("testpaper")){
                statusText.setText(String.format("回答半对%s分", question.getUserScore()));
            }else {
                statusText.setText("回答半对");
            }
            statusText.setTextColor(this.getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        }else if (question.getStatus().equals("wrong")){
            if (question.getPaperType().equals("testpaper")){
                statusText.setText(String.format("回答错误%s分", question.getUserScore()));
            }else {
                statusText.setText("回答错误");
            }
            statusText.setTextColor(this.getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }else if (question.getStatus().equals("none") || question.getStatus().equals("noAnswer")){
            if (question.getPaperType().equals("testpaper")){
                statusText.setText(String.format("未回答%s分", question.getUserScore()));
            }else {
                statusText.setText("未回答");
            }
            statusText.setTextColor(this.getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }

        // The section is shown only when the analysis is non-null and non-empty; the text itself
        // was already set in bindViews.
        if (question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText = (TextView) rootView.findViewById(R.id.analysis);
        }else {
            analysisView.setVisibility(View.GONE);
        }

        // Only the first standard answer is shown, so getAnswer must hold at least one entry.
        standardAnswerText.setText(Html.fromHtml(question.getAnswer().get(0)));

        // A null or empty list, or an empty first entry, shows the not-answered label; otherwise
        // the first entry is rendered as HTML.
        if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
            if (question.getUserAnswer().get(0).equals("")){
                userAnswerText.setText("未作答");
            }else {
                userAnswerText.setText(Html.fromHtml(question.getUserAnswer().get(0)));
            }
        }else {
            userAnswerText.setText("未作答");
        }
    }

    /**
     * Creates a new instance of this fragment for the given question.
     *
     * @param question the question to show
     * @param total the total number of questions
     * @param isVirtual whether the question score is shown
     */
    public static NounAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        NounAnalysisFragment fragment = new NounAnalysisFragment();
        Bundle args = new Bundle();
        // The arguments survive fragment re-creation as long as the entity is Parcelable.
        args.putParcelable(ARG_QUESTION, question);
        args.putInt(ARG_TOTAL, total);
        args.putBoolean(ARG_IS_VIRTUAL, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields keep their defaults and binding fails on the null
        // question.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            total = getArguments().getInt(ARG_TOTAL);
            scoreVisible = getArguments().getBoolean(ARG_IS_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_essay_analysis, container, false);
        bindViews(rootView);
        return rootView;
    }
}
