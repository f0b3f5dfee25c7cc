// Stand-in for OkGo 3's com.lzy.okgo.callback.FileCallback (the registry does not serve OkGo): saves the body as destFileDir/destFileName.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Writes the file, posting downloadProgress to the main thread at most every 100 ms and at the end. */
    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // OkGo falls back to a default folder and a name taken from the response when these are
        // empty; this stub uses them as given, so a null destFileDir throws NullPointerException
        // here.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long done = 0;
        long lastPost = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(done, total);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        postProgress(done, total);
        return file;
    }

    private void postProgress(long done, long total) {
        Progress progress = new Progress();
        progress.currentSize = done;
        progress.totalSize = total;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
