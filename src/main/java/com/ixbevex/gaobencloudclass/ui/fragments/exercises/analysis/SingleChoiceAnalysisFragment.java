/*
 * Shows the graded result of one single-choice question: the stem, lettered options, standard and
 * user answers, a colored status line, an optional HTML analysis and an optional analysis video.
 * newInstance packs the question, the total question count and the isVirtual flag into the
 * fragment arguments, onCreate reads them back, and onCreateView inflates the layout and passes it
 * to initViews. initViews replaces the parceled question with the row the DAO returns for its id
 * and binds the header views. It then calls bindQuestionData for the answer section and finally
 * wires the video and back buttons.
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

import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;

import com.blankj.utilcode.util.ActivityUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;

import java.util.List;

public class SingleChoiceAnalysisFragment extends Fragment {
    private View rootView;
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them;
     * renaming one side alone leaves the field at its default.
     */
    private static final String questionKey = "question";
    private static final String totalKey = "total";
    private static final String virtualKey = "isVirtual";
    /**
     * Number of questions in the set, shown after a slash beside the question number, e.g. 12
     * shows "/12".
     */
    private int total;
    private boolean isVirtual; //是否需要展示分数
    /**
     * Starts as the parceled argument, then initViews overwrites it with the DAO row for the same
     * question id, so everything drawn comes from that stored row.
     */
    private PaperAnswerAnalysisEntity question;

    private ImageView statusImage;

    private TextView statusText;


    private LinearLayout metasBody;
    private ImageButton backButton;
    private TextView currentPositionText;
    private TextView totalNumberText;
    private TextView questionTypeText;
    private TextView scoreText;
    private TextView stemText;

    private LinearLayout analysisView;
    private TextView analysisText;

    private TextView standardAnswerText;
    private TextView userAnswerText;
    private LinearLayout analysisVideoView;
    /**
     * Fetched when the fragment object is constructed, so GBApp.appContext must already be set by
     * then.
     */
    private PaperAnswerAnalysisDao questionStore = DbHelper.getInstance(GBApp.appContext).getFileDao();

    public SingleChoiceAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments bundle rather than fields so the framework can restore them
     * when it recreates the fragment through the empty constructor.
     */
    public static SingleChoiceAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total,boolean isVirtual) {
        SingleChoiceAnalysisFragment fragment = new SingleChoiceAnalysisFragment();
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
        // initViews dereferences question, so the fragment must be created through newInstance for
        // the screen to be built.
        if (getArguments() != null) {
            question = getArguments().getParcelable(questionKey);
            total = getArguments().getInt(totalKey);
            isVirtual = getArguments().getBoolean(virtualKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_choice_analysis, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Fills the answer section from question; it reads the view fields, so initViews must have
     * looked them up before calling it.
     */
    private void bindQuestionData() {

        questionTypeText.setText("单项选择题");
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

        // The three checks amount to non-null and non-empty; the analysis holds HTML, so it goes
        // through Html.fromHtml rather than being shown raw.
        if(question.getAnalysis()!=null && !"".equals(question.getAnalysis()) && question.getAnalysis().length()>0){
            analysisView.setVisibility(View.VISIBLE);
            analysisText.setText(Html.fromHtml(question.getAnalysis()));
        }else{
            analysisView.setVisibility(View.GONE);
        }

        //选项下标转为字母（0 -> A）
        List<String> standardAnswerList = question.getAnswer();
        String standardAnswerStr = "";
        for (int i = 0; i < standardAnswerList.size(); i++) {
            // Each entry is an option index as a string; adding 65, the code of 'A', maps "0" to A
            // and "2" to C, and letters are joined without separators, so ["0","2"] shows "AC". A
            // non-numeric entry makes parseInt throw.
            Character c = (char)( Integer.parseInt(standardAnswerList.get(i)) + 65);
            standardAnswerStr = standardAnswerStr+c;
        }
        standardAnswerText.setText(standardAnswerStr);

        List<String> userAnswerList = question.getUserAnswer();
        if (userAnswerList != null && userAnswerList.size() > 0) {
            String userAnswerStr = "";
            for (int i = 0; i < userAnswerList.size(); i++) {
                // Null or blank entries are skipped, so ["", "1"] shows "B". A list holding only
                // blanks shows "未作答".
                if (userAnswerList.get(i) == null || userAnswerList.get(i).equals("")) continue;
                Character c = (char)( Integer.parseInt(userAnswerList.get(i)) + 65);
                userAnswerStr = userAnswerStr+c;
            }
            userAnswerText.setText(userAnswerStr.equals("") ? "未作答" : userAnswerStr);
            
        }else{
            userAnswerText.setText("未作答");
        }


        // Options are labeled by position, A for index 0, with their HTML reduced to trimmed plain
        // text; the views are appended to metasBody, which comes fresh from the inflation in
        // onCreateView.
        for (int i = 0; i < question.getMetas().size(); i++) {

            TextView optionItem = new TextView(getContext());
            Character num = (char)(65 + i);
            optionItem.setText(num+". "+Html.fromHtml(question.getMetas().get(i)).toString().trim());
            metasBody.addView(optionItem);

        }
        
    }

    private void initViews(View view) {

        //重查询题目
        question = this.questionStore.getByQuestionId(question.getQuestionId());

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

        standardAnswerText = view.findViewById(R.id.standard_answer);
        userAnswerText = view.findViewById(R.id.user_answer);
        analysisVideoView = view.findViewById(R.id.analysis_video);

        currentPositionText.setText(String.valueOf(question.getQuestionNo()));
        totalNumberText.setText("/" + total);
        
        // INVISIBLE rather than GONE keeps the score's space in the header, and the score text is
        // set in either case.
        if (isVirtual) {
            scoreText.setVisibility(View.VISIBLE);
        }else{
            scoreText.setVisibility(View.INVISIBLE);
        }
        scoreText.setText("(" + question.getScore() + "分)");
        
        stemText.setText(Html.fromHtml(question.getStem()));
        
        bindQuestionData();

        // The video entry is shown only for a non-empty media URI; a click sends that URI to
        // AnalysisVideoActivity under the extra key "mediaUrl".
        if(question.getMediaUri() != null && !"".equals(question.getMediaUri())){
            analysisVideoView.setVisibility(View.VISIBLE);
            analysisVideoView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mediaUrl",getQuestion(SingleChoiceAnalysisFragment.this).getMediaUri());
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
                        // Finishes whichever activity ActivityUtils reports as topmost, not one
                        // looked up from this fragment.
                        ActivityUtils.getTopActivity().finish();
                    }
                }
        );

    }

    /**
     * Static accessor used by the video click listener; it returns the field at the moment of the
     * call, which after initViews is the DAO row.
     */
    public static PaperAnswerAnalysisEntity getQuestion(SingleChoiceAnalysisFragment fragment) {
        return fragment.question;
    }
}
