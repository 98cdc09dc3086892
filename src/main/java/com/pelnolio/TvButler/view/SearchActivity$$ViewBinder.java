/*
 * Connects a SearchActivity to its layout. bind looks up each view by id through the Finder, casts
 * it into the activity's matching field, and routes clicks on btnClear and btnDelete to the
 * activity's onClick. unbind nulls the same nine fields so the activity no longer holds the views.
 * bind needs the layout to be in place already, and SearchActivity calls ButterKnife.bind only
 * after setContentView.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent, and the quoted text names the field or method
   * that needed it. Each lookup is followed by a cast with the same id, so the two lines of a pair
   * must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lloMain, "field 'lloMain'");
    target.lloMain = finder.castView(view, R.id.lloMain, "field 'lloMain'");
    view = finder.findRequiredView(source, R.id.txtSearchWord, "field 'txtSearchWord'");
    target.txtSearchWord = finder.castView(view, R.id.txtSearchWord, "field 'txtSearchWord'");
    view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClick'");
    target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
    // The listener goes on the found view itself. DebouncingOnClickListener is ButterKnife's guard
    // against rapid repeated clicks, and it passes each accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hrvKeys, "field 'hrvKeys'");
    target.hrvKeys = finder.castView(view, R.id.hrvKeys, "field 'hrvKeys'");
    view = finder.findRequiredView(source, R.id.trvType, "field 'trvType'");
    target.trvType = finder.castView(view, R.id.trvType, "field 'trvType'");
    view = finder.findRequiredView(source, R.id.hrvContent, "field 'hrvContent'");
    target.hrvContent = finder.castView(view, R.id.hrvContent, "field 'hrvContent'");
    view = finder.findRequiredView(source, R.id.txtNoData, "field 'txtNoData'");
    target.txtNoData = finder.castView(view, R.id.txtNoData, "field 'txtNoData'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared here. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.lloMain = null;
    target.txtSearchWord = null;
    target.btnClear = null;
    target.btnDelete = null;
    target.hrvKeys = null;
    target.trvType = null;
    target.hrvContent = null;
    target.txtNoData = null;
    target.progressBar = null;
  }
}
