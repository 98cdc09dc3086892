/*
 * Fragment-activity counterpart of BaseActivity. It registers with MainApp on create, unregisters
 * on destroy, and starts MainDatasPresenter initialisation. Subclass UI setup belongs in
 * initMainDataCompleted, which runs only after a successful init, while a failure only shows a
 * toast. Unlike BaseActivity, it configures no display scaling.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class BaseFragmentActivity extends RxFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.addActivity(this);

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
