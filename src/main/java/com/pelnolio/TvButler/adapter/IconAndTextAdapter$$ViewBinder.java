/*
 * Connects an IconAndTextAdapter's rounded container, image and title fields to views looked up by
 * id, and nulls all three in unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class IconAndTextAdapter$$ViewBinder<T extends IconAndTextAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout. castView then checks each view against its field's type, including the app's
   * RoundFrameLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View roundViewView = finder.findRequiredView(source, R.id.roundView, "field 'roundView'");
    target.roundView = finder.castView(roundViewView, R.id.roundView, "field 'roundView'");
    View imvTitleView = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(imvTitleView, R.id.imvTitle, "field 'imvTitle'");
    View txtTitleView = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(txtTitleView, R.id.txtTitle, "field 'txtTitle'");
  }

  /**
   * Clears exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.roundView = null;
    target.imvTitle = null;
    target.txtTitle = null;
  }
}
