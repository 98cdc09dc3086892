/*
 * Holder typed for HomeGrid that renders a QR code bitmap with AwesomeQRCode and shows it in
 * imvQRCode.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;

/**
 * 首页二维码
 */
public class QRCodeAdapter extends BaseHolder<HomeGrid> {

    @Bind(R.id.imvQRCode)
    ImageView imvQRCode;

    public QRCodeAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(HomeGrid data) {
        // The bitmap is rebuilt synchronously on every bind from a constant content string and the
        // fixed arguments given here, then set directly on the ImageView.
        Bitmap qrCode = AwesomeQRCode.create("http://www.baidu.com", 300, 10, 1.0f,
                0xFF000000, 0xFFFFFFFF, null, true, true);
        imvQRCode.setImageBitmap(qrCode);
    }
}
