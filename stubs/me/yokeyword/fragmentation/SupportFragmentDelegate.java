// Stand-in for Fragmentation (me.yokeyword:fragmentationx), which the registry does not serve: what a
// SupportFragment forwards its lifecycle and calls to: visibility and lazy init, stack transactions, results.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String KEY_INVISIBLE_WHEN_LEAVE = "fragmentation_invisible_when_leave";

    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private Handler handler;
    private FragmentAnimator fragmentAnimator;
    private Bundle savedInstanceState;
    Bundle newBundle;

    // Visibility state.
    private boolean supportVisible;
    private boolean firstVisible = true;
    private boolean invisibleWhenLeave;
    private boolean viewReady;

    // Enter animation state.
    private boolean enterAnimRunning;
    private boolean enterAnimEnded;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extend Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** Options for the next transaction: a custom tag and custom animations. */
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(activity, fragment);
    }

    // ---- lifecycle, forwarded by the fragment ----

    public void onAttach(Activity activity) {
        // Accepts any FragmentActivity and throws otherwise. Fragmentation instead requires the
        // activity to implement ISupportActivity, and throws when it does not.
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        } else {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must be a FragmentActivity");
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            invisibleWhenLeave = savedInstanceState.getBoolean(KEY_INVISIBLE_WHEN_LEAVE);
        }
        fragmentAnimator = support.onCreateFragmentAnimator();
        if (fragmentAnimator == null) fragmentAnimator = new FragmentAnimator();
    }

    /** Plays the transaction's animation; the end of an enter animation triggers onEnterAnimationEnd. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0 || activity == null) return null;
        Animation animation = AnimationUtils.loadAnimation(activity, nextAnim);
        if (enter && !enterAnimEnded) {
            enterAnimRunning = true;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    enterAnimRunning = false;
                    notifyEnterAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        return animation;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        viewReady = true;
        if (!invisibleWhenLeave && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
        // Without an enter animation, onEnterAnimationEnd follows right after the view is set up.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!enterAnimRunning) notifyEnterAnimationEnd();
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_INVISIBLE_WHEN_LEAVE, invisibleWhenLeave);
    }

    public void onResume() {
        // Back from a pause (or shown while paused): visible again unless it was already out of sight.
        if (!supportVisible && !invisibleWhenLeave && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        if (supportVisible && isFragmentVisible(fragment)) {
            invisibleWhenLeave = false;
            dispatchSupportVisible(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    public void onDestroyView() {
        if (supportVisible) dispatchSupportVisible(false);
        viewReady = false;
        firstVisible = true;
        enterAnimEnded = false;
        enterAnimRunning = false;
    }

    public void onDestroy() {
        TransactionDelegate.deliverResult(fragment);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden && !fragment.isResumed()) {
            // Shown while paused: onResume makes it visible.
            invisibleWhenLeave = false;
            return;
        }
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!fragment.isResumed()) {
            // Not running yet: onActivityCreated/onResume decide with the new hint.
            invisibleWhenLeave = !isVisibleToUser;
            return;
        }
        if (isVisibleToUser && !supportVisible && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        } else if (!isVisibleToUser && supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    // ---- visibility ----

    private static boolean isFragmentVisible(Fragment f) {
        if (f.isHidden() || !f.getUserVisibleHint()) return false;
        Fragment parent = f.getParentFragment();
        if (parent == null) return true;
        if (parent instanceof ISupportFragment) return ((ISupportFragment) parent).isSupportVisible();
        return parent.isVisible();
    }

    /** Moves this fragment (and its shown children) to visible or invisible, lazy-initialising once. */
    void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) return;
        if (visible && (!viewReady || !isFragmentVisible(fragment))) return;
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
            dispatchChild(true);
        } else {
            dispatchChild(false);
            support.onSupportInvisible();
        }
    }

    private void dispatchChild(boolean visible) {
        if (fragment.getHost() == null) return;
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                ((ISupportFragment) child).getSupportDelegate().dispatchSupportVisible(visible);
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    private void notifyEnterAnimationEnd() {
        if (enterAnimEnded || !viewReady) return;
        enterAnimEnded = true;
        support.onEnterAnimationEnd(savedInstanceState);
    }

    // ---- default behaviour of the ISupportFragment callbacks ----

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    /** Closes the keyboard the fragment may have opened. */
    public void onSupportInvisible() {
        SupportHelper.hideSoftInput(fragment.getView());
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    /** The bundle that an existing instance receives in onNewBundle when this one is started SINGLETOP/SINGLETASK. */
    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    /** Stored with the fragment; the starter's onFragmentResult gets it when this fragment is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        TransactionDelegate.setFragmentResult(fragment, resultCode, bundle);
    }

    /**
     * In this stub the default is an animator with no animations. Fragmentation's default returns
     * the hosting support activity's animator, so there a fragment takes on the activity's
     * transitions unless it overrides this.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
            if (fragmentAnimator == null) fragmentAnimator = new FragmentAnimator();
        }
        return fragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    // ---- actions ----

    /** @deprecated use {@link #post(Runnable)} */
    @Deprecated
    public void enqueueAction(Runnable runnable) {
        post(runnable);
    }

    /** Runs the action on the main thread after the pending work. */
    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void hideSoftInput() {
        View view = fragment.getView();
        if (view == null && activity != null) view = activity.getWindow().getDecorView();
        SupportHelper.hideSoftInput(view);
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    // Child-fragment transactions (containers in this fragment's view).

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnim) {
        TransactionDelegate.loadRootFragment(fragment.getChildFragmentManager(), containerId, toFragment,
                addToBackStack, allowAnim, getFragmentAnimator(), null);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRootFragment(fragment.getChildFragmentManager(), containerId,
                showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHideFragment(fragment.getChildFragmentManager(), showFragment, hideFragment);
    }

    public void popChild() {
        TransactionDelegate.pop(fragment.getChildFragmentManager());
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(fragment.getChildFragmentManager(), targetFragmentClass.getName(),
                includeTargetFragment);
    }

    // Sibling transactions (this fragment's own container).

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.dispatchStart(parentManager(), support, toFragment, 0, launchMode,
                TransactionDelegate.TYPE_ADD, getFragmentAnimator(), null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.dispatchStart(parentManager(), support, toFragment, requestCode,
                ISupportFragment.STANDARD, TransactionDelegate.TYPE_ADD_RESULT, getFragmentAnimator(), null);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.dispatchStart(parentManager(), support, toFragment, 0, ISupportFragment.STANDARD,
                TransactionDelegate.TYPE_ADD_WITH_POP, getFragmentAnimator(), null);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.dispatchStart(parentManager(), support, toFragment, 0, ISupportFragment.STANDARD,
                addToBackStack ? TransactionDelegate.TYPE_REPLACE : TransactionDelegate.TYPE_REPLACE_NO_BACK,
                getFragmentAnimator(), null);
    }

    public void pop() {
        TransactionDelegate.pop(parentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(parentManager(), targetFragmentClass.getName(), includeTargetFragment);
    }

    private FragmentManager parentManager() {
        return fragment.getParentFragmentManager();
    }

    private Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
