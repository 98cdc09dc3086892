/*
 * Wires UpdateUserInfoActivity's layout view, image view and info text fields to views found by
 * id; unbind clears them again.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class UpdateUserInfoActivity$$ViewBinder<T extends UpdateUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id fails the bind with this description instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
    view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
    target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
    view = finder.findRequiredView(source, R.id.txtInfo, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txtInfo, "field 'txtInfo'");
  }

  /**
   * Nulls the three fields set in bind so the activity stops referring to the views.
   */
  @Override public void unbind(T target) {
    target.rloMain = null;
    target.imvBackground = null;
    target.txtInfo = null;
  }
}
