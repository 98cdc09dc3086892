/*
 * Runs a login screen where the user enters a phone number and an SMS verification code with an
 * on-screen T9 keyboard driven by key presses. Clicking a row picks which field the keyboard
 * writes into through itemLlo and itemEdit, state that the keyboard listener and the hide methods
 * share. Requesting a code disables the send button, starts the shared VerifyTimer countdown and
 * calls the SMS endpoint. Logging in sends phone and code to the login endpoint; on a zero
 * response code it stores the user info in MainApp and a cache file, then finishes with RESULT_OK.
 * A white focus border follows whichever control gains focus.
 */
package com.pelnolio.TvButler.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.pelnolio.TvButler.commonControler.VerifyTimer;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.keyboard.SkbContainer;
import com.pelnolio.TvButler.keyboard.SoftKey;
import com.pelnolio.TvButler.keyboard.SoftKeyBoardListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

public class LoginActivity extends BaseActivity {

    private final String TAG = "LoginActivity";


    /**
     * Read from the launching intent's new_user extra, false when the extra is absent.
     */
    private boolean new_user;


    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.lloPhoneNumber)
    LinearLayout lloPhoneNumber;
    @Bind(R.id.edtPhoneNumber)
    EditText edtPhoneNumber;
    @Bind(R.id.lloVerifyCode)
    LinearLayout lloVerifyCode;
    @Bind(R.id.edtVerifyCode)
    EditText edtVerifyCode;
    @Bind(R.id.txtGetVerifyCode)
    TextView txtGetVerifyCode;
    @Bind(R.id.txtLogin)
    TextView txtLogin;
    @Bind(R.id.skbContainer)
    SkbContainer skbContainer;

    private FocusBorder mFocusBorder;

    private ProgressDialog dialog;

    /**
     * The row and edit field the soft keyboard currently targets. They start on the phone number
     * and are switched by onClick and by a successful code request. itemLlo also decides where
     * focus goes when the keyboard closes.
     */
    private LinearLayout itemLlo;
    private EditText itemEdit;

    /**
     * Row clicks retarget the keyboard before showing it, so keys typed afterwards go into that
     * row's field. The two text buttons start the network actions instead.
     */
    @OnClick({R.id.lloPhoneNumber, R.id.lloVerifyCode, R.id.txtGetVerifyCode, R.id.txtLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lloPhoneNumber:
                itemLlo = lloPhoneNumber;
                itemEdit = edtPhoneNumber;
                showKeyborder();
                break;
            case R.id.lloVerifyCode:
                itemLlo = lloVerifyCode;
                itemEdit = edtVerifyCode;
                showKeyborder();
                break;
            case R.id.txtGetVerifyCode:
                getVerify();
                break;
            case R.id.txtLogin:
                login();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * The layout is inflated and bound here rather than in onCreate, so every bound field stays
     * null until this runs, and initView relies on them.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_login);


        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);

        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18)
                .build(LoginActivity.this);

        // Defaults the keyboard target to the phone field, so keys typed before any row is clicked
        // fill in the phone number.
        itemLlo = lloPhoneNumber;
        itemEdit = edtPhoneNumber;
        new_user = this.getIntent().getBooleanExtra("new_user", false);
        initView();

    }

    private void initView() {
        // VerifyTimer.seconds is static and outlives this activity. If a countdown from an earlier send
        // is still running, the send button stays disabled and shows the seconds left.
        if (VerifyTimer.seconds > 0) {
            txtGetVerifyCode.setEnabled(false);
            txtGetVerifyCode.setText("已发送(" + VerifyTimer.seconds + "秒)");
        }
        // Registering this instance's callback lets a countdown that is already running keep
        // updating the button shown here.
        VerifyTimer.setVerifyTimerCallBack(verifyTimerCallBack);

        // Moves the border onto the phone row whenever that row's bounds change, including its
        // first layout, so the border is placed before any focus change happens.
        lloPhoneNumber.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0F, 0f);
            }
        });

        lloPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0F, 0f);
                }
            }
        });

        lloVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0F, 0f);
                }
            }
        });

        txtGetVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0F, 0f);
                }
            }
        });

        txtLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0F, 0f);
                }
            }
        });

        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {

            // Edits itemEdit one key at a time. One label drops the last character and leaves an
            // empty field empty, another closes the keyboard through hideKeyborderConfirm, and any
            // other label is appended. For example, with 138 shown, a 5 key gives 1385 and the
            // delete label then gives 138 again.
            @Override
            public void onCommitText(SoftKey softKey) {
                String oldText = itemEdit.getText().toString();
                String label = softKey.getKeyLabel();
                if (label.equals("删除")) {
                    if (!TextUtils.isEmpty(oldText)) {
                        itemEdit.setText(oldText.substring(0, oldText.length() - 1));
                    }
                } else if (label.equals("确定")) {
                    hideKeyborderConfirm();
                } else {
                    itemEdit.setText(oldText + label);
                }

            }

            @Override
            public void onDelete(SoftKey key) {

            }

            // Back closes the keyboard and returns focus to the row that opened it.
            @Override
            public void onBack(SoftKey key) {
                hideKeyborder();
            }
        });

        // Loads the T9 key layout and gives it focus, which matches isShowKeyborder starting as
        // true.
        skbContainer.setSkbLayout(R.xml.skb_t9_keys);
        skbContainer.requestFocus();

    }

    /**
     * isShowKeyborder must change together with the visibility, because onKeyDown reads it to
     * decide whether keys go to the keyboard.
     */
    private void showKeyborder() {
        isShowKeyborder = true;
        skbContainer.setVisibility(View.VISIBLE);
        skbContainer.requestFocus();
    }

    private void hideKeyborder() {
        isShowKeyborder = false;
        skbContainer.setVisibility(View.GONE);
        itemLlo.requestFocus();
    }

    /**
     * Confirm moves focus to the next step: from the phone row to the get-code button, from the
     * code row to the login button.
     */
    private void hideKeyborderConfirm() {
        isShowKeyborder = false;
        skbContainer.setVisibility(View.GONE);

        if (itemLlo.getId() == R.id.lloPhoneNumber) {
            txtGetVerifyCode.requestFocus();
        } else {
            txtLogin.requestFocus();
        }
    }


    /**
     * Starts true, so onKeyDown forwards keys to the keyboard until one of the hide methods clears
     * it.
     */
    private boolean isShowKeyborder = true;

    // While the soft keyboard is shown, all key presses go to it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isShowKeyborder) {
            skbContainer.onSoftKeyDown(keyCode, event);
            // Returning true consumes every key, including back, so the activity's default key
            // handling does not run while the keyboard is up.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Receives the seconds left from VerifyTimer and applies them on the UI thread, since it
     * changes views. At zero or below the button is re-enabled with the resend label; otherwise
     * the count is shown, so 45 puts 45 inside the sent label.
     */
    VerifyTimer.VerifyTimerCallBack verifyTimerCallBack = new VerifyTimer.VerifyTimerCallBack() {
        @Override
        public void callBack(final int number) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (number <= 0) {
                        txtGetVerifyCode.setEnabled(true);
                        txtGetVerifyCode.setText("重新发送");
                    } else {
                        txtGetVerifyCode.setText("已发送(" + number + "秒)");
                    }
                }
            });
        }
    };

    private void getVerify() {
        // Only a phone number that is not blank after trimming is sent.
        if (edtPhoneNumber.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("请输入手机号!");
        } else {
            // The button is disabled and the countdown started before the request, so a disabled
            // button takes no further clicks while the request is pending.
            txtGetVerifyCode.setEnabled(false);
            VerifyTimer.startTimer(verifyTimerCallBack);

            MainApp.getInstance().myOkHttp.get()
                    .url(Constants.request_send_sms)
                    .params(Constants.getParams())
                    .addParam("phone", edtPhoneNumber.getText().toString().trim())
                    .enqueue(new GsonResponseHandler<Object>() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // On failure the countdown is cancelled and the button re-enabled with
                            // the resend label.
                            VerifyTimer.cancelTimer();
                            ToastUtil.showToast("网络超时,请重试!");

                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            txtGetVerifyCode.setEnabled(true);
                            txtGetVerifyCode.setText("重新发送");

                        }

                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            // On success the keyboard is pointed at the code field so the received
                            // code can be typed next.
                            itemLlo = lloVerifyCode;
                            itemEdit = edtVerifyCode;
                            lloVerifyCode.requestFocus();
                            showKeyborder();
                        }
                    });
        }
    }

    /**
     * Both fields must be non-blank after trimming. The verification code is sent as the password
     * parameter, together with device, version and channel values.
     */
    private void login() {

        String phone_number = edtPhoneNumber.getText().toString().trim();
        String verify_code = edtVerifyCode.getText().toString().trim();

        if (phone_number.isEmpty()) {
            ToastUtil.showToast("请输入手机号!");
        } else if (verify_code.isEmpty()) {
            ToastUtil.showToast("请输入验证码!");
        } else {

            // The dialog stays up until a response arrives, and each callback path below dismisses
            // it.
            showDialog();

            MainApp.getInstance().myOkHttp.get()
                    .url(Constants.user_login)
                    .addParam("tvid", CommonUtils.getUniquePsuedoID())
                    .addParam("user", phone_number)
                    .addParam("password", verify_code)
                    .addParam("version", MainApp.getInstance().getVersionCode() + "")
                    .addParam("channel", MainApp.getAppChannel())
                    .addParam("device_id", MainApp.getInstance().getTvid())
                    .enqueue(new GsonResponseHandler<ResponseData<UserInfo>>() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            LoginActivity.this.dialog.dismiss();
                            ToastUtil.showToast("网络超时,请重试!");
                        }

                        @Override
                        public void onSuccess(int statusCode, ResponseData<UserInfo> response) {
                            // A code of 0 marks a successful login: login state and user info go
                            // into MainApp, the info is also written as JSON to a private cache
                            // file, and the activity ends with RESULT_OK for its caller. Any other
                            // code keeps the screen open and shows the server message.
                            if (response.getCode() == 0) {

                                MainApp.getInstance().updateUserInfo = true;
                                MainApp.getInstance().updateUserInfoType = "bind";

                                MainApp.getInstance().isLogin = true;
                                MainApp.getInstance().userInfo = response.getData();
                                FileCacheUtil.setCache(JSON.toJSONString(MainApp.getInstance().userInfo), MainApp.getContext(),
                                        "user_info.txt", Context.MODE_PRIVATE);

                                LoginActivity.this.dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();

                            } else {
                                LoginActivity.this.dialog.dismiss();
                                ToastUtil.showToast("绑定失败:" + response.getMessage());
                            }
                        }
                    });
        }
    }

    private void showDialog() {
        dialog = ProgressDialog.show(this, "提示", "正在绑定帐号,请稍候");
    }
}
