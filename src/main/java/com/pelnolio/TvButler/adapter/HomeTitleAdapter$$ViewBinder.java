/*
 * Binds the single txtTitle field of a HomeTitleAdapter to the view with that id under the source,
 * and nulls it on unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class HomeTitleAdapter$$ViewBinder<T extends HomeTitleAdapter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
		target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
	}

	@Override
	public void unbind(T target) {
		// Releases the title view held by the holder.
		target.txtTitle = null;
	}
}
