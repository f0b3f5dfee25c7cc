/*
 * Binds graded results to the answer-card cell layout: each cell shows the question number as
 * given and colours its background from the status string. "noAnswer" and "none" both mean
 * unanswered with black text, while "wrong", "right" and "partRight" each get their own background
 * with white text.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.exercise.entity.PaperAnswerAnalysisEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import org.jetbrains.annotations.NotNull;

public class AnswerCardAnalysisAdapter extends BaseQuickAdapter<PaperAnswerAnalysisEntity, BaseViewHolder> implements OnItemClickListener {
    public AnswerCardAnalysisAdapter() {
        super(R.layout.answer_card_question_status);
    }
    private Context context;

    @Override
    public void convert(@NotNull BaseViewHolder viewHolder, @NotNull PaperAnswerAnalysisEntity paperAnswerAnalysisEntity) {
              TextView questionName = (TextView) viewHolder.getView(R.id.question_no);
        // Unlike the paper answer card, the number is shown without adding one.
        questionName.setText(paperAnswerAnalysisEntity.getQuestionNo());


        // The status comparison is exact and case-sensitive. A status outside these five sets
        // neither background nor text colour, so the cell keeps whatever its layout or a previous
        // bind left.
        if (paperAnswerAnalysisEntity.getStatus().equals("noAnswer") || paperAnswerAnalysisEntity.getStatus().equals("none")) {
            questionName.setBackgroundResource(R.drawable.question_un_answer);
            questionName.setTextColor(Color.BLACK);
        } else if (paperAnswerAnalysisEntity.getStatus().equals("wrong")) {
            questionName.setBackgroundResource(R.drawable.question_answer_wrong);
            questionName.setTextColor(Color.WHITE);
        } else if (paperAnswerAnalysisEntity.getStatus().equals("right")) {
            questionName.setBackgroundResource(R.drawable.question_answered);
            questionName.setTextColor(Color.WHITE);
        } else if (paperAnswerAnalysisEntity.getStatus().equals("partRight")) {
            questionName.setBackgroundResource(R.drawable.question_answer_part_right);
            questionName.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

    }
}
