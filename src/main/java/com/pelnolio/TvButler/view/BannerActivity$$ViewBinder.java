/*
 * Connects BannerActivity's banner field to the layout's R.id.banner view on bind and clears it
 * again on unbind, so the activity keeps no view reference after teardown.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.youth.banner.Banner;

public class BannerActivity$$ViewBinder<T extends BannerActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.banner, "field 'banner'");
    // castView checks that the found view really is a Banner before it is assigned.
    target.banner = (Banner) finder.castView(view, R.id.banner, "field 'banner'");
  }

  @Override public void unbind(T target) {

    target.banner = null;
  }
}
