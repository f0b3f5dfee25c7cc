/*
 * Lets the user pick one option of a single-choice exam question and saves that pick locally.
 * newInstance packs the question, position and total into arguments; onCreate unpacks them, and
 * onCreateView fills the header once. On every resume, renderChoices reloads the question from
 * PaperQuestionDao by id and rebuilds the option rows, so the checked option always matches the
 * stored answer. A click checks only that option, saves its index as a JSON array through
 * updateUserAnswer and posts ChangePaperQuestionAnswerEvent on the default EventBus.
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
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceFragment extends Fragment {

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
     * Reused buffer; every click clears it before adding, so it holds exactly one index when
     * serialized.
     */
    private List<String> selectedAnswers = new ArrayList<>();
    private int currentPosition;
    private int totalCount;

    /**
     * The DAO is taken from the application context because no activity is attached while the
     * constructor runs; it is therefore ready before onResume first uses it.
     */
    public SingleChoiceFragment() {
        repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    public static SingleChoiceFragment newInstance(PaperQuestionEntity question, int currentPosition, int totalCount) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_single_choice, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        metasList = view.findViewById(R.id.metas_list);
        currentPositionText = view.findViewById(R.id.current_question_position);
        totalText = view.findViewById(R.id.total_question_number);
        typeText = view.findViewById(R.id.question_type);
        scoreText = view.findViewById(R.id.question_score);
        titleText = view.findViewById(R.id.question_title);
        // The label is fixed here rather than taken from the entity's type, since this fragment is
        // used only for single-choice questions.
        typeText.setText("单项选择题");
        currentPositionText.setText(String.valueOf(currentPosition));
        totalText.setText("/" + totalCount);
        scoreText.setText( "(" + question.getScore() + "分)" );
        titleText.setText(Html.fromHtml(question.getStem()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderChoices();
    }

    private void renderChoices() {
        // Replaces the argument copy with the stored row for the same question id, so answers
        // saved on earlier clicks are shown; the rest of the method assumes the lookup returns a
        // row.
        question = repository.getByQuestionId(question.getQuestionId());
        // onResume runs each time the fragment becomes visible again, so old rows must be removed
        // or the options would repeat.
        metasList.removeAllViews();
        List<String> choices = question.getMetas();
        for (int i = 0 ;i < choices.size() ;i++) {
            SingleChoiceItem choiceItem = new SingleChoiceItem(getActivity());
            // The tag "single_choice:" plus the index is how the click handler finds every sibling
            // row to uncheck it.
            choiceItem.setTag("single_choice:" + i);
            choiceItem.setTitle((char)('A' + i) + ". " + Html.fromHtml(question.getMetas().get(i).trim()));
            if (question.getUserAnswer() != null) {
                // Only the first stored entry is read; a stored answer of ["2"] checks the row
                // labelled C.
                if (Integer.valueOf(question.getUserAnswer().get(0)).intValue() == i) {
                    choiceItem.setChecked(true);
                }
            }
            // An effectively final copy of the loop index, so the anonymous listener can capture
            // it.
            int position = i;
            choiceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Gson gson = new Gson();
                    for (int i = 0 ;i < question.getMetas().size() ;i++) {
                        // This loop's choiceItem is local to the loop; after the loop, choiceItem
                        // again refers to the row captured for this listener.
                        SingleChoiceItem choiceItem = metasList.findViewWithTag("single_choice:" + i);
                        choiceItem.setChecked(false);
                    }
                    choiceItem.setChecked(true);
                    selectedAnswers.clear();
                    selectedAnswers.add(String.valueOf(position));
                    // Gson writes the one-item list as a JSON array, so choosing C stores ["2"],
                    // the same form renderChoices reads back.
                    String ans = gson.toJson(selectedAnswers);
                    repository.updateUserAnswer(ans, question.getQuestionId());
                    EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(question.getQuestionId(), 0));

                }
            });
            metasList.addView(choiceItem);
        }
    }
}
