/*
 * Binds each exam question of a paper to the card layout registered for its item type. For each
 * card it fills in the position, score and HTML stem, then restores the learner's saved answer
 * from the local question table. On each bind the DAO reads the stored row for the question id
 * again, so checked options and typed text come from that row rather than from the list item.
 * Choice cards compare saved option index strings ("0" for A, "1" for B and so on) to set checked
 * states. Essay, material and fill-in cards write their text back through updateUserAnswer when a
 * box loses focus or hidden_btn is clicked, and post the write for later when the RecyclerView is
 * mid-layout. The answer list handed to those binders is created fresh for each bind and shared by
 * every listener of that card.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;
import app.course.dao.PaperQuestionDao;
import app.exercise.entity.PaperQuestionEntity;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.widget.ChoiceItem;
import com.ixbevex.gaobencloudclass.widget.SingleChoiceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A multi-type adapter from the com.chad quick-adapter library: the item type of each
 * PaperQuestionEntity selects the layout registered in the constructor, and the LoadMoreModule
 * interface gives it the library's load-more support.
 */
public class PageQuestionAdapter extends BaseMultiItemQuickAdapter<PaperQuestionEntity, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule, OnItemClickListener, OnItemChildClickListener {
    private Context context;
    /**
     * Held so that saves can test isComputingLayout() and post deferred work to it, since the save
     * path for single-box cards also rebinds the item.
     */
    private RecyclerView recyclerView;
    /**
     * DAO for the locally stored paper questions, taken once from the DbHelper singleton with the
     * application context when the adapter is created; every bind and every save reads or writes
     * through it.
     */
    private PaperQuestionDao database = DbHelper.getInstance(GBApp.appContext).getPaperDao();

    /**
     * Item types 0 to 6 are mapped to layouts here. A new question type needs its own addItemType
     * call and a matching case in convert so that the inflated layout and the binder agree.
     */
    public PageQuestionAdapter(Context context, RecyclerView recyclerView) {
        //ItemType    0 单选题   1多选题  2简答题 3判断题  4 填空题 5 材料题,6非定向选项题
        addItemType(0, R.layout.question_single_choice_item);
        addItemType(1, R.layout.question_multple_choice_item);
        addItemType(2, R.layout.question_essay_item);
        addItemType(3, R.layout.question_determine_item);
        addItemType(4, R.layout.question_fill_item);
        addItemType(5, R.layout.question_material_item);
        // Type 6 reuses the multiple-choice layout, so its binder can address the same choice_A to
        // choice_K views as type 1.
        addItemType(6,R.layout.question_multple_choice_item);
        // Registers these child views with the library so that their clicks are reported as
        // item-child clicks carrying the item position.
        addChildClickViewIds(R.id.back_button, R.id.choice_A, R.id.choice_B, R.id.choice_C, R.id.choice_D, R.id.choice_E,R.id.choice_F,R.id.hidden_btn);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Runs for each card the RecyclerView shows or rebinds. Views are recycled, so each binder
     * below resets the views it touches; otherwise a previous question's options or text would
     * remain. The userAnswer list made here goes only to the text-entry binders, whose listeners
     * keep it as the buffer for their writes.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, final PaperQuestionEntity item) {
        System.out.println("PageQuestionAdapter.convert.显示第几题 = " + item.getQuestionNo());
        List<String> userAnswer = new ArrayList<>();
        //设置题目当前位置
        helper.setText(R.id.current_question_position, String.valueOf(getItemPosition(item) + 1));
        // The counter shows the 1-based position from getItemPosition over whatever getItemCount
        // reports. For example, the third of twenty questions reads "3" and "/20".
        helper.setText(R.id.total_question_number, "/" + String.valueOf(getItemCount()));
        // %s takes whatever getScore returns through its string form, so a score of 5 shows as
        // "(5分)".
        helper.setText(R.id.question_score, String.format("(%s分)", item.getScore()));
        helper.setText(R.id.question_title, Html.fromHtml(item.getStem()));//Html.fromHtml()处理富文本
        //从数据库查询用户答案
        PaperQuestionEntity databaseData = database.getByQuestionId(item.getQuestionId());
        // The binders get their saved answer from the stored row looked up just above, not from
        // the list item. An item type outside 0 to 6 binds only the header fields set above.
        switch (item.getItemType()) {
            //单选
            case 0:
                bindSingleChoice(helper, item, databaseData);
                break;
            //多选
            case 1:
                bindMultipleChoice(helper, item, databaseData);
                break;
            case 2:
                //简答
                bindEssay(helper, item, databaseData, userAnswer);
                break;
            //判断
            case 3:
                bindTrueFalse(helper, item, databaseData);
                break;
            //填空
            case 4:
                bindFillBlank(helper, item, databaseData, userAnswer);
                break;
            //材料
            case 5:
                bindMaterial(helper, item, databaseData, userAnswer);
                break;
            //非定向
            case 6:
                bindIndeterminateChoice(helper, item, databaseData);
                break;
        }
    }

    @Override
    public void setOnItemClick(@NotNull View view, int position) {
        super.setOnItemClick(view, position);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    }

    /**
     * 多选题
     */
    private void bindMultipleChoice(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData) {
        // Binds a multi-select card. Every option whose index string appears in the saved answer
        // list is checked, so several can be checked at once. Up to ten options (A to J) are
        // shown; any option text past the tenth has no case and is skipped.
        holder.setText(R.id.question_type, "多项选择题");
        // A recycled view may still show another question's options, so visibility is reset first:
        // A to D visible, E to G INVISIBLE so they keep their space, and H to K GONE. The loop
        // then turns on one row for each option text.
        holder.getView(R.id.choice_A).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_B).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_C).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_D).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_E).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_F).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_G).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_H).setVisibility(View.GONE);
        holder.getView(R.id.choice_I).setVisibility(View.GONE);
        holder.getView(R.id.choice_J).setVisibility(View.GONE);
        holder.getView(R.id.choice_K).setVisibility(View.GONE);
        // Options come from getMetas() in order. List index i becomes letter A plus i and is also
        // the index string saved for that option.
        List<String> metas = item.getMetas();
        for (int i = 0; i < metas.size(); i++) {
            switch (i) {
                case 0:
                    ChoiceItem choiceItem1 = holder.getView(R.id.choice_A);
                    choiceItem1.setVisibility(View.VISIBLE);
                    // Concatenating the Spanned from Html.fromHtml with the letter prefix turns it
                    // into a plain String, so the option keeps its text but not its HTML styling.
                    choiceItem1.setTitle("A." + Html.fromHtml(metas.get(i)));
                    // A is checked when the stored list contains "0", and each later case tests
                    // its own index. For example, a saved list ["0","2"] checks A and C and
                    // unchecks the other shown options.
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("0")) {
                        choiceItem1.setChecked(true);
                    } else {
                        choiceItem1.setChecked(false);
                    }
                    break;
                case 1:
                    ChoiceItem choiceItem2 = holder.getView(R.id.choice_B);
                    choiceItem2.setVisibility(View.VISIBLE);
                    choiceItem2.setTitle("B." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("1")) {
                        choiceItem2.setChecked(true);
                    } else {
                        choiceItem2.setChecked(false);
                    }
                    break;
                case 2:
                    ChoiceItem choiceItem3 = holder.getView(R.id.choice_C);
                    choiceItem3.setVisibility(View.VISIBLE);
                    choiceItem3.setTitle("C." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("2")) {
                        choiceItem3.setChecked(true);
                    } else {
                        choiceItem3.setChecked(false);
                    }
                    break;
                case 3:
                    ChoiceItem choiceItem4 = holder.getView(R.id.choice_D);
                    choiceItem4.setVisibility(View.VISIBLE);
                    choiceItem4.setTitle("D." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("3")) {
                        choiceItem4.setChecked(true);
                    } else {
                        choiceItem4.setChecked(false);
                    }
                    break;
                case 4:
                    ChoiceItem choiceItem5 = holder.getView(R.id.choice_E);
                    choiceItem5.setVisibility(View.VISIBLE);
                    choiceItem5.setTitle("E." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("4")) {
                        choiceItem5.setChecked(true);
                    } else {
                        choiceItem5.setChecked(false);
                    }
                    break;
                case 5:
                    ChoiceItem choiceItem6 = holder.getView(R.id.choice_F);
                    choiceItem6.setVisibility(View.VISIBLE);
                    choiceItem6.setTitle("F." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("5")) {
                        choiceItem6.setChecked(true);
                    } else {
                        choiceItem6.setChecked(false);
                    }
                    break;
                case 6:
                    ChoiceItem choiceItem7 = holder.getView(R.id.choice_G);
                    choiceItem7.setVisibility(View.VISIBLE);
                    choiceItem7.setTitle("G." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("6")) {
                        choiceItem7.setChecked(true);
                    } else {
                        choiceItem7.setChecked(false);
                    }
                    break;
                case 7:
                    ChoiceItem choiceItem8 = holder.getView(R.id.choice_H);
                    choiceItem8.setVisibility(View.VISIBLE);
                    choiceItem8.setTitle("H." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("7")) {
                        choiceItem8.setChecked(true);
                    } else {
                        choiceItem8.setChecked(false);
                    }
                    break;
                case 8:
                    ChoiceItem choiceItem9 = holder.getView(R.id.choice_I);
                    choiceItem9.setVisibility(View.VISIBLE);
                    choiceItem9.setTitle("I." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("8")) {
                        choiceItem9.setChecked(true);
                    } else {
                        choiceItem9.setChecked(false);
                    }
                    break;
                case 9:
                    ChoiceItem choiceItem10 = holder.getView(R.id.choice_J);
                    choiceItem10.setVisibility(View.VISIBLE);
                    choiceItem10.setTitle("J." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("9")) {
                        choiceItem10.setChecked(true);
                    } else {
                        choiceItem10.setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * 判断题
     */
    private void bindTrueFalse(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData) {
        // Binds a two-option card to choice_A (held as trueChoiceItem) and choice_B (held as
        // falseChoiceItem). Both states are read from the first entry of the saved list.
        holder.setText(R.id.question_type, "判断题");
        SingleChoiceItem trueChoiceItem = holder.getView(R.id.choice_A);
        SingleChoiceItem falseChoiceItem = holder.getView(R.id.choice_B);
        // Entry "0" checks A and clears B, and "1" checks B and clears A. A null list or any other
        // first value clears both, so one box or neither ends up checked.
        if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("0")) {
            falseChoiceItem.setChecked(false);
            trueChoiceItem.setChecked(true);
        } else if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("1")) {
            falseChoiceItem.setChecked(true);
            trueChoiceItem.setChecked(false);
        } else {
            falseChoiceItem.setChecked(false);
            trueChoiceItem.setChecked(false);
        }
    }

    /**
     * 简答题
     */
    private void bindEssay(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData, final List<String> userAnswer) {
        // Binds a free-text card: one EditText sized from the screen height, filled from the first
        // saved entry, and saved when it loses focus or when hidden_btn is clicked.
        holder.setText(R.id.question_type, "简答题");
        // The height is set through LinearLayout params, so the layout must keep essay_answer
        // directly inside a LinearLayout; otherwise the cast on the next line throws
        // ClassCastException.
        final EditText editText = (EditText) holder.getView(R.id.essay_answer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        int dm = ScreenUtils.getScreenHeight();
        // The height is a fixed fraction of ScreenUtils.getScreenHeight(), truncated by the cast. If ScreenUtils.getScreenHeight() returns 2000,
        // the box is 480 tall.
        params.height = (int) (0.24 * dm);
        editText.setLayoutParams(params);
        // Only entry 0 is used. A null or empty saved list clears the box, so a recycled view does
        // not keep another question's text.
        if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().size() > 0) {
            editText.setText(databaseData.getUserAnswer().get(0));
        } else {
            editText.setText("");
        }

        // Losing focus triggers the save of text typed into this card. saveAnswer then rebinds the
        // card from the database. Each bind replaces the listener, so the listener always refers
        // to the question currently bound.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    saveAnswer(editText, item, userAnswer);
                }
            }
        });
        // A click on hidden_btn runs the same save without needing a focus change.
        // setOnClickListener keeps a single listener, so each bind replaces the one set for the
        // card's previous question.
        Button button = holder.getView(R.id.hidden_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                saveAnswer(editText, item, userAnswer);
            }
        });
    }

    /**
     * 填空题
     */
    private void bindFillBlank(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData, final List<String> userAnswer) {
        // Binds a fill-in card with one EditText per blank. The number of blanks is the size of
        // item.getAnswer(), capped at ten by the fill_answer0 to fill_answer9 views.
        holder.setText(R.id.question_type, "填空题");
        EditText answer0 = holder.getView(R.id.fill_answer0);
        EditText answer1 = holder.getView(R.id.fill_answer1);
        EditText answer2 = holder.getView(R.id.fill_answer2);
        EditText answer3 = holder.getView(R.id.fill_answer3);
        EditText answer4 = holder.getView(R.id.fill_answer4);
        EditText answer5 = holder.getView(R.id.fill_answer5);
        EditText answer6 = holder.getView(R.id.fill_answer6);
        EditText answer7 = holder.getView(R.id.fill_answer7);
        EditText answer8 = holder.getView(R.id.fill_answer8);
        EditText answer9 = holder.getView(R.id.fill_answer9);
        // Reset for recycled views: only the first box stays visible until the loop below opens
        // one box per blank. For example, three answers show fill_answer0 to fill_answer2.
        answer0.setVisibility(View.VISIBLE);
        answer1.setVisibility(View.GONE);
        answer2.setVisibility(View.GONE);
        answer3.setVisibility(View.GONE);
        answer4.setVisibility(View.GONE);
        answer5.setVisibility(View.GONE);
        answer6.setVisibility(View.GONE);
        answer7.setVisibility(View.GONE);
        answer8.setVisibility(View.GONE);
        answer9.setVisibility(View.GONE);
        for (int i = 0; i < item.getAnswer().size(); i++) {
            switch (i) {
                case 0:
                    // Box 0 is already visible from the reset, so case 0 only binds it. Each
                    // bindFillAnswers call refills every blank and attaches the save listener to
                    // the box passed in, so with n blanks the refill runs n times with the same
                    // result.
                    bindFillAnswers(answer0, item, databaseData, holder, userAnswer);
                    break;
                case 1:
                    answer1.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer1, item, databaseData, holder, userAnswer);
                    break;
                case 2:
                    answer2.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer2, item, databaseData, holder, userAnswer);
                    break;
                case 3:
                    answer3.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer3, item, databaseData, holder, userAnswer);
                    break;
                case 4:
                    answer4.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer4, item, databaseData, holder, userAnswer);
                    break;
                case 5:
                    answer5.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer5, item, databaseData, holder, userAnswer);
                    break;
                case 6:
                    answer6.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer6, item, databaseData, holder, userAnswer);
                    break;
                case 7:
                    answer7.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer7, item, databaseData, holder, userAnswer);
                    break;
                case 8:
                    answer8.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer8, item, databaseData, holder, userAnswer);
                    break;
                case 9:
                    answer9.setVisibility(View.VISIBLE);
                    bindFillAnswers(answer9, item, databaseData, holder, userAnswer);
                    break;
            }
        }
    }

    /**
     * 材料题
     */
    private void bindMaterial(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData, final List<String> userAnswer) {
        // Binds a material card. The text from getParentStem() is rendered as HTML in the material
        // view above the question. The single answer box follows the essay card's rules for
        // sizing, restore and saving.
        holder.setText(R.id.question_type, "材料题");
        TextView textView = (TextView) holder.getView(R.id.material);
        textView.setText(Html.fromHtml(item.getParentStem()));
        final EditText editText = (EditText) holder.getView(R.id.material_answer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        int dm = ScreenUtils.getScreenHeight();
        // This uses the same sizing as the essay box: a fraction 0.24 of ScreenUtils.getScreenHeight(), truncated.
        params.height = (int) (0.24 * dm);
        editText.setLayoutParams(params);
        // As with the essay box, only the first saved entry is shown, and a null or empty list
        // clears text left over from a recycled view.
        if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().size() > 0) {
            editText.setText(databaseData.getUserAnswer().get(0));
        } else {
            editText.setText("");
        }

        // Focus loss and hidden_btn both save through saveAnswer, which stores the trimmed text
        // and rebinds this position.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    saveAnswer(editText, item, userAnswer);
                }
            }
        });

        Button button = holder.getView(R.id.hidden_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                saveAnswer(editText, item, userAnswer);
            }
        });
    }

    /**
     * 单选
     */
    private void bindSingleChoice(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData) {
        // Binds a single-answer card for up to six options (A to F). Only the first saved entry
        // matters, and it is compared with each option's index string.
        holder.setText(R.id.question_type, "单项选择题");
        // Reset for recycled views: A to C visible and D to F INVISIBLE so they keep their space.
        // The loop then shows one row per option text, and options past the sixth are skipped.
        holder.getView(R.id.choice_A).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_B).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_C).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_D).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_E).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_F).setVisibility(View.INVISIBLE);
        LinearLayout body = holder.getView(R.id.question_choices_body);
        List<String> metas = item.getMetas();
        for (int i = 0; i < metas.size(); i++) {
            switch (i) {
                case 0:
                    SingleChoiceItem choiceItem1 = holder.getView(R.id.choice_A);
                    choiceItem1.setVisibility(View.VISIBLE);
                    choiceItem1.setTitle("A." + Html.fromHtml(metas.get(i)));
                    // A saved list ["3"] checks D alone, and a null list leaves every shown option
                    // unchecked.
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("0")) {
                        choiceItem1.setChecked(true);
                    } else {
                        choiceItem1.setChecked(false);
                    }
                    break;
                case 1:
                    SingleChoiceItem choiceItem2 = holder.getView(R.id.choice_B);
                    choiceItem2.setVisibility(View.VISIBLE);
                    choiceItem2.setTitle("B." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("1")) {
                        choiceItem2.setChecked(true);
                    } else {
                        choiceItem2.setChecked(false);
                    }
                    break;
                case 2:
                    SingleChoiceItem choiceItem3 = holder.getView(R.id.choice_C);
                    choiceItem3.setVisibility(View.VISIBLE);
                    choiceItem3.setTitle("C." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("2")) {
                        choiceItem3.setChecked(true);
                    } else {
                        choiceItem3.setChecked(false);
                    }
                    break;
                case 3:
                    SingleChoiceItem choiceItem4 = holder.getView(R.id.choice_D);
                    choiceItem4.setVisibility(View.VISIBLE);
                    choiceItem4.setTitle("D." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("3")) {
                        choiceItem4.setChecked(true);
                    } else {
                        choiceItem4.setChecked(false);
                    }
                    break;
                case 4:
                    SingleChoiceItem choiceItem5 = holder.getView(R.id.choice_E);
                    choiceItem5.setVisibility(View.VISIBLE);
                    choiceItem5.setTitle("E." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("4")) {
                        choiceItem5.setChecked(true);
                    } else {
                        choiceItem5.setChecked(false);
                    }
                    break;
                case 5:
                    SingleChoiceItem choiceItem6 = holder.getView(R.id.choice_F);
                    choiceItem6.setVisibility(View.VISIBLE);
                    choiceItem6.setTitle("F." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().get(0).equals("5")) {
                        choiceItem6.setChecked(true);
                    } else {
                        choiceItem6.setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * 非定项选择题答案
     */
    private void bindIndeterminateChoice(BaseViewHolder holder, final PaperQuestionEntity item, PaperQuestionEntity databaseData) {
        // Binds a card whose number of correct options is not fixed. It uses the multiple-choice
        // layout and the same rules as the multi-select binder: up to ten options, each checked
        // when its index string is in the saved list.
        holder.setText(R.id.question_type, "不定项选择题");
        // Same visibility reset as the multi-select card: A to D visible, E to G hidden but
        // keeping their space, and H to K removed, before the loop shows one row per option.
        holder.getView(R.id.choice_A).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_B).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_C).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_D).setVisibility(View.VISIBLE);
        holder.getView(R.id.choice_E).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_F).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_G).setVisibility(View.INVISIBLE);
        holder.getView(R.id.choice_H).setVisibility(View.GONE);
        holder.getView(R.id.choice_I).setVisibility(View.GONE);
        holder.getView(R.id.choice_J).setVisibility(View.GONE);
        holder.getView(R.id.choice_K).setVisibility(View.GONE);
        List<String> metas = item.getMetas();
        for (int i = 0; i < metas.size(); i++) {
            switch (i) {
                case 0:
                    ChoiceItem choiceItem1 = holder.getView(R.id.choice_A);
                    choiceItem1.setVisibility(View.VISIBLE);
                    choiceItem1.setTitle("A." + Html.fromHtml(metas.get(i)));
                    // This is a membership test, so a saved list ["1","3"] checks B and D
                    // together.
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("0")) {
                        choiceItem1.setChecked(true);
                    } else {
                        choiceItem1.setChecked(false);
                    }
                    break;
                case 1:
                    ChoiceItem choiceItem2 = holder.getView(R.id.choice_B);
                    choiceItem2.setVisibility(View.VISIBLE);
                    choiceItem2.setTitle("B." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("1")) {
                        choiceItem2.setChecked(true);
                    } else {
                        choiceItem2.setChecked(false);
                    }
                    break;
                case 2:
                    ChoiceItem choiceItem3 = holder.getView(R.id.choice_C);
                    choiceItem3.setVisibility(View.VISIBLE);
                    choiceItem3.setTitle("C." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("2")) {
                        choiceItem3.setChecked(true);
                    } else {
                        choiceItem3.setChecked(false);
                    }
                    break;
                case 3:
                    ChoiceItem choiceItem4 = holder.getView(R.id.choice_D);
                    choiceItem4.setVisibility(View.VISIBLE);
                    choiceItem4.setTitle("D." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("3")) {
                        choiceItem4.setChecked(true);
                    } else {
                        choiceItem4.setChecked(false);
                    }
                    break;
                case 4:
                    ChoiceItem choiceItem5 = holder.getView(R.id.choice_E);
                    choiceItem5.setVisibility(View.VISIBLE);
                    choiceItem5.setTitle("E." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("4")) {
                        choiceItem5.setChecked(true);
                    } else {
                        choiceItem5.setChecked(false);
                    }
                    break;
                case 5:
                    ChoiceItem choiceItem6 = holder.getView(R.id.choice_F);
                    choiceItem6.setVisibility(View.VISIBLE);
                    choiceItem6.setTitle("F." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("5")) {
                        choiceItem6.setChecked(true);
                    } else {
                        choiceItem6.setChecked(false);
                    }
                    break;
                case 6:
                    ChoiceItem choiceItem7 = holder.getView(R.id.choice_G);
                    choiceItem7.setVisibility(View.VISIBLE);
                    choiceItem7.setTitle("G." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("6")) {
                        choiceItem7.setChecked(true);
                    } else {
                        choiceItem7.setChecked(false);
                    }
                    break;
                case 7:
                    ChoiceItem choiceItem8 = holder.getView(R.id.choice_H);
                    choiceItem8.setVisibility(View.VISIBLE);
                    choiceItem8.setTitle("H." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("7")) {
                        choiceItem8.setChecked(true);
                    } else {
                        choiceItem8.setChecked(false);
                    }
                    break;
                case 8:
                    ChoiceItem choiceItem9 = holder.getView(R.id.choice_I);
                    choiceItem9.setVisibility(View.VISIBLE);
                    choiceItem9.setTitle("I." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("8")) {
                        choiceItem9.setChecked(true);
                    } else {
                        choiceItem9.setChecked(false);
                    }
                    break;
                case 9:
                    ChoiceItem choiceItem10 = holder.getView(R.id.choice_J);
                    choiceItem10.setVisibility(View.VISIBLE);
                    choiceItem10.setTitle("J." + Html.fromHtml(metas.get(i)));
                    if (databaseData.getUserAnswer() != null && databaseData.getUserAnswer().contains("9")) {
                        choiceItem10.setChecked(true);
                    } else {
                        choiceItem10.setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * 绑定填空题答案
     */
    private void bindFillAnswers(EditText fillBlankEditText, final PaperQuestionEntity item, final PaperQuestionEntity databaseData, final BaseViewHolder holder, final List<String> userAnswer) {
        // Entry i is read for blank i; a blank with no stored entry is shown empty.
        for (int i = 0; i < item.getAnswer().size(); i++) {
            // Every blank is refilled on each call, not only fillBlankEditText, so the result is
            // the same whichever box the caller passes in. The loop bound is the number of correct
            // answers, not the size of the saved list.
            switch (i) {
                case 0:
                    EditText editText1 = holder.getView(R.id.fill_answer0);
                    // For example, two saved entries with three blanks fill the first two boxes
                    // and leave the third box empty.
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText1.setText("");
                    } else {
                        editText1.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 1:
                    EditText editText2 = holder.getView(R.id.fill_answer1);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText2.setText("");
                    } else {
                        editText2.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 2:
                    EditText editText3 = holder.getView(R.id.fill_answer2);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText3.setText("");
                    } else {
                        editText3.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 3:
                    EditText editText4 = holder.getView(R.id.fill_answer3);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText4.setText("");
                    } else {
                        editText4.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 4:
                    EditText editText5 = holder.getView(R.id.fill_answer4);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText5.setText("");
                    } else {
                        editText5.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 5:
                    EditText editText6 = holder.getView(R.id.fill_answer5);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText6.setText("");
                    } else {
                        editText6.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 6:
                    EditText editText7 = holder.getView(R.id.fill_answer6);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText7.setText("");
                    } else {
                        editText7.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 7:
                    EditText editText8 = holder.getView(R.id.fill_answer7);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText8.setText("");
                    } else {
                        editText8.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 8:
                    EditText editText9 = holder.getView(R.id.fill_answer8);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText9.setText("");
                    } else {
                        editText9.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
                case 9:
                    EditText editText10 = holder.getView(R.id.fill_answer9);
                    if (databaseData.getUserAnswer() == null || databaseData.getUserAnswer().size() <= i) {
                        editText10.setText("");
                    } else {
                        editText10.setText(databaseData.getUserAnswer().get(i));
                    }
                    break;
            }
        }

        // The listener is attached only to the box passed in, but it saves every blank of the card
        // at once, so leaving any box writes the whole answer.
        fillBlankEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The list is shared by all blanks of this card, so it is cleared and rebuilt
                    // in blank order each time. Empty strings are kept to hold their index, for
                    // example ["x", "", "z"], whereas saveAnswer drops empty text.
                    userAnswer.clear();
                    //遍历所有填空答案
                    for (int i = 0; i < item.getAnswer().size(); i++) {
                        switch (i) {
                            case 0:
                                EditText editText1 = holder.getView(R.id.fill_answer0);
                                userAnswer.add(editText1.getText().toString().trim());
                                break;
                            case 1:
                                EditText editText2 = holder.getView(R.id.fill_answer1);
                                userAnswer.add(editText2.getText().toString().trim());
                                break;
                            case 2:
                                EditText editText3 = holder.getView(R.id.fill_answer2);
                                userAnswer.add(editText3.getText().toString().trim());
                                break;
                            case 3:
                                EditText editText4 = holder.getView(R.id.fill_answer3);
                                userAnswer.add(editText4.getText().toString().trim());
                                break;
                            case 4:
                                EditText editText5 = holder.getView(R.id.fill_answer4);
                                userAnswer.add(editText5.getText().toString().trim());
                                break;
                            case 5:
                                EditText editText6 = holder.getView(R.id.fill_answer5);
                                userAnswer.add(editText6.getText().toString().trim());
                                break;
                            case 6:
                                EditText editText7 = holder.getView(R.id.fill_answer6);
                                userAnswer.add(editText7.getText().toString().trim());
                                break;
                            case 7:
                                EditText editText8 = holder.getView(R.id.fill_answer7);
                                userAnswer.add(editText8.getText().toString().trim());
                                break;
                            case 8:
                                EditText editText9 = holder.getView(R.id.fill_answer8);
                                userAnswer.add(editText9.getText().toString().trim());
                                break;
                            case 9:
                                EditText editText10 = holder.getView(R.id.fill_answer9);
                                userAnswer.add(editText10.getText().toString().trim());
                                break;
                        }
                    }
                    // When focus moves while RecyclerView is computing layout, the write is posted
                    // to run after the current pass. Unlike saveAnswer, this path does not call
                    // notifyItemChanged, so the card keeps the typed text without a rebind.
                    if (recyclerView.isComputingLayout()) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Arrays.toString produces the stored form: blanks "x" and "y" are
                                // saved as "[x, y]" against the question id.
                                database.updateUserAnswer(Arrays.toString(userAnswer.toArray()), item.getQuestionId());
                            }
                        });
                    } else {
                        database.updateUserAnswer(Arrays.toString(userAnswer.toArray()), item.getQuestionId());
                    }
                }
            }
        });
    }

    /**
     * 保存用户答案
     */
    private void saveAnswer(EditText editText, PaperQuestionEntity item, List<String> userAnswer) {
        // Shared save for the single-box cards. It clears the card's answer list, adds the trimmed
        // text if that is not empty, writes the list and rebinds the position. An empty box is
        // saved as "[]", and "hello " is saved as "[hello]".
        userAnswer.clear();
        String text = editText.getText().toString().trim();
        if (text != null && !"".equals(text)) {
            userAnswer.add(editText.getText().toString().trim());
        }
        // RecyclerView throws if notifyItemChanged is called during a layout pass. So when
        // isComputingLayout() is true, the write and the rebind are posted to run after the pass;
        // otherwise they run at once.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    database.updateUserAnswer(Arrays.toString(userAnswer.toArray()), item.getQuestionId());
                    // The item's position is looked up again when this runs, so the rebind targets
                    // the question's current place. convert then reads back the value just
                    // written.
                    notifyItemChanged(getItemPosition(item));
                }
            });
        } else {
            database.updateUserAnswer(Arrays.toString(userAnswer.toArray()), item.getQuestionId());
            notifyItemChanged(getItemPosition(item));
        }
    }
}
