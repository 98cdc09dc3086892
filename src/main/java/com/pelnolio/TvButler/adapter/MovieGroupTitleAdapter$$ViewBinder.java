/*
 * Fills lloMain and txtTitle of a MovieGroupTitleAdapter from its root view and clears them on
 * unbind. Both ids are required, so a layout lacking either fails during binding with the quoted
 * field name.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class MovieGroupTitleAdapter$$ViewBinder<T extends MovieGroupTitleAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView turns the found view into the LinearLayout field type and fails on a mismatched
    // view class.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtTitle = null;
  }
}
