/*
 * Holds a group row that has an optional HTML title and a nested TvRecyclerView laying its child
 * models out on a spannable grid. bindData refills commonLayoutModels in place, and the inner
 * adapter and item listener read that same list. The grid manager and adapter are created on the
 * first bind and reused afterwards with range notifications. Focus changes on the nested list go
 * to the bound model's layout block as "focus_op" or "unfocus_op".
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.listener.CommonRecyclerViewItemListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.view.MainActivity;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonGroupSpannableAdapter extends CommonBaseHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;

    /**
     * Never replaced, only cleared and refilled, because the item listener and BaseAdapter hold
     * this exact object.
     */
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();
    private CommonLayoutModel data;
    private BaseAdapter baseAdapter;
    private EventProcess eventProcess;

    public CommonGroupSpannableAdapter(View itemView, FocusBorder mFocusBorder, EventProcess eventProcess) {
        super(itemView);
        this.eventProcess = eventProcess;
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
        trvContentView.setOnItemListener(new CommonRecyclerViewItemListener(commonLayoutModels, mFocusBorder,eventProcess));
        // Uses the data field, so bindData must have run before focus moves onto the nested list.
        trvContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    data.getCommonLayoutBlock().onEvent("focus_op",eventProcess);
                }else{
                    data.getCommonLayoutBlock().onEvent("unfocus_op",eventProcess);
                }
            }
        });
    }

    @Override
    public void bindData(CommonLayoutModel data) {
        this.data = data;
        // Old size is kept for the change, remove and insert ranges computed at the end.
        int before = commonLayoutModels.size();
        commonLayoutModels.clear();
        commonLayoutModels.addAll(data.getChild_data());
        String title = data.getLayout_data().getString("title");
        // An empty or null title hides the view so it takes no space; otherwise the title is
        // parsed as HTML and the view is shown again, since a reused holder may have hidden it.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(Html.fromHtml(title));
            txtTitle.setVisibility(View.VISIBLE);
        }
        trvContentView.setSpacingWithMargins(data.getVertical_spacing(), data.getHorizontal_spacing());
        trvContentView.setMenu(data.getIs_menu() == 1);
        // The first bind builds the grid, with orientation 0 as vertical and any other value as
        // horizontal, and getSize() used for both columns and rows.
        if (baseAdapter == null) {
            SpannableGridLayoutManager manager = new SpannableGridLayoutManager(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL, data.getSize(), data.getSize());
            trvContentView.setLayoutManager(manager);
            baseAdapter = new BaseAdapter();
            trvContentView.setAdapter(baseAdapter);
        } else {
            SpannableGridLayoutManager manager = (SpannableGridLayoutManager) trvContentView.getLayoutManager();
            manager.setOrientation(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL);
            manager.setNumColumns(data.getSize());
            manager.setNumRows(data.getSize());
            // Example: with 4 old and 6 new children, positions 0–3 change and 2 are inserted at
            // 4; with 6 old and 4 new, positions 0–3 change and 2 are removed from 4.
            baseAdapter.notifyItemRangeChanged(0, Math.min(before, commonLayoutModels.size()));
            if (before > commonLayoutModels.size()) {
                baseAdapter.notifyItemRangeRemoved(commonLayoutModels.size(), before - commonLayoutModels.size());
            } else {
                baseAdapter.notifyItemRangeInserted(before, commonLayoutModels.size() - before);
            }
        }

    }

    /**
     * Nested adapter over commonLayoutModels; it takes its focus border from MainActivity's
     * instance.
     */
    class BaseAdapter extends CommonBaseAdapter {


        public BaseAdapter() {
            super(commonLayoutModels, MainActivity.getInstance().mFocusBorder,eventProcess);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommonLayoutModel dataItem = commonLayoutModels.get(position);
            // Layout params are cast to the spannable grid type; the item's row and col set how
            // many cells it spans.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = dataItem.getRow();
            lp.colSpan = dataItem.getCol();
            holder.itemView.setLayoutParams(lp);
            // Holders that are not CommonBaseHolder get only the tag and the spans.
            if (holder instanceof CommonBaseHolder) {
                ((CommonBaseHolder) holder).bindData(dataItem);
            }
        }
    }


}
