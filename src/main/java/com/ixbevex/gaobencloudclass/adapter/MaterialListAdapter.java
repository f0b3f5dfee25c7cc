/*
 * Shows study materials in sections. Headers carry a title. Each item shows the file name and an
 * icon telling whether the file is already downloaded.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.MaterialListSection;

public class MaterialListAdapter extends BaseSectionQuickAdapter<MaterialListSection, BaseViewHolder> {

    public MaterialListAdapter(int layoutResId, int sectionHeadResId) {
        // The header layout goes to the base constructor, and the item layout is set right after
        // it.
        super(sectionHeadResId);
        setNormalLayout(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MaterialListSection item) {
        helper.setText(R.id.file_name,item.getMaterialEntity().getTitle());
        ImageView status = helper.getView(R.id.status);
        // Any nonzero isDownLoaded value counts as downloaded and shows the book icon. Only 0
        // shows the cloud download icon.
        if(item.getMaterialEntity().getIsDownLoaded()!=0){
            status.setImageResource(R.drawable.ic_baseline_menu_book_24);
        }else{
            status.setImageResource(R.drawable.ic_baseline_cloud_download_24);
        }
    }

    @Override
    public void convertHeader(@NonNull BaseViewHolder helper, @NonNull MaterialListSection item) {
        helper.setText(R.id.header_title,item.getHeaderTitle());
    }
}
