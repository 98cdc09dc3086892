/*
 * Shows a tile made of a remote icon and a title on a rounded, colored background with a focus
 * border. The constructor scales the item view and binds the views. bindData then reads radius,
 * background_color, icon and title from the model's layout data.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonIconTextRadiusAdapter extends CommonBaseHolder {
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.roundView)
    RoundFrameLayout roundView;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;

    public CommonIconTextRadiusAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // radius is used only as a flag. A value of 0 gives the square border selector and no
        // rounding. Any other value, for example 4, gives the rounded selector and a fixed 10 dp
        // corner.
        int radius = data.getLayout_data().getIntValue("radius");
        vBorder.setBackgroundResource(radius == 0 ? R.drawable.selector_border_white : R.drawable.selector_border_white_radius);
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : 10));
        // background_color must be a string that Color.parseColor accepts, such as "#RRGGBB".
        roundView.setBackgroundColor(Color.parseColor(data.getLayout_data().getString("background_color")));
        imvTitle.setImageURI(data.getLayout_data().getString("icon"));
        txtTitle.setText(data.getLayout_data().getString("title"));
    }
}
