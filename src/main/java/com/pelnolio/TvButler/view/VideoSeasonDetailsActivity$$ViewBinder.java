/*
 * Connects each view field of VideoSeasonDetailsActivity to its view in the layout and later
 * releases those references. bind looks up every id in source through the finder, casts the view
 * to the field's type and assigns it. It also gives txtIntro a click listener that forwards to the
 * activity's onClick. unbind sets the same nine fields back to null.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VideoSeasonDetailsActivity$$ViewBinder<T extends VideoSeasonDetailsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description in its message when the id is
    // missing from source, so every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtScore, "field 'txtScore'");
    target.txtScore = finder.castView(view, R.id.txtScore, "field 'txtScore'");
    view = finder.findRequiredView(source, R.id.txtDirectors, "field 'txtDirectors'");
    target.txtDirectors = finder.castView(view, R.id.txtDirectors, "field 'txtDirectors'");
    view = finder.findRequiredView(source, R.id.txtActors, "field 'txtActors'");
    target.txtActors = finder.castView(view, R.id.txtActors, "field 'txtActors'");
    view = finder.findRequiredView(source, R.id.txtYear, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.txtYear, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.txtIntro, "field 'txtIntro' and method 'onClick'");
    target.txtIntro = finder.castView(view, R.id.txtIntro, "field 'txtIntro'");
    // The debouncing listener drops rapid repeated clicks, so a quick double press on the intro
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vrvMovie, "field 'vrvMovie'");
    target.vrvMovie = finder.castView(view, R.id.vrvMovie, "field 'vrvMovie'");
    view = finder.findRequiredView(source, R.id.hrvSource, "field 'hrvSource'");
    target.hrvSource = finder.castView(view, R.id.hrvSource, "field 'hrvSource'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set in bind stays attached to
    // the view.
    target.lloMain = null;
    target.txtTitle = null;
    target.txtScore = null;
    target.txtDirectors = null;
    target.txtActors = null;
    target.txtYear = null;
    target.txtIntro = null;
    target.vrvMovie = null;
    target.hrvSource = null;
  }
}
