/*
 * Reacts to package install and removal broadcasts by posting events on RxBus2. Each install sends
 * InstallAPKEvent, and also AppEvent when the package matches a video source's TV package. For one
 * fixed package name it also sends a request to a local HTTP endpoint on a background thread.
 * Removal sends only UnInstallAPKEvent.
 */
package com.pelnolio.TvButler.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelnolio.TvButler.entity.VideoSourceInfo;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.AppEvent;
import com.pelnolio.TvButler.rxjava.InstallAPKEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.UnInstallAPKEvent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppReceiver extends BroadcastReceiver {
    private final String TAG = "AppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
        {
            // The package name is the scheme-specific part of the broadcast's package: data URI.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e(TAG, "安装成功" + packageName);
            RxBus2.getInstance().send(new InstallAPKEvent());
            // Sources with an empty TV package name are skipped, and the loop stops at the first
            // match, so AppEvent is sent at most once per install even if several sources share
            // the package.
            for(VideoSourceInfo videoSourceInfo : MainDatasPresenter.getInstance().videoSourceInfos) {
                if (!TextUtils.isEmpty(videoSourceInfo.getTv_package_name()) && videoSourceInfo.getTv_package_name().equals(packageName)) {
                    RxBus2.getInstance().send(new AppEvent());
                    break;
                }
            }
            if(packageName.equals("com.keetools.player"))
            {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String ip = "127.0.0.1";
                            String port = "49331";
                            URL url = new URL("http://" + ip + ":" + port + File.separator + "castInstalled");
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setConnectTimeout(3000);//连接的超时时间
                            urlConnection.connect();//不是必须的，当我们获取http的响应状态码时，内部会自动调用.
                            //若请求失败。返回响应码为-1
                            int responseCode = urlConnection.getResponseCode();
                            Log.e(TAG, "httpResponseCode:" + urlConnection.getResponseCode());
                            Log.e(TAG, "httpResponseMessage:" + urlConnection.getResponseMessage());//连接的结果
                            urlConnection.disconnect();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }).start();
            }
        }
        // Tested separately rather than as an else branch, so every intent is checked against both
        // actions.
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e(TAG, "卸载成功" + packageName);
            RxBus2.getInstance().send(new UnInstallAPKEvent());
        }
    }
}
