/*
 * Holder typed for CommonLayoutModel with a container layout, a drawee image and a title text. Its
 * constructor passes the root through DisplayManager and then binds the annotated fields with
 * ButterKnife.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieImageRichtextAdapter extends BaseHolder<CommonLayoutModel> {
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public MovieImageRichtextAdapter(View view) {
        super(view);
        // This cast requires the inflated root to be a ViewGroup; a single-view layout would throw
        // here before any field is bound.
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
    }
}
