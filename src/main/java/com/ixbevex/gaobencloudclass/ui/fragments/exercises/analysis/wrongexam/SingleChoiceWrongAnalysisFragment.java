/*
 * Shows the review page for one wrongly answered single-choice question: lettered options, the
 * standard answer letter, an optional analysis and an optional analysis video. The question passed
 * through newInstance is used only for its id. bindViews reloads the full record from the local
 * PaperAnswerAnalysisDao, and the widgets are filled from that reloaded object. onCreate restores
 * the arguments, and onCreateView inflates the layout and calls bindViews. bindViews sets the
 * header and stem, then calls bindQuestionContent for the type label, analysis, answer and
 * options.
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
import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.AnalysisVideoActivity;

import java.util.List;

/**
 * 单项选择题解析fragment
 */
public class SingleChoiceWrongAnalysisFragment extends Fragment {
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";
    private static final String ARG_IS_VIRTUAL = "isVirtual";


    /**
     * Starts as the parceled argument. bindViews replaces it with the record loaded from the DAO
     * by the same question id.
     */
    private PaperAnswerAnalysisEntity question;
    /**
     * Total question count, shown after the slash in the position header.
     */
    private int total;
    /**
     * When true, the standard-answer block is shown.
     */
    private boolean isVirtual;

    private View rootView; //根view实例

    //控件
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
     * The DAO is obtained from GBApp.appContext while the fragment object is being constructed, so
     * it exists before onCreate runs.
     */
    private PaperAnswerAnalysisDao questionRepository = DbHelper.getInstance(GBApp.appContext).getFileDao();


    public SingleChoiceWrongAnalysisFragment() {
    }

    /**
     * 创建单项选择题实例
     * @param question 题目
     * @param total 总题数
     * @return 单项选择题实例
     */
    public static SingleChoiceWrongAnalysisFragment newInstance(
            PaperAnswerAnalysisEntity question,
            int total,
            boolean isVirtual) {
        // Values go through the arguments bundle so onCreate can read them back, including after
        // the system recreates the fragment.
        SingleChoiceWrongAnalysisFragment fragment = new SingleChoiceWrongAnalysisFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(
                R.layout.fragment_single_choice_wrong_analysis, container, false);

        bindViews(rootView);
        return rootView;
    }

    //绑定控件
    private void bindViews(View view){
        // The reload by id happens before any widget is filled. The arguments only need to carry a
        // question with an id, and the rest of the page shows the stored copy.
        question = questionRepository.getByQuestionId(question.getQuestionId());
        backButton = view.findViewById(R.id.back_button);
        currentPosition = (TextView) view.findViewById(R.id.current_question_position);
        totalNumber = (TextView) view.findViewById(R.id.total_question_number);
        questionType = (TextView) view.findViewById(R.id.question_type);
        questionScore = (TextView) view.findViewById(R.id.question_score);
        wrongTimes = (TextView) view.findViewById(R.id.wrong_times);
        lastAnswerDate = (TextView) view.findViewById(R.id.last_answer_date);
        questionStem = (TextView) view.findViewById(R.id.question_stem);
        answerData = (LinearLayout) view.findViewById(R.id.answer_data);
        metasBody = (LinearLayout) view.findViewById(R.id.metas_body);
        analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
        analysis = (TextView) view.findViewById(R.id.analysis);
        standardAnswer = (TextView) view.findViewById(R.id.standard_answer);
        analysisVideo = (LinearLayout) view.findViewById(R.id.analysis_video);

        //题目上方标题显示当前题的序号
        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        totalNumber.setText("/" + total);

        // The answer block is visible only for isVirtual; otherwise it is hidden.
        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }
        //赋值分数
        questionScore.setVisibility(View.GONE);
        // The score text is filled, but the view stays hidden on this page.
        questionScore.setText("("+question.getScore()+"分)");
        //绑定题干内容
        questionStem.setText(Html.fromHtml(question.getStem()));

        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " + question.getScore());
        //赋值题目内容
        bindQuestionContent();

        //绑定播放视频监听
        if (null != question.getMediaUri() && !"".equals(question.getMediaUri())) {
            // Shown only for a non-null, non-empty media URI from the reloaded record. The click
            // passes that URI to AnalysisVideoActivity as the mediaUrl extra.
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
        // The analysis panel appears only for non-null, non-empty analysis text, which is rendered
        // from HTML.
        questionType.setText("单项选择题");
        //赋值解析
        if(question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }else{
            analysisView.setVisibility(View.GONE);
        }
        //赋值入标准答案
        List<String> answers = question.getAnswer();
        // Each answer entry is a zero-based option index, and adding 65 maps it to a capital
        // letter, so ["1"] gives "B". Entries are joined with no separator, and each must parse as
        // an integer.
        String answerBuild = "";
        for(int i=0; i<answers.size(); i++){
            answerBuild += (char)(Integer.parseInt(answers.get(i))+65);
        }
        standardAnswer.setText(answerBuild);
        //赋值选项
        for (int i = 0; i < question.getMetas().size(); i++) {
            // One plain TextView per option rather than a choice widget, lettered from 'A' by
            // index. Index 3 reads "D. " plus the option HTML rendered and trimmed.
            TextView chileText = new TextView(getContext());
            chileText.setText((char) (65 + i) + ". " +
                    Html.fromHtml(question.getMetas().get(i)).toString().trim());
            metasBody.addView(chileText);
        }
    }
}
