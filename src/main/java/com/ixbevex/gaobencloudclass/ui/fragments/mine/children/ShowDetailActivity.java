/*
 * Detail screen for one posted moment. The moment id and the title come from the launching intent,
 * and loadMoment posts the id to the server. A successful response fills in the author, date,
 * streak count, HTML content, avatar and photo grid, and copies the like list into collects.
 * renderLikes turns collects into a row of small avatars and a tint on the like button. The like
 * button calls toggleLike, which posts the moment id, adds or removes an entry in collects
 * depending on the server's message, and renders the likes again. Tapping a photo opens a
 * full-screen preview, and the expand control re-lays the grid.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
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
import com.hjq.bar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {

    private String title;
    private String momentId;
    private TitleBar titleBar;
    private CircleImageView userAvatar;
    private TextView userNick, dateTime, dayPersisted, contentText, likeCount, isStick, isElite;
    private LinearLayout myLikeLayout, userLikesView, otherLike;
    private ImageView likeButton;
    private BGANinePhotoLayout photoLayout;

    /**
     * Stays null until a load returns data, and toggleLike returns early while it is null, so taps
     * made before the response arrives send nothing.
     */
    private UserShowedMoment moment = null;
    /**
     * Local copy of the likes that both the load path and the toggle path edit. renderLikes builds
     * the like row and the button tint from this list alone.
     */
    private List<UserShowedMoment.CollectDTO> collects = new ArrayList<>();

    private void loadMoment(){
        System.out.println("ShowDetailActivity threadId = " + momentId);
        // The request is tagged with this activity and sends the id as the form field threadid.
        PostRequest<FrameResponse<UserShowedMoment>> request = OkGo.<FrameResponse<UserShowedMoment>>post("https://www.learning-portal.example/app_v1/group/idThread")
                .tag(this)
                .params("threadid", momentId)
        ;
        request.execute(new JsonCallback<FrameResponse<UserShowedMoment>>() {
            @Override
            public void onError(Response<FrameResponse<UserShowedMoment>> response) {
                // 有冒号时只显示冒号后的内容
                String message = response.getException().getMessage();
                if(message == null){
                    message = String.valueOf(response.getException());
                }
                // Shows only the text between the first and second colons. For example
                // "java.io.IOException: timeout" gives " timeout" and "a:b:c" gives "b". A message
                // with no colon is shown whole.
                String[]messages = message.split(":");
                if(messages.length > 1){
                    ToastUtils.showShort(messages[1]);
                } else {
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onSuccess(Response<FrameResponse<UserShowedMoment>> response) {
                // 请求了服务器,然后得到了服务器给与的数据
                UserShowedMoment thread = response.body().data;
                // Reset before the null check, so a response with no data leaves moment null and
                // makes toggleLike a no-op.
                moment = null;
                if(thread != null){
                    moment = thread;
                    collects.clear();
                    collects.addAll(moment.getCollect());

                    userNick.setText(moment.getTruename());
                    dateTime.setText(moment.getTitle());
                    dayPersisted.setText(String.format("已坚持打卡%s天",moment.getThreadNum()));
                    // The stick and elite markers are hidden only when there is content. With
                    // empty content they keep whatever visibility the layout gives them.
                    if(TextUtils.isEmpty(moment.getContent())){
                        contentText.setVisibility(View.GONE);
                    } else {
                        isStick.setVisibility(View.GONE);
                        isElite.setVisibility(View.GONE);
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(Html.fromHtml(moment.getContent()));
                    }

                    renderLikes();

                    // Server paths begin with "public:/", and that prefix is replaced with the
                    // files host to make a URL that can be loaded.
                    Glide.with(ShowDetailActivity.this)
                            .load(moment.getSmallAvatar().replace("public:/", "https://www.learning-portal.example/files"))
                            .placeholder(R.mipmap.ic_launcher)
                            .into(userAvatar);

                    ArrayList<String> images = new ArrayList<>();
                    String files = moment.getFile();
                    if(files != null){
                        // Only a file string longer than ten characters is split on commas, and a
                        // shorter one leaves the grid's data unchanged. Each piece gets the same
                        // prefix rewrite as the avatar.
                        if(files.length() > 10){
                            String[] filelist = {};
                            if(files.length() > 5){
                                filelist = files.split(",");
                            }
                            for (int i = 0; i < filelist.length; i++){
                                images.add(filelist[i].replace("public:/", "https://www.learning-portal.example/files"));
                            }

                            photoLayout.setData(images);
                        }
                    }
                }
            }
        });

    }

    private void renderLikes(){
        // A null list and an empty list are handled the same way: the likes row is hidden and the
        // button is greyed.
        if(collects != null && collects.size() > 0){
            likeCount.setText(String.format("等%d人赞了",collects.size()));
            userLikesView.setVisibility(View.VISIBLE);
            // Cleared first because this runs after every load and every toggle, and without it
            // avatars would pile up.
            otherLike.removeAllViews();
            boolean selfLiked = false;
            for (int i = 0; i < collects.size(); i++){
                CircleImageView circleImageView = new CircleImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        SizeUtils.dp2px(20.0F), SizeUtils.dp2px(20.0F)
                );
                params.rightMargin = SizeUtils.dp2px(5.0F);
                circleImageView.setLayoutParams(params);
                Glide.with(this).load(collects.get(i).getSmallAvatar().replace("public:/", "https://www.learning-portal.example/files"))
                        .placeholder(R.mipmap.ic_launcher).into(circleImageView);
                // Inserting at index 0 reverses the order, so the last entry in collects appears
                // leftmost. For example, likers A, B, C show as C, B, A.
                otherLike.addView(circleImageView, 0);
                // The signed-in user's id is read from the shared-preferences key user_id and
                // compared with each liker's id. A single match is enough to tint the button
                // green.
                String loginId = SPUtils.getInstance().getString("user_id");
                if(collects.get(i).getUserId().equals(loginId)){
                    selfLiked = true;
                }
            }
            // Grey is applied first and replaced with green only when the user appears in the
            // list, so a green tint left from an earlier render is cleared.
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
            if(selfLiked){
                likeButton.setColorFilter(getResources().getColor(R.color.green));
            }
        } else {
            userLikesView.setVisibility(View.GONE);
            likeButton.setColorFilter(getResources().getColor(R.color.color_text_gray));
        }

    }

    private void toggleLike(){
        if(moment == null){
            return;
        }
        PostRequest<FrameResponse<UserLike>> request = OkGo.<FrameResponse<UserLike>>post
                        ("https://www.learning-portal.example/app_v1/group/threadCollect")
                .tag(this)
                .params("threadid", moment.getId())
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.execute(new JsonCallback<FrameResponse<UserLike>>() {
            @Override
            public void onError(Response<FrameResponse<UserLike>> response) {
                // 有冒号时只显示冒号后的内容
                String message = response.getException().getMessage();
                if(message == null){
                    message = String.valueOf(response.getException());
                }
                String[]messages = message.split(":");
                if(messages.length > 1){
                    ToastUtils.showShort(messages[1]);
                } else {
                    ToastUtils.showShort(message);
                }
            }
            @Override
            public void onSuccess(Response<FrameResponse<UserLike>> response) {
                // 请求了服务器,然后得到了服务器给与的数据
                UserLike like = response.body().data;
                // The entry is built from the id and avatar the server returns for the liking
                // user, which are the two fields renderLikes reads.
                UserShowedMoment.CollectDTO collect = new UserShowedMoment.CollectDTO();
                collect.setUserId(like.getId());
                collect.setSmallAvatar(like.getSmallAvatar());
                // Only an exact match with the success text counts as a like, and any other
                // message is treated as an unlike and removes the entry.
                if(response.body().msg.equals("用户点赞成功")){
                    collects.add(collect);
                } else {
                    collects.remove(collect);
                }
                // Rebuilds the row from the edited list, so the count text and the tint follow the
                // server's answer without reloading the moment.
                renderLikes();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_detail;
    }

    @Override
    public void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        // The extras must hold both "title" and "momentId". The id is the value loadMoment sends
        // as threadid.
        title = bundle.getString("title");
        momentId = bundle.getString("momentId");
        titleBar = findViewById(R.id.toolbar);
        userAvatar = findViewById(R.id.show_user_avatar);
        userNick = findViewById(R.id.show_user_nick);
        dateTime = findViewById(R.id.show_date_time);
        dayPersisted = findViewById(R.id.show_day_persisted);
        contentText = findViewById(R.id.content_text);
        likeCount = findViewById(R.id.like_count);
        isStick = findViewById(R.id.is_stick);
        isElite = findViewById(R.id.is_elite);
        myLikeLayout = findViewById(R.id.my_like_ll);
        likeButton = findViewById(R.id.like_btn);
        userLikesView = findViewById(R.id.user_likes_view);
        otherLike = findViewById(R.id.other_like);
        photoLayout = findViewById(R.id.show_moment_photos);
        // Registers this activity to receive photo taps and expand taps from the grid.
        photoLayout.setDelegate(this);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The callback of loadMoment writes to the views bound in initViews, so those views have
        // to be bound before the response comes back.
        loadMoment();
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        photoLayout = ninePhotoLayout;
        BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(this);
        // A single photo goes to the one-photo preview. With several photos the whole list is
        // passed with the tapped position, so the preview opens on that photo. The cast needs
        // models to be an ArrayList at runtime. With an empty list neither branch runs and the
        // builder is started as it is.
        if (models.size() == 1) {
            builder.previewPhoto(models.get(0));
        } else if (models.size() > 1) {
            builder.previewPhotos((ArrayList<String>) models).currentPosition(position);
        }
        startActivity(builder.build());
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Sets the grid's expanded flag and then redraws its items with that flag in effect.
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }
}
