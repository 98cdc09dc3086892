/*
 * Lazily creates one instance holding one OkHttpClient, so every request shares its connection
 * pool and its timeouts of 10 s to connect and 30 s to read.
 */
package com.pelnolio.TvButler.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared OkHttp client with a blocking GET (call off the main thread). DownloadUtil uses the same
 * client.
 */
public class HttpClientManger {

    private static HttpClientManger instance;

    /**
     * Package-private so that DownloadUtil, in the same package, can enqueue on it.
     */
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClientManger getInstance() {
        if (instance == null) {
            instance = new HttpClientManger();
        }
        return instance;
    }

    /** The response body of a GET, or null on a failed request or a non-2xx status. */
    public String getHttpResultSync(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // string() reads the whole body into memory; the finally closes the response even
                // when the body was never read, as with a non-2xx status.
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
