/*
 * Binds the banner holder's three views: bind looks each one up by id in the source view and casts
 * it to the type of its field, and unbind clears the fields again. findRequiredView throws when an
 * id is absent, so the holder's layout must contain all three.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.youth.banner.Banner;

public class MovieGroupBannerAdapter$$ViewBinder<T extends MovieGroupBannerAdapter>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloFocusView, "field 'lloFocusView'");
    target.lloFocusView = finder.castView(view, R.id.lloFocusView, "field 'lloFocusView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.trvContentView, "field 'trvContentView'");
    target.trvContentView = finder.castView(view, R.id.trvContentView, "field 'trvContentView'");
  }

  /**
   * Setting the fields to null lets the holder drop its references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.lloFocusView = null;
    target.banner = null;
    target.trvContentView = null;
  }
}
