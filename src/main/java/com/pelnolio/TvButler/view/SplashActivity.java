/*
 * Splash screen that runs after the base activity has its main data and storage permission is
 * confirmed. It then sets up Fresco, shows the version, and either opens a splash ad (when
 * settings.show_ad is non-zero) or moves straight on. Ad failure, finish, close, termination and
 * skip all lead to startMainActivity. That method sends a logged-out user to login guidance and
 * resumes on RESULT_OK, or otherwise forwards the launch extras to MainActivity and finishes. The
 * back key is swallowed, and a denied permission shows a toast, then closes the screen after three
 * seconds.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.DevicesUtil;
import com.pelnolio.TvButler.utils.ImagePipelineConfigUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

public class SplashActivity extends BaseActivity {


    private static final String TAG = "SplashActivity";

    /**
     * Sets the layout early so the splash is visible while main data loads; initMainDataCompleted
     * sets it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_splash);
        // When the check returns false, initView runs from onRequestPermissionsResult once the
        // grant arrives.
        if (CommonUtils.verifyStoragePermissions(this)) {
            initView();
        }
    }

    private void initView() {
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText("V " + DevicesUtil.getSoftVersionName(getApplicationContext()));

        // Any non-zero show_ad value shows the ad; only 0 skips it.
        if (MainDatasPresenter.getInstance().settings.getShow_ad() != 0) {
            showAd();
        } else {
            startMainActivity();
        }

    }

    private void showAd() {
        IAdContainer adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(this);
        // A null container means no ad can be shown, so the flow continues at once.
        if (adContainer != null) {
            adContainer.setOnAdDisplayListener(new OnAdDisplayListener() {

                // onDisplaying and onTriggered do not move on; the flow waits for one of the
                // ending callbacks.
                @Override
                public void onDisplaying() {
                    Log.e(TAG, "onDisplaying");
                }

                @Override
                public void onFailed(Throwable throwable) {
                    Log.e(TAG, "onFailed:" + throwable.toString());
                    startMainActivity();

                }

                @Override
                public void onFinished() {
                    Log.e(TAG, "onFinished");
                    startMainActivity();
                }

                @Override
                public void onTriggered() {
                }

                @Override
                public void onClosed() {
                    startMainActivity();
                }

                @Override
                public void onTerminated() {
                    startMainActivity();
                }

                @Override
                public void onSkipped() {
                    startMainActivity();
                }


            });
            adContainer.open();
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {

        // Request code 0 starts login guidance. The splash stays open so onActivityResult can
        // resume from here.
        if (!MainApp.getInstance().isLogin) {
            Intent intent = new Intent(this, LoginGuidanceActivity.class);
            startActivityForResult(intent, 0);
        } else {

            Log.d(TAG, "startMainActivity");
            Intent intent = new Intent(this, MainActivity.class);
            // The launch extras are passed on unchanged; absent string extras go through as null
            // and isCast defaults to false.
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("detailId", getIntent().getStringExtra("detailId"));
            intent.putExtra("detailType", getIntent().getStringExtra("detailType"));
            intent.putExtra("isCast", getIntent().getBooleanExtra("isCast", false));
            intent.putExtra("videoPath", getIntent().getStringExtra("videoPath"));
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("adUrl", getIntent().getStringExtra("adUrl"));
            intent.putExtra("videoSource", getIntent().getStringExtra("videoSource"));
            intent.putExtra("navigation", getIntent().getStringExtra("navigation"));
            intent.putExtra("classify", getIntent().getStringExtra("classify"));

            startActivity(intent);
            // Finishing removes the splash, so going back from MainActivity does not return here.
            finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the splash cannot be dismissed during the ad or login flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK re-runs startMainActivity, which checks isLogin again. Any other result
        // leaves the splash open.
        if (resultCode == RESULT_OK) {
            startMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty results array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initView();
        } else {
            permissionExit();
        }
    }

    /**
     * The toast appears first, then a background thread waits three seconds so it can be read
     * before finish runs on the UI thread. An interrupt cuts the wait short.
     */
    private void permissionExit() {

        ToastUtil.showToastLong("即将退出程序,请打开存储读写权限,否则程序无法运行");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity.this.finish();
                    }
                });
            }

        }).start();
    }
}
