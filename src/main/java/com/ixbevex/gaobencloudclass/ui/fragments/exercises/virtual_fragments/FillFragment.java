/*
 * Shows one fill-in-the-blank question with one text field per blank and keeps the entries in the
 * paper database as a JSON list in blank order. initViews fills the header, registers on the
 * default EventBus and wires taps on the question body and the hidden button to save. onResume
 * calls renderInputs, which reloads the question by id and rebuilds the fields, one per entry of
 * getAnswer(), prefilled from the stored answer. saveAnswers reads the fields back by tag and
 * writes them all. It runs on field focus loss, on those taps, in onPause and on each
 * CommitPaperQuestionAnswerEvent. onDetach unregisters from EventBus.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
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
import com.blankj.utilcode.util.SizeUtils;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FillFragment extends Fragment {

    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT  = "current";
    private static final String KEY_TOTAL    = "total";

    private View rootView;
    private ImageButton backButton;
    private TextView currentPositionText;
    private TextView totalNumberText;
    private TextView typeText;
    private TextView scoreText;
    private TextView titleText;
    private LinearLayout questionBody;
    private LinearLayout  editTextList;
    private Button hiddenButton;

    private PaperQuestionEntity question;
    private int currentPosition;
    private int totalCount;
    private PaperQuestionDao repository;
    /**
     * Buffer that collects one trimmed entry per blank. It is cleared before each save.
     */
    private List<String> answers;

    public FillFragment() {
        this.answers = new ArrayList<>();
        this.repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    public static void onAnswerFocusLost(FillFragment fragment) {
        fragment.saveAnswers();
    }

    /**
     * The number of blanks is the size of getAnswer(), not of the stored user answer. The field
     * count therefore stays fixed even when the stored list is shorter or null.
     */
    private void renderInputs() {
        this.question = this.repository.getByQuestionId(this.question.getQuestionId());
        this.editTextList.removeAllViews();

        for (int i = 0; i < this.question.getAnswer().size(); i++) {
            EditText editText = new EditText(this.getActivity());
            // saveAnswers finds each field by this tag, so the tag and the blank index must stay
            // in step.
            editText.setTag("fill:" + i);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = SizeUtils.dp2px(20.0F);
            editText.setLayoutParams(layoutParams);
            editText.setBackground(this.getActivity().getResources().getDrawable(R.drawable.question_essay_input_bg));
            editText.setGravity(Gravity.TOP);

            // Prefills a field only when the stored list reaches index i and that entry is
            // non-null and non-empty. Otherwise it shows a 1-based hint, so i = 0 gives
            // "填空(1)的答案". A stored ["a"] on a two-blank question fills the first field and puts
            // the hint in the second.
            if (question.getUserAnswer() != null && i < question.getUserAnswer().size() && this.question.getUserAnswer().get(i) != null && !"".equals(this.question.getUserAnswer().get(i))) {
                editText.setText(question.getUserAnswer().get(i));

            } else {
                editText.setHint("填空(" + (i + 1) + ")的答案");
            }

            this.editTextList.addView(editText);

            // Leaving any one field saves every field, not just this one.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        onAnswerFocusLost(FillFragment.this);
                    }
                }
            });
        }
    }

    private void initViews(final View rootView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.backButton = rootView.findViewById(R.id.back_button);
        this.questionBody = rootView.findViewById(R.id.question_body);
        this.editTextList = rootView.findViewById(R.id.edit_text_list);
        this.hiddenButton = rootView.findViewById(R.id.hidden_btn);
        this.currentPositionText = rootView.findViewById(R.id.current_question_position);
        this.totalNumberText = rootView.findViewById(R.id.total_question_number);
        this.typeText = rootView.findViewById(R.id.question_type);
        this.scoreText = rootView.findViewById(R.id.question_score);
        this.titleText = rootView.findViewById(R.id.question_title);

        this.typeText.setText("填空题");
        this.currentPositionText.setText(String.valueOf(this.currentPosition));
        this.totalNumberText.setText("/" + this.totalCount);
        this.scoreText.setText("(" + this.question.getScore() + "分)");
        this.titleText.setText(Html.fromHtml(this.question.getStem()));

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });

        this.hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves directly rather than clearing focus, so a field that keeps focus is still
                // written.
                FillFragment.onAnswerFocusLost(FillFragment.this);
            }
        });

        this.questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillFragment.onAnswerFocusLost(FillFragment.this);
            }
        });
    }

    public static FillFragment newInstance(PaperQuestionEntity question, int current, int total) {
        FillFragment fragment = new FillFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putInt("current", current);
        bundle.putInt("total", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Walks the same count as renderInputs and looks up each field by tag, so renderInputs must
     * have built the fields first. Two blanks holding " 3 " and "" are stored as ["3",""]. Empty
     * entries are kept so that positions line up with blanks.
     */
    private void saveAnswers() {
        this.answers.clear();
        for (int i = 0; i < this.question.getAnswer().size(); i++) {
            EditText editText = this.editTextList.findViewWithTag("fill:" + i);
            Editable editable = editText.getText();
            String value = editable.toString().trim();
            this.answers.add(value);
        }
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
        this.rootView = inflater.inflate(R.layout.fragment_fill, container, false);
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
        // Saves before onResume rebuilds the fields from the database. Otherwise, text typed since
        // the last focus loss would not be in the row they are prefilled from.
        this.saveAnswers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding removes the old fields and creates new ones, so any text not yet saved is
        // dropped.
        this.renderInputs();
    }

    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        this.saveAnswers();
    }
}
