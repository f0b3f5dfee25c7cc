/*
 * Binds payment-order rows with product name, pay time, amount and a status badge. The badge's
 * text and background depend on the order's status string. Taps on the badge are registered as
 * child clicks so they can be handled apart from taps on the whole row.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.PaymentInformation;

import org.jetbrains.annotations.NotNull;

public class PayOrderListAdapter extends BaseQuickAdapter<PaymentInformation.OlistDTO, BaseViewHolder> implements LoadMoreModule, OnItemClickListener {
    private Context context;

    public PayOrderListAdapter(Context context) {
        super(R.layout.pay_order_item);
        this.context = context;
        // Registers the badge so that taps on it go to the adapter's child-click listener.
        addChildClickViewIds(R.id.pay_status);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, PaymentInformation.OlistDTO orderListItem) {
        baseViewHolder.setText(R.id.name, orderListItem.getProductName());
        baseViewHolder.setText(R.id.pay_date, orderListItem.getPayTime());
        // String.valueOf turns the amount into text, whatever numeric type getAmount returns.
        baseViewHolder.setText(R.id.amount, String.valueOf(orderListItem.getAmount()));
        TextView tv = (TextView) baseViewHolder.getView(R.id.pay_status);
        // "SUCCESS" shows the paid label and "WAIT_BUYER_PAY" shows the pending label on the
        // commit background. Any other status is shown as its raw text on the paid background.
        // Every branch sets both background and text, so a recycled row never keeps another
        // order's badge.
        if (orderListItem.getStatus().equals("SUCCESS")) {
            tv.setBackgroundResource(R.drawable.payed_button_bg);
            baseViewHolder.setText(R.id.pay_status, "已支付");
        } else if (orderListItem.getStatus().equals("WAIT_BUYER_PAY")) {
            tv.setBackgroundResource(R.drawable.commit_button_bg);
            baseViewHolder.setText(R.id.pay_status, "待支付");
        } else {
            tv.setBackgroundResource(R.drawable.payed_button_bg);
            baseViewHolder.setText(R.id.pay_status, orderListItem.getStatus());
        }
    }
}
