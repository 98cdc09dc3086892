/*
 * Shows one line of HTML-formatted title text with a border that can be switched on or off. The
 * constructor scales the item view and binds the fields. bindData reads title and border from the
 * model's layout data.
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

public class CommonTextAdapter extends CommonBaseHolder {
    @Bind(R.id.vBorder)
    View vBorder;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public CommonTextAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        txtTitle.setText(Html.fromHtml(data.getLayout_data().getString("title")));
        // A border value of 0 hides the border. Any other value shows it. Both branches set
        // visibility because holders are reused.
        int border = data.getLayout_data().getIntValue("border");
        if(border == 0){
            vBorder.setVisibility(View.GONE);
        }else{
            vBorder.setVisibility(View.VISIBLE);
        }
    }
}
