/*
 * Looks up the poster image and description text of a lastVideoAdapter item and stores them in
 * imvTitle and txtDescribe. findRequiredView fails with the quoted field name if either id is
 * missing, and unbind nulls both fields.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class lastVideoAdapter$$ViewBinder<T extends lastVideoAdapter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
        target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
        view = finder.findRequiredView(source, R.id.txtDescribe, "field 'txtDescribe'");
        target.txtDescribe = finder.castView(view, R.id.txtDescribe, "field 'txtDescribe'");
    }

    @Override public void unbind(T target) {
        target.imvTitle = null;
        target.txtDescribe = null;
    }
}
