/*
 * Connects an ImageAdapter's single image field to the view with id imvTitle, requiring that view
 * to exist, and nulls the field again in unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageAdapter$$ViewBinder<T extends ImageAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View imvTitleView = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(imvTitleView, R.id.imvTitle, "field 'imvTitle'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
  }
}
