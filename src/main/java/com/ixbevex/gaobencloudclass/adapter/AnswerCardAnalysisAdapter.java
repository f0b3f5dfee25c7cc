package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.exercise.entity.PaperAnswerAnalysisEntity;
import c.g.a.c.a.t.g_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import o.c.a.d_2;

public class AnswerCardAnalysisAdapter extends BaseQuickAdapter<PaperAnswerAnalysisEntity, BaseViewHolder> implements g_2 {
    public AnswerCardAnalysisAdapter() {
        super(R.layout.answer_card_question_status);
    }
    private Context context;

    @Override
    public void convert(@d_2 BaseViewHolder viewHolder, @d_2 PaperAnswerAnalysisEntity paperAnswerAnalysisEntity) {
              TextView questionName = (TextView) viewHolder.getView(R.id.question_no);
        questionName.setText(paperAnswerAnalysisEntity.getQuestionNo());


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
    public void f(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

    }
}
