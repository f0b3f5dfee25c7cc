/*
 * Shows hotel name and phone rows. ExamRoomAdapter installs one in each card's nested list, fills
 * it through setList and handles its item clicks itself.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.HotelPhone;

import org.jetbrains.annotations.NotNull;

public class HotelAddressAdapter extends BaseQuickAdapter<HotelPhone, BaseViewHolder> implements OnItemClickListener {

    private Context context;

    public HotelAddressAdapter() {
        super(R.layout.hotel_phone_item);
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, HotelPhone item) {
        // Both values are the pieces ExamRoomAdapter split out, so the name may keep trailing
        // spaces and the phone may be empty.
        holder.setText(R.id.hotel_name,item.getName());
        holder.setText(R.id.hotel_phone,item.getPhone());
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

}
