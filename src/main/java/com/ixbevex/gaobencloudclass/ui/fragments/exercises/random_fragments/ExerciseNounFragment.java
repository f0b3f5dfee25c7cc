/*
 * Shows one noun-explanation question with a free-text answer box and keeps the typed answer in
 * the local question store. newInstance packs the question, its position and the total into the
 * arguments bundle, and onCreate reads them back. onCreateView then binds the header views and
 * wires up the input. The answer is loaded from the store on bind and on every onResume. It is
 * written back as a one-element JSON list when the input loses focus, on onPause, and whenever a
 * CommitPaperQuestionAnswerEvent arrives on the default EventBus. Tapping the hidden button or the
 * question body clears focus, which triggers the same save.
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

import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 名词解释题
 */
public class ExerciseNounFragment extends Fragment {
    private View rootView;
    private ImageButton backButton;
    private TextView currentPositionView;
    private TextView totalNumberView;
    private TextView questionTypeView;
    private TextView scoreView;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_TOTAL = "total";
    /**
     * Starts as the parcelled copy from the arguments and is replaced by the stored row in
     * loadSavedAnswer, so later reads and saves use that row's question id.
     */
    private ExerciseQuestionEntity question;
    private int currentPosition;
    private int totalCount;
    private TextView titleView;
    private Button hiddenButton;
    private EditText answerInput;
    /**
     * Reused buffer for saveAnswer; it is cleared before each save, so it holds exactly one entry,
     * the current text.
     */
    private List<String> answers = new ArrayList<>();
    private LinearLayout questionBody;
    /**
     * Fetched in the constructor from the DbHelper singleton with the application context, so it
     * exists before onCreate runs.
     */
    private ExerciseQuestionDao repository;

    public ExerciseNounFragment() {
        repository = DbHelper.getInstance(GBApp.appContext).getUserDao();
    }

    /**
     * 绑定数据
     */
    private void bindViews(View container) {
        // The guard is needed because bindViews runs on every onCreateView while the only
        // unregister is in onDetach, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        backButton = container.findViewById(R.id.back_button);
        questionBody = container.findViewById(R.id.question_body);
        hiddenButton = container.findViewById(R.id.hidden_btn);
        currentPositionView = container.findViewById(R.id.current_question_position);
        totalNumberView = container.findViewById(R.id.total_question_number);
        questionTypeView = container.findViewById(R.id.question_type);
        scoreView = container.findViewById(R.id.question_score);
        titleView = container.findViewById(R.id.question_title);

        questionTypeView.setText("名词解释题");
        currentPositionView.setText(String.valueOf(currentPosition));
        totalNumberView.setText("/" + totalCount);
        // Needs question to have been set from the arguments in onCreate; a fragment built without
        // newInstance has no question here.
        scoreView.setText("(" + question.getScore() + "分)");
        titleView.setText(Html.fromHtml(question.getStem()));
        answerInput = container.findViewById(R.id.essay_answer);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) answerInput.getLayoutParams();
        // Height is 0.24 of ScreenUtils.getScreenHeight(), truncated to int; e.g. 2000 gives 480.
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.24);
        answerInput.setLayoutParams(params);
        // Losing focus is the save trigger while the page is visible; the hidden button and body
        // clicks below clear focus to force it.
        answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    submitAnswer(ExerciseNounFragment.this);
                }
            }
        });
        // Runs after answerInput is found, since loadSavedAnswer writes into it.
        loadSavedAnswer();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });
        hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnswerInput(ExerciseNounFragment.this).clearFocus();
            }
        });
        questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnswerInput(ExerciseNounFragment.this).clearFocus();
            }
        });
    }

    private void loadSavedAnswer() {
        // Rereads the row by id so the box shows what saveAnswer last stored. Only the first list
        // element is shown, and a null or empty list shows blank text.
        question = repository.getByQuestionId(question.getQuestionId());
        if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0) {
            answerInput.setText(question.getUserAnswer().get(0));
        } else {
            answerInput.setText("");
        }
    }

    /**
     * Arguments are used instead of constructor parameters so the values survive fragment
     * recreation and are available in onCreate.
     */
    public static ExerciseNounFragment newInstance(ExerciseQuestionEntity question, int current, int totalCount) {
        ExerciseNounFragment fragment = new ExerciseNounFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_QUESTION, question);
        arg.putInt(KEY_CURRENT, current);
        arg.putInt(KEY_TOTAL, totalCount);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 保存答案
     */
    private void saveAnswer() {
        answers.clear();
        // Text is trimmed before storing, e.g. "  cell " is saved as ["cell"]. Blank input still
        // stores one empty string, [""].
        String content = answerInput.getText().toString().trim();
        answers.add(content);
        String userAnswer = new Gson().toJson(answers);
        // Overwrites the stored answer for this question id with the JSON list.
        repository.updateUserAnswer(userAnswer, question.getQuestionId());
    }

    /**
     * Static helper that lets the anonymous focus listener call the private save.
     */
    public static void submitAnswer(ExerciseNounFragment fragment) {
        fragment.saveAnswer();
    }

    public static EditText getAnswerInput(ExerciseNounFragment fragment) {
        return fragment.answerInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(KEY_QUESTION);
            currentPosition = getArguments().getInt(KEY_CURRENT);
            totalCount = getArguments().getInt(KEY_TOTAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_essay, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the guarded register in bindViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on pause so text typed without a focus change is still kept when the page is left.
        saveAnswer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the box reflects the store after returning from another
        // page.
        loadSavedAnswer();
    }

    /**
     * Any posted CommitPaperQuestionAnswerEvent flushes the current text to the store before the
     * paper is committed.
     */
    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        saveAnswer();
    }
}
