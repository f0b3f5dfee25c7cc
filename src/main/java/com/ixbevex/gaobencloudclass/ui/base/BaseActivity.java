package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import c.d.a.d.a_2;
import c.d.a.d.c1;
import c.r.a.h.b_2;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;

import g.a.t0.c_2;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base activity that fixes the startup order in onCreate and holds the shared progress dialog,
 * disposables and login flag.
 */
public abstract class BaseActivity extends SupportActivity {

    public static final int REQUEST_CODE = 10;


    public b_2 titleBarStyle = new b_2.b_3().f(b_2.c_2.CENTRE)
            .i(Color.DKGRAY)
            .b(Color.LTGRAY)
            .c(10f)
            .j(13f)
            .g(40, 40)
            .h(20, 20, 20, 20)
            .a();

    public Toolbar toolbar;
    private ProgressDialog progressDialog;

    private g.a.t0.b_2 disposables;

    private InputMethodManager inputMethodManager;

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
     * The container is created on the first add. disposeAll does nothing if nothing was ever
     * added.
     */
    public void addDisposable(c_2 disposable) {
        if (disposables == null) {
            disposables = new g.a.t0.b_2();
        }
        disposables.b(disposable);
    }

    /**
     * True only when a non-empty value is stored under "access_token". A missing key falls back to
     * "" and counts as logged out.
     */
    public boolean isLoggedIn() {
        String accessToken = c1.i().r("access_token","");
        return accessToken == null || "".equals(accessToken) ? false : true;
    }

    @Override
    public void d() {
        super.d();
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
     * Any open dialog is dismissed and the keyboard hidden after super.finish. Every finish plays
     * the slide-out transition.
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
     * started only when the activity returned by a_2.P() is not already one.
     */
    public void handleErrorCode(String data) {
        if (data.contains("10003")) {
            o.a.a.c_2.f().q(new UserLogoutEvent());

            a_2.D();
            List<Activity> actis = a_2.D();
            for (int i = 0;i < actis.size();i++) {
                System.out.println("BaseActivity.ActivityUtils.getActivityList"+i+":="+actis.get(i).getClass());
            }
            if(a_2.P().getClass() != ThirdLoginActivity.class) {
                a_2.I0(ThirdLoginActivity.class);
            }
        }
    }

    /**
     * Does nothing while a dialog is already showing, so a second message is dropped. Touching
     * outside the dialog never cancels it.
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

    /**
     * loggedIn is computed before initViews and loadData so both can read it. The layout is set
     * before initViews, and listeners are attached only after views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loggedIn = isLoggedIn();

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

    /**
     * Cleared here and fetched again on demand by hideKeyboard.
     */
    @Override
    public void onDestroy() {
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-read on every resume so that a login or logout made on another screen shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = isLoggedIn();
    }
}
