/*
 * Holder typed for CommonLayoutModel with an image view, a title and a tips text. The constructor
 * passes the root to DisplayManager.scaleViewGroup first, then fills the annotated fields through
 * ButterKnife.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页已保存的电影组
 */
public class MovieGroupContentAdapter extends BaseHolder<CommonLayoutModel> {

    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtTips)
    TextView txtTips;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;

    public MovieGroupContentAdapter(View view) {
        super(view);
        // The root must be a ViewGroup or this cast throws ClassCastException; the annotated
        // fields stay null until bind on the next line.
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }


    @Override
    public void bindData(CommonLayoutModel data) {
    }

}
