/*
 * Builds one row of a live-source app list without a RecyclerView. getView inflates the row, finds
 * its name text and status icon, and fills them from the stored app info. updateData swaps the
 * info and refills those same widgets.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.manager.DisplayManager;

/**
 * 描述：直播源项
 */
public class ZhiboManagerAdapter {

    private View view;
    private PlayerAPKInfo info;
    private boolean isSelected;

    TextView txtName;
    ImageView imvStatus;

    public ZhiboManagerAdapter(PlayerAPKInfo info, boolean isSelected) {
        this.info = info;
        this.isSelected = isSelected;
    }

    public View getView() {
        // Each call inflates a new row and points view and both widgets at it, so updateData
        // refreshes only the latest view returned.
        view = View.inflate(MainApp.getContext(), R.layout.adapter_zhibo_manager, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        initView();
        bindData();
        return view;
    }

    private void initView() {
        txtName = (TextView) view.findViewById(R.id.txtName);
        imvStatus = (ImageView) view.findViewById(R.id.imvStatus);
    }

    private void bindData() {
        txtName.setText(info.getApp_name());
        imvStatus.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * getView must run first, because bindData uses txtName and imvStatus, which only initView
     * sets.
     */
    public void updateData(PlayerAPKInfo info, boolean isSelected) {
        this.info = info;
        this.isSelected = isSelected;
        bindData();
    }
}
