/*
 * Base for row holders: two empty selection hooks subclasses may override, and an abstract
 * bindData that each holder must implement.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolio.TvButler.entity.CommonLayoutModel;

public  abstract class CommonBaseHolder extends RecyclerView.ViewHolder {

    public CommonBaseHolder(View itemView) {
        super(itemView);

    }

    public void onItemPreSelected(){

    }

    public void onItemSelected(){

    }

    public abstract void bindData(CommonLayoutModel model);

}
