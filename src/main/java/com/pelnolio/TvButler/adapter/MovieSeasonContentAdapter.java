/*
 * Poster cell holder in which bindData hands a poster string to the bound SimpleDraweeView, which
 * loads and displays the image.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieSeasonContentAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;

    public MovieSeasonContentAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(String poster) {
        // Uses the String overload of setImageURI, so the caller passes the poster address as text
        // rather than as a Uri.
        imvTitle.setImageURI(poster);
    }
}
