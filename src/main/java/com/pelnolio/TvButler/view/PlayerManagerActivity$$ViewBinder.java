/*
 * Connects the activity's three layout views to its fields and clears them again, as the
 * ButterKnife view binder for PlayerManagerActivity.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class PlayerManagerActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.PlayerManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field. castView then gives the view the field's declared type.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtTitle = null;
    target.listView = null;
  }
}
