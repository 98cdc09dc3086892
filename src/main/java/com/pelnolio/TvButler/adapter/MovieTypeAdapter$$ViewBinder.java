/*
 * Binds lloMain and txtTitle of a MovieTypeAdapter to views found by id under the holder's root.
 * It fails with the quoted field description if either is missing or mistyped, and clears both on
 * unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieTypeAdapter$$ViewBinder<T extends MovieTypeAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtTitle = null;
  }
}
