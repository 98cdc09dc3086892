/*
 * Binds the video list screen's view fields. bind finds each required view by its resource id in
 * the source, casts it to the field's type and stores it on the target. unbind clears the same
 * nine fields. bind must run after the layout is inflated, and unbind is its counterpart that
 * releases the view references.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VideoListCommonActivity$$ViewBinder<T extends VideoListCommonActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair finds a view and then casts it. findRequiredView throws when the id is missing
     * from the source and uses the quoted field name in its error message, so a layout without one
     * of these ids fails at bind time rather than later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
        target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
        view = finder.findRequiredView(source, R.id.rloTitle, "field 'rloTitle'");
        target.rloTitle = finder.castView(view, R.id.rloTitle, "field 'rloTitle'");
        view = finder.findRequiredView(source, R.id.imvTitle1, "field 'imvTitle1'");
        target.imvTitle1 = finder.castView(view, R.id.imvTitle1, "field 'imvTitle1'");
        view = finder.findRequiredView(source, R.id.txtTitle1, "field 'txtTitle1'");
        target.txtTitle1 = finder.castView(view, R.id.txtTitle1, "field 'txtTitle1'");
        view = finder.findRequiredView(source, R.id.imvTitle2, "field 'imvTitle2'");
        target.imvTitle2 = finder.castView(view, R.id.imvTitle2, "field 'imvTitle2'");
        view = finder.findRequiredView(source, R.id.txtTitle2, "field 'txtTitle2'");
        target.txtTitle2 = finder.castView(view, R.id.txtTitle2, "field 'txtTitle2'");
        view = finder.findRequiredView(source, R.id.imvTitle3, "field 'imvTitle3'");
        target.imvTitle3 = finder.castView(view, R.id.imvTitle3, "field 'imvTitle3'");
        view = finder.findRequiredView(source, R.id.txtTitle3, "field 'txtTitle3'");
        target.txtTitle3 = finder.castView(view, R.id.txtTitle3, "field 'txtTitle3'");
        view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
        target.trvContentView = finder.castView(view, R.id.trvContentView, "field 'trvContentView'");
    }

    /**
     * Sets every field that bind assigned back to null, so the target stops holding the views once
     * it is unbound.
     */
    @Override public void unbind(T target) {
        target.imvBackground = null;
        target.rloTitle = null;
        target.imvTitle1 = null;
        target.txtTitle1 = null;
        target.imvTitle2 = null;
        target.txtTitle2 = null;
        target.imvTitle3 = null;
        target.txtTitle3 = null;
        target.trvContentView = null;
    }
}
