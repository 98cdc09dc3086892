/*
 * Binds txtTitle and vBorder of a MovieGroupPlanAdapter to views found by id in its root, failing
 * with the field description if either is missing, and nulls both on unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieGroupPlanAdapter$$ViewBinder<T extends MovieGroupPlanAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    // No cast is needed because the field type is View itself.
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.vBorder = null;
  }
}
