/*
 * Shows the seasons of one series as a poster list, the details and play sources of the selected
 * season, and starts playback through an external player app. After initMainDataCompleted inflates
 * the layout and reads the intent extras, initData fetches the seasons. On success it attaches the
 * view listeners and the season adapter. Selecting a season calls loadDetail, whose response fills
 * videoDetails and the shared videoSources list, and bindData then redraws the text fields and the
 * source list. Clicking a season or a source runs playVideo, which checks the player app through
 * CheckUpdatePresenter before either downloading it or launching it.
 */
package com.pelnolio.TvButler.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.MovieSeasonContentAdapter;
import com.pelnolio.TvButler.adapter.VideoDetailsSourceAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.dialog.IDialogCallback;
import com.pelnolio.TvButler.dialog.PromotionDialog;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.entity.VideoSeason;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.manager.DownloadAPKManager;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.presenter.VideoPlayerDataPresenter;
import com.pelnolio.TvButler.rxjava.AppEvent;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分季内容详情
 */

public class VideoSeasonDetailsActivity extends BaseActivity {

    private final String TAG = "VideoSeasonDetails";

    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtScore)
    TextView txtScore;
    @Bind(R.id.txtDirectors)
    TextView txtDirectors;
    @Bind(R.id.txtActors)
    TextView txtActors;
    @Bind(R.id.txtYear)
    TextView txtYear;
    @Bind(R.id.txtIntro)
    TextView txtIntro;
    @Bind(R.id.vrvMovie)
    TvRecyclerView vrvMovie;
    @Bind(R.id.hrvSource)
    TvRecyclerView hrvSource;

    /**
     * A single focus border, built once, that is moved onto whichever view or item currently has
     * focus.
     */
    private FocusBorder mFocusBorder;

    /**
     * Details of the season at moviePosition; null until the first loadDetail response succeeds,
     * which is why onClick checks it before showing the intro.
     */
    private VideoDetails videoDetails;
    private Dialog dialog;
    /**
     * Sent as season_id when fetching the seasons, and passed on unchanged, with the next three
     * extras, to the player data and the player launch.
     */
    private String detailId;
    private String detailType;
    private String navigation;
    private String classify;
    /**
     * Index into videoSeasons of the selected season; loadDetail compares its own position against
     * this to drop late responses.
     */
    private int moviePosition = 0;
    /**
     * Index into videoSources of the selected source; reset to 0 whenever new details are bound or
     * a season is clicked.
     */
    private int sourcePosition = 0;
    private SourceBaseAdapter sourceBaseAdapter;
    private CompositeDisposable compositeDisposable;
    private PlayerAPKInfo playerAPKInfo = null;
    /**
     * The source adapter reads this same list instance, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<VideoDetails.VideoSource> videoSources = new ArrayList<VideoDetails.VideoSource>();
    /**
     * Stays null until the season request succeeds; initView and the season adapter are set up
     * only after that point.
     */
    private List<VideoSeason> videoSeasons;
    /**
     * Set when the player is launched and cleared in onResume, so repeated confirms before the
     * screen returns launch the player only once.
     */
    private boolean isStartActivity;
    /**
     * Makes the layout listener on vrvMovie select the first season on the first layout only.
     */
    private boolean isFirst = true;

    /**
     * Only delegates; the layout and data setup happen in initMainDataCompleted instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.txtIntro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtIntro:
                if (videoDetails != null) {
                    showIntro();
                }
                break;
        }
    }

    /**
     * The order matters: ButterKnife.bind needs the content view set first, and scaleViewGroup
     * needs lloMain bound. compositeDisposable must exist before initBusEvent, because onSubscribe
     * adds to it.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_video_season_details);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        // Keeps an existing border if this method runs again, rather than building a second one.
        if (mFocusBorder == null) {
            mFocusBorder = new FocusBorder.Builder().asColor()
                    .borderColor(getResources().getColor(android.R.color.white)).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0f)
                    .shadowColor(getResources().getColor(android.R.color.white)).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0f).build(this);
        }
        detailId = getIntent().getStringExtra("detailId");
        detailType = getIntent().getStringExtra("detailType");
        navigation = getIntent().getStringExtra("navigation");
        classify = getIntent().getStringExtra("classify");
        compositeDisposable = new CompositeDisposable();
        initBusEvent();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        txtIntro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Draws the border around the intro text at scale 1.0 when it gains focus.
                    CommonUtils.onMoveFocusBorder(mFocusBorder, view, 1.0f, 0);
                }
            }
        });

        vrvMovie.setSpacingWithMargins(20, 0);
        // Layout runs again after the adapter is attached, so this is where the first season can
        // be selected. isFirst limits this to one time, and later layouts leave the user's
        // selection alone.
        vrvMovie.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (isFirst) {
                    vrvMovie.setSelection(0);
                    isFirst = false;
                }
            }
        });
        vrvMovie.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Stored before loadDetail runs so that the response check compares against the
                // latest selection. For example, if the user selects 0 and then 1 quickly, the
                // reply for 0 arrives while moviePosition is 1 and is ignored.
                moviePosition = position;
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, 0);
                loadDetail(position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Clicking a season plays its first source.
                sourcePosition = 0;
                playVideo();
            }
        });
        hrvSource.setSpacingWithMargins(0, 20);
        hrvSource.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Tracks the highlighted source so that a click, or a bus event, acts on that
                // item.
                sourcePosition = position;
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                playVideo();
            }
        });
        // bindData makes txtIntro non-focusable whenever new details arrive. It becomes focusable
        // again only once focus has reached the source list, so the intro is reachable from there.
        hrvSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    txtIntro.setFocusable(true);
                }
            }
        });
    }

    /**
     * 初始化RxBus
     */
    private void initBusEvent() {
        // Every BusEvent from the app-wide bus is delivered on the main thread, because the
        // handler touches the adapter. bindToLifecycle ends the subscription with the activity's
        // lifecycle.
        RxBus2.getInstance().toObservable(BusEvent.class).compose(this.<BusEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can clear the subscription.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BusEvent busEvent) {
                        // Only AppEvent matters here; it redraws the single source item at
                        // sourcePosition, and it does nothing before the source adapter exists.
                        if (busEvent instanceof AppEvent) {
                            if (sourceBaseAdapter != null) {
                                sourceBaseAdapter.notifyItemChanged(sourcePosition);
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
     * 初始化影片数据
     */
    private void initData() {
        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_season_data)).params(Constants.getParams())
                .addParam("season_id", detailId)
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoSeason>>>() {
                    // Without seasons the screen has nothing to show, so a failed request closes
                    // the activity after the toast.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("获取数据失败:" + error_msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoSeason>> response) {
                        // A code of 0 means success. Only then are the listeners attached and the
                        // season adapter set, which leads to the first selection and the first
                        // loadDetail. Any other code shows the message and leaves the screen
                        // without a list.
                        if (response.getCode() == 0) {
                            videoSeasons = response.getData();
                            initView();
                            vrvMovie.setAdapter(new MovieBaseAdapter());
                        } else {
                            ToastUtil.showToast("获取数据失败:" + response.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取播放信息
     */
    private void loadDetail(final int position) {
        ((GetBuilder) ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.query_media_detail)).params(Constants.getParams())
                .addParam("id", videoSeasons.get(position).getMedia_id())
                .addParam("type", videoSeasons.get(position).getMedia_type()))
                .enqueue(new GsonResponseHandler<ResponseData<VideoDetails>>() {
                    // A failed details request only shows a toast; the previously shown details
                    // and sources stay on screen.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("获取数据失败:" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<VideoDetails> response) {
                        if (response.getCode() == 0) {
                            // ignore responses for a season that is no longer selected
                            if (position == moviePosition) {
                                videoDetails = response.getData();
                                // Clearing and refilling keeps the list instance the source
                                // adapter holds, and playVideo reads sourcePosition from it.
                                videoSources.clear();
                                videoSources.addAll(videoDetails.getSources());
                                bindData();
                            }
                        } else {
                            ToastUtil.showToast("获取数据失败:" + response.getMessage());
                        }
                    }
                });
    }

    /**
     * 加载播放数据
     */
    private void bindData() {
        // Fills the text fields from videoDetails, which loadDetail has just set for the current
        // season.
        txtTitle.setText(videoDetails.getTitle());
        // The score is shown with the 分 suffix appended, for example 8.5 becomes "8.5分".
        txtScore.setText(videoDetails.getScore() + "分");
        // Directors and actors are joined into one comma-separated line.
        txtDirectors.setText(CommonUtils.join(videoDetails.getDirectors(), ","));
        txtActors.setText(CommonUtils.join(videoDetails.getActors(), ","));
        txtYear.setText(videoDetails.getYear());
        txtIntro.setText(videoDetails.getIntro());
        txtIntro.setFocusable(false);
        // A new season brings a new source list, so the selection returns to its first entry.
        sourcePosition = 0;
        // The adapter is created and attached only once; later seasons refresh it in place because
        // it reads the shared videoSources list.
        if (sourceBaseAdapter == null) {
            sourceBaseAdapter = new SourceBaseAdapter();
            hrvSource.setAdapter(sourceBaseAdapter);
        } else {
            sourceBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示简介
     */
    @SuppressWarnings("deprecation")
    private void showIntro() {
        // The dialog is built on the first call and reused by later calls, each showing the intro
        // of the season current at that moment.
        if (dialog == null) {
            // The dialog gets the size of the screen from ScreenSizeUtils, and
            // ScrollingMovementMethod lets the user scroll an intro longer than the text view.
            dialog = new Dialog(this, R.style.NormalDialogStyle);
            View view = View.inflate(this, R.layout.dialog_intro, null);
            DisplayManager.scaleViewGroup((ViewGroup) view);
            TextView txtIntro = (TextView) view.findViewById(R.id.txtIntro);
            txtIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.setContentView(view);
            final Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenSizeUtils.getInstance(this).getScreenWidth();
            lp.height = ScreenSizeUtils.getInstance(this).getScreenHeight();
            dialogWindow.setAttributes(lp);
        }
        ((TextView) dialog.findViewById(R.id.txtIntro)).setText(videoDetails.getIntro());
        dialog.show();
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Nothing happens when the selected season has no sources.
        if (videoSources.size() > 0) {
            final VideoDetails.VideoSource videoSource = videoSources.get(sourcePosition);
            // The player app is looked up by the source's site key; when no player matches, the
            // download tips from the settings are shown instead.
            playerAPKInfo = MainDatasPresenter.getInstance().getPlayerAPKInfoByKey(videoSource.getSite());
            if (playerAPKInfo == null) {
                ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
            } else {
                // Captured as finals because the update callback and the dialog callback run
                // later, after the selection may have changed.
                final VideoSeason videoSeason = videoSeasons.get(moviePosition);
                final String title = videoDetails.getTitle();
                // The player data is recorded before the update check, so it is in place whichever
                // branch the check takes.
                VideoPlayerDataPresenter.setPlayerData(videoSeason.getMedia_id(), videoSeason.getMedia_type(), title, detailId, detailType, navigation, classify);
                CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(), String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {
                    @Override
                    public void onSuccess(UpdateInfo response) {
                        // If the player is not installed, it is downloaded from the returned URL.
                        // When the reply has no package name or no URL, the download tips are
                        // shown instead.
                        if (!CommonUtils.isAppInstalled(response.getPackage_name())) {
                            if (TextUtils.isEmpty(response.getPackage_name()) || TextUtils.isEmpty(response.getUrl())) {
                                ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
                            } else {
                                DownloadAPKManager.getInstance().download(response, playerAPKInfo.getApp_name());
                            }
                        } else {
                            // For an installed player, a false result from checkAPKUpdate for the
                            // returned version code leads to PromotionDialog, which launches the
                            // player on confirm. A true result downloads the returned package
                            // instead.
                            if (!CommonUtils.checkAPKUpdate(response.getPackage_name(), response.getVersion_code()) && CommonUtils.isAppInstalled(response.getPackage_name())) {
                                new PromotionDialog().show(VideoSeasonDetailsActivity.this, new IDialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (!isStartActivity) {
                                            isStartActivity = true;
                                            // History is saved just before the launch, using the
                                            // details of the season whose intro and sources are
                                            // shown.
                                            MainDatasPresenter.getInstance().saveHistoryVideo(videoDetails);
                                            CommonUtils.startPlayApp(playerAPKInfo, videoSeason.getMedia_id(), videoSeason.getMedia_type(), title, videoSource.getPlay_url(), detailId, detailType, navigation, classify);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "launch_player");
                            } else {
                                DownloadAPKManager.getInstance().download(response, playerAPKInfo.getApp_name());
                            }
                        }
                    }

                    // A failed update check is ignored, so nothing happens on screen.
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onRemove(int code, int type) {

                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the player, allows the player to be launched
        // again.
        isStartActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the bus subscription, so no events reach this activity after it is
        // destroyed.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }

    /**
     * 数据源Adapter
     */
    class SourceBaseAdapter extends RecyclerView.Adapter {

        public SourceBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_video_details_source, parent, false);
            return new VideoDetailsSourceAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Casting to SpannableGridLayoutManager.LayoutParams assumes hrvSource uses that
            // layout manager. Each source item spans 4 rows and 4 columns of its grid.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.rowSpan = 4;
            lp.colSpan = 4;
            holder.itemView.setLayoutParams(lp);
            VideoDetailsSourceAdapter adapter = (VideoDetailsSourceAdapter) holder;
            // Each item is drawn from the source at its position together with the media type of
            // the current details.
            adapter.bindData(videoDetails.getMedia_type(), videoSources.get(position));
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so refilling it and calling notifyDataSetChanged
            // is enough to redraw.
            return videoSources.size();
        }
    }

    /**
     * 分季内容Adapter
     */
    class MovieBaseAdapter extends RecyclerView.Adapter {

        public MovieBaseAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_movie_season_content, parent, false);
            return new MovieSeasonContentAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MovieSeasonContentAdapter adapter = (MovieSeasonContentAdapter) holder;
            // Each season item shows only its poster.
            adapter.bindData(videoSeasons.get(position).getPoster());
        }

        @Override
        public int getItemCount() {
            // This adapter is set only after a successful season request, which is when
            // videoSeasons is assigned.
            return videoSeasons.size();
        }
    }
}
