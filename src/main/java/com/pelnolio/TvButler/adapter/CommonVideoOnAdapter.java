/*
 * Shows a video item whose title swaps place on selection. While unselected, txtTitle is shown and
 * lloContent is gone. While selected, txtTitle becomes invisible and lloContent is shown. bindData
 * fills both title labels with the same text and always leaves the item in the unselected state.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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

public class CommonVideoOnAdapter extends CommonBaseHolder {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTopTips)
    TextView txtTopTips;
    @Bind(R.id.txtBottomTips)
    TextView txtBottomTips;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtTitleOn)
    TextView txtTitleOn;
    @Bind(R.id.txtDescribe)
    TextView txtDescribe;
    @Bind(R.id.lloContent)
    LinearLayout lloContent;

    public CommonVideoOnAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        imvTitle.setImageURI(data.getLayout_data().getString("image"));

        // Restores the unselected look on each bind, matching onItemPreSelected, so a holder last
        // shown selected starts over.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(data.getLayout_data().getString("title"));
        // Both labels get the same title string: txtTitle for the unselected state and txtTitleOn
        // for the selected one.
        txtTitleOn.setText(data.getLayout_data().getString("title"));
        txtDescribe.setText(data.getLayout_data().getString("describe"));
        String topTips = data.getLayout_data().getString("top_tips");
        String bottomTips = data.getLayout_data().getString("bottom_tips");
        // An empty tip hides its label. A non-empty tip needs parseable color strings for both of
        // its color keys, or Color.parseColor throws.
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
        lloContent.setVisibility(View.GONE);
    }

    @Override
    public void onItemPreSelected() {
        super.onItemPreSelected();
        txtTitle.setVisibility(View.VISIBLE);
        lloContent.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected() {
        super.onItemSelected();
        // INVISIBLE rather than GONE keeps txtTitle's space in the layout while lloContent is
        // shown.
        txtTitle.setVisibility(View.INVISIBLE);
        lloContent.setVisibility(View.VISIBLE);
    }
}
