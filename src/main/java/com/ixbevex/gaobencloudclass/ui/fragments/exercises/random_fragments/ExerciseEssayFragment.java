/*
 * Shows one essay question with a single text box whose content lives in the local question table.
 * newInstance packs the question and position, and onCreate unpacks them. bindViews registers with
 * the default EventBus, fills the header, sizes the box and fills it from the stored row. Tapping
 * the question body or the hidden button clears focus from the box, which runs the focus listener
 * that saves. onResume reloads the stored text, and the subscription ends in onDetach.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This is the essay question page. The text is saved as a one-element JSON array when the input
 * loses focus, when the page pauses or when a CommitPaperQuestionAnswerEvent arrives.
 */
public class ExerciseEssayFragment extends Fragment {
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

    private EditText answerInput;
    private LinearLayout questionBody;
    private Button hiddenButton;


    private int currentIndex;
    private int totalCount;


    private ExerciseQuestionEntity question;
    /**
     * Created with the fragment object, before onCreate runs.
     */
    private ExerciseQuestionDao dao = DbHelper.getInstance(GBApp.appContext).getUserDao();

    /**
     * Holds the single entry while a save builds its JSON.
     */
    private List<String> selectedAnswers = new ArrayList<>();

    /**
     * Static helpers expose the private save and the input field; the tap listeners in bindViews
     * use getAnswerInput.
     */
    public static void submitAnswerOf(ExerciseEssayFragment fragment) {
        fragment.submitAnswer();
    }

    public static EditText getAnswerInput(ExerciseEssayFragment fragment) {
        return fragment.answerInput;
    }

    /**
     * 恢复答案
     * */
    private void restoreAnswer(){
        // Reloads the row so the box shows what was last saved, not the argument copy.
        question = dao.getByQuestionId(question.getQuestionId());
        // Only the first element is shown; a null or empty stored list blanks the box, so text
        // from an earlier view does not linger.
        if(question.getUserAnswer() != null && question.getUserAnswer().size() > 0){
            answerInput.setText(question.getUserAnswer().get(0));
        }else{
            answerInput.setText("");
        }

    }

    /**
     * 绑定视图
     */
    private void bindViews(View view){
        // The check keeps a second onCreateView on the same instance from registering twice,
        // because unregistering waits until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        questionBody = (LinearLayout) view.findViewById(R.id.question_body);
        hiddenButton = (Button) view.findViewById(R.id.hidden_btn);


        currentPositionView = (TextView) view.findViewById(R.id.current_question_position);
        totalView = (TextView) view.findViewById(R.id.total_question_number);
        typeView = (TextView) view.findViewById(R.id.question_type);
        scoreView = (TextView) view.findViewById(R.id.question_score);
        titleView = (TextView) view.findViewById(R.id.question_title);

        typeView.setText("简答题");
        currentPositionView.setText(String.valueOf(currentIndex));
        totalView.setText("/" + totalCount);
        scoreView.setText("(" + question.getScore() + "分)");

        titleView.setText(Html.fromHtml(question.getStem()));

        // Bound before its layout params are read and before restoreAnswer writes to it.
        answerInput = (EditText) view.findViewById(R.id.essay_answer);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerInput.getLayoutParams();
        double height = ScreenUtils.getScreenHeight();
        // The input height is 0.24 times ScreenUtils.getScreenHeight(), truncated. For example, 2000 gives 480.
        layoutParams.height = (int) (height * 0.24);
        answerInput.setLayoutParams(layoutParams);

        answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saving on focus loss means that tapping elsewhere stores the text without a
                // separate save control.
                if(!hasFocus){
                    submitAnswer();

                }
            }
        });

        // Filled from the database once the view is ready; onResume fills it again.
        restoreAnswer();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });


        hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focus listener above, which does the save.
                getAnswerInput(ExerciseEssayFragment.this).clearFocus();

            }
        });


        questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route as the hidden button: dropping focus triggers the save.
                getAnswerInput(ExerciseEssayFragment.this).clearFocus();
            }
        });

    }


    /**
     * 创建简答题Fragment
     */
    public static ExerciseEssayFragment newInstance(ExerciseQuestionEntity question,int currentPosition,int total ) {
        ExerciseEssayFragment fragment = new ExerciseEssayFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        args.putInt(CURRENT_KEY,currentPosition);
        args.putInt(TOTAL_KEY,total);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 提交答案
     */
    private void submitAnswer(){
        selectedAnswers.clear();

        // The trimmed text is saved, so typing " ok " stores ["ok"], and an empty box stores [""]
        // instead of clearing the answer.
        String answer = answerInput.getText().toString().trim();

        selectedAnswers.add(answer);

        Gson gson = new Gson();

        String strAnswer = gson.toJson(selectedAnswers);

        // Overwrites the stored answer for this question id with the one-element array.
        dao.updateUserAnswer(strAnswer,question.getQuestionId());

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
        rootView = inflater.inflate(R.layout.fragment_exercise_essay, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in bindViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here, before onResume reloads, keeps typed text across leaving and returning.
        submitAnswer();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreAnswer();
    }

    /**
     * 提交作答
     */
    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        // Lets a paper-level commit save the current text even while the box still has focus.
        submitAnswer();
    }
}
