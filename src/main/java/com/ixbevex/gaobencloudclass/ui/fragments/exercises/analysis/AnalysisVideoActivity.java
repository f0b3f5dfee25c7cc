/*
 * Plays one video, named by a URL passed in the launching intent, on a surface under a title bar
 * whose left button leaves the screen. initViews reads the "mediaUrl" extra, wires the title bar,
 * creates an AliPlayer and registers its listeners, then calls preparePlayer. preparePlayer sets
 * the URL source, binds the player to the surface through holder callbacks and starts preparation.
 * Playback starts in the prepared callback and stops on error or completion, and onDestroy
 * releases the player.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.bar.OnTitleBarListener;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class AnalysisVideoActivity extends BaseActivity {
  private TitleBar titleBar;
  private SurfaceView surfaceView;
  private AliPlayer player;

  private String mediaUrl;

  @Override
  public void initViews() {
    super.initViews();

    // The activity must be started with extras that contain "mediaUrl"; getExtras() returns null
    // when the intent carries none, and this line would then throw.
    mediaUrl = getIntent().getExtras().getString("mediaUrl");

    titleBar = findViewById(R.id.toolbar);
    surfaceView = findViewById(R.id.surface_view);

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
      public void onRightClick(View v) {}
    });


    // The player is created here, before preparePlayer runs, because preparePlayer and every
    // listener below use this field.
    player = AliPlayerFactory.createAliPlayer(this);
    player.setOnErrorListener(new IPlayer.OnErrorListener() {
      @Override
      public void onError(ErrorInfo errorInfo) {
        errorInfo.getCode();
        errorInfo.getMsg();

        player.stop();
      }
    });
    // Preparation runs asynchronously, so start is called from this callback rather than right
    // after prepare().
    player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
      @Override
      public void onPrepared() {
        player.start();

      }
    });

    player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
      @Override
      public void onCompletion() {
        player.stop();
      }
    });
    player.setOnInfoListener(new IPlayer.OnInfoListener() {
      @Override
      public void onInfo(InfoBean infoBean) {
        infoBean.getCode();
        infoBean.getExtraMsg();
        infoBean.getExtraValue();
      }
    });
    player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
      @Override
      public void onLoadingBegin() {
      }
      @Override
      public void onLoadingProgress(int i, float v) {}
      @Override
      public void onLoadingEnd() {
      }
    });

    preparePlayer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    player.release();
  }

  public void preparePlayer() {
    UrlSource urlSource = new UrlSource();
    urlSource.setUri(mediaUrl);
    player.setDataSource(urlSource);
    // These callbacks keep the player in step with the surface's lifetime: attach the surface when
    // it is created, notify the player on resize, and detach it on destruction so the player stops
    // drawing into a dead surface.
    surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        player.setSurface(surfaceHolder.getSurface());
      }

      @Override
      public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        player.surfaceChanged();
      }

      @Override
      public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        player.setSurface(null);
      }
    });

    // prepare() does not wait for the surface callback; preparation and surface creation run
    // independently.
    player.prepare();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_analysis_video;
  }
}
