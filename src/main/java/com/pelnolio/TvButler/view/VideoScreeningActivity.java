/*
 * Shows a filter page for one category. A category key and a comma-separated key=value filter
 * string come from the intent, with defaults when they are absent, and the filter string is parsed
 * into mapParameter. If MainDatasPresenter holds filter tabs for the key, a list presenter loads
 * the first page, and the adapter then shows one full-width row per filter group followed by the
 * loaded items. Scrolling to the end loads more, and refreshData reloads with any filters changed
 * through setParameter; both offset item positions by the tab count.
 */
package com.pelnolio.TvButler.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieContentAdapter;
import com.pelnolio.TvButler.adapter.PlaceholderAdapter;
import com.pelnolio.TvButler.adapter.VideoScreeningTabAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.VideoScreening;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.presenter.VideoScreeningListPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 电影筛选页
 */
public class VideoScreeningActivity extends BaseActivity {

    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.trvContentView)
    TvRecyclerView trvContentView;

    public FocusBorder mFocusBorder;
    private MyBaseAdapter baseAdapter;
    private String key;
    private String data;
    private VideoScreening videoScreening;
    private VideoScreeningListPresenter presenter;
    /**
     * Current value for each filter name. getParameter turns it into the request string, and
     * onBindViewHolder reads it to show each tab's selection.
     */
    private HashMap<String, String> mapParameter = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_video_screening);
        ButterKnife.bind(this);
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0F)
                .build(this);
        // A missing or empty extra falls back to a default key and a default filter string of
        // three key=value pairs, so initMapParameter always has input to parse.
        key = getIntent().getStringExtra("key");
        if (TextUtils.isEmpty(key))
            key = "电影";
        data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data))
            data = "地区=全部,分类=全部,年代=全部";
        initMapParameter();
        initView();
        initData();
    }

    private void initMapParameter() {
        // Each comma-separated piece must have the form key=value, because kv[1] is read. A
        // repeated key keeps its last value, so "a=1,b=2" maps a to 1 and b to 2.
        String[] datas = data.split(",");
        for (String s : datas) {
            String[] kv = s.split("=");
            mapParameter.put(kv[0], kv[1]);
        }
    }

    private void initView() {
        trvContentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Requests focus on every layout pass, so focus moves back into the list whenever
                // it lays out again.
                trvContentView.requestFocus();
            }
        });
        trvContentView.setSpacingWithMargins(20, 20);
        trvContentView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        trvContentView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                trvContentView.setLoadingMore(true);
                // Item count before the request. On success the new items are inserted after the
                // tab rows and these earlier items: with 3 tabs, 20 items before and 30 after, 10
                // items are inserted starting at position 23.
                final int before = presenter.datas.size();
                presenter.loadMoreData(getParameter(), new ICallbackPresenter<Map<String, Integer>>() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast("加载更多失败：" + message);
                        trvContentView.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(Map<String, Integer> response) {
                        baseAdapter.notifyItemRangeInserted(videoScreening.getData().size() + before, presenter.datas.size() - before);
                        trvContentView.setLoadingMore(false);
                        // Paging stays enabled until the presenter reports that all data is
                        // loaded.
                        trvContentView.setHasMoreData(!presenter.isAllData);
                        if (presenter.isAllData) {
                            ToastUtil.showToast("数据全部加载完成");
                        }
                    }

                    @Override
                    public void onRemove(int start, int end) {

                    }
                });
                // The load runs asynchronously, so this value reflects whether everything was
                // already loaded before this request, not after it.
                return !presenter.isAllData;
            }
        });
    }

    private void initData() {
        // When no screening entry exists for the key, only a toast is shown; no presenter or
        // adapter is created and the list stays empty.
        videoScreening = MainDatasPresenter.getInstance().getVideoScreeningByKey(key);
        if (videoScreening == null) {
            ToastUtil.showToastLong("没有找到更多数据");
        } else {
            if (presenter == null)
                presenter = new VideoScreeningListPresenter(key);
            // The first page uses the filters parsed from the intent, and the adapter is created
            // only after that page arrives.
            presenter.refreshData(getParameter(), new ICallbackPresenter() {
                @Override
                public void onFailure(String message) {
                    ToastUtil.showToast("加载失败:" + message);
                }

                @Override
                public void onSuccess(Object response) {
                    bindData();
                }

                @Override
                public void onRemove(int start, int end) {

                }
            });
        }
    }

    /**
     * Reloads using the current filters. It relies on videoScreening and baseAdapter, so it
     * expects the first load to have already bound the adapter.
     */
    public void refreshData() {
        if (presenter == null)
            presenter = new VideoScreeningListPresenter(key);
        final int before = presenter.datas.size();
        presenter.refreshData(getParameter(), new ICallbackPresenter() {
            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("加载失败:" + message);
            }

            @Override
            public void onSuccess(Object response) {
                // Reports removal of all previously loaded items after the tab rows, then
                // insertion of the new ones at the same start. With 3 tabs, 20 old items and 15
                // new ones, 20 are removed from position 3 and 15 are inserted at 3, and the tab
                // rows stay in place.
                baseAdapter.notifyItemRangeRemoved(videoScreening.getData().size(), before);
                baseAdapter.notifyItemRangeInserted(videoScreening.getData().size(), presenter.datas.size());
                // Re-enables paging and clears any loading state that a pending load-more may have
                // set.
                trvContentView.setHasMoreData(true);
                trvContentView.setLoadingMore(false);

            }

            @Override
            public void onRemove(int start, int end) {

            }
        });
    }

    private void bindData() {
        txtTitle.setText(key);
        baseAdapter = new MyBaseAdapter();
        trvContentView.setAdapter(baseAdapter);
    }

    /**
     * Changes one filter value; requests use it only from the next getParameter call onward, for
     * example through refreshData.
     */
    public void setParameter(String k, String v) {
        mapParameter.put(k, v);
    }

    /**
     * Joins every entry as key=value separated by commas and removes the trailing comma, so {a=1,
     * b=2} gives "a=1,b=2". The order follows HashMap iteration, not insertion order, and an empty
     * map gives an empty string.
     */
    private String getParameter() {
        String parameter = "";
        for (String key : mapParameter.keySet()) {
            parameter += key + "=" + mapParameter.get(key) + ",";
        }
        if (!TextUtils.isEmpty(parameter)) {
            parameter = parameter.substring(0, parameter.length() - 1);
        }
        return parameter;
    }

    class MyBaseAdapter extends RecyclerView.Adapter {

        public MyBaseAdapter() {

        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the tab count are tab rows (type 0), and every later position is a
            // loaded item (type 1).
            return position < videoScreening.getData().size() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 0:
                    View tabView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_screening_tab, parent, false);
                    holder = new VideoScreeningTabAdapter(tabView, VideoScreeningActivity.this, mFocusBorder);
                    break;
                case 1:
                    View movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_movie_content, parent, false);
                    holder = new MovieContentAdapter(movieView);
                    break;
                default:
                    View placeholderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_placeholder, parent, false);
                    holder = new PlaceholderAdapter(placeholderView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Tab rows span 6 lanes and are 40dp high, while item cells span 1 lane and are 220dp
            // high. An item's index is its position minus the tab count, so with 3 tabs position 5
            // shows item 2.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (position < videoScreening.getData().size()) {
                lp.span = 6;
                lp.height = CommonUtils.dip2px(MainApp.getContext(), 40);
                VideoScreeningTabAdapter tabAdapter = (VideoScreeningTabAdapter) holder;
                VideoScreening.VideoScreeningData data = videoScreening.getData().get(position);
                // Gives the tab its selected value, looked up by the tab's name; the value is null
                // when the filter string has no entry for that name.
                String currentScreening = mapParameter.get(data.getName());
                tabAdapter.bindData(currentScreening, videoScreening.getData().get(position));
            } else if (holder instanceof MovieContentAdapter) {
                lp.span = 1;
                lp.height = CommonUtils.dip2px(MainApp.getContext(), 220);
                MovieContentAdapter movieAdapter = (MovieContentAdapter) holder;
                movieAdapter.bindData(presenter.datas.get(position - videoScreening.getData().size()));
            } else {
                lp.span = 1;
                lp.height = 0;
            }
            holder.itemView.setLayoutParams(lp);
        }

        @Override
        public int getItemCount() {
            // One row per filter group plus one cell per loaded item. Both videoScreening and
            // presenter must be set, and they always are, because bindData runs only from
            // initData's success callback.
            return videoScreening.getData().size() + presenter.datas.size();
        }


    }
}
