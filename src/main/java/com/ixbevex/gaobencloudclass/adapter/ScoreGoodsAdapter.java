/*
 * Binds reward-goods cards with an image sized from the screen width, a title, a point price and
 * how many people exchanged the item. The image is loaded with Glide after its "public:/" path
 * prefix is turned into a web address.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ScoreGoods;

import org.jetbrains.annotations.NotNull;

public class ScoreGoodsAdapter extends BaseQuickAdapter<ScoreGoods, BaseViewHolder> implements OnItemClickListener {
    private Context context;

    public ScoreGoodsAdapter(Context context) {
        super(R.layout.score_goods_item_layout);
        this.context = context;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        System.out.println("BookShelfAdapter.onItemClick");
    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ScoreGoods goods) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseViewHolder.getView(R.id.goods_image).getLayoutParams();
        // The image is 42% of the screen wide and 0.643 of that tall. On a 1080 px screen that is
        // 453 by 291 px, since the casts to int drop the fractions.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.42);
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.42 * 0.643);
        baseViewHolder.getView(R.id.goods_image).setLayoutParams(params);
        baseViewHolder.setText(R.id.goods_name, goods.getTitle());
        // The price and exchange count get fixed text suffixes appended.
        baseViewHolder.setText(R.id.goods_score, goods.getPrice() + "积分");
        baseViewHolder.setText(R.id.exchange_number, goods.getPurchaserNum() + "人已兑换");
        // With no image path the view is cleared, so a recycled row does not keep the previous
        // item's picture.
        if (goods.getImg() != null) {
            // Only the "public:/" prefix is replaced, which turns a stored path into a full
            // address under the files host.
            Glide.with(context).load(goods.getImg().replace("public:/", "https://www.school.example/files")).into((ImageView) baseViewHolder.getView(R.id.goods_image));
        } else {
            Glide.with(context).clear((ImageView) baseViewHolder.getView(R.id.goods_image));
        }
    }
}
