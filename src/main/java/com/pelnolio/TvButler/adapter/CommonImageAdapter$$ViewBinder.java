/*
 * Fills and clears the three view fields of a CommonImageAdapter. bind finds the border view, the
 * rounded container and the image view by id in the source and stores them in the target. unbind
 * sets all three back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonImageAdapter$$ViewBinder<T extends CommonImageAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    // vBorder is a plain View, so it is assigned directly without castView.
    target.vBorder = view;
    view = finder.findRequiredView(source, R.id.roundView, "field 'roundView'");
    target.roundView = finder.castView(view, R.id.roundView, "field 'roundView'");
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
  }

  @Override public void unbind(T target) {
    target.vBorder = null;
    target.roundView = null;
    target.imvTitle = null;
  }
}
