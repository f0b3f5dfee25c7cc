// Stand-in for Fragmentation (me.yokeyword:fragmentationx), which the registry does not serve: the fragment
// transactions behind start/pop/popTo/loadRootFragment/showHideFragment, run at once on androidx fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.UUID;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Each transaction here is committed and executed on the spot, so start, pop and popTo have
 * finished when they return unless the manager is already executing. Fragmentation instead queues
 * these actions and runs them later on the main thread.
 */
final class TransactionDelegate {
    static final int TYPE_ADD = 0;
    static final int TYPE_ADD_RESULT = 1;
    static final int TYPE_ADD_WITH_POP = 2;
    static final int TYPE_REPLACE = 3;
    static final int TYPE_REPLACE_NO_BACK = 4;

    // Keys kept in a fragment's arguments, so they survive re-creation.
    static final String KEY_ID = "fragmentation_arg_id";
    static final String KEY_RESULT = "fragmentation_arg_result_record";
    private static final String RESULT_REQUEST = "request_code";
    private static final String RESULT_CODE = "result_code";
    private static final String RESULT_DATA = "result_bundle";
    private static final String RESULT_FROM = "from_id";

    /** Options set through ExtraTransaction: a custom tag and custom animations. */
    static final class Extra {
        String tag;
        int enter;
        int exit;
        int popEnter;
        int popExit;
    }

    private TransactionDelegate() {
    }

    // ---- bookkeeping ----

    static Bundle args(Fragment f) {
        Bundle b = f.getArguments();
        if (b == null) {
            b = new Bundle();
            f.setArguments(b);
        }
        return b;
    }

    static String idOf(Fragment f) {
        Bundle b = args(f);
        String id = b.getString(KEY_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            b.putString(KEY_ID, id);
        }
        return id;
    }

    private static String tagOf(ISupportFragment f, Extra extra) {
        return extra != null && extra.tag != null ? extra.tag : f.getClass().getName();
    }

    static void report(Exception e) {
        ExceptionHandler handler = Fragmentation.getDefault().getHandler();
        if (handler != null) handler.onException(e);
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            report(new IllegalStateException("Can not perform this action after onSaveInstanceState!"));
        }
        ft.commitAllowingStateLoss();
        executePending(fm);
    }

    /** Runs queued transactions now; if fm is busy, they run as soon as it is done. */
    static void executePending(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            if (!isBusy(e)) throw e;
        }
    }

    private static boolean isBusy(IllegalStateException e) {
        return e.getMessage() != null && e.getMessage().contains("already executing");
    }

    private static void popImmediate(FragmentManager fm, int id, int flags) {
        try {
            fm.popBackStackImmediate(id, flags);
        } catch (IllegalStateException e) {
            if (!isBusy(e)) throw e;
            fm.popBackStack(id, flags);
        }
    }

    private static void setAnimations(FragmentTransaction ft, FragmentAnimator animator, Extra extra) {
        if (extra != null && (extra.enter != 0 || extra.exit != 0 || extra.popEnter != 0 || extra.popExit != 0)) {
            ft.setCustomAnimations(extra.enter, extra.exit, extra.popEnter, extra.popExit);
        } else if (animator != null && (animator.getEnter() != 0 || animator.getExit() != 0
                || animator.getPopEnter() != 0 || animator.getPopExit() != 0)) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(),
                    animator.getPopExit());
        }
    }

    // ---- transactions ----

    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment to,
                                 boolean addToBackStack, boolean allowAnim, FragmentAnimator animator, Extra extra) {
        Fragment toF = (Fragment) to;
        idOf(toF);
        String tag = tagOf(to, extra);
        FragmentTransaction ft = fm.beginTransaction();
        if (allowAnim) setAnimations(ft, animator, extra);
        ft.add(containerId, toF, tag);
        if (addToBackStack) ft.addToBackStack(tag);
        commit(fm, ft);
    }

    static void loadMultipleRootFragment(FragmentManager fm, int containerId, int showPosition,
                                         ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            idOf(f);
            ft.add(containerId, f, tos[i].getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        commit(fm, ft);
    }

    /** Shows one fragment and hides another one; with hide == null every other fragment of fm is hidden. */
    static void showHideFragment(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) return;
        Fragment showF = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(showF);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f != showF && f instanceof ISupportFragment && !f.isHidden()) ft.hide(f);
            }
        } else {
            ft.hide((Fragment) hide);
        }
        commit(fm, ft);
    }

    /**
     * Adds `to` to from's container, hides `from` and records it on the back stack, so that pop()
     * brings `from` back.
     */
    static void dispatchStart(FragmentManager fm, ISupportFragment from, ISupportFragment to, int requestCode,
                              int launchMode, int type, FragmentAnimator animator, Extra extra) {
        if (from == null) {
            report(new IllegalStateException("There is no fragment to start from: call loadRootFragment() first"));
            return;
        }
        Fragment fromF = (Fragment) from;
        Fragment toF = (Fragment) to;
        Bundle args = args(toF);
        idOf(toF);
        String tag = tagOf(to, extra);
        int containerId = fromF.getId();

        if (type == TYPE_ADD_RESULT) {
            Bundle record = new Bundle();
            record.putInt(RESULT_REQUEST, requestCode);
            record.putInt(RESULT_CODE, ISupportFragment.RESULT_CANCELED);
            record.putString(RESULT_FROM, idOf(fromF));
            args.putBundle(KEY_RESULT, record);
        }
        if (handleLaunchMode(fm, from, to, launchMode)) return;

        Fragment hideF = fromF;
        if (type == TYPE_ADD_WITH_POP) {
            removeFragment(fm, fromF);
            hideF = topShownFragment(fm, containerId);
        }

        FragmentTransaction ft = fm.beginTransaction();
        setAnimations(ft, animator, extra);
        if (type == TYPE_REPLACE || type == TYPE_REPLACE_NO_BACK) {
            ft.replace(containerId, toF, tag);
        } else {
            ft.add(containerId, toF, tag);
            if (hideF != null) ft.hide(hideF);
        }
        if (type != TYPE_REPLACE_NO_BACK) ft.addToBackStack(tag);
        commit(fm, ft);
    }

    private static boolean handleLaunchMode(FragmentManager fm, ISupportFragment from, ISupportFragment to,
                                            int launchMode) {
        ISupportFragment existing = null;
        // SINGLETOP here only matches the fragment that called start. Fragmentation compares
        // against the top fragment of the manager.
        if (launchMode == ISupportFragment.SINGLETOP) {
            if (from.getClass() == to.getClass()) existing = from;
        } else if (launchMode == ISupportFragment.SINGLETASK) {
            existing = SupportHelper.findFragment(fm, to.getClass());
            if (existing != null) popTo(fm, ((Fragment) existing).getTag(), false);
        }
        if (existing == null) return false;
        Bundle newBundle = to.getSupportDelegate().newBundle;
        if (newBundle == null) newBundle = ((Fragment) to).getArguments();
        existing.onNewBundle(newBundle);
        return true;
    }

    /** Takes `f` off the stack: pops the back stack entry that added it, or removes it outright. */
    private static void removeFragment(FragmentManager fm, Fragment f) {
        int index = entryIndex(fm, f.getTag());
        if (index >= 0 && index == fm.getBackStackEntryCount() - 1) {
            popImmediate(fm, fm.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            commit(fm, fm.beginTransaction().remove(f));
        }
    }

    private static Fragment topShownFragment(FragmentManager fm, int containerId) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.getId() == containerId && !f.isHidden() && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    private static int entryIndex(FragmentManager fm, String tag) {
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fm.getBackStackEntryAt(i).getName())) return i;
        }
        return -1;
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) return;
        try {
            fm.popBackStackImmediate();
        } catch (IllegalStateException e) {
            if (!isBusy(e)) throw e;
            fm.popBackStack();
        }
    }

    /** Pops every fragment above the one tagged `tag`, and that one too when inclusive. */
    static void popTo(FragmentManager fm, String tag, boolean inclusive) {
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null) {
            report(new IllegalStateException("Pop failure! Can't find FragmentTag:" + tag
                    + " in the FragmentManager's Stack."));
            return;
        }
        int index = entryIndex(fm, tag);
        if (index >= 0) {
            popImmediate(fm, fm.getBackStackEntryAt(index).getId(),
                    inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        } else {
            // The target is a root added without a back stack entry: pop everything above it.
            if (fm.getBackStackEntryCount() > 0) {
                popImmediate(fm, fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            if (inclusive) commit(fm, fm.beginTransaction().remove(target));
        }
    }

    // ---- back press and results ----

    /** Asks the active fragment, then each of its parents, whether it consumes the back press. */
    static boolean dispatchBackPressedEvent(ISupportFragment active) {
        while (active != null) {
            if (active.onBackPressedSupport()) return true;
            Fragment parent = ((Fragment) active).getParentFragment();
            active = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }

    static void setFragmentResult(Fragment f, int resultCode, Bundle data) {
        Bundle args = f.getArguments();
        Bundle record = args == null ? null : args.getBundle(KEY_RESULT);
        if (record == null) return;
        record.putInt(RESULT_CODE, resultCode);
        record.putBundle(RESULT_DATA, data);
    }

    /** Called when a fragment started for a result is destroyed: hands its result to the starter. */
    static void deliverResult(Fragment f) {
        Bundle args = f.getArguments();
        Bundle record = args == null ? null : args.getBundle(KEY_RESULT);
        if (record == null || !f.isRemoving()) return;
        args.remove(KEY_RESULT);
        FragmentManager fm = f.getFragmentManager();
        if (fm == null) return;
        String fromId = record.getString(RESULT_FROM);
        for (Fragment candidate : fm.getFragments()) {
            Bundle b = candidate == null ? null : candidate.getArguments();
            if (candidate instanceof ISupportFragment && b != null && fromId != null
                    && fromId.equals(b.getString(KEY_ID))) {
                ((ISupportFragment) candidate).onFragmentResult(record.getInt(RESULT_REQUEST),
                        record.getInt(RESULT_CODE), record.getBundle(RESULT_DATA));
                return;
            }
        }
    }
}
