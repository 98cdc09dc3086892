/*
 * Holds a home-grid tile whose rounded background colour, icon and title all come from one
 * HomeGrid. The constructor scales the layout and binds the views; bindData repaints all three
 * each time the holder is given new data.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.RoundFrameLayout;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class IconAndTextAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.roundView)
    RoundFrameLayout roundView;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public IconAndTextAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(HomeGrid data) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives
        // opaque red; a value it cannot parse throws instead of falling back to a default.
        roundView.setBackgroundColor(Color.parseColor(data.getBg_color()));
        imvTitle.setImageURI(data.getImage_url());
        txtTitle.setText(data.getTitle());
    }


}
