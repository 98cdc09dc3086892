/*
 * Looks up three views by id in the source, stores them in the target activity's fields, and
 * routes clicks on txtVisitorLogin to the target's onClick. unbind clears the same three fields.
 * Each lookup is required, so a layout missing any of these ids makes bind fail instead of leaving
 * a field null.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoginGuidanceActivity$$ViewBinder<T extends LoginGuidanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
    view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
    target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
    view = finder.findRequiredView(source, R.id.txtVisitorLogin, "field 'txtVisitorLogin' and method 'onClick'");
    target.txtVisitorLogin = finder.castView(view, R.id.txtVisitorLogin, "field 'txtVisitorLogin'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rloMain = null;
    target.imvBackground = null;
    target.txtVisitorLogin = null;
  }
}
