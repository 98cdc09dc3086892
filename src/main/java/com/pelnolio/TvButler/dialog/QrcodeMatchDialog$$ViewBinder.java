/*
 * Binds qrcodeImageView of a QrcodeMatchDialog for ButterKnife: bind looks up the required view by
 * id and casts it into the field, and unbind clears it.
 */
package com.pelnolio.TvButler.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class QrcodeMatchDialog$$ViewBinder<T extends QrcodeMatchDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.qrcode_image_View, "field 'qrcodeImageView'");
    target.qrcodeImageView = finder.castView(view, R.id.qrcode_image_View, "field 'qrcodeImageView'");
  }

  @Override public void unbind(T target) {
    target.qrcodeImageView = null;
  }
}
