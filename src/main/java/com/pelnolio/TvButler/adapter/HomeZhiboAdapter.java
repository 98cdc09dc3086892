/*
 * Holds a home-grid tile that shows a remote image and a title from a HomeGrid, with no focus or
 * click handling of its own. The constructor scales the item layout through DisplayManager and
 * then binds the two views.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeZhiboAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public HomeZhiboAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup)itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(HomeGrid data) {
        // setImageURI starts an asynchronous load from the given address.
        imvTitle.setImageURI(data.getImage_url());
        txtTitle.setText(data.getTitle());
    }
}
