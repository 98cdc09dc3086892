/*
 * Shows a voice-usage help image with a subscription QR code drawn onto it. Once main data is
 * ready, it binds the view and requests the voice intro. If that response has code 0 and at least
 * one picture, it keeps the first picture URL and the area string, then requests the QR code. When
 * the QR request succeeds, a worker thread loads both images, scales the QR code to the area size
 * and merges it onto the background at the area's origin. It then posts the result to the image
 * view on the UI thread. A failed or empty intro closes the activity; a failed QR step only shows
 * a toast and leaves the screen open.
 */
package com.pelnolio.TvButler.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.SubscribeQrcode;
import com.pelnolio.TvButler.entity.VoiceIntro;
import com.pelnolio.TvButler.utils.BitmapUtil;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

/**
 * 语音说明
 */
public class VoiceInfoActivity extends BaseActivity {
    @Bind(R.id.imvInfo)
    SimpleDraweeView imvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_voice_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        MainApp.getInstance().myOkHttp
                .get()
                .url(Constants.get_voice_intro)
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<VoiceIntro>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(error_msg);
                        // Without the intro there is nothing to show, so a failed request closes
                        // the screen after the toast.
                        VoiceInfoActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<VoiceIntro> response) {
                        // The checks run left to right, so an empty or null picture list is caught
                        // before get(0). An empty list falls through to the else branch, which
                        // shows a toast and closes the screen.
                        if (response.getCode() == 0 && response.getData().getPics() != null && response.getData().getPics().size() > 0) {
                            final String img_url = response.getData().getPics().get(0);
                            // Comma-separated numbers read by the worker thread below; an example
                            // follows at the parse.
                            final String datas = response.getData().getData();
                            // The QR request is nested so it starts only after the intro succeeds.
                            // img_url and datas are final so the callbacks and the thread can
                            // capture them.
                            MainApp.getInstance().myOkHttp
                                    .get()
                                    .url(Constants.get_subscribe_qrcode)
                                    .params(Constants.getParams())
                                    .enqueue(new GsonResponseHandler<ResponseData<SubscribeQrcode>>() {
                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            ToastUtil.showToast("获取二维码失败:" + error_msg);
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, final ResponseData<SubscribeQrcode> response) {
                                            if (response.getCode() == 0) {
                                                // Loading both images from their URLs blocks, so
                                                // this work runs on a new thread instead of the UI
                                                // thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // datas holds "x,y,w,h" of the QR code area on the background image
                                                            String[] data = datas.split(",");
                                                            // For "120,80,200,200", the QR code is scaled to
                                                            // 200×200 and placed with its corner at (120, 80). A
                                                            // non-numeric part throws NumberFormatException, and
                                                            // fewer than four parts throws
                                                            // ArrayIndexOutOfBoundsException; the catch below
                                                            // takes both.
                                                            int x = Integer.parseInt(data[0]);
                                                            int y = Integer.parseInt(data[1]);
                                                            int w = Integer.parseInt(data[2]);
                                                            int h = Integer.parseInt(data[3]);
                                                            Bitmap bitmapBG = BitmapUtil.getURLimage(img_url);
                                                            // Filtering is on for a smoother resize. A width or
                                                            // height of zero or less makes createScaledBitmap
                                                            // throw, which also ends in the catch.
                                                            Bitmap bitmapQRcode = Bitmap.createScaledBitmap(BitmapUtil.getURLimage(response.getData().getPic()), w, h, true);
                                                            final Bitmap bitmapNew = BitmapUtil.toConformBitmap(bitmapBG, bitmapQRcode, x, y);
                                                            // Views may only be changed on the UI thread, so the
                                                            // merged bitmap is handed back there.
                                                            VoiceInfoActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    imvInfo.setImageBitmap(bitmapNew);
                                                                }
                                                            });
                                                        } catch (Exception ex) {
                                                            // Any failure in parsing, loading, scaling or
                                                            // merging ends here, and the image view keeps what
                                                            // it showed before.
                                                            ToastUtil.showToast("获取二维码失败:" + ex.getMessage());
                                                        }
                                                    }
                                                }).start();
                                            } else
                                                ToastUtil.showToast("获取二维码失败:" + response.getMessage());
                                        }
                                    });
                        } else {
                            // Reached for a non-zero code or a missing or empty picture list.
                            ToastUtil.showToast("获取信息失败" + response.getMessage());
                            VoiceInfoActivity.this.finish();
                        }
                    }
                });
    }
}
