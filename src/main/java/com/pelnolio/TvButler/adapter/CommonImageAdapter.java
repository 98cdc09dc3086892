/*
 * Shows a single remote image in a rounded container with a focus border. The constructor scales
 * the item view and binds the fields, which must happen before bindData runs. bindData reads
 * radius and image from the model's layout data.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonImageAdapter extends CommonBaseHolder {

    @Bind(R.id.roundView)
    RoundFrameLayout roundView;
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    public CommonImageAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // Any non-zero radius, for example 3, selects the rounded border selector and a fixed 10
        // dp corner. Zero keeps square corners and the plain border.
        int radius = data.getLayout_data().getIntValue("radius");
        vBorder.setBackgroundResource(radius == 0 ? R.drawable.selector_border_white : R.drawable.selector_border_white_radius);
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : 10));
        // The image key holds the URI that is passed straight to the Fresco view.
        imvTitle.setImageURI(data.getLayout_data().getString("image"));
    }
}
