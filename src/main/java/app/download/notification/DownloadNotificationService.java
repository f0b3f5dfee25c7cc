package app.download.notification;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.k.a.a.n2.c0;
import c.k.a.a.n2.s;
import c.k.a.a.n2.y;
import c.k.a.a.n2.z;
import c.k.a.a.t2.j0;
import c.k.a.a.v2.a0;
import c.k.a.a.v2.s0;

import com.ixbevex.gaobencloudclass.R;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.util.List;

/**
 * The same FOREGROUND_NOTIFICATION_ID is passed to super and also seeds the listener's ids in q(),
 * so changing it shifts both.
 */
public class DownloadNotificationService extends c0 {

    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final int SCHEDULER_JOB_ID = 1;

    public DownloadNotificationService() {
        super(
                FOREGROUND_NOTIFICATION_ID,
                1000L,
                "download_channel",
                R.string.exo_download_notification_channel_name,
                /* channelDescriptionResourceId= */ 0);
    }

    @Override
    public PlatformScheduler u() {
        // PlatformScheduler is built only when s0.a is at least 21; any lower value returns null.
        return s0.a >= 21 ? new PlatformScheduler(this, SCHEDULER_JOB_ID) : null;
    }

    @NonNull
    @Override
    public y q() {
        y downloadManager = DownloadUtil.getDownloadManager(/* context= */ this);
        @NonNull j0 notificationHelper = DownloadUtil.getDownloadNotificationHelper(/* context= */ this);
        // Listener ids start one above FOREGROUND_NOTIFICATION_ID, so the notifications it posts
        // never share id 1 with the one passed to super.
        downloadManager.c(
                new DownloadNotificationListener(
                        this, notificationHelper, /* firstNotificationId= */ FOREGROUND_NOTIFICATION_ID + 1));
        return downloadManager;
    }

    @NonNull
    @Override
    public Notification r(@NonNull List<s> downloads) {
        return DownloadUtil.getDownloadNotificationHelper(/* context= */ this)
                .e(
                        /* context= */ this,
                        R.drawable.ic_download,
                        /* contentIntent= */ null,
                        /* message= */ null,
                        downloads);
    }

    /**
     * Posts a separate notification per download and forwards every other callback unchanged to
     * the matching static helper on z.
     */
    public static final class DownloadNotificationListener implements y.d_2 {

        private final Context appContext;
        private final j0 notificationHelper;

        private int nextNotificationId;

        public DownloadNotificationListener(
                Context context, j0 notificationHelper, int firstNotificationId) {
            // Only the application context is kept, so a listener held by downloadManager does not
            // hold the service itself.
            appContext = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void c(y downloadManager, s download, @Nullable Exception finalException) {
            Notification notification;
            // Only values 3 and 4 of download.l post a notification; both use the same icon and
            // the text from download.k.g.
            if (download.l == 3) {
                notification =
                        notificationHelper.a(
                                appContext,
                                R.drawable.ic_download_done,
                                /* contentIntent= */ null,
                                s0.I(download.k.g));
            } else if (download.l == 4) {
                notification =
                        notificationHelper.b(
                                appContext,
                                R.drawable.ic_download_done,
                                /* contentIntent= */ null,
                                s0.I(download.k.g));
            } else {
                // Returning before the increment means ignored values of download.l consume no id.
                return;
            }
            // Each posted notification takes a new id, for example 2, then 3, then 4, so an
            // earlier one is never replaced.
            a0.c(appContext, nextNotificationId++, notification);
        }

        @Override
        public void a(y downloadManager, boolean state) {
            z.c(this, downloadManager, state);
        }

        @Override
        public void b(y downloadManager, boolean state) {
            z.g(this, downloadManager, state);
        }

        @Override
        public void d(y downloadManager, c.k.a.a.p2.c_2 requirements, int notMetRequirements) {
            z.f(this, downloadManager, requirements, notMetRequirements);
        }

        @Override
        public void e(y downloadManager, s download) {
            z.b(this, downloadManager, download);
        }

        @Override
        public void f(y downloadManager) {
            z.d(this, downloadManager);
        }

        @Override
        public void g(y downloadManager) {
            z.e(this, downloadManager);
        }
    }
}
