/*
 * Wires the three annotated fields of a MovieGroupContentAdapter to views found by id under its
 * root view, and clears them again on unbind. ButterKnife.bind in the holder's constructor locates
 * this binder for the holder class and calls bind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieGroupContentAdapter$$ViewBinder<T extends MovieGroupContentAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // fails if the view's class does not match the field type.
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtTips, "field 'txtTips'");
    target.txtTips = finder.castView(view, R.id.txtTips, "field 'txtTips'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
    target.txtTitle = null;
    target.txtTips = null;
  }
}
