/*
 * Shows a noun-explanation question with one answer box and keeps the user's text in the local
 * question store as a one-element JSON array. newInstance sets the arguments, onCreate reads them,
 * and initViews fills the header and restores the stored text. saveAnswer writes the trimmed text
 * when the box loses focus, when the fragment pauses, or when a CommitPaperQuestionAnswerEvent
 * arrives. Tapping hiddenButton or the question area clears the box's focus and so also saves.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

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
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NounFragment extends Fragment {
    // 前页提供的数据
    private static final String QUESTION_KEY = "question";
    private static final String CURRENT_KEY = "current";
    private static final String TOTAL_KEY = "total";

    private View rootView;

    private ImageButton backButton;
    private TextView currentPositionText;
    private TextView totalNumberText;
    private TextView questionTypeText;
    private TextView scoreText;
    private TextView titleText;
    private EditText answerEdit;
    private LinearLayout questionBody;
    private Button hiddenButton;

    private int currentPosition;

    private int totalQuestions;

    /**
     * Replaced by the stored row on each showSavedAnswer, so it carries the persisted user answer
     * after the first load.
     */
    private PaperQuestionEntity question;

    private PaperQuestionDao answerStore = DbHelper.getInstance(GBApp.appContext).getPaperDao();

    private List<String> selectedAnswers = new ArrayList<>();

    public static void saveOnFocusLost(NounFragment nounFragment) {
        nounFragment.saveAnswer();
    }

    public static EditText getAnswerEdit(NounFragment nounFragment) {
        return nounFragment.answerEdit;
    }

    /**
     * Reloads the question by id and puts the first stored answer in the box. When nothing is
     * stored the box is emptied, so it never keeps text from before the reload.
     */
    private void showSavedAnswer() {
        // 重新获取最新数据
        question = answerStore.getByQuestionId(question.getQuestionId());

        // 已经保存时，显示已保存的答案
        if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0)
            answerEdit.setText(question.getUserAnswer().get(0));
        else
            answerEdit.setText("");
    }

    private void initViews(View view) {
        // The guard keeps the fragment from being registered twice; onDetach unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        backButton = view.findViewById(R.id.back_button);
        questionBody = view.findViewById(R.id.question_body);
        hiddenButton = view.findViewById(R.id.hidden_btn);

        currentPositionText = view.findViewById(R.id.current_question_position);
        totalNumberText = view.findViewById(R.id.total_question_number);
        questionTypeText = view.findViewById(R.id.question_type);
        scoreText = view.findViewById(R.id.question_score);
        titleText =  view.findViewById(R.id.question_title);

        // 显示题型
        questionTypeText.setText("名词解释题");

        currentPositionText.setText(String.valueOf(currentPosition));
        totalNumberText.setText("/" + totalQuestions);
        scoreText.setText("(" + question.getScore() + "分)");
        titleText.setText(Html.fromHtml(question.getStem()));

        // 把回答框的高度设为屏幕高度的 24%
        answerEdit = view.findViewById(R.id.essay_answer);
        // The cast requires the box's parent in fragment_essay to be a LinearLayout. On a 2000 px
        // tall screen the height becomes 480 px.
        LinearLayout.LayoutParams answerLayoutParams = (LinearLayout.LayoutParams) answerEdit.getLayoutParams();
        answerLayoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.24);
        answerEdit.setLayoutParams(answerLayoutParams);
        // Losing focus is what saves typed text while the fragment stays visible.
        answerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                if (! gainFocus) {
                    saveOnFocusLost(NounFragment.this);
                }
            }
        });

        // Must come after answerEdit is bound, since showSavedAnswer writes into it.
        showSavedAnswer();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });

        // Both taps only clear focus; the actual save happens in the focus listener above.
        hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = getAnswerEdit(NounFragment.this);
                editText.clearFocus();
            }
        });

        questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = getAnswerEdit(NounFragment.this);
                editText.clearFocus();
            }
        });
    }

    public static NounFragment newInstance(PaperQuestionEntity questionEntity, int current, int total) {
        NounFragment nounFragment = new NounFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, questionEntity);
        args.putInt(CURRENT_KEY, current);
        args.putInt(TOTAL_KEY, total);
        nounFragment.setArguments(args);
        return nounFragment;
    }

    /**
     * Always writes, even blank text, so an emptied box stores [""] and "  word " is stored as
     * ["word"].
     */
    private void saveAnswer() {
        selectedAnswers.clear();

        String answer = answerEdit.getText().toString().trim();
        selectedAnswers.add(answer);

        String answerJSON = new Gson().toJson(selectedAnswers);
        answerStore.updateUserAnswer(answerJSON, question.getQuestionId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(QUESTION_KEY);
            currentPosition = getArguments().getInt(CURRENT_KEY);
            totalQuestions = getArguments().getInt(TOTAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the essay layout, which must hold the essay_answer box and the header views bound
        // in initViews.
        rootView = inflater.inflate(com.ixbevex.gaobencloudclass.R.layout.fragment_essay, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveAnswer();
    }

    @Override
    public void onResume() {
        // Reloads from the store on each resume, so the box shows the persisted answer.
        super.onResume();
        showSavedAnswer();
    }

    /**
     * Each commit event saves the current text of every registered instance.
     */
    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        saveAnswer();
    }
}
