/*
 * Pages through media search results for a fixed key and the current filter data, keeping every
 * loaded item in the public datas list. refreshData resets to page 1 and replaces datas, and
 * loadMoreData moves one page on and appends. Both always pass null on success, so the caller
 * reads datas itself. The data of the latest refresh is kept in endData and replies for other
 * values are dropped, which means refreshData must run before loadMoreData.
 */
package com.pelnolio.TvButler.presenter;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.VideoContent;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoScreeningListPresenter {
    /**
     * Turns true once a page returns no items; each refresh clears it.
     */
    public boolean isAllData;
    /**
     * Filter data of the latest refresh; replies sent for any other value are ignored.
     */
    private String endData;
    //初始页码为0
    private int page_index;

    /**
     * Search key fixed for this presenter and sent with every request.
     */
    private String key;

    public VideoScreeningListPresenter(String key) {
        this.key = key;
    }

    public List<VideoContent> datas = new ArrayList<>();

    public void refreshData(final String data, final ICallbackPresenter callback) {

        endData = data;
        isAllData = false;
        //重新获取数据，page_index为1
        page_index = 1;
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.search_media_Library)
                .params(Constants.getParams())
                .addParam("page", String.valueOf(page_index))
                .addParam("key", key)
                .addParam("data", data)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Drops the failure of a refresh that a newer refresh with different data
                        // has replaced.
                        if (endData.equals(data)) {
                            callback.onFailure(error_msg);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoContent>> response) {
                        if (endData.equals(data)) {
                            if (response.getCode() == 0) {
                                //刷新数据，先清空数据
                                datas.clear();
                                //判断是否是第一页数据（即刷新之后第一页数据为0，就是没有更多数据）
                                if (response.getData().size() == 0) {
                                    isAllData = true;
                                } else {
                                    datas.addAll(response.getData());
                                }
                                callback.onSuccess(null);
                            } else {
                                callback.onFailure(response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Requests the next page even after isAllData is set, so callers should check that flag first.
     */
    public void loadMoreData(final String data, final ICallbackPresenter callback) {

        //因为是刷新之后改变的，因此只用在此处自增1页码
        page_index++;

        MainApp.getInstance().myOkHttp.get()
                .url(Constants.search_media_Library)
                .params(Constants.getParams())
                .addParam("page", String.valueOf(page_index))
                .addParam("key", key)
                .addParam("data", data)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The failed page is asked for again by the next load-more, unless a
                        // refresh has reset the page since.
                        if (endData.equals(data)) {
                            page_index--;
                        }
                        // The failure is passed on even when the data is no longer current, unlike
                        // onSuccess.
                        callback.onFailure(error_msg);
                    }

                    @Override
                    public void onSuccess(final int statusCode, ResponseData<List<VideoContent>> response) {
                        if (endData.equals(data)) {
                            if (response.getCode() == 0) {

                                //数据API无法返回总数据量，如果当次返回的数据条数为0
                                //我们认为所有数据已经刷新完成
                                //这里判断下数据边界，如果已经刷到底了，就不回调数据了
                                if (response.getData().size() == 0) {
                                    isAllData = true;
                                    callback.onSuccess(null);
                                } else {
                                    // Only the new items are appended and no start/count range is
                                    // sent, so the caller gets null and must work out the change
                                    // from datas.
                                    datas.addAll(response.getData());
                                    callback.onSuccess(null);
                                }
                            } else {
                                // A server error rolls the page back, so the same page is
                                // requested again on the next load-more.
                                page_index--;
                                callback.onFailure(response.getMessage());
                            }
                        }
                    }
                });

    }
}
