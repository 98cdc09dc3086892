/*
 * Holds one list item that shows an image, a title, a description and optional top and bottom tip
 * labels, all read by key from a CommonLayoutModel's layout data. bindData fills the views for one
 * item and leaves the description hidden. The selection callbacks inherited from CommonBaseHolder
 * then hide or show the description, so it is visible only while the item is selected.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonVideoInAdapter extends CommonBaseHolder {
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

    /**
     * The item layout is scaled by DisplayManager first, and ButterKnife then fills the annotated
     * fields; both run once per holder, not once per bind.
     */
    public CommonVideoInAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        imvTitle.setImageURI(data.getLayout_data().getString("image"));

        txtTitle.setText(data.getLayout_data().getString("title"));
        // Each bind starts with the description hidden, so a holder last shown selected is reset;
        // only onItemSelected makes it visible again.
        txtDescribe.setVisibility(View.GONE);
        txtDescribe.setText(data.getLayout_data().getString("describe"));
        String topTips = data.getLayout_data().getString("top_tips");
        String bottomTips = data.getLayout_data().getString("bottom_tips");
        // Empty or null top_tips hides the label. Otherwise both color keys must hold strings
        // Color.parseColor accepts, such as "#FF0000", or it throws. The bottom label follows the
        // same rule.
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
