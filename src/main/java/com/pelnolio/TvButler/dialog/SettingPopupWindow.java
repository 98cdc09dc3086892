/*
 * Shows the phone-pairing QR code dialog on request and closes it when the phone link succeeds,
 * leaving it open on failure so the code can be scanned again.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;

import com.pelnolio.TvButler.utils.ToastUtil;

/**
 * MainActivity's phone-link popup: show opens the pairing QR code (QrcodeMatchDialog); once the
 * phone reports the link, the QR code closes and a toast tells the result.
 */
public class SettingPopupWindow {
    private Activity activity;
    private QrcodeMatchDialog qrcodeMatchDialog;

    public SettingPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Created on the first show and reused afterwards, so later calls reopen the same dialog.
        if (qrcodeMatchDialog == null) {
            qrcodeMatchDialog = new QrcodeMatchDialog(activity);
        }
        qrcodeMatchDialog.show();
    }

    public boolean isShowing() {
        // False before the first show, when no dialog exists yet.
        return qrcodeMatchDialog != null && qrcodeMatchDialog.isShowing();
    }

    public void onMakePhoneLinkResponse(boolean status) {
        if (status) {
            qrcodeMatchDialog.dismiss();
            ToastUtil.showToast("手机连接成功");
        } else {
            ToastUtil.showToast("手机连接失败,请重新扫码");
        }
    }
}
