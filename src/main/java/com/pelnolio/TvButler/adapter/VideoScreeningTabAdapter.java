/*
 * Holds one filter row on the screening screen: a label that names the filter and a horizontal
 * list of its choices. bindData splits the row's data string into the shared datas list, which the
 * inner TypeBaseAdapter reads directly, and reports size changes to that adapter. Clicking a
 * choice marks it as current and redraws every tab so the highlight follows. It then passes the
 * row name and the chosen value to the activity and asks the activity to refresh.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.VideoScreening;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.VideoScreeningActivity;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：观看内页分类Tab
 */
public class VideoScreeningTabAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.txtLabel)
    TextView txtLabel;
    @Bind(R.id.trvTabs)
    TvRecyclerView trvTabs;
    private String currentScreening;
    private String name;
    /**
     * This list is shared with TypeBaseAdapter. It is cleared and refilled in place, so the
     * adapter always sees the same list instance.
     */
    List<String> datas = new ArrayList<>();
    private TypeBaseAdapter baseAdapter;

    public VideoScreeningTabAdapter(View view, final VideoScreeningActivity activity,
                                    final FocusBorder mFocusBorder) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
        trvTabs.setSpacingWithMargins(20, 0);
        trvTabs.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent,
                                          View view, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                // Moves the focus border shared across rows onto the newly selected tab view.
                CommonUtils.onMoveFocusBorder(mFocusBorder, view, 1f, CommonUtils.dip2px(MainApp.getContext(), 20));
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // The position indexes datas directly, so it must fall within the list from the
                // last bindData.
                currentScreening = datas.get(position);
                baseAdapter.notifyItemRangeChanged(0, datas.size());
                // setParameter runs before refreshData, so the refresh sees the new name and
                // value.
                activity.setParameter(name, currentScreening);
                activity.refreshData();
            }
        });
    }

    /**
     * selectedScreening must be non-null, since onBindViewHolder calls equals on it. For example,
     * data "A;B;C" gives three tabs; trailing empty pieces are dropped by split.
     */
    public void bindData(String selectedScreening, VideoScreening.VideoScreeningData screeningData) {
        currentScreening = selectedScreening;
        name = screeningData.getName();
        // The old size is kept so the notifications below can describe the change. For example, 5
        // old tabs and 3 new ones give a change over 0..3 and a removal of 2 at position 3. 2 old
        // and 4 new give a change over 0..2 and an insertion of 2 at position 2.
        int before = datas.size();
        datas.clear();
        datas.addAll(Arrays.asList(screeningData.getData().split(";")));
        txtLabel.setText(screeningData.getName());
        // The first bind creates and attaches the adapter, which reads datas fresh, so no
        // notifications are needed then.
        if (baseAdapter == null) {
            baseAdapter = new TypeBaseAdapter();
            trvTabs.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyItemRangeChanged(0, Math.min(before, datas.size()));
            if (before > datas.size()) {
                baseAdapter.notifyItemRangeRemoved(datas.size(), before - datas.size());
            } else {
                baseAdapter.notifyItemRangeInserted(before, datas.size() - before);
            }
        }
    }

    class TypeBaseAdapter extends RecyclerView.Adapter {

        public TypeBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_screening_tab_item, parent, false);
            return new MovieTypeAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String tab = datas.get(position);
            MovieTypeAdapter typeAdapter = ((MovieTypeAdapter) holder);
            boolean selected = currentScreening.equals(tab);
            typeAdapter.bindData(selected, tab);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
