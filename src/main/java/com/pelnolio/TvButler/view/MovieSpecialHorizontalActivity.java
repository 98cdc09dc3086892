/*
 * Shows one album as a horizontal TvRecyclerView of entries, with a background poster and an HTML
 * summary that follow the selected entry. The layout is built in initMainDataCompleted, which
 * reads the id and navigation extras and then requests the album data, sending id as uuid. The
 * response is kept in data, which both the item listener and the inner adapter read. The adapter
 * is attached only after data arrives, so both can rely on data being set. Clicking an entry opens
 * VideoDetailsActivity for its media id and type, passing navigation through.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieSpecialHorizontalAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.SpecialHorizontalPage;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

public class MovieSpecialHorizontalActivity extends BaseActivity {


    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.imvBackground)
    SimpleDraweeView imvBackground;
    @Bind(R.id.rvhContent)
    TvRecyclerView rvhContent;
    @Bind(R.id.txtInfo)
    TextView txtInfo;

    /**
     * Album id from the "id" extra, sent as the uuid parameter.
     */
    private String id;
    /**
     * Passed unchanged to VideoDetailsActivity on each click.
     */
    private String navigation;

    /**
     * Album response; null until the request succeeds with code 0.
     */
    SpecialHorizontalPage data;
    private FocusBorder mFocusBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_movie_special_horizontal);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);

        // White border with a black shadow, moved onto whichever item is selected.
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(android.R.color.black))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                .build(this);

        id = getIntent().getStringExtra("id");
        navigation = getIntent().getStringExtra("navigation");

        initView();
        initData();
    }

    private void initView() {
        // Requests focus for the list after every layout change, so the list takes focus again
        // each time it is laid out, including once the adapter fills it.
        rvhContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rvhContent.requestFocus();
            }
        });

        rvhContent.setSpacingWithMargins(0, 40);

        rvhContent.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            // Selection needs items, and items exist only after bindData sets the adapter, so data
            // is non-null here.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                //添加移动边框
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.2f, 0);

                //切换背景
                String poster = data.getAlbum().get(position).getPoster();
                // An empty poster keeps the previous background instead of clearing it.
                if (!TextUtils.isEmpty(poster)) {
                    imvBackground.setImageURI(poster);
                }
                //切换简介
                txtInfo.setText(Html.fromHtml(data.getAlbum().get(position).getInfo()));
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                //点击进入详情界面
                SpecialHorizontalPage.SpecialHorizontalData specialHorizontalData = data.getAlbum().get(position);

                // The media id and type tell VideoDetailsActivity which item to show.
                Intent intent = new Intent(MovieSpecialHorizontalActivity.this, VideoDetailsActivity.class);
                intent.putExtra("id", specialHorizontalData.getMedia_id());
                intent.putExtra("type", specialHorizontalData.getMedia_type());
                intent.putExtra("navigation", navigation);
                startActivity(intent);
            }
        });
    }


    private void initData() {
        ((GetBuilder) MainApp.getInstance().myOkHttp.get()
                .url(Constants.get_album_data))
                .params(Constants.getParams())
                .addParam("uuid", id)
                .enqueue(new GsonResponseHandler<ResponseData<SpecialHorizontalPage>>() {
                    @Override
                    public void onSuccess(int statusCode, ResponseData<SpecialHorizontalPage> response) {
                        // A non-zero code only shows a toast and leaves the screen open without an
                        // adapter, while a network failure also finishes the activity.
                        if (response.getCode() == 0) {
                            data = response.getData();
                            bindData();
                        } else {
                            ToastUtil.showToast("加载失败:" + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("加载失败:" + error_msg);
                        finish();
                    }
                });
    }

    /**
     * The first album entry, if any, supplies the background and the summary before any item is
     * selected.
     */
    private void bindData() {
        // The empty check guards only the lookups at index 0; the adapter is set in either case,
        // so an empty album shows an empty list.
        if (!data.getAlbum().isEmpty()) {
            //设置背景
            imvBackground.setImageURI(data.getAlbum().get(0).getPoster());
            //设置简介
            txtInfo.setText(Html.fromHtml(data.getAlbum().get(0).getInfo()));
        }
        //设置数据
        rvhContent.setAdapter(new MyBaseAdapter());
    }


    /**
     * Adapter over data.getAlbum(); every item is inflated from adapter_movie_content and held in
     * a MovieSpecialHorizontalAdapter holder.
     */
    class MyBaseAdapter extends RecyclerView.Adapter {

        public MyBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_content, parent, false);

            return new MovieSpecialHorizontalAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast requires rvhContent's layout manager to be a SpannableGridLayoutManager;
            // every item is given the same span of 13 rows by 11 columns.
            SpannableGridLayoutManager.LayoutParams lp =
                    (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = 13;
            lp.colSpan = 11;
            holder.itemView.setLayoutParams(lp);

            MovieSpecialHorizontalAdapter adapter = (MovieSpecialHorizontalAdapter) holder;
            adapter.bindData(data.getAlbum().get(position));
        }

        @Override
        public int getItemCount() {
            // The count is read from the album list on each call.
            return data.getAlbum().size();
        }
    }


}
