/*
 * Lists charge receipts, labelling each one by its place in the list. Preview and download buttons
 * are registered for child clicks.
 */
package com.ixbevex.gaobencloudclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ContractReceipt;

import org.jetbrains.annotations.NotNull;

public class ReceiptAdapter extends BaseQuickAdapter<ContractReceipt.BillsDTO, BaseViewHolder> {

    public ReceiptAdapter() {
        super(R.layout.receipt_list_item);
        addChildClickViewIds(R.id.receipt_preview);
        addChildClickViewIds(R.id.receipt_download);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ContractReceipt.BillsDTO billsDTO) {
        // The label number is the item's position plus one, so the first item, at index 0, ends in
        // 1.
        int index = getItemPosition(billsDTO);
        baseViewHolder.setText(R.id.receipt_name, "收费单据" + (index + 1));
    }
}
