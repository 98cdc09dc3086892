/*
 * Finds the title text view in a SearchKeyAdapter item layout and stores it in the holder's
 * txtTitle field; unbind sets the field back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class SearchKeyAdapter$$ViewBinder<T extends SearchKeyAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    }

    @Override
    public void unbind(T target) {
        target.txtTitle = null;
    }
}
