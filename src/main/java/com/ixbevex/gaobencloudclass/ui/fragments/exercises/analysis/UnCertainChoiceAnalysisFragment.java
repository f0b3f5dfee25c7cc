/*
 * Shows the graded result of one indeterminate-choice question, using the question passed in the
 * arguments as it stands, with no database lookup. newInstance stores the question, total and
 * isVirtual flag; onCreate restores them; onCreateView inflates the layout and runs initViews.
 * initViews binds the header and analysis text, then calls bindQuestionData for status, answers
 * and options, and then wires the video and back buttons. Answer letters are written with a space
 * after each.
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

import java.util.List;

public class UnCertainChoiceAnalysisFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same strings or
     * the fields keep their defaults.
     */
    private static final String questionKey = "question";
    private static final String totalKey = "total";
    private static final String virtualKey = "isVirtual";

    private View rootView;
    private int total;
    private boolean isVirtual; //是否需要展示分数
    /**
     * Read from the arguments in onCreate and used unchanged; initViews dereferences it, so it
     * must be set before onCreateView runs.
     */
    private PaperAnswerAnalysisEntity question;


    //界面元素
    private ImageView statusImage;

    private TextView statusText;


    private ImageButton backButton;
    private TextView currentPositionText;
    private LinearLayout metasBody;
    private TextView totalNumberText;
    private TextView questionTypeText;
    private TextView scoreText;
    private TextView stemText;
    private LinearLayout  analysisView;
    private TextView analysisText;
    private TextView standardAnswerText;
    private TextView userAnswerText;
    private LinearLayout analysisVideoView;

    public UnCertainChoiceAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * The values travel in the arguments bundle so the framework can restore them when it
     * recreates the fragment with the empty constructor.
     */
    public static UnCertainChoiceAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        UnCertainChoiceAnalysisFragment fragment = new UnCertainChoiceAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable(questionKey, question);
        args.putInt(totalKey, total);
        args.putBoolean(virtualKey, isVirtual);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(questionKey);
            total = getArguments().getInt(totalKey);
            isVirtual = getArguments().getBoolean(virtualKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_un_certain_choice_analysis, container, false);
        initViews(rootView);

        return rootView;
    }


    private void bindQuestionData() {

        questionTypeText.setText("不定项选择题");
        //答题情况
        if(question.getStatus().equals("right")){
            if (question.getPaperType().equals("testpaper")){
                statusText.setText(String.format("回答正确%s分", question.getUserScore()));
            }else {
                statusText.setText("回答正确");
            }
            
            statusText.setTextColor(getResources().getColor(R.color.cyan_green));
            statusImage.setImageResource(R.drawable.ic_baseline_check_24);
        }else if(question.getStatus().equals("partRight")){
            if (question.getPaperType().equals("testpaper")) {
                statusText.setText(String.format("回答半对%s分", question.getUserScore()));
            }else{
                statusText.setText("回答半对");
            }
            statusText.setTextColor(getResources().getColor(R.color.gold_yellow));
            statusImage.setImageResource(R.drawable.ic_baseline_done_24);
        }else if(question.getStatus().equals("wrong")){
            if (question.getPaperType().equals("testpaper")) {
                statusText.setText(String.format("回答错误%s分", question.getUserScore()));
            }else{
                statusText.setText("回答错误");
            }
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }else if(question.getStatus().equals("none") || question.getStatus().equals("noAnswer")){
            if (question.getPaperType().equals("testpaper")){
                statusText.setText(String.format("未回答%s分", question.getUserScore()));
            }else{
                statusText.setText("未回答");
            }
            statusText.setTextColor(getResources().getColor(R.color.gray));
            statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
        }

        // Only visibility is decided here; the analysis text was already set in initViews, which
        // also hid this view first.
        if(question.getAnalysis()!=null && !"".equals(question.getAnalysis()) && question.getAnalysis().length()>0){
            analysisView.setVisibility(View.VISIBLE);
        }else{
            analysisView.setVisibility(View.GONE);
        }

        //选项下标转为字母（0 -> A），以空格分隔
        List<String> standardAnswerList = question.getAnswer();
        String standardAnswerStr = "";
        for (int i = 0; i < standardAnswerList.size(); i++) {
            // 65 is the code of 'A', so "0" becomes A; each letter gets a trailing space, so
            // ["0","3"] shows "A D ".
            Character c = (char)( Integer.parseInt(standardAnswerList.get(i)) + 65);
            standardAnswerStr = standardAnswerStr + c + " ";
        }
        standardAnswerText.setText(standardAnswerStr);

        List<String> userAnswerList = question.getUserAnswer();
        if (userAnswerList != null && userAnswerList.size() > 0) {
            String userAnswerStr = "";
            for (int i = 0; i < userAnswerList.size(); i++) {
                // Null or blank entries are skipped; unlike the null or empty list case, a list of
                // only blanks leaves the text empty instead of showing "未作答".
                if (userAnswerList.get(i) == null || userAnswerList.get(i).equals("")) continue;
                Character c = (char)( Integer.parseInt(userAnswerList.get(i)) + 65);
                userAnswerStr = userAnswerStr + c + " ";
            }
            userAnswerText.setText(userAnswerStr);
            
        }else{
            userAnswerText.setText("未作答");
        }


        // Options are labeled by position starting at A, with their HTML reduced to trimmed plain
        // text, and appended to the freshly inflated metasBody.
        for (int i = 0; i < question.getMetas().size(); i++) {

            TextView optionItem = new TextView(getContext());
            Character num = (char)(65 + i);
            optionItem.setText(num+". "+Html.fromHtml(question.getMetas().get(i)).toString().trim());
            metasBody.addView(optionItem);

        }
        
    }

    private void initViews(View view) {

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        currentPositionText = (TextView) view.findViewById(R.id.current_question_position);
        totalNumberText = (TextView) view.findViewById(R.id.total_question_number);
        questionTypeText = (TextView) view.findViewById(R.id.question_type);
        scoreText = (TextView)view.findViewById(R.id.question_score);
        stemText = (TextView) view.findViewById(R.id.question_stem);
        statusImage = (ImageView)view.findViewById(R.id.status_img);
        statusText = (TextView) view.findViewById(R.id.status_text);

        metasBody = (LinearLayout)view.findViewById(R.id.metas_body);

        analysisView = (LinearLayout)view.findViewById(R.id.analysis_view);

        analysisText = view.findViewById(R.id.analysis);
        // Stays hidden unless bindQuestionData finds a non-empty analysis.
        analysisView.setVisibility(View.GONE);

        analysisVideoView =view.findViewById(R.id.analysis_video);
        standardAnswerText = view.findViewById(R.id.standard_answer);
        userAnswerText = view.findViewById(R.id.user_answer);

        // The question number and "/" + total form the position header, e.g. 3 and 10 show "3" and
        // "/10".
        currentPositionText.setText(String.valueOf(question.getQuestionNo()));
        totalNumberText.setText("/" + total);
        scoreText.setText("(" + question.getScore() + "分)");

        // INVISIBLE keeps the score's space in the header; the text is set whether or not it is
        // shown.
        if (isVirtual) {
            scoreText.setVisibility(View.VISIBLE);
        }else{
            scoreText.setVisibility(View.INVISIBLE);
        }
        stemText.setText(Html.fromHtml(question.getStem()));
        // A null analysis becomes an empty string instead of reaching Html.fromHtml; this must
        // precede bindQuestionData, which only toggles visibility.
        analysisText.setText(question.getAnalysis() == null ? "" : Html.fromHtml(question.getAnalysis()));
        bindQuestionData();


        // Shown only for a non-empty media URI; a click reads the URI through getQuestion and
        // passes it to AnalysisVideoActivity as "mediaUrl".
        if(question.getMediaUri() != null && !"".equals(question.getMediaUri())){
            analysisVideoView.setVisibility(View.VISIBLE);
            analysisVideoView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mediaUrl",getQuestion(UnCertainChoiceAnalysisFragment.this).getMediaUri());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
            );
        }else{
            analysisVideoView.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes whichever activity ActivityUtils reports as topmost rather than
                        // this fragment's host looked up directly.
                        ActivityUtils.getTopActivity().finish();
                    }
                }
        );

    }

    /**
     * Static accessor used by the video click listener; it returns the argument question restored
     * in onCreate.
     */
    public static PaperAnswerAnalysisEntity getQuestion(UnCertainChoiceAnalysisFragment fragment) {
        return fragment.question;
    }
}
