/*
 * Reports the media being played to the server without returning anything to the caller. The
 * request carries the media and detail ids and types, the navigation and classify the user came
 * through, a device id, and a tag built from the signed-in user. A failed request is only logged,
 * and a successful reply is ignored.
 */
package com.pelnolio.TvButler.presenter;

import android.util.Log;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

public class VideoPlayerDataPresenter {

    private static final String TAG = "VideoPlayerData";

    public static void setPlayerData(String media_id,
                                     String media_type,
                                     String media_name,
                                     String detail_id,
                                     String detail_type,
                                     String navigation,
                                     String classify) {

        // Joins the user's uuid and token with no separator, so MainApp's userInfo must be set
        // when this runs.
        String tag = MainApp.getInstance().userInfo.getUuid() + MainApp.getInstance().userInfo.getToken();

        MainApp.getInstance().myOkHttp.get()
                .url(Constants.set_player_data)
                .params(Constants.getParams())
                .addParam("media_id", media_id)
                .addParam("media_type", media_type)
                .addParam("media_name", media_name)
                .addParam("detail_id", detail_id)
                .addParam("detail_type", detail_type)
                .addParam("uuid", CommonUtils.getUniquePsuedoID())//获取设备ID
                .addParam("navigation", navigation)
                .addParam("classify", classify)
                .addParam("tag", tag)
                .enqueue(new GsonResponseHandler<ResponseData>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.e(TAG, "接口调用失败:" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData response) {

                    }
                });
    }

}
