/*
 * Fills and clears the four view fields of a CommonIconTextRadiusAdapter. bind finds the border
 * view, the rounded container, the icon image and the title text by id in the source and stores
 * them in the target, casting where the field type needs it. unbind sets all four back to null.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonIconTextRadiusAdapter$$ViewBinder<T extends CommonIconTextRadiusAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vBorder, "field 'vBorder'");
    // No cast is needed here because vBorder is declared as a plain View.
    target.vBorder = view;
    view = finder.findRequiredView(source, R.id.roundView, "field 'roundView'");
    target.roundView = finder.castView(view, R.id.roundView, "field 'roundView'");
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  /**
   * Every field set in bind is cleared here, so a new field must be added to both methods.
   */
  @Override public void unbind(T target) {
    target.vBorder = null;
    target.roundView = null;
    target.imvTitle = null;
    target.txtTitle = null;
  }
}
