/*
 * Plays one lesson video and reports watching progress to the course server. initViews reads the
 * task and course extras and posts for the lesson; the lesson's media URI names a JSON playlist,
 * which downloadPlaylist fetches on a worker thread. parseMediaUrls then runs on the UI thread: it
 * builds a MediaItem from the playlist's third entry, swaps in a downloaded copy if the download
 * tracker has one, and hands it to the player that initializePlayer creates during onStart or
 * onResume. PlayerEventListener drives reporting: reaching the ready state posts a task start,
 * playing starts a one-second ticker that reports every 120 ticks, and stopping playback posts a
 * pause report and stores a CourseRecorder both with Hawk and on the EventBus.
 */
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
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaMetadata;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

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

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonVideoActivity extends BaseActivity implements View.OnClickListener, StyledPlayerControlView.VisibilityListener {
    /**
     * Shared by every instance and installed as the process-wide CookieHandler in onCreate, so
     * cookies the server sets on the plain HttpURLConnection in downloadPlaylist are kept;
     * ACCEPT_ORIGINAL_SERVER accepts a cookie only when its domain matches the host that sent it.
     */
    private static final CookieManager cookieManager;

    /**
     * Filled from the playlist's "src" fields by parseMediaUrls, and cleared first on each parse
     * so a second playlist does not append to the first.
     */
    private List<String> videoUrls = new ArrayList<>();

    public StyledPlayerView playerView;
    public LinearLayout controlsRoot;

    private DataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;
    /**
     * Started in initializePlayer to write live player statistics into debugTextView, then stopped
     * and dropped in releasePlayer.
     */
    private DebugTextViewHelper mediaSessionConnector;
    private List<MediaItem> mediaItems;

    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    /**
     * Carries track choices across player rebuilds: built with defaults in onCreate, applied to
     * each new selector, and read back from the old selector before release.
     */
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Compared by reference in onTracksChanged, so the unsupported-track toasts appear once per
     * new track group array.
     */
    private TrackGroupArray lastTrackGroups;
    private boolean startAutoPlay;
    private int startWindowIndex;
    /**
     * Resume point read from the intent, and overwritten later by saveState and
     * resetPlaybackState.
     */
    private long startPosition;
    private ImageButton backButton;

    private Button selectTracksButton;
    public TextView debugTextView;

    /**
     * Set while a track dialog is open, so repeated taps on the track button open only one; the
     * dismiss listener clears it.
     */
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
    /**
     * Counts ticker runs since the activity was created and is never reset, so the every-120 check
     * keys off total ticks, not ticks since the last report.
     */
    private int tickCount = 0;
    private int durationSeconds = 0;
    /**
     * Server-supplied last time, refreshed by the task-start and periodic reports and sent back as
     * a string in sendWatchProgress.
     */
    private long lastPlaybackTime = 0;
    /**
     * Seconds of play counted by the ticker since the last successful report; each report sends
     * it, and a successful reply resets it to zero.
     */
    private int watchSeconds = 0;
    private Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Schedules the next run at the next whole second of uptime rather than a fixed 1000
            // ms later, so a late run does not push later ticks back: at uptime 12345 ms, 12345 %
            // 1000 is 345, and the next run is at 12345 + 655 = 13000.
            long nextTick = uptimeMillis + (1000L - uptimeMillis % 1000L);
            // Re-posting before counting keeps the ticker running until removeCallbacks is called
            // from onIsPlayingChanged, onPause or onStop.
            progressHandler.postAtTime(progressRunnable, nextTick);
            tickCount++;
            watchSeconds++;
            // 每120秒上报一次观看进度
            if (tickCount % 120 == 0) {
                sendWatchProgress();
            }
        }
    };


    /**
     * Builds a nested JSON body of courseId, taskId and data; data carries the watched seconds
     * (both as events.watching.watchTime and as time), the server's lastTime and the playhead in
     * seconds, and the body is posted as raw JSON.
     */
    private void sendWatchProgress() {
        JsonObject watchingObject = new JsonObject();
        watchingObject.addProperty("watchTime", watchSeconds);
        JsonObject eventsObject = new JsonObject();
        eventsObject.add("watching", watchingObject);
        JsonObject dataObject = new JsonObject();
        dataObject.add("events", eventsObject);
        dataObject.addProperty("lastTime", String.valueOf(lastPlaybackTime));
        // The playhead is in milliseconds and is scaled to seconds, so 12340 ms is sent as 12.34.
        dataObject.addProperty("lastLearnTime", player.getCurrentPosition() * 0.001);
        dataObject.addProperty("time", watchSeconds);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseId", courseId);
        jsonObject.addProperty("taskId", taskId);
        jsonObject.add("data", dataObject);

        // The body goes out as raw UTF-8 JSON, not as form fields as in sendTaskStart and
        // sendFinishTask.
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, String.valueOf(jsonObject));
        String url = "https://www.courses.example/app_v1/task/doing";
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> request =
                OkGo.<FrameResponse<VideoTaskDoingResult>>post(url).tag(this).upRequestBody(requestBody);
        request.execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.getException().getMessage());
            }
            @Override
            public void onSuccess(final Response<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.body().data;
                // Only a successful reply resets watchSeconds, so after a failed report the next
                // one also carries the unsent seconds, for example 120 plus 120.
                lastPlaybackTime = data.getLastTime().intValue();
                watchSeconds = 0; // 重置间隔的观看秒数
            }
        });
    }

    /**
     * Posts the same kind of body as sendWatchProgress but without lastTime or time; it is called
     * whenever playback stops playing, and success also resets watchSeconds.
     */
    private void sendPauseProgress() {
        System.out.println("当前播放进度为：" + player.getCurrentPosition()*0.001 + "秒");
        JsonObject watchingObject = new JsonObject();
        watchingObject.addProperty("watchTime", watchSeconds);
        JsonObject eventsObject = new JsonObject();
        eventsObject.add("watching", watchingObject);
        JsonObject dataObject = new JsonObject();
        dataObject.add("events", eventsObject);
        dataObject.addProperty("lastLearnTime", player.getCurrentPosition() * 0.001);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseId", courseId);
        jsonObject.addProperty("taskId", taskId);
        jsonObject.add("data", dataObject);

        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, String.valueOf(jsonObject));
        String url = "https://www.courses.example/app_v1/task/doing";
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> request =
                OkGo.<FrameResponse<VideoTaskDoingResult>>post(url).tag(this).upRequestBody(requestBody);
        request.execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserPauseTaskDoingData"+response.getException().getMessage());
            }
            @Override
            public void onSuccess(final Response<FrameResponse<VideoTaskDoingResult>> response) {
                watchSeconds = 0;
                VideoTaskDoingResult data = response.body().data;
            }
        });
    }


    /**
     * Posts courseId and taskId as form parameters to the task finish endpoint.
     */
    private void sendFinishTask() {
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> request =
                OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.courses.example/app_v1/task/finish").tag(this)
                .params("courseId",courseId)
                .params("taskId",taskId);
        request.execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.getException().getMessage());
            }
            @Override
            public void onSuccess(final Response<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.body().data;
            }
        });
    }

    /**
     * Posts courseId and taskId as form fields to the same endpoint the progress reports use, and
     * stores the returned last time; it runs each time the player enters the ready state,
     * including after buffering.
     */
    private void sendTaskStart(){
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> request =
                OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.courses.example/app_v1/task/doing").tag(this)
                .params("courseId",courseId)
                .params("taskId",taskId);
        request.execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserTaskStartData:"+response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.body().data;
                lastPlaybackTime = data.getLastTime().intValue();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_video;
    }


    /**
     * Reads the lesson identity and resume point from the intent extras, so getExtras must not be
     * null here, then shows the loading dialog before starting the lesson request.
     */
    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = this.getIntent().getExtras();
        this.taskId = bundle.getString("taskId");
        this.courseId = bundle.getString("courseId");
        this.courseTitle = bundle.getString("courseTitle");
        this.chapterTitle = bundle.getString("chapterTitle");
        this.courseImage = bundle.getString("courseMiddleImage");
        startPosition = bundle.getLong("startPosition", 0L);
        showProgressDialog("正在努力加载中...");
        requestLessonVideo();
    }
    /**
     * First step of loading: asks for the lesson by taskId and passes its media URI to
     * downloadPlaylist; on error only a toast is shown.
     */
    private void requestLessonVideo(){
        com.lzy.okgo.request.PostRequest<FrameResponse<LessonVideo>> request =
                OkGo.<FrameResponse<LessonVideo>>post("https://www.courses.example/app_v1/lesson/get").tag(this)
                .params("taskId", taskId);
        request.execute(new JsonCallback<FrameResponse<LessonVideo>>() {
            @Override
            public void onError(Response<FrameResponse<LessonVideo>> response) {
                ToastUtils.showShort("错误信息 getCourseDirectory"+response.getException().getMessage());
            }
            @Override
            public void onSuccess(final Response<FrameResponse<LessonVideo>> response) {
                String m3uUrl = response.body().data.getMediaUri();
                downloadPlaylist(m3uUrl);
            }
        });
    }
    /**
     * Prepares what the player needs without building it: the data source factory from
     * DownloadUtil, the shared cookie handler, the views and the default track parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSourceFactory = DownloadUtil.getDataSourceFactory(/* context= */ this);
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the shared manager only when another handler is in place, so repeated creations
        // leave the same instance set.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // 视频区域
        controlsRoot = findViewById(R.id.controls_root);
        debugTextView = findViewById(R.id.debug_text_view);
        selectTracksButton = findViewById(R.id.select_tracks_button);
        backButton = findViewById(R.id.back_btn);
        // Draws the back button above its siblings so the player view does not cover it.
        backButton.bringToFront();
        selectTracksButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.getOverlayFrameLayout();
        playerView.requestFocus();

        trackSelectorParameters = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder(LessonVideoActivity.this).build();


        startAutoPlay = true;
    }

    /**
     * On API levels above 23 the player is built here and released only in onDestroy; at 23 and
     * below onResume builds it instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

    }

    /**
     * Resumes an existing player before super, then builds the player if it does not exist yet,
     * which on API 23 and below is the only place it is built.
     */
    @Override
    public void onResume() {
        if (player != null) {
            player.play();
        }
        super.onResume();
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * Stops the ticker and pauses; pausing makes onIsPlayingChanged send a pause report, so
     * leaving the screen also records progress.
     */
    @Override
    public void onPause() {
        progressHandler.removeCallbacks(progressRunnable);
        player.pause();
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }

    }


    @Override
    public void onStop() {
        // Removing the ticker is repeated here; removeCallbacks does nothing when no run is
        // queued.
        progressHandler.removeCallbacks(progressRunnable);
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    /**
     * The track button opens the selection dialog only when none is open and the selector has
     * tracks to choose; the back button runs the normal back handling and then finishes the
     * activity.
     */
    @Override
    public void onClick(View view) {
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
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 先交给播放器视图处理按键
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Keeps the custom controls row in step with the player's own controller by giving it the same
     * visibility value.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        controlsRoot.setVisibility(visibility);
    }

    /**
     * An empty result means the request was interrupted, so nothing happens; otherwise only the
     * first result decides whether to build the player or close the screen with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * Builds the player only when none exists, so repeat calls from onStart and onResume do
     * nothing; each build gets a fresh track selector restored from trackSelectorParameters, and
     * the method returns true in every case.
     */
    public boolean initializePlayer() {
        if (player == null) {
            RenderersFactory renderersFactory =
                    DownloadUtil.buildRenderersFactory(/* context= */ this, getIntent().getBooleanExtra("prefer_extension_decoders", false));
            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory)
                            .setAdViewProvider(playerView);
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(/* context= */ this);
            trackSelector.setParameters(trackSelectorParameters);
            // Cleared so onTracksChanged treats the first track groups of the new player as new, and shows the
            // unsupported warnings again.
            lastTrackGroups = null;

            player =
                    new SimpleExoPlayer.Builder(/* context= */ this, renderersFactory)
                            .setMediaSourceFactory(mediaSourceFactory)
                            .setTrackSelector(trackSelector)
                            .build();
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new com.google.android.exoplayer2.util.EventLogger(trackSelector));
            // Passing true lets the player take audio focus and pause when another app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            player.setPlayWhenReady(startAutoPlay);
            playerView.setPlayer(player);

            mediaSessionConnector = new DebugTextViewHelper(player,debugTextView);
            mediaSessionConnector.start();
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

    /**
     * Enabled only while a player exists and the selector reports tracks to pick; it is refreshed
     * after state changes, errors, track changes and a new playlist.
     */
    private void updateTrackButton() {
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.hasTracksForSelector(trackSelector));
    }

    /**
     * Inner class, so its handlers read and write the activity's player, counters and task ids
     * directly.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Starting play posts the ticker at once, so the first tick counts immediately and
            // later ticks land on whole seconds.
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
                // The position is stored in whole seconds, truncated: 95750 ms becomes 95.
                bean.setCurrentPosition((long) (player.getCurrentPosition()*0.001));
                EventBus.getDefault().post(new UserTaskRecorderEvent(bean));
                // Also persisted under this key with Hawk, so the last recorder outlives the
                // activity.
                com.orhanobut.hawk.Hawk.put("lastCourseRecorder",bean);
            }
        }
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // 4: 播放结束
            if (playbackState == 4) {
                showControls();
                // Playback end sends a progress report, so the seconds watched since the last
                // 120-tick report are not lost.
                sendWatchProgress();
            }
            // 3: 准备就绪
            if (playbackState == 3) {
                dismissProgressDialog();
                // Milliseconds are cast to int, scaled, then truncated again: 95500 ms gives 95.5,
                // then 95 seconds.
                durationSeconds = (int) ((int) player.getDuration() * 0.001);
                sendTaskStart();
            }
            updateTrackButton();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onPlayerError(@NonNull ExoPlaybackException e) {
            if (isBehindLiveWindowError(e)) {
                // 当进度落后太多时重置 ExoPlayer，使其以最新位置重新开始
                resetPlaybackState();
                // Seeks to the default position and prepares again, since an error leaves the
                // player idle.
                player.seekToDefaultPosition();
                player.prepare();
            } else {
                // Any other error is left to the player view's error message; the controls are
                // shown and the track button refreshed.
                updateTrackButton();
                showControls();
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(@NonNull TrackGroupArray trackGroups,@NonNull com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            updateTrackButton();
            if (trackGroups != lastTrackGroups) {
                @Nullable
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // 视频轨道类型为2，音频为1；返回1表示轨道不受支持
                    if (mappedTrackInfo.getTypeSupport(2)
                            == 1) {
                        showMessageResource(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(1)
                            == 1) {
                        showMessageResource(R.string.error_unsupported_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }

    /**
     * Supplies the text the player view shows for an error: every error gets the generic message
     * except renderer decoder initialization failures, which get a more specific one.
     */
    public class PlayerErrorMessageProvider implements com.google.android.exoplayer2.util.ErrorMessageProvider<ExoPlaybackException> {

        private PlayerErrorMessageProvider() {}

        @Override
        @NonNull
        public Pair<Integer, String> getErrorMessage(@NonNull ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            // 1: 渲染器错误
            if (e.type == 1) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // Without codec info, no decoder was picked, and a failed decoder query, a
                    // missing secure decoder or no decoder for the MIME type decides the message;
                    // with codec info, the named decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            // The first value of the pair is always 0 here.
            return Pair.create(0, errorString);
        }
    }

    /**
     * True only for source errors whose cause chain contains a BehindLiveWindowException at any
     * depth.
     */
    private static boolean isBehindLiveWindowError(ExoPlaybackException e) {
        // 0: 数据源错误
        if (e.type != 0) {
            return false;
        }
        for (Throwable cause = e.getSourceException(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

    /**
     * 若该MediaItem已有下载请求，返回基于下载请求构建的MediaItem，否则返回原始MediaItem
     * @return 返回MediaItems
     */
    private static List<MediaItem> resolveDownloadedMediaItems(MediaItem mediaItem,DownloadTracker downloadTracker) {
        List<MediaItem> itemList = new ArrayList<>();
        // Looks up the download by the item's URI; checkNotNull throws if the item has no playback
        // properties, and the catch in parseMediaUrls reports that as a load failure.
        DownloadRequest download = downloadTracker.getDownloadRequest(com.google.android.exoplayer2.util.Assertions.checkNotNull(mediaItem.playbackProperties).uri);
        if (download != null) {
            MediaItem.Builder builder = mediaItem.buildUpon();
            // Replaces the identity, location, cache key, MIME type, stream keys and DRM key set
            // with those of the download, and keeps the original item's license headers.
            builder
                    .setMediaId(download.id)
                    .setUri(download.uri)
                    .setCustomCacheKey(download.customCacheKey)
                    .setMimeType(download.mimeType)
                    .setStreamKeys(download.streamKeys)
                    .setDrmKeySetId(download.keySetId)
                    .setDrmLicenseRequestHeaders(getLicenseRequestHeaders(mediaItem));
            itemList.add(builder.build());
        }else {
            itemList.add(mediaItem);
        }
        // The list always holds exactly one item.
        return itemList;
    }


    @Nullable
    private static Map<String, String> getLicenseRequestHeaders(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.playbackProperties.drmConfiguration;
        return drmConfiguration != null ? drmConfiguration.requestHeaders : null;
    }

    /**
     * 解析视频链接列表JSON并开始播放
     */
    public void parseMediaUrls(String jsonString) {
        try {
            JSONArray urlsArray = new JSONArray(jsonString);
            videoUrls.clear();
            for (int i = 0; i < urlsArray.length(); i++) {
                JSONObject urlObject = urlsArray.getJSONObject(i);
                // A missing "src" adds null to the list rather than skipping the entry, so list
                // indices stay aligned with the array.
                String url = urlObject.optString("src", null);
                System.out.println(String.format("获取到%d视频地址信息：%s", i, url));
                videoUrls.add(url);
            }
            MediaItem.Builder builder = new MediaItem.Builder();
            // Only the third entry (index 2) is played. With fewer than three entries, get(2)
            // throws, the catch below reports the failure, and nothing is prepared.
            Uri uri = Uri.parse(videoUrls.get(2));
            // The content type is inferred from the URI, for example an .m3u8 path as HLS, and
            // mapped to the matching adaptive MIME type.
            int type = Util.inferContentType(uri);

            String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
            MediaMetadata.Builder mediaMetadataBuilder = new MediaMetadata.Builder().setTitle(courseTitle);
            builder
                    .setUri(uri)
                    .setMediaMetadata(mediaMetadataBuilder.build())
                    .setMimeType(mimeType);
            mediaItems = resolveDownloadedMediaItems(builder.build(), DownloadUtil.getDownloadTracker(this));
            // Requires the player from initializePlayer; if it does not exist yet, the resulting
            // exception is caught below and reported as a load failure.
            player.setMediaItems(mediaItems);
            player.prepare();
            // Resumes only when the saved position is over 30, taken as seconds: 45 seeks to 45000
            // ms, while 20 starts from the beginning.
            if(startPosition > 30L){
                player.seekTo(startPosition * 1000L);
                com.maning.mndialoglibrary.MToast.makeTextShort(LessonVideoActivity.this, "将为你自动续播到上次停止的地方", titleBarStyle);
            }
            updateTrackButton();
        } catch (Exception e) {
            e.printStackTrace();
            onPlaylistLoadFailed();
        }
    }

    /**
     * Used before recovering from a behind-live-window error; it marks no saved window and no
     * saved position, so the player starts from its default position.
     */
    public void resetPlaybackState() {
        startAutoPlay = true;
        startWindowIndex = -1;
        startPosition = -9223372036854775807L;
    }

    /**
     * 网络下载播放列表文件
     */
    public void downloadPlaylist(String urlString) {
        // Runs on a new thread because network I/O is not allowed on the main thread; the result
        // goes back through runOnUiThread because the player is used from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setUseCaches(false);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    int resultCode = connection.getResponseCode();
                    // A status other than 200 reports the failure, and parseMediaUrls is never
                    // called.
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer sb = new StringBuffer();
                        String temp;
                        // Lines are joined without separators, which is enough for a JSON playlist
                        // because line breaks between tokens carry no meaning.
                        while ((temp = bufferedReader.readLine()) != null) {
                            sb.append(temp);
                        }
                        String response = sb.toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseMediaUrls(response);
                            }
                        });
                    } else {
                        onPlaylistLoadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPlaylistLoadFailed();
                } finally {
                    // Disconnecting in finally frees the connection on success and on every
                    // failure path.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread and from parseMediaUrls, so it always hops to the UI thread
     * before touching the dialog and the toast.
     */
    private void onPlaylistLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showMessageResource(R.string.error_generic);
            }
        });
    }

    /**
     * Records the play/pause intent, window and content position for a later rebuild; negative
     * positions are clamped to 0.
     */
    private void saveState() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindowIndex = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void saveTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Order matters: track parameters and playback state are read before release, because the
     * player and selector are dropped afterwards and initializePlayer rebuilds from these saved
     * values.
     */
    public void releasePlayer() {
        if (player != null) {
            saveTrackSelectorParameters();
            saveState();
            mediaSessionConnector.stop();
            mediaSessionConnector = null;
            player.release();
            player = null;
            mediaItems = Collections.emptyList(); // 清空媒体项列表
            trackSelector = null;
        }
    }

    /**
     * Reads the "data" array of the given JSON object and takes each element's "id" in turn; any
     * parse error is printed and the method returns normally.
     */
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
