/*
 * Fragment base offering a back-arrow toolbar, a progress dialog and a CompositeDisposable. The
 * dialog and the container are created lazily and kept for the fragment's life. A showing dialog
 * blocks a new one, and disposeAll ends the container.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.ixbevex.gaobencloudclass.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseBackFragment extends SupportFragment {

    private ProgressDialog progressDialog;
    private CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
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
     * The arrow's click calls the host activity's onBackPressed through _mActivity, so the host
     * decides what back does.
     */
    public void setupBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }

    /**
     * The given context, not this fragment, owns the dialog. Pass an Activity context, because a
     * dialog window needs one.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage("请求网络中...");
        progressDialog.show();

    }
}
