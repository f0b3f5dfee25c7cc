/*
 * Shows one multiple-answer question as lettered options that toggle independently, and keeps the
 * set of chosen indices in the local question store. newInstance packs the question, position and
 * total into arguments, onCreate reads them, and onCreateView binds the header. renderChoices runs
 * on each onResume: it reloads the stored row, rebuilds the options and checks every index found
 * in the stored answer list. Each tap rereads the stored list, adds or removes the tapped index
 * and writes the whole list back as JSON. The store, not the views, therefore holds the selection.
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
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ExerciseUnCertainChoiceFragment extends Fragment {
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
    private ExerciseQuestionDao repository;
    /**
     * Rebuilt from the stored answer at the start of every tap, so it carries no selection of its
     * own between taps.
     */
    private List<String> selectedAnswers = new ArrayList<>();
    public ExerciseUnCertainChoiceFragment() {
        repository = DbHelper.getInstance(GBApp.appContext).getUserDao();
    }

    /**
     * 渲染答题选项
     */
    private void renderChoices() {
        // Reloads by id so the checked state reflects the last saved list.
        question = repository.getByQuestionId(question.getQuestionId());
        choicesList.removeAllViews();
        List<String> list = question.getMetas();
        for (int i = 0; i < list.size(); i++) {
            final ChoiceItem choiceItem = new ChoiceItem(getActivity());
            // The tag "choice:i" carries the index that the click handler parses, e.g. "choice:3"
            // yields "3".
            choiceItem.setTag("choice:" + i);
            choiceItem.setTitle((char) ('A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
            // Reset before the loop below, so an option ends up checked only when the stored list
            // contains its index.
            choiceItem.setChecked(false);
            if (question.getUserAnswer() != null) {
                // Every stored element is compared, so a stored ["0","2"] checks A and C.
                for (int x = 0; x < question.getUserAnswer().size(); x++) {
                    if (Integer.valueOf(question.getUserAnswer().get(x)) == i) {
                        choiceItem.setChecked(true);
                    }
                }
            }
            choiceItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    final String[] parts = tag.split(":");
                    // Reads the row fresh instead of using the render-time copy, so selections
                    // saved by earlier taps are included.
                    ExerciseQuestionEntity tmp = repository.getByQuestionId(getQuestion(ExerciseUnCertainChoiceFragment.this).getQuestionId());
                    selectedAnswers.clear();
                    if (tmp.getUserAnswer() != null) {
                        selectedAnswers.addAll(tmp.getUserAnswer());
                    }
                    // The new state is taken from isSelected on the item, and the next branch
                    // reads it again to decide between adding and removing the index.
                    choiceItem.setChecked(!choiceItem.isSelected());
                    if (choiceItem.isSelected()) {
                        // The index is stored as the string after the colon; choosing A then C
                        // writes ["0","2"].
                        selectedAnswers.add(String.valueOf(parts[1]));
                    } else {
                        // remove(Object) drops only the first entry equal to the index string.
                        selectedAnswers.remove(String.valueOf(parts[1]));
                    }
                    String userAnswer = new Gson().toJson(selectedAnswers);
                    // Overwrites the stored answer for this question id with the updated list.
                    repository.updateUserAnswer(userAnswer, getQuestion(ExerciseUnCertainChoiceFragment.this).getQuestionId());
                }
            });
            choicesList.addView(choiceItem);
        }
    }

    /**
     * 页面渲染
     */
    private void bindViews(View container) {
        choicesList = container.findViewById(R.id.metas_list);
        backButton = container.findViewById(R.id.back_button);
        currentPositionView = container.findViewById(R.id.current_question_position);
        totalNumberView = container.findViewById(R.id.total_question_number);
        questionTypeView = container.findViewById(R.id.question_type);
        scoreView = container.findViewById(R.id.question_score);
        titleView = container.findViewById(R.id.question_title);
        questionTypeView.setText("不定项选择题");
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

    public static ExerciseUnCertainChoiceFragment newInstance(ExerciseQuestionEntity question, int current, int totalCount) {
        ExerciseUnCertainChoiceFragment fragment = new ExerciseUnCertainChoiceFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_QUESTION, question);
        arg.putInt(KEY_CURRENT, current);
        arg.putInt(KEY_TOTAL, totalCount);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Static accessor used by the option listeners to read the question id.
     */
    public static ExerciseQuestionEntity getQuestion(ExerciseUnCertainChoiceFragment fragment) {
        return fragment.question;
    }

    public static ExerciseQuestionDao getRepository(ExerciseUnCertainChoiceFragment fragment) {
        return fragment.repository;
    }

    public static List getSelectedAnswers(ExerciseUnCertainChoiceFragment fragment) {
        return fragment.selectedAnswers;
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
        rootView = inflater.inflate(R.layout.fragment_exercise_un_certain_choice, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Options are rebuilt on every resume, so the checked state follows the store after
        // returning to this page.
        renderChoices();
    }
}
