/*
 * Binds the label text view and the inner TvRecyclerView of a VideoScreeningTabAdapter row to its
 * txtLabel and trvTabs fields, failing with the quoted description if either id is missing; unbind
 * clears both fields.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VideoScreeningTabAdapter$$ViewBinder<T extends VideoScreeningTabAdapter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtLabel, "field 'txtLabel'");
        target.txtLabel = finder.castView(view, R.id.txtLabel, "field 'txtLabel'");
        view = finder.findRequiredView(source, R.id.trvTabs, "field 'trvTabs'");
        target.trvTabs = finder.castView(view, R.id.trvTabs, "field 'trvTabs'");
    }

    @Override public void unbind(T target) {
        target.txtLabel = null;
        target.trvTabs = null;
    }
}
