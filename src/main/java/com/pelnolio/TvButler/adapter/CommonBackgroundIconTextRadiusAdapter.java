/*
 * Cell holder binding a model's layout_data to a clipped background image, an icon and a title.
 * Views are looked up once in the constructor and reused on every bind, since a recycled holder is
 * bound again with other models.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Cell showing an icon and a title over a background image ("image", which the background_image
 * action replaces); a nonzero "radius" gives 10dp corners.
 */
public class CommonBackgroundIconTextRadiusAdapter extends CommonBaseHolder {
    private View vBorder;
    private RoundFrameLayout roundView;
    private SimpleDraweeView imvBackground;
    private SimpleDraweeView imvTitle;
    private TextView txtTitle;

    public CommonBackgroundIconTextRadiusAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        vBorder = itemView.findViewById(R.id.vBorder);
        roundView = (RoundFrameLayout) itemView.findViewById(R.id.roundView);
        imvBackground = (SimpleDraweeView) itemView.findViewById(R.id.imvBackground);
        imvTitle = (SimpleDraweeView) itemView.findViewById(R.id.imvTitle);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        int radius = data.getLayout_data().getIntValue("radius");
        // Only whether radius is zero matters: 3 and 30 both pick the rounded border and 10dp
        // clipping, so the border's corners match the clipped content.
        vBorder.setBackgroundResource(radius == 0 ? R.drawable.selector_border_white : R.drawable.selector_border_white_radius);
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : 10));
        // Image, icon and title are set on every bind so a recycled holder never keeps an earlier
        // model's content.
        imvBackground.setImageURI(data.getLayout_data().getString("image"));
        imvTitle.setImageURI(data.getLayout_data().getString("icon"));
        txtTitle.setText(data.getLayout_data().getString("title"));
    }
}
