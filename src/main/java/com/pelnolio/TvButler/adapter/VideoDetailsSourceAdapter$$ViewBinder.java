/*
 * Wires the seven views of a VideoDetailsSourceAdapter item into the holder's fields: icon,
 * episode and source texts, shade layout, bubble text, star rating and superscript icon. unbind
 * clears them all. Each lookup goes through findRequiredView, which fails with the quoted field
 * description if the id is absent from the layout, and then castView, which casts to the field's
 * declared type.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VideoDetailsSourceAdapter$$ViewBinder<T extends VideoDetailsSourceAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
        target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
        view = finder.findRequiredView(source, R.id.txtEpisodes, "field 'txtEpisodes'");
        target.txtEpisodes = finder.castView(view, R.id.txtEpisodes, "field 'txtEpisodes'");
        view = finder.findRequiredView(source, R.id.txtSource, "field 'txtSource'");
        target.txtSource = finder.castView(view, R.id.txtSource, "field 'txtSource'");
        view = finder.findRequiredView(source, R.id.rloShade, "field 'rloShade'");
        target.rloShade = finder.castView(view, R.id.rloShade, "field 'rloShade'");
        // The layout id bubbleView fills the field named bubbleTextView, so the description names
        // the field, not the id.
        view = finder.findRequiredView(source, R.id.bubbleView, "field 'bubbleTextView'");
        target.bubbleTextView = finder.castView(view, R.id.bubbleView, "field 'bubbleTextView'");
        view = finder.findRequiredView(source, R.id.starView, "field 'starView'");
        target.starView = finder.castView(view, R.id.starView, "field 'starView'");
        view = finder.findRequiredView(source, R.id.imvSuperscript, "field 'imvSuperscript'");
        target.imvSuperscript = finder.castView(view, R.id.imvSuperscript, "field 'imvSuperscript'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the seven fields that bind set.
        target.imvTitle = null;
        target.txtEpisodes = null;
        target.txtSource = null;
        target.rloShade = null;
        target.bubbleTextView = null;
        target.starView = null;
        target.imvSuperscript = null;
    }
}
