/*
 * Connects a HomeZhiboAdapter's image and title fields to the views with the matching ids, failing
 * through findRequiredView if either is absent, and unbind nulls both.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeZhiboAdapter$$ViewBinder<T extends HomeZhiboAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id and then cast to its declared type, SimpleDraweeView or
   * TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View imvTitleView = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(imvTitleView, R.id.imvTitle, "field 'imvTitle'");
    View txtTitleView = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(txtTitleView, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
    target.txtTitle = null;
  }
}
