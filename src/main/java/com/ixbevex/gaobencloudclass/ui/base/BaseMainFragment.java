package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import c.d.a.d.a_2;
import c.d.a.d.c1;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;

import g.a.c1.b_2;

import me.yokeyword.fragmentation.SupportFragment;

import o.a.a.c_2;

/**
 * Main-level fragment with a double-press exit, a login flag refreshed on attach and resume, and a
 * lifecycle-driven visibility subject.
 */
public class BaseMainFragment extends SupportFragment {

    public static final int REQUEST_CODE = 10;
    /**
     * Two back presses closer together than this finish b.
     */
    private static final long EXIT_INTERVAL_MILLIS = 2000;
    private long lastBackPressTime = 0;

    /**
     * Starts false. It is set true in onAttach, onViewCreated, onStart and onResume, and false in
     * onPause, onStop and onDestroyView.
     */
    private final b_2<Boolean> visibleSubject = b_2.W8(false);

    public Callback callback;
    public boolean loggedIn;
    public View rootView;


    public c.r.a.h.b_2 titleBarStyle = new c.r.a.h.b_2.b_3().f(c.r.a.h.b_2.c_2.CENTRE)
            .i(Color.DKGRAY)
            .b(Color.LTGRAY)
            .c(10f)
            .j(13f)
            .g(40, 40)
            .h(20, 20, 20, 20)
            .a();

    /**
     * With more than one child back stack entry, the press pops instead. Presses at 0 and 1500 ms
     * finish b, while presses at 0 and 2500 ms only toast again. It always returns true, so the
     * press is consumed.
     */
    @Override
    public boolean d() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            P();
        } else if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MILLIS) {
            b.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.V("再按一次退出");
        }
        return true;
    }

    private boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void z() {
        super.z();
    }

    public int getLayoutId() {
        return 0;
    }

    public boolean isLoggedIn() {
        String accessToken = c1.i().r("access_token","");
        return accessToken == null || "".equals(accessToken) ? false : true;
    }

    public Activity activity;

    /**
     * Same "10003" substring rule as BaseActivity, without listing the activities.
     */
    public void handleErrorCode(String data) {
        if (data.contains("10003")) {
            c_2.f().q(new UserLogoutEvent());

            if(a_2.P().getClass() != ThirdLoginActivity.class) {
                a_2.I0(ThirdLoginActivity.class);
            }
        }
    }

    public interface Callback {
        void onAction();
    }

    /**
     * activity is set only here, and the cast fails for a non-Activity context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        visibleSubject.h(true);
        loggedIn = isLoggedIn();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        visibleSubject.h(false);
        super.onDestroyView();
    }

    /**
     * The callback is dropped on detach so it is not kept beyond attachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void onPause() {
        visibleSubject.h(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleSubject.h(true);
        loggedIn = isLoggedIn();
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleSubject.h(true);
    }

    @Override
    public void onStop() {
        visibleSubject.h(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleSubject.h(true);
    }

}
