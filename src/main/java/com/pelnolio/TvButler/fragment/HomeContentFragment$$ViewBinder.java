/*
 * Butter Knife view binder for HomeContentFragment: bind looks up the required hRView by id in the
 * given source and stores it, cast, in the target's field, and unbind sets that field back to
 * null.
 */
package com.pelnolio.TvButler.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class HomeContentFragment$$ViewBinder<T extends com.pelnolio.TvButler.fragment.HomeContentFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hRView, "field 'hRView'");
    target.hRView = finder.castView(view, R.id.hRView, "field 'hRView'");
  }

  @Override public void unbind(T target) {
    target.hRView = null;
  }
}
