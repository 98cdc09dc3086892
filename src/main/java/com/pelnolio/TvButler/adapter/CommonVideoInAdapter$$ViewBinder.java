/*
 * Wires the five view fields of a CommonVideoInAdapter to the views with matching ids under the
 * source, and clears them on unbind. ButterKnife.bind on the holder leads here, so it must run
 * before the holder reads any field.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonVideoInAdapter$$ViewBinder<T extends CommonVideoInAdapter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent under source, using the field description
		// in its message; castView then converts the found view to the field's declared type.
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
		// Nulling each field drops the holder's references to its item views; a later bindData
		// call would then fail on a null field.
		target.imvTitle = null;
		target.txtTopTips = null;
		target.txtBottomTips = null;
		target.txtTitle = null;
		target.txtDescribe = null;
	}
}
