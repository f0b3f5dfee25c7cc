/*
 * Binds each string in the list to the date_text view of an item_show_recycle_tip row, one row per
 * string, with no other formatting.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import org.jetbrains.annotations.NotNull;

public class ShowRecycleTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public ShowRecycleTipAdapter(Context context) {
        super(R.layout.item_show_recycle_tip);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.date_text, item);
    }
}
