/*
 * Binds the lloFocusView and banner fields of a HomeBannerAdapter to the views with those ids
 * under the source, and nulls both on unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.youth.banner.Banner;

public class HomeBannerAdapter$$ViewBinder<T extends HomeBannerAdapter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lloFocusView, "field 'lloFocusView'");
		target.lloFocusView = finder.castView(view, R.id.lloFocusView, "field 'lloFocusView'");
		view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
		target.banner = finder.castView(view, R.id.banner, "field 'banner'");
	}

	@Override
	public void unbind(T target) {
		// Dropping both references lets the item views be released; the listeners set in the
		// holder's constructor remain on the view itself.
		target.lloFocusView = null;
		target.banner = null;
	}
}
