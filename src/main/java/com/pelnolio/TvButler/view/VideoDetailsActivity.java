/*
 * Shows the details of one video and lets the user pick a playback source and launch an external
 * player app for it. Setup happens in initMainDataCompleted, which reads the intent extras,
 * subscribes to bus events and asks VideoDetailsPresenter for the details. On success, the
 * last-used source is restored, the listeners are installed, and the views and source list are
 * filled. sourcePosition is shared state: the restore loop and list selection write it, and
 * playVideo, the first layout pass and the bus handler read it. playVideo resolves the player app
 * for the chosen source's site, checks for an update, and then shows a tip, downloads the player,
 * or confirms and launches it.
 */
package com.pelnolio.TvButler.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.VideoDetailsSourceAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.dialog.IDialogCallback;
import com.pelnolio.TvButler.dialog.PromotionDialog;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.Promotion;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.manager.DownloadAPKManager;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.presenter.VideoDetailsPresenter;
import com.pelnolio.TvButler.presenter.VideoPlayerDataPresenter;
import com.pelnolio.TvButler.rxjava.AppEvent;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class VideoDetailsActivity extends BaseActivity{
    private final String TAG = "VideoDetailsActivity";
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtScore)
    TextView txtScore;
    @Bind(R.id.imvPromotion)
    SimpleDraweeView imvPromotion;
    @Bind(R.id.txtDirectors)
    TextView txtDirectors;
    @Bind(R.id.txtActors)
    TextView txtActors;
    @Bind(R.id.txtYear)
    TextView txtYear;
    @Bind(R.id.txtIntro)
    TextView txtIntro;
    @Bind(R.id.txtLabel)
    TextView txtLabel;
    @Bind(R.id.hrvSource)
    TvRecyclerView hrvSource;

    /**
     * A single focus highlight shared by imvPromotion, txtIntro and the selected source item. It
     * is moved onto whichever of these gains focus.
     */
    private FocusBorder mFocusBorder;

    private VideoDetailsPresenter presenter;
    private String id;
    private String type;
    /**
     * Read from the intent. When true, bindData plays the chosen source as soon as the views are
     * filled.
     */
    private boolean autoPlay;
    /**
     * navigation and classify are only passed on to the player data and to the launched player
     * app.
     */
    private String navigation;
    private String classify;
    /**
     * Stays null until the details load succeeds. onClick checks it before opening the intro. The
     * adapter and playVideo read it without a check because they only run after it is set.
     */
    private VideoDetails data;
    /**
     * Built lazily by showIntro and reused on later calls.
     */
    private Dialog dialog;
    private SourceBaseAdapter sourceBaseAdapter;
    private CompositeDisposable compositeDisposable;

    /**
     * Index into data.getSources() of the chosen source. It is set from the saved site after
     * loading and updated on every list selection.
     */
    private int sourcePosition = 0;

    /**
     * The player app for the source passed to playVideo, kept in a field so the update callback
     * and the confirm dialog can read it later.
     */
    private PlayerAPKInfo playerAPKInfo = null;

    @OnClick({R.id.imvPromotion, R.id.txtIntro})
    public void onClick(View view) {
        // Both bound views share this handler, so the id decides the action. The promotion dialog
        // opens with no callback.
        switch (view.getId()) {
            case R.id.imvPromotion:
                PromotionDialog promotionDialog = new PromotionDialog();
                promotionDialog.show(this, null, "detail");
                break;
            case R.id.txtIntro:
                // A click can arrive before the details finish loading, while data is still null.
                if(data != null){
                    showIntro();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Layout inflation, view binding and loading all happen here, while onCreate only calls super.
     * The focus border is built only if it does not exist yet. compositeDisposable must be created
     * before initBusEvent, because its onSubscribe adds to it.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        if (mFocusBorder == null) {
            mFocusBorder = new FocusBorder.Builder()
                    .asColor()
                    .borderColor(getResources().getColor(android.R.color.white))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                    .shadowColor(getResources().getColor(android.R.color.white))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    .build(this);
        }

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        autoPlay = getIntent().getBooleanExtra("autoPlay", false);
        navigation = getIntent().getStringExtra("navigation");
        classify = getIntent().getStringExtra("classify");

        compositeDisposable = new CompositeDisposable();
        initBusEvent();
        initData();
    }
    /**
     * Makes the layout listener select the restored source on the first layout only, so later
     * layout changes don't pull the selection back.
     */
    private boolean isFirst = true;
    /**
     * Called from the load success handler before bindData, so the listeners are in place before
     * the adapter is set and the first layout runs.
     */
    private void initView() {
        imvPromotion.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0f, 0f);
            }
        });

        txtIntro.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                CommonUtils.onMoveFocusBorder(mFocusBorder, v, 1.0f, 0f);
            }
        });

        // The selection is applied on layout because items exist only after the adapter set in
        // bindData has been laid out. The listener stays registered but does nothing after its
        // first call.
        hrvSource.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if(isFirst){
                hrvSource.setSelection(sourcePosition);
                isFirst = false;
            }
        });

        hrvSource.setSpacingWithMargins(0, 20);
        hrvSource.setOnItemListener(new TvRecyclerView.OnItemListener() {
            // Called for the item that is losing selection, so its holder shows the unselected
            // state. The cast holds because onCreateViewHolder only creates
            // VideoDetailsSourceAdapter holders.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(itemView);
                ((VideoDetailsSourceAdapter) holder).onSelectChange(false);
            }

            // Records the new index so a later click or playback uses this source. It then moves
            // the focus border onto the item and marks the item selected.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                sourcePosition = position;
                CommonUtils.onMoveFocusBorder(mFocusBorder, itemView, 1.0f, 0f);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(itemView);
                ((VideoDetailsSourceAdapter) holder).onSelectChange(true);
            }

            // Plays sourcePosition, the index last recorded by onItemSelected, and not the
            // position argument.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                playVideo();
            }
        });

        hrvSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "hrvSource:onFocusChange:" + hasFocus);
            }
        });
    }

    //RxBus接收事件
    private void initBusEvent() {
        // Events are observed on the main thread because the handler touches the adapter.
        RxBus2.getInstance().toObservable(BusEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so that onDestroy can clear the subscription.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BusEvent busEvent) {
                        // Only AppEvent matters. It redraws the item at sourcePosition so that
                        // holder rebinds, and every other BusEvent type is ignored.
                        if (busEvent instanceof AppEvent) {
                            if(sourceBaseAdapter != null) {
                                sourceBaseAdapter.notifyItemChanged(sourcePosition);
                            }
                        }
                    }

                    // Errors are swallowed, and the subscription ends with them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initData() {
        presenter = new VideoDetailsPresenter(type);
        presenter.loadData(id, new ICallbackPresenter<VideoDetails>() {
            @Override
            public void onSuccess(VideoDetails response) {
                data = response;

                // Restores the last site the user played: the first source whose site equals the
                // saved value becomes sourcePosition. For a saved site b and sources with sites a,
                // b, b, the index is 1. With no saved value or no match, it stays 0.
                String sourceTag = SPUtils.getString("KEY_SOURCE_SITE");
                for(int i = 0;i < data.getSources().size();++i) {
                    if(sourceTag != null && sourceTag.equals(data.getSources().get(i).getSite())) {
                        sourcePosition = i;
                        break;
                    }
                }

                // initView must run before bindData so the layout listener is registered before
                // the adapter triggers the first layout.
                initView();
                bindData();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
                Log.e(TAG, message);
                finish();
            }

            @Override
            public void onRemove(int position, int count) {

            }
        });
    }

    private void bindData() {
        // The label is hidden when the settings' is_market value equals 1 and shown for any other
        // value.
        txtLabel.setVisibility(MainDatasPresenter.getInstance().settings.getIs_market() == 1 ? View.GONE : View.VISIBLE);
        imvTitle.setImageURI(data.getPoster());
        txtTitle.setText(data.getTitle());
        txtScore.setText(data.getScore() + "分");
        // Looks up the promotion for the detail location. Without one, the image view is hidden
        // rather than left empty.
        Promotion promotionImage = MainDatasPresenter.getInstance().getPromotionByLocation("detail");
        if (promotionImage != null) {
            imvPromotion.setImageURI(promotionImage.getImage());
        } else {
            imvPromotion.setVisibility(View.GONE);
        }
        // The director and actor lists are each joined with commas into a single line.
        txtDirectors.setText(CommonUtils.join(data.getDirectors(), ","));
        txtActors.setText(CommonUtils.join(data.getActors(), ","));
        txtYear.setText(data.getYear());
        txtIntro.setText(data.getIntro());

        // The adapter is created only at this point because getItemCount and onBindViewHolder read
        // data directly.
        sourceBaseAdapter = new SourceBaseAdapter();
        hrvSource.setAdapter(sourceBaseAdapter);

        // Autoplay runs after the adapter is set and uses the restored sourcePosition, or 0; a
        // video with no sources has nothing to play.
        if (autoPlay && !data.getSources().isEmpty()) {
            playVideo();
        }
    }

    /**
     * Adapter over data.getSources(). Its holders are VideoDetailsSourceAdapter instances, which
     * the item listener casts rely on.
     */
    class SourceBaseAdapter extends RecyclerView.Adapter {

        public SourceBaseAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_details_source, parent, false);
            return new VideoDetailsSourceAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast requires hrvSource's layout manager to supply SpannableGridLayoutManager
            // params. Every item is set to span 4 rows and 4 columns before it is bound.
            SpannableGridLayoutManager.LayoutParams layoutParams = (SpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.rowSpan = 4;
            layoutParams.colSpan = 4;
            holder.itemView.setLayoutParams(layoutParams);

            VideoDetailsSourceAdapter adapter = (VideoDetailsSourceAdapter) holder;
            // Each holder gets the video's media type together with its own source entry.
            adapter.bindData(data.getMedia_type(), data.getSources().get(position));
        }

        @Override
        public int getItemCount() {
            return data.getSources().size();
        }
    }

    /**
     * The dialog is created on first use with the intro text of data at that time, and is then
     * reused. Its text view scrolls, and its window is sized to the full screen width and height.
     */
    private void showIntro() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.NormalDialogStyle);
            View view = View.inflate(this, R.layout.dialog_intro, null);
            DisplayManager.scaleViewGroup((ViewGroup) view);
            TextView txtIntro = view.findViewById(R.id.txtIntro);
            txtIntro.setText(data.getIntro());
            txtIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenSizeUtils.getInstance(this).getScreenWidth();
            lp.height = ScreenSizeUtils.getInstance(this).getScreenHeight();
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Without a player app registered for the source's site, only the download tip is shown.
     * Otherwise the player data is stored and an update check runs, and its result decides among
     * the three outcomes below.
     */
    private void playVideo() {
        VideoDetails.VideoSource videoSource = data.getSources().get(sourcePosition);
        playerAPKInfo = MainDatasPresenter.getInstance().getPlayerAPKInfoByKey(videoSource.getSite());
        if (playerAPKInfo == null) {
            ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
        } else {
            VideoPlayerDataPresenter.setPlayerData(id, type, data.getTitle(), "", "", navigation, classify);
            CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(), String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {
                @Override
                public void onSuccess(UpdateInfo response) {
                    // The app is not installed and there is no package name or download URL, so
                    // nothing can be installed and only the tip appears.
                    if (!CommonUtils.isAppInstalled(response.getPackage_name())
                            && (TextUtils.isEmpty(response.getPackage_name()) || TextUtils.isEmpty(response.getUrl()))) {
                        ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
                    } else if (CommonUtils.checkAPKUpdate(response.getPackage_name(), response.getVersion_code()) || !CommonUtils.isAppInstalled(response.getPackage_name())) {
                        DownloadAPKManager.getInstance().download(response, playerAPKInfo.getApp_name());
                    } else {
                        PromotionDialog promotionDialog = new PromotionDialog();
                        promotionDialog.show(VideoDetailsActivity.this, new IDialogCallback() {
                            @Override
                            public void onConfirm() {
                                // The flag makes repeat confirmations launch only once until
                                // onResume clears it. The saved site is what the restore loop in
                                // initData reads next time.
                                if(!isStartActivity){
                                    isStartActivity = true;
                                    SPUtils.putString("KEY_SOURCE_SITE", videoSource.getSite());
                                    MainDatasPresenter.getInstance().saveHistoryVideo(data);
                                    CommonUtils.startPlayApp(playerAPKInfo, id, type, data.getTitle(), videoSource.getPlay_url(), "", "", navigation, classify);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "launch_player");
                    }
                }

                // A failed update check does nothing, so the click has no visible effect.
                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onRemove(int position, int count) {

                }
            });
        }
    }

    /**
     * True after a launch and false again on every onResume, so the player starts at most once per
     * visit to this screen.
     */
    private boolean isStartActivity;

    @Override
    protected void onResume() {
        super.onResume();
        isStartActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the bus subscription held here and leaves the container reusable.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }
}
