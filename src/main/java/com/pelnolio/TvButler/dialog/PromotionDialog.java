/*
 * Looks up the promotion configured for a screen location and either continues at once through
 * callback.onConfirm, when there is none, or shows a full-screen dialog with the promotion image.
 * The confirm button opens VipTopUpActivity, the continue button resumes through onConfirm, and
 * Back reports onCancel. For locations other than "home" and "detail", a one-second Timer counts
 * down the promotion's delay and keeps the continue button disabled until it reaches zero. The
 * fields timerOut, countdown and txtPlayer are shared between show and the timer methods, and
 * every exit path stops the timer first. Each show also sends a feedback request carrying the
 * promotion id.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.Promotion;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.view.VipTopUpActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PromotionDialog {
    /**
     * Log tag for the feedback request results.
     */
    private final String TAG = "PromotionDialog";

    /**
     * Timer driving the countdown, or null when none is running. A cancelled Timer cannot be
     * rescheduled, so stopTimeOut clears this field and startTimeOut creates a new Timer.
     */
    private Timer timerOut;
    /**
     * Seconds left before the continue button is enabled. It is decremented on the Timer thread
     * and read in the posted runnables.
     */
    private int countdown;
    /**
     * Kept in a field so the posted runnables can update the button. Each call to show replaces
     * it.
     */
    private TextView txtPlayer;

    public void show(final Activity activity,
                     final IDialogCallback callback,
                     String location
    ) {
        final Promotion promotion = MainDatasPresenter.getInstance().getPromotionByLocation(location);
        if (promotion == null) {
            // With no promotion, the flow continues as if the user had confirmed.
            if (callback != null)
                callback.onConfirm();
        } else {
            // The timer ticks first at 0 ms and decrements before checking. A delay of 5 therefore
            // shows 4s, 3s, 2s and 1s, then enables the button on the tick at 4000 ms. A delay of
            // 0 or less enables it on the first tick.
            countdown = promotion.getDelay();

            final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
            View view = View.inflate(activity, R.layout.dialog_promotion, null);
            DisplayManager.scaleViewGroup((ViewGroup) view);

            SimpleDraweeView imvPromotion = (SimpleDraweeView) view.findViewById(R.id.imvPromotion);
            imvPromotion.setImageURI(promotion.getImage());

            TextView txtComfirm = (TextView) view.findViewById(R.id.txtConfirm);
            // The confirm path leaves for the top-up screen and calls neither callback method.
            txtComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is stopped before dismissing so no further ticks post updates to
                    // the dismissed view.
                    stopTimeOut();
                    dialog.dismiss();
                    Intent intent = new Intent(activity, VipTopUpActivity.class);
                    activity.startActivity(intent);
                }
            });

            txtPlayer = (TextView) view.findViewById(R.id.txtPlayer);
            txtPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTimeOut();
                    dialog.dismiss();

                    if (callback != null)
                        callback.onConfirm();
                }
            });

            // Returning false leaves the key unconsumed, so the dialog's default Back handling
            // still runs after onCancel.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            stopTimeOut();
                            if (callback != null)
                                callback.onCancel();
                            break;
                    }

                    return false;
                }
            });

            dialog.setContentView(view);
            // The window is sized to the full screen width and height before it is shown.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            lp.height = ScreenSizeUtils.getInstance(activity).getScreenHeight();
            dialogWindow.setAttributes(lp);
            dialog.show();

            // At these two locations the continue button is hidden and no timer runs. The user can
            // leave only through confirm or Back.
            if (location.equals("home") || location.equals("detail")) {
                txtPlayer.setVisibility(View.GONE);
            } else {
                startTimeOut();
            }

            // 促销查看回复
            MainApp.getInstance().myOkHttp.get()
                    .url(Constants.feedback_vip_promotion)
                    .params(Constants.getParams())
                    .addParam("promotion_id", promotion.getId())
                    .enqueue(new GsonResponseHandler<ResponseData<List<Promotion>>>() {
                        @Override
                        public void onSuccess(int statusCode, ResponseData<List<Promotion>> response) {
                            // A code of 0 means success, and the returned list replaces the user's
                            // vip_promotion data.
                            if (response.getCode() == 0) {
                                MainApp.getInstance().userInfo.setVip_promotion(response.getData());
                            } else {
                                Log.e(TAG, "feedback_vip_promotion:" + response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // A failed request is only logged and does not affect the dialog.
                            Log.e(TAG, "feedback_vip_promotion 网络不通,请稍候重试:" + error_msg);
                        }
                    });
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one Timer ticks at a time. The task runs
     * immediately and then every 1000 ms on the Timer's own thread. View changes are therefore
     * posted through MyOkHttp.mHandler instead of being made directly.
     */
    private void startTimeOut() {
        stopTimeOut();
        timerOut = new Timer();
        timerOut.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    MyOkHttp.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (txtPlayer != null) {
                                txtPlayer.setEnabled(true);
                                txtPlayer.setText("继续观看");
                            }
                        }
                    });
                    // Cancelling from inside the task lets this run finish but prevents any
                    // further runs.
                    stopTimeOut();
                } else {
                    MyOkHttp.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (txtPlayer != null) {
                                txtPlayer.setEnabled(false);
                                // countdown is read when the runnable executes, not when it was
                                // posted.
                                txtPlayer.setText("继续观看  " + String.valueOf(countdown) + "s");
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Calling this again is harmless. Clearing the field lets the next startTimeOut build a fresh
     * Timer.
     */
    private void stopTimeOut() {
        if (timerOut != null) {
            timerOut.cancel();
            timerOut = null;
        }
    }
}
