/*
 * Resolves lloMain, imvTitle and txtTitle for a MovieImageRichtextAdapter by id in its root view,
 * casting each to its field type, and sets all three back to null on unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieImageRichtextAdapter$$ViewBinder<T extends MovieImageRichtextAdapter>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    // imvTitle is cast to SimpleDraweeView here, so the layout's view with this id must be that
    // class or a subclass; otherwise binding fails before the holder is usable.
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.lloMain = null;
    target.imvTitle = null;
    target.txtTitle = null;
  }
}
