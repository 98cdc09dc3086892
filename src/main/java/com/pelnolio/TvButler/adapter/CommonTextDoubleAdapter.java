/*
 * Shows an HTML title and an HTML content line together, with a border that can be switched on or
 * off. The constructor scales the item view and binds the fields. bindData reads title, content
 * and border from the model's layout data.
 */
package com.pelnolio.TvButler.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;

public class CommonTextDoubleAdapter extends CommonBaseHolder {
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtContent)
    TextView txtContent;

    public CommonTextDoubleAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        txtTitle.setText(Html.fromHtml(data.getLayout_data().getString("title")));
        txtContent.setText(Html.fromHtml(data.getLayout_data().getString("content")));
        // Zero hides the border and any other value shows it. Visibility is set in both branches
        // so that a recycled holder does not keep the previous state.
        int border = data.getLayout_data().getIntValue("border");
        if(border == 0){
            vBorder.setVisibility(View.GONE);
        }else{
            vBorder.setVisibility(View.VISIBLE);
        }
    }
}
