/*
 * Shows one short-answer question with a text box and keeps the typed answer in the paper database
 * as a one-element JSON list. initViews fills the header, sizes the box from the screen height,
 * registers the fragment on the default EventBus and restores any stored text. The text is saved
 * when the box loses focus, when the fragment pauses, and when a CommitPaperQuestionAnswerEvent
 * arrives. Taps on the question body or the hidden button only clear focus, which triggers that
 * same save. onResume reloads the stored text, and onDetach unregisters from EventBus.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

import android.os.Bundle;
import android.text.Editable;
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
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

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

public class EssayFragment extends Fragment {
    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT  = "current";
    private static final String KEY_TOTAL    = "total";

    private View         rootView;
    private EditText     answerInput;
    private ImageButton  backButton;
    private TextView     currentPositionText;
    private TextView     totalNumberText;
    private TextView     typeText;
    private TextView     scoreText;
    private TextView     titleText;
    private LinearLayout questionBody;
    private Button       hiddenButton;

    private PaperQuestionEntity question;
    private int                 currentPosition;
    private int                 totalCount;
    private PaperQuestionDao      repository;
    /**
     * Buffer that holds the single trimmed answer. It is cleared before each save.
     */
    private List<String>        answers;

    public EssayFragment() {
        this.answers = new ArrayList<>();
        this.repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    /**
     * Static helper that the focus listener calls to save the current text.
     */
    public static void onAnswerFocusLost(EssayFragment fragment) {
        fragment.saveAnswer();
    }

    public static EditText getAnswerInput(EssayFragment fragment) {
        return fragment.answerInput;
    }

    /**
     * Reloads the row by id so the box shows what the database holds. A null or empty answer list
     * clears the box.
     */
    private void restoreAnswer() {
        this.question = this.repository.getByQuestionId(this.question.getQuestionId());

        if (this.question.getUserAnswer() != null && this.question.getUserAnswer().size() > 0) {
            this.answerInput.setText(this.question.getUserAnswer().get(0));

        } else {
            this.answerInput.setText("");
        }
    }

    private void initViews(final View rootView) {
        // The guard stops a second onCreateView on the same instance from registering again, which
        // EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.backButton = rootView.findViewById(R.id.back_button);
        this.questionBody = rootView.findViewById(R.id.question_body);
        this.hiddenButton = rootView.findViewById(R.id.hidden_btn);
        this.currentPositionText = rootView.findViewById(R.id.current_question_position);
        this.totalNumberText = rootView.findViewById(R.id.total_question_number);
        this.typeText = rootView.findViewById(R.id.question_type);
        this.scoreText = rootView.findViewById(R.id.question_score);
        this.titleText = rootView.findViewById(R.id.question_title);

        this.typeText.setText("简答题");
        this.currentPositionText.setText(String.valueOf(this.currentPosition));
        this.totalNumberText.setText("/" + this.totalCount);
        this.scoreText.setText("(" + this.question.getScore() + "分)");
        this.titleText.setText(Html.fromHtml(this.question.getStem()));

        this.answerInput = rootView.findViewById(R.id.essay_answer);
        // The cast assumes the box sits directly in a LinearLayout, whose children carry
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.answerInput.getLayoutParams();
        double sh = ScreenUtils.getScreenHeight();
        // The height is 0.24 of ScreenUtils.getScreenHeight(), truncated toward zero; for example, 2000 gives 480.
        layoutParams.height = (int) (sh * 0.24);
        this.answerInput.setLayoutParams(layoutParams);
        this.answerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing alone writes nothing, because saving happens only on focus loss here. The
                // pause save and the commit event cover text that is still being edited.
                if (!hasFocus) {
                    onAnswerFocusLost(EssayFragment.this);
                }
            }
        });

        // Runs after answerInput is assigned above, since restoreAnswer writes into it.
        this.restoreAnswer();

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });

        this.hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focus listener on the box, which saves the text.
                EssayFragment.getAnswerInput(EssayFragment.this).clearFocus();
            }
        });

        this.questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EssayFragment.getAnswerInput(EssayFragment.this).clearFocus();
            }
        });
    }

    public static EssayFragment newInstance(PaperQuestionEntity question, int current, int total) {
        EssayFragment fragment = new EssayFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putInt("current", current);
        args.putInt("total", total);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Trims the text and stores it as a single-element list, so "  x = 2 " becomes ["x = 2"] and
     * an empty box stores [""]. It reads answerInput and question, so it must not run before
     * onCreateView.
     */
    private void saveAnswer() {
        this.answers.clear();
        Editable editable = this.answerInput.getText();
        String value = editable.toString().trim();
        this.answers.add(value);
        String answers = new Gson().toJson(this.answers);
        this.repository.updateUserAnswer(answers, this.question.getQuestionId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.question = this.getArguments()
                                .getParcelable("question");
            this.currentPosition = this.getArguments()
                                       .getInt("current");
            this.totalCount = this.getArguments()
                                  .getInt("total");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_essay, container, false);
        this.initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initViews. After this, commit events no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the text typed so far so the reload in onResume keeps it.
        this.saveAnswer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads back the text saved in onPause. Because that save trimmed the text, leading and
        // trailing spaces do not survive a pause.
        this.restoreAnswer();
    }

    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        this.saveAnswer();
    }
}
