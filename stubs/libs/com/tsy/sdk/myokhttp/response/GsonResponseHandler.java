package com.tsy.sdk.myokhttp.response;

/**
 * Replacement of MyOkHttp's GsonResponseHandler for this build: the response type is the type
 * argument of the (anonymous) subclass; both callbacks run on the main thread.
 */
public abstract class GsonResponseHandler<T> {

    public abstract void onSuccess(int statusCode, T response);

    public abstract void onFailure(int statusCode, String error_msg);
}
