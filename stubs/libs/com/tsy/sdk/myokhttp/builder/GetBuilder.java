package com.tsy.sdk.myokhttp.builder;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement of MyOkHttp's GetBuilder for this build: a GET whose params form the URL-encoded
 * query string; the body is parsed with Gson to the handler's type argument.
 */
public class GetBuilder {

    private final OkHttpClient client;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder(OkHttpClient client) {
        this.client = client;
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Only a GsonResponseHandler is accepted here, and no tag or headers can be set; MyOkHttp's
     * builders take any of its response handlers and let a request carry a tag and headers.
     */
    public <T> void enqueue(final GsonResponseHandler<T> handler) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            fail(handler, 0, "bad url: " + url);
            return;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        final Type type = ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        client.newCall(new Request.Builder().url(b.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(handler, code, "fail status=" + code + " " + response.message());
                        return;
                    }
                    final T data = new Gson().fromJson(body, type);
                    if (data == null) {
                        fail(handler, code, "empty body");
                        return;
                    }
                    MyOkHttp.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(code, data);
                        }
                    });
                } catch (Exception e) {
                    fail(handler, code, "fail read response: " + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final GsonResponseHandler<?> handler, final int code, final String msg) {
        MyOkHttp.mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg);
            }
        });
    }
}
