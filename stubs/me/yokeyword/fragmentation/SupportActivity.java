// Stand-in for Fragmentation (me.yokeyword:fragmentationx), which the registry does not serve: an
// AppCompatActivity that hosts a Fragmentation stack and routes the back key through its fragments.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {
    private Handler handler;

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this, null);
    }

    /** Runs the action on the main thread after the pending work. */
    public void post(Runnable runnable) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * The fragment the user sees, then its parents, may consume the back key; otherwise
     * onBackPressedSupport() decides.
     */
    @Override
    public void onBackPressed() {
        ISupportFragment active = SupportHelper.getActiveFragment(getSupportFragmentManager());
        if (TransactionDelegate.dispatchBackPressedEvent(active)) return;
        onBackPressedSupport();
    }

    /** Pops the activity's stack while it holds more than one entry, else finishes the activity. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnimation) {
        TransactionDelegate.loadRootFragment(getSupportFragmentManager(), containerId, toFragment,
                addToBackStack, allowAnimation, null, null);
    }

    /** Adds all fragments to the container (no back stack) and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition,
                toFragments);
    }

    /** Shows the fragment and hides all others of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.dispatchStart(getSupportFragmentManager(), getTopFragment(), toFragment, 0, launchMode,
                TransactionDelegate.TYPE_ADD, null, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.dispatchStart(getSupportFragmentManager(), getTopFragment(), toFragment, requestCode,
                ISupportFragment.STANDARD, TransactionDelegate.TYPE_ADD_RESULT, null, null);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.dispatchStart(getSupportFragmentManager(), getTopFragment(), toFragment, 0,
                ISupportFragment.STANDARD, TransactionDelegate.TYPE_ADD_WITH_POP, null, null);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.dispatchStart(getSupportFragmentManager(), getTopFragment(), toFragment, 0,
                ISupportFragment.STANDARD,
                addToBackStack ? TransactionDelegate.TYPE_REPLACE : TransactionDelegate.TYPE_REPLACE_NO_BACK,
                null, null);
    }

    public void pop() {
        TransactionDelegate.pop(getSupportFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(getSupportFragmentManager(), targetFragmentClass.getName(), includeTargetFragment);
    }

    /** The top shown fragment of the activity's stack. */
    public ISupportFragment getTopFragment() {
        return topShownFragment(getSupportFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    static ISupportFragment topShownFragment(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && !f.isHidden() && !f.isRemoving()) return (ISupportFragment) f;
        }
        return SupportHelper.getTopFragment(fm);
    }
}
