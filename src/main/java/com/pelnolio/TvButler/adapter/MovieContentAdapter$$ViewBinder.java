/*
 * Connects a MovieContentAdapter's poster, name and tip fields to views looked up by id, and nulls
 * all three in unbind.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieContentAdapter$$ViewBinder<T extends MovieContentAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails with the quoted description if the
   * layout lacks the id. It is then cast to the field's SimpleDraweeView or TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View imvTitleView = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(imvTitleView, R.id.imvTitle, "field 'imvTitle'");
    View txtTitleView = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(txtTitleView, R.id.txtTitle, "field 'txtTitle'");
    View txtTipsView = finder.findRequiredView(source, R.id.txtTips, "field 'txtTips'");
    target.txtTips = finder.castView(txtTipsView, R.id.txtTips, "field 'txtTips'");
  }

  /**
   * Clears exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.imvTitle = null;
    target.txtTitle = null;
    target.txtTips = null;
  }
}
