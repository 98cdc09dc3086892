/*
 * Displays the viewing history held by MainDatasPresenter as a grid of posters in a TV recycler
 * view, with a white focus border that follows the selected item. Clicking an item opens
 * VideoDetailsActivity with that entry's media id and type. The menu key asks the presenter to
 * delete the history and then refreshes the grid. The adapter reads the presenter's historyVideos
 * list directly for every count and bind, so it keeps no copy, and any change to that list appears
 * after notifyDataSetChanged.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieContentAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.VideoContent;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class HistoryVideoActivity extends BaseActivity {
    private final String TAG = "HistoryVideoActivity";

    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.vrvContentView)
    TvRecyclerView vrvContentView;

    /**
     * 当前的焦点边框
     */
    private FocusBorder mFocusBorder;

    /**
     * Kept as a field so the menu-key handler can refresh it; it stays null until main data is
     * ready.
     */
    private ContentBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // The layout is inflated only after main data loads, so none of the bound views exist
        // before this point.
        setContentView(R.layout.activity_history_video);
        ButterKnife.bind(this);

        // Scales the whole layout tree to the reference screen size that the base class
        // configured.
        DisplayManager.scaleViewGroup(lloMain);

        // The border is built once, and a repeated call reuses the existing one.
        if (mFocusBorder == null) {
            mFocusBorder = new FocusBorder.Builder().asColor().borderColor(getResources().getColor(android.R.color.white))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F)
                    .shadowColor(getResources().getColor(android.R.color.white))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0F)
                    .build(this);
        }

        initView();
        bindData();
    }

    private void initView() {
        // Sets the spacing between grid items to 20 on both axes.
        vrvContentView.setSpacingWithMargins(20, 20);
        vrvContentView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moves the focus border onto the newly focused item each time selection changes.
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, 0.0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes straight into the presenter's history list, which is the
                // same order the adapter binds items in.
                HistoryVideo historyVideo = MainDatasPresenter.getInstance().historyVideos.get(position);
                Intent intent = new Intent(HistoryVideoActivity.this, VideoDetailsActivity.class);
                intent.putExtra("id",historyVideo.getMedia_id());
                intent.putExtra("type",historyVideo.getMedia_type());
                startActivity(intent);
            }
        });
    }

    private void bindData() {
        adapter = new ContentBaseAdapter();
        vrvContentView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the menu key as consumed, and every other key falls through to the
        // default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The grid and border are updated only in onSuccess, so a failed delete leaves the
                // screen as it was.
                MainDatasPresenter.getInstance().deleteHistoryVideo(new ICallbackPresenter() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showToast("清理完成");
                        // The adapter is null if main data never finished loading, because it is
                        // created in bindData.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            // mFocusBorder is non-null here because it is built before the adapter
                            // in initMainDataCompleted.
                            mFocusBorder.setVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onRemove(int position, int count) {

                    }
                });
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Adapter over the presenter's historyVideos list. Each item inflates the shared movie-content
     * layout and is wrapped in a MovieContentAdapter holder.
     */
    class ContentBaseAdapter extends RecyclerView.Adapter {

        public ContentBaseAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_content, parent, false);
            return new MovieContentAdapter(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast expects the recycler's layout manager to supply SpannableGridLayoutManager
            // layout params.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Every tile spans 4 rows by 3 columns of the spannable grid, so all history items
            // have the same size.
            lp.rowSpan = 4;
            lp.colSpan = 3;
            holder.itemView.setLayoutParams(lp);

            MovieContentAdapter mHolder = (MovieContentAdapter) holder;
            HistoryVideo historyVideo = MainDatasPresenter.getInstance().historyVideos.get(position);

            // Each history entry is copied into a VideoContent with only the id, name, poster and
            // tips set, so the shared holder can bind it like any other video.
            VideoContent videoContent = new VideoContent();
            videoContent.setMedia_id(historyVideo.getMedia_id());
            videoContent.setMedia_name(historyVideo.getMedia_name());
            videoContent.setPoster(historyVideo.getPoster());
            videoContent.setTips(historyVideo.getTips());
            mHolder.bindData(videoContent);
        }

        @Override
        public int getItemCount() {
            // The count is read live from the presenter, so it reflects the list as it stands at
            // each layout pass.
            return MainDatasPresenter.getInstance().historyVideos.size();
        }

    }
}
