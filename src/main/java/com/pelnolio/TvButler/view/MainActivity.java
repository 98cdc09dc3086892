/*
 * Runs the home screen, whose real setup happens in initMainDataCompleted rather than onCreate: it
 * inflates and binds the layout, starts background services, acts on launch extras to jump to
 * detail, season, voice or cast targets, subscribes to bus events, and builds a tab strip (hrView)
 * and a page pager (viewPager) that are both sized from MainDatasPresenter's navigation list.
 * Selecting a tab scales it and moves the pager to the same index. Fullscreen video moves the
 * video adapter's view into lloFullVideo, and while it is shown every key except BACK is
 * swallowed. Outside fullscreen, BACK steps back toward the first tab and then asks whether to
 * quit. A static instance gives other code access to the activity.
 */
package com.pelnolio.TvButler.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.HomeTitleAdapter;
import com.pelnolio.TvButler.adapter.HomeVideoAdapter;
import com.pelnolio.TvButler.border.FocusBorder;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.commonControler.CustomViewPager;
import com.pelnolio.TvButler.dialog.NoticeDialog;
import com.pelnolio.TvButler.dialog.PluginInstallDialog;
import com.pelnolio.TvButler.dialog.PromotionDialog;
import com.pelnolio.TvButler.dialog.SettingPopupWindow;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.MainTab;
import com.pelnolio.TvButler.entity.Notice;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.entity.VoiceInfo;
import com.pelnolio.TvButler.fragment.HomeContentFragment;
import com.pelnolio.TvButler.fragment.MovieContentFragment;
import com.pelnolio.TvButler.fragment.MovieGroupContentFragment;
import com.pelnolio.TvButler.manager.CastScreenManager;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.manager.EverydayUpdateManager;
import com.pelnolio.TvButler.monitor.MonitorService;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.CheckUpdateEvent;
import com.pelnolio.TvButler.rxjava.MakePhoneLinkEvent;
import com.pelnolio.TvButler.rxjava.PayEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.ServerLinkStatusEvent;
import com.pelnolio.TvButler.service.SystemStartedServer;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.NetworkUtils;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
    private final String TAG = "MainActivity";
    /**
     * Set in initMainDataCompleted and returned by getInstance; it stays null until that method
     * has run.
     */
    private static MainActivity instance;
    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.lloVoice)
    LinearLayout lloVoice;
    @Bind(R.id.lloSearch)
    LinearLayout lloSearch;
    @Bind(R.id.lloUser)
    LinearLayout lloUser;
    @Bind(R.id.wkd_txt_ip_address)
    TextView mIpAddress;
    @Bind(R.id.imvNetLink)
    ImageView imvNetLink;
    @Bind(R.id.hRView)
    TvRecyclerView hrView;
    @Bind(R.id.viewPager)
    CustomViewPager viewPager;
    @Bind(R.id.lloFullVideo)
    LinearLayout lloFullVideo;
    private HomeVideoAdapter videoAdapter;
    private long exitTime = 0;
    /**
     * Set by fullVideo and cleared by exitFull; while it is true, onKeyDown consumes every key
     * except BACK.
     */
    public boolean isFullPlay = false;
    /**
     * Lets the layout listener on hrView take focus on the first layout pass only.
     */
    private boolean isFirstShow;
    /**
     * Created before initBusEvent subscribes, because onSubscribe adds to it; it is cleared in
     * onDestroy.
     */
    private CompositeDisposable compositeDisposable;//管理订阅者
    /**
     * A white border and glow built in initView; it is hidden when the tab strip gains focus and
     * when fullscreen starts.
     */
    public FocusBorder mFocusBorder;
    /**
     * Created once in initView; MENU shows it, and MakePhoneLinkEvent results reach it only while
     * it is showing.
     */
    private SettingPopupWindow mSettingsPopup;
    /**
     * Tab title and category taken from the launch intent. bindData selects the tab whose title
     * equals navigation, and ContentPage passes classify only to the movie tab that has that
     * title.
     */
    private String navigation;
    private String classify;

    /**
     * Each panel opens its own activity, and any other id does nothing. The binder wraps these
     * clicks in a debouncing listener.
     */
    @OnClick({R.id.lloSearch, R.id.lloUser, R.id.lloVoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lloVoice:
                Intent voiceIntent = new Intent(this, VoiceInfoActivity.class);
                startActivity(voiceIntent);
                break;
            case R.id.lloSearch:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.lloUser:
                Intent userIntent = new Intent(this, UserInfoActivity.class);
                startActivity(userIntent);
                break;
        }
    }

    /**
     * Returns the last activity that completed initMainDataCompleted, or null before any has.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Does no setup of its own; the layout, bindings and data wiring all happen in
     * initMainDataCompleted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initMainDataCompleted() {
        // Order matters here: setContentView runs before ButterKnife.bind so the ids resolve;
        // scaleViewGroup runs after binding because it uses rloMain; and compositeDisposable is
        // created before initBusEvent, whose onSubscribe adds to it.
        setContentView(R.layout.activity_main);

        Log.d(TAG, "onCreate");
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(rloMain);
        //启动每日更新检查
        EverydayUpdateManager.start();
        instance = this;
        isFirstShow = true;
        compositeDisposable = new CompositeDisposable();
        startService(new Intent(this, MonitorService.class));
        // navigation and classify must be read before bindData selects a tab by navigation and
        // before the pager builds fragments that read both values.
        navigation = getIntent().getStringExtra("navigation");
        classify = getIntent().getStringExtra("classify");
        Log.e(TAG, "111" + navigation);
        Log.e(TAG, "111" + classify);
        // gotoAction runs before the views are wired. It only starts activities or a cast, so it
        // does not depend on them.
        gotoAction();
        initBusEvent();
        initView();
        bindData();
        checkUpdate();
        showNotice();
        showPluginInstall();
        // Shown on every setup with a null second argument and the "home" argument.
        PromotionDialog dialog = new PromotionDialog();
        dialog.show(this, null, "home");
    }

    /**
     * Fetches notices asynchronously through the shared OkHttp client. When the response has code
     * 0 and data, one NoticeDialog opens per notice, so three notices give three dialogs and an
     * empty list gives none. Other responses and failures are only logged.
     */
    private void showNotice() {
        GetBuilder getBuilder = (GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_notice);
        getBuilder
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<List<Notice>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.e(TAG, "获取公告失败:" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<Notice>> response) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            for (Notice item : response.getData()) {
                                new NoticeDialog().show(MainActivity.this, item);
                            }
                        } else {
                            Log.e(TAG, "获取公告失败:" + response.getMessage());
                        }
                    }
                });

    }

    /**
     * Runs only when the all_in_one setting is 1. It checks three packages and opens
     * PluginInstallDialog if any one of them is missing. The flags are passed in the order lebo,
     * cast, zhibo, which differs from the order they are checked; for example, if only
     * com.hd.zhibo is missing, the dialog opens with its flag as the third argument.
     */
    private void showPluginInstall() {
        if (MainDatasPresenter.getInstance().settings.getAll_in_one() == 1) {
            boolean install_lebo = CommonUtils.isAppInstalled("com.lebo.video");
            boolean install_zhibo = CommonUtils.isAppInstalled("com.hd.zhibo");
            boolean install_cast = CommonUtils.isAppInstalled("com.keetools.player");
            if (!install_lebo || !install_zhibo || !install_cast) {
                PluginInstallDialog.show(this, install_lebo, install_cast, install_zhibo);
            }
        }
    }

    /**
     * Reads getIntent(), which onNewIntent replaces first. A non-empty "id" wins. For the "season"
     * detailType, the season page opens with detailId; any other detailType value, or none, opens
     * the details page with id and type. Only without an id is a VoiceInfo extra handled. The cast
     * request runs independently of both branches.
     */
    private void gotoAction() {
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            String type = getIntent().getStringExtra("type");
            String detailId = getIntent().getStringExtra("detailId");
            String detailType = getIntent().getStringExtra("detailType");
            // A null detailType is mapped to "" because switching on a null String throws
            // NullPointerException; "" then falls to the default details page.
            switch (detailType == null ? "" : detailType) {
                case "season":
                    Intent seasonIntent = new Intent(this, VideoSeasonDetailsActivity.class);
                    // The season page receives detailId, not id; id only decides whether this
                    // branch runs.
                    seasonIntent.putExtra("detailId", detailId);
                    seasonIntent.putExtra("detailType", detailType);
                    startActivity(seasonIntent);
                    break;
                default:
                    Intent intent = new Intent(this, VideoDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
            }
        } else {
            //处理语音动作跳转
            Serializable voiceInfoObj = getIntent().getSerializableExtra("voiceInfo");
            if (voiceInfoObj != null) {
                // The extra is cast to VoiceInfo and dispatched through actionEvent, exactly as if
                // a voice action had arrived.
                VoiceInfo voiceInfo = (VoiceInfo) voiceInfoObj;
                actionEvent(voiceInfo);
            }
        }
        boolean isCast = getIntent().getBooleanExtra("isCast", false);
        if (isCast) {
            // The four string extras are passed through as they are, so any one that is missing
            // arrives as null.
            CastScreenManager
                    .getInstance()
                    .castResource(
                            getIntent().getStringExtra("videoPath"),
                            getIntent().getStringExtra("title"),
                            getIntent().getStringExtra("adUrl"),
                            getIntent().getStringExtra("videoSource")
                    );
        }
    }

    /**
     * Dispatches on the action string. Any action not listed falls through the switch with no
     * effect.
     */
    public void actionEvent(VoiceInfo event) {
        Log.d(TAG, "voiceAction:" + event.getAction());
        switch (event.getAction()) {
            case "view://setting":
                Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case "view://history":
                Intent historyIntent = new Intent(MainActivity.this, HistoryVideoActivity.class);
                startActivity(historyIntent);
                break;
            case "view://last_view":
                // Opens the first entry of historyVideos with its media id and type; when the list
                // is empty, a toast is shown instead.
                if (MainDatasPresenter.getInstance().historyVideos.size() > 0) {
                    HistoryVideo historyVideo = MainDatasPresenter.getInstance().historyVideos.get(0);
                    Intent lastVideoIntent = new Intent(MainActivity.this, VideoDetailsActivity.class);
                    lastVideoIntent.putExtra("id", historyVideo.getMedia_id());
                    lastVideoIntent.putExtra("type", historyVideo.getMedia_type());
                    startActivity(lastVideoIntent);
                } else {
                    ToastUtil.showToast("没有观看记录");
                }
                break;
            case "view://detail":
                Intent detailIntent = new Intent(MainActivity.this, VideoDetailsActivity.class);
                // data is read as "id,type": for "42,movie" the details page gets id 42, type
                // movie and autoPlay true.
                String[] mediaInfo = event.getData().split(",");
                detailIntent.putExtra("id", mediaInfo[0]);
                detailIntent.putExtra("type", mediaInfo[1]);
                detailIntent.putExtra("autoPlay", true);
                startActivity(detailIntent);
                break;
            case "view://zhibo":
                // Returns early when no live players are known. Otherwise the player at the index
                // stored under KEY_ZHIBO_DEFAULT is used.
                if (MainDatasPresenter.getInstance().zhiboPlayers.size() == 0) {
                    return;
                }
                final PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().zhiboPlayers.get(SPUtils.getInt("KEY_ZHIBO_DEFAULT"));
                // The player's own update check runs first. Its activity starts only in onSuccess
                // with the returned UpdateInfo, and a failure does nothing.
                CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(), String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {

                    @Override
                    public void onSuccess(UpdateInfo response) {
                        CommonUtils.startZhiboActivity(playerAPKInfo.getProtocol(), playerAPKInfo.getApp_name(), response);
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onRemove(int size, int id) {

                    }
                });
                break;
        }
    }

    private void initView() {
        // A close_voice value of 1 hides the voice panel; GONE also takes it out of focus
        // navigation.
        if (MainDatasPresenter.getInstance().settings.getClose_voice() == 1) {
            lloVoice.setVisibility(View.GONE);
        }
        mFocusBorder = new FocusBorder.Builder().asColor()
                .borderColor(getResources().getColor(android.R.color.white))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(android.R.color.white))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18f)
                .build(this);
        if (mSettingsPopup == null) {
            mSettingsPopup = new SettingPopupWindow(this);
        }
        // Focus is requested from a layout pass rather than here, because hrView gets its adapter
        // later in bindData. isFirstShow keeps later layouts from pulling focus back to the strip.
        hrView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isFirstShow) {
                    hrView.requestFocus();
                    isFirstShow = false;
                }
            }
        });
        hrView.setSpacingWithMargins(0, 50);
        hrView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Log.e(TAG, "上一个选中:" + position);
                // The previously selected tab shrinks back to scale 1.0 while the newly selected
                // one grows to 1.1, each over 300 ms.
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Log.e(TAG, "当前选中:" + position);
                itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start();
                // Keeps the pager in step with the strip. Both adapters read the same navigation
                // list, so position means the same tab in each.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // While the strip has focus, the three top panels become focusable so focus can move to
        // them. When the strip loses focus to anything other than those panels, they become
        // unfocusable again, so focus moving from the content pages cannot land on them.
        hrView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lloVoice.setFocusable(true);
                    lloSearch.setFocusable(true);
                    lloUser.setFocusable(true);
                    mFocusBorder.setVisible(false);
                } else if (!lloVoice.hasFocus() && !lloSearch.hasFocus() && !lloUser.hasFocus()) {
                    lloVoice.setFocusable(false);
                    lloSearch.setFocusable(false);
                    lloUser.setFocusable(false);
                }
            }
        });
    }

    private void initBusEvent() {
        // Receives every BusEvent on the main thread, bound to the activity lifecycle by the base
        // class and also tracked in compositeDisposable. The event's subtype decides the action,
        // and any other subtype is ignored.
        RxBus2.getInstance().toObservable(BusEvent.class)
                .compose(this.<BusEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BusEvent busEvent) {
                        if (busEvent instanceof ServerLinkStatusEvent) {
                            Log.d(TAG, "ServerLinkStatusEvent");
                            setServerLinkStatus();
                        } else if (busEvent instanceof MakePhoneLinkEvent) {
                            Log.d(TAG, "MakePhoneLinkEvent");
                            // The link status is forwarded only while the popup is showing;
                            // otherwise the event is dropped.
                            if (mSettingsPopup != null && mSettingsPopup.isShowing()) {
                                mSettingsPopup.onMakePhoneLinkResponse(((MakePhoneLinkEvent) busEvent).getStatus());
                            }
                        } else if (busEvent instanceof CheckUpdateEvent) {
                            // Reruns the same check as startup, including the toast shown when no
                            // newer version exists.
                            checkUpdate();
                        } else if (busEvent instanceof PayEvent) {
                            Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                            // With CLEAR_TOP, if UserInfoActivity is already in the task, the
                            // activities above it are closed and it receives this intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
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
     * Fills in the link icon and the IP address, then attaches the pager and tab strip adapters,
     * both sized by navigation. If navigation matches a tab title, that tab is selected and the
     * method returns at the first match, so duplicate titles pick the lowest index.
     */
    private void bindData() {
        setServerLinkStatus();
        setNetInfo(this);
        ContentPage contentPage = new ContentPage(getSupportFragmentManager());
        // Keeps one page on each side of the current page alive; pages further away may have their
        // views torn down.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(contentPage);
        TitleBaseAdapter titleBaseAdapter = new TitleBaseAdapter();
        hrView.setAdapter(titleBaseAdapter);
        if (!TextUtils.isEmpty(navigation)) {
            for (int i = 0; i < MainDatasPresenter.getInstance().mainTab.getNavigation().size(); i++) {
                if (MainDatasPresenter.getInstance().mainTab.getNavigation().get(i).getTitle().equals(navigation)) {
                    hrView.setSelection(i);
                    return;
                }
            }
        }
    }

    public void setServerLinkStatus() {
        // Picks the linked or unlinked icon from the client's current status. It runs at startup
        // and on each ServerLinkStatusEvent.
        imvNetLink.setImageResource(
                StvClient.getInstance().getConnectStatus()
                        ? R.drawable.icon_net_link
                        : R.drawable.icon_net_link_un);
    }

    /**
     * Gives the tab strip one HomeTitleAdapter holder per navigation tab, showing that tab's
     * title. It reads the presenter's list on every call instead of keeping a copy, so the count
     * follows that list.
     */
    class TitleBaseAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_tab, parent, false);
            return new HomeTitleAdapter(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MainTab.Tab tab = MainDatasPresenter.getInstance().mainTab.getNavigation().get(position);
            HomeTitleAdapter homeTitleAdapter = ((HomeTitleAdapter) holder);
            homeTitleAdapter.bindData(tab.getTitle());
        }

        @Override
        public int getItemCount() {
            return MainDatasPresenter.getInstance().mainTab.getNavigation().size();
        }

    }

    /**
     * Builds one fragment per navigation tab according to its type. FragmentPagerAdapter calls
     * getItem only when the fragment for a position is not already held by the fragment manager.
     */
    class ContentPage extends FragmentPagerAdapter {
        public ContentPage(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MainDatasPresenter.getInstance().mainTab.getNavigation().size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            MainTab.Tab tab = MainDatasPresenter.getInstance().mainTab.getNavigation().get(position);
            // A "home" tab gets no arguments. An unknown type gets an empty Fragment, so the page
            // count still matches the tab strip.
            switch (tab.getType()) {
                case "home":
                    fragment = new HomeContentFragment();
                    break;
                case "movie":
                    fragment = new MovieContentFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("media_type", tab.getName());
                    // isShowDefault and classify are added only when both intent extras are
                    // non-empty and this tab's title equals navigation. For example, navigation
                    // "Films" with classify "Drama" marks only the movie tab titled "Films".
                    if (!TextUtils.isEmpty(navigation) && !TextUtils.isEmpty(classify)) {
                        if (navigation.equals(tab.getTitle())) {
                            arguments.putBoolean("isShowDefault", true);
                            arguments.putString("classify", classify);
                        }
                    }
                    arguments.putString("navigation", tab.getTitle());
                    fragment.setArguments(arguments);
                    break;
                case "flow_layout":
                    fragment = new MovieGroupContentFragment();
                    Bundle argumentFlow = new Bundle();
                    argumentFlow.putString("name", tab.getName());
                    argumentFlow.putString("navigation", tab.getTitle());
                    fragment.setArguments(argumentFlow);
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }
    }

    /**
     * fullVideo and exitFull use this adapter without a null check, so it must be set before
     * either of them runs. onResume and onPause skip it while it is null.
     */
    public void setVideoAdapter(HomeVideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    //全屏
    public void fullVideo() {
        // Moves the adapter's rloVideoView into the fullscreen container. A view has only one
        // parent, so exitFull removes it from here before the adapter takes it back.
        mFocusBorder.setVisible(false);
        isFullPlay = true;
        lloFullVideo.setVisibility(View.VISIBLE);
        lloFullVideo.addView(videoAdapter.rloVideoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (videoAdapter != null) {
            videoAdapter.onResume();
        }
        // Starts SystemStartedServer on each resume when no service with that class name is
        // running.
        if (!CommonUtils.isServiceWork(this, getPackageName() + ".service.SystemStartedServer")) {
            Intent serviceIntent = new Intent(this, SystemStartedServer.class);
            startService(serviceIntent);
        }
        // When the app's updateUserInfo flag is set, this activity is replaced by
        // UpdateUserInfoActivity and finished.
        if (MainApp.getInstance().updateUserInfo) {
            Intent refresh = new Intent(this, UpdateUserInfoActivity.class);
            startActivity(refresh);
            finish();
        }
    }

    private void setNetInfo(Context context) {
        mIpAddress.setText(NetworkUtils.getIpAddress(context));
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (videoAdapter != null) {
            videoAdapter.onPause();
        }
    }

    /**
     * In fullscreen every key but BACK is consumed. BACK leaves fullscreen, or otherwise steps
     * back through the tabs. MENU deletes the "apk" file directory and opens the phone-link
     * popup. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isPassEvent ends up false only in fullscreen with a key other than BACK. Both paths
        // after the switch return true, so only the default case reaches the superclass.
        boolean isPassEvent = true;
        // 全屏播放时只处理返回键，其余按键直接消费
        if (isFullPlay) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                isPassEvent = false;
            }
        }

        if (isPassEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    //是否退出应用
                    if (isFullPlay) {
                        exitFull();
                    } else {
                        exit();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Deletes the "apk" directory from getFileDirPath before showing the popup.
                    // The toast is shown whatever the delete does.
                    CommonUtils.deleteFile(new File(CommonUtils.getFileDirPath("apk")));
                    ToastUtil.showToast("文件清理完成");
                    mSettingsPopup.show();
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return true;
    }

    //退出全屏
    public void exitFull() {
        // The flag is cleared first, then the video view is detached from lloFullVideo before the
        // adapter's own exitFull runs, and finally the container is hidden.
        isFullPlay = false;
        lloFullVideo.removeView(videoAdapter.rloVideoView);
        videoAdapter.exitFull();
        lloFullVideo.setVisibility(View.GONE);
    }

    //退出应用
    public void exit() {
        // Outside the first page, BACK first gives the strip focus, and a BACK while the strip has
        // focus selects tab 0. The exit dialog appears only when viewPager is on page 0. For
        // example, on page 3 with focus in the content, the first press focuses the strip and the
        // second selects tab 0.
        int position = viewPager.getCurrentItem();
        if (position != 0) {
            if (hrView.hasFocus()) {
                hrView.setSelection(0);
            } else {
                hrView.requestFocus();
            }
        } else {
            showExit();
        }
    }

    private void showExit() {
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View view = View.inflate(this, R.layout.dialog_exit, null);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        SimpleDraweeView imvQRCode = (SimpleDraweeView) view.findViewById(R.id.imvQRCode);
        // The image is loaded from the URI in settings.getWeixin().
        imvQRCode.setImageURI(MainDatasPresenter.getInstance().settings.getWeixin());
        TextView txtExit = (TextView) view.findViewById(R.id.txtExit);
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit clears Fresco's memory and disk caches, dismisses the dialog, finishes the
                // activity and then ends the process with System.exit(0).
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void checkUpdate() {
        // Sends the app key, the package name and the installed version code. A newer version_code
        // opens UpdateActivity with the UpdateInfo, an equal or lower one shows the latest-version
        // toast, and failures are silent. For example, installed 12 and server 13 opens the update
        // page.
        CheckUpdatePresenter.getInstance().checkUpdate("京通电视管家", getPackageName(), String.valueOf(MainApp.getInstance().getVersionCode()), new ICallbackPresenter<UpdateInfo>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onRemove(int size, int id) {
            }

            @Override
            public void onSuccess(UpdateInfo response) {
                if (response.getVersion_code() > MainApp.getInstance().getVersionCode()) {
                    Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                    intent.putExtra("data", response);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("当前为最新版本");
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the bus subscription but leaves the container usable. The null check
        // covers a destroy that happens before initMainDataCompleted created it.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the first launch intent, and its
        // extras would be acted on again.
        setIntent(intent);
        Log.d(TAG, "onNewIntent");
        gotoAction();
    }
}
