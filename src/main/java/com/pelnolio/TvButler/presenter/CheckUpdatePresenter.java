/*
 * Asks the update server whether a newer build exists for a package, sending the type key and the
 * MD5 of the APK installed at that package's path. When the server answers with code 0, the
 * returned UpdateInfo is tagged with the package name and the local APK path. If the reply carries
 * upgrade tips and the app is outdated or not installed, the tips appear in a dialog and the
 * caller hears of success only after the user confirms. Otherwise success is reported at once, and
 * every failure shows a toast and goes to onFailure.
 */
package com.pelnolio.TvButler.presenter;

import android.text.TextUtils;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.dialog.ImageDialog;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.listener.DialogListener;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.io.File;

public class CheckUpdatePresenter {

    private static CheckUpdatePresenter instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the presenter
     * keeps no per-request state.
     */
    public static CheckUpdatePresenter getInstance() {
        if (instance == null) {
            instance = new CheckUpdatePresenter();
        }
        return instance;
    }

    public void checkUpdate(String type, final String packageName, String currentVersionCode, final ICallbackPresenter iCallbackPresenter) {

        final String path = CommonUtils.getAPKInstalledPath(packageName);

        String localApkMD5 = CommonUtils.getFileMD5(new File(path));

        MainApp.getInstance().myOkHttp.get()
                .url(Constants.check_update)
                .params(Constants.getParams())
                .addParam("key", type)
                .addParam("apk_md5",localApkMD5)
                .enqueue(new GsonResponseHandler<ResponseData<UpdateInfo>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("检查版本失败:" + error_msg);
                        iCallbackPresenter.onFailure(error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<UpdateInfo> response) {
                        // Code 0 marks a good reply; any other code is shown to the user and
                        // passed to onFailure with the server's message.
                        if (response.getCode() == 0) {

                            final UpdateInfo updateInfo = response.getData();

                            updateInfo.setPackage_name(packageName);
                            updateInfo.setSource_path(path);

                            // The tips dialog is shown only when there is text to show and the app
                            // needs installing, either because checkAPKUpdate reports the server's
                            // version_code as an update or because the package is absent.
                            if (!TextUtils.isEmpty(updateInfo.getUpgrade_tips()) &&
                                    (CommonUtils.checkAPKUpdate(updateInfo.getPackage_name(), updateInfo.getVersion_code()) || !CommonUtils.isAppInstalled(updateInfo.getPackage_name()))) {
                                // The callback fires from the dialog's confirm action, so the
                                // caller does not go on while the tips are still on screen.
                                ImageDialog.show(MainApp.currentActivity(), updateInfo.getUpgrade_tips(), "确定", new DialogListener() {
                                    @Override
                                    public void onSuccess() {
                                        iCallbackPresenter.onSuccess(updateInfo);
                                    }
                                });
                            } else {
                                iCallbackPresenter.onSuccess(updateInfo);
                            }
                        } else {
                            ToastUtil.showToast("检查版本失败:" + response.getMessage());
                            iCallbackPresenter.onFailure(response.getMessage());
                        }
                    }
                });
    }
}
