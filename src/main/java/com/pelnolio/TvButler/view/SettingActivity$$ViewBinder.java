/*
 * Attaches the views of a SettingActivity to its fields. For each view id, bind finds the required
 * view in the source, casts it and stores it in the matching field. Four rows (update, player
 * manager, zhibo manager, Weixin) also get a click listener that forwards to target.onClick.
 * unbind sets the same thirteen fields back to null, so it belongs after bind, once the views are
 * no longer needed.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type bound lets the binder write SettingActivity's package-visible fields directly on any
 * subclass instance.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched for ids; the local view is reused for each lookup in
   * turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field, and the
    // listener method where there is one, in that failure report.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.imvIcon, "field 'imvIcon'");
    target.imvIcon = finder.castView(view, R.id.imvIcon, "field 'imvIcon'");
    view = finder.findRequiredView(source, R.id.lloUpdate, "field 'lloUpdate' and method 'onClick'");
    target.lloUpdate = finder.castView(view, R.id.lloUpdate, "field 'lloUpdate'");
    // The anonymous listener captures the final target, so a click on this row calls
    // target.onClick with the clicked view. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lloPlayerManager, "field 'lloPlayerManager' and method 'onClick'");
    target.lloPlayerManager = finder.castView(view, R.id.lloPlayerManager, "field 'lloPlayerManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lloZhiboManager, "field 'lloZhiboManager' and method 'onClick'");
    target.lloZhiboManager = finder.castView(view, R.id.lloZhiboManager, "field 'lloZhiboManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The QQ group row gets a field but no click listener; the activity reacts to it only through
    // focus changes.
    view = finder.findRequiredView(source, R.id.lloQQGroup, "field 'lloQQGroup'");
    target.lloQQGroup = finder.castView(view, R.id.lloQQGroup, "field 'lloQQGroup'");
    view = finder.findRequiredView(source, R.id.lloWeixin, "field 'lloWeixin' and method 'onClick'");
    target.lloWeixin = finder.castView(view, R.id.lloWeixin, "field 'lloWeixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lloWifi, "field 'lloWifi'");
    target.lloWifi = finder.castView(view, R.id.lloWifi, "field 'lloWifi'");
    view = finder.findRequiredView(source, R.id.imvNetLink, "field 'imvNetLink'");
    target.imvNetLink = finder.castView(view, R.id.imvNetLink, "field 'imvNetLink'");
    view = finder.findRequiredView(source, R.id.txtIpAddress, "field 'txtIpAddress'");
    target.txtIpAddress = finder.castView(view, R.id.txtIpAddress, "field 'txtIpAddress'");
    view = finder.findRequiredView(source, R.id.txtVersion, "field 'txtVersion'");
    target.txtVersion = finder.castView(view, R.id.txtVersion, "field 'txtVersion'");
    view = finder.findRequiredView(source, R.id.txtWiFi, "field 'txtWiFi'");
    target.txtWiFi = finder.castView(view, R.id.txtWiFi, "field 'txtWiFi'");
    view = finder.findRequiredView(source, R.id.txtTimeOut, "field 'txtTimeOut'");
    target.txtTimeOut = finder.castView(view, R.id.txtTimeOut, "field 'txtTimeOut'");
  }

  /**
   * Only field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.lloMain = null;
    target.imvIcon = null;
    target.lloUpdate = null;
    target.lloPlayerManager = null;
    target.lloZhiboManager = null;
    target.lloQQGroup = null;
    target.lloWeixin = null;
    target.lloWifi = null;
    target.imvNetLink = null;
    target.txtIpAddress = null;
    target.txtVersion = null;
    target.txtWiFi = null;
    target.txtTimeOut = null;
  }
}
