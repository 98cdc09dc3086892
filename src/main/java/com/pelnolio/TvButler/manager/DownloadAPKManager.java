/*
 * Downloads and installs an app update described by an UpdateInfo while showing a full-screen
 * progress dialog that cannot be cancelled. One shared instance holds the downloading flag and the
 * current dialog's views, so only one update runs at a time, and each completion branch clears the
 * flag. A non-empty patch URL makes it fetch a patch, check its MD5, and merge it with
 * BigNews.make into the package's .apk before installing. Otherwise it fetches the full .apk, and
 * a file already on disk with the expected MD5 is reused instead of being downloaded.
 */
package com.pelnolio.TvButler.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.DownloadUtil;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;

import ha.excited.BigNews;

import java.io.File;

public class DownloadAPKManager {

    private final String TAG = "DownloadAPKManager";

    /**
     * Created on the first getInstance call; the view fields below belong to this single instance
     * and are replaced on each download that opens a dialog.
     */
    private static DownloadAPKManager _instance;

    /**
     * Points at the views of the most recently shown dialog; the download listener and the merge
     * callbacks write progress and title text through these fields.
     */
    private TextView txtProgress;

    private ProgressBar progressBar;

    private TextView txtTitle;

    /**
     * Set before the dialog opens and cleared by every install, merge, checksum-failure and
     * download-failure branch; while it is true, download only shows a toast and returns.
     */
    private boolean downloading = false;
    public static DownloadAPKManager getInstance() {
        if (_instance == null) {
            _instance = new DownloadAPKManager();
        }
        return _instance;
    }
    /**
     * title is used only in the dialog text. data must carry a non-empty url even for a patch
     * update, because an empty url returns before the patch branch is reached.
     */
    public void download(UpdateInfo data ,final String title) {
        if (downloading){
            ToastUtil.showToast("当前正在下载,请下载完成后再进行操作.");
            return;
        }
        // Returns with the configured download tip from settings; the flag has not been set yet,
        // so a later call can still proceed.
        if (null == data || TextUtils.isEmpty(data.getUrl())) {
            ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
            return;
        }
        downloading = true;
        // Patch mode depends only on patch_url, e.g. url set and patch_url empty downloads the
        // whole apk into <package>.apk.
        final boolean isPatch = !TextUtils.isEmpty(data.getPatch_url());
        final File newFile = new File(CommonUtils.getFilePath("apk", data.getPackage_name() + ".apk"));
        // An existing target apk whose MD5 matches is installed straight away with no dialog; any
        // other copy is deleted so the merge or download writes a fresh file.
        if(newFile.exists()){
            final String md5 = CommonUtils.getFileMD5(newFile);
            if(md5.equals(data.getMd5()))
            {
                downloading = false;
                ToastUtil.showToast("正在安装请稍候...");
                CommonUtils.installApp(newFile);
                return;
            }
            CommonUtils.deleteFile(newFile);
        }

        // Built on the current activity and sized to the full screen width and height; with
        // setCancelable(false) it stays up until dialogDismiss runs from a completion branch.
        final Dialog dialog = new Dialog(MainApp.currentActivity(), R.style.NormalDialogStyle);
        View view = View.inflate(MainApp.currentActivity(), R.layout.dialog_download_apk, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        txtProgress = view.findViewById(R.id.txtProgress);
        txtTitle = view.findViewById(R.id.txtTitle);
        progressBar = view.findViewById(R.id.progressBar);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenSizeUtils.getInstance(MainApp.getContext()).getScreenWidth();
        lp.height = ScreenSizeUtils.getInstance(MainApp.getContext()).getScreenHeight();
        dialogWindow.setAttributes(lp);
        txtProgress.setText("0%");
        txtTitle.setText("正在下载" + title);
        progressBar.setProgress(0);
        dialog.show();

        String downloadUrl;
        // The patch path, <package>_patch.patch, is declared in both modes because the merge
        // callbacks need it.
        final File patchFile  = new File(CommonUtils.getFilePath("apk", data.getPackage_name() + "_patch.patch"));
        File file;
        if(isPatch)
        {
            downloadUrl = data.getPatch_url();
            file = patchFile;
            // A patch already on disk with patch_md5 skips the download: the text jumps to 100%
            // and the merge starts at once; a patch with a different MD5 is deleted and downloaded
            // again.
            if(patchFile.exists())
            {
                String md5 = CommonUtils.getFileMD5(patchFile);
                if(md5.equals(data.getPatch_md5()))
                {
                    txtProgress.setText("100%");
                    txtTitle.setText("正在合并升级包"  + title);
                    // BigNews.make runs on a new thread and its boolean result is posted through
                    // MyOkHttp.mHandler. On true the patch is deleted and newFile installed; on
                    // false a retry toast is shown. In both cases the dialog closes and the flag
                    // clears.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean res = BigNews.make(data.getSource_path(), newFile.getAbsolutePath(), patchFile.getAbsolutePath());
                            MyOkHttp.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(res)
                                    {
                                        CommonUtils.deleteFile(patchFile);
                                        ToastUtil.showToast("正在安装请稍候...");
                                        CommonUtils.installApp(newFile);
                                    }else
                                    {
                                        ToastUtil.showToast("合并升级包失败,请重试");
                                    }
                                    dialogDismiss(dialog);
                                    downloading = false;
                                }
                            });
                        }
                    }).start();
                    return;
                }
                CommonUtils.deleteFile(patchFile);
            }
        }else
        {
            downloadUrl = data.getUrl();
            file = newFile;
        }
        // onDownloading updates the text and bar, onDownloadSuccess verifies the file and then
        // installs or merges, and onDownloadFailed closes the dialog and shows the exception
        // message.
        DownloadUtil.get().download(downloadUrl, file, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                String fileMd5 = CommonUtils.getFileMD5(file);
                // The expected hash depends on the mode; a null or different hash deletes the
                // file, closes the dialog and frees the flag so the user can retry.
                String expectedMd5 = isPatch ? data.getPatch_md5() : data.getMd5();
                if (fileMd5 == null || !fileMd5.equals(expectedMd5)) {
                    CommonUtils.deleteFile(file);
                    dialogDismiss(dialog);
                    downloading = false;
                    ToastUtil.showToast("下载文件校验失败,请重试");
                    return;
                }
                if(isPatch)
                {
                    txtTitle.setText("正在合并升级包"  + title);
                    // Same merge-and-install sequence as the existing-patch branch, now run on the
                    // freshly verified patch.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean res = BigNews.make(data.getSource_path(), newFile.getAbsolutePath(), patchFile.getAbsolutePath());
                            MyOkHttp.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(res)
                                    {
                                        CommonUtils.deleteFile(patchFile);
                                        ToastUtil.showToast("正在安装请稍候...");
                                        CommonUtils.installApp(newFile);
                                    }else
                                    {
                                        ToastUtil.showToast("合并升级包失败,请重试");
                                    }
                                    dialogDismiss(dialog);
                                    downloading = false;
                                }
                            });
                        }
                    }).start();
                }else
                {
                    dialogDismiss(dialog);
                    downloading = false;
                    // The flag is already cleared here, so a new download request is accepted
                    // while the installer is showing.
                    CommonUtils.installApp(file);
                }

            }

            @Override
            public void onDownloading(int progress) {
                // progress is shown as a percentage, e.g. 42 displays "42%" and sets the bar to
                // 42.
                txtProgress.setText(progress + "%");
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                dialogDismiss(dialog);
                downloading = false;
                ToastUtil.showToast("下载失败:" + e.getMessage());
            }
        });
    }

    /**
     * Dismisses only when the dialog is showing and its base context is an Activity that is not
     * finishing. Any exception, such as a failed cast, is caught and printed, so the callers'
     * following flag reset still runs.
     */
    private void dialogDismiss(Dialog dialog){
        try{
            if (dialog.isShowing()) {
                //程序关闭的时候dialog还显示会报异常，关闭程序无需dismiss了
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context != null) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing())
                        dialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
