/*
 * Shows HTML title text inside a rounded container, with a border that can be switched on or off.
 * The constructor scales the item view and binds the fields. bindData reads radius, title and
 * border from the model's layout data.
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

public class CommonTextRadiusAdapter extends CommonBaseHolder {
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.roundView)
    RoundFrameLayout roundView;

    public CommonTextRadiusAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        int radius = data.getLayout_data().getIntValue("radius");
        // Both branches of the ternary give the radius value itself. For example, 8 becomes
        // dip2px(8) and 0 stays 0.
        roundView.setRadius(CommonUtils.dip2px(MainApp.getContext(), radius == 0 ? 0 : radius));
        txtTitle.setText(Html.fromHtml(data.getLayout_data().getString("title")));
        // A border value of 0 hides the border. Any other value, for example 1, shows it.
        int border = data.getLayout_data().getIntValue("border");
        if(border == 0){
            vBorder.setVisibility(View.GONE);
        }else{
            vBorder.setVisibility(View.VISIBLE);
        }
    }
}
