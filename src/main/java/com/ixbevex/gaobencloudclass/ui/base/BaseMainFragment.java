/*
 * Base for main fragments. Back is always consumed here: it pops a child fragment when more than
 * one is stacked, and otherwise needs two presses within EXIT_INTERVAL_MILLIS to finish the host
 * activity. loggedIn is refreshed from the stored access_token on attach and resume.
 * visibleSubject tracks a true/false flag across lifecycle callbacks. Error code "10003" posts
 * UserLogoutEvent and opens ThirdLoginActivity unless it is already on top.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;

import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class BaseMainFragment extends SupportFragment {

    public static final int REQUEST_CODE = 10;
    private static final long EXIT_INTERVAL_MILLIS = 2000;
    /**
     * Starts at 0, so the first press sees a gap far above 2000 ms and only shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Starts false. It turns true after attach, view creation, start and resume, and false on
     * pause, stop and view destruction. A BehaviorSubject replays its last value, so a new
     * subscriber gets the current state at once.
     */
    private final BehaviorSubject<Boolean> visibleSubject = BehaviorSubject.createDefault(false);

    public Callback callback;
    public boolean loggedIn;
    public View rootView;


    public com.maning.mndialoglibrary.config.MToastConfig titleBarStyle = new com.maning.mndialoglibrary.config.MToastConfig.Builder().setGravity(com.maning.mndialoglibrary.config.MToastConfig.MToastGravity.CENTRE)
            .setTextColor(Color.DKGRAY)
            .setBackgroundColor(Color.LTGRAY)
            .setBackgroundCornerRadius(10f)
            .setTextSize(13f)
            .setImgWidthAndHeight(40, 40)
            .setPadding(20, 20, 20, 20)
            .build();

    /**
     * With one child entry: a press at 10000 ms toasts and records 10000; a press at 11500 ms has
     * a 1500 ms gap and finishes the activity. A press at 12500 ms would instead record 12500 and
     * toast again. Returning true stops further back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
        } else if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MILLIS) {
            _mActivity.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出");
        }
        return true;
    }

    private boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    public int getLayoutId() {
        return 0;
    }

    public boolean isLoggedIn() {
        String accessToken = SPUtils.getInstance().getString("access_token","");
        return accessToken == null || "".equals(accessToken) ? false : true;
    }

    public Activity activity;

    public void handleErrorCode(String data) {
        // Any text containing "10003", such as "110003", triggers this.
        if (data != null && data.contains("10003")) {
            EventBus.getDefault().post(new UserLogoutEvent());

            if(ActivityUtils.getTopActivity().getClass() != ThirdLoginActivity.class) {
                ActivityUtils.startActivity(ThirdLoginActivity.class);
            }
        }
    }

    public interface Callback {
        void onAction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        visibleSubject.onNext(true);
        loggedIn = isLoggedIn();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        visibleSubject.onNext(false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment stops holding the callback once it leaves its host.
        this.callback = null;
    }

    @Override
    public void onPause() {
        visibleSubject.onNext(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleSubject.onNext(true);
        loggedIn = isLoggedIn();
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleSubject.onNext(true);
    }

    @Override
    public void onStop() {
        visibleSubject.onNext(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleSubject.onNext(true);
    }

}
