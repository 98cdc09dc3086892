/*
 * Banner cell holder that adds corner rounding before handing the rest of the binding to the plain
 * banner cell.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.utils.CommonUtils;

/**
 * Banner cell with rounded corners: as in the other radius cells, a nonzero "radius" gives 10dp
 * corners and the rounded border selector.
 */
public class CommonBannerRadiusAdapter extends CommonBannerAdapter {
    private View vBorder;
    private RoundFrameLayout roundView;

    public CommonBannerRadiusAdapter(View itemView, FocusBorder mFocusBorder, EventProcess eventProcess) {
        super(itemView, mFocusBorder, eventProcess);
        vBorder = itemView.findViewById(R.id.vBorder);
        // The super constructor already set up the banner; only the border and clipping views are
        // found here.
        roundView = (RoundFrameLayout) itemView.findViewById(R.id.roundView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        int radius = data.getLayout_data().getIntValue("radius");
        vBorder.setBackgroundResource(radius == 0 ? R.drawable.selector_border_white : R.drawable.selector_border_white_radius);
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : 10));
        // Corners are set first, then super.bindData loads the images and starts the banner; e.g.
        // radius 8 gives 10dp clipping over every page.
        super.bindData(data);
    }
}
