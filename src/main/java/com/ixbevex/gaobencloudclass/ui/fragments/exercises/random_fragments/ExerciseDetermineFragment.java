/*
 * Shows one true-or-false question with two fixed choices whose checked state is redrawn from the
 * local question table. newInstance stores the question and its position in arguments, and
 * onCreate reads them. bindViews fills the header and calls refreshChoices, which reloads the row
 * and checks the choice matching the first stored answer. A tap writes a one-element JSON array,
 * "0" for the first choice or "1" for the second, then posts a ChangePaperQuestionAnswerEvent on
 * the default EventBus with the question id and that index, and then redraws.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 判断题Fragment
 */
public class ExerciseDetermineFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance and onCreate.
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
    private SingleChoiceItem choiceA;
    private SingleChoiceItem choiceB;


    private int currentIndex;
    private int totalCount;


    private ExerciseQuestionEntity question;
    /**
     * Created with the fragment object, before onCreate runs.
     */
    private ExerciseQuestionDao dao = DbHelper.getInstance(GBApp.appContext).getUserDao();

    /**
     * Cleared and given exactly one entry on each tap before it is serialized.
     */
    private List<String> selectedAnswers = new ArrayList<>();

    /**
     * 刷新选择项状态
     * */
    private void refreshChoices(){
        // Reloading replaces the argument copy, so taps made in an earlier visit show up.
        question = dao.getByQuestionId(question.getQuestionId());

        // Only the first stored answer is checked; a null answer leaves both choices unchecked,
        // and stored ["1"] checks B and clears A.
        if(question.getUserAnswer() != null && question.getUserAnswer().get(0).equals("0")){
            choiceA.setChecked(true);
        }else{
            choiceA.setChecked(false);
        }

        if(question.getUserAnswer() != null && question.getUserAnswer().get(0).equals("1")){
            choiceB.setChecked(true);
        }else{
            choiceB.setChecked(false);
        }

        // The listeners are set again on every refresh, and the fragment itself handles both of
        // them.
        choiceA.setOnClickListener(this);
        choiceB.setOnClickListener(this);

    }
    /**
     * 绑定视图
     */
    private void bindViews(View view){

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        currentPositionView = (TextView) view.findViewById(R.id.current_question_position);
        totalView = (TextView) view.findViewById(R.id.total_question_number);
        typeView = (TextView) view.findViewById(R.id.question_type);
        scoreView = (TextView) view.findViewById(R.id.question_score);
        titleView = (TextView) view.findViewById(R.id.question_title);

        typeView.setText("判断题");
        currentPositionView.setText(String.valueOf(currentIndex));
        totalView.setText("/" + totalCount);
        scoreView.setText("(" + question.getScore() + "分)");

        titleView.setText(Html.fromHtml(question.getStem()));

        // Both choices must be bound before refreshChoices, which reads them.
        choiceA = (SingleChoiceItem) view.findViewById(R.id.choice_A);
        choiceB = (SingleChoiceItem) view.findViewById(R.id.choice_B);

        refreshChoices();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }


    /**
     * 创建判断题Fragment
     */
    public static ExerciseDetermineFragment newInstance(ExerciseQuestionEntity question,int currentPosition,int total ) {
        ExerciseDetermineFragment fragment = new ExerciseDetermineFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        args.putInt(CURRENT_KEY,currentPosition);
        args.putInt(TOTAL_KEY,total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        Gson gson = new Gson();

        // Identity comparison picks the branch; a tap on any other view falls through both checks.
        if(v == choiceA){
            // Checked at once; refreshChoices right after sets both states again from the saved
            // row.
            choiceA.setChecked(true);

            selectedAnswers.clear();
            selectedAnswers.add("0");
            String answer = gson.toJson(selectedAnswers);
            // Writes ["0"] for this question id before the event is posted.
            dao.updateUserAnswer(answer,question.getQuestionId());
            EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(question.getQuestionId(),0));
            refreshChoices();
        }

        if(v == choiceB){
            choiceB.setChecked(true);

            selectedAnswers.clear();
            selectedAnswers.add("1");
            String answer = gson.toJson(selectedAnswers);
            dao.updateUserAnswer(answer,question.getQuestionId());
            // The event carries the int index 1, matching the "1" saved above.
            EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(question.getQuestionId(),1));
            refreshChoices();
        }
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
        rootView = inflater.inflate(R.layout.fragment_exercise_determine, container, false);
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
        // Redraws on return so the checked state matches the stored answer.
        refreshChoices();
    }
}
