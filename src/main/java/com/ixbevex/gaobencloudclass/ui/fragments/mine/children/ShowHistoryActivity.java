/*
 * Shows a post for a chosen calendar day and lets the current user like or unlike it. initViews
 * wires the views, fetches today's posts and refetches whenever a calendar day is selected.
 * fetchMomentsByDate then shows either the empty-state panel or the content panel, filled from the
 * first returned post. That post is kept in moment and its likers in likeUsers, which
 * showLikeAvatars renders and toggleLike updates from the server's reply, so toggleLike depends on
 * an earlier fetch having set moment. Photo taps open a preview screen through the nine-photo
 * delegate callbacks.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.http.JsonCallback;
import com.haibin.calendarview.Calendar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserLike;
import com.ixbevex.gaobencloudclass.bean.UserShowedMoment;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.haibin.calendarview.CalendarView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowHistoryActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {
    private String title;
    private CalendarView calendarView;
    private LinearLayout myLikeLayout, userLikesLayout, otherLikeLayout, showContentLayout;
    private TitleBar titleBar;

    private TextView noShowText, nickText, dateText, persistedDaysText, contentText, likeCountText, stickText, eliteText;
    private CircleImageView userAvatar;
    private RelativeLayout noDataLayout;
    private BGANinePhotoLayout photoLayout;
    private ImageView likeButton;
    /**
     * Holds the first post of the most recently fetched day, or null when that day had none;
     * toggleLike reads its id.
     */
    private UserShowedMoment moment = null;
    /**
     * Likers of moment; cleared and refilled on each non-empty fetch, changed in place by
     * toggleLike, and drawn by showLikeAvatars.
     */
    private List<UserShowedMoment.CollectDTO> likeUsers = new ArrayList<>();

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int i, String s, List<String> list) {
        photoLayout = ninePhotoLayout;
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);
        // One photo opens the single-photo preview; several open the list preview at the tapped
        // index i, and the cast requires the delegate to pass an ArrayList.
        if (list.size() == 1) {
            photoPreviewIntentBuilder.previewPhoto(list.get(0));
        } else if (list.size() > 1) {
            photoPreviewIntentBuilder.previewPhotos((ArrayList<String>) list).currentPosition(i);
        }
        startActivity(photoPreviewIntentBuilder.build());
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int i, String s, List<String> list) {
        // Marks the grid as expanded so it shows every item, and flushItems redraws it so the
        // change becomes visible.
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }


    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras with a "title" string, which is shown in the
        // title bar.
        final Bundle args = getIntent().getExtras();
        title = args.getString("title");
        titleBar = findViewById(R.id.toolbar);
        calendarView = findViewById(R.id.calendarView);
        showContentLayout = findViewById(R.id.user_show_content);
        noDataLayout = findViewById(R.id.no_show_data);
        noShowText = findViewById(R.id.no_show_text);
        userAvatar = findViewById(R.id.show_user_avatar);
        nickText = findViewById(R.id.show_user_nick);
        dateText = findViewById(R.id.show_date_time);
        persistedDaysText = findViewById(R.id.show_day_persisted);
        contentText = findViewById(R.id.content_text);
        likeCountText = findViewById(R.id.like_count);
        stickText = findViewById(R.id.is_stick);
        eliteText = findViewById(R.id.is_elite);
        myLikeLayout = findViewById(R.id.my_like_ll);
        likeButton = findViewById(R.id.like_btn);
        userLikesLayout = findViewById(R.id.user_likes_view);
        otherLikeLayout = findViewById(R.id.other_like);

        photoLayout = findViewById(R.id.show_moment_photos);
        photoLayout.setDelegate(this);

        // Both panels start hidden so neither appears until the first response decides which one
        // to show.
        noDataLayout.setVisibility(View.INVISIBLE);
        showContentLayout.setVisibility(View.INVISIBLE);


        // date2String formats with the default "yyyy-MM-dd HH:mm:ss" pattern, so splitting on the
        // space keeps only the date part that fetchMomentsByDate expects.
        String currentDate = TimeUtils.date2String(TimeUtils.getNowDate()).split(" ")[0];
        fetchMomentsByDate(currentDate);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Month and day are zero-padded to match yyyy-MM-dd; month 3 and day 7 give
                // "-03-07".
                fetchMomentsByDate(String.format("%d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
            }
        });

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
                ShowHistoryActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_history;
    }

    // date is given as yyyy-MM-dd
    private void fetchMomentsByDate(String date) {
        // The day is sent as a window in Unix seconds, from 00:00:00 to 23:59:59 local time, so
        // endTime minus startTime is 86399; the group id is fixed at "1".
        PostRequest request = OkGo.post("https://www.studyapp.example/app_v1/group/userThread")
                .tag(this)
                .params("groupid", "1")
                .params("startTime", TimeUtils.string2Millis(date + " 00:00:00") / 1000)
                .params("endTime", TimeUtils.string2Millis(date + " 23:59:59") / 1000);

        request.execute(new JsonCallback<FrameResponse<List<UserShowedMoment>>>() {
            @Override
            public void onSuccess(Response<FrameResponse<List<UserShowedMoment>>> response) {
                List<UserShowedMoment> moments = response.body().data;
                // Reset before the result is examined so that an empty day leaves no earlier post
                // for toggleLike to act on.
                ShowHistoryActivity.this.moment = null;
                if (moments == null || moments.size() < 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    showContentLayout.setVisibility(View.INVISIBLE);
                    // A day that starts after now gets a message that check-in time has not come
                    // yet; today or any past day gets the no-records message.
                    if (TimeUtils.getNowDate().before(TimeUtils.string2Date(date + " 00:00:00"))) {
                        noShowText.setText("还没有到打卡时间");
                    } else {
                        noShowText.setText("当前日期暂无打卡记录");
                    }
                } else {
                    noDataLayout.setVisibility(View.INVISIBLE);
                    showContentLayout.setVisibility(View.VISIBLE);
                    // Only the first returned post is shown; any further posts in the list are
                    // ignored.
                    ShowHistoryActivity.this.moment = moments.get(0);
                    likeUsers.clear();
                    likeUsers.addAll(ShowHistoryActivity.this.moment.getCollect());
                    nickText.setText(ShowHistoryActivity.this.moment.getTruename());
                    dateText.setText(ShowHistoryActivity.this.moment.getTitle());
                    persistedDaysText.setText(String.format("已坚持打卡%s天", ShowHistoryActivity.this.moment.getThreadNum()));
                    // Null or empty content hides the text view; otherwise the text is shown and
                    // the stick and elite labels are hidden.
                    if (TextUtils.isEmpty(ShowHistoryActivity.this.moment.getContent())) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        stickText.setVisibility(View.GONE);
                        eliteText.setVisibility(View.GONE);
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(ShowHistoryActivity.this.moment.getContent());
                    }

                    // Draws the liker row and button tint from the likeUsers list just refilled
                    // above.
                    showLikeAvatars();

                    // stored paths start with "public:/" and are mapped to the file server
                    Glide.with(ShowHistoryActivity.this)
                            .load(ShowHistoryActivity.this.moment.getSmallAvatar().replace("public:/", "https://www.studyapp.example/files"))
                            .placeholder(R.mipmap.ic_launcher).into(userAvatar);
                    ArrayList<String> imgs = new ArrayList<>();
                    String avatars = ShowHistoryActivity.this.moment.getFile();
                    String[] avatarArray = new String[0];
                    // getFile holds comma-separated paths; a value of five characters or fewer
                    // counts as no photos, while "a.jpg,b.jpg" splits into two entries, each with
                    // its public:/ prefix rewritten to the file server address.
                    if (avatars != null && avatars.length() > 5) {
                        avatarArray = avatars.split(",");
                    }
                    for (int i = 0; i < avatarArray.length; i++) {
                        imgs.add(avatarArray[i].replace("public:/", "https://www.studyapp.example/files"));
                    }
                    photoLayout.setData(imgs);

                }

            }

            @Override
            public void onError(Response<FrameResponse<List<UserShowedMoment>>> response) {
                // Falls back to the exception's toString when it has no message. The toast shows
                // the text between the first and second colon, so "java.io.IOException: timeout"
                // shows " timeout", and a message without a colon is shown whole.
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = response.getException().toString();
                }
                String[] msgarray = msg.split(":");
                if (msgarray.length > 1) {
                    ToastUtils.showShort(msgarray[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Rebuilds the liker avatar row from likeUsers and tints the like button green when the stored
     * "user_id" is among the likers, gray when it is not or when nobody has liked.
     */
    private void showLikeAvatars() {
        boolean myLike = false;
        if (likeUsers != null && likeUsers.size() > 0) {
            // The count is the full list size, so three likers give "等3人赞了".
            likeCountText.setText(String.format("等%d人赞了", likeUsers.size()));
            userLikesLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps avatars from an earlier day or an earlier toggle from piling
            // up.
            otherLikeLayout.removeAllViews();
            for (int i = 0; i < likeUsers.size(); i++) {
                CircleImageView likeUserAvatar = new CircleImageView(this);
                // Each avatar is a 20dp square with a 5dp right gap, converted to pixels for the
                // screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                layoutParams.rightMargin = SizeUtils.dp2px(5);
                likeUserAvatar.setLayoutParams(layoutParams);
                Glide.with(this)
                        .load(likeUsers.get(i).getSmallAvatar().replace("public:/", "https://www.studyapp.example/files"))
                        .placeholder(R.mipmap.ic_launcher).into(likeUserAvatar);
                // Inserting at index 0 puts each avatar first, so the row shows likeUsers in
                // reverse order and a newly added like appears leftmost.
                otherLikeLayout.addView(likeUserAvatar, 0);
                // Compares against the user id stored in shared preferences under "user_id"; a
                // single match is enough for the green tint.
                if (likeUsers.get(i).getUserId().equals(SPUtils.getInstance().getString("user_id"))) {
                    myLike = true;
                }
            }
            if (myLike) {
                likeButton.setColorFilter(getResources().getColor(R.color.green));
            } else {
                likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
            }
        } else {
            userLikesLayout.setVisibility(View.GONE);
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
        }
    }

    /**
     * Sends the current moment's id. The server toggles the like, so one request both adds and
     * removes it, and NO_CACHE stops a cached reply from standing in for this change of state.
     */
    private void toggleLike() {
        PostRequest request = OkGo.post("https://www.studyapp.example/app_v1/group/threadCollect")
                .tag(this)
                .params("threadid", ShowHistoryActivity.this.moment.getId())
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);

        request.execute(new JsonCallback<FrameResponse<UserLike>>() {
            @Override
            public void onSuccess(Response<FrameResponse<UserLike>> response) {
                UserLike userLike = response.body().data;
                // Builds a liker entry from the returned user; remove matches it against likeUsers
                // through CollectDTO's equals.
                UserShowedMoment.CollectDTO like = new UserShowedMoment.CollectDTO();
                like.setUserId(userLike.getId());
                like.setSmallAvatar(userLike.getSmallAvatar());
                // the server toggles the like; its message tells whether it was added
                if (response.body().msg.equals("用户点赞成功")) {
                    likeUsers.add(like);
                } else {
                    likeUsers.remove(like);
                }
                // Redraws the avatars and the button tint from the updated list.
                showLikeAvatars();
            }

            @Override
            public void onError(Response<FrameResponse<UserLike>> response) {
                // Same colon splitting as the fetch error handler; String.valueOf yields "null" if
                // the exception itself is null.
                String msg = response.getException().getMessage();
                if (msg == null) {
                    msg = String.valueOf(response.getException());
                }
                String[] msgarray = msg.split(":");
                if (msgarray.length > 1) {
                    ToastUtils.showShort(msgarray[1]);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }
}
