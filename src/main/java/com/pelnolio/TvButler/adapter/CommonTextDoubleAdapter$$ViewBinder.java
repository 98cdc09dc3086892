/*
 * Fills and clears the three view fields of a CommonTextDoubleAdapter. bind finds the title text,
 * the content text and the border view by id in the source and stores them in the target. unbind
 * sets all three back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class CommonTextDoubleAdapter$$ViewBinder<T extends CommonTextDoubleAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
    // No cast is needed because the border field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtContent = null;
    target.vBorder = null;
  }
}
