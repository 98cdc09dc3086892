/*
 * Looks up imvTitle and txtTitle of a MovieSpecialHorizontalAdapter in its root view, casting each
 * to its declared field type. Both are nulled on unbind so the holder stops referencing those
 * views.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieSpecialHorizontalAdapter$$ViewBinder<T extends MovieSpecialHorizontalAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
    target.txtTitle = null;
  }
}
