/*
 * Shows the user's books as cards with a cover, a name and a download badge, loading covers with
 * Glide into images with rounded top corners. Cover size is recomputed from the screen width on
 * each bind. Cover paths stored with a "public:/" prefix are turned into full web addresses before
 * loading.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.exercise.entity.UserBookEntity;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.jetbrains.annotations.NotNull;

public class BookShelfAdapter extends BaseQuickAdapter<UserBookEntity, BaseViewHolder> implements OnItemClickListener {
    public BookShelfAdapter(Context ctx) {
        super(R.layout.book_material_item);
        this.context = ctx;
    }

    private Context context;

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull UserBookEntity userBookEntity) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolder.getView(R.id.book_cover).getLayoutParams();
        // Width is 48% of the screen and height is that width times 0.5625, a 16:9 box. On a 1080
        // px screen this gives 518 by 291 px after truncation.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.48);
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.48 * 0.5625);
        baseViewHolder.getView(R.id.book_cover).setLayoutParams(layoutParams);
        TextView downloadStatus = (TextView) baseViewHolder.getView(R.id.is_downloaded);

        // 0 means not downloaded ("未下载"); any other value shows the downloaded badge ("已下载").
        if (userBookEntity.getIsDownLoaded() == 0) {
            downloadStatus.setText("未下载");
            downloadStatus.setBackgroundResource(R.drawable.book_undownload_status_bg);
            baseViewHolder.setText(R.id.is_downloaded, "未下载");
        } else {
            downloadStatus.setBackgroundResource(R.drawable.book_downloaded_status_bg);
            downloadStatus.setText("已下载");
        }

        baseViewHolder.setText(R.id.book_name, userBookEntity.getName());


        // A null cover starts no image load.
        if (userBookEntity.getCover() != null) {
            // Only the top two corners are rounded, with a 6 dp radius and no margin.
            Glide.with(context).load(userBookEntity.getCover().replace("public:/", "https://www.learning.example/files"))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(SizeUtils.dp2px(6.0F),
                            0, RoundedCornersTransformation.CornerType.TOP))).into((ImageView) baseViewHolder.getView(R.id.book_cover));
        }

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        System.out.println("BookShelfAdapter.onItemClick");
    }
}
