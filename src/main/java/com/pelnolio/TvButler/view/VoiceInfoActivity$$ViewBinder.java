/*
 * Binds the single help-image view of VoiceInfoActivity, requiring the id to resolve and cast, and
 * unbind clears that field to null.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;

public class VoiceInfoActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.VoiceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imvInfo, "field 'imvInfo'");
    target.imvInfo = finder.castView(view, R.id.imvInfo, "field 'imvInfo'");
  }

  @Override public void unbind(T target) {
    target.imvInfo = null;
  }
}
