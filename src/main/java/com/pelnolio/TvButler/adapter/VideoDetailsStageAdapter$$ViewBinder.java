/*
 * Finds the stage text view in a VideoDetailsStageAdapter item layout, assigns it to txtStage, and
 * clears that field on unbind so the holder drops the view.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VideoDetailsStageAdapter$$ViewBinder<T extends VideoDetailsStageAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtStage, "field 'txtStage'");
        target.txtStage = finder.castView(view, R.id.txtStage, "field 'txtStage'");
    }

    @Override
    public void unbind(T target) {
        target.txtStage = null;
    }
}
