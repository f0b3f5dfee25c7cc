/*
 * Binds ranking entries of type ShowRanking.GroupsMembersDTO to rows of item_show_ranking, and
 * load-more support comes from LoadMoreModule. For each row, convert masks the member's name,
 * shows a thread count, loads the avatar through Glide and sets the rank label and badge from the
 * rank value. Rows are recycled, so convert resets the badge to hidden before the rank switch
 * decides whether to show it again.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ShowRanking;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

public class ShowRankingAdapter extends BaseQuickAdapter<ShowRanking.GroupsMembersDTO, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public ShowRankingAdapter(Context context) {
        super(R.layout.item_show_ranking);
        this.context = context;
    }

    /**
     * context.getColor(int) exists only from API 23, which is why convert is limited to
     * Marshmallow and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void convert(@NotNull BaseViewHolder helper, ShowRanking.GroupsMembersDTO item) {
        String username = item.getTruename();
        // The first character is replaced by "*" and "同学" is appended, so "张三" becomes "*三同学". An
        // empty name skips the substring and yields "*同学".
        if (username.length() > 0) {
            username = username.substring(1);
        }
        username = "*" + username + "同学";
        helper.setText(R.id.show_user_nick, username);
        helper.setText(R.id.show_date_time, item.getThreadNum());

        CircleImageView img = helper.getView(R.id.show_user_avatar);
        ImageView badge = helper.getView(R.id.badge);
        // The badge is hidden up front because recycled rows may still show a badge from an
        // earlier rank.
        badge.setVisibility(View.INVISIBLE);
        // The "public:/" scheme in the avatar path is rewritten to the CDN base before loading,
        // and the launcher icon shows until the image arrives.
        Glide.with(getContext())
                .load(item.getSmallAvatar().replace("public:/", "https://cdn.example/files"))
                .placeholder(R.mipmap.ic_launcher)
                .into(img);
        // Ranks 1 to 3 show a tinted badge with the plain number. Rank 100 hides the badge and
        // prints "100". Any other rank hides the badge and pads to two digits, so 7 prints "07"
        // and 12 prints "12".
        switch (item.getRank()) {
            case 1:
                badge.setVisibility(View.VISIBLE);
                badge.setColorFilter(context.getColor(R.color.wallet_remain_number));
                helper.setText(R.id.order, String.format("%d", item.getRank()));
                break;
            case 2:
                badge.setVisibility(View.VISIBLE);
                badge.setColorFilter(context.getColor(R.color.colorPrompt));
                helper.setText(R.id.order, String.format("%d", item.getRank()));
                break;
            case 3:
                badge.setVisibility(View.VISIBLE);
                badge.setColorFilter(context.getColor(R.color.mad_yellow));
                helper.setText(R.id.order, String.format("%d", item.getRank()));
                break;
            case 100:
                badge.setVisibility(View.INVISIBLE);
                helper.setText(R.id.order, String.format("%d", item.getRank()));
                break;
            default:
                badge.setVisibility(View.INVISIBLE);
                badge.setColorFilter(context.getColor(R.color.saffron));
                helper.setText(R.id.order, String.format("%02d", item.getRank()));
        }
    }
}
