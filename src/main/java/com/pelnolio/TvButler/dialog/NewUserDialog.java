/*
 * Shows a full-screen image from a URL with no buttons; any key press closes it. The key listener
 * calls the listener's onSuccess first and then dismisses. It returns true, so the key, including
 * back, is consumed and goes no further. The window is sized to the screen through ScreenSizeUtils
 * before show.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.listener.DialogListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewUserDialog {
    public static void show(Activity activity, String img_url, final DialogListener callback) {
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_new_user, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);

        SimpleDraweeView imvTitle = (SimpleDraweeView) view.findViewById(R.id.imvTitle);
        imvTitle.setImageURI(img_url);

        dialog.setContentView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Here the callback runs before dismiss, the reverse of the other dialogs, and
                // every key code reaches it, so back also counts as success.
                callback.onSuccess();
                dialog.dismiss();
                return true;
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        lp.height = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        dialogWindow.setAttributes(lp);

        dialog.show();
    }
}
