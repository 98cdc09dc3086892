/*
 * Displays one group block as an optional HTML title above a nested TvRecyclerView that lays out
 * the block's child models in a staggered grid. The holder keeps one list, commonLayoutModels, for
 * its whole life and shares it with the item listener and the inner BaseAdapter. Each bindData
 * call refills that list in place, updates spacing, menu mode, orientation and grid size, and then
 * reports the size change to the adapter. Focus changes on the inner list send "focus_op" or
 * "unfocus_op" events through the last bound model's layout block.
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
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonGroupStaggeredAdapter extends CommonBaseHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;
    /**
     * The most recently bound model. The focus listener and BaseAdapter read it, so they act on
     * whatever bindData stored last.
     */
    private CommonLayoutModel data;
    /**
     * The only child list this holder uses. The item listener and BaseAdapter keep this same
     * instance, so it is refilled in place and never replaced.
     */
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();
    /**
     * Created on the first bindData call and reused afterwards. Null means the layout manager has
     * not been installed yet.
     */
    private BaseAdapter baseAdapter;
    private EventProcess eventProcess;
    public CommonGroupStaggeredAdapter(View itemView, FocusBorder mFocusBorder, EventProcess eventProcess) {
        super(itemView);
        this.eventProcess = eventProcess;
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        // ButterKnife.bind fills txtTitle and trvContentView, so it must run before the listeners
        // below are attached to trvContentView.
        ButterKnife.bind(this, itemView);
        // The listener receives the shared list, so clicks and focus changes always see the
        // children from the latest bind.
        trvContentView.setOnItemListener(new CommonRecyclerViewItemListener(commonLayoutModels, mFocusBorder, eventProcess));
        trvContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    data.getCommonLayoutBlock().onEvent("focus_op", eventProcess);
                }else{
                    data.getCommonLayoutBlock().onEvent("unfocus_op", eventProcess);

                }
            }
        });
    }
    @Override
    public void bindData(CommonLayoutModel data) {
        this.data = data;
        // The old count is saved before clearing. The notify calls below need it to work out which
        // rows changed, were removed or were added.
        int before = commonLayoutModels.size();
        commonLayoutModels.clear();
        commonLayoutModels.addAll(data.getChild_data());
        String title = data.getLayout_data().getString("title");
        // An empty title hides the title view entirely. Because holders are recycled, VISIBLE has
        // to be set again in the other branch.
        if(TextUtils.isEmpty(title)){
            txtTitle.setVisibility(View.GONE);
        }else{
            txtTitle.setText(Html.fromHtml(title));
            txtTitle.setVisibility(View.VISIBLE);
        }
        trvContentView.setSpacingWithMargins(data.getVertical_spacing(), data.getHorizontal_spacing());
        trvContentView.setMenu(data.getIs_menu() == 1);
        // On the first bind the layout manager and adapter are created. Later binds reconfigure
        // the existing manager in place instead.
        if(baseAdapter == null){
            // Orientation 0 gives VERTICAL and any other value gives HORIZONTAL. getSize() is used
            // for both the column count and the row count.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL, data.getSize(), data.getSize());
            trvContentView.setLayoutManager(layoutManager);
            baseAdapter = new BaseAdapter();
            trvContentView.setAdapter(baseAdapter);
        }else{
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)trvContentView.getLayoutManager();
            layoutManager.setOrientation(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL);
            layoutManager.setNumColumns(data.getSize());
            layoutManager.setNumRows(data.getSize());
            // Example: with 5 old children and 3 new ones, rows 0–2 are marked changed and 2 rows
            // are removed starting at index 3. With 2 old and 4 new, rows 0–1 are marked changed
            // and 2 rows are inserted at index 2. With equal counts, zero rows are inserted.
            baseAdapter.notifyItemRangeChanged(0, Math.min(before, commonLayoutModels.size()));
            if (before > commonLayoutModels.size()) {
                baseAdapter.notifyItemRangeRemoved(commonLayoutModels.size(), before - commonLayoutModels.size());
            } else {
                baseAdapter.notifyItemRangeInserted(before, commonLayoutModels.size() - before);
            }
        }
        // Each bind marks the first child as the activated item again.
        trvContentView.setItemActivated(0);
    }
    /**
     * Inner adapter over the holder's shared child list. It reads the outer data field to decide
     * how far each child spans.
     */
    class BaseAdapter extends CommonBaseAdapter {
        public BaseAdapter() {
            // The focus border comes from the MainActivity instance and not from the constructor
            // argument.
            super(commonLayoutModels, MainActivity.getInstance().mFocusBorder, eventProcess);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final CommonLayoutModel item = commonLayoutModels.get(position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // This cast only succeeds because bindData always installs a
            // StaggeredGridLayoutManager on trvContentView.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // Span in columns for vertical layouts, in rows for horizontal ones
            params.span = data.getOrientation() == 0 ? item.getCol() : item.getRow();
            holder.itemView.setLayoutParams(params);
            // Only holders that extend CommonBaseHolder get the child model bound. Any other
            // holder type keeps just the span set above.
            if (holder instanceof CommonBaseHolder) {
                CommonBaseHolder adapter = (CommonBaseHolder) holder;
                adapter.bindData(item);
            }
        }
    }
}
