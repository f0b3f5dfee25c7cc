/*
 * Draws a marked answer sheet in sections. Header rows name the question type in Chinese. Item
 * rows show a question number on a background chosen by the question's marking status.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.AnswerSection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MarkingAnswerCardAdapter extends BaseSectionQuickAdapter<AnswerSection, BaseViewHolder> {

    private Context context;

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     * @param data             The initial data
     */
    public MarkingAnswerCardAdapter(int layoutResId, int sectionHeadResId, List<AnswerSection> data) {
        // The base constructor takes the header layout and the initial data. setNormalLayout then
        // sets the layout for ordinary items, so both row kinds are known before binding.
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull AnswerSection item) {

        TextView questionNo = holder.getView(R.id.question_no);
        questionNo.setText(String.valueOf(Integer.valueOf(item.getOrder_of_type())));
        // "none" and "noAnswer" both count as unanswered and get black text on the unanswered
        // background. "right", "wrong" and "partRight" each get white text on their own
        // background. Any other status sets neither, so a recycled cell keeps its previous look.
        if(item.getStatus().equals("none")||item.getStatus().equals("noAnswer")){
            //未做
            questionNo.setBackgroundResource(R.drawable.question_un_answer);
            questionNo.setTextColor(Color.BLACK);
        }else{
            if(item.getStatus().equals("right")){
                //做对
                questionNo.setBackgroundResource(R.drawable.question_answered);
                questionNo.setTextColor(Color.WHITE);
            }else if(item.getStatus().equals("wrong")){
                //做错
                questionNo.setBackgroundResource(R.drawable.question_answer_wrong);
                questionNo.setTextColor(Color.WHITE);
            }else if(item.getStatus().equals("partRight")){
                //部分做对
                questionNo.setBackgroundResource(R.drawable.question_answer_part_right);
                questionNo.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder holder, @NotNull AnswerSection item) {


        // Eight type strings map to labels, and "material" is one of them. An unknown type leaves
        // the header text as it was from the layout or a previous bind.
        if(item.getType().equals("single_choice")){
            holder.setText(R.id.answer_card_question_type,"单项选择题");
        }else if(item.getType().equals("choice")){
            holder.setText(R.id.answer_card_question_type,"多选选择题");
        }else if(item.getType().equals("essay")){
            holder.setText(R.id.answer_card_question_type,"简答题");
        }else if(item.getType().equals("determine")){
            holder.setText(R.id.answer_card_question_type,"判断题");
        }else if(item.getType().equals("fill")){
            holder.setText(R.id.answer_card_question_type,"填空题");
        }else if(item.getType().equals("noun")){
            holder.setText(R.id.answer_card_question_type,"名词解释题");
        }else if(item.getType().equals("material")){
            holder.setText(R.id.answer_card_question_type,"材料题");
        }else if(item.getType().equals("uncertain_choice")){
            holder.setText(R.id.answer_card_question_type,"不定项选择题");
        }
    }
}
