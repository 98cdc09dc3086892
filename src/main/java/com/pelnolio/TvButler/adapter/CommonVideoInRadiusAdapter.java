/*
 * Holds one list item like CommonVideoInAdapter, but adds a corner shape chosen by the layout
 * data's radius value. That value swaps the border drawable and sets the corner radius of a
 * RoundFrameLayout. bindData sets the shape, image, texts and tip labels in one pass.
 * onItemPreSelected and onItemSelected then hide and show the description.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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

public class CommonVideoInRadiusAdapter extends CommonBaseHolder {
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.roundView)
    RoundFrameLayout roundView;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTopTips)
    TextView txtTopTips;
    @Bind(R.id.txtBottomTips)
    TextView txtBottomTips;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtDescribe)
    TextView txtDescribe;

    public CommonVideoInRadiusAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // Only whether radius is zero matters. Zero picks selector_border_white and a corner
        // radius of dip2px(0) = 0. Any other value, say 4 or 20, picks
        // selector_border_white_radius and a fixed 10 dp converted to pixels, so the border shape
        // and the rounded corners always change together.
        int radius = data.getLayout_data().getIntValue("radius");
        vBorder.setBackgroundResource(radius == 0 ? R.drawable.selector_border_white : R.drawable.selector_border_white_radius);
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : 10));
        imvTitle.setImageURI(data.getLayout_data().getString("image"));

        txtTitle.setText(data.getLayout_data().getString("title"));
        // The description is hidden at every bind and becomes visible only through onItemSelected.
        txtDescribe.setVisibility(View.GONE);
        txtDescribe.setText(data.getLayout_data().getString("describe"));
        String topTips = data.getLayout_data().getString("top_tips");
        String bottomTips = data.getLayout_data().getString("bottom_tips");
        // Empty text hides a tip label. Non-empty text requires both of its color keys to hold
        // strings Color.parseColor can read, otherwise it throws.
        if (TextUtils.isEmpty(topTips)) {
            txtTopTips.setVisibility(View.GONE);
        } else {
            txtTopTips.setText(topTips);
            txtTopTips.setBackgroundColor(Color.parseColor(data.getLayout_data().getString("top_tips_background_color")));
            txtTopTips.setTextColor(Color.parseColor(data.getLayout_data().getString("top_tips_color")));
            txtTopTips.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bottomTips)) {
            txtBottomTips.setVisibility(View.GONE);
        } else {
            txtBottomTips.setText(bottomTips);
            txtBottomTips.setBackgroundColor(Color.parseColor(data.getLayout_data().getString("bottom_tips_background_color")));
            txtBottomTips.setTextColor(Color.parseColor(data.getLayout_data().getString("bottom_tips_color")));
            txtBottomTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemPreSelected() {
        super.onItemPreSelected();
        txtDescribe.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected() {
        super.onItemSelected();
        txtDescribe.setVisibility(View.VISIBLE);
    }
}
