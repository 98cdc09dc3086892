/*
 * Shows the current user's account screen: profile, membership period, support contacts, app
 * version and channel, plus buttons for top-up, code redemption and user binding. Layout setup
 * waits until initMainDataCompleted, because bindData reads the shared user info and settings held
 * by MainApp and MainDatasPresenter. Redeeming a code opens an on-screen keyboard panel. While
 * isShowKeyborder is true, onKeyDown sends every key to that keyboard, and its confirm key hides
 * the panel and sends the code to the server. A successful redemption, or a RESULT_OK from the
 * login screen, reruns bindData to refresh what is shown.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.keyboard.SkbContainer;
import com.pelnolio.TvButler.keyboard.SoftKey;
import com.pelnolio.TvButler.keyboard.SoftKeyBoardListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.DevicesUtil;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

public class UserInfoActivity extends BaseActivity {


    /**
     * Built in initMainDataCompleted and moved onto whichever of the three buttons gains focus;
     * hidden while the keyboard panel is open.
     */
    private FocusBorder mFocusBorder;
    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    /*会员充值*/
    @Bind(R.id.txtTopUp)
    TextView txtTopUp;
    /*会员兑换*/
    @Bind(R.id.txtConversion)
    TextView txtConversion;
    /*绑定用户*/
    @Bind(R.id.txtBindUser)
    TextView txtBindUser;
    /*用户信息*/
    @Bind(R.id.imvHeadPortrait)
    SimpleDraweeView imvHeadPortrait;
    @Bind(R.id.txtUserName)
    TextView txtUserName;
    @Bind(R.id.txtVipTime)
    TextView txtVipTime;
    /*二维码*/
    @Bind(R.id.imvQRCode)
    SimpleDraweeView imvQRCode;
    @Bind(R.id.txtQQGroup)
    TextView txtQQGroup;
    @Bind(R.id.txtHomePage)
    TextView txtHomePage;
    @Bind(R.id.txtChannel)
    TextView txtChannel;
    @Bind(R.id.txtVersion)
    TextView txtVersion;
    @Bind(R.id.lloConversion)
    LinearLayout lloConversion;
    @Bind(R.id.txtConversionValue)
    TextView txtConversionValue;
    @Bind(R.id.skbContainer)
    SkbContainer skbContainer;

    /**
     * Shared handler for the three buttons, dispatched by view id; the binder wires these same ids
     * with debouncing listeners.
     */
    @OnClick({R.id.txtTopUp, R.id.txtConversion, R.id.txtBindUser})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTopUp:/*会员充值*/
                Intent intent = new Intent(this, VipTopUpActivity.class);
                startActivity(intent);
                break;
            case R.id.txtConversion:/*会员兑换*/
                // Any auth_mode other than 0 is treated as a guest, the same test bindData uses
                // for the name label. Redemption therefore sends the user to login first, and the
                // result comes back through onActivityResult.
                if (MainApp.getInstance().userInfo.getAuth_mode() != 0) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 0);
                    return;
                }
                showConversion();
                break;
            case R.id.txtBindUser:/*绑定用户*/
                // Binding reuses the login screen with the same request code 0 as redemption, so
                // both paths are refreshed the same way on return.
                Intent bindUserIntent = new Intent(this, LoginActivity.class);
                startActivityForResult(bindUserIntent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All view setup happens here rather than in onCreate, since bindData reads the main data this
     * callback waits for. ButterKnife.bind must follow setContentView, or the required views
     * cannot be found.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);
        // The border is 2 dp wide with an 18 dp white shadow, both given in dip so they scale with
        // screen density.
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                .build(this);
        initView();
        bindData();
    }

    private void initView() {
        // Each button moves the border onto itself when it gains focus. Losing focus does nothing,
        // because the next focused button moves the border anyway.
        txtTopUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0f, 0.0f);
                }
            }
        });
        txtConversion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0f, 0.0f);
                }
            }
        });
        txtBindUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0f, 0.0f);
                }
            }
        });
        // The delete label removes the last character, the confirm label hides the panel and then
        // submits, and any other label is appended. For example, with "12" shown, pressing 3 gives
        // "123", and delete then gives "12".
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                String conversionValue = txtConversionValue.getText().toString();
                String keyLabel = softKey.getKeyLabel();
                if (keyLabel.equals("删除")) {
                    // This guard prevents substring from being called with end index -1 on an
                    // empty value, which would throw.
                    if (!TextUtils.isEmpty(conversionValue)) {
                        txtConversionValue.setText(conversionValue.substring(0,
                                conversionValue.length() - 1));
                    }
                } else if (keyLabel.equals("确定")) {
                    // Hiding first clears isShowKeyborder and returns focus to the redeem button.
                    // If the request fails, conversion reopens the panel with the typed code still
                    // in place.
                    hideConversion();
                    conversion();
                } else {
                    txtConversionValue.setText(conversionValue + keyLabel);
                }
            }

            @Override
            public void onDelete(SoftKey softKey) {
            }

            @Override
            public void onBack(SoftKey softKey) {
                // Back closes the panel without submitting and leaves the typed text for the next
                // time it opens.
                hideConversion();
            }
        });
        skbContainer.setSkbLayout(R.xml.skb_t9_keys);
    }

    /**
     * Everything is read from the shared user info and settings, so calling this again after they
     * change refreshes the screen.
     */
    private void bindData() {
        imvHeadPortrait.setImageURI(MainApp.getInstance().userInfo.getIcon());
        // auth_mode 0 shows the stored user name; any other value shows the guest label.
        txtUserName.setText(MainApp.getInstance().userInfo.getAuth_mode() == 0 ? MainApp.getInstance().userInfo.getUser_name() : "游客");
        txtVipTime.setText(CommonUtils.getVipTime(MainApp.getInstance().userInfo.getStart_time(), MainApp.getInstance().userInfo.getEnd_time()));
        imvQRCode.setImageURI(MainDatasPresenter.getInstance().settings.getQq_group());
        txtQQGroup.setText(String.format("QQ群:%s", MainDatasPresenter.getInstance().settings.getQq()));
        txtHomePage.setText(String.format("企业官网:%s", MainDatasPresenter.getInstance().settings.getHome_page()));
        txtVersion.setText(String.format("当前版本号:%s", DevicesUtil.getSoftVersionName(getApplicationContext())));
        txtChannel.setText(MainApp.getAppChannel());
        // When is_market is 1, the redeem button, the top-up button and the membership period are
        // hidden; any other value shows them.
        txtConversion.setVisibility(MainDatasPresenter.getInstance().settings.getIs_market() == 1 ? View.GONE : View.VISIBLE);
        txtTopUp.setVisibility(MainDatasPresenter.getInstance().settings.getIs_market() == 1 ? View.GONE : View.VISIBLE);
        txtVipTime.setVisibility(MainDatasPresenter.getInstance().settings.getIs_market() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示兑换控件
     */
    private void showConversion() {
        // The border is hidden so it does not stay drawn on a button while the panel has focus.
        // isShowKeyborder must be set before any key arrives, so that onKeyDown routes keys to the
        // keyboard.
        mFocusBorder.setVisible(false);
        isShowKeyborder = true;
        lloConversion.setVisibility(View.VISIBLE);
        skbContainer.requestFocus();
    }

    /**
     * 隐藏输入控件
     */
    private void hideConversion() {
        isShowKeyborder = false;
        lloConversion.setVisibility(View.GONE);
        // Focus returns to the redeem button before the border is shown again, so its focus
        // listener places the border there.
        txtConversion.requestFocus();
        mFocusBorder.setVisible(true);
    }

    /**
     * 兑换
     */
    private void conversion() {
        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.use_coupon)).params(Constants.getParams()).addParam("code", txtConversionValue.getText().toString()).enqueue(new GsonResponseHandler<ResponseData<UserInfo>>() {
            // The request is a GET to the coupon endpoint with the common params plus the typed
            // code. A transport or HTTP failure shows the error and reopens the panel so the code
            // can be corrected.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast("兑换失败:" + error_msg);
                showConversion();
            }

            @Override
            public void onSuccess(int statusCode, ResponseData<UserInfo> response) {
                // A response code of 0 means the code was redeemed: the input is cleared, only the
                // new start and end times are copied into the shared user info, and bindData
                // redraws the period. Any other code reopens the panel and shows the server
                // message.
                if (response.getCode() == 0) {
                    txtConversionValue.setText("");
                    MainApp.getInstance().userInfo.setStart_time(response.getData().getStart_time());
                    MainApp.getInstance().userInfo.setEnd_time(response.getData().getEnd_time());
                    ToastUtil.showToast("兑换成功");
                    bindData();
                } else {
                    showConversion();
                    ToastUtil.showToast("兑换失败:" + response.getMessage());
                }
            }
        });
    }

    /**
     * True while the keyboard panel is open; showConversion sets it and hideConversion clears it.
     */
    private boolean isShowKeyborder;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // While the panel is open, every key, back included, goes to the keyboard and is reported
        // as handled, so none reaches the default activity handling.
        if (isShowKeyborder) {
            skbContainer.onSoftKeyDown(keyCode, event);
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * 重新更改用户绑定后的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh, so a cancelled login leaves the screen as it was.
        // requestCode is not checked, since both launches use 0.
        if (resultCode == RESULT_OK) {
            bindData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
