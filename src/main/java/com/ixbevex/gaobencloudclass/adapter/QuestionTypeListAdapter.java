/*
 * Lists question types, showing each type's name, its question count and two action buttons whose
 * taps are delivered as child clicks. The button that opens a test paper is hidden for essay, noun
 * and material types.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.QuestionTypeData;

import org.jetbrains.annotations.NotNull;

public class QuestionTypeListAdapter extends BaseQuickAdapter<QuestionTypeData, BaseViewHolder> {
    private Context context;

    public QuestionTypeListAdapter(Context context) {
        super(R.layout.question_type_item);
        this.context = context;
        // Both action views are registered, so the listener has to tell them apart by view id.
        addChildClickViewIds(R.id.to_analysis);
        addChildClickViewIds(R.id.to_test_paper);
    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, QuestionTypeData questionTypeData) {
        TextView tv = baseViewHolder.getView(R.id.to_test_paper);
        // Visibility is set in both branches, so a recycled row never keeps the hidden button of a
        // previous type.
        if (questionTypeData.getType().equals("essay") || questionTypeData.getType().equals("noun") || questionTypeData.getType().equals("material")) {
            tv.setVisibility(View.GONE);
        } else tv.setVisibility(View.VISIBLE);
        baseViewHolder.setText(R.id.type_name, questionTypeData.getName());
        // The count is shown followed by a fixed suffix.
        baseViewHolder.setText(R.id.question_number, questionTypeData.getCount() + "道");
    }
}
