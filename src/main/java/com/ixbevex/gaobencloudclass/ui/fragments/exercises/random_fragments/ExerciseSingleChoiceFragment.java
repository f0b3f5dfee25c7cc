/*
 * Shows one single-choice question as a list of lettered options and records the chosen option
 * index in the local question store. newInstance packs the question, position and total into
 * arguments, onCreate unpacks them, and onCreateView binds the header. Options are built in
 * renderChoices, which reloads the stored row on each onResume, so a saved choice is shown again
 * when the page returns. A tap unchecks every option and checks the tapped one. It then saves that
 * index as a one-element JSON list and posts ChangePaperQuestionAnswerEvent with the question id
 * and index.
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

import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;
import com.blankj.utilcode.util.ActivityUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExerciseSingleChoiceFragment extends Fragment {
    private View rootView;
    private ImageButton backButton;
    private LinearLayout choicesList;
    private TextView currentPositionView;
    private TextView totalNumberView;
    private TextView questionTypeView;
    private TextView scoreView;
    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_TOTAL = "total";
    private ExerciseQuestionEntity question;
    private int currentPosition;
    private int totalCount;
    private TextView titleView;
    /**
     * Scratch list for building the saved JSON; after a tap it holds exactly one index string.
     */
    private List<String> selectedAnswers = new ArrayList<>();
    private ExerciseQuestionDao repository;

    public ExerciseSingleChoiceFragment() {
        repository = DbHelper.getInstance(GBApp.appContext).getUserDao();
    }

    /**
     * 渲染答题选项
     */
    private void renderChoices() {
        // Reloads by id so the stored answer, not the parcelled copy, decides which option starts
        // checked.
        question = repository.getByQuestionId(question.getQuestionId());
        // Cleared first so repeated onResume calls do not append a second set of options.
        choicesList.removeAllViews();
        List<String> list = question.getMetas();
        for (int i = 0; i < list.size(); i++) {
            final SingleChoiceItem item = new SingleChoiceItem(getActivity());
            // The tag "single_choice:i" lets the click handler find every sibling by index, e.g.
            // option 2 gets "single_choice:2".
            item.setTag("single_choice:" + i);
            // Letters come from char arithmetic: index 0 gives A, 3 gives D.
            item.setTitle((char) ('A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
            // Only the first stored element is compared, parsed as an index; a stored ["1"] checks
            // option B.
            if (question.getUserAnswer() != null) {
                if (Integer.valueOf(question.getUserAnswer().get(0)) == i) {
                    item.setChecked(true);
                }
            }
            // Final copy of the loop index so the anonymous listener can capture it.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    // Unchecks all options by tag before checking the tapped one, so at most one
                    // stays checked.
                    for (int x = 0; x < getQuestion(ExerciseSingleChoiceFragment.this).getMetas().size(); x++) {
                        ((SingleChoiceItem) choicesList.findViewWithTag("single_choice:" + x)).setChecked(false);
                    }
                    item.setChecked(true);
                    selectedAnswers.clear();
                    selectedAnswers.add(String.valueOf(position));
                    String userAnswer = gson.toJson(selectedAnswers);
                    // Overwrites the stored answer for this question id with the one-element list.
                    repository.updateUserAnswer(userAnswer, getQuestion(ExerciseSingleChoiceFragment.this).getQuestionId());
                    // Tells listeners on the default EventBus which index was chosen for which
                    // question.
                    EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(getQuestion(ExerciseSingleChoiceFragment.this).getQuestionId(), position));
                }
            });
            choicesList.addView(item);
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews(View container) {
        backButton = container.findViewById(R.id.back_button);
        choicesList = container.findViewById(R.id.metas_list);
        currentPositionView = container.findViewById(R.id.current_question_position);
        totalNumberView = container.findViewById(R.id.total_question_number);
        questionTypeView = container.findViewById(R.id.question_type);
        scoreView = container.findViewById(R.id.question_score);
        titleView = container.findViewById(R.id.question_title);
        questionTypeView.setText("单项选择题");
        currentPositionView.setText(String.valueOf(currentPosition));
        totalNumberView.setText("/" + totalCount);
        scoreView.setText("(" + question.getScore() + "分)");
        titleView.setText(Html.fromHtml(question.getStem()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    public static ExerciseSingleChoiceFragment newInstance(ExerciseQuestionEntity question, int current, int totalCount) {
        ExerciseSingleChoiceFragment fragment = new ExerciseSingleChoiceFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_QUESTION, question);
        arg.putInt(KEY_CURRENT, current);
        arg.putInt(KEY_TOTAL, totalCount);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Static accessor used by the option listeners to reach the current question row.
     */
    public static ExerciseQuestionEntity getQuestion(ExerciseSingleChoiceFragment fragment) {
        return fragment.question;
    }

    public static LinearLayout getChoicesList(ExerciseSingleChoiceFragment fragment) {
        return fragment.choicesList;
    }

    public static List getSelectedAnswers(ExerciseSingleChoiceFragment fragment) {
        return fragment.selectedAnswers;
    }

    public static ExerciseQuestionDao getRepository(ExerciseSingleChoiceFragment fragment) {
        return fragment.repository;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_single_choice, container, false);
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
        // Options are built here rather than in onCreateView, so they appear once resumed and are
        // rebuilt from the store on every resume.
        renderChoices();
    }
}
