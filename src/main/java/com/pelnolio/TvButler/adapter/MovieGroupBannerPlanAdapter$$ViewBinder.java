/*
 * Binds the plan row's three views by id; lloMain and txtTitle are cast to their field types,
 * while vBorder is a plain View and is assigned without a cast. A missing id makes
 * findRequiredView throw, and unbind clears all three fields.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieGroupBannerPlanAdapter$$ViewBinder<T extends MovieGroupBannerPlanAdapter>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    target.vBorder = view;
  }

  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtTitle = null;
    target.vBorder = null;
  }
}
