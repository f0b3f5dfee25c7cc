package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.exercise.entity.UserBookEntity;
import c.d.a.d.d1;
import c.d.a.d.h1;
import c.f.a.t.h_2;
import c.g.a.c.a.t.g_2;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import i.a.a.a.k_2;

import o.c.a.d_2;

public class BookShelfAdapter extends BaseQuickAdapter<UserBookEntity, BaseViewHolder> implements g_2 {
    public BookShelfAdapter(Context ctx) {
        super(R.layout.book_material_item);
        this.context = ctx;
    }

    private Context context;

    @Override
    public void convert(@d_2 BaseViewHolder baseViewHolder, @d_2 UserBookEntity userBookEntity) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolder.getView(R.id.book_cover).getLayoutParams();
        layoutParams.width = (int) (d1.g() * 0.48);
        layoutParams.height = (int) (d1.g() * 0.48 * 0.5625);
        baseViewHolder.getView(R.id.book_cover).setLayoutParams(layoutParams);
        TextView downloadStatus = (TextView) baseViewHolder.getView(R.id.is_downloaded);

        if (userBookEntity.getDownloadStatus() == 0) {
            downloadStatus.setText("未下载");
            downloadStatus.setBackgroundResource(R.drawable.book_undownload_status_bg);
            baseViewHolder.setText(R.id.is_downloaded, "未下载");
        } else {
            downloadStatus.setBackgroundResource(R.drawable.book_downloaded_status_bg);
            downloadStatus.setText("已下载");
        }

        baseViewHolder.setText(R.id.book_name, userBookEntity.getName());


        if (userBookEntity.getCover() != null) {
            Glide.with(context).load(userBookEntity.getCover().replace("public:/", "https://www.learning.example/files"))
                    .a(h_2.S0(new k_2(h1.b(6.0F),
                            0, k_2.b_2.TOP))).into((ImageView) baseViewHolder.getView(R.id.book_cover));
        }

    }

    @Override
    public void f(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        System.out.println("BookShelfAdapter.onItemClick");
    }
}
