/*
 * Fetches the details of one media item by id, for the media type fixed at construction, and hands
 * the VideoDetails to the callback. A network failure, or a reply whose code is not 0, goes to
 * onFailure with the error text. Nothing is cached, so each call makes a new request.
 */
package com.pelnolio.TvButler.presenter;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

public class VideoDetailsPresenter {

    private String type;

    public VideoDetailsPresenter(String type) {
        this.type = type;
    }

    public void loadData(String id, final ICallbackPresenter<VideoDetails> callback) {
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.query_media_detail)
                .params(Constants.getParams())
                .addParam("id", id)
                .addParam("type", type)
                .enqueue(new GsonResponseHandler<ResponseData<VideoDetails>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        callback.onFailure(error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<VideoDetails> response) {
                        // Code 0 means success; any other code passes the server's message on as a
                        // failure.
                        if (response.getCode() == 0) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFailure(response.getMessage());
                        }
                    }
                });
    }


}
