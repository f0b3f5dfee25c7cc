/*
 * Runs downloads as an ExoPlayer foreground service. The superclass constructor sets up the
 * ongoing progress notification and its channel, and getForegroundNotification rebuilds that
 * notification from the current download list. getDownloadManager takes the shared manager from
 * DownloadUtil and registers a listener on it before returning it. That listener posts a separate
 * notification each time a download completes or fails. Both the progress notification and the
 * listener's notifications are built by the helper that DownloadUtil supplies.
 */
package app.download.notification;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.exo.download.DownloadUtil;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import com.ixbevex.gaobencloudclass.R;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.util.List;

public class DownloadNotificationService extends DownloadService {

    /**
     * Reserved for the ongoing foreground notification; the listener starts its own ids at this
     * plus one, so completed and failed notices never replace it.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final int SCHEDULER_JOB_ID = 1;

    public DownloadNotificationService() {
        // Arguments in order: foreground notification id, progress refresh interval of 1000 ms,
        // channel id, channel name resource, and 0 for no channel description.
        super(
                FOREGROUND_NOTIFICATION_ID,
                1000L,
                "download_channel",
                R.string.exo_download_notification_channel_name,
                /* channelDescriptionResourceId= */ 0);
    }

    @Override
    public PlatformScheduler getScheduler() {
        // Below API 21 this returns null, so no scheduler is available to restart downloads when
        // their requirements are met again.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, SCHEDULER_JOB_ID) : null;
    }

    @NonNull
    @Override
    public DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(/* context= */ this);
        @NonNull DownloadNotificationHelper notificationHelper = DownloadUtil.getDownloadNotificationHelper(/* context= */ this);
        // A new listener is added on every call, with its first notification id at 2 (1 + 1).
        downloadManager.addListener(
                new DownloadNotificationListener(
                        this, notificationHelper, /* firstNotificationId= */ FOREGROUND_NOTIFICATION_ID + 1));
        return downloadManager;
    }

    @NonNull
    @Override
    public Notification getForegroundNotification(@NonNull List<Download> downloads) {
        // Rebuilt from the current downloads each time the service refreshes the foreground
        // notification; no tap intent or extra message is set.
        return DownloadUtil.getDownloadNotificationHelper(/* context= */ this)
                .buildProgressNotification(
                        /* context= */ this,
                        R.drawable.ic_download,
                        /* contentIntent= */ null,
                        /* message= */ null,
                        downloads);
    }

    /**
     * Posts one notification for each download that ends, and ignores every other manager event.
     */
    public static final class DownloadNotificationListener implements DownloadManager.Listener {

        private final Context appContext;
        private final DownloadNotificationHelper notificationHelper;

        /**
         * Advanced after each post, so ids run 2, 3, 4… and each finished download keeps its own
         * notification.
         */
        private int nextNotificationId;

        public DownloadNotificationListener(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            appContext = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            Notification notification;
            // 3 and 4 are ExoPlayer's completed and failed states. For both, the request's data
            // bytes are decoded as UTF-8 and used as the notification text.
            if (download.state == 3) {
                notification =
                        notificationHelper.buildDownloadCompletedNotification(
                                appContext,
                                R.drawable.ic_download_done,
                                /* contentIntent= */ null,
                                Util.fromUtf8Bytes(download.request.data));
            } else if (download.state == 4) {
                notification =
                        notificationHelper.buildDownloadFailedNotification(
                                appContext,
                                R.drawable.ic_download_done,
                                /* contentIntent= */ null,
                                Util.fromUtf8Bytes(download.request.data));
            } else {
                // Queued, downloading, stopped and other states post nothing here; their progress
                // appears only in the foreground notification.
                return;
            }
            // Post-increment: the current id is used for this notice, and the next one gets id +
            // 1.
            NotificationUtil.setNotification(appContext, nextNotificationId++, notification);
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean state) {
            // This and the overrides below only call the interface's default methods and add no
            // behaviour.
            DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, state);
        }

        @Override
        public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean state) {
            DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, state);
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager, com.google.android.exoplayer2.scheduler.Requirements requirements, int notMetRequirements) {
            DownloadManager.Listener.super.onRequirementsStateChanged(downloadManager, requirements, notMetRequirements);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            DownloadManager.Listener.super.onDownloadRemoved(downloadManager, download);
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onIdle(downloadManager);
        }

        @Override
        public void onInitialized(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onInitialized(downloadManager);
        }
    }
}
