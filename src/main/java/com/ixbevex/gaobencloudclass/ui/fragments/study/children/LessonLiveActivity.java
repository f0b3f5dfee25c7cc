/*
 * Shows a live lesson in one of three forms: a countdown before it starts, its live room while it
 * runs, or its replay after it ends. initViews reads taskId and courseId from the intent extras
 * and calls fetchLessonLive, whose start and end times choose the branch. The countdown's onFinish
 * and the running-lesson branch both call loadLiveRoom, while the ended branch calls loadReplay.
 * Both pass a URL to loadUrl, which builds an AgentWeb inside replayContainer, and every page
 * start in that web view posts a task/doing report. onDestroy cancels the countdown and destroys
 * the web view.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.study.children;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.JsonCallback;
import app.widget.CustomWebLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.LessonVideo;
import com.ixbevex.gaobencloudclass.bean.LiveReplay;
import com.ixbevex.gaobencloudclass.bean.LiveRoom;
import com.ixbevex.gaobencloudclass.bean.VideoTaskDoingResult;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class LessonLiveActivity extends BaseActivity {
    /**
     * Set by loadUrl and released and nulled in onDestroy.
     */
    public AgentWeb agentWeb;
    private String taskId;
    private String courseId;
    private LinearLayout replayContainer;
    private ImageView backButton;
    private LinearLayout countDownView;
    private TextView remainTimeView;
    /**
     * Created only when the lesson has not started yet; onDestroy cancels it so that onFinish
     * cannot request a live room after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    private WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted runs for each new page load, including redirects, so each load sends
            // another task/doing report.
            startTaskDoing();
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private void loadUrl(String url) {
        // The web view fills replayContainer, where -1 is MATCH_PARENT for both sides. It shows
        // the agentweb_error_page layout if the main frame fails and intercepts URLs with unknown
        // schemes instead of loading them.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(replayContainer, new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new CustomWebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready();
        agentWeb = preAgentWeb.go(url);
    }

    /**
     * Reports the task as in progress for this course and task; a failure is only printed to
     * standard output.
     */
    private void startTaskDoing() {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/task/doing").tag(this);
        request.params("courseId", courseId);
        request.params("taskId", taskId);
        request.execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息:" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult progress = response.body().data;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_live;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // Both ids are read once here: every request in this class sends taskId, and task/doing
        // also sends courseId.
        taskId = bundle.getString("taskId");
        courseId = bundle.getString("courseId");

        replayContainer = (LinearLayout) findViewById(R.id.lesson_live_replay);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        countDownView = (LinearLayout) findViewById(R.id.count_down_view);
        remainTimeView = (TextView) findViewById(R.id.remain_time);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        fetchLessonLive();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so that no later tick or finish touches
        // the views of a destroyed activity; destroying the AgentWeb life cycle releases its web
        // view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb = null;
        }
        super.onDestroy();
    }

    private void fetchLessonLive() {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/lesson/get").tag(this);
        request.params("taskId", taskId);
        request.execute(new JsonCallback<FrameResponse<LessonVideo>>() {
            @Override
            public void onError(Response<FrameResponse<LessonVideo>> response) {
                ToastUtils.showShort("错误信息:" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<LessonVideo>> response) {
                LessonVideo lessonVideo = response.body().data;

                // Start and end times arrive as strings of whole seconds and are compared, all as
                // int, with the current time converted from milliseconds to seconds.
                int liveStartTime = Integer.valueOf(lessonVideo.getStartTime());
                int liveEndTime = Integer.valueOf(lessonVideo.getEndTime());
                int currentTime = (int) (System.currentTimeMillis() * 0.001);
                System.out.println("LessonLiveActivity.getLessonLive.liveStartTime = " + liveStartTime);
                System.out.println("LessonLiveActivity.getLessonLive.liveEndTime = " + liveEndTime);
                System.out.println("LessonLiveActivity.getLessonLive.currentTime = " + currentTime);

                // latestTime is the number of seconds until the start, and a value of zero or more
                // means the live has not begun, so a countdown runs. For example, a start 1000 s
                // ahead gives a 1,000,000 ms timer that ticks once a second. A value of exactly 0
                // gives a zero-length timer that goes straight to onFinish.
                int latestTime = liveStartTime - currentTime;
                if(latestTime >= 0) {
                    countDownView.setVisibility(View.VISIBLE);
                    replayContainer.setVisibility(View.GONE);

                    countDownTimer = new CountDownTimer(latestTime * 1000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Ticks are skipped once the activity is finishing.
                            if (!isFinishing()) {
                                // Splits the remaining milliseconds into days, hours, minutes and
                                // seconds. For example, 90,061,000 ms gives 1 day, which leaves
                                // 3,661,000 ms for 1 hour, then 61,000 ms for 1 minute and 1
                                // second. The day part is shown only when it is above zero.
                                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                                long temp = millisUntilFinished - day * 24 * 60 * 60 * 1000;
                                long hour = temp / (60 * 60 * 1000);
                                temp = temp - hour * (60 * 60 * 1000);
                                long minute = temp / (60 * 1000);
                                temp = temp - minute * (60 * 1000);
                                long second = temp / 1000;
                                if (day > 0) {
                                    remainTimeView.setText("将于" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒后开始直播");
                                } else {
                                    remainTimeView.setText("将于" + hour + "小时" + minute + "分钟" + second + "秒后开始直播");
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the web container replaces the countdown
                            // and the live room is requested.
                            countDownView.setVisibility(View.GONE);
                            replayContainer.setVisibility(View.VISIBLE);
                            loadLiveRoom();
                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownView.setVisibility(View.GONE);
                    replayContainer.setVisibility(View.VISIBLE);
                    // latestEndTime counts the seconds since the end. A value of zero or more
                    // means the live is over, and the replay is loaded only when its status is
                    // "generated". Otherwise the live is running and the room is entered directly.
                    int latestEndTime = currentTime - liveEndTime;
                    if(latestEndTime >= 0) {
                        if(lessonVideo.getReplayStatus() != null && "generated".equals(lessonVideo.getReplayStatus())) {
                            if (lessonVideo.getReplayStatus().equals("generated")) {
                                loadReplay();
                            }
                        } else {
                            ToastUtils.showShort("直播回放未生成");
                        }
                    } else {
                        loadLiveRoom();
                    }
                }

            }
        });
    }

    private void loadReplay() {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/lessonReplay/get").tag(this);
        request.params("taskId", taskId);
        // Both the replay request and the live room entry name the device as android.
        request.params("device", "android");
        request.execute(new JsonCallback<FrameResponse<LiveReplay>>() {
            @Override
            public void onError(Response<FrameResponse<LiveReplay>> response) {
                ToastUtils.showShort("错误信息:" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<LiveReplay>> response) {
                LiveReplay replay = response.body().data;
                String url = replay.getUrl();

                loadUrl(replay.getUrl());
            }
        });
    }

    private void loadLiveRoom() {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.lessons.example/app_v1/lessonLive/entry").tag(this);
        request.params("taskId", taskId);
        request.params("device", "android");
        request.execute(new JsonCallback<FrameResponse<LiveRoom>>() {
            @Override
            public void onError(Response<FrameResponse<LiveRoom>> response) {
                ToastUtils.showShort("错误信息:" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<LiveRoom>> response) {
                LiveRoom room = response.body().data;

                // A null or empty room URL makes the entry request run again at once, with no
                // delay or attempt limit, until a URL arrives or a request fails.
                if(room.getRoomUrl() != null && !"".equals(room.getRoomUrl())) {
                    loadUrl(room.getRoomUrl());
                } else {
                    loadLiveRoom();
                }
            }
        });
    }
}
