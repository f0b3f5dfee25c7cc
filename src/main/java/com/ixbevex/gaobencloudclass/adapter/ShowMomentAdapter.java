/*
 * Binds check-in posts. Each row shows the author, a title, a streak count, body text with
 * optional pinned and featured badges, a row of liker avatars with a like button, and a photo
 * grid. Image paths starting with "public:/" are turned into web addresses before Glide loads
 * them. The like button is tinted green when the stored "user_id" appears among the likers. The
 * adapter registers itself as the grid's delegate, so a tap on a photo comes back to
 * onClickNinePhotoItem, which opens a full-screen preview.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ShowedMoment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShowMomentAdapter extends BaseQuickAdapter<ShowedMoment, BaseViewHolder> implements
        LoadMoreModule,
        BGANinePhotoLayout.Delegate {
    private Context context;

    public ShowMomentAdapter(Context context) {
        super(R.layout.item_show_moment);
        this.context = context;
        // Like-button taps are delivered as child clicks so the host can toggle the like.
        addChildClickViewIds(R.id.like_btn);
    }


    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewViewBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
        // One photo is previewed alone. With several, the whole list is passed and the preview
        // opens at the tapped index. An empty list builds the intent with no photo set.
        if (models.size() == 1) {
            photoPreviewViewBuilder.previewPhoto(models.get(0));
        } else if (models.size() > 1) {
            photoPreviewViewBuilder.previewPhotos((ArrayList<String>) models)
                    .currentPosition(position);   // 当前预览图片的索引
        }
        ActivityUtils.startActivity(photoPreviewViewBuilder.build());
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /**
     * context.getColor(int) exists only from API 23, which is why convert requires
     * Build.VERSION_CODES.M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ShowedMoment showedMoment) {
        baseViewHolder.setText(R.id.show_user_nick, showedMoment.getTruename());
        baseViewHolder.setText(R.id.show_date_time, showedMoment.getTitle());
        // The thread number is put into the streak text with %s, so its text form is used as is.
        baseViewHolder.setText(R.id.show_day_persisted, String.format("已坚持打卡%s天", showedMoment.getThreadNum()));
        // With empty or null content, the text and both badges are hidden, even when the post is
        // pinned or featured.
        if (TextUtils.isEmpty(showedMoment.getContent())) {
            baseViewHolder.getView(R.id.content_text).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.is_stick).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.is_elite).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.content_text).setVisibility(View.VISIBLE);

            String contentText = showedMoment.getContent();
            // "0" means the badge is off and any other value shows it. Each shown badge adds a run
            // of leading spaces so the text starts clear of the badge drawn over it. With both
            // badges on, there are two runs.
            if (showedMoment.getIsStick().equals("0")) {
                baseViewHolder.getView(R.id.is_stick).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.is_stick).setVisibility(View.VISIBLE);
                contentText = "           " + contentText;
            }
            if (showedMoment.getIsElite().equals("0")) {
                baseViewHolder.getView(R.id.is_elite).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.is_elite).setVisibility(View.VISIBLE);
                contentText = "           " + contentText;
            }

            baseViewHolder.setText(R.id.content_text, contentText);
        }
        LinearLayout layout = (LinearLayout) baseViewHolder.getView(R.id.user_likes_view);
        ImageView iv = baseViewHolder.getView(R.id.like_btn);
        LinearLayout otherLikes = (LinearLayout) baseViewHolder.getView(R.id.other_like);
        // Likes are shown only when the collect list is non-null and non-empty. Otherwise the like
        // row is hidden and the button is gray.
        if (showedMoment.getCollect() != null && showedMoment.getCollect().size() > 0) {
            List<ShowedMoment.CollectDTO> likes = showedMoment.getCollect();
            baseViewHolder.setText(R.id.like_count, String.format("等%d人赞了", likes.size()));
            layout.setVisibility(View.VISIBLE);

            // Old avatars are removed first because rows are recycled, and without this they would
            // pile up on each bind.
            otherLikes.removeAllViews();
            boolean liked = false;
            for (int i = 0; i < likes.size(); i++) {
                // Each liker gets a new 20 dp round avatar with a 5 dp right margin. Adding at
                // index 0 puts the last liker first.
                ImageView refreshLikes = new CircleImageView(context);
                LinearLayout.LayoutParams refreshLikesParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(20.0F), SizeUtils.dp2px(20.0F));
                refreshLikesParams.rightMargin = SizeUtils.dp2px(5.0F);
                refreshLikes.setLayoutParams(refreshLikesParams);
                Glide.with(getContext()).load(likes.get(i).getSmallAvatar().replace("public:/", "https://www.school.example/files")).placeholder(R.mipmap.ic_launcher).into(refreshLikes);
                otherLikes.addView(refreshLikes, 0);
                // Any liker whose id equals the stored "user_id" marks the post as liked by the
                // current user.
                if (likes.get(i).getUserId().equals(SPUtils.getInstance().getString("user_id"))) {
                    liked = true;
                }
            }
            if (liked) {
                iv.setColorFilter(context.getColor(R.color.green));
            } else {
                iv.setColorFilter(context.getColor(R.color.color_text_gray));
            }
        } else {
            layout.setVisibility(View.GONE);
            iv.setColorFilter(context.getColor(R.color.color_text_gray));
        }
        CircleImageView userIcon = (CircleImageView) baseViewHolder.getView(R.id.show_user_avatar);
        // The author avatar shows the launcher icon until the load finishes.
        Glide.with(getContext()).load(showedMoment.getSmallAvatar().replace("public:/", "https://www.school.example/files")).placeholder(R.mipmap.ic_launcher).into(userIcon);

        ArrayList<String> urlList = new ArrayList<String>();
        // A null file string, or one of 5 characters or fewer, yields no photos. Otherwise it is
        // split on commas, and each part has its "public:/" prefix replaced.
        String[] urlAddress = showedMoment.getFile() == null || showedMoment.getFile().length() <= 5 ? new String[0] : showedMoment.getFile().split(",");
        for (int i = 0; i < urlAddress.length; i++) {
            String url = urlAddress[i].replace("public:/", "https://www.school.example/files");
            urlList.add(url);
        }
        BGANinePhotoLayout bgaNinePhotoLayout = baseViewHolder.getView(R.id.show_moment_photos);
        // Setting the delegate on every bind sends grid taps back to this adapter, and setData
        // replaces any photos left from a recycled row.
        bgaNinePhotoLayout.setDelegate(this);
        bgaNinePhotoLayout.setData(urlList);
    }
}
