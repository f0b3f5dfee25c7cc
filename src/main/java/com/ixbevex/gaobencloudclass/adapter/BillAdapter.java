/*
 * Shows invoice data as a two-level list. Items of type 1 are group headers bound to type_name,
 * and items of type 2 are receipt rows bound to receipt_name; both show getTitle.
 */
package com.ixbevex.gaobencloudclass.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.BillInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Describe 发票adapter
 */
public class BillAdapter extends BaseMultiItemQuickAdapter<BillInfo, BaseViewHolder> {


    public BillAdapter() {
        addItemType(1, R.layout.receipt_type_item);
        addItemType(2, R.layout.receipt_list_item);
        // Registering these ids lets the host's child-click listener receive taps on the preview
        // and download buttons of a receipt row.
        addChildClickViewIds(R.id.receipt_preview);
        addChildClickViewIds(R.id.receipt_download);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BillInfo item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.type_name, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.receipt_name, item.getTitle());
                break;
        }
    }
}
