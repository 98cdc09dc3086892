/*
 * Dialog that, when created, renders a QR code for Constants.MAKE_PHONE_LINK_SERVICE with a tvid
 * query parameter taken from MainApp and shows it in qrcodeImageView. It uses the SelfUpdateDialog
 * style.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;

public class QrcodeMatchDialog extends Dialog {

    @Bind(R.id.qrcode_image_View)
    ImageView qrcodeImageView;

    private Context context;

    public QrcodeMatchDialog(@NonNull Context context) {
        super(context, R.style.SelfUpdateDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrcode_match);
        // Binding must follow setContentView, because the generated binder looks the image view up
        // in the inflated layout.
        ButterKnife.bind(this);
        // The bitmap is generated synchronously on the thread running onCreate, black on white,
        // with the tvid value appended unencoded to the query string.
        Bitmap qrCodeBitmap = AwesomeQRCode.create(
                (Constants.MAKE_PHONE_LINK_SERVICE + "?tvid=" + MainApp.getInstance().getTvid()),
                320, 10, 1f,
                Color.BLACK, Color.WHITE, null, true, true);
        qrcodeImageView.setImageBitmap(qrCodeBitmap);
    }

}
