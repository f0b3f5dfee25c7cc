/*
 * Lists UserSignature entries in user_signature_list_item rows, and load-more support comes from
 * LoadMoreModule. convert writes a numbered title and colours a tip icon by id: ids 1, 2 and 3
 * each get their own tint and stay visible, while higher ids hide the icon. The conditions do not
 * overlap, so at most one branch runs for a row.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserSignature;

import org.jetbrains.annotations.NotNull;

public class UserSignatureAdapter extends BaseQuickAdapter<UserSignature, BaseViewHolder> implements LoadMoreModule, OnItemClickListener {
    private Context context;
    public UserSignatureAdapter(Context context) {
        super(R.layout.user_signature_list_item);
        this.context = context;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /**
     * setImageTintList needs API 21, hence the Lollipop limit.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void convert(@NotNull BaseViewHolder helper, UserSignature item) {
        // The title is prefixed with its id, so id 2 with title "X" reads "2. X".
        helper.setText(R.id.sign_content,item.getId()+". "+item.getTitle());
        ImageView img = helper.getView(R.id.tip);
        if(item.getId() == 1){
            img.setVisibility(View.VISIBLE);
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
        }
        if(item.getId() == 2){
            img.setVisibility(View.VISIBLE);
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow)));
        }
        if(item.getId() == 3){
            img.setVisibility(View.VISIBLE);
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wallet_remain_number)));
        }
        // For ids above 3 the icon is hidden and its tint reset to white, so a recycled row does
        // not carry a top-three colour.
        if(item.getId() > 3){
            img.setVisibility(View.INVISIBLE);
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
        }
    }
}
