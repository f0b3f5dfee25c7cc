/*
 * Lets the user select any number of options for an uncertain-choice exam question and saves the
 * selection locally. The arguments carry the question, position and total; onCreateView fills the
 * header, and each onResume reloads the question by id and rebuilds the option rows with every
 * stored index checked. A click rebuilds the selection from the stored answer, not from memory,
 * toggles the clicked index and writes the whole list back as JSON through updateUserAnswer. No
 * event is posted after saving.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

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
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

import com.blankj.utilcode.util.ActivityUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UnCertainChoiceFragment extends Fragment {

    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_TOTAL = "total";

    private View rootView;
    private ImageButton backButton;
    private LinearLayout metasList;
    private TextView currentPositionText;
    private TextView totalText;
    private TextView typeText;
    private TextView scoreText;
    private TextView titleText;

    private PaperQuestionEntity question;
    private PaperQuestionDao repository;
    /**
     * Rebuilt from the database on each click, so its contents between clicks do not matter.
     */
    private List<String> selectedAnswers = new ArrayList<>();
    private int currentPosition;
    private int totalCount;

    /**
     * The DAO comes from the application context because the constructor runs before the fragment
     * is attached.
     */
    public UnCertainChoiceFragment() {
        repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    public static UnCertainChoiceFragment newInstance(PaperQuestionEntity question, int currentPosition, int totalCount) {
        UnCertainChoiceFragment fragment = new UnCertainChoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUESTION, question);
        args.putInt(KEY_CURRENT, currentPosition);
        args.putInt(KEY_TOTAL, totalCount);
        fragment.setArguments(args);
        return fragment;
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
        rootView = inflater.inflate(R.layout.fragment_un_certain_choice, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        metasList = view.findViewById(R.id.metas_list);
        backButton = view.findViewById(R.id.back_button);
        currentPositionText = view.findViewById(R.id.current_question_position);
        totalText = view.findViewById(R.id.total_question_number);
        typeText = view.findViewById(R.id.question_type);
        scoreText = view.findViewById(R.id.question_score);
        titleText = view.findViewById(R.id.question_title);
        // Fixed label, since this fragment handles only uncertain-choice questions.
        typeText.setText("不定项选择题");
        currentPositionText.setText(String.valueOf(currentPosition));
        totalText.setText("/" + totalCount);
        scoreText.setText("(" + question.getScore() + "分)");
        titleText.setText(Html.fromHtml(question.getStem()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        renderChoices();
    }

    private void renderChoices() {
        // Reloads the stored row so selections saved by earlier clicks are shown when the fragment
        // returns to view.
        question = repository.getByQuestionId(question.getQuestionId());
        // Prevents repeated rows, since this runs on every resume.
        metasList.removeAllViews();
        List<String> choices = question.getMetas();
        for (int i = 0 ;i < choices.size();i++) {
            ChoiceItem choiceItem = new ChoiceItem(getActivity());
            // The click handler splits this tag on ':' to get the index string, so "choice:3"
            // yields "3".
            choiceItem.setTag("choice:" + i);
            choiceItem.setTitle((char)('A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
            // Starts unchecked; the loop below then checks it if its index is among the stored
            // answers.
            choiceItem.setChecked(false);
            if (question.getUserAnswer() != null) {
                // Every stored index is compared, so a stored answer of ["0","2"] checks A and C.
                for (int loop = 0 ;loop < question.getUserAnswer().size() ;loop++) {
                    int answer = Integer.valueOf(question.getUserAnswer().get(loop)).intValue();
                    if (answer == i) {
                        choiceItem.setChecked(true);
                    }
                }
            }
            choiceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag =  view.getTag().toString();
                    String[] tags = tag.split(":");
                    // Reads the latest stored answer so that each click builds on what was saved,
                    // not on the argument copy loaded at resume.
                    PaperQuestionEntity latest = repository.getByQuestionId(question.getQuestionId());
                    selectedAnswers.clear();
                    if (latest.getUserAnswer() != null) {
                        selectedAnswers.addAll(latest.getUserAnswer());
                    }

                    // Flips the row, and whether the index is added or removed follows isSelected
                    // after the flip.
                    choiceItem.setChecked(!choiceItem.isSelected());
                    if (choiceItem.isSelected()) {
                        selectedAnswers.add(String.valueOf(tags[1]));
                    } else {
                        // Removes the first equal string; for example, deselecting C turns
                        // ["0","2"] into ["0"].
                        selectedAnswers.remove(String.valueOf(tags[1]));
                    }
                    Gson gson = new Gson();
                    // Stores the full current list as a JSON array, for example ["0","2"], which
                    // renderChoices parses back into indices.
                    String ans = gson.toJson(selectedAnswers);
                    repository.updateUserAnswer(ans, question.getQuestionId());
                }
            });
            metasList.addView(choiceItem);
        }
    }
}
