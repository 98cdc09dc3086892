/*
 * Connects a CommonGroupStaggeredAdapter to its layout for ButterKnife. bind finds the title
 * TextView and the nested TvRecyclerView by id in the source and casts them into the target's
 * fields. unbind sets both fields back to null so the holder no longer refers to those views.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class CommonGroupStaggeredAdapter$$ViewBinder<T extends CommonGroupStaggeredAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so any layout given to this holder must
    // contain both txtTitle and trvContentView.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
    target.trvContentView = finder.castView(view, R.id.trvContentView, "field 'trvContentView'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.trvContentView = null;
  }
}
