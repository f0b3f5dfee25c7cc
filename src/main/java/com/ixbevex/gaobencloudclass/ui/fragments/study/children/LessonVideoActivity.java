package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.JsonCallback;
import app.common.lib.exo.download.DownloadTracker;
import app.common.lib.exo.download.DownloadUtil;
import c.k.a.a.c2.m_2;
import c.k.a.a.l1;
import c.k.a.a.l2.p_2;
import c.k.a.a.l2.r;
import c.k.a.a.n2.b0;
import c.k.a.a.o0;
import c.k.a.a.q2.f1;
import c.k.a.a.q2.n_2;
import c.k.a.a.q2.x;
import c.k.a.a.s2.j_2;
import c.k.a.a.t2.h0;
import c.k.a.a.u1;
import c.k.a.a.u2.q_2;
import c.k.a.a.v2.s0;
import c.k.a.a.w1;
import c.k.a.a.y0;
import c.k.a.a.y1;
import c.k.a.a.z0;
import c.q.a.b_2;
import c.q.a.m.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CourseRecorder;
import com.ixbevex.gaobencloudclass.bean.LessonVideo;
import com.ixbevex.gaobencloudclass.bean.VideoTaskDoingResult;
import com.ixbevex.gaobencloudclass.events.UserTaskRecorderEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.third.exo.TrackSelectionDialog;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.a.a.c_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonVideoActivity extends BaseActivity implements View.OnClickListener, StyledPlayerControlView.n_2 {
    private static final CookieManager cookieManager;

    private List<String> videoUrls = new ArrayList<>();

    public StyledPlayerView playerView;
    public LinearLayout controlsRoot;

    private q_2.a_2 dataSourceFactory;
    public w1 player;
    private h0 mediaSessionConnector;
    private List<y0> mediaItems;

    private c.k.a.a.s2.h_2 trackSelector;
    private c.k.a.a.s2.h_2.d_2 trackSelectorParameters;
    private f1 lastTrackGroups;
    private boolean startAutoPlay;
    private int startWindowIndex;
    private long startPosition;
    private ImageButton backButton;

    private Button selectTracksButton;
    public TextView debugTextView;

    private boolean trackDialogShown;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private static final String TRACK_SELECTOR_PARAMETERS_KEY = "track_selector_parameters";
    private static final String WINDOW_KEY = "window";
    private static final String POSITION_KEY = "position";
    private static final String AUTO_PLAY_KEY = "auto_play";

    private String taskId;
    private String courseId;
    private String courseTitle;
    private String chapterTitle;
    private String courseImage;
    private int tickCount = 0;
    private int durationSeconds = 0;
    private long lastPlaybackTime = 0;
    private int watchSeconds = 0;
    private Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Aligns the next tick to the next whole second of uptime. For example, at 12340 ms
            // the next run is at 13000 ms, not 13340 ms, so the ticks do not drift.
            long uptimeMillis = SystemClock.uptimeMillis();
            long nextTick = uptimeMillis + (1000L - uptimeMillis % 1000L);
            // The runnable reposts itself before counting. It keeps ticking until removeCallbacks
            // is called in onPause, onStop or when playback stops.
            progressHandler.postAtTime(progressRunnable, nextTick);
            // tickCount is never reset, so a report goes out on ticks 120, 240 and so on, across
            // pauses. watchSeconds is reset only when a report succeeds.
            tickCount++;
            watchSeconds++;
            // 每120秒上报一次观看进度
            if (tickCount % 120 == 0) {
                sendWatchProgress();
            }
        }
    };


    /**
     * Sends a periodic progress report. watchSeconds goes into both watchTime and time. lastTime
     * is the value the server last returned, sent as a string.
     */
    private void sendWatchProgress() {
        JsonObject watchingObject = new JsonObject();
        watchingObject.addProperty("watchTime", watchSeconds);
        JsonObject eventsObject = new JsonObject();
        eventsObject.add("watching", watchingObject);
        JsonObject dataObject = new JsonObject();
        dataObject.add("events", eventsObject);
        dataObject.addProperty("lastTime", String.valueOf(lastPlaybackTime));
        // D1() is scaled by 0.001. For example, 95000 becomes 95.0.
        dataObject.addProperty("lastLearnTime", player.D1() * 0.001);
        dataObject.addProperty("time", watchSeconds);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseId", courseId);
        jsonObject.addProperty("taskId", taskId);
        jsonObject.add("data", dataObject);

        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, String.valueOf(jsonObject));
        String url = "https://www.courses.example/app_v1/task/doing";
        c.q.a.n.f_2<FrameResponse<VideoTaskDoingResult>> request =
                b_2.<FrameResponse<VideoTaskDoingResult>>w(url).q0(this).b(requestBody);
        request.F(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(f_2<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.d().getMessage());
            }
            @Override
            public void onSuccess(final f_2<FrameResponse<VideoTaskDoingResult>> response) {
                // Only a successful reply clears watchSeconds. After a failed report, the seconds
                // keep adding up and go out with the next one.
                VideoTaskDoingResult data = response.a().data;
                lastPlaybackTime = data.getLastTime().intValue();
                watchSeconds = 0; // 重置间隔的观看秒数
            }
        });
    }

    /**
     * Sent each time playback stops. Unlike sendWatchProgress, it carries no lastTime or time
     * fields.
     */
    private void sendPauseProgress() {
        System.out.println("当前播放进度为：" + player.D1()*0.001 + "秒");
        JsonObject watchingObject = new JsonObject();
        watchingObject.addProperty("watchTime", watchSeconds);
        JsonObject eventsObject = new JsonObject();
        eventsObject.add("watching", watchingObject);
        JsonObject dataObject = new JsonObject();
        dataObject.add("events", eventsObject);
        dataObject.addProperty("lastLearnTime", player.D1() * 0.001);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseId", courseId);
        jsonObject.addProperty("taskId", taskId);
        jsonObject.add("data", dataObject);

        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, String.valueOf(jsonObject));
        String url = "https://www.courses.example/app_v1/task/doing";
        c.q.a.n.f_2<FrameResponse<VideoTaskDoingResult>> request =
                b_2.<FrameResponse<VideoTaskDoingResult>>w(url).q0(this).b(requestBody);
        request.F(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(f_2<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserPauseTaskDoingData"+response.d().getMessage());
            }
            @Override
            public void onSuccess(final f_2<FrameResponse<VideoTaskDoingResult>> response) {
                watchSeconds = 0;
                VideoTaskDoingResult data = response.a().data;
            }
        });
    }


    /**
     * Sends courseId and taskId through h0 to the finish endpoint. The reply is read but not used.
     */
    private void sendFinishTask() {
        c.q.a.n.f_2<FrameResponse<VideoTaskDoingResult>> request =
                b_2.<FrameResponse<VideoTaskDoingResult>>w("https://www.courses.example/app_v1/task/finish").q0(this)
                .h0("courseId",courseId)
                .h0("taskId",taskId);
        request.F(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(f_2<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.d().getMessage());
            }
            @Override
            public void onSuccess(final f_2<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.a().data;
            }
        });
    }

    /**
     * Uses the same doing endpoint as the progress reports. It passes courseId and taskId through
     * h0 instead of a JSON body, and only takes lastPlaybackTime from the reply.
     */
    private void sendTaskStart(){
        c.q.a.n.f_2<FrameResponse<VideoTaskDoingResult>> request =
                b_2.<FrameResponse<VideoTaskDoingResult>>w("https://www.courses.example/app_v1/task/doing").q0(this)
                .h0("courseId",courseId)
                .h0("taskId",taskId);
        request.F(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(f_2<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserTaskStartData:"+response.d().getMessage());
            }

            @Override
            public void onSuccess(final f_2<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.a().data;
                lastPlaybackTime = data.getLastTime().intValue();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_video;
    }


    @Override
    public void initViews() {
        super.initViews();
        // The extras must be present, since getString is called on the bundle without a null
        // check.
        Bundle bundle = this.getIntent().getExtras();
        this.taskId = bundle.getString("taskId");
        this.courseId = bundle.getString("courseId");
        this.courseTitle = bundle.getString("courseTitle");
        this.chapterTitle = bundle.getString("chapterTitle");
        this.courseImage = bundle.getString("courseMiddleImage");
        // Read as seconds. parseMediaUrls multiplies it by 1000 before seeking.
        startPosition = bundle.getLong("startPosition", 0L);
        // The dialog is closed only when the listener sees playback state 3.
        showProgressDialog("正在努力加载中...");
        requestLessonVideo();
    }
    private void requestLessonVideo(){
        c.q.a.n.f_2<FrameResponse<LessonVideo>> request =
                b_2.<FrameResponse<LessonVideo>>w("https://www.courses.example/app_v1/lesson/get").q0(this)
                .h0("taskId", taskId);
        request.F(new JsonCallback<FrameResponse<LessonVideo>>() {
            @Override
            public void onError(f_2<FrameResponse<LessonVideo>> response) {
                ToastUtils.V("错误信息 getCourseDirectory"+response.d().getMessage());
            }
            @Override
            public void onSuccess(final f_2<FrameResponse<LessonVideo>> response) {
                String m3uUrl = response.a().data.getMediaUri();
                downloadPlaylist(m3uUrl);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initializePlayer, which passes it to the media source factory.
        dataSourceFactory = DownloadUtil.getDataSourceFactory(/* context= */ this);
        CookieHandler currentHandler = CookieHandler.getDefault();
        // cookieManager is static and shared by every instance. It is installed as the process
        // default only if another handler is there. ACCEPT_ORIGINAL_SERVER accepts only cookies
        // whose domain matches the server that sent them.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // 视频区域
        controlsRoot = findViewById(R.id.controls_root);
        debugTextView = findViewById(R.id.debug_text_view);
        selectTracksButton = findViewById(R.id.select_tracks_button);
        backButton = findViewById(R.id.back_btn);
        backButton.bringToFront();
        selectTracksButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.getOverlayFrameLayout();
        playerView.requestFocus();

        // Built before any player exists, because initializePlayer applies these parameters to
        // each new track selector.
        trackSelectorParameters = new c.k.a.a.s2.h_2.e_2(LessonVideoActivity.this).a();


        startAutoPlay = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume split on s0.a > 23, so for any given value only one of them builds
        // the player on the normal path.
        if (s0.a > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.E();
            }
        }

    }

    @Override
    public void onResume() {
        if (player != null) {
            player.h();
        }
        super.onResume();
        // Also rebuilds when the player is null, for example after releasePlayer.
        if ((s0.a <= 23 || player == null)) {
            initializePlayer();
            if (playerView != null) {
                playerView.E();
            }
        }
    }

    @Override
    public void onPause() {
        // Stops counting before pausing, so no tick lands after the activity leaves the
        // foreground.
        progressHandler.removeCallbacks(progressRunnable);
        // Relies on onStart or onResume having built the player; player is only cleared in
        // onDestroy.
        player.pause();
        super.onPause();
        if (s0.a <= 23) {
            if (playerView != null) {
                playerView.D();
            }
        }

    }


    @Override
    public void onStop() {
        progressHandler.removeCallbacks(progressRunnable);
        super.onStop();
        if (s0.a > 23) {
            if (playerView != null) {
                playerView.D();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    public void onClick(View view) {
        // trackDialogShown keeps a second dialog from opening while one is visible. The dismiss
        // listener clears it.
        if (view == selectTracksButton
                && !trackDialogShown
                && TrackSelectionDialog.hasTracksForSelector(this.trackSelector)) {
            trackDialogShown = true;
            TrackSelectionDialog.createWithTrackSelector(
                    this.trackSelector,
                    /* onDismissListener= */ dismissedDialog -> onTrackDialogDismissed(dismissedDialog))
                    .show(getSupportFragmentManager(), /* tag= */ null);
        }
        if (view == backButton) {
            onBackPressed();
            finish();
        }
    }

    @Override
    public void onNavigateBack() {
        super.onBackPressed();
        super.onNavigateBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 先交给播放器视图处理按键
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Mirrors the given visibility onto controlsRoot, so the custom controls show and hide
     * together.
     */
    @Override
    public void l(int visibility) {
        controlsRoot.setVisibility(visibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array returns without finishing or starting anything. Only the first
        // grant result is checked.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showMessageResource(R.string.storage_permission_denied);
            finish();
        }
    }

    // Internal methods

    private void onTrackDialogDismissed(DialogInterface dialog) {
        trackDialogShown = false;
    }

    public boolean initializePlayer() {
        // Does nothing if a player already exists. It always returns true.
        if (player == null) {
            u1 renderersFactory =
                    DownloadUtil.buildRenderersFactory(/* context= */ this, getIntent().getBooleanExtra("prefer_extension_decoders", false));
            x mediaSourceFactory =
                    new x(dataSourceFactory)
                            .l(playerView);
            trackSelector = new c.k.a.a.s2.h_2(/* context= */ this);
            trackSelector.L(trackSelectorParameters);
            // Cleared so Q treats the first track groups of the new player as new, and shows the
            // unsupported warnings again.
            lastTrackGroups = null;

            player =
                    new w1.b_2(/* context= */ this, renderersFactory)
                            .D(mediaSourceFactory)
                            .I(trackSelector)
                            .u();
            player.c0(new PlayerEventListener());
            player.n2(new c.k.a.a.v2.n_2(trackSelector));
            player.F1(m_2.a, /* handleAudioFocus= */ true);
            player.A0(startAutoPlay);
            playerView.setPlayer(player);

            mediaSessionConnector = new h0(player,debugTextView);
            mediaSessionConnector.m();
        }

        return true;
    }

    private void showMessageResource(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showControls() {
        controlsRoot.setVisibility(View.VISIBLE);
    }

    private void updateTrackButton() {
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.hasTracksForSelector(trackSelector));
    }

    public class PlayerEventListener implements l1.e_2 {

        @Override
        public void Z(boolean isPlaying) {
            if (isPlaying) {
                progressHandler.post(progressRunnable);
            } else {
                progressHandler.removeCallbacks(progressRunnable);
                sendPauseProgress();
                // 记录当前学习进度并发送事件
                CourseRecorder bean = new CourseRecorder();
                bean.setType("video");
                bean.setTaskId(taskId);
                bean.setCourseId(courseId);
                bean.setCourseTitle(courseTitle);
                bean.setChapterTitle(chapterTitle);
                bean.setCourseImage(courseImage);
                // The cast truncates. For example, 95999 ms gives 95.999, which is stored as 95.
                bean.setCurrentPosition((long) (player.D1()*0.001));
                c_2.f().q(new UserTaskRecorderEvent(bean));
                c.v.a.h_2.k("lastCourseRecorder",bean);
            }
        }
        @Override
        public void v(int playbackState) {
            // 4: 播放结束
            if (playbackState == 4) {
                showControls();
                sendWatchProgress();
            }
            // 3: 准备就绪
            if (playbackState == 3) {
                dismissProgressDialog();
                // The duration is cast to int, then scaled and truncated. For example, 125400
                // becomes 125.
                durationSeconds = (int) ((int) player.getDuration() * 0.001);
                sendTaskStart();
            }
            updateTrackButton();
        }

        @Override
        public void g(int reason) {

        }

        @Override
        public void r(y1 timeline, int reason) {

        }

        @Override
        public void k(@NonNull o0 e) {
            // Any other error only refreshes the track button and shows the controls.
            if (isBehindLiveWindowError(e)) {
                // 当进度落后太多时重置 ExoPlayer，使其以最新位置重新开始
                resetPlaybackState();
                initializePlayer();
            } else {
                updateTrackButton();
                showControls();
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void Q(@NonNull f1 trackGroups,@NonNull c.k.a.a.s2.n_2 trackSelections) {
            updateTrackButton();
            // A reference comparison, so the warnings fire once per new track-group object, not on
            // every selection change.
            if (trackGroups != lastTrackGroups) {
                @Nullable
                j_2.a_2 mappedTrackInfo =
                        trackSelector.g();
                if (mappedTrackInfo != null) {
                    // 视频轨道类型为2，音频为1；返回1表示轨道不受支持
                    if (mappedTrackInfo.k(2)
                            == 1) {
                        showMessageResource(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.k(1)
                            == 1) {
                        showMessageResource(R.string.error_unsupported_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }

    public class PlayerErrorMessageProvider implements c.k.a.a.v2.m_2<o0> {

        private PlayerErrorMessageProvider() {}

        @Override
        @NonNull
        public Pair<Integer, String> a(@NonNull o0 e) {
            // Falls back to the generic message unless the error type is 1 and the cause is
            // p_2.a_2.
            String errorString = getString(R.string.error_generic);
            // 1: 渲染器错误
            if (e.j == 1) {
                Exception cause = e.j();
                if (cause instanceof p_2.a_2) {
                    p_2.a_2 decoderInitializationException =
                            (p_2.a_2) cause;
                    if (decoderInitializationException.f == null) {
                        if (decoderInitializationException.getCause() instanceof r.c_2) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.e) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.d);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.d);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.f.c_4);
                    }
                }
            }
            // The first element of the pair is always 0.
            return Pair.create(0, errorString);
        }
    }

    private static boolean isBehindLiveWindowError(o0 e) {
        // 0: 数据源错误
        if (e.j != 0) {
            return false;
        }
        // Walks the whole cause chain, so a nested n_2 still counts.
        for (Throwable cause = e.k(); cause != null; cause = cause.getCause()) {
            if (cause instanceof n_2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 若该MediaItem已有下载请求，返回基于下载请求构建的MediaItem，否则返回原始MediaItem
     * @return 返回MediaItems
     */
    private static List<y0> resolveDownloadedMediaItems(y0 mediaItem,DownloadTracker downloadTracker) {
        List<y0> itemList = new ArrayList<>();
        b0 download = downloadTracker.getDownloadRequest(c.k.a.a.v2.d_2.g(mediaItem.b).a);
        if (download != null) {
            y0.b_2 builder = mediaItem.a();
            builder
                    .t(download.a)
                    .z(download.b)
                    .i(download.f)
                    .v(download.c_4)
                    .w(download.d)
                    .k(download.e)
                    .l(getLicenseRequestHeaders(mediaItem));
            itemList.add(builder.a());
        }else {
            itemList.add(mediaItem);
        }
        return itemList;
    }


    @Nullable
    private static Map<String, String> getLicenseRequestHeaders(y0 mediaItem) {
        y0.d_2 drmConfiguration = mediaItem.b.c_4;
        // Null when the media item has no DRM configuration.
        return drmConfiguration != null ? drmConfiguration.c_4 : null;
    }

    /**
     * 解析视频链接列表JSON并开始播放
     */
    public void parseMediaUrls(String jsonString) {
        try {
            JSONArray urlsArray = new JSONArray(jsonString);
            // Cleared first, so a second call does not append to the previous list.
            videoUrls.clear();
            for (int i = 0; i < urlsArray.length(); i++) {
                JSONObject urlObject = urlsArray.getJSONObject(i);
                // An entry with no src adds null to the list.
                String url = urlObject.optString("src", null);
                System.out.println(String.format("获取到%d视频地址信息：%s", i, url));
                videoUrls.add(url);
            }
            y0.b_2 builder = new y0.b_2();
            // Only the third entry (index 2) is played. With fewer than three entries, get(2)
            // throws, the catch below swallows it, and nothing is prepared.
            Uri uri = Uri.parse(videoUrls.get(2));
            int type = s0.w0(uri);

            String mimeType = s0.K(type);
            z0.b_2 mediaMetadataBuilder = new z0.b_2().b(courseTitle);
            builder
                    .z(uri)
                    .u(mediaMetadataBuilder.a())
                    .v(mimeType);
            mediaItems = resolveDownloadedMediaItems(builder.a(), DownloadUtil.getDownloadTracker(this));
            // Runs on the UI thread through runOnUiThread, and needs player to be non-null by
            // then.
            player.A1(mediaItems);
            player.prepare();
            // Resumes only past 30 seconds. The sentinel set by resetPlaybackState is negative, so
            // it never seeks.
            if(startPosition > 30L){
                player.seekTo(startPosition * 1000L);
                c.r.a.e_2.k(LessonVideoActivity.this, "将为你自动续播到上次停止的地方", tipType);
            }
            updateTrackButton();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void resetPlaybackState() {
        startAutoPlay = true;
        startWindowIndex = -1;
        // A negative value, so the resume check in parseMediaUrls never passes after a reset.
        startPosition = -9223372036854775807L;
    }

    /**
     * 网络下载播放列表文件
     */
    public void downloadPlaylist(String urlString) {
        // The network read runs off the main thread. Only parsing is handed back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set. Reading has no timeout.
                    connection.setConnectTimeout(5000);
                    connection.setUseCaches(false);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    int resultCode = connection.getResponseCode();
                    // A status other than 200 ends the thread quietly, and parseMediaUrls is never
                    // called.
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer sb = new StringBuffer();
                        String temp;
                        while ((temp = bufferedReader.readLine()) != null) {
                            // Lines are joined without separators. That is harmless for JSON, but
                            // line breaks are dropped.
                            sb.append(temp);
                        }
                        String response = sb.toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseMediaUrls(response);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void saveState() {
        if (player != null) {
            startAutoPlay = player.z();
            startWindowIndex = player.u0();
            // Negative values are clamped to 0.
            startPosition = Math.max(0, player.D0());
        }
    }

    private void saveTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.u();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Parameters and state are read before release, while the player and selector still
            // exist.
            saveTrackSelectorParameters();
            saveState();
            mediaSessionConnector.o();
            mediaSessionConnector = null;
            player.release();
            player = null;
            mediaItems = Collections.emptyList(); // 清空媒体项列表
            trackSelector = null;
        }
    }

    public void parseDataIds(String jsonString){
        try {
            JsonArray jsonArray = new  JsonArray().getAsJsonArray();
            List<String> keyValues = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray rightsArray = jsonObject.getJSONArray("data");
            int count = rightsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject bindObject = rightsArray.getJSONObject(i);
                String keyValue = bindObject.getString("id");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
