/*
 * Hosts four tab root fragments under a bottom bar and checks for an app upgrade at startup.
 * onCreate creates the fragments, or on recreation finds the existing ones, and then calls
 * setupBottomBar. setupBottomBar registers with the global EventBus, wires tab switching and
 * starts checkLatestVersion. When the server reports a higher versionCode, showUpgradeDialog
 * builds a DownloadBuilder in initDownloader; its dialog, notification and progress UI come from
 * helper factories that all read the appVersion field stored by that check. onResume sends the
 * user to ThirdLoginActivity while loggedIn is false.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import app.http.JsonCallback;
import com.ixbevex.gaobencloudclass.widget.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.AppVersion;
import com.ixbevex.gaobencloudclass.events.TabSelectedEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseFragmentActivity;
import com.ixbevex.gaobencloudclass.ui.base.BaseMainFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookshelfFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookshelfLazyFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExerciseSubjectsFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExercisesLazyFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.MineFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.MineLazyFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyLazyFragment;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;
import com.ixbevex.gaobencloudclass.ui.view.BottomBarTab;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseFragmentActivity implements BaseMainFragment.Callback {
  // 首页
  public static final int TAB_HOME = 0;
  // 练习
  public static final int TAB_EXERCISES = 1;
  // 书架
  public static final int TAB_BOOKSHELF = 2;
  // 个人中心
  public static final int TAB_MINE = 3;
  // 各Tab对应的Fragment
  private SupportFragment[] fragments = new SupportFragment[4];
  // 底部bar
  private BottomBar bottomBar;
  // 最新版本信息
  private AppVersion appVersion;
  /**
   * Created anew by each initDownloader call and run by showUpgradeDialog.
   */
  private DownloadBuilder downloadBuilder;

  /**
   * Sends the installed version code. Errors are ignored, so a failed check just shows no upgrade
   * prompt.
   */
  private void checkLatestVersion() {
    OkGo
        .post("https://www.coursehost.example/app_v1/device/getLatestUpgrade")
        .tag(this)
        .params("version", AppUtils.getAppVersionCode())
        .execute(new JsonCallback<FrameResponse<AppVersion>>() {
          @Override
          public void onSuccess(Response<FrameResponse<AppVersion>> response) {
            appVersion = response.body().data;
            if (appVersion != null) {
              // The server's versionCode is a string parsed as an int. For example, "12" against
              // an installed 11 shows the dialog, while "11" does nothing.
              if (Integer.parseInt(appVersion.getVersionCode()) > AppUtils.getAppVersionCode()) {
                MainActivity.this.showUpgradeDialog();
              }
            }
          }
          @Override
          public void onError(Response<FrameResponse<AppVersion>> response) {
          }
        });
  }

  /**
   * initDownloader must run first, because it is what creates downloadBuilder.
   */
  private void showUpgradeDialog() {
    // 初始化下载配置
    initDownloader();
    downloadBuilder.executeMission(MainActivity.this);
  }

  /**
   * 下载更新APP时显示的Dialog
   */
  private CustomDownloadingDialogListener createDialogFactory() {
    // Supplies the dialog shown while the APK downloads. Its size argument is not used; updateUI
    // writes the progress value both to the bar and to the formatted label.
    return new CustomDownloadingDialogListener() {
      @Override
      public Dialog getCustomDownloadingDialog(Context context, int maxSize, UIData versionBundle) {
        Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
        return dialog;
      }

      @Override
      public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
        TextView progressTV = dialog.findViewById(R.id.tv_progress);
        ProgressBar progressBar = dialog.findViewById(R.id.pb);
        progressBar.setProgress(progress);
        progressTV.setText(getString(R.string.versionchecklib_progress, progress));
      }
    };
  }

  /**
   * Reads appVersion, so it is only valid after checkLatestVersion has stored a non-null value.
   */
  private UIData buildUpdateBundle() {
    // 创建下载信息bundle
    UIData versionBundle = UIData.create();

    // 1. 配置标题
    versionBundle.setTitle("升级提示");

    // 2. 配置下载链接
    versionBundle.setDownloadUrl(appVersion.getApkFileUrl());

    // 3. 配置更新内容
    versionBundle.setContent(appVersion.getUpdateLog());
    return versionBundle;
  }

  // 构建通知栏配置
  private NotificationBuilder createUiConfig() {
    // Configures the system notification shown during the download, with a ringtone, the app icon
    // and the app name as its title.
    return NotificationBuilder.create()
        .setRingtone(true)
        .setIcon(R.mipmap.logo_v) // 通知栏图标
        .setTicker("custom_ticker")
        .setContentTitle(getString(R.string.app_name)) // 通知栏标题
        .setContentText(getString(R.string.prompt_app_download)); // 通知栏内容
  }

  /**
   * Hands the library a factory for the upgrade prompt; the real work is done in
   * createCustomDialog.
   */
  private CustomVersionDialogListener createDialogProvider() {
    return (context, versionBundle) -> {
      Dialog dialog = createCustomDialog(context, versionBundle);
      return dialog;
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // On a first launch no StudyLazyFragment exists, so all four are created and added. On
    // recreation the existing instances are looked up instead, which avoids adding duplicates.
    // Array indexes match the order of tabs added in setupBottomBar.
    SupportFragment fragment = findFragment(StudyLazyFragment.class);
    if (fragment == null) {
      fragments[TAB_HOME] = StudyLazyFragment.newInstance();
      fragments[TAB_EXERCISES] = ExercisesLazyFragment.newInstance();
      fragments[TAB_BOOKSHELF] = BookshelfLazyFragment.newInstance();
      fragments[TAB_MINE] = MineLazyFragment.newInstance();
      // TAB_HOME is passed as the fragment to show first; the other three are added hidden.
      loadMultipleRootFragment(R.id.fl_container, TAB_HOME,
          fragments[TAB_HOME],
          fragments[TAB_EXERCISES],
          fragments[TAB_BOOKSHELF],
          fragments[TAB_MINE]);
    } else {
      fragments[TAB_HOME] = fragment;
      fragments[TAB_EXERCISES] = findFragment(ExercisesLazyFragment.class);
      fragments[TAB_BOOKSHELF] = findFragment(BookshelfLazyFragment.class);
      fragments[TAB_MINE] = findFragment(MineLazyFragment.class);
    }

    setupBottomBar();
  }

  /**
   * Handles TabSelectedEvent posted on the global bus by switching the bottom bar to that tab's
   * position.
   */
  @Subscribe
  public void onDataChangedEvent(TabSelectedEvent event) {
    // 通知菜单界面打开选项卡
    bottomBar.setCurrentItem(event.position);
  }

  private void setupBottomBar() {
    // Registered here and unregistered in onDestroy.
    EventBus.getDefault().register(this);

    bottomBar = (BottomBar) findViewById(R.id.bottomBar);
    bottomBar
        .addItem(new BottomBarTab(this, R.drawable.ic_baseline_school_24, getString(R.string.tab_bar_home)))
        .addItem(new BottomBarTab(this, R.drawable.ic_baseline_rule_24, getString(R.string.tab_bar_exercises)))
        .addItem(new BottomBarTab(this, R.drawable.ic_baseline_menu_book_24, getString(R.string.tab_bar_bookshelf)))
        .addItem(new BottomBarTab(this, R.drawable.ic_baseline_account_circle_24, getString(R.string.tab_bar_mine)));
    bottomBar.setOnTabSelectedListener(new BottomBar.TabSelectedListener() {
      @Override
      public void onTabSelected(int position, int prePosition) {
        // Tab positions are used directly as indexes into fragments, so tab order and array order
        // must stay the same.
        MainActivity.this.showHideFragment(fragments[position], fragments[prePosition]);
      }

      @Override
      public void onTabUnselected(int position) {
      }

      @Override
      public void onTabReselected(int position) {
        final SupportFragment currentFragment = fragments[position];
        // The tab fragment's child back stack holds its root page plus any pages pushed on top. A
        // count above 1 means the user is deeper than the root, so it pops back to the root page,
        // keeping the root.
        int count = currentFragment.getChildFragmentManager().getBackStackEntryCount();

        // 如果不在该类别Fragment的主页,则回到主页;
        if (count > 1) {
          if (currentFragment instanceof StudyLazyFragment) {
            currentFragment.popToChild(StudyFragment.class, false);
          } else if (currentFragment instanceof ExercisesLazyFragment) {
            currentFragment.popToChild(ExerciseSubjectsFragment.class, false);
          } else if (currentFragment instanceof BookshelfLazyFragment) {
            currentFragment.popToChild(BookshelfFragment.class, false);
          } else if (currentFragment instanceof MineLazyFragment) {
            currentFragment.popToChild(MineFragment.class, false);
          }
          return;
        }
        // Already on the root page: an event for this position is posted on the activity-scoped
        // bus, not on the global bus that onDataChangedEvent listens to.
        if (count == 1) {
          // 已在主页时，通知该Tab被重新选中
          EventBusActivityScope.getDefault(MainActivity.this).post(new TabSelectedEvent(position));
        }
      }
    });

    // 检查更新...
    this.checkLatestVersion();
  }

  /**
   * Callback from a main fragment that jumps to the home tab.
   */
  @Override
  public void onAction() {
    bottomBar.setCurrentItem(0);
  }

  @Override
  public void onBackPressedSupport() {
    // Pops while more than one fragment is on the activity's stack; at the last one it finishes
    // the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      pop();
    } else {
      ActivityCompat.finishAfterTransition(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning here without signing in opens the login screen again.
    if (!loggedIn) {
      ActivityUtils.startActivity(ThirdLoginActivity.class);
    }
  }

  /**
   * Builds the upgrade prompt from the update log. A constraint of exactly "1" stops a touch
   * outside from closing it; any other value allows that.
   */
  private Dialog createCustomDialog(Context context, UIData versionBundle) {
    Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
    TextView textView = dialog.findViewById(R.id.tv_msg);
    textView.setText(versionBundle.getContent());

    if (appVersion.getConstraint().equals("1")) {
      dialog.setCanceledOnTouchOutside(false);
    } else {
      dialog.setCanceledOnTouchOutside(true);
    }
    return dialog;
  }

  /**
   * The upgrade data comes from appVersion, cached by the earlier check, not from the message this
   * request returns.
   */
  private void initDownloader() {
    // 初始化配置
    downloadBuilder = AllenVersionChecker.getInstance().requestVersion()
        .setRequestUrl("https://www.coursehost.example")
        .request(new RequestVersionListener() {
          @Override
          public void onRequestVersionFailure(String error) {
          }

          @Nullable
          @Override
          public UIData onRequestVersionSuccess(DownloadBuilder configBuilder, String message) {
            // 构造下载信息
            return buildUpdateBundle();
          }
        });

    // 如果是强制更新，则关闭所有Activity
    if (Integer.valueOf(appVersion.getConstraint()).intValue() > 0) {
      downloadBuilder.setForceUpdateListener(() -> clearCache());
    }
    // 构建下载配置创建者
    downloadBuilder.setForceRedownload(true);
    downloadBuilder.setCustomVersionDialogListener(createDialogProvider());
    downloadBuilder.setNotificationBuilder(createUiConfig());
    downloadBuilder.setCustomDownloadingDialogListener(createDialogFactory());
  }

  /**
   * Called only from the force-update listener.
   */
  private void clearCache() {
    MainActivity.this.clearCacheOnDismiss();
  }

  private void clearCacheOnDismiss() {
    ActivityUtils.finishAllActivities();
  }
}
