/*
 * Lighter activity base than BaseActivity: onCreate only records loggedIn and leaves
 * setContentView and view setup to subclasses. It uses the same lazily made CompositeDisposable,
 * progress dialog and cached InputMethodManager. Its finish hides the keyboard and plays the slide
 * transition but leaves a showing progress dialog alone.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.SPUtils;

import com.ixbevex.gaobencloudclass.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseFragmentActivity extends SupportActivity {
    private CompositeDisposable disposables;
    private ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;

    /**
     * Set from isLoggedIn in onCreate and refreshed in each onResume; a token saved while the
     * activity stays resumed is seen only at the next onResume.
     */
    public boolean loggedIn;

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    /**
     * True only for a non-empty stored access_token. A missing key returns the "" default and
     * counts as logged out.
     */
    public boolean isLoggedIn() {
        String accessToken = SPUtils.getInstance().getString("access_token","");
        return accessToken == null || "".equals(accessToken) ? false : true;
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
     * Needs a focused view for its window token; with nothing focused the call does nothing.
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

    @Override
    public void finish() {
        super.finish();

        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Returns early if a dialog is already showing; otherwise it creates a new spinner dialog with
     * the fixed text.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage("请求网络中...");
        progressDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loggedIn = isLoggedIn();
    }

    @Override
    public void onDestroy() {
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loggedIn = isLoggedIn();
    }
}
