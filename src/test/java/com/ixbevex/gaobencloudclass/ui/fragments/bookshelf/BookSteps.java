package com.ixbevex.gaobencloudclass.ui.fragments.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/** A user's steps on the book and material screens: tapping a list row, paging in the reader. */
public final class BookSteps {
    public static final String NOTICE = "请先缴纳学习费用后再下载学习资料";

    private BookSteps() {
    }

    /** A device whose storage is mounted and whose user has granted the storage permissions. */
    public static void allowStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the list row that holds the view, as a finger on that row does. */
    public static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row showing text until the screen's pay answer has arrived, which a tap shows by
     * no longer giving the payment notice.
     */
    public static void tapPaid(View root, String text) throws InterruptedException {
        TestBackend.waitUntil(() -> {
            ShadowToast.reset();
            tapRow(TestBackend.findText(root, text));
            return !NOTICE.equals(TestBackend.toastText());
        });
    }

    /** Swipes up (next page) or down (previous page) across the view. */
    public static void swipe(View view, boolean up) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = up ? 600 : 100, to = up ? 100 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
