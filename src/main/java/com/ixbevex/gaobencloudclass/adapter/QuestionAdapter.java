/*
 * Multi-layout list of question items. The layout for each row is chosen by the item's type code,
 * and the codes are registered in the constructor.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.QuestionItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuestionAdapter extends BaseMultiItemQuickAdapter<QuestionItem, BaseViewHolder> implements LoadMoreModule, OnItemClickListener, OnItemChildClickListener {
    private Context context;


    public QuestionAdapter(Context context, List<QuestionItem> data) {
        // The given list becomes the adapter's data.
        super(data);
        // Code 0 maps to the single-choice layout and code 1 to the multiple-choice layout. Codes
        // 2 through 6 all share the fill-blank layout. BaseMultiItemQuickAdapter picks the layout
        // from each item's type value.
        addItemType(0, R.layout.question_single_choice_item);
        addItemType(1, R.layout.question_multple_choice_item);
        addItemType(2, R.layout.question_single_fill_blank_item);
        addItemType(3, R.layout.question_single_fill_blank_item);
        addItemType(4, R.layout.question_single_fill_blank_item);
        addItemType(5, R.layout.question_single_fill_blank_item);
        addItemType(6, R.layout.question_single_fill_blank_item);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, QuestionItem bookInfo) {

    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }
}
