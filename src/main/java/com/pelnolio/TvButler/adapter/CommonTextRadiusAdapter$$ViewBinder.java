/*
 * Fills and clears the three view fields of a CommonTextRadiusAdapter. bind finds the rounded
 * container, the title text and the border view by id in the source and stores them in the target.
 * unbind sets all three to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;

public class CommonTextRadiusAdapter$$ViewBinder<T extends CommonTextRadiusAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.roundView, "field 'roundView'");
    target.roundView = finder.castView(view, R.id.roundView, "field 'roundView'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    // vBorder is a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.roundView = null;
    target.txtTitle = null;
    target.vBorder = null;
  }
}
