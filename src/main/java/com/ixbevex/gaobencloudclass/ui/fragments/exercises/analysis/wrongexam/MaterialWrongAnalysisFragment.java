/*
 * Shows the review page for one wrongly answered material question: the shared material, the
 * sub-question stem, its options, the standard answer, an optional analysis and an optional
 * analysis video. newInstance packs the question, the total count and the isVirtual flag into the
 * arguments bundle. onCreate unpacks them into fields, and onCreateView inflates the layout and
 * hands the root to bindViews, which fills the widgets. bindViews sets the header and visibility
 * first, then calls buildOptions to add option rows and bindQuestionContent to set the type label,
 * analysis and answer text. All three need question to be set before the view is created.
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
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 材料题解析fragment
 */
public class MaterialWrongAnalysisFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate. If one side changes without the other, the
     * field keeps its default (null, 0 or false).
     */
    private static final String ARG_QUESTION = "question";
    private static final String ARG_TOTAL = "total";
    private static final String ARG_IS_VIRTUAL = "isVirtual";
    /**
     * Question shown on this page, read from the arguments in onCreate. bindViews dereferences it,
     * so the fragment has to be built through newInstance with a non-null question.
     */
    private PaperAnswerAnalysisEntity question;
    /**
     * Total question count, shown after the slash in the position header. For example, question 3
     * with total 20 reads "3" and "/20".
     */
    private int total;
    /**
     * When true, the answer block holding the standard answer is shown; otherwise it is hidden.
     */
    private boolean isVirtual;
    private View rootView;

    private ImageButton backButton;
    private ExpandableTextView materialView;
    private TextView currentPosition;
    private TextView totalNumber;
    private TextView questionType;
    private TextView questionScore;
    private TextView questionStem;
    private TextView standardAnswer;
    private TextView wrongTimes;
    private TextView lastAnswerDate;

    /**
     * Container that buildOptions appends the option rows to.
     */
    private LinearLayout answerData;
    private LinearLayout metasBody;
    private LinearLayout analysisView;
    private TextView analysis;
    private LinearLayout analysisVideo;

    /**
     * 构造方法
     */
    public MaterialWrongAnalysisFragment() {
    }

    /**
     * 创建材料题解析实例
     * @param question 题目
     * @param total 总题数
     * @return 材料题解析实例
     */
    public static MaterialWrongAnalysisFragment newInstance(PaperAnswerAnalysisEntity question, int total, boolean isVirtual) {
        // Values travel in the arguments bundle rather than in fields, so onCreate can read them
        // back when the system recreates the fragment.
        MaterialWrongAnalysisFragment fragment = new MaterialWrongAnalysisFragment();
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
        // Without arguments the fields keep their defaults and question stays null.
        if (getArguments() != null) {
            question = getArguments().getParcelable(ARG_QUESTION);
            total = getArguments().getInt(ARG_TOTAL);
            isVirtual = getArguments().getBoolean(ARG_IS_VIRTUAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_material_wrong_analysis, container, false);
        bindViews(rootView);
        return rootView;
    }

    //绑定控件
    private void bindViews(View view){
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        materialView = (ExpandableTextView) view.findViewById(R.id.material_view);
        currentPosition = (TextView) view.findViewById(R.id.current_question_position);
        totalNumber = (TextView) view.findViewById(R.id.total_question_number);
        questionType = (TextView) view.findViewById(R.id.question_type);
        questionScore = (TextView) view.findViewById(R.id.question_score);
        questionStem = (TextView) view.findViewById(R.id.question_stem);
        answerData = (LinearLayout) view.findViewById(R.id.answer_data);
        metasBody = (LinearLayout) view.findViewById(R.id.metas_body);
        analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
        analysis = (TextView) view.findViewById(R.id.analysis);
        // Hidden up front. bindQuestionContent makes it visible again only when there is analysis
        // text.
        analysisView.setVisibility(View.GONE);
        analysisVideo = (LinearLayout) view.findViewById(R.id.analysis_video);
        standardAnswer = (TextView) view.findViewById(R.id.standard_answer);

        wrongTimes = (TextView) view.findViewById(R.id.wrong_times);
        lastAnswerDate = (TextView) view.findViewById(R.id.last_answer_date);
        wrongTimes.setText("答错次数: " + question.getQuestionResultId() + "次");
        lastAnswerDate.setText("最后答题时间: " + question.getScore());

        currentPosition.setText(String.valueOf(question.getQuestionNo()));
        totalNumber.setText("/" + total);
        questionScore.setVisibility(View.VISIBLE);
        // Unlike the other review pages, the score is visible here. A score of 5 reads "(5分)".
        questionScore.setText("(" + question.getScore() + "分)");

        //显示正确答案
        if (isVirtual) {
            answerData.setVisibility(View.VISIBLE);
        } else {
            answerData.setVisibility(View.GONE);
        }
        // Stem and material arrive as HTML and are rendered as styled text.
        questionStem.setText(Html.fromHtml(question.getStem()));
        materialView.setText(Html.fromHtml(question.getMaterial()));

        // buildOptions only adds option rows. The answer text, type label and analysis are set
        // afterwards by bindQuestionContent.
        buildOptions();
        bindQuestionContent();
        //绑定播放视频监听
        if (null != question.getMediaUri() && !"".equals(question.getMediaUri())) {
            // The video entry appears only for a non-null, non-empty media URI. On click, the URI
            // is read again from question and passed to AnalysisVideoActivity under the extra key
            // mediaUrl.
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
                // Finishes the top-most activity reported by ActivityUtils, not the host returned
                // by getActivity().
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    //构建选项
    private void buildOptions(){
        // The sub-type picks the option widget. single_choice and choice build one row per
        // getSubMetas entry, titled from the matching getMetas entry. determine builds a fixed
        // true/false pair. Any other sub-type, such as essay, gets no rows. getSubType must be
        // non-null here.
        if(question.getSubType().equals("single_choice")){
            List<String> subMetas = question.getSubMetas();
            for(int i=0; i<subMetas.size(); i++) {
                SingleChoiceItem view = new SingleChoiceItem(getActivity());
                // The tag holds the sub-type and the zero-based option index, e.g.
                // "single_choice:2" for the third row.
                view.setTag("single_choice:" + i);
                // The letter is 'A' plus the index, so index 2 gives "C. " followed by the trimmed
                // HTML-rendered option. getMetas needs at least as many entries as getSubMetas.
                view.setTitle((char) ((int) 'A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
                metasBody.addView(view);
            }
        }else if(question.getSubType().equals("choice")){
            List<String> subMetas = question.getSubMetas();
            for(int i=0; i<subMetas.size(); i++) {
                ChoiceItem view = new ChoiceItem(getActivity());
                // Same lettering as single_choice, but uses multi-select rows tagged "choice:i".
                view.setTag("choice:" + i);
                view.setTitle((char) ((int) 'A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
                metasBody.addView(view);
            }
        }else if(question.getSubType().equals("determine")){
            // True/false gets exactly two untagged rows: "正确" first, then "错误".
            for(int i=0; i<2; i++) {
                SingleChoiceItem view = new SingleChoiceItem(getActivity());
                if(i==0) {
                    view.setTitle("正确");
                }else{
                    view.setTitle("错误");
                }
                metasBody.addView(view);
            }
        }
    }

    //绑定题目内容
    private void bindQuestionContent(){
        questionType.setText("材料题");

        // The analysis panel is shown only when the analysis text is non-null and non-empty.
        if(question.getAnalysis() != null && !"".equals(question.getAnalysis()) && question.getAnalysis().length() > 0){
            analysisView.setVisibility(View.VISIBLE);
            analysis.setText(Html.fromHtml(question.getAnalysis()));
        }else{
            analysisView.setVisibility(View.GONE);
        }

        // Answer entries are strings. For the choice sub-types each entry is a zero-based option
        // index, turned into a letter by adding 65 ('A'). Sub-types not listed leave the standard
        // answer as inflated.
        if(question.getSubType().equals("essay")){
            // Essay answers are HTML, and only the first entry is shown.
            standardAnswer.setText(Html.fromHtml(question.getAnswer().get(0)));
        }else if(question.getSubType().equals("single_choice")){
            // A single answer "2" gives 2 + 65 = 67, shown as "C". The entry must parse as an
            // integer.
            int indexAnswer = Integer.valueOf(question.getAnswer().get(0));
            standardAnswer.setText(String.valueOf((char) (indexAnswer + 65)));
        }else if(question.getSubType().equals("choice")){
            // A null or empty answer list leaves the text as inflated. Otherwise the letters are
            // joined with no separator, so ["0","3"] gives "AD".
            if(question.getAnswer() != null && question.getAnswer().size() > 0){
                String answers = "";
                for(int i=0; i<question.getAnswer().size(); i++){
                    int theIndex = Integer.valueOf(question.getAnswer().get(i));
                    answers += String.valueOf((char) (theIndex + 65));
                }
                standardAnswer.setText(answers);
            }
        }else if(question.getSubType().equals("determine")){
            // Answer "0" means false and shows "错误"; any other integer shows "正确".
            if(Integer.valueOf(question.getAnswer().get(0)) == 0){
                standardAnswer.setText("错误");
            }else{
                standardAnswer.setText("正确");
            }
        }
    }
}
