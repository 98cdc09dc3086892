/*
 * Looks up txtTitle, txtData and vBorder in a MovieGroupDoublePlanAdapter's root view on bind, and
 * nulls them on unbind so the holder keeps no view references once unbound.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieGroupDoublePlanAdapter$$ViewBinder<T extends MovieGroupDoublePlanAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtData, "field 'txtData'");
    target.txtData = finder.castView(view, R.id.txtData, "field 'txtData'");
    // vBorder is declared as a plain View, so the found view is assigned without castView; a
    // missing id still fails with the quoted description.
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtData = null;
    target.vBorder = null;
  }
}
