/*
 * Binds practice-exercise questions to the answer-card cell layout, marking each cell answered or
 * unanswered from the user's answers. It follows the same rule as the paper answer card, but shows
 * the question number unchanged.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.exercise.entity.ExerciseQuestionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import org.jetbrains.annotations.NotNull;

public class AnswerCardExerciseAdapter extends BaseQuickAdapter<ExerciseQuestionEntity, BaseViewHolder> {
    public AnswerCardExerciseAdapter() {
        super(R.layout.answer_card_question_status);
    }

    private Context context;

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ExerciseQuestionEntity item) {
        TextView questionName = (TextView) baseViewHolder.getView(R.id.question_no);

        questionName.setText(item.getQuestionNo());
        if (item.getUserAnswer() == null) {

            questionName.setBackgroundResource(R.drawable.question_un_answer);
            questionName.setTextColor(Color.BLACK);
        } else {
            // A question counts as answered when its trimmed, non-null answers together hold at
            // least one character. For ["", null], count stays 0 and the cell is drawn unanswered
            // in black; for ["A"], count is 1 and the cell is drawn answered in white.
            int count = 0;
            for (int index = 0; index < item.getUserAnswer().size(); index++) {
                if (item.getUserAnswer().get(index) != null) {
                    count += item.getUserAnswer().get(index).trim().length();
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
