/*
 * Renders exam-room cards. convert copies the course, date, room, seat and address fields into
 * text views. It then splits the hotel string into name and phone pairs and shows them in a nested
 * list run by HotelAddressAdapter. This adapter registers itself as that nested list's click
 * listener, so tapping a hotel row opens the dialer with that hotel's number.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ExamRoom;
import com.ixbevex.gaobencloudclass.bean.HotelPhone;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExamRoomAdapter extends BaseQuickAdapter<ExamRoom, BaseViewHolder> implements OnItemClickListener, OnItemChildClickListener {

    private Context context;

    public ExamRoomAdapter(Context context) {
        super(R.layout.exam_room_item);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExamRoom item) {
        helper.setText(R.id.exam_subject_name, item.getCoursename());
        helper.setText(R.id.exam_time, item.getExamdate());
        // String.valueOf turns the value into text. BaseViewHolder also has an int overload of
        // setText that treats its argument as a string resource id.
        helper.setText(R.id.exam_no, String.valueOf(item.getRoom()));
        helper.setText(R.id.position_no, String.valueOf(item.getSeatno()));
        helper.setText(R.id.school_name, item.getKcschool());
        helper.setText(R.id.school_address, item.getPointname());
        helper.setText(R.id.build_no, item.getAddress());
        helper.setText(R.id.navigation, item.getAddressurl());
        // Hotels are separated by the full-width semicolon "；". An empty string still yields one
        // entry, which becomes a row with an empty name and an empty phone.
        String[] split = item.getAddresshotel().split("；");
        List<HotelPhone> hotelPhones = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            //分开电话和名字
            String name = "";
            String phone = "";
            // Each character is tested with Character.isDigit: digits go to the phone and
            // everything else to the name, in order. "Inn A 5551234" gives the name "Inn A " and
            // the phone "5551234". A digit inside a name moves into the phone, so "Inn 2 555"
            // gives the phone "2555".
            for (int ii = 0; ii < s.length(); ++ii) {
                if (Character.isDigit(s.charAt(ii))) {
                    phone += String.valueOf(s.charAt(ii));
                } else {
                    name += s.charAt(ii);
                }
            }
            HotelPhone hotelPhone = new HotelPhone();
            hotelPhone.setName(name);
            hotelPhone.setPhone(phone);
            hotelPhones.add(hotelPhone);
        }
        /**
         * 酒店电话列表加载
         */
        RecyclerView recyclerView = helper.getView(R.id.hotel_recyclerView);
        // Set to false because the nested list's length changes from card to card.
        recyclerView.setHasFixedSize(false);
        // The layout manager is set once per view and is kept when the card is recycled.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        // The nested adapter is created only when the view has no adapter yet; its hotel data is
        // set on every bind, so a recycled card shows this room's hotels.
        if (recyclerView.getAdapter() == null) {
            BaseQuickAdapter<HotelPhone, BaseViewHolder> adapter = new HotelAddressAdapter();
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        ((HotelAddressAdapter) recyclerView.getAdapter()).setList(hotelPhones);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // This runs for taps in the nested hotel list, so position indexes that adapter's
        // HotelPhone items. ACTION_DIAL only puts the number into the dialer; the user still
        // places the call.
        HotelPhone item = (HotelPhone) adapter.getItem(position);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+item.getPhone()));
        ActivityUtils.startActivity(intent);
    }
}
