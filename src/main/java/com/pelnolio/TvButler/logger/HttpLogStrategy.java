/*
 * Sends each log message to an HTTP endpoint. log queues the text on a Handler as a Message whose
 * what is the level and whose obj is the text. With the path constructor, that Handler runs on its
 * own HandlerThread, so requests stay off the caller's thread and go out one at a time in queue
 * order. WriteHandler builds the request from the server path and the encoded text, and drops any
 * RuntimeException the request throws.
 */
package com.pelnolio.TvButler.logger;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelnolio.TvButler.MainApp;
import com.orhanobut.logger.LogStrategy;

public class HttpLogStrategy implements LogStrategy {

    @NonNull
    private final Handler handler;

    public HttpLogStrategy(@NonNull String path) {
        // The thread name includes the path, which tells threads for different endpoints apart.
        HandlerThread ht = new HandlerThread("HttpLogger." + path);
        ht.start();
        handler = new WriteHandler(ht.getLooper(), path);
    }


    /**
     * Uses a caller-supplied Handler, so messages are processed wherever that handler chooses.
     */
    public HttpLogStrategy(@NonNull Handler handler) {
        this.handler = Utils.checkNotNull(handler);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        Utils.checkNotNull(message);
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    static class WriteHandler extends Handler {

        @NonNull
        private final String server;

        WriteHandler(@NonNull Looper looper, @NonNull String server) {
            super(Utils.checkNotNull(looper));
            this.server = Utils.checkNotNull(server);
            // The shared HttpClient gets the application context before any message reaches
            // writeLog.
            HttpClient.getInstance().initContext(MainApp.getContext());
        }

        @SuppressWarnings("checkstyle:emptyblock")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // obj is always the String placed by log, so the cast holds for messages sent through
            // this strategy.
            String content = (String) msg.obj;

            try {
                writeLog(content);
            } catch (RuntimeException error) {
                // Fail silently
            }
        }

        private void writeLog(@NonNull String content) throws RuntimeException {
            Utils.checkNotNull(content);
            // The path is used as the request URL, with the log text, encoded, as the content
            // query parameter.
            HttpClient.getInstance().getHttpResult(server + "?content=" + Uri.encode(content));
        }
    }

}
