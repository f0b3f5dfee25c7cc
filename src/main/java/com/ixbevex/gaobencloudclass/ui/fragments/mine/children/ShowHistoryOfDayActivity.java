package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.d.a.d.c1;
import c.d.a.d.h1;
import c.d.a.d.n1;
import app.http.a_2;
import c.m.a.c_2;
import c.q.a.b_2;
import c.q.a.m.f_2;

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

/**
 * Screen for one day's shared moment in the group. It loads the first moment in that date's range,
 * with its photos and likers, and lets the user toggle their own like.
 */
public class ShowHistoryOfDayActivity extends BaseActivity implements BGANinePhotoLayout.a_2 {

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

    private UserShowedMoment moment = null;

    /**
     * Likers of the shown moment. Each load replaces the list, toggleLike edits it in place, and
     * refreshLikes redraws from it.
     */
    private List<UserShowedMoment.CollectDTO> likes = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_history_of_day;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The intent must carry extras holding "title" and "date". getExtras returns null when
        // there are none, and then this line throws.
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
        photoLayout.setDelegate(this);

        titleBar.B(title);
        titleBar.q(new c_2() {
            @Override
            public void a(View v) {

            }

            @Override
            public void b(View v) {

            }

            @Override
            public void c(View v) {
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
        // Sends the shown moment's id, so moment has to be set by a successful load first.
        b_2.<FrameResponse<UserLike>>w("https://www.learning-app.example/app_v1/group/threadCollect")
                .q0(this)
                .h0("threadid",moment.getId())
                .x(c.q.a.e.b_2.NO_CACHE)
                .F(new a_2<FrameResponse<UserLike>>() {
                    @Override
                    public void onSuccess(f_2<FrameResponse<UserLike>> response) {
                        UserLike like = response.a().data;
                        UserShowedMoment.CollectDTO liker = new UserShowedMoment.CollectDTO();
                        liker.setUserId(like.getId());
                        liker.setSmallAvatar(like.getSmallAvatar());
                        // The server message alone decides the direction. Exactly "用户点赞成功" adds
                        // the returned user as a liker; any other message removes them.
                        if (response.a().msg.equals("用户点赞成功")){
                            likes.add(liker);
                        }else{
                            likes.remove(liker);
                        }

                        refreshLikes();
                    }

                    @Override
                    public void onError(f_2<FrameResponse<UserLike>> response) {
                        String message = response.d().getMessage();
                        // Only the part after the first colon is shown: "500:网络错误" shows "网络错误",
                        // and "a:b:c" shows just "b". A message without a colon is shown whole.
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.V(split[1]);
                        }else {
                            ToastUtils.V(message);
                        }

                    }
                });
    }

    /**
     * 刷新点赞
     */
    private void refreshLikes() {
        boolean myLiked = false;
        String localId = c1.i().q("user_id");
        if (likes != null && likes.size() > 0){
            // The count is the full list size, e.g. three likers give "等3人赞了".
            likeCountView.setText(String.format("等%d人赞了",likes.size()));
            userLikesView.setVisibility(View.VISIBLE);
            // Cleared first so each refresh rebuilds the avatar row instead of appending to it.
            otherLikeLayout.removeAllViews();
            for (int i = 0 ; i < likes.size() ; i++){
                ImageView likeAvatarView = new CircleImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h1.b(20), h1.b(20));
                params.rightMargin = h1.b(5);
                likeAvatarView.setLayoutParams(params);
                // The "public:/" prefix of the avatar path is swapped for the files base URL
                // before loading.
                Glide.with(this)
                        .r(likes.get(i).getSmallAvatar().replace("public:/","https://www.learning-app.example/files"))
                        .w0(R.mipmap.ic_launcher)
                        .i1(likeAvatarView);
                // Inserting at index 0 reverses the list order, so the last liker in the list
                // appears leftmost.
                otherLikeLayout.addView(likeAvatarView,0);
                // Each liker is compared with the stored "user_id"; a match tints the like button
                // green.
                if (likes.get(i).getUserId().equals(localId)){
                    myLiked = true;
                }
            }
            if (myLiked){
                likeButton.setColorFilter(getResources().getColor(R.color.green));
            }
        }else{
            // With no likers the whole like row is hidden and the button goes back to grey.
            userLikesView.setVisibility(View.GONE);
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loads with the date read from the extras in initViews.
        loadMomentOfDay(date);
    }


    @Override
    public void t(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.i();
    }

    @Override
    public void H(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        photoLayout = ninePhotoLayout;
        BGAPhotoPreviewActivity.g_2 photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.g_2(this);
        // A single URL uses the single-photo path, and several pass the whole list plus the tapped
        // position. An empty list sets neither before the preview starts.
        if (models.size() == 1) {
            photoPreviewIntentBuilder.c(models.get(0));
        } else if (models.size() > 1) {
            photoPreviewIntentBuilder.d((ArrayList<String>) models).b(position);
        }
        startActivity(photoPreviewIntentBuilder.a());
    }

    /**
     * 加载某日的分享
     */
    private void loadMomentOfDay(String date) {
        // Both bounds come from the same date string, one at 00:00:00 and one at 23:59:59. Each
        // value is divided by 1000 and truncated to int.
        int day = (int) (n1.W0(date + " 00:00:00") / 1000);
        int lastDay = (int) (n1.W0(date + " 23:59:59") / 1000);
        b_2.<FrameResponse<List<UserShowedMoment>>>w("https://www.learning-app.example/app_v1/group/userThread")
                .q0(this)
                .h0("groupid","1")
                .f0("startTime",day)
                .f0("endTime",lastDay)
                .F(new a_2<FrameResponse<List<UserShowedMoment>>>() {
                    @Override
                    public void onSuccess(f_2<FrameResponse<List<UserShowedMoment>>> response) {
                        List<UserShowedMoment> moments = response.a().data;
                        // Reset before the check, so a null or empty result leaves moment null and
                        // the views keep what they showed.
                        moment = null;
                        if (moments != null && moments.size() >= 1){
                            // Only the first moment in the range is displayed.
                            moment = moments.get(0);
                            // Cleared before copying so a reload does not duplicate likers.
                            likes.clear();
                            likes.addAll(moment.getCollect());
                            nickView.setText(moment.getTruename());
                            dateView.setText(moment.getTitle());
                            persistedView.setText(String.format("已坚持打卡%s天", moment.getThreadNum()));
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
                                    .r(moment.getSmallAvatar().replace("public:/", "https://www.learning-app.example/files"))
                                    .w0(R.mipmap.ic_launcher)
                                    .i1(avatarView);
                            //获取分享附件
                            ArrayList<String> imgs = new ArrayList<String>();
                            // Breaking out of the labelled block skips the split. A null file
                            // string, or one of five characters or fewer, leaves imgs empty, and
                            // that empty list is still passed to setData.
                            loop:
                            {
                                String fileAddress = moment.getFile();
                                String[] files = new String[]{};
                                if (fileAddress == null || fileAddress.length() <= 5) {
                                    break loop;
                                } else {
                                    // The file field is comma-separated:
                                    // "public:/a.jpg,public:/b.jpg" gives two entries, each with
                                    // its prefix rewritten to the files base URL.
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
                    public void onError(f_2<FrameResponse<List<UserShowedMoment>>> response) {
                        String message = response.d().getMessage();
                        String[] split = message.split(":");
                        if (split.length > 1){
                            ToastUtils.V(split[1]);
                        }else {
                            ToastUtils.V(message);
                        }
                    }
                });
    }
}
