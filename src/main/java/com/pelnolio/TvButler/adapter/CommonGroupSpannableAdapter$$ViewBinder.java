/*
 * Binds a CommonGroupSpannableAdapter's fields: bind finds txtTitle and trvContentView by id,
 * casts them to TextView and TvRecyclerView, and unbind nulls both.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class CommonGroupSpannableAdapter$$ViewBinder<T extends CommonGroupSpannableAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.<TextView>castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
    target.trvContentView = finder.<TvRecyclerView>castView(view, R.id.trvContentView, "field 'trvContentView'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.trvContentView = null;
  }
}
