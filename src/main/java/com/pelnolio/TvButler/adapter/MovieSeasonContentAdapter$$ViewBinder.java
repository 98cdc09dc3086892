/*
 * Finds the single imvTitle view of a MovieSeasonContentAdapter, casts it to SimpleDraweeView on
 * bind, and drops the reference on unbind; a missing id fails with the quoted field name.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieSeasonContentAdapter$$ViewBinder<T extends MovieSeasonContentAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
  }
}
