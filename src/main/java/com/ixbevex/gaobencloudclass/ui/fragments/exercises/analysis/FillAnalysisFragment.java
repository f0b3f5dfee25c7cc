/*
 * Shows the graded result of one fill-in-the-blank question inside an exercise-analysis screen.
 * newInstance packs the question, the question count and the score flag into the fragment
 * arguments. onCreate unpacks them into fields, and onCreateView inflates the layout and hands it
 * to bindViews. bindViews finds the views and fills the header, then bindResultViews fills the
 * status line, the analysis and one row per blank for both the standard and the user answers. Two
 * click handlers are wired last: the video entry opens AnalysisVideoActivity, and the back button
 * finishes the top activity.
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

public class FillAnalysisFragment extends Fragment {

    /**
     * These keys are shared by newInstance and onCreate, so renaming one without the other leaves
     * the field at its default.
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

    private LinearLayout standardAnswerLayout;
    private LinearLayout userAnswerLayout;

    private PaperAnswerAnalysisEntity question;
    private int total;
    /**
     * This is read from ARG_IS_VIRTUAL: true shows the score label, and false hides it.
     */
    private boolean scoreVisible;

    /**
     * The click listener uses this static accessor to read the question at click time rather than
     * at bind time.
     */
    public static PaperAnswerAnalysisEntity getQuestion(FillAnalysisFragment fragment) {
        return fragment.question;
    }

    public FillAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * This method both looks views up and fills them, so it needs question to be set already; with
     * no arguments, question is null and getQuestionNo throws.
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

        analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
        analysisText = (TextView) view.findViewById(R.id.analysis);
        // The analysis section starts hidden; bindResultViews shows it only when there is analysis
        // text.
        analysisView.setVisibility(View.GONE);
        analysisVideoView = (LinearLayout) view.findViewById(R.id.analysis_video);
        standardAnswerLayout = (LinearLayout) view.findViewById(R.id.standard_answer);
        userAnswerLayout = (LinearLayout) view.findViewById(R.id.user_answer);

        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        // For example, a total of 20 gives "/20" beside the question number.
        totalNumber.setText("/" + total);

        // For example, a score of 5 gives "(5分)".
        questionScore.setText("(" + question.getScore() + "分)");

        if (scoreVisible) {
            questionScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the header layout does not
            // shift.
            questionScore.setVisibility(View.INVISIBLE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));

        // This must run after every view field above is assigned, because it writes into them.
        bindResultViews();

        // The video entry appears only for a non-null, non-empty media URI; otherwise it is
        // removed from layout.
        if (question.getMediaUri() != null && !"".equals(question.getMediaUri())){
            analysisVideoView.setVisibility(View.VISIBLE);
            analysisVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The URI is passed to the activity under the key "mediaUrl".
                    bundle.putString("mediaUrl", getQuestion(FillAnalysisFragment.this).getMediaUri());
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
                // This finishes whichever activity ActivityUtils reports on top of the stack.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    /**
     * The status chain sets the text, color and icon, with the score appended only for test
     * papers; then analysis and answers are filled.
     */
    private void bindResultViews() {
        questionType.setText("填空题");
        // getStatus and getPaperType must be non-null, since equals is called on them. A status
        // matching none of the branches leaves the status views as the layout defines them.
        if (question.getStatus().equals("right")){
            // Only a paper type of "testpaper" appends the earned score; for example, a user score
            // of 3 gives "回答正确3分".
            if (question.getPaperType().equals("testpaper")){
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

        // The analysis is shown only for non-null, non-empty text.
        if (question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else {
            analysisView.setVisibility(View.GONE);
        }

        // One TextView is added per blank, in list order, so getAnswer must be non-null; an empty
        // list adds nothing.
        for (int i = 0; i < question.getAnswer().size(); i++) {
            TextView answerText = new TextView(getContext());
            answerText.setText(Html.fromHtml(question.getAnswer().get(i)));
            standardAnswerLayout.addView(answerText);
        }

        // A null or empty user-answer list falls to the else branch, which adds a single
        // not-answered row.
        if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
            for (int i = 0; i < question.getUserAnswer().size(); i++) {
                TextView answerText = new TextView(getContext());
                // Each unanswered blank, whether a null or empty entry, gets its own not-answered
                // row, so the rows stay aligned with the standard answers.
                if (question.getUserAnswer().get(i) == null || question.getUserAnswer().get(i).equals("")){
                    answerText.setText("未作答");
                }else {
                    answerText.setText(Html.fromHtml(question.getUserAnswer().get(i)));
                }
                userAnswerLayout.addView(answerText);
            }
        }else{
            TextView answerText = new TextView(getContext());
            answerText.setText("未作答");
            userAnswerLayout.addView(answerText);
        }
    }

    /**
     * Creates a new instance of this fragment for the given question.
     *
     * @param question the question to show
     * @param total the total number of questions
     * @param isVirtual whether the question score is shown
     */
    public static FillAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        FillAnalysisFragment fragment = new FillAnalysisFragment();
        Bundle args = new Bundle();
        // Arguments are kept by the framework across fragment re-creation, so the question
        // survives, as long as the entity is Parcelable.
        args.putParcelable(ARG_QUESTION, question);
        args.putInt(ARG_TOTAL, total);
        args.putBoolean(ARG_IS_VIRTUAL, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields keep their defaults.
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
        rootView = inflater.inflate(R.layout.fragment_fill_analysis, container, false);
        // Each view creation inflates a fresh layout, so the answer rows added dynamically do not
        // pile up across re-creation.
        bindViews(rootView);
        return rootView;
    }
}
