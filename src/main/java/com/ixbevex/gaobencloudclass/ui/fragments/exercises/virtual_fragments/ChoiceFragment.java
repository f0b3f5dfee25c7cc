/*
 * Shows one multiple-choice question from an exercise paper and keeps the learner's picks in the
 * paper database. newInstance packs the question, its position and the total into arguments, and
 * onCreate unpacks them. onCreateView fills the header through initViews, and onResume calls
 * renderChoices to rebuild one ChoiceItem per option from the stored row. Each tap reloads the
 * stored answer, toggles that option and writes the whole selection back as a JSON list of option
 * indexes keyed by question id. Between taps and across resumes, the database rather than the
 * widgets holds the state.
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

public class ChoiceFragment extends Fragment {

    /**
     * Argument keys read in onCreate. newInstance writes the same strings as literals, so a change
     * to one side must be made on the other too.
     */
    private static final String KEY_QUESTION = "question";
    private static final String KEY_CURRENT  = "current";
    private static final String KEY_TOTAL    = "total";

    private View              rootView;
    private LinearLayout choicesList;
    private ImageButton       backButton;
    private TextView          currentPositionText;
    private TextView          totalNumberText;
    private TextView          typeText;
    private TextView          scoreText;
    private TextView          titleText;

    private PaperQuestionEntity question;
    private int                 currentPosition;
    private int                 totalCount;
    /**
     * Fetched in the constructor from the app-wide DbHelper, so it is ready before any lifecycle
     * callback runs.
     */
    private PaperQuestionDao repository;

    /**
     * Working list of selected option indexes, held as decimal strings ("0" is the first option).
     * It is refilled from the database at the start of every tap, so anything put into it from
     * outside between taps is dropped.
     */
    public List<String> selectedChoices;

    public ChoiceFragment() {
        this.selectedChoices = new ArrayList<>();
        this.repository = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    }

    /**
     * Static accessors that the anonymous click listener uses to reach this fragment's question
     * and DAO.
     */
    public static PaperQuestionEntity getQuestion(ChoiceFragment fragment) {
        return fragment.question;
    }

    public static PaperQuestionDao getRepository(ChoiceFragment fragment) {
        return fragment.repository;
    }

    /**
     * Reloads the question by id so the options reflect the latest stored answer rather than the
     * copy parcelled into the arguments, then replaces every child of choicesList. It needs
     * initViews to have run first, because that is where choicesList is set.
     */
    private void renderChoices() {
        this.question = this.repository.getByQuestionId(this.question.getQuestionId());

        this.choicesList.removeAllViews();
        List<String> list = this.question.getMetas();

        for (int i = 0; i < list.size(); i++) {
            final ChoiceItem choice = new ChoiceItem(this.getActivity());
            // The index after the colon is what the click listener splits out and stores, so the
            // tag and the stored answer always use the same index.
            choice.setTag("choice:" + i);
            // Prefixes a letter built from the index, where 65 is 'A'. So i = 2 gives "C. "
            // followed by the option text rendered from HTML.
            choice.setTitle((char) (65 + i) + ". " + Html.fromHtml(this.question.getMetas().get(i).trim()));
            // 处理样式的问题(选中or不选中)
            choice.setChecked(false);
            // Every stored answer is parsed as an int and compared with i, so stored ["0","2"]
            // checks options A and C. A stored value that is not a whole number makes
            // Integer.valueOf throw NumberFormatException.
            if (this.question.getUserAnswer() != null) {
                for (int j = 0; j < this.question.getUserAnswer().size(); j++) {
                    int index = Integer.valueOf(this.question.getUserAnswer().get(j));
                    if (index == i) {
                        choice.setChecked(true);
                    }
                }
            }
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] tag = v.getTag().toString().split(":");
                    // Reads the stored answer afresh instead of relying on selectedChoices, so the
                    // new selection builds on what the database holds.
                    PaperQuestionEntity question = ChoiceFragment.getRepository(ChoiceFragment.this).getByQuestionId(ChoiceFragment.getQuestion(ChoiceFragment.this).getQuestionId());
                    ChoiceFragment.this.selectedChoices.clear();
                    if (question.getUserAnswer() != null) {
                        ChoiceFragment.this.selectedChoices.addAll(question.getUserAnswer());
                    }
                    ChoiceItem item = choice;
                    // Flips the item based on its isSelected state. The branch below reads
                    // isSelected again to decide whether to add or remove this index.
                    item.setChecked(!item.isSelected());
                    if (choice.isSelected()) {
                        // With stored ["0","2"], selecting option B appends "1" and gives
                        // ["0","2","1"]. Deselecting C instead removes "2" and gives ["0"].
                        ChoiceFragment.this.selectedChoices.add(String.valueOf(tag[1]));
                    } else {
                        ChoiceFragment.this.selectedChoices.remove(String.valueOf(tag[1]));
                    }
                    // Gson writes a JSON array of strings such as ["0","1"] in tap order, not
                    // sorted.
                    String answers = new Gson().toJson(ChoiceFragment.this.selectedChoices);
                    // 按照题号存储多选题的作答记录
                    ChoiceFragment.getRepository(ChoiceFragment.this).updateUserAnswer(answers, ChoiceFragment.getQuestion(ChoiceFragment.this).getQuestionId());
                }
            });
            this.choicesList.addView(choice);
        }
    }

    /**
     * question must already be set by onCreate, since the header reads its score and stem.
     */
    private void initViews(final View rootView) {
        this.choicesList = rootView.findViewById(R.id.metas_list);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.currentPositionText = rootView.findViewById(R.id.current_question_position);
        this.totalNumberText = rootView.findViewById(R.id.total_question_number);
        this.typeText = rootView.findViewById(R.id.question_type);
        this.scoreText = rootView.findViewById(R.id.question_score);
        this.titleText = rootView.findViewById(R.id.question_title);

        this.typeText.setText("多项选择题");
        this.currentPositionText.setText(String.valueOf(this.currentPosition));
        // Position and total render as, for example, "3" and "/10", so together they read "3/10".
        this.totalNumberText.setText("/" + this.totalCount);
        this.scoreText.setText("(" + this.question.getScore() + "分)");
        this.titleText.setText(Html.fromHtml(this.question.getStem()));

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity that ActivityUtils reports as top, which leaves the
                // question screen.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }

    public static ChoiceFragment newInstance(PaperQuestionEntity question, int current, int total) {
        ChoiceFragment fragment = new ChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putInt("current", current);
        bundle.putInt("total", total);
        fragment.setArguments(bundle);
        return fragment;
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
        this.rootView = inflater.inflate(R.layout.fragment_choice, container, false);
        this.initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up answers written while the fragment was paused.
        renderChoices();
    }
}
