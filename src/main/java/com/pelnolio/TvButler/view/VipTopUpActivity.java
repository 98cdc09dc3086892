/*
 * Lists the top-up options in a TV-style recycler view and opens the payment screen for the chosen
 * one. Once main data is ready, it binds and scales the views, builds a white focus border,
 * registers the list listeners and then fetches RewardInfo. The adapter is attached only after a
 * response with code 0, so rewardInfo is set before the adapter or the click handler reads it.
 * Selecting an item moves the focus border onto that item. Clicking an item sends its key to
 * VipPayActivity when the user's auth mode is 0, and opens LoginActivity for any other mode.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.RewardAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.RewardInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

/**
 * 充值界面
 */
public class VipTopUpActivity extends BaseActivity {
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.rvhContent)
    TvRecyclerView rvhContent;

    /**
     * Built in initMainDataCompleted before initView registers the selection listener that moves
     * it.
     */
    private FocusBorder mFocusBorder;
    /**
     * Null until the reward request succeeds. Both the adapter and the click handler index into
     * its data list.
     */
    private RewardInfo rewardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_vip_top_up);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        // Border and shadow are both white, sized in dip: 2 dp for the border and 18 dp for the
        // shadow.
        mFocusBorder = new FocusBorder.Builder().asColor()
                .borderColor(getResources().getColor(android.R.color.white)).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2)
                .shadowColor(getResources().getColor(android.R.color.white)).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18).build(this);
        initView();
        initData();
    }

    private void initView() {
        rvhContent.setSpacingWithMargins(20, 20);
        // Every layout pass, including the one after the adapter is attached, asks for focus on
        // the list, so the remote's focus returns to it.
        rvhContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rvhContent.requestFocus();
            }
        });
        rvhContent.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The clicked position indexes the same rewardInfo list the adapter shows. For
                // example, a click on position 2 sends the key of the third reward. Auth mode 0
                // goes to payment; any other value opens login instead.
                if (MainApp.getInstance().userInfo.getAuth_mode() == 0) {
                    Intent intent = new Intent(VipTopUpActivity.this, VipPayActivity.class);
                    // Items exist only once the adapter is attached, and that only happens after
                    // rewardInfo is set, so it is non-null here.
                    intent.putExtra("key", rewardInfo.getData().get(position).getKey());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VipTopUpActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        MainApp.getInstance().myOkHttp
                .get()
                .url(Constants.get_reward_info)
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<RewardInfo>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("加载失败：" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<RewardInfo> response) {
                        if (response.getCode() == 0) {
                            rewardInfo = response.getData();
                            bindData();
                        } else
                            ToastUtil.showToast("加载失败：" + response.getMessage());
                    }
                });
    }

    private void bindData() {
        // Runs once for each successful response. A fresh adapter replaces any earlier one.
        rvhContent.setAdapter(new MyBaseAdapter());
    }

    /**
     * Adapter over rewardInfo's data list. Each row is inflated from adapter_reward and held by a
     * RewardAdapter view holder.
     */
    class MyBaseAdapter extends RecyclerView.Adapter {

        public MyBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_reward, parent, false);
            return new RewardAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns RewardAdapter holders.
            final RewardAdapter rewardAdapter = (RewardAdapter) holder;
            rewardAdapter.bindData(rewardInfo.getData().get(position));
        }

        @Override
        public int getItemCount() {
            // The row count equals the size of the reward list, so an empty list shows no items.
            return rewardInfo.getData().size();
        }
    }

}
