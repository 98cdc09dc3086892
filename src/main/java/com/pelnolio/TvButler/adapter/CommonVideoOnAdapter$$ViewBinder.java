/*
 * Wires seven view fields of a CommonVideoOnAdapter, among them the lloContent container and the
 * txtTitleOn label, to the views with those ids under the source, and nulls them all on unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonVideoOnAdapter$$ViewBinder<T extends CommonVideoOnAdapter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is independent of the others. A missing id makes findRequiredView throw with
		// the field's name, so fields later in this order stay unset.
		view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
		target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
		view = finder.findRequiredView(source, R.id.txtTopTips, "field 'txtTopTips'");
		target.txtTopTips = finder.castView(view, R.id.txtTopTips, "field 'txtTopTips'");
		view = finder.findRequiredView(source, R.id.txtBottomTips, "field 'txtBottomTips'");
		target.txtBottomTips = finder.castView(view, R.id.txtBottomTips, "field 'txtBottomTips'");
		view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
		target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
		view = finder.findRequiredView(source, R.id.lloContent, "field 'lloContent'");
		target.lloContent = finder.castView(view, R.id.lloContent, "field 'lloContent'");
		view = finder.findRequiredView(source, R.id.txtTitleOn, "field 'txtTitleOn'");
		target.txtTitleOn = finder.castView(view, R.id.txtTitleOn, "field 'txtTitleOn'");
		view = finder.findRequiredView(source, R.id.txtDescribe, "field 'txtDescribe'");
		target.txtDescribe = finder.castView(view, R.id.txtDescribe, "field 'txtDescribe'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields releases the item views held by the holder; the holder cannot
		// display data again until it is rebound.
		target.imvTitle = null;
		target.txtTopTips = null;
		target.txtBottomTips = null;
		target.txtTitle = null;
		target.lloContent = null;
		target.txtTitleOn = null;
		target.txtDescribe = null;
	}
}
