/*
 * Binds a CommonGroupAlbumsAdapter's fields: bind looks up imvTitle and trvContentView by id in
 * the source and casts them to their field types, and unbind sets both back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class CommonGroupAlbumsAdapter$$ViewBinder<T extends CommonGroupAlbumsAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.<SimpleDraweeView>castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
    target.trvContentView = finder.<TvRecyclerView>castView(view, R.id.trvContentView, "field 'trvContentView'");
  }

  @Override public void unbind(T target) {
    target.imvTitle = null;
    target.trvContentView = null;
  }
}
