/*
 * Binds circle posts into cards. The constructor registers the content view for child clicks.
 * convert fills in the nickname, the time, the HTML-rendered content, at most one badge picked by
 * post type, and an avatar loaded through Glide. The item-click and child-click methods here have
 * empty bodies.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CircleMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

public class CircleMessageAdapter extends BaseQuickAdapter<CircleMessage, BaseViewHolder> implements OnItemClickListener, OnItemChildClickListener {

    private Context context;

    public CircleMessageAdapter(Context context) {
        // Every row uses this one item layout. Child-click ids added here are wired to each view
        // holder the base adapter creates.
        super(R.layout.circle_message_item);
        //内容区域注册子控件点击
        addChildClickViewIds(R.id.moment_content);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CircleMessage item) {
        helper.setText(R.id.show_user_nick, item.getTruename());
        helper.setText(R.id.show_date_time, item.getAddtime());
        // Html.fromHtml renders the content's markup as styled text, so tags show as formatting
        // rather than as raw characters.
        helper.setText(R.id.moment_content, Html.fromHtml(item.getContent()));
        LinearLayout ll_elite = helper.getView(R.id.ll_elite);
        LinearLayout ll_stick = helper.getView(R.id.ll_stick);
        LinearLayout ll_like = helper.getView(R.id.ll_like);
        // Rows are recycled, so all three badges are hidden first; otherwise a row could keep a
        // badge from an earlier post. After that at most one is shown: "精华" shows the elite badge,
        // "置顶" the stick badge and "点赞" the like badge. Any other type shows none.
        ll_elite.setVisibility(View.GONE);
        ll_stick.setVisibility(View.GONE);
        ll_like.setVisibility(View.GONE);
        String type = item.getType();
        if (type.equals("精华")) {
            ll_elite.setVisibility(View.VISIBLE);
        } else if (type.equals("置顶")) {
            ll_stick.setVisibility(View.VISIBLE);
        } else if (type.equals("点赞")) {
            ll_like.setVisibility(View.VISIBLE);
        }
        CircleImageView circleImageView = helper.getView(R.id.show_user_avatar);
        RequestBuilder<Drawable> builder = Glide.with(context).load(item.getSmallAvatar().replace("public:/", "https://www.school-files.example/files")).placeholder(R.mipmap.ic_launcher);
        builder.into(circleImageView);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }
}
