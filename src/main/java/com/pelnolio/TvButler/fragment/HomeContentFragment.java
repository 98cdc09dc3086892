/*
 * Shows the home screen as a horizontal, spannable grid of tiles whose count, type, size and click
 * action all come from the grids of MainDatasPresenter's homePage. onCreateView inflates and
 * scales the layout once, binds hRView, then attaches the focus and click listeners, subscribes to
 * bus events and builds the adapter, in that order. MyAdapter reads the shared homePage list
 * directly on every call and keeps no copy of it. MainActivity's focus border follows the selected
 * tile. A click dispatches on the tile's onclick string to open a screen or run an action. The
 * positions recorded in bindData are public static, so they outlive any one fragment instance.
 */
package com.pelnolio.TvButler.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.BaseHolder;
import com.pelnolio.TvButler.adapter.HomeBannerAdapter;
import com.pelnolio.TvButler.adapter.HomeVideoAdapter;
import com.pelnolio.TvButler.adapter.HomeZhiboAdapter;
import com.pelnolio.TvButler.adapter.IconAndTextAdapter;
import com.pelnolio.TvButler.adapter.ImageAdapter;
import com.pelnolio.TvButler.adapter.ImageAndTextAdapter;
import com.pelnolio.TvButler.adapter.PlaceholderAdapter;
import com.pelnolio.TvButler.adapter.QRCodeAdapter;
import com.pelnolio.TvButler.adapter.lastVideoAdapter;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.HomeGridChangeEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.HistoryVideoActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SettingActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

@SuppressLint("ValidFragment")
public class HomeContentFragment extends RxFragment {
    private final String TAG = "HomeContentFragment";
    /**
     * Root view kept after the first inflation, so later onCreateView calls return it as is
     * instead of rebuilding the grid.
     */
    private View view;
    @Bind(R.id.hRView)
    TvRecyclerView hRView;
    /**
     * Holds the bus subscription so that onDestroy can clear it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Built in bindData. It is null until the first onCreateView, which is why setUserVisibleHint
     * checks for null.
     */
    MyAdapter adapter;

    public static int historyPosition;
    public static int zhiboPosition;
    /**
     * True until the first item selection after onCreateView builds the view. That selection
     * redirects focus once and then clears this flag.
     */
    private boolean isFirstShow;
    public HomeContentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached view skips binding, subscribing and creating the adapter again, so
        // a repeated call adds no second bus subscription.
        if (view != null) {
            return view;
        }
        Log.i(TAG, "homefragment onCreateView");

        view = inflater.inflate(R.layout.fragment_home_content, container, false);
        LinearLayout lloMain = (LinearLayout) view.findViewById(R.id.lloMain);
        DisplayManager.scaleViewGroup(lloMain);
        ButterKnife.bind(this, view);
        // This must exist before initBusEvent runs, because its onSubscribe adds the subscription
        // here.
        compositeDisposable = new CompositeDisposable();
        isFirstShow = true;
        initView();
        // Events are observed on the main thread, and this method is also running on it, so no
        // event is delivered before bindData below has set adapter.
        initBusEvent();
        bindData();
        return view;
    }

    private void initView() {
        hRView.setSpacingWithMargins(20, 20);
        hRView.setOnItemListener(new SimpleOnItemListener() {


            // Called for the tile that is losing selection. It turns off the selected look for the
            // two holder types that have one.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(itemView);
                if (viewHolder instanceof ImageAndTextAdapter) {
                    ((ImageAndTextAdapter) viewHolder).onSelectChange(false);
                }
                if(viewHolder instanceof HomeVideoAdapter){
                    ((HomeVideoAdapter) viewHolder).onSelectChange(false);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                // Moves MainActivity's shared focus border onto the newly selected tile, at scale
                // 1 and with 10dp converted to pixels for the current screen.
                CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1f, CommonUtils.dip2px(getContext(),10));
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(itemView);
                if (viewHolder instanceof ImageAndTextAdapter) {
                    ((ImageAndTextAdapter) viewHolder).onSelectChange(true);
                }
                if(viewHolder instanceof HomeVideoAdapter){
                    ((HomeVideoAdapter) viewHolder).onSelectChange(true);
                }
                // Only the first selection redirects focus. For example, if zhiboPosition is 3,
                // the first selected tile triggers setSelection(3), and later selections are left
                // as they are.
                if(isFirstShow){
                    hRView.setSelection(zhiboPosition);
                    isFirstShow = false;
                }


            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes the same homePage grid list that MyAdapter displays, so the
                // clicked tile and its grid match as long as that list is unchanged.
                HomeGrid grid = MainDatasPresenter.getInstance().homePage.getGrids().get(position);
                switch (grid.getOnclick()) {
                    case "view://setting":
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                        break;


                    case "view://detail":

                        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                        // The grid's data holds "id,type". For "42,movie" the extras become id
                        // "42" and type "movie".
                        String[] split = grid.getData().split(",");
                        intent.putExtra("id", split[0]);
                        intent.putExtra("type", split[1]);
                        startActivity(intent);
                        break;
                    case "view://last_view":
                        // Opens the details of the entry at index 0 of historyVideos. With no
                        // history, a toast is shown instead.
                        if(MainDatasPresenter.getInstance().historyVideos.size()>0){
                            HistoryVideo historyVideo = MainDatasPresenter.getInstance().historyVideos.get(0);
                            Intent historyIntent = new Intent(getActivity(), VideoDetailsActivity.class);
                            historyIntent.putExtra("id", historyVideo.getMedia_id());
                            historyIntent.putExtra("type", historyVideo.getMedia_type());
                            startActivity(historyIntent);
                        }else{
                            ToastUtil.showToast("没有观看记录");
                        }

                        break;
                    case "view://history":
                        startActivity(new Intent(getActivity(),HistoryVideoActivity.class));
                        break;
                    case "view://zhibo":
                        if(MainDatasPresenter.getInstance().zhiboPlayers.size()!=0){
                            // The player is chosen from zhiboPlayers by the index saved under the
                            // KEY_ZHIBO_DEFAULT preference.
                            PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().zhiboPlayers.get(SPUtils.getInt("KEY_ZHIBO_DEFAULT"));
                            // The launch waits for the update check. Only onSuccess starts the
                            // player, passing its protocol, its app name and the update response.
                            // The failure and removal callbacks do nothing, so nothing opens in
                            // those cases.
                            CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(), String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {
                                @Override
                                public void onSuccess(UpdateInfo response) {
                                    CommonUtils.startZhiboActivity(playerAPKInfo.getProtocol(),playerAPKInfo.getApp_name(),response);
                                }

                                @Override
                                public void onFailure(String message) {

                                }

                                @Override
                                public void onRemove(int headPosition, int currentItemCount) {

                                }
                            });
                        }
                        break;
                    case "view://clear":
                        // 分配最大内存
                        try {
                            // The toast reports the app's memory class from ActivityManager, then
                            // Fresco's memory and disk caches are cleared. Any exception is
                            // caught, and the click then ends without further action.
                            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                            int memoryClass = activityManager.getMemoryClass();
                            float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));

                            float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));

                            float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));

                            ToastUtil.showToast("一键优化完成" + memoryClass);
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            imagePipeline.clearMemoryCaches();
                            imagePipeline.clearDiskCaches();
                            imagePipeline.clearCaches();
                        }catch (Exception e){

                        }

                        break;

                    default:
                        break;

                }
            }
        });

        // Hides the shared focus border when the list loses focus. Gaining focus does nothing
        // here.
        hRView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MainActivity.getInstance().mFocusBorder.setVisible(hasFocus);
                }
            }
        });


    }

    /**
     * Listens to every BusEvent, bound to this fragment's lifecycle and observed on the main
     * thread. Only a HomeGridChangeEvent without data causes a redraw, and only of the tile at its
     * position. Events that carry data are ignored here.
     */
    private void initBusEvent() {
        RxBus2.getInstance().toObservable(BusEvent.class)
                .compose(this.<BusEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onDestroy can clear it, in addition to the lifecycle
                        // binding ending it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BusEvent event) {
                        if (event instanceof HomeGridChangeEvent) {
                            HomeGridChangeEvent gridChangeEvent = (HomeGridChangeEvent) event;
                            if (gridChangeEvent.getData() == null) {
                                adapter.notifyItemChanged(gridChangeEvent.getPosition());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Records the last matching positions, then builds a horizontal spannable grid sized by
     * homePage's column and row counts and attaches a new adapter. For grids [setting, zhibo,
     * last_view], zhiboPosition becomes 1 and historyPosition becomes 2.
     */
    private void bindData() {
        for (int i = 0; i < MainDatasPresenter.getInstance().homePage.getGrids().size(); i++) {
            if(MainDatasPresenter.getInstance().homePage.getGrids().get(i).getOnclick().equals("view://last_view")){
                historyPosition = i;
            }
            if(MainDatasPresenter.getInstance().homePage.getGrids().get(i).getOnclick().equals("view://zhibo")){
                zhiboPosition = i;
            }
        }
        SpannableGridLayoutManager gridLayoutManager = new SpannableGridLayoutManager(
                TwoWayLayoutManager.Orientation.HORIZONTAL,  MainDatasPresenter.getInstance().homePage.getColumns(), MainDatasPresenter.getInstance().homePage.getRows());
        hRView.setLayoutManager(gridLayoutManager);
        adapter = new MyAdapter();
        hRView.setAdapter(adapter);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // compositeDisposable is null if onCreateView never ran. clear disposes the subscription
        // but leaves the container usable.
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.clear();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible redraws every tile, so the tiles reflect any change to the shared
        // homePage data. Before the first onCreateView, adapter is null and nothing happens.
        if (isVisibleToUser) {
            Log.i(TAG, "homefragment setUserVisibleHint");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads MainDatasPresenter's homePage grids on every call, so each position maps to one grid
     * and the item count follows that shared list.
     */
    class MyAdapter extends RecyclerView.Adapter {
        public MyAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            HomeGrid grid = MainDatasPresenter.getInstance().homePage.getGrids().get(position);
            switch (grid.getGrid_type()) {
                case "image_icon_0":
                    return 0;

                case "image_icon_1":
                    return 1;
                case "image_icon_2":
                    return 2;
                case "color_icon_1":
                    return 3;
                case "scroll_image":
                    return 4;
                case "video_fill":
                    return 5;
                case "promote_qrcode":
                    return 6;
                case "image_icon_3":
                    return 7;
            }
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseHolder<HomeGrid> holder;
            View view;
            // Each view type inflates its own layout into a BaseHolder subclass. The value -1, or
            // any other unmatched value, falls to default and gets a placeholder tile.
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image, parent, false);
                    holder = new ImageAdapter(view);
                    break;

                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_last_video, parent, false);
                    holder = new lastVideoAdapter(view);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_and_text, parent, false);
                    holder = new ImageAndTextAdapter(view);
                    break;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_icon_text, parent, false);
                    holder = new IconAndTextAdapter(view);
                    break;
                case 4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner, parent, false);
                    holder = new HomeBannerAdapter(view);
                    break;
                case 5:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_play, parent, false);
                    holder = new HomeVideoAdapter(getActivity(),view);
                    break;
                case 6:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qrcode, parent, false);
                    holder = new QRCodeAdapter(view);
                    break;
                case 7:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_zhibo, parent, false);
                    holder = new HomeZhiboAdapter(view);
                    break;

                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_placeholder, parent, false);
                    holder = new PlaceholderAdapter(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spans are set on every bind because a recycled view may have held a tile of a
            // different size. A grid with row_width 2 and colwidth 1 covers two rows and one
            // column.
            HomeGrid grid = MainDatasPresenter.getInstance().homePage.getGrids().get(position);
            SpannableGridLayoutManager.LayoutParams lp =
                    ((SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
            lp.rowSpan = grid.getRow_width();
            lp.colSpan = grid.getColwidth();
            // Reassigning the params applies the new spans. The grid is then passed to bindData,
            // which every holder accepts because onCreateViewHolder only returns
            // BaseHolder<HomeGrid> instances.
            holder.itemView.setLayoutParams(lp);
            ((BaseHolder) holder).bindData(grid);
        }

        @Override
        public int getItemCount() {
            // An empty grid list gives an empty home screen.
            return MainDatasPresenter.getInstance().homePage.getGrids().size();
        }
    }
}
