/*
 * Binds and releases the two views that VipTopUpActivity uses. Each id must resolve to a view that
 * can be cast to the field's type, and unbind nulls both fields.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VipTopUpActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.VipTopUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.rvhContent, "field 'rvhContent'");
    target.rvhContent = finder.castView(view, R.id.rvhContent, "field 'rvhContent'");
  }

  @Override public void unbind(T target) {
    target.lloMain = null;
    target.rvhContent = null;
  }
}
