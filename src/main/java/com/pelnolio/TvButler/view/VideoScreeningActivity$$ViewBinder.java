/*
 * Binds the screening screen's title text and content list by resource id and fails at bind time
 * if either id is missing; unbind sets both fields to null so the target releases the views.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VideoScreeningActivity$$ViewBinder<T extends VideoScreeningActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
        target.trvContentView = finder.castView(view, R.id.trvContentView, "field 'trvContentView'");
    }

    @Override public void unbind(T target) {
        target.txtTitle = null;
        target.trvContentView = null;
    }
}
