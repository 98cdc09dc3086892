/*
 * Wires the activity's layout views into its fields and its click handling, then clears them
 * again. bind looks up each view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. The three button views also get a debouncing click
 * listener that forwards to the target's single onClick. unbind nulls the same fifteen fields, so
 * bind must run only after the layout has been set, since every lookup is required.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.keyboard.SkbContainer;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded to the activity type, so the binder can write its package-visible fields directly.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time when an id is missing instead of leaving a null field, and
   * the description string names the field, and the method where there is one, in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = (RelativeLayout) finder.castView(view, R.id.rloMain, "field 'rloMain'");
    // The one view found here serves both the field and the click listener, which is why its
    // description also names onClick.
    view = (View) finder.findRequiredView(source, R.id.txtTopUp, "field 'txtTopUp' and method 'onClick'");
    target.txtTopUp = (TextView) finder.castView(view, R.id.txtTopUp, "field 'txtTopUp'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so one
    // press cannot start the same screen twice. All three buttons route to the same onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtConversion, "field 'txtConversion' and method 'onClick'");
    target.txtConversion = (TextView) finder.castView(view, R.id.txtConversion, "field 'txtConversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtBindUser, "field 'txtBindUser' and method 'onClick'");
    target.txtBindUser = (TextView) finder.castView(view, R.id.txtBindUser, "field 'txtBindUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound as fields only and get no click handler here.
    view = (View) finder.findRequiredView(source, R.id.imvHeadPortrait, "field 'imvHeadPortrait'");
    target.imvHeadPortrait = (SimpleDraweeView) finder.castView(view, R.id.imvHeadPortrait, "field 'imvHeadPortrait'");
    view = (View) finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = (TextView) finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    view = (View) finder.findRequiredView(source, R.id.txtVipTime, "field 'txtVipTime'");
    target.txtVipTime = (TextView) finder.castView(view, R.id.txtVipTime, "field 'txtVipTime'");
    view = (View) finder.findRequiredView(source, R.id.imvQRCode, "field 'imvQRCode'");
    target.imvQRCode = (SimpleDraweeView) finder.castView(view, R.id.imvQRCode, "field 'imvQRCode'");
    view = (View) finder.findRequiredView(source, R.id.txtQQGroup, "field 'txtQQGroup'");
    target.txtQQGroup = (TextView) finder.castView(view, R.id.txtQQGroup, "field 'txtQQGroup'");
    view = (View) finder.findRequiredView(source, R.id.txtHomePage, "field 'txtHomePage'");
    target.txtHomePage = (TextView) finder.castView(view, R.id.txtHomePage, "field 'txtHomePage'");
    view = (View) finder.findRequiredView(source, R.id.txtChannel, "field 'txtChannel'");
    target.txtChannel = (TextView) finder.castView(view, R.id.txtChannel, "field 'txtChannel'");
    view = (View) finder.findRequiredView(source, R.id.txtVersion, "field 'txtVersion'");
    target.txtVersion = (TextView) finder.castView(view, R.id.txtVersion, "field 'txtVersion'");
    view = (View) finder.findRequiredView(source, R.id.lloConversion, "field 'lloConversion'");
    target.lloConversion = (LinearLayout) finder.castView(view, R.id.lloConversion, "field 'lloConversion'");
    view = (View) finder.findRequiredView(source, R.id.txtConversionValue, "field 'txtConversionValue'");
    target.txtConversionValue = (TextView) finder.castView(view, R.id.txtConversionValue, "field 'txtConversionValue'");
    // The keyboard's key listener and layout are attached later by the activity's initView, not by
    // this binder.
    view = (View) finder.findRequiredView(source, R.id.skbContainer, "field 'skbContainer'");
    target.skbContainer = (SkbContainer) finder.castView(view, R.id.skbContainer, "field 'skbContainer'");
  }

  @Override public void unbind(T target) {
    // unbind only drops the field references; the listeners set in bind stay on the views
    // themselves.
    target.rloMain = null;
    target.txtTopUp = null;
    target.txtConversion = null;
    target.txtBindUser = null;
    target.imvHeadPortrait = null;
    target.txtUserName = null;
    target.txtVipTime = null;
    target.imvQRCode = null;
    target.txtQQGroup = null;
    target.txtHomePage = null;
    target.txtChannel = null;
    target.txtVersion = null;
    target.lloConversion = null;
    target.txtConversionValue = null;
    target.skbContainer = null;
  }
}
