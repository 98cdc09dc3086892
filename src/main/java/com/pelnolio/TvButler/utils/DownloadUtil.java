/*
 * download enqueues an OkHttp GET on the shared HttpClientManger client, and OkHttp's callback
 * thread streams the body to the file through save. Every outcome, including HTTP errors and write
 * errors, ends in one call to onDownloadSuccess or onDownloadFailed, after any onDownloading
 * calls. All calls pass through the main looper's queue in posting order, so the listener sees
 * progress before success.
 */
package com.pelnolio.TvButler.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file on OkHttp's threads. Every listener call is posted to the main thread
 * (the callers update views in them).
 */
public class DownloadUtil {

    private static DownloadUtil instance;

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(String url, final File file, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        HttpClientManger.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException such as "HTTP 404", so it takes
                        // the same failure path as a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), file, listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    failed(listener, e);
                } finally {
                    // Closing in finally releases the connection on success and on failure alike.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File file, final OnDownloadListener listener) throws IOException {
        // Creates the target folder first so that FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length; progress then stays 0 until
        // success.
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // done is a long, so done * 100 cannot overflow on large files. Example: 1,000,000
                // of 2,000,000 bytes gives 50. Only a changed percent is posted, about one post
                // per percent rather than one per 8 KB read.
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloading(progress);
                        }
                    });
                }
            }
        } finally {
            // Only the file stream is closed here; the body is released when download closes the
            // response.
            out.close();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void failed(final OnDownloadListener listener, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        /** progress in percent, 0..100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
