/*
 * serve runs on NanoHTTPD's request thread, so the CastScreenManager call is posted to the main
 * looper; the caller gets its "ok" at once, before castInstalled has run.
 */
package com.pelnolio.TvButler.utils;

import android.os.Handler;
import android.os.Looper;

import com.pelnolio.TvButler.manager.CastScreenManager;

import fi.iki.elonen.NanoHTTPD;

/**
 * Local HTTP server of SystemStartedServer. GET /castInstalled (sent by AppReceiver once the cast
 * player is installed) replays the pending cast on the main thread; any other path gets 404.
 */
public class MyHttpServer extends NanoHTTPD {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyHttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Both the GET method and the exact path must match; any other method on /castInstalled
        // also gets 404.
        if (session.getMethod() == Method.GET && "/castInstalled".equals(session.getUri())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CastScreenManager.getInstance().castInstalled();
                }
            });
            return newFixedLengthResponse(Response.Status.OK, NanoHTTPD.MIME_PLAINTEXT, "ok");
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
    }
}
