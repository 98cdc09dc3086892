/*
 * Wires the views of VideoDetailsActivity's layout into its fields and detaches them again. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on target. imvPromotion and txtIntro also get click listeners that forward to target.onClick.
 * unbind nulls the same eleven fields, so bind must run before the activity touches them, and they
 * must not be used after unbind.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VideoDetailsActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.VideoDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every one of these views must exist in the layout. The description only feeds that error
    // message.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.imvTitle, "field 'imvTitle'");
    target.imvTitle = finder.castView(view, R.id.imvTitle, "field 'imvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtScore, "field 'txtScore'");
    target.txtScore = finder.castView(view, R.id.txtScore, "field 'txtScore'");
    view = finder.findRequiredView(source, R.id.imvPromotion, "field 'imvPromotion' and method 'onClick'");
    target.imvPromotion = finder.castView(view, R.id.imvPromotion, "field 'imvPromotion'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // press runs onClick once. The view is passed through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtDirectors, "field 'txtDirectors'");
    target.txtDirectors = finder.castView(view, R.id.txtDirectors, "field 'txtDirectors'");
    view = finder.findRequiredView(source, R.id.txtActors, "field 'txtActors'");
    target.txtActors = finder.castView(view, R.id.txtActors, "field 'txtActors'");
    view = finder.findRequiredView(source, R.id.txtYear, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.txtYear, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.txtIntro, "field 'txtIntro' and method 'onClick'");
    target.txtIntro = finder.castView(view, R.id.txtIntro, "field 'txtIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLabel, "field 'txtLabel'");
    target.txtLabel = finder.castView(view, R.id.txtLabel, "field 'txtLabel'");
    view = finder.findRequiredView(source, R.id.hrvSource, "field 'hrvSource'");
    target.hrvSource = finder.castView(view, R.id.hrvSource, "field 'hrvSource'");
  }

  @Override
  public void unbind(T target) {
    target.lloMain = null;
    target.imvTitle = null;
    target.txtTitle = null;
    target.txtScore = null;
    target.imvPromotion = null;
    target.txtDirectors = null;
    target.txtActors = null;
    target.txtYear = null;
    target.txtIntro = null;
    target.txtLabel = null;
    target.hrvSource = null;
  }
}
