/*
 * Binds MovieContentFragment's two TvRecyclerView fields. bind looks up vRTypeView and
 * vRContentView by id in the source view, requires each to be present, and casts them into the
 * fragment's fields. unbind sets both fields back to null so the fragment no longer holds the
 * views.
 */
package com.pelnolio.TvButler.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class MovieContentFragment$$ViewBinder<T extends MovieContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vRTypeView, "field 'vRTypeView'");
    target.vRTypeView = finder.castView(view, R.id.vRTypeView, "field 'vRTypeView'");
    view = finder.findRequiredView(source, R.id.vRContentView, "field 'vRContentView'");
    target.vRContentView = finder.castView(view, R.id.vRContentView, "field 'vRContentView'");
  }

  @Override
  public void unbind(T target) {
    target.vRTypeView = null;
    target.vRContentView = null;
  }
}
