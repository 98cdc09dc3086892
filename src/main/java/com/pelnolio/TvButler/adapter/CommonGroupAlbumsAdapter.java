/*
 * Holds one album-group row: a title image named in layout_data and a nested TvRecyclerView that
 * shows the group's child models on a spannable grid. bindData refills commonLayoutModels in
 * place, and the inner BaseAdapter and the item listener were both handed that same list object,
 * so this refill is how new children reach them. The first bind creates the grid layout manager
 * and the adapter. Later binds reconfigure that manager and report changes as ranges worked out
 * from the old and new child counts. Focus gained or lost on the nested list is passed to the
 * bound model's layout block as "focus_op" or "unfocus_op".
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.listener.CommonRecyclerViewItemListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonGroupAlbumsAdapter extends CommonBaseHolder {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;

    /**
     * Created once and only ever cleared and refilled, never replaced, because the listener and
     * adapter keep a reference to this exact list.
     */
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();
    private CommonLayoutModel data;

    private BaseAdapter baseAdapter;
    private EventProcess eventProcess;

    public CommonGroupAlbumsAdapter(View itemView, FocusBorder mFocusBorder, EventProcess eventProcess) {
        super(itemView);
        this.eventProcess = eventProcess;

        // Scaling runs before ButterKnife.bind, so the fields are bound to views that are already
        // scaled.
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
        trvContentView.setOnItemListener(new CommonRecyclerViewItemListener(commonLayoutModels, mFocusBorder,eventProcess));
        // The listener reads the data field, so it depends on bindData having run before the
        // nested list can gain or lose focus.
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
        // The old size is saved before clearing; the notify calls below need both the old and the
        // new counts.
        int before = commonLayoutModels.size();
        commonLayoutModels.clear();
        commonLayoutModels.addAll(data.getChild_data());
        String image = data.getLayout_data().getString("background_image");
        imvTitle.setImageURI(image);

        // Margins come from layout_data as dp values, are converted to pixels, and replace the
        // nested list's layout params on every bind.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin_left = CommonUtils.dip2px(MainApp.getContext(), data.getLayout_data().getInteger("margin_left"));
        int margin_top = CommonUtils.dip2px(MainApp.getContext(), data.getLayout_data().getInteger("margin_top"));
        int margin_right = CommonUtils.dip2px(MainApp.getContext(), data.getLayout_data().getInteger("margin_right"));
        int margin_bottom = CommonUtils.dip2px(MainApp.getContext(), data.getLayout_data().getInteger("margin_bottom"));
        lp.setMargins(margin_left, margin_top, margin_right, margin_bottom);
        trvContentView.setLayoutParams(lp);
        trvContentView.setSpacingWithMargins(data.getVertical_spacing(), data.getHorizontal_spacing());


        trvContentView.setMenu(data.getIs_menu() == 1);
        // A null baseAdapter marks the first bind. The grid is built with orientation 0 as
        // vertical and any other value as horizontal, and getSize() serves as both column and row
        // count.
        if (baseAdapter == null) {
            SpannableGridLayoutManager manager = new SpannableGridLayoutManager(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL, data.getSize(), data.getSize());
            trvContentView.setLayoutManager(manager);
            baseAdapter = new BaseAdapter();
            trvContentView.setAdapter(baseAdapter);
        } else {
            // The cast holds because the first bind installed a SpannableGridLayoutManager.
            SpannableGridLayoutManager manager = (SpannableGridLayoutManager) trvContentView.getLayoutManager();
            manager.setOrientation(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL);
            manager.setNumColumns(data.getSize());
            manager.setNumRows(data.getSize());
            // Changed covers the shared prefix, then the rest is removed or inserted. Example:
            // with 5 old and 3 new items, 0–2 change and 3–4 are removed; with 3 old and 5 new,
            // 0–2 change and 2 are inserted at 3. Equal counts insert 0.
            baseAdapter.notifyItemRangeChanged(0, Math.min(before, commonLayoutModels.size()));
            if (before > commonLayoutModels.size()) {
                baseAdapter.notifyItemRangeRemoved(commonLayoutModels.size(), before - commonLayoutModels.size());
            } else {
                baseAdapter.notifyItemRangeInserted(before, commonLayoutModels.size() - before);
            }
        }

    }

    /**
     * Adapter for the nested list that reads this holder's commonLayoutModels; its focus border is
     * taken from MainActivity's instance, not the constructor argument.
     */
    class BaseAdapter extends CommonBaseAdapter {


        public BaseAdapter() {
            super(commonLayoutModels, MainActivity.getInstance().mFocusBorder,eventProcess);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The superclass call sets the id tag first; then each child's row and col become its
            // span in the grid.
            super.onBindViewHolder(holder, position);
            CommonLayoutModel dataItem = commonLayoutModels.get(position);
            // The cast depends on trvContentView's layout manager being the
            // SpannableGridLayoutManager set in bindData.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = dataItem.getRow();
            lp.colSpan = dataItem.getCol();
            holder.itemView.setLayoutParams(lp);
            // Holders that are not CommonBaseHolder keep only the tag and spans.
            if (holder instanceof CommonBaseHolder) {
                ((CommonBaseHolder) holder).bindData(dataItem);
            }
        }
    }


}
