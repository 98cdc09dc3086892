/*
 * Shows a disclaimer rendered from HTML in a dialog that the back key cannot close, offering
 * confirm and cancel. Confirm dismisses the dialog and calls the listener's onSuccess. Cancel
 * dismisses it, calls MainApp.finishActivity for SplashActivity and MainActivity, then finishes
 * the host activity. The text view is not focusable, so D-pad focus stays on the two buttons while
 * a dialog key listener scrolls the text.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.listener.DialogListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SplashActivity;

public class DisclaimerDialog {
    public static void show(final Activity activity, String disclaimer, final DialogListener callback) {
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_disclaimer, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);

        final TextView txtDisclaimer = (TextView) view.findViewById(R.id.txtDisclaimer);
        txtDisclaimer.setText(Html.fromHtml(disclaimer));
        txtDisclaimer.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Kept unfocusable so D-pad navigation lands on the buttons; scrolling is driven by the
        // key listener below instead.
        txtDisclaimer.setFocusable(false);

        TextView txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onSuccess();
            }
        });

        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainApp.finishActivity(SplashActivity.class);
                MainApp.finishActivity(MainActivity.class);
                activity.finish();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // This is the furthest scroll offset: total text height minus visible height. With
                // 40px lines, 50 lines and a 600px view, maxY is 1400, so from 1350 a down press
                // stops at 1400. Text shorter than the view gives a negative maxY, which the
                // Math.max clamp turns into 0.
                final int maxY = txtDisclaimer.getLineHeight() * txtDisclaimer.getLineCount() - txtDisclaimer.getHeight();
                final int step = 100;
                // Only ACTION_DOWN moves the text, so the release of the same press does not
                // scroll a second time.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int newY = txtDisclaimer.getScrollY() + step;
                    if (newY > maxY) {
                        txtDisclaimer.scrollTo(0, Math.max(0, maxY));
                    } else {
                        txtDisclaimer.scrollTo(0, newY);
                    }
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int newY = txtDisclaimer.getScrollY() - step;
                    if (newY < 0) {
                        txtDisclaimer.scrollTo(0, 0);
                    } else {
                        txtDisclaimer.scrollTo(0, newY);
                    }
                }

                // Returning false lets the key go on to normal handling, so up and down still move
                // focus between the buttons.
                return false;
            }
        });

        dialog.setContentView(view);
        // The back key cannot close the dialog, so the user has to choose confirm or cancel.
        dialog.setCancelable(false);
        dialog.show();
    }
}
