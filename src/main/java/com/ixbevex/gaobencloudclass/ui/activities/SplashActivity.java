/*
 * Splash screen that either waits three seconds and then routes the user, or first shows a
 * privacy-agreement popup. onStart reads a stored flag. If it is set, a background thread sleeps
 * and then sends a message to handler, whose handleMessage calls jumpToNextPage. If it is not set,
 * showPrivacyPopup shows a CenterWebViewPopup that neither back nor an outside touch can dismiss.
 * jumpToNextPage opens ThirdLoginActivity when no access token is stored, and MainActivity
 * otherwise.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.view.CenterWebViewPopup;

public class SplashActivity extends AppCompatActivity {
  private final static int MSG_JUMP = 1;
  private ImageView adImage;
  private CenterWebViewPopup privacyPopup;

  /**
   * Created on the main thread with the activity, so handleMessage runs there and can start
   * activities.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_JUMP: {
          jumpToNextPage();
          break;
        }
        // If the sleep is interrupted, what stays at its default of 0; this branch still makes the
        // splash move on.
        default:
          jumpToNextPage();
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    adImage = (ImageView) findViewById(R.id.ad_content);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs each time the screen becomes visible, so every return here starts another timer
    // or shows the popup again.
    Boolean read = Boolean.valueOf(SPUtils.getInstance().getBoolean("is_user_read_privacy", false));
    if (read != null && read == true) {
      //延时3s进入主界面
      final Message message = Message.obtain();
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            Thread.sleep(3000);
            message.what = MSG_JUMP;
          } catch (InterruptedException e) {
            e.printStackTrace();
          } finally {
            // Sending from finally means the jump happens even after an interruption.
            handler.sendMessage(message);
          }
        }
      }).start();
    } else {
      //弹出用户协议
      showPrivacyPopup();
    }
  }

  private void showPrivacyPopup() {
    // Keeps a second popup from being stacked over one that is already showing.
    if (privacyPopup != null && privacyPopup.isShow()) {
      return;
    }
    privacyPopup = new CenterWebViewPopup(this, SplashActivity.this);
    new XPopup.Builder(this)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .hasNavigationBar(false)
        .asCustom(privacyPopup)
        .show();
  }

  public void jumpToNextPage() {
    // Navigates only when the splash is the top activity, but finishes itself either way.
    if (SplashActivity.this == ActivityUtils.getTopActivity()) {
      String accessToken = SPUtils.getInstance().getString("access_token", null);
      if (accessToken == null) {
        ActivityUtils.startActivity(ThirdLoginActivity.class);
      } else {
        ActivityUtils.startActivity(MainActivity.class);
      }
    }

    finish();
  }
}
