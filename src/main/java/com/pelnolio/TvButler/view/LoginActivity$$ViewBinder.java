/*
 * Connects LoginActivity's eight annotated view fields to the inflated layout and routes clicks on
 * four of those views to its onClick. bind looks up each id in the given source, casts the view to
 * the field's type and stores it in the target. unbind later sets the same eight fields back to
 * null. The description string passed with each lookup names the field or method for the error
 * ButterKnife raises when a required view is absent.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;

public class LoginActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is absent from source, so once bind returns every
   * bound field holds a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
    view = finder.findRequiredView(source, R.id.lloPhoneNumber, "field 'lloPhoneNumber' and method 'onClick'");
    target.lloPhoneNumber = finder.castView(view, R.id.lloPhoneNumber, "field 'lloPhoneNumber'");
    // The phone row, verify-code row, get-code text and login text all use this pattern. The
    // debouncing listener drops a click that arrives before the previous one is handled, then
    // passes the view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'");
    target.edtPhoneNumber = finder.castView(view, R.id.edtPhoneNumber, "field 'edtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.lloVerifyCode, "field 'lloVerifyCode' and method 'onClick'");
    target.lloVerifyCode = finder.castView(view, R.id.lloVerifyCode, "field 'lloVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edtVerifyCode, "field 'edtVerifyCode'");
    target.edtVerifyCode = finder.castView(view, R.id.edtVerifyCode, "field 'edtVerifyCode'");
    view = finder.findRequiredView(source, R.id.txtGetVerifyCode, "field 'txtGetVerifyCode' and method 'onClick'");
    target.txtGetVerifyCode = finder.castView(view, R.id.txtGetVerifyCode, "field 'txtGetVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'onClick'");
    target.txtLogin = finder.castView(view, R.id.txtLogin, "field 'txtLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skbContainer, "field 'skbContainer'");
    target.skbContainer = finder.castView(view, R.id.skbContainer, "field 'skbContainer'");
  }

  /**
   * Clears each field assigned in bind so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.rloMain = null;
    target.lloPhoneNumber = null;
    target.edtPhoneNumber = null;
    target.lloVerifyCode = null;
    target.edtVerifyCode = null;
    target.txtGetVerifyCode = null;
    target.txtLogin = null;
    target.skbContainer = null;
  }
}
