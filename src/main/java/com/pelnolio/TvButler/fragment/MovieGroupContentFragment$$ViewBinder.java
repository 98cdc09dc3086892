/*
 * Binds MovieGroupContentFragment's single TvRecyclerView: bind finds the required view with id
 * trvContentView in the source and casts it into the field, and unbind clears that field to null.
 */
package com.pelnolio.TvButler.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class MovieGroupContentFragment$$ViewBinder<T extends MovieGroupContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
    target.trvContentView = finder.castView(view, R.id.trvContentView, "field 'trvContentView'");
  }

  @Override
  public void unbind(T target) {
    target.trvContentView = null;
  }
}
