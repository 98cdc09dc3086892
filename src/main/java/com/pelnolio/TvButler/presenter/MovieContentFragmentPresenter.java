/*
 * Pages through a classified media list for one media type and keeps every loaded item in the
 * public datas list, which the caller reads directly. refreshData resets to page 1 and replaces
 * datas, while loadMoreData moves one page on and appends to it. Both report through
 * ICallbackPresenter. The classify of the latest refresh is kept in endClassifytype, and replies
 * for any other classify are dropped so that a slow response cannot overwrite a newer choice.
 * refreshData has to run before loadMoreData, because the reply handlers compare against
 * endClassifytype, which is null until the first refresh.
 */
package com.pelnolio.TvButler.presenter;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.VideoContent;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieContentFragmentPresenter {

    /**
     * Turns true once a page comes back empty, which tells the caller to stop paging; each refresh
     * clears it.
     */
    public boolean isAllData;

    /**
     * Classify of the latest refresh; replies whose classify differs from it are ignored.
     */
    private String endClassifytype;
    //初始页码为0
    private int page_index;

    /**
     * Media type fixed for this presenter and sent with every request.
     */
    private String type;

    public MovieContentFragmentPresenter(String type) {
        this.type = type;
    }

    public List<VideoContent> datas = new ArrayList<>();

    public void refreshData(final String classify, final ICallbackPresenter callback) {

        endClassifytype = classify;
        isAllData = false;
        //重新获取数据，page_index为1
        page_index = 1;
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.load_classify_media)
                .params(Constants.getParams())
                .addParam("page", String.valueOf(page_index))
                .addParam("type", type)
                .addParam("classify", classify)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Drops the failure of a refresh whose classify has since been replaced by
                        // a newer refresh.
                        if (endClassifytype.equals(classify)) {
                            callback.onFailure(error_msg);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoContent>> response) {
                        if (endClassifytype.equals(classify)) {
                            if (response.getCode() == 0) {
                                //刷新数据，先清空数据
                                datas.clear();
                                //判断是否是第一页数据（即刷新之后第一页数据为0，就是没有更多数据）
                                if (response.getData().size() == 0) {
                                    isAllData = true;
                                } else {
                                    datas.addAll(response.getData());
                                }
                                // Success passes null because the whole list changed; the caller
                                // reloads from datas.
                                callback.onSuccess(null);
                            } else {
                                callback.onFailure(response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Requests the next page whatever isAllData says, so callers should check that flag first.
     */
    public void loadMoreData(final String classify, final ICallbackPresenter callback) {
        //因为是刷新之后改变的，因此只用在此处自增1页码

        page_index++;

        MainApp.getInstance().myOkHttp.get()
                .url(Constants.load_classify_media)
                .params(Constants.getParams())
                .addParam("page", String.valueOf(page_index))
                .addParam("type", type)
                .addParam("classify", classify)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoContent>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The failed page is asked for again by the next load-more, unless a
                        // refresh has reset the page since.
                        if (endClassifytype.equals(classify)) {
                            page_index--;
                        }
                        // Unlike onSuccess, the failure is passed on even when the classify is no
                        // longer current.
                        callback.onFailure(error_msg);
                    }

                    @Override
                    public void onSuccess(final int statusCode, ResponseData<List<VideoContent>> response) {
                        if (endClassifytype.equals(classify)) {
                            if (response.getCode() == 0) {

                                //数据API无法返回总数据量，如果当次返回的数据条数为0
                                //我们认为所有数据已经刷新完成
                                //这里判断下数据边界，如果已经刷到底了，就不回调数据了
                                if (response.getData().size() == 0) {
                                    isAllData = true;
                                    callback.onSuccess(null);
                                } else {
                                    //如果还有数据，就返回起始位置与数量用来刷新
                                    int start = datas.size();
                                    // Despite its name, end holds the number of new items, not a
                                    // last index. For example, with 20 items loaded and 20 more
                                    // arriving, start is 20 and end is 20, covering indexes 20 to
                                    // 39.
                                    int end = response.getData().size();
                                    datas.addAll(response.getData());
                                    HashMap<String, Integer> map = new HashMap<>();
                                    map.put("start", start);
                                    map.put("end", end);
                                    callback.onSuccess(map);
                                }
                            } else {
                                // A server error also rolls the page back, so the next load-more
                                // asks for the same page again.
                                page_index--;
                                callback.onFailure(response.getMessage());
                            }
                        }
                    }
                });

    }
}
