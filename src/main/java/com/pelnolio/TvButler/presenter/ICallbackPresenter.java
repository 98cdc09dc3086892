/*
 * Callback a presenter uses to report one request's data, a removed range, or a failure.
 */
package com.pelnolio.TvButler.presenter;

/**
 * 单次回调接口P层接口
 */
public interface ICallbackPresenter<T> {
    void onSuccess(T data);

    void onRemove(int starts, int end);

    void onFailure(String msg);
}
