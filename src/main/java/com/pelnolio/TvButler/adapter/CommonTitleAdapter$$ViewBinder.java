/*
 * Fills the single title TextView of a CommonTitleAdapter from its layout by id, and unbind sets
 * that field back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class CommonTitleAdapter$$ViewBinder<T extends CommonTitleAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
  }
}
