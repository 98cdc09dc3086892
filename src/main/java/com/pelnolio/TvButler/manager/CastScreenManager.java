/*
 * Launches an external player app for a cast video, or installs or updates it first. castResource
 * loads the player description cached in "cast_player.txt" into MainDatasPresenter and stores the
 * four video fields in this singleton. It then asks CheckUpdatePresenter whether a newer player
 * exists. If the player is installed and current, an explicit intent carries the fields to it;
 * otherwise the update is downloaded or this app's SplashActivity opens in cast mode.
 * castInstalled repeats the stored request, so the fields must outlive the asynchronous callbacks.
 */
package com.pelnolio.TvButler.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.view.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CastScreenManager {

    private final String TAG = "CastScreenManager";

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CastScreenManager _instance;

    public static CastScreenManager getInstance() {
        if (_instance == null) {
            _instance = new CastScreenManager();
        }
        return _instance;
    }

    /**
     * Last cast request. The callbacks and startApp read it after castResource returns, and
     * castInstalled reads it to repeat the request.
     */
    private String videoPath, title, adUrl, videoSource;

    /**
     * Does nothing until a request with a non-empty videoSource has been stored.
     */
    public void castInstalled() {

        Log.e(TAG, videoPath + title + adUrl + videoSource);
        if (!TextUtils.isEmpty(videoSource)) {
            castResource(videoPath, title, adUrl, videoSource);
        }
    }

    public void castResource(String videoPath, String title, String adUrl, String videoSource) {

        // An empty cache keeps whatever castPlayer MainDatasPresenter already holds. JSON that
        // fails to parse ends the cast before the new fields are stored.
        String castPlayerJson = FileCacheUtil.getCache(MainApp.getContext(), "cast_player.txt");
        if (!castPlayerJson.isEmpty()) {
            Gson gson = new Gson();
            try {
                MainDatasPresenter.getInstance().castPlayer = gson.fromJson(castPlayerJson, new TypeToken<PlayerAPKInfo>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
        }
        // Stored before the update check because the callbacks read these fields through
        // CastScreenManager.this, not the parameters.
        this.videoPath = videoPath;
        this.title = title;
        this.adUrl = adUrl;
        this.videoSource = videoSource;

        PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().castPlayer;
        CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(),
                String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {

                    @Override
                    public void onSuccess(UpdateInfo response) {
                        // The player launches only when checkAPKUpdate reports no pending update
                        // and the package is installed. A pending update or a missing app goes to
                        // the else branch.
                        if (!CommonUtils.checkAPKUpdate(response.getPackage_name(), response.getVersion_code())
                                && CommonUtils.isAppInstalled(response.getPackage_name())) {
                            // ComponentName takes a class name as its second argument, so protocol
                            // must name the player's activity class.
                            ComponentName componet = new ComponentName(response.getPackage_name(), playerAPKInfo.getProtocol());
                            Intent intent = new Intent();
                            // NEW_TASK lets an activity start from the application context;
                            // CLEAR_TASK clears any existing task that the activity would join.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setComponent(componet);
                            intent.putExtra("videoPath", CastScreenManager.this.videoPath);
                            intent.putExtra("title", CastScreenManager.this.title);
                            intent.putExtra("adUrl", CastScreenManager.this.adUrl);
                            intent.putExtra("videoSource", CastScreenManager.this.videoSource);
                            MainApp.getContext().startActivity(intent);
                        } else {
                            // With no current activity, no download is tried and the splash screen
                            // opens instead. A download that throws also falls back to it.
                            if (MainApp.currentActivity() == null) {
                                startApp();
                            } else {
                                try {
                                    DownloadAPKManager.getInstance().download(response, playerAPKInfo.getApp_name());
                                } catch (Exception e) {
                                    startApp();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // If the update check fails, an installed player launches whatever its
                        // version; if the player is missing, nothing happens.
                        if (CommonUtils.isAppInstalled(playerAPKInfo.getPackage_name())) {
                            ComponentName componet = new ComponentName(playerAPKInfo.getPackage_name(), playerAPKInfo.getProtocol());
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setComponent(componet);
                            intent.putExtra("videoPath", CastScreenManager.this.videoPath);
                            intent.putExtra("title", CastScreenManager.this.title);
                            intent.putExtra("adUrl", CastScreenManager.this.adUrl);
                            intent.putExtra("videoSource", CastScreenManager.this.videoSource);
                            MainApp.getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onRemove(int position, int action) {

                    }
                });

    }

    private void startApp() {
        ToastUtils.showLong("正在拉起桌面投屏...");

        // Starts this app's SplashActivity as a fresh task, with isCast set and the stored fields
        // attached.
        Intent intent = new Intent(MainApp.getContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isCast", true);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("title", title);
        intent.putExtra("adUrl", adUrl);
        intent.putExtra("videoSource", videoSource);
        MainApp.getContext().startActivity(intent);
    }
}
