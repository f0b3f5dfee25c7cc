package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.widget.list.adapter.base.listener.ItemEventListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.SettingMenu;

import app.base.annotation.NonNullAnnotation;

/**
 * Settings menu rows, each with a name and an icon.
 */
public class SettingMenuAdapter extends BaseQuickAdapter<SettingMenu, BaseViewHolder> implements ItemEventListener {
    private Context context;

    public SettingMenuAdapter(Context context) {
        super(R.layout.setting_menu_item);
        this.context = context;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        System.out.println("BookShelfAdapter.onItemClick");
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder baseViewHolder, @NonNullAnnotation SettingMenu settingMenu) {
        baseViewHolder.setText(R.id.name, settingMenu.getName());
        ImageView iv = (ImageView) baseViewHolder.getView(R.id.icon);
        // getIcon is used directly as a drawable resource id.
        iv.setImageResource(settingMenu.getIcon());
    }
}
