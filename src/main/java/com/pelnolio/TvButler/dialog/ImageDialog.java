/*
 * Shows a full-screen dialog with an image loaded from a URL into a Fresco SimpleDraweeView and
 * one button whose label the caller supplies. Clicking the button dismisses the dialog and then
 * calls the listener's onSuccess. The dialog keeps Android's default cancelable behaviour, so back
 * closes it without calling the listener.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.listener.DialogListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageDialog {
    public static void show(Activity activity, String img_url, String btnText, final DialogListener callback) {
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_image, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);

        SimpleDraweeView imvTitle = (SimpleDraweeView) view.findViewById(R.id.imvTitle);
        imvTitle.setImageURI(img_url);

        TextView txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        txtConfirm.setText(btnText);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onSuccess();
            }
        });

        // The content view is set before the window attributes are read, and the size is applied
        // before show.
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are taken from ScreenSizeUtils, so the dialog window covers the whole
        // screen rather than wrapping its content.
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        lp.height = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        dialogWindow.setAttributes(lp);

        dialog.show();
    }
}
