/*
 * Wires the seven view fields of a CommonVideoInRadiusAdapter, including the border view and the
 * rounded container, to the views with matching ids under the source, and nulls them all on
 * unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonVideoInRadiusAdapter$$ViewBinder<T extends CommonVideoInRadiusAdapter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// vBorder is declared as a plain View, so the found view is assigned directly. Every other
		// field goes through castView, which throws if the view's class does not fit the field's
		// type.
		view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
		target.vBorder = view;
		view = finder.findRequiredView(source, R.id.roundView, "field 'roundView'");
		target.roundView = finder.castView(view, R.id.roundView, "field 'roundView'");
		view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
		target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
		view = finder.findRequiredView(source, R.id.txtTopTips, "field 'txtTopTips'");
		target.txtTopTips = finder.castView(view, R.id.txtTopTips, "field 'txtTopTips'");
		view = finder.findRequiredView(source, R.id.txtBottomTips, "field 'txtBottomTips'");
		target.txtBottomTips = finder.castView(view, R.id.txtBottomTips, "field 'txtBottomTips'");
		view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
		target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
		view = finder.findRequiredView(source, R.id.txtDescribe, "field 'txtDescribe'");
		target.txtDescribe = finder.castView(view, R.id.txtDescribe, "field 'txtDescribe'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the holder keeps no view references, so bindData must not be called again
		// until the holder is bound anew.
		target.vBorder = null;
		target.roundView = null;
		target.imvTitle = null;
		target.txtTopTips = null;
		target.txtBottomTips = null;
		target.txtTitle = null;
		target.txtDescribe = null;
	}
}
