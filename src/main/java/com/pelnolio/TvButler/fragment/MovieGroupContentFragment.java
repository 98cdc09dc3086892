/*
 * Shows one grid page, chosen by the name argument, whose blocks come from a server layout.
 * initData requests the page with a GET carrying the common params and page_name. A response with
 * code 0 replaces commonLayoutModels in place and calls bindData, which sizes and orients the
 * SpannableGridLayoutManager from the page data and then installs or notifies the adapter. The
 * same commonLayoutModels object goes to the item listener, CommonLayoutBlock.initHashMap and the
 * adapter, so it is only cleared and refilled, never reassigned. The page is requested again each
 * time the fragment becomes visible.
 */
package com.pelnolio.TvButler.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.CommonBaseAdapter;
import com.pelnolio.TvButler.adapter.CommonBaseHolder;
import com.pelnolio.TvButler.entity.CommonLayoutBlock;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.listener.CommonRecyclerViewItemListener;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.MainActivity;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 多栏内容
 */

@SuppressLint("ValidFragment")
public class MovieGroupContentFragment extends Fragment {
    private final String TAG = "MovieGroupContentFragment";
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;
    private View view;
    /**
     * The last successful page; bindData reads spacing, orientation and size from it, so bindData
     * may only run after this is set.
     */
    private CommonLayoutModel data;
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();

    private String name;
    private String navigation;

    private BaseAdapter baseAdapter;
    private EventProcess eventProcess;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A cached view is returned as is, so the setup and request below run once per fragment
        // instance; later reloads come from setUserVisibleHint.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_movie_group_content, container, false);
        LinearLayout lloMain = (LinearLayout) view.findViewById(R.id.lloMain);
        DisplayManager.scaleViewGroup(lloMain);
        ButterKnife.bind(this, view);

        // name is sent as page_name, and an empty name also stops reloads in setUserVisibleHint.
        name = getArguments().getString("name");
        navigation = getArguments().getString("navigation");
        // initView runs before initData so the item listener is in place before any data arrives.
        initView();
        initData();

        return view;
    }

    private void initView() {

        eventProcess = new EventProcess(trvContentView);
        // The item listener receives the same commonLayoutModels list, so it sees each reload
        // without being replaced.
        trvContentView.setOnItemListener(new CommonRecyclerViewItemListener(commonLayoutModels, MainActivity.getInstance().mFocusBorder, eventProcess));
        trvContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the two-list fragment, losing focus here always hides the border.
                if (!hasFocus) {
                    MainActivity.getInstance().mFocusBorder.setVisible(hasFocus);
                }
            }
        });

    }

    private void initData() {
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.get_grid_page)
                .params(Constants.getParams())
                .addParam("page_name", name)
                .enqueue(new GsonResponseHandler<ResponseData<CommonLayoutModel>>() {
                    @Override
                    public void onSuccess(int statusCode, ResponseData<CommonLayoutModel> response) {
                        // Only code 0 counts as success. Any other code shows the server message
                        // and leaves the current items and layout untouched.
                        if (response.getCode() == 0) {
                            data = response.getData();

                            // Clearing and refilling keeps the list object that the listener and
                            // adapter already hold.
                            commonLayoutModels.clear();
                            commonLayoutModels.addAll(data.getChild_data());
                            // Runs after the list is refilled and before bindData, so it sees the
                            // new items before they are drawn.
                            CommonLayoutBlock.initHashMap(commonLayoutModels);
                            bindData();
                        } else {
                            ToastUtil.showToast("加载失败:" + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("加载失败:" + error_msg);
                    }
                });
    }

    private void bindData() {

        // setSpacingWithMargins takes the page's vertical spacing first, then its horizontal
        // spacing.
        trvContentView.setSpacingWithMargins(data.getVertical_spacing(), data.getHorizontal_spacing());

        // The first load builds the layout manager and adapter. Later loads reuse them, updating
        // orientation and size before notifyDataSetChanged.
        if (baseAdapter == null) {

            // The adapter's constructor reads eventProcess, so eventProcess is assigned before new
            // BaseAdapter().
            eventProcess = new EventProcess(trvContentView);
            // Orientation 0 means vertical and any other value means horizontal. Size is used for
            // both columns and rows, e.g. size 6 gives a 6 by 6 span grid.
            SpannableGridLayoutManager gridLayoutManager = new SpannableGridLayoutManager(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL,
                    data.getSize(), data.getSize());
            trvContentView.setLayoutManager(gridLayoutManager);

            baseAdapter = new BaseAdapter();
            trvContentView.setAdapter(baseAdapter);
        } else {
            SpannableGridLayoutManager layoutManager = (SpannableGridLayoutManager) trvContentView.getLayoutManager();
            layoutManager.setOrientation(data.getOrientation() == 0 ? TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL);
            layoutManager.setNumColumns(data.getSize());
            layoutManager.setNumRows(data.getSize());

            baseAdapter.notifyDataSetChanged();
        }
        ((SpannableGridLayoutManager) trvContentView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // Together with the offset scroll above, this returns the grid to its first item after
        // each load.
        trvContentView.scrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onCreateView, and the name check skips fragments
        // with no page name.
        if (isVisibleToUser && trvContentView != null && !TextUtils.isEmpty(name)) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adds per-item spans on top of CommonBaseAdapter's binding. The base constructor receives the
     * shared list, the focus border and eventProcess.
     */
    class BaseAdapter extends CommonBaseAdapter {

        public BaseAdapter() {
            super(commonLayoutModels, MainActivity.getInstance().mFocusBorder, eventProcess);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            CommonLayoutModel data = commonLayoutModels.get(position);

            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Each block's span comes from its model: row 2 and col 3 make the block cover 2 rows
            // and 3 columns of the size by size grid.
            lp.rowSpan = data.getRow();
            lp.colSpan = data.getCol();
            holder.itemView.setLayoutParams(lp);

            // Only CommonBaseHolder instances get the model bound here; other holders get only the
            // super call and the span.
            if (holder instanceof CommonBaseHolder){
                CommonBaseHolder adapter = (CommonBaseHolder) holder;
                adapter.bindData(data);
            }


        }
    }

}
