/*
 * Assigns HistoryVideoActivity's lloMain and vrvContentView fields from the views with matching
 * ids and nulls both on unbind. findRequiredView fails if either id is missing from the inflated
 * layout.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class HistoryVideoActivity$$ViewBinder<T extends HistoryVideoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = (LinearLayout) finder.castView(view, R.id.lloMain, "field 'lloMain'");

    view = (View) finder.findRequiredView(source, R.id.vrvContentView, "field 'vrvContentView'");
    // The cast is checked, so the layout must hold a TvRecyclerView under this id.
    target.vrvContentView = (TvRecyclerView) finder.castView(view, R.id.vrvContentView, "field 'vrvContentView'");
  }

  @Override public void unbind(T target) {

    target.lloMain = null;
    target.vrvContentView = null;
  }
}
