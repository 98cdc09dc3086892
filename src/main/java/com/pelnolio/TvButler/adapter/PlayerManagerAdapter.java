/*
 * Builds a standalone row view for one PlayerAPKInfo without a RecyclerView. getView inflates the
 * layout, looks up the two text views and fills them, and updateData swaps the info and refills
 * those views. getView must run before updateData, because bindData reads txtName and txtStatus,
 * which stay null until initView.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;

public class PlayerManagerAdapter {
    private View view;
    private PlayerAPKInfo info;
    TextView txtName;
    TextView txtStatus;

    public PlayerManagerAdapter(PlayerAPKInfo info) {
        this.info = info;
    }


    /**
     * Each call inflates a new view and overwrites the stored one and both text fields, so later
     * updateData calls refresh only the most recently returned view.
     */
    public View getView() {
        view = View.inflate(MainApp.getContext(), R.layout.adapter_player_manager, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        initView();
        bindData();
        return view;
    }


    private void initView() {
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
    }

    private void bindData() {
        txtName.setText(info.getApp_name());
        // When CommonUtils.isAppInstalled is true for the package, the status shows its version
        // name from CommonUtils; otherwise it shows the fixed label.
        txtStatus.setText(CommonUtils.isAppInstalled(info.getPackage_name()) ? CommonUtils.getVersionName(info.getPackage_name()) : "未安装");
    }

    public void updateData(PlayerAPKInfo info) {
        this.info = info;
        bindData();
    }
}
