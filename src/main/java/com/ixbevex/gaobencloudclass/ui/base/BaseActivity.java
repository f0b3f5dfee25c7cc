/*
 * Base for activities built on Fragmentation's SupportActivity. onCreate fixes the order
 * subclasses plug into: loggedIn is read, the getLayoutId() layout is set, then initViews,
 * loadData (only when shouldLoadData() is true), initListeners and afterViewsReady run. It also
 * owns a lazily made progress dialog, a lazily made CompositeDisposable and a cached keyboard
 * manager. Its handling of error code "10003" posts UserLogoutEvent and brings up
 * ThirdLoginActivity.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.maning.mndialoglibrary.config.MToastConfig;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    public static final int REQUEST_CODE = 10;


    public MToastConfig titleBarStyle = new MToastConfig.Builder().setGravity(MToastConfig.MToastGravity.CENTRE)
            .setTextColor(Color.DKGRAY)
            .setBackgroundColor(Color.LTGRAY)
            .setBackgroundCornerRadius(10f)
            .setTextSize(13f)
            .setImgWidthAndHeight(40, 40)
            .setPadding(20, 20, 20, 20)
            .build();

    public Toolbar toolbar;
    private ProgressDialog progressDialog;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private InputMethodManager inputMethodManager;

    /**
     * Snapshot of isLoggedIn taken in onCreate and again in each onResume. A token stored while
     * the activity stays resumed is not reflected until the next onResume.
     */
    public boolean loggedIn;

    public abstract int getLayoutId();

    public void initListeners() {
    }


    public void loadData() {
    }

    public void initViews() {

    }

    public boolean shouldLoadData() {
        return true;
    }

    /**
     * The container is created on first use, so disposeAll before any add does nothing. A disposed
     * CompositeDisposable disposes anything added later at once, so after disposeAll new
     * subscriptions are cancelled immediately.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public boolean isLoggedIn() {
        // A missing key yields the "" default, so a missing and an empty token both count as
        // logged out.
        String accessToken = SPUtils.getInstance().getString("access_token","");
        return accessToken == null || "".equals(accessToken) ? false : true;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The manager is fetched once and cached. The keyboard is hidden only when some view holds
     * focus, because its window token is needed.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        }

        if (view != null && inputMethodManager != null) {

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * After finishing, a showing dialog is dismissed and the keyboard hidden, then the slide
     * animations replace the default exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Matches "10003" anywhere in the text, so "110003" also triggers it. ThirdLoginActivity is
     * started only when the activity returned by ActivityUtils.getTopActivity() is not already one.
     */
    public void handleErrorCode(String data) {
        if (data != null && data.contains("10003")) {
            // The logout event is posted before the top-activity check, so it goes out even when
            // ThirdLoginActivity is already on top.
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserLogoutEvent());

            ActivityUtils.getActivityList();
            List<Activity> actis = ActivityUtils.getActivityList();
            // Prints each running activity's class to standard output.
            for (int i = 0;i < actis.size();i++) {
                System.out.println("BaseActivity.ActivityUtils.getActivityList"+i+":="+actis.get(i).getClass());
            }
            if(ActivityUtils.getTopActivity().getClass() != ThirdLoginActivity.class) {
                ActivityUtils.startActivity(ThirdLoginActivity.class);
            }
        }
    }

    /**
     * While a dialog is showing, a new call returns early and its message is ignored. Otherwise a
     * fresh dialog replaces the reference, with no title and no dismissal on outside touch.
     */
    public void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loggedIn = isLoggedIn();

        // initViews runs after setContentView so that findViewById works inside it; the later
        // hooks can rely on views already being bound.
        setContentView(getLayoutId());
        initViews();

        if (shouldLoadData()) {
            loadData();
        }

        initListeners();
        afterViewsReady();
    }

    public void afterViewsReady() {

    }

    @Override
    public void onDestroy() {
        // Drops the cached manager, so a later hideKeyboard call fetches a new one.
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loggedIn = isLoggedIn();
    }
}
