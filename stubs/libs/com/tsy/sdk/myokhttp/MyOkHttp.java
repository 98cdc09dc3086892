package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Replacement of the MyOkHttp library for this build: GET requests on OkHttp 3.12 whose
 * callbacks are posted to {@link #mHandler} (main looper).
 */
public class MyOkHttp {

    public static Handler mHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Only GET builders exist in this stub, unlike MyOkHttp, which also builds POST, upload and
     * download requests.
     */
    public GetBuilder get() {
        return new GetBuilder(client);
    }
}
