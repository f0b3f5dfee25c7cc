/*
 * Shows one multiple-choice question and keeps the user's picks in the local question table rather
 * than in memory. newInstance packs the question and its position into arguments, and onCreate
 * unpacks them. onCreateView fills the header from that copy, and each onResume rebuilds the
 * option rows from the row just reloaded through the DAO. Every tap reads the stored answer again,
 * toggles one option index in it and writes the whole list back as a JSON array of index strings,
 * so the database holds the only lasting selection.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments;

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
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 多项选择题Fragment
 */
public class ExerciseChoiceFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same strings.
     */
    private static final  String QUESTION_KEY = "question";
    private static final String CURRENT_KEY = "current";
    private static final String TOTAL_KEY = "total";


    private View rootView;
    private ImageButton backButton;
    private TextView currentPositionView;
    private TextView totalView;
    private TextView typeView;
    private TextView scoreView;
    private TextView titleView;
    private LinearLayout metasList;


    /**
     * Position and count shown in the header as the position followed by "/total"; they are only
     * displayed.
     */
    private int currentIndex;
    private int totalCount;


    private ExerciseQuestionEntity question;
    /**
     * Looked up when the fragment object is constructed, before onCreate, so GBApp.appContext must
     * already be set by then.
     */
    private ExerciseQuestionDao dao = DbHelper.getInstance(GBApp.appContext).getUserDao();

    /**
     * Scratch list reused by every tap; it is refilled from the database each time, so nothing in
     * it carries over between taps.
     */
    private List<String> selectedAnswers = new ArrayList<>();

    /**
     * Static accessors let the anonymous click listener in renderChoices reach these private
     * fields.
     */
    public static ExerciseQuestionEntity getQuestion(ExerciseChoiceFragment fragment) {
        return fragment.question;
    }

    public static ExerciseQuestionDao getDao(ExerciseChoiceFragment fragment) {
        return fragment.dao;
    }

    public static List<String> getSelectedAnswers(ExerciseChoiceFragment fragment) {
        return fragment.selectedAnswers;
    }

    /**
     * 渲染选择项
     * */
    private void renderChoices(){
        // Replaces the argument copy with the stored row so the options reflect answers saved
        // earlier; question must already hold an id, so onCreate must have run with arguments from
        // newInstance.
        question = dao.getByQuestionId(question.getQuestionId());
        // Clearing first keeps repeated onResume calls from stacking a second set of rows.
        metasList.removeAllViews();
        List<String> metas = question.getMetas();

        for(int i = 0 ; i < metas.size() ; i ++){
            final ChoiceItem choiceItem = new ChoiceItem(this.getActivity());
            // The tag carries the option index, which the click handler splits back out of
            // "choice:i".
            choiceItem.setTag("choice:" + i);

            // The letter is the character with code i plus 65, so index 0 is labelled "A. " and
            // index 2 "C. "; the option text is trimmed and HTML-decoded.
            choiceItem.setTitle((char)(i+65) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
            choiceItem.setChecked(false);
            // Stored answers are index strings; any that parses to i marks this row checked, so
            // stored ["0","2"] checks A and C.
            if(question.getUserAnswer() != null){
                for(int k = 0 ; k < question.getUserAnswer().size() ; k ++){
                    if(Integer.valueOf(question.getUserAnswer().get(k)) == i){
                        choiceItem.setChecked(true);
                    }
                }
            }

            choiceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] idA = v.getTag().toString().split(":");
                    // Reads the stored row again instead of using the field, so the toggle applies
                    // to the latest saved selection.
                    ExerciseQuestionEntity _question = getDao(ExerciseChoiceFragment.this).getByQuestionId(getQuestion(ExerciseChoiceFragment.this).getQuestionId());
                    getSelectedAnswers(ExerciseChoiceFragment.this).clear();
                    if(_question.getUserAnswer() != null) {
                        getSelectedAnswers(ExerciseChoiceFragment.this).addAll(_question.getUserAnswer());
                    }

                    // Flips the row; the add-or-remove below then follows whatever isSelected
                    // reports after the flip.
                    choiceItem.setChecked(!choiceItem.isSelected());

                    if(choiceItem.isSelected()){
                        // Example: with ["0","2"] stored, selecting B appends "1" to give
                        // ["0","2","1"], while deselecting C removes "2" to give ["0"].
                        getSelectedAnswers(ExerciseChoiceFragment.this).add(String.valueOf(idA[1]));
                    }else{
                        getSelectedAnswers(ExerciseChoiceFragment.this).remove(String.valueOf(idA[1]));
                    }

                    Gson gson = new Gson();

                    String strAnswer = gson.toJson(getSelectedAnswers(ExerciseChoiceFragment.this));

                    // The full JSON array replaces the stored answer for this question id.
                    getDao(ExerciseChoiceFragment.this).updateUserAnswer(strAnswer,getQuestion(ExerciseChoiceFragment.this).getQuestionId());

                }
            });

            metasList.addView(choiceItem);

        }


    }

    /**
     * 绑定视图
     */
    private void bindViews(View view){
        metasList = (LinearLayout) view.findViewById(R.id.metas_list);
        backButton = (ImageButton) view.findViewById(R.id.back_button);
        currentPositionView = (TextView) view.findViewById(R.id.current_question_position);
        totalView = (TextView) view.findViewById(R.id.total_question_number);
        typeView = (TextView) view.findViewById(R.id.question_type);
        scoreView = (TextView) view.findViewById(R.id.question_score);
        titleView = (TextView) view.findViewById(R.id.question_title);

        typeView.setText("多项选择题");
        currentPositionView.setText(String.valueOf(currentIndex));
        totalView.setText("/" + totalCount);
        // The score is wrapped with the unit, so a score of 5 shows "(5分)".
        scoreView.setText("(" + question.getScore() + "分)");

        titleView.setText(Html.fromHtml(question.getStem()));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes whatever activity ActivityUtils reports as on top.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }


    /**
     * 创建多项选择题Fragment
     */
    public static ExerciseChoiceFragment newInstance(ExerciseQuestionEntity question,int currentPosition,int total ) {
        ExerciseChoiceFragment fragment = new ExerciseChoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        args.putInt(CURRENT_KEY,currentPosition);
        args.putInt(TOTAL_KEY,total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(QUESTION_KEY);
            currentIndex = getArguments().getInt(CURRENT_KEY);
            totalCount =  getArguments().getInt(TOTAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_choice, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering happens here instead of in onCreateView, so returning to the page rebuilds the
        // rows from the database.
        renderChoices();
    }
}
