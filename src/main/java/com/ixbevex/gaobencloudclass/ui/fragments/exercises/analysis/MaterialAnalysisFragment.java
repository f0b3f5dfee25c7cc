/*
 * Shows the graded result of one sub-question that belongs to a reading material, with the shared
 * material text above it. Arguments flow from newInstance through onCreate into fields, and then
 * onCreateView calls bindViews. bindViews fills the header and the expandable material, then calls
 * bindOptions to draw lettered option rows for choice and true/false sub-types. After that it
 * calls bindResultViews, which shows the status and writes the standard and user answers into two
 * single text views, formatted by sub-type. Essay answers are shown as HTML, choice indices become
 * letters, and true/false values become the correct and wrong labels.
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
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class MaterialAnalysisFragment extends Fragment {

    /**
     * These keys must match between newInstance and onCreate.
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
    /**
     * The shared material is shown in a collapsible text view, so long passages do not push the
     * question off screen.
     */
    private ExpandableTextView materialView;

    private LinearLayout analysisView;
    private TextView analysisText;

    private LinearLayout analysisVideoView;

    /**
     * Unlike the fill-in fragment, each answer here goes into one TextView, and multiple choices
     * are joined into a single string.
     */
    private TextView standardAnswerText;
    private TextView userAnswerText;

    private PaperAnswerAnalysisEntity question;
    private int total;
    private boolean scoreVisible;

    /**
     * The video click handler uses this to read the question when it is clicked.
     */
    public static PaperAnswerAnalysisEntity getQuestion(MaterialAnalysisFragment fragment) {
        return fragment.question;
    }

    public MaterialAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * This needs question from onCreate; a null question fails at the first getter.
     */
    private void bindViews(View view){
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        materialView = (ExpandableTextView) view.findViewById(R.id.material_view);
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
        // The analysis section starts hidden, and bindResultViews shows it when there is text.
        analysisView.setVisibility(View.GONE);
        analysisVideoView = (LinearLayout) view.findViewById(R.id.analysis_video);
        standardAnswerText = (TextView) view.findViewById(R.id.standard_answer);
        userAnswerText = (TextView) view.findViewById(R.id.user_answer);

        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        // For example, a total of 12 gives "/12".
        totalNumber.setText("/" + total);

        questionScore.setText("(" + question.getScore() + "分)");

        if (scoreVisible) {
            questionScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the score label's space in the header.
            questionScore.setVisibility(View.INVISIBLE);
        }

        questionStem.setText(Html.fromHtml(question.getStem()));

        materialView.setText(Html.fromHtml(question.getMaterial()));

        // The options go into metasBody before the result views are filled; neither step reads
        // what the other writes.
        bindOptions();
        bindResultViews();

        // The video entry appears only for a non-null, non-empty media URI.
        if (question.getMediaUri() != null && !"".equals(question.getMediaUri())){
            analysisVideoView.setVisibility(View.VISIBLE);
            analysisVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The URI is sent under the key "mediaUrl".
                    bundle.putString("mediaUrl", getQuestion(MaterialAnalysisFragment.this).getMediaUri());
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
                // This closes the activity that ActivityUtils reports as topmost.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    /**
     * Unlike the other analysis fragments, every status branch here appends the user score without
     * checking the paper type; for example, 2 gives "回答半对2分".
     */
    private void bindResultViews() {
        questionType.setText("材料题");
        if (question.getStatus().equals("right")){
            statusText.setText(String.format("回答正确%s分", question.getUserScore()));
            statusText.setTextColor(this.getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        }else if (question.getStatus().equals("partRight")){
            statusText.setText(String.format("回答半对%s分", question.getUserScore()));
            statusText.setTextColor(this.getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        }else if (question.getStatus().equals("wrong")){
            statusText.setText(String.format("回答错误%s分", question.getUserScore()));
            statusText.setTextColor(this.getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }else if (question.getStatus().equals("none") || question.getStatus().equals("noAnswer")){
            statusText.setText(String.format("未回答%s分", question.getUserScore()));
            statusText.setTextColor(this.getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }

        // The analysis is shown only when it is non-null and non-empty.
        if (question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else {
            analysisView.setVisibility(View.GONE);
        }

        // getSubType must be non-null. A sub-type outside these four leaves both answer views
        // unchanged.
        if (question.getSubType().equals("essay")){

            // An essay shows only the first standard answer and the first user answer, rendered as
            // HTML.
            standardAnswerText.setText(Html.fromHtml(question.getAnswer().get(0)));
            if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
                userAnswerText.setText(Html.fromHtml(question.getUserAnswer().get(0)));
            }else {
                userAnswerText.setText("未作答");
            }
        }else if (question.getSubType().equals("single_choice")){
            // The answer is stored as a zero-based option index; 65 is 'A', so "2" becomes 'C'. A
            // non-numeric entry throws NumberFormatException.
            int standardAnswerIndex = Integer.valueOf(question.getAnswer().get(0));
            standardAnswerText.setText((char)(65 + standardAnswerIndex) + "");

            if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
                int userAnswerIndex = Integer.valueOf(question.getUserAnswer().get(0));
                userAnswerText.setText((char)(65 + userAnswerIndex) + "");
            }else {
                userAnswerText.setText("未作答");
            }
        }else if (question.getSubType().equals("choice")){

            // The letters are concatenated in list order, so ["0","2"] shows "AC". An empty or
            // null list leaves the standard answer text unset.
            if (question.getAnswer() != null && question.getAnswer().size() > 0){
                String str = "";

                for (int i = 0; i < question.getAnswer().size(); i++){
                    int standardAnswerIndex = Integer.valueOf(question.getAnswer().get(i));
                    str = str + (char)(65 + standardAnswerIndex);
                }

                standardAnswerText.setText(str);
            }

            if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
                String str = "";

                // The user selections are converted the same way; ["1"] shows "B".
                for (int i = 0; i < question.getUserAnswer().size(); i++){
                    int userAnswerIndex = Integer.valueOf(question.getUserAnswer().get(i));
                    str = str + (char)(65 + userAnswerIndex);
                }
                userAnswerText.setText(str);
            }else {
                userAnswerText.setText("未作答");
            }
        }else if (question.getSubType().equals("determine")){
            // The standard value 0 shows the wrong label, and any other value shows the correct
            // label.
            if (Integer.valueOf(question.getAnswer().get(0)) == 0){
                standardAnswerText.setText("错误");
            }else {
                standardAnswerText.setText("正确");
            }

            if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
                // The user value 1 shows the correct label, and any other value shows the wrong
                // label.
                if (Integer.valueOf(question.getUserAnswer().get(0)) == 1){
                    userAnswerText.setText("正确");
                }else {
                    userAnswerText.setText("错误");
                }
            }else {
                userAnswerText.setText("未作答");
            }
        }
    }

    /**
     * Builds the option rows for display only, labeling them A, B, C and so on. For the two choice
     * sub-types, the row count comes from getSubMetas, while each title is taken from getMetas at
     * the same index, so getMetas needs at least that many entries.
     */
    private void bindOptions(){
        if (question.getSubType().equals("single_choice")){
            List<String> metas = question.getSubMetas();
            for (int i = 0; i < metas.size(); i++){
                SingleChoiceItem singleChoiceItem = new SingleChoiceItem(getActivity());
                // The tag records the sub-type and the zero-based index; for example, the third
                // row is "single_choice:2".
                singleChoiceItem.setTag("single_choice:" + i);
                singleChoiceItem.setTitle((char)(65 + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
                metasBody.addView(singleChoiceItem);
            }
        }else if (question.getSubType().equals("choice")){
            List<String> metas = question.getSubMetas();
            for (int i = 0; i < metas.size(); i++){
                ChoiceItem choiceItem = new ChoiceItem(getActivity());
                choiceItem.setTag("choice:" + i);
                choiceItem.setTitle((char)(65 + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
                metasBody.addView(choiceItem);
            }
        }else if (question.getSubType().equals("determine")){
            // True/false always gets exactly two untagged rows: the correct label first, then the
            // wrong label.
            for (int i = 0; i < 2; i++){
                SingleChoiceItem singleChoiceItem = new SingleChoiceItem(getActivity());
                if (i == 0){
                    singleChoiceItem.setTitle("正确");
                }else {
                    singleChoiceItem.setTitle("错误");
                }
                metasBody.addView(singleChoiceItem);
            }
        }
    }

    /**
     * Creates a new instance of this fragment for the given question.
     *
     * @param question the question to show
     * @param total the total number of questions
     * @param isVirtual whether the question score is shown
     */
    public static MaterialAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        MaterialAnalysisFragment fragment = new MaterialAnalysisFragment();
        Bundle args = new Bundle();
        // Fragment arguments are kept across re-creation, which requires a Parcelable entity.
        args.putParcelable(ARG_QUESTION, question);
        args.putInt(ARG_TOTAL, total);
        args.putBoolean(ARG_IS_VIRTUAL, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, question stays null and bindViews would throw.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            total = getArguments().getInt(ARG_TOTAL);
            scoreVisible = getArguments().getBoolean(ARG_IS_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A freshly inflated layout each time means bindOptions never adds to rows from an earlier
        // view.
        rootView = inflater.inflate(R.layout.fragment_material_analysis, container, false);
        // Inflate the layout for this fragment
        bindViews(rootView);
        return rootView;
    }
}
