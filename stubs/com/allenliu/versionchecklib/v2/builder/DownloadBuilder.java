// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: runs the check, the dialogs, the download and the install.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * executeMission(context): GET the request url; the listener turns the answer into UIData (null: no
 * update). The version dialog then shows (the custom one, or a plain one); a click on its view
 * versionchecklib_version_dialog_commit downloads the APK with okhttp3 into the app's cache folder
 * AllenVersionPath/, with the downloading dialog and a notification following the percentage, then
 * starts an ACTION_VIEW intent to install it. Cancelling a dialog of a forced update calls the
 * ForceUpdateListener. Dialogs use the given context, so it should be an Activity.
 * When the system property gaoben.server is set (as for the OkGo stand-in), both requests go to that
 * server instead, path and query kept.
 */
public class DownloadBuilder {
    private static final String TAG = "AllenVersionChecker";
    private static final String SERVER_PROPERTY = "gaoben.server";
    private static final String CHANNEL_ID = "version_check_download";
    private static final int NOTIFICATION_ID = 0x7e51;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestVersionBuilder requestVersionBuilder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UIData versionBundle;
    private ForceUpdateListener forceUpdateListener;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private Context context;
    private Dialog downloadingDialog;
    private Call downloadCall;
    private int lastProgress;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /** true: download again even when the APK of an earlier download is there. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.customDownloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public void executeMission(Context context) {
        this.context = context;
        Request request;
        try {
            // The version request is always sent as a GET here, whereas the library can also send
            // it as a POST.
            request = new Request.Builder().url(route(requestVersionBuilder.requestUrl)).get().build();
        } catch (RuntimeException e) {
            requestVersionBuilder.requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> requestVersionBuilder.requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                int code = response.code();
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                }
                main.post(() -> {
                    if (code < 200 || code >= 300) {
                        requestVersionBuilder.requestVersionListener.onRequestVersionFailure("HTTP " + code);
                        return;
                    }
                    UIData data = requestVersionBuilder.requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (data != null) {
                        versionBundle = data;
                        showVersionDialog();
                    }
                });
            }
        });
    }

    private boolean gone() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private void showVersionDialog() {
        if (gone()) {
            return;
        }
        Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        } else {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(versionBundle.getTitle())
                    .setMessage(versionBundle.getContent())
                    .setPositiveButton("立即升级", (d, which) -> startDownload())
                    .setNegativeButton("取消", (d, which) -> onUserCancel())
                    .create();
        }
        dialog.setOnCancelListener(d -> onUserCancel());
        dialog.show();
        View commit = findById(dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                startDownload();
            });
        }
        View cancel = findById(dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
    }

    /** The ids live in the app's resources, so they are looked up by name. */
    private View findById(Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void onUserCancel() {
        if (forceUpdateListener != null) {
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private File apkFile() {
        // By default the library saves the APK in an AllenVersionPath folder on external storage,
        // not in the app's cache folder.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(new File(base, "AllenVersionPath"), context.getPackageName() + ".apk");
    }

    private void startDownload() {
        File apk = apkFile();
        if (!forceRedownload && apk.isFile() && apk.length() > 0) {
            install(apk);
            return;
        }
        lastProgress = -1;
        // Without a custom downloading dialog, no progress dialog is shown here, unlike the
        // library, which shows its own dialog by default.
        if (customDownloadingDialogListener != null && !gone()) {
            downloadingDialog = customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, versionBundle);
            downloadingDialog.setOnCancelListener(d -> onUserCancel());
            downloadingDialog.show();
        }
        onProgress(0);
        Request request;
        try {
            request = new Request.Builder().url(route(versionBundle.getDownloadUrl())).get().build();
        } catch (RuntimeException e) {
            onDownloadFailed(e);
            return;
        }
        downloadCall = CLIENT.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> onDownloadFailed(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(apk.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    apk.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int posted = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent > posted) {
                                posted = percent;
                                main.post(() -> onProgress(percent));
                            }
                        }
                    }
                    if (apk.exists() && !apk.delete() || !part.renameTo(apk)) {
                        throw new IOException("cannot write " + apk);
                    }
                    main.post(() -> onDownloaded(apk));
                } catch (IOException e) {
                    part.delete();
                    if (!call.isCanceled()) {
                        main.post(() -> onDownloadFailed(e));
                    }
                }
            }
        });
    }

    private void onProgress(int progress) {
        if (progress <= lastProgress) {
            return;
        }
        lastProgress = progress;
        if (downloadingDialog != null) {
            customDownloadingDialogListener.updateUI(downloadingDialog, progress, versionBundle);
        }
        notifyDownload(progress, null, null);
    }

    private void onDownloaded(File apk) {
        onProgress(100);
        dismissDownloadingDialog();
        notifyDownload(-1, "下载完成，点击安装", PendingIntent.getActivity(context, 0, installIntent(apk),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        install(apk);
    }

    private void onDownloadFailed(Exception e) {
        Log.w(TAG, "download failed", e);
        dismissDownloadingDialog();
        notifyDownload(-1, "下载失败", null);
        if (gone()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("下载失败，是否重试？")
                .setPositiveButton("重试", (d, which) -> startDownload())
                .setNegativeButton("取消", (d, which) -> onUserCancel())
                .setOnCancelListener(d -> onUserCancel())
                .show();
    }

    private void dismissDownloadingDialog() {
        if (downloadingDialog != null && downloadingDialog.isShowing() && !gone()) {
            downloadingDialog.dismiss();
        }
        downloadingDialog = null;
    }

    /** progress 0..100 shows a bar; -1 shows text (done or failed). */
    private void notifyDownload(int progress, String text, PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    notificationBuilder.ringtone ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        int icon = notificationBuilder.icon != 0 ? notificationBuilder.icon : context.getApplicationInfo().icon;
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
                .setTicker(notificationBuilder.ticker)
                .setContentTitle(notificationBuilder.contentTitle != null ? notificationBuilder.contentTitle
                        : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOnlyAlertOnce(true);
        if (progress >= 0) {
            b.setContentText(notificationBuilder.contentText).setProgress(100, progress, false).setOngoing(true);
            if (progress == 0 && notificationBuilder.ringtone) {
                b.setDefaults(Notification.DEFAULT_SOUND);
            }
        } else {
            b.setContentText(text).setAutoCancel(true).setContentIntent(contentIntent);
        }
        manager.notify(NOTIFICATION_ID, b.build());
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The library hands the APK to the installer through its own FileProvider rather than
        // through a file: uri.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void install(File apk) {
        try {
            context.startActivity(installIntent(apk));
        } catch (RuntimeException e) {
            // No installer, or (on a device) the file: uri refused.
            Log.w(TAG, "cannot start the install of " + apk, e);
        }
    }

    private static HttpUrl route(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl to = HttpUrl.get(server);
            httpUrl = httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        return httpUrl;
    }
}
