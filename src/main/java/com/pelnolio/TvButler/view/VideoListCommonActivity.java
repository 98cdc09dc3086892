/*
 * Shows a grid page whose layout comes from the server. Once the base activity reports its main
 * data is ready, the screen inflates its layout, binds its views, reads a page name from the
 * intent and requests that page. When the response code is 0, the child models are appended to a
 * shared list that is given to both the item listener and the adapter. bindData then sets the
 * spacing, a spannable grid layout manager and the adapter from the response, and each cell takes
 * its row and column span from its model.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.CommonBaseAdapter;
import com.pelnolio.TvButler.adapter.CommonBaseHolder;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutBlock;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.listener.CommonRecyclerViewItemListener;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用电影列表页面
 */
public class VideoListCommonActivity extends BaseActivity {

    @Bind(R.id.imvBackground)
    SimpleDraweeView imvBackground;
    @Bind(R.id.rloTitle)
    RelativeLayout rloTitle;
    @Bind(R.id.imvTitle1)
    SimpleDraweeView imvTitle1;
    @Bind(R.id.txtTitle1)
    TextView txtTitle1;
    @Bind(R.id.imvTitle2)
    SimpleDraweeView imvTitle2;
    @Bind(R.id.txtTitle2)
    TextView txtTitle2;
    @Bind(R.id.imvTitle3)
    SimpleDraweeView imvTitle3;
    @Bind(R.id.txtTitle3)
    TextView txtTitle3;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;

    /**
     * Focus border used by this screen's adapter; the item listener set in initView uses the main
     * activity's border instead.
     */
    public FocusBorder mFocusBorder;
    private MyBaseAdapter baseAdapter;
    private List<SimpleDraweeView> imvTitles = new ArrayList<>();
    private List<TextView> txtTitles = new ArrayList<>();
    private String page_name;
    private CommonLayoutModel data;
    private EventProcess eventProcess;
    /**
     * Filled only in the success callback of initData; the item listener and the adapter are both
     * given this list.
     */
    private List<CommonLayoutModel> commonLayoutModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        // initView needs the bound views and initData needs page_name, which is why these calls
        // run in this order.
        setContentView(R.layout.activity_video_list_common);
        ButterKnife.bind(this);
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0F)
                .build(this);
        page_name = getIntent().getStringExtra("page_name");
        initView();
        initData();
    }

    private void initView() {
        imvTitles.add(imvTitle1);
        imvTitles.add(imvTitle2);
        imvTitles.add(imvTitle3);

        txtTitles.add(txtTitle1);
        txtTitles.add(txtTitle2);
        txtTitles.add(txtTitle3);

        trvContentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout pass, so the selection returns to the first item each time
                // the list lays out.
                trvContentView.setSelection(0);
            }
        });
        eventProcess = new EventProcess(trvContentView);
        trvContentView.setOnItemListener(new CommonRecyclerViewItemListener(commonLayoutModels, MainActivity.getInstance().mFocusBorder, eventProcess));
    }

    private void initData() {
        MainApp.getInstance().myOkHttp.get()
                .url(Constants.get_grid_page)
                .params(Constants.getParams())
                .addParam("page_name", page_name)
                .enqueue(new GsonResponseHandler<ResponseData<CommonLayoutModel>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("数据获取失败:" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<CommonLayoutModel> response) {
                        // A code of 0 counts as success. Any other code shows the server message
                        // and sets no adapter, so the grid stays empty.
                        if (response.getCode() == 0) {
                            data = response.getData();
                            // Child models are appended rather than replacing the list, and the
                            // block map is built from them before bindData creates the adapter.
                            commonLayoutModels.addAll(data.getChild_data());
                            CommonLayoutBlock.initHashMap(commonLayoutModels);
                            bindData();
                        } else {
                            ToastUtil.showToast("数据获取失败:" + response.getMessage());
                        }
                    }
                });

    }

    private void bindData() {
        // A new EventProcess is created here, before the adapter, so MyBaseAdapter's constructor
        // receives this instance and not the one given to the item listener in initView.
        eventProcess = new EventProcess(trvContentView);
        trvContentView.setSpacingWithMargins(data.getVertical_spacing(), data.getHorizontal_spacing());
        // An orientation of 0 gives a vertical grid and any other value a horizontal one; the same
        // size value is passed as both of the last two arguments.
        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(data.getOrientation() == 0 ?
                TwoWayLayoutManager.Orientation.VERTICAL : TwoWayLayoutManager.Orientation.HORIZONTAL,
                data.getSize(), data.getSize());
        trvContentView.setLayoutManager(layoutManager);
        baseAdapter = new MyBaseAdapter();
        trvContentView.setAdapter(baseAdapter);
    }

    class MyBaseAdapter extends CommonBaseAdapter {
        public MyBaseAdapter() {
            super(commonLayoutModels, mFocusBorder, eventProcess);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Reads the model from the response's child list. Positions match commonLayoutModels
            // because that list was filled from this one in initData.
            CommonLayoutModel item = data.getChild_data().get(position);
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The spans come from the model, so a model with row 2 and col 3 covers two rows by
            // three columns; the params are then set back on the item view.
            lp.rowSpan = item.getRow();
            lp.colSpan = item.getCol();
            holder.itemView.setLayoutParams(lp);
            // Only CommonBaseHolder items get their content bound here; any other holder type
            // receives only its spans.
            if (holder instanceof CommonBaseHolder) {
                CommonBaseHolder commonHolder = (CommonBaseHolder) holder;
                commonHolder.bindData(item);
            }

        }
    }

}
