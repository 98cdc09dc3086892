/*
 * Shows a login guidance screen with a visitor-login button and a background that comes from the
 * server and that the user cycles through with the up and down keys. The layout is built in
 * initMainDataCompleted, not onCreate: it binds and scales the views, prepares a focus border,
 * then requests the background list. A visitor login stores the returned user info in MainApp and
 * in a cache file, then reloads the main data through MainDatasPresenter. After that it either
 * opens MainActivity or hands RESULT_OK back to its caller, depending on whether SplashActivity is
 * still alive. onActivityResult applies the same rule to results from LoginActivity.
 */
package com.pelnolio.TvButler.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.dialog.DisclaimerDialog;
import com.pelnolio.TvButler.dialog.NewUserDialog;
import com.pelnolio.TvButler.entity.LoginBackground;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.listener.DialogListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.List;

/**
 * 用户登陆引导界面.
 */

public class LoginGuidanceActivity extends BaseActivity {

    private final String TAG = "LoginGuidanceActivity";

    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.imvBackground)
    SimpleDraweeView imvBackground;
    @Bind(R.id.txtVisitorLogin)
    TextView txtVisitorLogin;

    /**
     * Background image URLs; stays null until the request succeeds with a non-empty list, and the
     * key handlers do nothing while it is null.
     */
    private List<String> pics;

    /**
     * Index into pics of the image shown; it wraps at both ends, so it stays within 0 to size-1.
     */
    private int currentPicPosition = 0;

    /**
     * White border with a white shadow, moved onto the visitor-login button when that button gains
     * focus.
     */
    private FocusBorder mFocusBorder;

    /**
     * Only txtVisitorLogin is routed here; any other id falls to the default branch and does
     * nothing.
     */
    @OnClick({R.id.txtVisitorLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtVisitorLogin:
                visitorLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // Views must be bound before the root is scaled and before initView touches
        // txtVisitorLogin; until then the bound fields are null.
        setContentView(R.layout.activity_login_guidance);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);

        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                .build(this);

        initView();
        initData();
    }

    private void initView() {
        // Only gaining focus moves the border; losing focus leaves it in place until another view
        // takes it.
        txtVisitorLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //添加移动边框
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1f, 0);
                }
            }
        });
    }


    /**
     * Fetches the background list asynchronously; a failure is ignored, leaving imvBackground
     * unchanged and pics null.
     */
    private void initData() {
        ((GetBuilder) MainApp.getInstance().myOkHttp.get()
                .url(Constants.get_login_background))
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<LoginBackground>>() {
                    @Override
                    public void onSuccess(int statusCode, ResponseData<LoginBackground> response) {
                        // Requires code 0 and at least one URL, so bindData and the key handlers
                        // can index pics without a size check.
                        if (response.getCode() == 0 && null != response.getData().getPics() && response.getData().getPics().size() > 0) {
                            pics = response.getData().getPics();
                            bindData();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }


    /**
     * Shows the picture at currentPicPosition, which is 0 on the first load.
     */
    public void bindData() {
        imvBackground.setImageURI(pics.get(currentPicPosition));
    }

    /**
     * 游客登陆.
     */
    private void visitorLogin() {
        // MainActivity is closed before the request is sent, so it is gone even if the login then
        // fails.
        MainApp.finishActivity(MainActivity.class);
        ((GetBuilder) ((GetBuilder) MainApp.getInstance().myOkHttp.get()
                .url(Constants.user_login))
                .params(Constants.getParams())
                .addParam("tvid", CommonUtils.getUniquePsuedoID())
                .addParam("auth_mode", "1"))
                .enqueue(new GsonResponseHandler<ResponseData<UserInfo>>() {
                    @Override
                    public void onSuccess(int statusCode, ResponseData<UserInfo> response) {
                        if (response.getCode() == 0) {
                            MainApp.getInstance().isLogin = true;
                            MainApp.getInstance().userInfo = response.getData();
                            // The user info is serialized to JSON and written to user_info.txt in
                            // private mode, keeping a stored copy next to the in-memory fields.
                            FileCacheUtil.setCache(JSON.toJSONString(MainApp.getInstance().userInfo), MainApp.getContext(), "user_info.txt", Context.MODE_PRIVATE);

                            //重新获取数据
                            MainDatasPresenter.getInstance().reset(new ICallbackPresenter() {
                                @Override
                                public void onSuccess(Object response) {
                                    // With no SplashActivity alive, this screen replaces itself
                                    // with MainActivity; otherwise it returns RESULT_OK to its
                                    // caller and closes.
                                    if (MainApp.findActivity(SplashActivity.class) == null) {
                                        Intent intent = new Intent(LoginGuidanceActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void onRemove(int startPosition, int itemCount) {
                                }

                                @Override
                                public void onFailure(String message) {
                                    // A failed reload keeps the screen open, but the user stays
                                    // logged in, because isLogin and userInfo were already set
                                    // above.
                                    Log.e(TAG, "获取信息失败:" + message);
                                    ToastUtil.showToast("获取信息失败:" + message);
                                }
                            });
                        } else {
                            // A non-zero code leaves isLogin and userInfo untouched and keeps the
                            // screen open.
                            Log.e(TAG, "获取信息失败:" + response.getMessage());
                            ToastUtil.showToast("获取信息失败:" + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Every transport failure is shown to the user as a timeout, while the log
                        // keeps the actual error text.
                        Log.e(TAG, "网络超时:" + error_msg);
                        ToastUtil.showToast("网络超时,请重试!");
                    }
                });
    }

    /**
     * Shows NewUserDialog with the new-user gift picture and then the disclaimer. Only when both
     * report success does it close MainActivity and open LoginActivity with new_user set,
     * expecting a result on request code 0.
     */
    private void tryLogin() {
        NewUserDialog.show(this, MainDatasPresenter.getInstance().newUserGift.getPic(), new DialogListener() {
            @Override
            public void onSuccess() {
                DisclaimerDialog.show(LoginGuidanceActivity.this, MainDatasPresenter.getInstance().disclaimer, new DialogListener() {
                    @Override
                    public void onSuccess() {
                        MainApp.finishActivity(MainActivity.class);
                        Intent intent = new Intent(LoginGuidanceActivity.this, LoginActivity.class);
                        intent.putExtra("new_user", true);
                        startActivityForResult(intent, 0);
                    }
                });

            }
        });
    }

    /**
     * Opens LoginActivity for a result after closing MainActivity; the result arrives in
     * onActivityResult.
     */
    private void gotoLogin() {
        MainApp.finishActivity(MainActivity.class);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }


    /**
     * Steps forward through pics and wraps from the last picture to the first; with three
     * pictures, position 2 becomes 0.
     */
    public void backgroundChangeDown() {
        if (pics != null) {
            if (currentPicPosition == pics.size() - 1) {
                currentPicPosition = 0;
            } else {
                currentPicPosition++;
            }
            imvBackground.setImageURI(pics.get(currentPicPosition));
        }
    }

    /**
     * Steps backward and wraps from the first picture to the last; with three pictures, position 0
     * becomes 2.
     */
    public void backgroundChangeUp() {
        if (pics != null) {
            if (currentPicPosition == 0) {
                currentPicPosition = pics.size() - 1;
            } else {
                currentPicPosition--;
            }
            imvBackground.setImageURI(pics.get(currentPicPosition));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down are reported as handled after changing the background; every other key
        // returns whatever the superclass decides.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            backgroundChangeDown();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            backgroundChangeUp();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        // Back closes SplashActivity, MainActivity and this screen together rather than returning
        // to an earlier screen.
        MainApp.finishActivity(SplashActivity.class);
        MainApp.finishActivity(MainActivity.class);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK matters, whatever the request code; a cancelled login leaves this screen
        // open. The SplashActivity check then works the same way as in the visitor-login path.
        if (resultCode == RESULT_OK) {
            if (MainApp.findActivity(SplashActivity.class) == null) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
