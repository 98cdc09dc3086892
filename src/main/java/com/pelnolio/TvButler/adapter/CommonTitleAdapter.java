/*
 * Shows a single HTML-formatted title line. The constructor scales the item view and binds
 * txtTitle before any data arrives.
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

public class CommonTitleAdapter extends CommonBaseHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    public CommonTitleAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        // The title is parsed as HTML, so tags in it render as styling and not as visible text.
        txtTitle.setText(Html.fromHtml(data.getLayout_data().getString("title")));
    }
}
