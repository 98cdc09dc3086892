/*
 * Generic view holder base whose subclasses bind one model of type T to their row views.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for group rows. Each subclass fills its views from one model in bindData.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
