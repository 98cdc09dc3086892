/*
 * Common base for the app's activities. It registers each instance with MainApp while it is alive
 * and sets screen scaling against a 1920x1080 reference at density 2.0 before any layout is built.
 * It then asks MainDatasPresenter to initialise shared data. Subclasses build their UI in
 * initMainDataCompleted, which runs only when that initialisation succeeds; on failure the message
 * is shown as a toast and no subclass UI is created.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.trello.rxlifecycle2.components.RxActivity;

public abstract class BaseActivity extends RxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApp.addActivity(this);

        //添加适配样式
        DisplayManager.setReferenceMaxWidthHeight(1920, 1080);
        DisplayManager.setReferencedDensity(2.0F);
        DisplayManager.updateDisplayInfo(this);

        MainDatasPresenter.getInstance().init(new ICallbackPresenter() {
            @Override
            public void onSuccess(Object o) {
                initMainDataCompleted();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onRemove(int position, int count) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.removeActivity(this);
    }

    abstract void initMainDataCompleted();
}
