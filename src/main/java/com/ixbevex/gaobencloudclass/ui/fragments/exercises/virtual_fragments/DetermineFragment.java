/*
 * Shows one true/false question and stores the learner's choice in the paper database. Arguments
 * supply the question, its position and the total. initViews fills the header, binds the two
 * options and calls refreshSelection, which reloads the question by id and checks the option
 * matching the stored answer. A tap checks one option, unchecks the other and saves a one-element
 * JSON list: "0" for the first option, "1" for the second. It then posts a
 * ChangePaperQuestionAnswerEvent carrying the question id and the same number. onResume repeats
 * refreshSelection so the checks follow the stored answer.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.DbHelper;
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

import com.blankj.utilcode.util.ActivityUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetermineFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT  = "current";
    private static final String KEY_TOTAL    = "total";

    private View rootView;
    /**
     * First and second options, found in initViews under choice_A and choice_B. The first maps to
     * stored answer "0" and the second to "1".
     */
    private SingleChoiceItem trueOption;
    private SingleChoiceItem falseOption;
    private ImageButton backButton;
    private TextView currentPositionText;
    private TextView totalNumberText;
    private TextView typeText;
    private TextView scoreText;
    private TextView titleText;

    private PaperQuestionEntity question;
    private int currentPosition;
    private int totalCount;
    private PaperQuestionDao repository;
    /**
     * Reused buffer for the single answer. It is cleared before each save, so it never holds more
     * than one entry.
     */
    private List<String> answers;

    public DetermineFragment() {
        this.answers = new ArrayList<>();
        this.repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    /**
     * Only the first stored element is read. A null answer leaves both options unchecked, and so
     * does any value other than "0" or "1".
     */
    private void refreshSelection() {
        this.question = this.repository.getByQuestionId(this.question.getQuestionId());

        // A non-null stored list is expected to have at least one element, since get(0) is read
        // without a size check.
        if (question.getUserAnswer() != null && this.question.getUserAnswer().get(0).equals("0")) {
            this.trueOption.setChecked(true);
        } else{
            this.trueOption.setChecked(false);
        }

        if (question.getUserAnswer() != null && this.question.getUserAnswer().get(0).equals("1")) {
            this.falseOption.setChecked(true);
        } else{
            this.falseOption.setChecked(false);
        }

        // Listeners are set again on every refresh. Setting the same listener replaces the earlier
        // one, so a tap is handled once.
        this.trueOption.setOnClickListener(this);
        this.falseOption.setOnClickListener(this);
    }

    private void initViews(final View rootView) {
        this.backButton = rootView.findViewById(R.id.back_button);
        this.currentPositionText = rootView.findViewById(R.id.current_question_position);
        this.totalNumberText = rootView.findViewById(R.id.total_question_number);
        this.typeText = rootView.findViewById(R.id.question_type);
        this.scoreText = rootView.findViewById(R.id.question_score);
        this.titleText = rootView.findViewById(R.id.question_title);

        this.typeText.setText("判断题");
        this.currentPositionText.setText(String.valueOf(this.currentPosition));
        this.totalNumberText.setText("/" + this.totalCount);
        this.scoreText.setText("(" + this.question.getScore() + "分)");
        this.titleText.setText(Html.fromHtml(this.question.getStem()));

        // The options must be looked up before refreshSelection, which both reads and sets them.
        this.trueOption = rootView.findViewById(R.id.choice_A);
        this.falseOption = rootView.findViewById(R.id.choice_B);

        // Called here and again in onResume, so on first display the stored answer is applied
        // twice with the same result.
        refreshSelection();

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    public static DetermineFragment newInstance(PaperQuestionEntity question, int current, int total) {
        DetermineFragment fragment = new DetermineFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putInt("current", current);
        bundle.putInt("total", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        Gson gson = new Gson();
        // Compares view identity. A click from any other view matches neither branch and changes
        // nothing.
        if (v == this.trueOption) {
            this.falseOption.setChecked(false);
            this.trueOption.setChecked(true);
            this.answers.clear();
            // 选项 A 的作答记为 0
            this.answers.add("0");
            // Serialises as ["0"], which replaces any earlier answer stored for this question id.
            String answerStr = gson.toJson(answers);
            this.repository.updateUserAnswer(answerStr, this.question.getQuestionId());
            // Posted after the database write, so subscribers that read the row see the new
            // answer.
            EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(this.question.getQuestionId(), 0));
        }

        if (v == this.falseOption) {
            this.trueOption.setChecked(false);
            this.falseOption.setChecked(true);
            this.answers.clear();
            // 选项 B 的作答记为 1
            this.answers.add("1");
            String answerStr = gson.toJson(answers);
            this.repository.updateUserAnswer(answerStr, this.question.getQuestionId());
            EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(this.question.getQuestionId(), 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.question = this.getArguments().getParcelable(KEY_QUESTION);
            this.currentPosition = this.getArguments().getInt(KEY_CURRENT);
            this.totalCount = this.getArguments().getInt(KEY_TOTAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_determine, container, false);
        this.initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshSelection();
    }
}
