/*
 * Binds and releases the three views that VipPayActivity uses. bind looks up each id in the source
 * through the Finder, which requires the view to exist, then casts it to the field's type; unbind
 * sets the same three fields back to null.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VipPayActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.VipPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
    view = finder.findRequiredView(source, R.id.imvQRCode, "field 'imvQRCode'");
    target.imvQRCode = finder.castView(view, R.id.imvQRCode, "field 'imvQRCode'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
  }

  @Override public void unbind(T target) {
    target.rloMain = null;
    target.imvQRCode = null;
    target.txtPrice = null;
  }
}
