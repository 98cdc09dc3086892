/*
 * Fills and clears the two view fields of a CommonTextAdapter. bind finds the title TextView and
 * the border view by id in the source and stores them in the target. unbind sets both to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class CommonTextAdapter$$ViewBinder<T extends CommonTextAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.vBorder = null;
  }
}
