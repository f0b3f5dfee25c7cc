/*
 * Shows one day's check-in post from group 1, with its author, text, photos and likers. initViews
 * reads the "title" and "date" extras and binds the views. initListeners passes that date to
 * loadMomentOfDay, so initViews must have run first. The load fills the screen from the first
 * returned post and resets the shared `moment` and `likes`. toggleLike needs a loaded `moment` and
 * edits `likes` from the server's reply. refreshLikes redraws the liker avatars and the
 * like-button tint from `likes`, and photo taps open a full-screen preview.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserLike;
import com.ixbevex.gaobencloudclass.bean.UserShowedMoment;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowHistoryOfDayActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {

    private String title;
    private String date;
    private TitleBar titleBar;
    private CircleImageView avatarView;
    private TextView nickView;
    private TextView dateView;
    private TextView persistedView;
    private TextView contentView;
    private TextView likeCountView;
    private TextView stickView;
    private TextView eliteView;
    private LinearLayout myLikeLayout;
    private ImageView likeButton;
    private LinearLayout userLikesView;
    private LinearLayout otherLikeLayout;
    private BGANinePhotoLayout photoLayout;

    /**
     * The post on screen; it is null until a load returns at least one post, and toggleLike does
     * nothing while it is null.
     */
    private UserShowedMoment moment = null;

    /**
     * Likers of the current post; each load replaces the list, toggleLike adds or removes one
     * entry, and refreshLikes renders it.
     */
    private List<UserShowedMoment.CollectDTO> likes = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_history_of_day;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras, because getExtras returns null otherwise. "date"
        // must be a day string that, with " 00:00:00" appended, fits TimeUtils' default
        // "yyyy-MM-dd HH:mm:ss" pattern.
        final Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        date = extras.getString("date");

        titleBar = findViewById(R.id.toolbar);
        avatarView = findViewById(R.id.show_user_avatar);
        nickView = findViewById(R.id.show_user_nick);
        dateView = findViewById(R.id.show_date_time);
        persistedView = findViewById(R.id.show_day_persisted);
        contentView = findViewById(R.id.content_text);
        likeCountView = findViewById(R.id.like_count);
        stickView = findViewById(R.id.is_stick);
        eliteView = findViewById(R.id.is_elite);
        myLikeLayout = findViewById(R.id.my_like_ll);
        likeButton = findViewById(R.id.like_btn);
        userLikesView = findViewById(R.id.user_likes_view);
        otherLikeLayout = findViewById(R.id.other_like);
        this.photoLayout = findViewById(R.id.show_moment_photos);
        // Routes the grid's expand and item taps to onClickExpand and onClickNinePhotoItem below.
        photoLayout.setDelegate(this);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // The back arrow goes back through onBackPressed, then calls finish as well.
                onBackPressed();
                finish();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });
    }


    /**
     * 点赞
     */
    private void toggleLike(){
        // Without a loaded post there is no thread id to send, so the tap is ignored.
        if (moment == null){
            return;
        }
        // The endpoint toggles the like on the server. The reply carries the acting user as `data`
        // and the direction in `msg`.
        OkGo.<FrameResponse<UserLike>>post("https://www.learning-app.example/app_v1/group/threadCollect")
                .tag(this)
                .params("threadid",moment.getId())
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<UserLike>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<UserLike>> response) {
                        UserLike like = response.body().data;
                        UserShowedMoment.CollectDTO liker = new UserShowedMoment.CollectDTO();
                        liker.setUserId(like.getId());
                        liker.setSmallAvatar(like.getSmallAvatar());
                        // Only this exact message counts as a new like; any other reply message is
                        // treated as an unlike.
                        if (response.body().msg.equals("用户点赞成功")){
                            likes.add(liker);
                        }else{
                            // Removal relies on CollectDTO's equals, matching a freshly built
                            // entry that holds only a user id and a small avatar.
                            likes.remove(liker);
                        }

                        refreshLikes();
                    }

                    @Override
                    public void onError(Response<FrameResponse<UserLike>> response) {
                        // Uses the exception's message, or its toString when the message is null,
                        // and toasts the part after the first colon. For example, "timeout:Server
                        // busy" shows "Server busy", while "a:b:c" shows only "b".
                        String message = response.getException().getMessage();
                        if (message == null){
                            message = String.valueOf(response.getException());
                        }
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.showShort(split[1]);
                        }else {
                            ToastUtils.showShort(message);
                        }

                    }
                });
    }

    /**
     * 刷新点赞
     */
    private void refreshLikes() {
        // Redraws the liker row and works out whether the user id stored under "user_id" is among
        // the likers.
        boolean myLiked = false;
        String localId = SPUtils.getInstance().getString("user_id");
        if (likes != null && likes.size() > 0){
            // Shows the liker count in the "等%d人赞了" text, for example "等3人赞了" for three likers.
            likeCountView.setText(String.format("等%d人赞了",likes.size()));
            userLikesView.setVisibility(View.VISIBLE);
            // Clears the old avatars first so repeated refreshes don't stack copies.
            otherLikeLayout.removeAllViews();
            for (int i = 0 ; i < likes.size() ; i++){
                ImageView likeAvatarView = new CircleImageView(this);
                // Each avatar is a 20dp circle with a 5dp gap on its right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                params.rightMargin = SizeUtils.dp2px(5);
                likeAvatarView.setLayoutParams(params);
                // Stored paths start with "public:/", which is swapped for the files host to give
                // a loadable URL.
                Glide.with(this)
                        .load(likes.get(i).getSmallAvatar().replace("public:/","https://www.learning-app.example/files"))
                        .placeholder(R.mipmap.ic_launcher)
                        .into(likeAvatarView);
                // Inserting at index 0 puts each new avatar in front, so the row shows the list in
                // reverse order.
                otherLikeLayout.addView(likeAvatarView,0);
                if (likes.get(i).getUserId().equals(localId)){
                    myLiked = true;
                }
            }
            // The tint is reset to gray first, then turned green only if the current user is a
            // liker.
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
            if (myLiked){
                likeButton.setColorFilter(getResources().getColor(R.color.green));
            }
        }else{
            // With no likers the whole row is hidden and the button goes gray.
            userLikesView.setVisibility(View.GONE);
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        loadMomentOfDay(date);
    }


    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Switches the grid to show every photo and rebuilds its items.
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        photoLayout = ninePhotoLayout;
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);
        // A single photo uses the one-photo preview; for several photos the gallery opens at the
        // tapped position.
        if (models.size() == 1) {
            photoPreviewIntentBuilder.previewPhoto(models.get(0));
        } else if (models.size() > 1) {
            // The cast requires the grid's list to be an ArrayList.
            photoPreviewIntentBuilder.previewPhotos((ArrayList<String>) models).currentPosition(position);
        }
        startActivity(photoPreviewIntentBuilder.build());
    }

    /**
     * 加载某日的分享
     */
    private void loadMomentOfDay(String date) {
        // The request window is the given day in epoch seconds, local time. Start is 00:00:00 and
        // end is 23:59:59, 86399 seconds later on a day without a clock change.
        int day = (int) (TimeUtils.string2Millis(date + " 00:00:00") / 1000);
        int lastDay = (int) (TimeUtils.string2Millis(date + " 23:59:59") / 1000);
        OkGo.<FrameResponse<List<UserShowedMoment>>>post("https://www.learning-app.example/app_v1/group/userThread")
                .tag(this)
                .params("groupid","1")
                .params("startTime",day)
                .params("endTime",lastDay)
                .execute(new JsonCallback<FrameResponse<List<UserShowedMoment>>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<List<UserShowedMoment>>> response) {
                        List<UserShowedMoment> moments = response.body().data;
                        // Reset before checking, so an empty reply disables liking; the views keep
                        // whatever an earlier load showed.
                        moment = null;
                        if (moments != null && moments.size() >= 1){
                            // Only the first post in the reply is displayed.
                            moment = moments.get(0);
                            likes.clear();
                            likes.addAll(moment.getCollect());
                            nickView.setText(moment.getTruename());
                            dateView.setText(moment.getTitle());
                            persistedView.setText(String.format("已坚持打卡%s天", moment.getThreadNum()));
                            // Empty text hides the content view. Otherwise the sticky and elite
                            // badges are hidden and the text is shown.
                            if (TextUtils.isEmpty(moment.getContent())){
                                contentView.setVisibility(View.GONE);
                            }else{
                                stickView.setVisibility(View.GONE);
                                eliteView.setVisibility(View.GONE);
                                contentView.setVisibility(View.VISIBLE);
                                contentView.setText(moment.getContent());
                            }
                            refreshLikes();
                            Glide.with(ShowHistoryOfDayActivity.this)
                                    .load(moment.getSmallAvatar().replace("public:/", "https://www.learning-app.example/files"))
                                    .placeholder(R.mipmap.ic_launcher)
                                    .into(avatarView);
                            //获取分享附件
                            ArrayList<String> imgs = new ArrayList<String>();
                            // The labeled block skips splitting when `file` is null or 5
                            // characters or fewer, so "a.jpg" counts as no attachment. In that
                            // case imgs stays empty and setData clears the grid. Otherwise each
                            // comma-separated path is mapped to a full URL.
                            loop:
                            {
                                String fileAddress = moment.getFile();
                                String[] files = new String[]{};
                                if (fileAddress == null || fileAddress.length() <= 5) {
                                    break loop;
                                } else {
                                    files = fileAddress.split(",");
                                }
                                for (int i = 0; i < files.length; i++) {
                                    imgs.add(files[i].replace("public:/","https://www.learning-app.example/files"));
                                }
                            }
                            //将图片添加到图片容器中
                            photoLayout.setData(imgs);
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<List<UserShowedMoment>>> response) {
                        // Same toast handling as in toggleLike: the text after the first colon, or
                        // the whole message if there is no colon.
                        String message = response.getException().getMessage();
                        if (message == null){
                            message = String.valueOf(response.getException());
                        }
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.showShort(split[1]);
                        }else {
                            ToastUtils.showShort(message);
                        }
                    }
                });
    }
}
