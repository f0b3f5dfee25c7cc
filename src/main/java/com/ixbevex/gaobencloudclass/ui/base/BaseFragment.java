/*
 * Fragment base that inflates getLayoutId() in onCreateView and passes the inflated root to
 * initViews before returning it. It keeps the host context, cast to Activity, from onAttach.
 */
package com.ixbevex.gaobencloudclass.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    public Activity activity;

    public View rootView;


    public abstract int getLayoutId();

    public int getExtraLayoutId() {
        return 0;
    }

    public void initData() {

    }

    public void initListeners() {

    }


    /**
     * Receives the root before it is attached to the activity's window, so look up this layout's
     * views with view.findViewById here, not findView.
     */
    public void initViews(View view) {

    }

    /**
     * Searches the host activity's window, not rootView. It finds this fragment's views only after
     * they are attached there, and needs onAttach to have set activity.
     */
    public <T extends View> T findView(@IdRes int id) {
        return activity.findViewById(id);
    }


    private boolean shouldLazyLoad() {
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for any host context that is not an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void z() {
        super.z();
        shouldLazyLoad();
    }

}
