/*
 * Shows a welcome image picked by MainApp's updateUserInfoType and, right away, asks
 * MainDatasPresenter to reset its data. On success it clears MainApp's pending-update flags and
 * opens MainActivity. On failure it stays on screen with an error message. Back presses are
 * ignored throughout.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UpdateUserInfoActivity extends BaseActivity {



    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.imvBackground)
    SimpleDraweeView imvBackground;
    @Bind(R.id.txtInfo)
    TextView txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must be set and views bound before scaling rloMain, and bindData needs
     * imvBackground already bound.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_update_user_info);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);
        initView();
        bindData();
    }

    private void initView() {

    }

    public void bindData() {
        String uri;
        // Only the exact value "bind" selects the VIP welcome image; any other value, including
        // the empty string set on success below, selects the charge image.
        if (MainApp.getInstance().updateUserInfoType.equals("bind")){
            uri = MainDatasPresenter.getInstance().settings.getWelcome_vip();
        }else{
            uri = MainDatasPresenter.getInstance().settings.getWelcome_charge();
        }
        imvBackground.setImageURI(uri);
        resetData();
    }

    private void resetData() {
        // The reset starts as soon as the image is set, with no user action needed.
        MainDatasPresenter.getInstance().reset(new ICallbackPresenter() {
            @Override
            public void onSuccess(Object response) {
                // Clearing both fields stops a later pass through this screen from running the
                // same update again.
                MainApp.getInstance().updateUserInfo = false;
                MainApp.getInstance().updateUserInfoType = "";
                Intent intent = new Intent(UpdateUserInfoActivity.this, MainActivity.class);
                startActivity(intent);
                UpdateUserInfoActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("数据刷新失败:" + message);
                // On failure nothing retries the reset; the screen keeps showing the failure text.
                txtInfo.setText("数据刷新失败");
            }

            @Override
            public void onRemove(int start,int end){

            }
        });
    }

    @Override
    public void onBackPressed() {
        //Do Nothing!
    }
}
