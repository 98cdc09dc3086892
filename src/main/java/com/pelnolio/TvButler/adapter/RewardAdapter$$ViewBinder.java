/*
 * Looks up the title image view in a RewardAdapter item layout and stores it in the holder's
 * imvTitle field; unbind clears that field so the holder no longer references the view.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class RewardAdapter$$ViewBinder<T extends RewardAdapter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
        target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    }

    @Override public void unbind(T target) {
        target.imvTitle = null;
    }
}
