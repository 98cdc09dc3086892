/*
 * Displays a server-supplied Notice full screen in one of three layouts picked by its layout_type:
 * text, qrcode, or image for any other value. Clicking the content stops the timer, dismisses the
 * dialog and runs action, which reads the notice's on_click string and opens a detail page, a live
 * player or the top-up screen. After show, the notice id is sent to the read_notice endpoint. The
 * qrcode layout fetches a QR image, composites it onto the notice image on a worker thread, and
 * starts a 30-minute timer that reveals a timeout label. The fields let the asynchronous callbacks
 * reach the dialog and views that show set up.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.Notice;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.SubscribeQrcode;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.BitmapUtil;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VipTopUpActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeDialog {
    /**
     * These three are assigned at the start of show and read later by the network and timer
     * callbacks, so show must run before either of those.
     */
    private Dialog dialog;
    private Activity activity;
    private Notice notice;

    /**
     * These are assigned only in the qrcode layout and remain null otherwise, which is why the
     * callbacks check txtTimeOut before touching views.
     */
    private SimpleDraweeView imvQRCode;
    private TextView txtTimeOut;
    private Timer timerOut;

    public void show(final Activity activity, final Notice notice) {
        this.activity = activity;
        this.notice = notice;
        dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_notice, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        LinearLayout lloText = (LinearLayout) view.findViewById(R.id.lloText);
        LinearLayout lloImage = (LinearLayout) view.findViewById(R.id.lloImage);
        LinearLayout lloQRCode = (LinearLayout) view.findViewById(R.id.lloQRCode);
        // Back cancels any pending timeout but returns false, so the default cancel still
        // dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    stopTimeOut();
                }
                return false;
            }
        });

        // A null layout_type throws NullPointerException here. Any string other than text or
        // qrcode, including an unknown one, falls through to the image layout.
        if (notice.getLayout_type().equals("text")) {
            lloImage.setVisibility(View.GONE);
            lloQRCode.setVisibility(View.GONE);

            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText(notice.getTitle());

            TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
            txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            txtContent.setText(Html.fromHtml(notice.getContent()));
            txtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTimeOut();
                    dialog.dismiss();
                    action(activity, notice);
                }
            });
        } else if (notice.getLayout_type().equals("qrcode")) {
            lloImage.setVisibility(View.GONE);
            lloText.setVisibility(View.GONE);
            lloQRCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTimeOut();
                    dialog.dismiss();
                    action(activity, notice);
                }
            });

            // The QR image and timeout label are looked up before the request starts, because its
            // success path checks txtTimeOut.
            imvQRCode = (SimpleDraweeView) view.findViewById(R.id.imvQRCode);
            txtTimeOut = (TextView) view.findViewById(R.id.txtTimeOut);
            getSubscribeQrcode();
        } else {
            lloText.setVisibility(View.GONE);
            lloQRCode.setVisibility(View.GONE);

            SimpleDraweeView imvTitle = (SimpleDraweeView) view.findViewById(R.id.imvTitle);
            imvTitle.setImageURI(notice.getImage());
            imvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTimeOut();
                    dialog.dismiss();
                    action(activity, notice);
                }
            });
        }

        TextView txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        txtConfirm.setText(notice.getButton());

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        lp.height = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        dialogWindow.setAttributes(lp);

        dialog.show();

        // This request runs once the dialog is visible and sends the notice id. Neither handler
        // acts on the reply, so its outcome does not affect the dialog.
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.read_notice)
                .params(Constants.getParams())
                .addParam("notice_id", notice.getId())
                .enqueue(new GsonResponseHandler<ResponseData<Notice>>() {
                    @Override
                    public void onFailure(final int statusCode, final String error_msg) {

                    }

                    @Override
                    public void onSuccess(final int statusCode, final ResponseData<Notice> response) {

                    }
                });
    }

    private void action(Activity activity, Notice notice) {
        String[] onclick = notice.getOn_click().split(",");
        switch (onclick[0]) {
            case "jt://detail": {
                Intent intent = new Intent(activity, VideoDetailsActivity.class);
                intent.putExtra("id", onclick[1]);
                intent.putExtra("type", onclick[2]);
                activity.startActivity(intent);
            }
            break;
            case "jt://zhibo": {
                // An empty zhiboPlayers list skips the action. Otherwise the index stored under
                // KEY_ZHIBO_DEFAULT picks the player, and that index must be below the list size
                // or get throws.
                if (MainDatasPresenter.getInstance().zhiboPlayers.size() != 0) {
                    final PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().zhiboPlayers
                            .get(SPUtils.getInt("KEY_ZHIBO_DEFAULT"));
                    // The live player starts only from the update-check success callback, passing
                    // along the returned UpdateInfo; failure and onRemove leave the screen as it
                    // is.
                    CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(),
                            String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {
                                @Override
                                public void onSuccess(UpdateInfo response) {
                                    CommonUtils.startZhiboActivity(playerAPKInfo.getProtocol(), playerAPKInfo.getApp_name(), response);
                                }

                                @Override
                                public void onFailure(String message) {

                                }

                                @Override
                                public void onRemove(int reqId, int times) {

                                }
                            });
                }
            }
            break;
            case "jt://charge": {
                Intent intent = new Intent(activity, VipTopUpActivity.class);
                activity.startActivity(intent);
            }
            break;
        }
    }

    /**
     * Fetches the subscribe QR code and builds the composite image shown in the qrcode layout. The
     * result is used only if the server code is 0, the dialog is still showing and the qrcode
     * views exist. Any other case shows a failure toast with the server's message.
     */
    private void getSubscribeQrcode() {
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.get_subscribe_qrcode)
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<SubscribeQrcode>>() {
                    @Override
                    public void onFailure(final int statusCode, final String error_msg) {
                        ToastUtil.showToast("获取二维码失败:" + error_msg);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final ResponseData<SubscribeQrcode> response) {
                        if (response.getCode() == 0 && dialog != null && dialog.isShowing() && txtTimeOut != null) {
                            // The image download and compositing run on a new thread, and the
                            // finished bitmap is handed back through runOnUiThread, because views
                            // may only be changed on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // notice.data holds x,y,w,h. For "100,200,300,300" the QR
                                        // bitmap is scaled to 300 by 300 and drawn at (100,200)
                                        // over the notice image. A missing or non-numeric field
                                        // throws, and the catch turns that into a toast.
                                        String[] data = notice.getData().split(",");
                                        int x = Integer.parseInt(data[0]);
                                        int y = Integer.parseInt(data[1]);
                                        int w = Integer.parseInt(data[2]);
                                        int h = Integer.parseInt(data[3]);
                                        final Bitmap bitmapBG = BitmapUtil.getURLimage(notice.getImage());
                                        final Bitmap bitmapQRcode = Bitmap.createScaledBitmap(BitmapUtil.getURLimage(response.getData().getPic()), w, h, true);
                                        final Bitmap bitmapNew = BitmapUtil.toConformBitmap(bitmapBG, bitmapQRcode, x, y);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtTimeOut.setVisibility(View.GONE);
                                                imvQRCode.setImageBitmap(bitmapNew);
                                                // The timer starts only after the composite is on
                                                // screen, so the 30 minutes count from when the QR
                                                // code became visible.
                                                startTimeOut();
                                            }
                                        });
                                    } catch (Exception e) {
                                        ToastUtil.showToast("获取二维码失败:" + e.getMessage());
                                    }
                                }
                            }).start();
                        } else {
                            ToastUtil.showToast("获取二维码失败:" + response.getMessage());
                        }
                    }
                });
    }

    /**
     * Any previous timer is cancelled first, so at most one timeout is pending. The delay is 30 ×
     * 60 × 1000 = 1,800,000 ms, or 30 minutes.
     */
    private void startTimeOut() {
        stopTimeOut();
        final long delay = 30 * 60 * 1000;
        timerOut = new Timer();
        timerOut.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer task runs on the Timer's own thread, so the view change is posted
                // through MyOkHttp.mHandler. The dialog and label are checked again because the
                // dialog may have closed during the wait.
                MyOkHttp.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing() && txtTimeOut != null) {
                            txtTimeOut.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, delay);
    }

    /**
     * Cancelling drops the pending task, and clearing the field lets stopTimeOut be called again
     * with no effect. It runs on back, on every content click, and at the start of startTimeOut.
     */
    private void stopTimeOut() {
        if (timerOut != null) {
            timerOut.cancel();
            timerOut = null;
        }
    }
}
