/*
 * Shows an update offer built from the UpdateInfo passed in the launching intent and, when the
 * button is pressed, obtains and installs the new APK. action() first reuses an APK or patch
 * already on disk if its MD5 matches the expected value, and deletes it otherwise. If nothing
 * usable is found, it downloads either the full APK or, when a patch URL is present, a patch that
 * a background thread merges with the installed APK. The downloading flag is set when action()
 * starts and cleared on each finishing path. While it is set, further button presses and the back
 * key are ignored.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.DownloadUtil;
import com.pelnolio.TvButler.utils.ToastUtil;

import ha.excited.BigNews;

import java.io.File;

public class UpdateActivity extends BaseActivity {

    private final String TAG = "UpdateActivity";
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtUpdateTitle)
    TextView txtUpdateTitle;
    @Bind(R.id.txtUpdateDescription)
    TextView txtUpdateDescription;
    @Bind(R.id.progressBar)
    NumberProgressBar progressBar;
    @Bind(R.id.btnAction)
    Button btnAction;

    /**
     * Comes from the intent extra "data" in initMainDataCompleted and is read by every later step.
     */
    private UpdateInfo data;
    /**
     * True from the start of action() until its install, merge or download path finishes; checked
     * by action() and onKeyDown.
     */
    private boolean downloading = false;
    /**
     * Fixed once in initMainDataCompleted: true exactly when the update info carries a non-empty
     * patch URL.
     */
    private boolean isPatch = false;

    @OnClick({R.id.btnAction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAction:
                action();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Does all the view setup here instead of in onCreate; the layout must be set and ButterKnife
     * bound before scaling lloMain or touching any bound field.
     */
    @Override
    void initMainDataCompleted() {
        Log.d(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        data = (UpdateInfo) getIntent().getSerializableExtra("data");
        // Both an empty patch URL and a null one count as empty for TextUtils.isEmpty, and either
        // selects a full download.
        isPatch = !TextUtils.isEmpty(data.getPatch_url());
        bindData();
    }

    private void bindData() {
        // Download progress is reported as a percentage, so a callback value of 42 fills 42 of
        // 100.
        progressBar.setMax(100);
        // Builds the title from the app name plus the version name in the update info.
        txtUpdateTitle.setText(String.format("%s版本%s发布啦!", getText(R.string.app_name), data.getVersion_name()));
        txtUpdateDescription.setText(data.getDescription());
    }

    /**
     * Runs only when no download or merge is in progress; otherwise the press does nothing.
     */
    private void action() {

        if (!downloading) {
            downloading = true;
            progressBar.setVisibility(View.VISIBLE);
            // The full APK and the patch live in the same "apk" directory, named after the
            // package, so an earlier attempt's files are found again here.
            final File newFile = new File(CommonUtils.getFilePath("apk", data.getPackage_name() + ".apk"));
            if (newFile.exists()) {
                //文件已存在
                String fileMD5 = CommonUtils.getFileMD5(newFile);
                // A complete APK with the expected MD5 skips any download or merge and goes
                // straight to installation.
                if (fileMD5.equals(data.getMd5())) {
                    downloading = false;
                    progressBar.setProgress(100);
                    btnAction.setText("下载完成");
                    ToastUtil.showToast("正在安装请稍候...");
                    CommonUtils.installApp(newFile);
                    return;
                } else {
                    // A mismatched APK is removed so the merge or download below writes a fresh
                    // file.
                    CommonUtils.deleteFile(newFile);
                }
            }
            final File patchFile = new File(CommonUtils.getFilePath("apk", data.getPackage_name() + "_patch.patch"));
            // tmpFile and url start as the full-APK choice and switch to the patch file and patch
            // URL only when isPatch is set.
            File tmpFile = newFile;
            String url = data.getUrl();
            if (isPatch) {
                url = data.getPatch_url();
                tmpFile = patchFile;
                if (patchFile.exists()) {
                    //补丁文件已下载
                    String patchMD5 = CommonUtils.getFileMD5(patchFile);
                    if (patchMD5.equals(data.getPatch_md5())) {
                        //正确的补丁文件
                        progressBar.setProgress(100);
                        btnAction.setText("正在合并升级包");
                        // Merge the source APK with the patch into newFile off the UI thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Called with the installed APK's source path, the target APK path
                                // and the patch path, and returns whether the merge succeeded; it
                                // runs off the UI thread, and the result is applied through
                                // runOnUiThread.
                                final boolean make = BigNews.make(data.getSource_path(), newFile.getAbsolutePath(), patchFile.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (make) {
                                            CommonUtils.deleteFile(patchFile);
                                            downloading = false;
                                            btnAction.setText("下载完成");
                                            ToastUtil.showToast("正在安装请稍候...");
                                            CommonUtils.installApp(newFile);
                                        } else {
                                            downloading = false;
                                            btnAction.setText("合并升级包失败,请重试");
                                        }
                                    }
                                });
                            }
                        }).start();
                        // Returning here skips the download, since the merge thread now owns the
                        // rest of the flow.
                        return;
                    } else {
                        //错误的文件 删除
                        CommonUtils.deleteFile(patchFile);
                    }
                }
            }

            // The download goes to tmpFile, which is the patch file when isPatch is set and the
            // APK file otherwise.
            DownloadUtil.get().download(url, tmpFile, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    if (isPatch) {
                        String patchMD5 = CommonUtils.getFileMD5(patchFile);
                        // A null MD5 counts as a mismatch, so a patch that cannot be hashed is
                        // deleted and reported as failed.
                        if (patchMD5 == null || !patchMD5.equals(data.getPatch_md5())) {
                            CommonUtils.deleteFile(patchFile);
                            downloading = false;
                            progressBar.setProgress(0);
                            btnAction.setText("下载失败,请稍后重试!");
                            return;
                        }
                        btnAction.setText("正在合并升级包");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean make = BigNews.make(data.getSource_path(), newFile.getAbsolutePath(), patchFile.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (make) {
                                            CommonUtils.deleteFile(patchFile);
                                            btnAction.setText("下载完成");
                                            ToastUtil.showToast("正在安装请稍候...");
                                            CommonUtils.installApp(newFile);
                                        } else {
                                            btnAction.setText("合并升级包失败,请重试");
                                        }
                                        // Here downloading is cleared only after the merge result
                                        // arrives, so the button and back key stay blocked for the
                                        // whole merge.
                                        downloading = false;
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // For a full APK the flag is cleared before the MD5 check, because both
                        // outcomes below finish the flow.
                        downloading = false;
                        String fileMD5 = CommonUtils.getFileMD5(newFile);
                        if (fileMD5 != null && fileMD5.equals(data.getMd5())) {
                            btnAction.setText("下载完成");
                            ToastUtil.showToast("正在安装请稍候...");
                            CommonUtils.installApp(newFile);
                        } else {
                            CommonUtils.deleteFile(newFile);
                            progressBar.setProgress(0);
                            btnAction.setText("下载失败,请稍后重试!");
                        }
                    }
                }

                @Override
                public void onDownloading(int progress) {
                    // Passes the reported progress straight to the bar, whose maximum is 100.
                    progressBar.setProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // Any download error resets the bar and re-enables the button, so the user can
                    // press it again to retry from the start of action().
                    downloading = false;
                    progressBar.setProgress(0);
                    btnAction.setText("下载失败,请稍后重试!");
                    ToastUtil.showToast("下载失败：" + e.getMessage());
                }
            });
        }

    }

    /**
     * While downloading is set, the back key is consumed (returns true) and the activity stays
     * open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (downloading) {
                    result = true;
                    break;
                }
            // When downloading is false, the back case has no break and falls through to here, so
            // the default back handling runs.
            default:
                result = super.onKeyDown(keyCode, event);
                break;

        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the superclass teardown.
        ButterKnife.unbind(this);

    }


}
