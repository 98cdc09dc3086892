/*
 * Finds txtTitle for a PlaceholderAdapter in its root view, casts it to TextView on bind, and sets
 * it to null on unbind; a missing id fails with the field description.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class PlaceholderAdapter$$ViewBinder<T extends PlaceholderAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
  }
}
