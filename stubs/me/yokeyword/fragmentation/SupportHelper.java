// Stand-in for Fragmentation (me.yokeyword:fragmentationx), which the registry does not serve: static helpers
// that find fragments in a FragmentManager and show or hide the soft keyboard.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {
    private static final long SHOW_SPACE = 200L;

    private SupportHelper() {
    }

    /** Focuses the view and opens the keyboard for it a moment later. */
    public static void showSoftInput(final View view) {
        if (view == null || view.getContext() == null) return;
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_SPACE);
    }

    /** Closes the keyboard that belongs to the view's window. */
    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The newest fragment of exactly this class in fm (looked up by its default tag first). */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null || fragmentClass == null) return null;
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (byTag != null && byTag.getClass() == fragmentClass && !byTag.isRemoving()) {
            return (T) byTag;
        }
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f != null && f.getClass() == fragmentClass && !f.isRemoving()) return (T) f;
        }
        return null;
    }

    /** The last added Fragmentation fragment of fm, or null. */
    public static ISupportFragment getTopFragment(FragmentManager fm) {
        if (fm == null) return null;
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && !f.isRemoving()) return (ISupportFragment) f;
        }
        return null;
    }

    /** The Fragmentation fragment added to fm just before the given one, or null. */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) return null;
        List<Fragment> list = fm.getFragments();
        int index = list.indexOf(fragment);
        for (int i = index - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && !f.isRemoving()) return (ISupportFragment) f;
        }
        return null;
    }

    /**
     * The fragment the user is looking at: the topmost shown Fragmentation fragment of fm, followed
     * down through its child fragments to the deepest shown one.
     */
    public static ISupportFragment getActiveFragment(FragmentManager fm) {
        return getActiveFragment(fm, null);
    }

    private static ISupportFragment getActiveFragment(FragmentManager fm, ISupportFragment parent) {
        if (fm == null) return parent;
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()
                    && f.getUserVisibleHint()) {
                return getActiveFragment(f.getChildFragmentManager(), (ISupportFragment) f);
            }
        }
        return parent;
    }
}
