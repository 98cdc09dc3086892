/*
 * Wires UpdateActivity's five view fields to views found by id in source, and sends clicks on the
 * action button to the activity's onClick; unbind later clears the same five fields.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // field is never left silently null; castView then casts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtUpdateTitle, "field 'txtUpdateTitle'");
    target.txtUpdateTitle = finder.castView(view, R.id.txtUpdateTitle, "field 'txtUpdateTitle'");
    view = finder.findRequiredView(source, R.id.txtUpdateDescription, "field 'txtUpdateDescription'");
    target.txtUpdateDescription = finder.castView(view, R.id.txtUpdateDescription, "field 'txtUpdateDescription'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'onClick'");
    target.btnAction = finder.castView(view, R.id.btnAction, "field 'btnAction'");
    // The listener goes on the button view looked up two lines above; the debouncing base class
    // filters rapid repeat taps before doClick reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity stops referring to the views; the click listener
   * on the button is not removed here.
   */
  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtUpdateTitle = null;
    target.txtUpdateDescription = null;
    target.progressBar = null;
    target.btnAction = null;
  }
}
