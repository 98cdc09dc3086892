/*
 * Connects the six view fields of a HomeVideoAdapter to views looked up by id in a source, and
 * clears them again. bind finds each id with findRequiredView, then casts the view to the field's
 * declared type; unbind nulls the same six fields.
 */
package com.pelnolio.TvButler.adapter;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeVideoAdapter$$ViewBinder<T extends HomeVideoAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id and then casts it. The quoted field description is passed
   * along so that a missing id or a wrong view type is reported by field name. The order of the
   * pairs has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View rloMainView = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(rloMainView, R.id.rloMain, "field 'rloMain'");
    View lloFocusViewView = finder.findRequiredView(source, R.id.lloFocusView, "field 'lloFocusView'");
    target.lloFocusView = finder.castView(lloFocusViewView, R.id.lloFocusView, "field 'lloFocusView'");
    View rloVideoViewView = finder.findRequiredView(source, R.id.rloVideoView, "field 'rloVideoView'");
    target.rloVideoView = finder.castView(rloVideoViewView, R.id.rloVideoView, "field 'rloVideoView'");
    View surfaceViewView = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(surfaceViewView, R.id.surfaceView, "field 'surfaceView'");
    View imvTitleView = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(imvTitleView, R.id.imvTitle, "field 'imvTitle'");
    View avLoadingView = finder.findRequiredView(source, R.id.avLoading, "field 'avLoading'");
    target.avLoading = finder.castView(avLoadingView, R.id.avLoading, "field 'avLoading'");
  }

  /**
   * Sets to null exactly the fields that bind filled, so the holder stops referring to the views;
   * any use of them before the next bind would hit null.
   */
  @Override public void unbind(T target) {
    target.rloMain = null;
    target.lloFocusView = null;
    target.rloVideoView = null;
    target.surfaceView = null;
    target.imvTitle = null;
    target.avLoading = null;
  }
}
