/*
 * Holds process-wide factories for playback and offline downloads as lazily built statics, each
 * getter synchronized on the class. The download cache and the database provider are shared: the
 * DownloadManager writes into the same SimpleCache that getDataSourceFactory reads from, and the
 * database provider also backs the download index. Creation follows the dependencies, so the
 * provider exists before the cache, and both before the manager. The manager and its tracker are
 * always created together in ensureDownloadManagerInitialized, so either getter returns a matching
 * pair.
 */
package app.common.lib.exo.download;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * One place for the player's data sources and the offline downloads: a single download cache in
 * the app's files dir, read by the player and written by the DownloadManager that
 * DownloadNotificationService runs.
 */
public final class DownloadUtil {

    /**
     * Channel id the notification helper builds download notifications on.
     */
    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    /**
     * Subdirectory of the app's files dir that holds the cache.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private static DataSource.Factory dataSourceFactory;
    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DatabaseProvider databaseProvider;
    /**
     * Kept as a single instance because SimpleCache allows only one instance per directory in a
     * process.
     */
    private static Cache downloadCache;
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadTracker;
    private static DownloadNotificationHelper downloadNotificationHelper;

    private DownloadUtil() {}

    /** Decoder extensions, when present, are used after (or, if preferred, before) the built-in ones. */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // PREFER puts extension renderers ahead of the built-in ones; ON puts them after.
        int extensionRendererMode = preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * The same HTTP factory serves both the player's upstream and the DownloadManager.
     */
    private static synchronized HttpDataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        return httpDataSourceFactory;
    }

    /** Reads downloaded media from the cache and everything else from its source; writes nothing. */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            // The application context is stored because the factory lives in a static field that
            // outlives any activity.
            context = context.getApplicationContext();
            DefaultDataSourceFactory upstreamFactory =
                    new DefaultDataSourceFactory(context, getHttpDataSourceFactory());
            // FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error fall back to the upstream source
            // instead of failing playback.
            dataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getDownloadCache(context))
                    .setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheWriteDataSinkFactory(null)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return dataSourceFactory;
    }

    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        // Going through ensureDownloadManagerInitialized guarantees the tracker already exists and
        // is listening to this manager.
        ensureDownloadManagerInitialized(context);
        return downloadManager;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloadTracker;
    }

    private static synchronized void ensureDownloadManagerInitialized(Context context) {
        if (downloadManager == null) {
            context = context.getApplicationContext();
            // Downloads run on a pool of six threads.
            downloadManager = new DownloadManager(
                    context,
                    getDatabaseProvider(context),
                    getDownloadCache(context),
                    getHttpDataSourceFactory(),
                    Executors.newFixedThreadPool(/* nThreads= */ 6));
            // Built right after the manager so it registers its listener and loads the index
            // before any caller gets the tracker.
            downloadTracker = new DownloadTracker(downloadManager);
        }
    }

    private static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            // NoOpCacheEvictor never evicts, so downloaded media stays in the files dir until it
            // is removed explicitly.
            File downloadContentDirectory =
                    new File(context.getApplicationContext().getFilesDir(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(
                    downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    /**
     * One provider serves both the cache index and the download index.
     */
    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context.getApplicationContext());
        }
        return databaseProvider;
    }
}
