/*
 * Holds one reward item in a RecyclerView list. The constructor scales the item layout and binds
 * its title image, and bindData loads the reward's icon address into that image.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.RewardInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class RewardAdapter extends RecyclerView.ViewHolder {

    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;

    public RewardAdapter(View view) {
        super(view);
        // The item root must be a ViewGroup, or this cast throws.
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(RewardInfo.RewardData rewardData) {
        imvTitle.setImageURI(rewardData.getIcon());
    }
}
