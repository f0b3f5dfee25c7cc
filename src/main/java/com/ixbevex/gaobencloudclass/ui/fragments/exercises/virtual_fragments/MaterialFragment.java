/*
 * Shows one sub-question of a material-based exercise paper and keeps the user's answer in the
 * local question store as a JSON string array. newInstance packs the question and its position
 * into arguments, and onCreate unpacks them. onCreateView then builds answer widgets for the
 * sub-type (essay, single choice, multiple choice, true/false or fill-in) and restores any stored
 * answer. A tapped choice is written at once, while typed essay and fill text is written by
 * saveAnswers when an input loses focus, on onPause, or when a CommitPaperQuestionAnswerEvent
 * arrives. Widgets are found again later by string tags such as "choice:2" or "fill:0", so the
 * tags set while building must match the ones looked up when restoring and saving.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments;

import android.os.Bundle;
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
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.db.DbHelper;
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaterialFragment extends Fragment {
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
    private TextView materialText;
    private LinearLayout questionBody;
    private LinearLayout typeContentBody;
    private Button hiddenButton;

    private int currentPosition;

    private int totalQuestions;

    /**
     * The question being shown. It starts as the copy passed in the arguments and is replaced by
     * the stored row each time showSavedAnswers runs, so later reads see the persisted user
     * answer.
     */
    private PaperQuestionEntity question;

    /**
     * Handle to the question table. Every read and write in this fragment goes through it, keyed
     * by question id.
     */
    private PaperQuestionDao answerStore = DbHelper.getInstance(GBApp.appContext).getPaperDao();

    /**
     * Scratch list shared by every save path. Each path clears or refills it before serialising it
     * with Gson, so its contents only reflect the most recent save.
     */
    private List<String> selectedAnswers = new ArrayList<>();



    /**
     * Lets the anonymous focus listeners trigger saveAnswers on this fragment.
     */
    public static void saveOnFocusLost(MaterialFragment materialFragment) {
        materialFragment.saveAnswers();
    }

    /**
     * Accessors through which the anonymous click listeners read this fragment's question, answer
     * container, scratch list and store.
     */
    public static PaperQuestionEntity getQuestion(MaterialFragment materialFragment) {
        return materialFragment.question;
    }

    public static LinearLayout getTypeContentBody(MaterialFragment materialFragment) {
        return materialFragment.typeContentBody;
    }

    public static List getSelectedAnswers(MaterialFragment materialFragment) {
        return materialFragment.selectedAnswers;
    }

    public static PaperQuestionDao getAnswerStore(MaterialFragment materialFragment) {
        return materialFragment.answerStore;
    }

    /**
     * Reloads the question from the store by id, then checks or fills the widgets matching each
     * stored answer. Stored values are option indexes as strings, so a single-choice answer ["2"]
     * checks the view tagged "single_choice:2", which is option C. Nothing is changed when no
     * answer or an empty list is stored. It must run after setupViews has added the tagged
     * widgets.
     */
    private void showSavedAnswers() {
        // 重新获取最新数据
        question = answerStore.getByQuestionId(question.getQuestionId());

        // 已经保存时，显示已保存的答案
        if (question.getUserAnswer() != null && question.getUserAnswer().size() > 0) {
            String answer;
            // 作文题
            if (question.getSubType().equals("essay")) {
                EditText editText = typeContentBody.findViewWithTag("essay");
                editText.setText(question.getUserAnswer().get(0));
            }
            // 单选
            if (question.getSubType().equals("single_choice")) {
                answer = question.getUserAnswer().get(0);
                SingleChoiceItem singleChoiceItem = typeContentBody.findViewWithTag("single_choice:" + answer);
                singleChoiceItem.setChecked(true);
            }
            // 多选
            if (question.getSubType().equals("choice")) {
                for (int i = 0; i < question.getUserAnswer().size(); i++) {
                    answer = question.getUserAnswer().get(i);
                    ChoiceItem choiceItem = typeContentBody.findViewWithTag("choice:" + answer);
                    if (choiceItem != null) {
                        choiceItem.setChecked(true);
                    }
                }
            }
            // 判断
            if (question.getSubType().equals("determine")) {
                // A stored "1" checks the "正确" item and a stored "0" checks "错误", matching the
                // tags set in setupViews.
                answer = question.getUserAnswer().get(0);
                SingleChoiceItem singleChoiceItem = typeContentBody.findViewWithTag("determine:" + answer);
                singleChoiceItem.setChecked(true);
            }
            // 填空
            if (question.getSubType().equals("fill")) {
                // There is one input per expected blank, so the loop bound is the number of
                // correct answers, while the text comes from the stored user answer at the same
                // index. For example, stored ["x","y"] puts x in "fill:0" and y in "fill:1".
                for (int i = 0; i < question.getAnswer().size(); i++) {
                    EditText editText = typeContentBody.findViewWithTag("fill:" + i);
                    editText.setText(question.getUserAnswer().get(i));
                }
            }
        }
    }

    /**
     * Binds the layout views, fills the header, rebuilds typeContentBody for the question's
     * sub-type, then restores saved answers. It requires question to have been set from the
     * arguments in onCreate.
     */
    private void setupViews(View view) {
        // The check keeps a repeated call from registering the same fragment twice with the event
        // bus; onDetach undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton = view.findViewById(R.id.back_button);
        questionBody = view.findViewById(R.id.question_body);
        typeContentBody = view.findViewById(R.id.type_content_body);
        hiddenButton = view.findViewById(R.id.hidden_btn);

        currentPositionText = view.findViewById(R.id.current_question_position);
        totalNumberText = view.findViewById(R.id.total_question_number);
        questionTypeText = view.findViewById(R.id.question_type);
        scoreText = view.findViewById(R.id.question_score);
        titleText =  view.findViewById(R.id.question_title);
        materialText = view.findViewById(R.id.material);


        // 显示题型
        questionTypeText.setText("材料题");

        // Header reads, for example, "3" and "/10", and a score of 5 shows as "(5分)".
        currentPositionText.setText(String.valueOf(currentPosition));
        totalNumberText.setText("/" + totalQuestions);
        scoreText.setText("(" + question.getScore() + "分)");
        titleText.setText(Html.fromHtml(question.getStem()));
        materialText.setText(Html.fromHtml(question.getParentStem()));

        // 作文
        if (question.getSubType().equals("essay")) {
            // Each branch clears the container first, so rebuilding the view never leaves widgets
            // from an earlier build behind.
            typeContentBody.removeAllViews();

            FragmentActivity context = getActivity();

            EditText input = new EditText(context);
            input.setTag("essay");
            // Height is 24% of the screen height, for example 480 px on a 2000 px tall screen.
            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.24)));
            input.setBackground(getActivity().getResources().getDrawable(R.drawable.question_essay_input_bg));
            input.setGravity(Gravity.TOP);

            input.setHint("请输入您的答案");
            typeContentBody.addView(input);

            // Losing focus is the save trigger for the essay; hiddenButton and questionBody clear
            // focus to fire it.
            input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (! hasFocus) {
                        saveOnFocusLost(MaterialFragment.this);
                    }
                }
            });
        }

        // 单选题
        else if (question.getSubType().equals("single_choice")) {
            typeContentBody.removeAllViews();

            List<String> questionMetas = question.getSubMetas();

            for (int position = 0; position < questionMetas.size(); position++) {
                FragmentActivity context = getActivity();
                SingleChoiceItem singleChoiceItem = new SingleChoiceItem(context);
                singleChoiceItem.setTag("single_choice:" + position);
                // The label letter comes from the index: 0 + 65 gives 'A' and 2 + 65 gives 'C'.
                singleChoiceItem.setTitle((char) (position + 65) + ". " + Html.fromHtml(question.getMetas().get(position).trim()));

                final int index = position;
                singleChoiceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Gson gson = new Gson();
                        // Unchecks every option before checking the tapped one, so only one stays
                        // checked.
                        for (int i = 0; i < getQuestion(MaterialFragment.this).getMetas().size(); i++) {
                            SingleChoiceItem choice = (SingleChoiceItem) getTypeContentBody(MaterialFragment.this).findViewWithTag("single_choice:" + i);
                            choice.setChecked(false);
                        }
                        singleChoiceItem.setChecked(true);
                        getSelectedAnswers(MaterialFragment.this).clear();

                        // 获得最后选择的答案
                        getSelectedAnswers(MaterialFragment.this).add(String.valueOf(index));
                        // 生成JSON
                        String answerJSON = gson.toJson(getSelectedAnswers(MaterialFragment.this));
                        // The tapped index is stored alone, so tapping C writes ["2"]. A
                        // ChangePaperQuestionAnswerEvent carrying the question id is then posted.
                        getAnswerStore(MaterialFragment.this).updateUserAnswer(answerJSON, getQuestion(MaterialFragment.this).getQuestionId());

                        EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(getQuestion(MaterialFragment.this).getQuestionId(), 0));
                    }
                });

                typeContentBody.addView(singleChoiceItem);
            }
        }

        // 多选题
        else if (question.getSubType().equals("choice")) {
            typeContentBody.removeAllViews();

            List<String> questionMetas = question.getSubMetas();

            for (int position = 0; position < questionMetas.size(); position++) {
                FragmentActivity context = getActivity();
                ChoiceItem choiceItem = new ChoiceItem(context);
                choiceItem.setTag("choice:" + position);
                choiceItem.setTitle((char) (position + 65) + ". " + Html.fromHtml(question.getMetas().get(position).trim()));

                choiceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The option index is read back from the view's own tag, so "choice:3"
                        // splits into "choice" and "3".
                        String ids = view.getTag().toString();
                        String[] t = ids.split(":");

                        // 获取已保存的答案
                        PaperQuestionEntity q = getAnswerStore(MaterialFragment.this).getByQuestionId(getQuestion(MaterialFragment.this).getQuestionId());
                        // Starts from the stored selection rather than from the widgets, so the
                        // toggle below adds or removes one index against what is persisted. For
                        // example, stored ["0"] plus a tap on C gives ["0","2"], and a further tap
                        // on A then gives ["2"].
                        getSelectedAnswers(MaterialFragment.this).clear();
                        if (q.getUserAnswer() != null)
                            getSelectedAnswers(MaterialFragment.this).addAll(q.getUserAnswer());

                        // The new checked state is read back through isSelected, which decides
                        // whether the index is added or removed.
                        choiceItem.setChecked(!choiceItem.isSelected());

                        if (choiceItem.isSelected()) {
                            getSelectedAnswers(MaterialFragment.this).add(String.valueOf(t[1]));
                        } else {
                            getSelectedAnswers(MaterialFragment.this).remove(String.valueOf(t[1]));
                        }
                        Gson gson = new Gson();
                        String answerJSON = gson.toJson(getSelectedAnswers(MaterialFragment.this));
                        // The updated set is written right after each tap.
                        getAnswerStore(MaterialFragment.this).updateUserAnswer(answerJSON, getQuestion(MaterialFragment.this).getQuestionId());

                    }
                });

                typeContentBody.addView(choiceItem);
            }
        }

        // 判断题
        else if (question.getSubType().equals("determine")) {
            typeContentBody.removeAllViews();

            // Two fixed options whose tag value is 1 - index, so "正确" is tagged "determine:1" and
            // "错误" is tagged "determine:0"; those digits are what get stored.
            for (int index = 0; index < 2; index++) {
                FragmentActivity context = getActivity();
                SingleChoiceItem singleChoiceItem = new SingleChoiceItem(context);
                singleChoiceItem.setTag("determine:" + (1 - index));
                if (index == 0)
                    singleChoiceItem.setTitle("正确");
                else
                    singleChoiceItem.setTitle("错误");

                singleChoiceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Gson gson1 = new Gson();
                        ((SingleChoiceItem) getTypeContentBody(MaterialFragment.this).findViewWithTag("determine:0")).setChecked(false);
                        ((SingleChoiceItem) getTypeContentBody(MaterialFragment.this).findViewWithTag("determine:1")).setChecked(false);
                        singleChoiceItem.setChecked(true);

                        // The stored value is taken from the tag, so tapping "正确" saves ["1"] and
                        // tapping "错误" saves ["0"].
                        String ids = view.getTag().toString();
                        String[] t = ids.split(":");

                        getSelectedAnswers(MaterialFragment.this).clear();
                        // 获得最后选择的答案
                        getSelectedAnswers(MaterialFragment.this).add(t[1]);
                        // 生成JSON
                        String answerJSON = gson1.toJson(getSelectedAnswers(MaterialFragment.this));
                        getAnswerStore(MaterialFragment.this).updateUserAnswer(answerJSON, getQuestion(MaterialFragment.this).getQuestionId());
                        EventBus.getDefault().post(new ChangePaperQuestionAnswerEvent(getQuestion(MaterialFragment.this).getQuestionId(), 0));
                    }
                });

                typeContentBody.addView(singleChoiceItem);
            }
        }

        // 填空题
        else if (question.getSubType().equals("fill")) {
            typeContentBody.removeAllViews();
            // Builds one input per entry in the question's correct answers, tagged "fill:0",
            // "fill:1" and so on, with hints numbered from 1.
            for (int i = 0; i < question.getAnswer().size(); i++) {
                FragmentActivity context = getActivity();

                EditText input = new EditText(context);
                // 用于填空
                input.setTag("fill:" + i);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 20 dp top margin is converted to pixels for the current screen density.
                layoutParams.topMargin = SizeUtils.dp2px(20);
                input.setLayoutParams(layoutParams);
                input.setBackground(getActivity().getResources().getDrawable(R.drawable.question_essay_input_bg));
                input.setGravity(Gravity.TOP);

                input.setHint("填空(" + (i + 1) + ")的答案");
                typeContentBody.addView(input);

                input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (! hasFocus) {
                            saveOnFocusLost(MaterialFragment.this);
                        }
                    }
                });
            }
        }

        // Stored answers are restored only now, after the tagged widgets exist.
        showSavedAnswers();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whichever activity ActivityUtils reports as topmost.
                ActivityUtils.getTopActivity().finish();
            }
        });

        // Clearing focus on the text inputs fires their focus listeners and so saves typed text;
        // for the choice types the tap changes nothing.
        hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作文
                if (getQuestion(MaterialFragment.this).getSubType().equals("essay")) {
                    EditText editText = getTypeContentBody(MaterialFragment.this).findViewWithTag("essay");
                    editText.clearFocus();
                }
                // 填空
                else if (getQuestion(MaterialFragment.this).getSubType().equals("fill")) {
                    for (int i = 0; i < getQuestion(MaterialFragment.this).getAnswer().size(); i++) {
                        EditText editText = getTypeContentBody(MaterialFragment.this).findViewWithTag("fill:" + i);
                        editText.clearFocus();
                    }
                }
            }
        });

        // Same focus clearing as hiddenButton, fired by a tap on the question area.
        questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作文
                if (getQuestion(MaterialFragment.this).getSubType().equals("essay")) {
                    EditText editText = getTypeContentBody(MaterialFragment.this).findViewWithTag("essay");
                    editText.clearFocus();
                }
                // 填空
                else if (getQuestion(MaterialFragment.this).getSubType().equals("fill")) {
                    for (int i = 0; i < getQuestion(MaterialFragment.this).getAnswer().size(); i++) {
                        EditText editText = getTypeContentBody(MaterialFragment.this).findViewWithTag("fill:" + i);
                        editText.clearFocus();
                    }
                }
            }
        });

    }

    /**
     * Packs the question, its position and the total count into arguments that onCreate reads
     * back.
     */
    public static MaterialFragment newInstance(PaperQuestionEntity questionEntity, int current, int total) {
        MaterialFragment materialFragment = new MaterialFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, questionEntity);
        args.putInt(CURRENT_KEY, current);
        args.putInt(TOTAL_KEY, total);
        materialFragment.setArguments(args);
        return materialFragment;
    }

    /**
     * Rebuilds the answer from the text inputs and writes it as a JSON array. Essay text becomes a
     * one-element list, and fill answers become one trimmed string per blank in tag order. Empty
     * inputs are stored as "" entries.
     */
    private void saveAnswers() {
        // A choice or true/false answer is saved on its tap; rebuilding it here would empty it.
        if (!question.getSubType().equals("essay") && !question.getSubType().equals("fill")) return;
        selectedAnswers.clear();

        if (question.getSubType().equals("essay")) {
            EditText essay = typeContentBody.findViewWithTag("essay");
            String answer = essay.getText().toString().trim();
            selectedAnswers.add(answer);
        } else if (question.getSubType().equals("fill")) {
            selectedAnswers.clear();
            for (int i = 0; i < question.getAnswer().size(); i++) {
                EditText fill = typeContentBody.findViewWithTag("fill:" + i);
                String answer = fill.getText().toString().trim();
                selectedAnswers.add(answer);
            }
        }

        String answerJSON = new Gson().toJson(selectedAnswers);
        answerStore.updateUserAnswer(answerJSON, question.getQuestionId());
    }

    /**
     * Reads back what newInstance stored. This must happen before onCreateView, since setupViews
     * reads question.
     */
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
        rootView = inflater.inflate(R.layout.fragment_material, container, false);
        setupViews(rootView);

        return rootView;
    }

    /**
     * Unregisters from the event bus, pairing with the registration in setupViews.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves typed essay or fill text whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveAnswers();
    }

    /**
     * Reloads the question from the store on every resume and reapplies its answer to the widgets.
     */
    @Override
    public void onResume() {
        super.onResume();
        showSavedAnswers();
    }

    /**
     * EventBus delivers each CommitPaperQuestionAnswerEvent to every registered instance, so each
     * one saves its typed answer.
     */
    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        saveAnswers();
    }
}
