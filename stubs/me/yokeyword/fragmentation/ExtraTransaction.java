// Stand-in for Fragmentation (me.yokeyword:fragmentationx), which the registry does not serve: a one-off
// transaction with a custom tag and/or custom animations.
package me.yokeyword.fragmentation;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ExtraTransaction {
    private final FragmentActivity activity;
    private final Fragment from;
    private final TransactionDelegate.Extra extra = new TransactionDelegate.Extra();

    /** from == null: the activity itself starts (its top shown fragment is hidden). */
    ExtraTransaction(FragmentActivity activity, Fragment from) {
        this.activity = activity;
        this.from = from;
    }

    /** Tag used for the fragment and its back stack entry instead of the class name. */
    public ExtraTransaction setTag(String tag) {
        extra.tag = tag;
        return this;
    }

    public ExtraTransaction setCustomAnimations(@AnimRes int targetFragmentEnter, @AnimRes int currentFragmentPopExit) {
        return setCustomAnimations(targetFragmentEnter, currentFragmentPopExit, 0, 0);
    }

    public ExtraTransaction setCustomAnimations(@AnimRes int targetFragmentEnter, @AnimRes int currentFragmentPopExit,
                                               @AnimRes int currentFragmentPopEnter, @AnimRes int targetFragmentExit) {
        extra.enter = targetFragmentEnter;
        extra.exit = currentFragmentPopExit;
        extra.popEnter = currentFragmentPopEnter;
        extra.popExit = targetFragmentExit;
        return this;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, true);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnim) {
        FragmentManager fm = from != null ? from.getChildFragmentManager() : activity.getSupportFragmentManager();
        TransactionDelegate.loadRootFragment(fm, containerId, toFragment, addToBackStack, allowAnim, null, extra);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.dispatchStart(manager(), starter(), toFragment, 0, launchMode,
                TransactionDelegate.TYPE_ADD, null, extra);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.dispatchStart(manager(), starter(), toFragment, requestCode, ISupportFragment.STANDARD,
                TransactionDelegate.TYPE_ADD_RESULT, null, extra);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.dispatchStart(manager(), starter(), toFragment, 0, ISupportFragment.STANDARD,
                TransactionDelegate.TYPE_ADD_WITH_POP, null, extra);
    }

    public void replace(ISupportFragment toFragment) {
        TransactionDelegate.dispatchStart(manager(), starter(), toFragment, 0, ISupportFragment.STANDARD,
                TransactionDelegate.TYPE_REPLACE, null, extra);
    }

    private FragmentManager manager() {
        return from != null ? from.getParentFragmentManager() : activity.getSupportFragmentManager();
    }

    private ISupportFragment starter() {
        if (from != null) return (ISupportFragment) from;
        return SupportActivity.topShownFragment(activity.getSupportFragmentManager());
    }
}
