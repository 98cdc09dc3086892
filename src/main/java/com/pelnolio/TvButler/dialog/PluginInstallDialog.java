/*
 * Shows a full-screen dialog listing the install state of three bundled apps from three flags
 * passed in by the caller. Confirm disables itself, shows a long toast, waits 500 ms on a
 * background thread, then posts back to the UI thread to dismiss the dialog and install each app
 * whose flag is false. Each install copies an APK from raw resources to a file built by
 * CommonUtils.getFilePath and hands that file to CommonUtils.installApp. Cancel only dismisses the
 * dialog.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.utils.ToastUtil;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class PluginInstallDialog {
    public static void show(final Activity activity, final boolean leboStatus, final boolean castStatus, final boolean zhiboStatus) {
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_plugin_install, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);

        TextView txtLeboStatus = (TextView) view.findViewById(R.id.txtLeboStatus);
        txtLeboStatus.setText(getInstallStatus(leboStatus));
        TextView txtCastStatus = (TextView) view.findViewById(R.id.txtCastStatus);
        txtCastStatus.setText(getInstallStatus(castStatus));
        TextView txtZhiboStatus = (TextView) view.findViewById(R.id.txtZhiboStatus);
        txtZhiboStatus.setText(getInstallStatus(zhiboStatus));

        final TextView txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so repeated clicks cannot start several install
                // runs.
                txtConfirm.setEnabled(false);
                ToastUtil.showToastLong("正在安装,请稍候...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An interrupted sleep is only printed and the install still proceeds.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (txtConfirm != null) {
                            // post runs the dismiss and the copy on the UI thread through the
                            // button's handler, so the file copying also happens on that thread.
                            txtConfirm.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    copyAPK(leboStatus, castStatus, zhiboStatus);
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        lp.height = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * true gives the installed label, false gives the not-installed label.
     */
    private static String getInstallStatus(boolean flag) {
        return (flag) ? "已安装" : "未安装";
    }

    /**
     * Only apps whose flag is false are installed. With leboStatus true and the other two false,
     * R.raw.cast and R.raw.zhibo are copied and R.raw.lebo is skipped.
     */
    private static void copyAPK(boolean leboStatus, boolean castStatus, boolean zhiboStatus) {
        if (!leboStatus) {
            copyAPK("乐播投屏", "com.lebo.video", R.raw.lebo);
        }
        if (!castStatus) {
            copyAPK("投屏播放器", "com.keetools.player", R.raw.cast);
        }
        if (!zhiboStatus) {
            copyAPK("直播", "com.hd.zhibo", R.raw.zhibo);
        }
    }

    /**
     * Each call catches its own exceptions, so a failure shows a toast prefixed with the app's
     * name and the next APK is still tried.
     */
    private static void copyAPK(String name, String packageName, int resId) {
        File file = new File(CommonUtils.getFilePath("apk", packageName + ".apk"));
        // An existing APK at the target path is deleted first, so the copy writes a fresh file.
        if (file.exists()) {
            CommonUtils.deleteFile(file);
        }

        try {
            InputStream is = MainApp.getContext().getResources().openRawResource(resId);
            FileUtils.copyInputStreamToFile(is, file);
            CommonUtils.installApp(file);
        } catch (Exception e) {
            ToastUtil.showToast(name + "安装失败:" + e.getMessage());
        }
    }
}
