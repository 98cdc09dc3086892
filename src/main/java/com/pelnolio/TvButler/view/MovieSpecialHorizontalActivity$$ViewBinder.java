/*
 * Looks up the four views of the album screen by id and stores them in the target activity's
 * fields; unbind sets the same four fields back to null. No listener is attached here, because the
 * activity handles item selection and clicks on rvhContent itself. Each lookup is required, so a
 * layout missing one of these ids makes bind fail.
 */
package com.pelnolio.TvButler.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class MovieSpecialHorizontalActivity$$ViewBinder<T extends MovieSpecialHorizontalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
    target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
    view = finder.findRequiredView(source, R.id.imvBackground, "field 'imvBackground'");
    target.imvBackground = finder.castView(view, R.id.imvBackground, "field 'imvBackground'");
    view = finder.findRequiredView(source, R.id.txtInfo, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txtInfo, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.rvhContent, "field 'rvhContent'");
    target.rvhContent = finder.castView(view, R.id.rvhContent, "field 'rvhContent'");
  }

  @Override public void unbind(T target) {
    target.rloMain = null;
    target.imvBackground = null;
    target.txtInfo = null;
    target.rvhContent = null;
  }
}
