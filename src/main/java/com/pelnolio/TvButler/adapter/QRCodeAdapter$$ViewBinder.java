/*
 * Locates imvQRCode for a QRCodeAdapter in its root view, casts it to ImageView on bind, and
 * clears it on unbind; binding fails with the field description if the id is absent.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class QRCodeAdapter$$ViewBinder<T extends QRCodeAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvQRCode, "field 'imvQRCode'");
    target.imvQRCode = finder.castView(view, R.id.imvQRCode, "field 'imvQRCode'");
  }

  @Override public void unbind(T target) {
    target.imvQRCode = null;
  }
}
