/*
 * Binds eight view fields of UpgradeDialog for ButterKnife. Each field is found by id with
 * findRequiredView and then cast to the field's declared type with castView. unbind sets the same
 * eight fields back to null.
 */
package com.pelnolio.TvButler.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class UpgradeDialog$$ViewBinder<T extends UpgradeDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched for views, and target receives the results.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so wkd_dialog_upgrade must
    // contain all eight ids. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.wkd_txt_update_info, "field 'wkdTxtUpdateInfo'");
    // castView fails here if the view in the layout does not match the field type, TextView in
    // this case.
    target.wkdTxtUpdateInfo = finder.castView(view, R.id.wkd_txt_update_info, "field 'wkdTxtUpdateInfo'");
    view = finder.findRequiredView(source, R.id.wkd_update_scrollview, "field 'wkdUpdateScrollview'");
    target.wkdUpdateScrollview = finder.castView(view, R.id.wkd_update_scrollview, "field 'wkdUpdateScrollview'");
    view = finder.findRequiredView(source, R.id.wkd_update_sure, "field 'wkdUpdateSure'");
    target.wkdUpdateSure = finder.castView(view, R.id.wkd_update_sure, "field 'wkdUpdateSure'");
    view = finder.findRequiredView(source, R.id.wkd_update_cancel, "field 'wkdUpdateCancel'");
    target.wkdUpdateCancel = finder.castView(view, R.id.wkd_update_cancel, "field 'wkdUpdateCancel'");
    // Three separate LinearLayout sections are bound, so each must be declared as a LinearLayout
    // in the layout.
    view = finder.findRequiredView(source, R.id.linear_tips_upgrade, "field 'linearTipsUpgrade'");
    target.linearTipsUpgrade = finder.castView(view, R.id.linear_tips_upgrade, "field 'linearTipsUpgrade'");
    view = finder.findRequiredView(source, R.id.wkd_update_back, "field 'wkdUpdateBack'");
    target.wkdUpdateBack = finder.castView(view, R.id.wkd_update_back, "field 'wkdUpdateBack'");
    view = finder.findRequiredView(source, R.id.linear_no_upgrade, "field 'linearNoUpgrade'");
    target.linearNoUpgrade = finder.castView(view, R.id.linear_no_upgrade, "field 'linearNoUpgrade'");
    view = finder.findRequiredView(source, R.id.linear_check_upgrade, "field 'linearCheckUpgrade'");
    target.linearCheckUpgrade = finder.castView(view, R.id.linear_check_upgrade, "field 'linearCheckUpgrade'");
  }

  /**
   * Adding a bound field to UpgradeDialog needs a matching line in bind and here, or the view
   * stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.wkdTxtUpdateInfo = null;
    target.wkdUpdateScrollview = null;
    target.wkdUpdateSure = null;
    target.wkdUpdateCancel = null;
    target.linearTipsUpgrade = null;
    target.wkdUpdateBack = null;
    target.linearNoUpgrade = null;
    target.linearCheckUpgrade = null;
  }
}
