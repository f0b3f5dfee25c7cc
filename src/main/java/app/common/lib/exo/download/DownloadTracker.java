/*
 * Keeps an in-memory map from media uri to the DownloadManager's Download, so players can ask for
 * a download's request without querying the index. The constructor registers the listener and then
 * fills the map from a snapshot of the download index; after that, only the listener's callbacks
 * change it. getDownloadRequest reads the map.
 */
package app.common.lib.exo.download;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.HashMap;

/** Keeps the downloads of DownloadManager's index by uri, up to date through its listener. */
public class DownloadTracker {

    private static final String TAG = "DownloadTracker";

    /**
     * One entry per request uri; a later download for the same uri replaces the earlier one.
     */
    private final HashMap<Uri, Download> downloads;
    private final DownloadIndex downloadIndex;

    public DownloadTracker(DownloadManager downloadManager) {
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    /** The request of a download of this uri that has not failed, or null. */
    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        // Only a failed download is hidden; queued, in-progress, stopped and completed ones all
        // return their request.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    private void loadDownloads() {
        // Try-with-resources closes the cursor even when reading a row throws.
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // On failure the map keeps the rows read so far and is still updated by the listener.
            Log.w(TAG, "Failed to query downloads", e);
        }
    }

    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download,
                                      @Nullable Exception finalException) {
            // Every state change, including progress and completion, overwrites the stored
            // Download for that uri.
            downloads.put(download.request.uri, download);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
        }
    }
}
