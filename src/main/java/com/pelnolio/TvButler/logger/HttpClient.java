/*
 * Process-wide singleton that checks connectivity before handing a URL to HttpClientManger's
 * synchronous request.
 */
package com.pelnolio.TvButler.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnolio.TvButler.utils.HttpClientManger;

/**
 * Blocking GET for HttpLogStrategy, over utils.HttpClientManger. Without a connected network the
 * request is skipped.
 */
public class HttpClient {

    private static HttpClient instance;

    private Context context;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void initContext(Context context) {
        // Keeps the application context, which outlives any activity the caller passes in.
        this.context = context.getApplicationContext();
    }

    /** The response body, or null when the request fails or there is no network. */
    public String getHttpResult(String url) {
        // Without a prior initContext the network check is skipped and the request is always
        // attempted.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
        }
        return HttpClientManger.getInstance().getHttpResultSync(url);
    }
}
