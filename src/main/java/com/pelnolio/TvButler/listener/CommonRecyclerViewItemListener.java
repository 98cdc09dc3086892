/*
 * Passes TvRecyclerView focus and click callbacks to the layout model at the same adapter
 * position. When an item loses focus, its view shrinks back to normal scale and its block gets
 * "unfocus_op". When it gains focus, it grows to 1.1x and gets "focus_op". A click sends
 * "click_op". Each event carries the shared EventProcess, and a CommonBaseHolder is told of a
 * selection change before the animation runs.
 */
package com.pelnolio.TvButler.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.adapter.CommonBaseHolder;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

public class CommonRecyclerViewItemListener implements TvRecyclerView.OnItemListener {

    /**
     * Indexed by adapter position, so it must stay in step with the adapter's data; a position
     * past its end throws.
     */
    private List<CommonLayoutModel> commonLayoutModels;

    private FocusBorder mFocusBorder;
    private EventProcess eventProcess;

    public CommonRecyclerViewItemListener(List<CommonLayoutModel> commonLayoutModels,
                                          FocusBorder mFocusBorder, EventProcess eventProcess) {
        this.commonLayoutModels = commonLayoutModels;
        this.mFocusBorder = mFocusBorder;
        this.eventProcess = eventProcess;
    }


    @Override
    public void onItemPreSelected(TvRecyclerView parent, View view, int position) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof CommonBaseHolder) {
            ((CommonBaseHolder) holder).onItemPreSelected();
        }
        // Undoes the 1.1x scale set in onItemSelected, so moving focus from A to B leaves A at 1.0
        // and B at 1.1.
        view.animate().scaleX(1.0f).scaleY(1.0f).start();
        CommonLayoutModel commonLayoutModel = commonLayoutModels.get(position);
        commonLayoutModel.getCommonLayoutBlock().onEvent("unfocus_op", eventProcess);
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View view, int position) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof CommonBaseHolder) {
            ((CommonBaseHolder) holder).onItemSelected();
        }
        view.animate().scaleX(1.1f).scaleY(1.1f).start();
        CommonLayoutModel commonLayoutModel = commonLayoutModels.get(position);
        commonLayoutModel.getCommonLayoutBlock().onEvent("focus_op", eventProcess);
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
        CommonLayoutModel commonLayoutModel = commonLayoutModels.get(position);
        commonLayoutModel.getCommonLayoutBlock().onEvent("click_op", eventProcess);

    }
}
