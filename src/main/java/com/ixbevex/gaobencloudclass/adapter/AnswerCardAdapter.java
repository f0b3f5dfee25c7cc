/*
 * Drives a sectioned answer-card grid for a test paper: header rows show a question-type label,
 * and item rows show a numbered cell whose background tells whether the user has answered. The
 * base adapter picks convertHeader or convert for each section. Headers use sectionHeadResId, and
 * questions use the layout set through setNormalLayout.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.exercise.entity.PaperQuestionEntity;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.QuestionSection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnswerCardAdapter extends BaseSectionQuickAdapter<QuestionSection, BaseViewHolder> {
    public AnswerCardAdapter(int layoutResId, int sectionHeadResId, List<QuestionSection> data) {
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
    }

    private Context context;


    @Override
    public void convertHeader(@NotNull BaseViewHolder baseViewHolder, @NotNull QuestionSection questionSection) {
        // Maps type codes to Chinese labels for single choice, multiple choice, short answer,
        // true/false, fill-in, term definition, material and indeterminate choice; any other code
        // sets no text.
        if (questionSection.getType().equals("single_choice")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "单项选择题");
        } else if (questionSection.getType().equals("choice")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "多选选择题");
        } else if (questionSection.getType().equals("essay")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "简答题");
        } else if (questionSection.getType().equals("determine")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "判断题");
        } else if (questionSection.getType().equals("fill")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "填空题");
        } else if (questionSection.getType().equals("noun")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "名词解释题");
        } else if (questionSection.getType().equals("material")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "材料题");
        }   else if (questionSection.getType().equals("uncertain_choice")) {
            baseViewHolder.setText(R.id.answer_card_question_type, "不定项选择题");
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull QuestionSection questionSection) {
        PaperQuestionEntity questionEntity = questionSection.getQuestion();
              TextView questionName = (TextView) baseViewHolder.getView(R.id.question_no);
        // The displayed number is one above the stored question number, so a stored 0 shows as 1.
        questionName.setText(String.valueOf(Integer.valueOf(questionEntity.getQuestionNo()) + 1));
        if (questionEntity.getUserAnswer() == null) {
            questionName.setBackgroundResource(R.drawable.question_un_answer);
            questionName.setTextColor(Color.BLACK);
        } else {
            // count sums the trimmed lengths of non-null answers, so whitespace-only or null
            // entries count as nothing. Example: [" ", null] gives 0 and the cell stays
            // unanswered, while [" ", "B"] gives 1 and the cell turns answered with white text. An
            // empty list also yields 0.
            int count = 0;
            for (int index = 0; index < questionEntity.getUserAnswer().size(); index++) {
                if (questionEntity.getUserAnswer().get(index) != null) {
                    count += questionEntity.getUserAnswer().get(index).trim().length();
                }
            }
            if (count < 1) {
                questionName.setBackgroundResource(R.drawable.question_un_answer);
                questionName.setTextColor(Color.BLACK);
            } else {
                questionName.setBackgroundResource(R.drawable.question_answered);
                questionName.setTextColor(Color.WHITE);
            }
        }

    }
}
