/*
 * Shows the payment screen for one top-up option. Once the base activity reports that main data is
 * ready, it inflates the layout, binds and scales the views, reads the "key" extra from the
 * launching intent and requests pay data for that key. When the response code is 0, the returned
 * PayInfo is stored and its QR code image and info text are shown. Any other code, or a failed
 * request, only shows a toast with the error message, and the screen stays empty.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.PayInfo;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

/**
 * 付款
 */
public class VipPayActivity extends BaseActivity {
    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.imvQRCode)
    SimpleDraweeView imvQRCode;
    @Bind(R.id.txtPrice)
    TextView txtPrice;

    /**
     * Null until a pay-data response with code 0 arrives; bindData reads it.
     */
    private PayInfo payInfo;
    /**
     * Comes from the "key" extra that VipTopUpActivity puts on the intent, and is sent back to the
     * server as the "key" parameter.
     */
    private String key;//类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // The layout must be set before ButterKnife.bind, because findRequiredView needs the views
        // to exist when it looks them up.
        setContentView(R.layout.activity_vip_pay);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);
        key = getIntent().getStringExtra("key");
        initData();
    }

    private void initData() {
        MainApp.getInstance().myOkHttp
                .get()
                .url(Constants.get_pay_data)
                .params(Constants.getParams())
                .addParam("key", key)
                .enqueue(new GsonResponseHandler<ResponseData<PayInfo>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("加载失败：" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<PayInfo> response) {
                        // Code 0 marks a usable response. For any other code, the message is shown
                        // and the views keep their layout defaults.
                        if (response.getCode() == 0) {
                            payInfo = response.getData();
                            bindData();
                        } else
                            ToastUtil.showToast("加载失败：" + response.getMessage());
                    }
                });
    }

    private void bindData() {
        // payInfo is assigned just before this call, so it is non-null here; the QR code is loaded
        // from its URL string.
        imvQRCode.setImageURI(payInfo.getQrcode());
        txtPrice.setText(payInfo.getInfo());
    }
}
