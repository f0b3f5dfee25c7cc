/*
 * Starts a BackendServer on a fixed port, launches the app's manifest launcher activity under
 * Robolectric, and prints the screen that results to standard output. The server URL is put in the
 * gaoben.server property before any activity is built. The activity is then created and resumed,
 * and the main looper is drained so its posted work runs. After that the window's view tree, and
 * any dialog still showing over it, are printed by the recursive print. The server is stopped in
 * finally, even when the launch throws.
 */
package com.ixbevex.gaobencloudclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The program's start (README): the backend stand-in on 127.0.0.1:${start.port} (default 8080),
 * then the app from the launcher activity its manifest declares, under Robolectric as its host.
 * Prints the screen that shows: the activity, then its visible views with their ids and texts.
 * Not a test of its own: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 8080 when start.port is unset or is not a number.
        BackendServer server = BackendServer.start(Integer.getInteger("start.port", 8080));
        // Set before the activity is built, so the app's requests go to this server from its first
        // call.
        System.setProperty("gaoben.server", server.baseUrl());
        try {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            // The intent is resolved from the MAIN/LAUNCHER entry in the manifest. If there is
            // none, it is null and the next line throws.
            Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the tasks already posted to the main looper, so whatever the activity scheduled
            // at start shows in the dump.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog stays latest after it is dismissed, so isShowing keeps a closed
            // one out of the output.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== over it, a dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        } finally {
            // Stopping frees the port, so a later run can bind the same one.
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree. A GONE container
        // therefore hides all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry, such as generated ones, throw NotFoundException and are
            // printed as numbers instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each nesting level adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
