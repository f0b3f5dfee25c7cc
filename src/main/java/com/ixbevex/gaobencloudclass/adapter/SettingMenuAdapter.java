/*
 * Binds settings menu rows, each showing a name and an icon.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.SettingMenu;

import org.jetbrains.annotations.NotNull;

public class SettingMenuAdapter extends BaseQuickAdapter<SettingMenu, BaseViewHolder> implements OnItemClickListener {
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
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull SettingMenu settingMenu) {
        baseViewHolder.setText(R.id.name, settingMenu.getName());
        ImageView iv = (ImageView) baseViewHolder.getView(R.id.icon);
        // getIcon is used as a drawable resource id, not as a path or URL.
        iv.setImageResource(settingMenu.getIcon());
    }
}
