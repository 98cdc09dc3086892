/*
 * Shows an HTML content block inside a rounded container. The constructor scales the item view and
 * binds the fields. bindData sets the corner radius and renders the content key as styled text.
 */
package com.pelnolio.TvButler.adapter;

import android.text.Html;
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

public class CommonRichtextAdapter extends CommonBaseHolder {
    @Bind(R.id.roundView)
    RoundFrameLayout roundView;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public CommonRichtextAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // Unlike the image and icon holders, this one uses the radius value itself as a dp size.
        // For example, 6 becomes dip2px(6) and 0 gives square corners.
        int radius = data.getLayout_data().getIntValue("radius");
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius));
        // The content string is parsed as HTML, so markup in it is shown as formatting rather than
        // as literal text.
        txtTitle.setText(Html.fromHtml(data.getLayout_data().getString("content")));
    }
}
