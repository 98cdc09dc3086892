/*
 * Loads the app's server-side data at startup and keeps it in one shared presenter instance. init
 * first reads the cached user, then initSetting fetches the system setting and falls back once to
 * a backup endpoint. rewriteConstData then builds every endpoint URL in Constants from the
 * returned server base, and initLocalLogin logs the device in. loadOther then sends nine requests
 * in parallel, whose results fill the public fields, and a background thread waits on a latch for
 * all of them before reporting through the stored ICallbackPresenter on MyOkHttp.mHandler. The
 * isiniting and isInited flags stop a second init from restarting the chain, and the later methods
 * read or update the loaded history, players and screening data.
 */
package com.pelnolio.TvButler.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.entity.Disclaimer;
import com.pelnolio.TvButler.entity.GetHistoryVideo;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.HomePage;
import com.pelnolio.TvButler.entity.MainTab;
import com.pelnolio.TvButler.entity.NewUserGift;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.Promotion;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.Settings;
import com.pelnolio.TvButler.entity.SystemSetting;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.entity.VideoMedia;
import com.pelnolio.TvButler.entity.VideoScreening;
import com.pelnolio.TvButler.entity.VideoSourceInfo;
import com.pelnolio.TvButler.fragment.HomeContentFragment;
import com.pelnolio.TvButler.rxjava.HomeGridChangeEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MainDatasPresenter {

    private final String TAG = "MainDatasPresenter";

    /**
     * Filled only by a successful getSettings response in loadOther; getPlayerAPKInfoByKey reads
     * it and needs it to be non-null.
     */
    public Settings settings;

    /**
     * Result of the home_page request, which loadOther sends with page=home.
     */
    public HomePage homePage;

    /**
     * Navigation tabs from getNavigation; searchTab is derived from them on each successful
     * response.
     */
    public MainTab mainTab;

    public NewUserGift newUserGift;

    /**
     * Movie-type navigation tabs from mainTab, preceded at index 0 by a synthetic "all" tab titled
     * 全部; the list is cleared and rebuilt on each successful navigation response.
     */
    public List<MainTab.Tab> searchTab = new ArrayList<>();

    /**
     * Watch history, newest first, kept at no more than 50 entries by saveHistoryVideo; replaced
     * whole when the server copy parses, and emptied by deleteHistoryVideo.
     */
    public List<HistoryVideo> historyVideos = new ArrayList<>();

    /**
     * Category lists from query_media_types, keyed by tv, movie, dm, zongyi, zhibo, meiju and
     * hanju; each put overwrites the earlier list for that key.
     */
    public HashMap<String, List<String>> mediaDatas = new HashMap<>();

    /**
     * Source-site list from query_source_site; the reference is replaced on each successful
     * response rather than filled in place.
     */
    public List<VideoSourceInfo> videoSourceInfos = new ArrayList<>();

    /**
     * Screening parameters from getSearchParameter; getVideoScreeningByKey searches this list.
     */
    public List<VideoScreening> videoScreenings = new ArrayList<>();

    /**
     * Disclaimer text from getExeceptionClause; it stays empty until that request succeeds.
     */
    public String disclaimer = "";

    /**
     * Player whose key is cast_player; when several entries match, the last one in the settings
     * list wins. It is also written as JSON to cast_player.txt.
     */
    public PlayerAPKInfo castPlayer;

    /**
     * Players of type zhibo, in settings order; the stored KEY_ZHIBO_DEFAULT preference is an
     * index into this list.
     */
    public List<PlayerAPKInfo> zhiboPlayers = new ArrayList<>();

    /**
     * True while a startup chain runs; init ignores calls while it is set, and loadOther's waiter
     * clears it when the batch ends.
     */
    private boolean isiniting;

    /**
     * Set only after all nine loadOther requests succeed, so later init calls can report success
     * at once without any network traffic.
     */
    private boolean isInited;

    /**
     * Receiver of the final result; each init or reset replaces it, so only the latest caller
     * hears the outcome.
     */
    private ICallbackPresenter callback;

    private static MainDatasPresenter instance;

    /**
     * Records that the backup endpoint has been tried. It is only ever set, never cleared, so
     * after one backup attempt any further system-setting failure goes straight to
     * showServerError.
     */
    private boolean getSettingErrorFlag = false;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * screen shares the loaded data.
     */
    public static MainDatasPresenter getInstance() {

        if (instance == null) {
            instance = new MainDatasPresenter();
        }
        return instance;
    }

    /**
     * Shared by all nine loadOther callbacks: any failure or non-zero code sets it. It is reset to
     * false at the start of each loadOther.
     */
    private boolean isError;

    /**
     * Message from whichever failing loadOther request reported last; showServerError shows it
     * when the batch ends.
     */
    private String message;

    /**
     * Starts the startup chain unless one is already running. A call made during a run is dropped
     * entirely, so its callback is neither stored nor invoked.
     */
    public void init(ICallbackPresenter callback) {

        if (!isiniting) {
            isiniting = true;
            this.callback = callback;

            // Data is already loaded, so success is reported synchronously with a null result and
            // the running flag is cleared at once.
            if (isInited) {
                isiniting = false;
                callback.onSuccess(null);
            } else {

                // User info is read from the cache before initSetting so that the auth_mode
                // initLocalLogin sends is already set when login runs.
                getlocalUserInfo();
                initSetting();
            }

        }
    }

    /**
     * Forces a full reload whatever the flags say, skipping the cached-user read and restarting at
     * initSetting; the new callback replaces any earlier one.
     */
    public void reset(ICallbackPresenter callback) {

        isiniting = true;
        isInited = false;
        this.callback = callback;
        initSetting();

    }

    /**
     * Resolves Constants.HOST on a new thread, since a DNS lookup must not run on Android's main
     * thread. If resolution throws, every host-dependent constant is switched to a fixed address
     * and the StvClient connection is dropped before startup continues.
     */
    private void initHost() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress.getByName(Constants.HOST);
                } catch (Exception e) {
                    e.printStackTrace();
                    Constants.HOST = "203.0.113.10";
                    Constants.get_system_setting = "http://203.0.113.10/service/getSystemSetting";
                    Constants.UPDATE_URL = "http://203.0.113.10/checkUpdate";
                    Constants.REMOTE_SCRIPT_URL = "http://203.0.113.10/static/js/tv_script.js";
                    Constants.GET_PLUGIN_LIST = "http://203.0.113.10/getPluginList";
                    Constants.MAKE_PHONE_LINK_SERVICE = "http://203.0.113.10/makePhoneLink";

                    StvClient.getInstance().disconnect();
                }

                // Back on the handler's thread, the normal startup steps run with whichever host
                // constants are now in place.
                MyOkHttp.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getlocalUserInfo();
                        initSetting();
                    }
                });
            }
        }).start();

    }


    //初始化配置相关信息
    private void initSetting() {


        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_system_setting))
                .params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<SystemSetting>>() {
                    // On the first failure the backup endpoint is tried once. If the backup
                    // succeeds, the returned server is stored, get_system_setting is rebuilt from
                    // it and initSetting runs again, so the retry goes to the new server.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        String message = "获取服务器超时" + error_msg;
                        Log.e(TAG, message);

                        if (!getSettingErrorFlag){

                            getSettingErrorFlag = true;

                            MainApp.getInstance().myOkHttp.get().url(Constants.get_backup)
                                    .enqueue(new GsonResponseHandler<ResponseData<SystemSetting>>() {
                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            String message = "获取备份服务器超时" + error_msg;
                                            Log.e(TAG, message);
                                            showServerError(message);
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, ResponseData<SystemSetting> response) {
                                            if (response.getCode() == 0) {
                                                Constants.base_server_url = response.getData().getServer();
                                                // Example: if the backup returns server S, the retry
                                                // asks S + "getSystemSetting"; if that retry fails,
                                                // the flag is already set and the chain ends in
                                                // showServerError.
                                                Constants.get_system_setting = Constants.base_server_url + "getSystemSetting";
                                                initSetting();
                                            } else {
                                                String message = "获取备份服务器失败" + response.getMessage();
                                                Log.e(TAG, message);
                                                showServerError(message);
                                            }
                                        }
                                    });
                        }else {
                            showServerError(message);
                        }

                    }

                    // On code 0 the returned server becomes the base for every endpoint before
                    // login; any other code stops the chain with an error.
                    @Override
                    public void onSuccess(int statusCode, ResponseData<SystemSetting> response) {

                        if (response.getCode() == 0) {

                            Constants.base_server_url = response.getData().getServer();

                            rewriteConstData();

                        } else {
                            String message = "获取服务器失败" + response.getMessage();
                            Log.e(TAG, message);
                            showServerError(message);
                        }
                    }
                });
    }

    //配置地址
    private void rewriteConstData(){

        // Each endpoint is base_server_url with a path appended directly, so the base must already
        // end with whatever separator the paths need. This must run before initLocalLogin and
        // loadOther, which read these constants.
        Constants.get_settings = Constants.base_server_url + "getSettings";
        Constants.home_page = Constants.base_server_url + "home_page";
        Constants.query_media_detail = Constants.base_server_url + "query_media_detail";
        Constants.load_classify_media = Constants.base_server_url + "load_classify_media";
        Constants.query_media_types = Constants.base_server_url + "query_media_types";
        Constants.query_source_site = Constants.base_server_url + "query_source_site";
        Constants.get_exeception_clause = Constants.base_server_url + "getExeceptionClause";
        Constants.search_media = Constants.base_server_url + "searchMedia";
        Constants.get_navigation = Constants.base_server_url + "getNavigation";
        Constants.request_send_sms = Constants.base_server_url + "requestSendSms";
        Constants.user_login = Constants.base_server_url + "userLogin";
        Constants.get_login_background = Constants.base_server_url + "getLoginBackground";
        Constants.get_voice_intro = Constants.base_server_url + "getVoiceIntro";
        Constants.get_flow_layout_data = Constants.base_server_url + "getFlowLayoutData";
        Constants.check_update = Constants.base_server_url + "checkUpdate";
        Constants.get_reward_info = Constants.base_server_url + "getRewardInfo";

        Constants.get_pay_data = Constants.base_server_url + "getPayData";
        Constants.get_new_user_gift = Constants.base_server_url + "getNewUserGift";
        Constants.get_notice = Constants.base_server_url + "getNotice";
        Constants.read_notice = Constants.base_server_url + "readNotice";
        Constants.get_subscribe_qrcode = Constants.base_server_url + "getSubscribeQrcode";

        Constants.load_local_data = Constants.base_server_url + "loadLocalData";
        Constants.save_local_data = Constants.base_server_url + "saveLocalData";

        Constants.get_album_data = Constants.base_server_url + "getAlbumData";
        Constants.get_season_data = Constants.base_server_url + "getSeasonData";

        Constants.set_player_data = Constants.base_server_url + "setPlayerData";
        Constants.update_log = Constants.base_server_url + "uploadLog";

        Constants.get_vip_promotion = Constants.base_server_url + "getVipPromotion";
        Constants.feedback_vip_promotion = Constants.base_server_url + "feedbackVipPromotion";
        Constants.use_coupon = Constants.base_server_url + "useCoupon";
        Constants.get_search_parameter = Constants.base_server_url + "getSearchParameter";
        Constants.search_media_Library = Constants.base_server_url + "searchMediaLibrary";
        Constants.get_page_layout = Constants.base_server_url + "getPageLayout";
        Constants.get_grid_page = Constants.base_server_url + "getGridPage";

        // Login starts only after every URL has been rebuilt.
        initLocalLogin();
    }

    /**
     * Sets defaults on the current userInfo: the device tvid as both name and token, with
     * auth_mode 1. When the cache is non-empty the whole object is replaced by the cached JSON, so
     * the defaults survive only when nothing was cached.
     */
    private void getlocalUserInfo() {
        String userInfoCache = FileCacheUtil.getCache(MainApp.getContext(), "user_info.txt");

        // The cache holds the login token, so only its size is logged
        Log.d(TAG, "userInfoCache length:" + userInfoCache.length());
        MainApp.getInstance().userInfo.setUser_name(MainApp.getInstance().getTvid());
        MainApp.getInstance().userInfo.setToken(MainApp.getInstance().getTvid());
        MainApp.getInstance().userInfo.setAuth_mode(1);

        if (!userInfoCache.isEmpty()) {
            MainApp.getInstance().userInfo = JSON.parseObject(userInfoCache, UserInfo.class);
        }
    }

    //本地登录
    private void initLocalLogin() {

        ((GetBuilder) ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.user_login))
                .params(Constants.getParams()).addParam("tvid", CommonUtils.getUniquePsuedoID())
                .addParam("auth_mode", String.valueOf(MainApp.getInstance().userInfo.getAuth_mode())))
                .enqueue(new GsonResponseHandler<ResponseData<UserInfo>>() {
                    // A login timeout does not stop startup; loadOther still runs with whatever
                    // userInfo getlocalUserInfo left.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        String msg = "本地登录超时" + error_msg;
                        Log.e(TAG, msg);

                        loadOther();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<UserInfo> response) {
                        // Code 0 replaces userInfo with the server copy and marks the user as
                        // logged in. The copy is written to user_info.txt on a separate thread,
                        // keeping the file write off the callback thread, and the next
                        // getlocalUserInfo reads it back.
                        if (response.getCode() == 0) {

                            Log.d(TAG, "本地登录成功");
                            MainApp.getInstance().userInfo = response.getData();
                            MainApp.getInstance().isLogin = true;

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileCacheUtil.setCache(JSON.toJSONString(MainApp.getInstance().userInfo),
                                            MainApp.getContext(), "user_info.txt", Context.MODE_PRIVATE);
                                }
                            }).start();

                        } else {

                            String msg = "本地登录失败:" + response.getMessage();
                            Log.e(TAG, msg);
                        }

                        // Reached both on success and on a non-zero code, so a failed login is
                        // only logged.
                        loadOther();

                    }
                });
    }


    private void loadOther() {
        // Released once each of the nine requests below has finished
        CountDownLatch countDownLatch = new CountDownLatch(9);
        // Cleared before the batch starts so that an error from an earlier run does not carry into
        // this one.
        isError = false;

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_navigation)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<MainTab>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        // Every callback must count down exactly once on every path. Adding or
                        // removing a request without changing the latch count would release the
                        // waiter early or leave it blocked forever.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<MainTab> response) {
                        // Example: navigation [movie A, tv B, movie C] gives searchTab [all, A,
                        // C]; the "all" tab is built as an inner instance of mainTab.
                        if (response.getCode() == 0) {
                            mainTab = response.getData();
                            searchTab.clear();
                            for (MainTab.Tab tab : mainTab.getNavigation()) {
                                if (tab.getType().equals("movie")) {
                                    searchTab.add(tab);
                                }
                            }
                            MainTab.Tab tabAll = mainTab.new Tab();
                            tabAll.setName("all");
                            tabAll.setTitle("全部");
                            tabAll.setType("movie");
                            searchTab.add(0, tabAll);
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.query_media_types)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<VideoMedia>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<VideoMedia> response) {
                        if (response.getCode() == 0) {
                            // All seven categories come from the same response, so a non-zero code
                            // leaves every key with its earlier value.
                            mediaDatas.put("tv", response.getData().getTv());
                            mediaDatas.put("movie", response.getData().getMovie());
                            mediaDatas.put("dm", response.getData().getDm());
                            mediaDatas.put("zongyi", response.getData().getZongyi());
                            mediaDatas.put("zhibo", response.getData().getZhibo());
                            mediaDatas.put("meiju", response.getData().getMeiju());
                            mediaDatas.put("hanju", response.getData().getHanju());
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.query_source_site)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoSourceInfo>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoSourceInfo>> response) {
                        if (response.getCode() == 0) {
                            videoSourceInfos = response.getData();
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.home_page)).params(Constants.getParams())
                .addParam("page", "home")
                .enqueue(new GsonResponseHandler<ResponseData<HomePage>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<HomePage> response) {
                        if (response.getCode() == 0) {
                            // Replaced only on code 0, so after a failure the previous home page,
                            // or null on the first run, stays in place.
                            homePage = response.getData();
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_new_user_gift)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<NewUserGift>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<NewUserGift> response) {
                        if (response.getCode() == 0) {
                            // Replaced only on code 0; before any success this field is null.
                            newUserGift = response.getData();
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_exeception_clause)).params(Constants.getParams())
                .addParam("app_name", "京通电视管家")
                .enqueue(new GsonResponseHandler<ResponseData<Disclaimer>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<Disclaimer> response) {
                        if (response.getCode() == 0) {
                            // Only the clause text is kept, not the whole Disclaimer object.
                            disclaimer = response.getData().getExeception_clause();
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_settings)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<Settings>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<Settings> response) {
                        if (response.getCode() == 0) {

                            settings = response.getData();

                            //提取zhiboPlayers
                            zhiboPlayers.clear();
                            // A single pass collects the zhibo players and picks castPlayer; a
                            // later cast_player entry overwrites an earlier one.
                            for (PlayerAPKInfo item : settings.getPlayers()) {
                                if (item.getType().equals("zhibo")) {
                                    zhiboPlayers.add(item);
                                }

                                if (item.getKey().equals("cast_player")) {
                                    castPlayer = item;
                                }
                            }

                            // Keeps the stored default index in range. With three zhibo players, a
                            // stored 3 resets to 0 while a stored 2 is kept; with no zhibo
                            // players, any stored value resets to 0.
                            if (zhiboPlayers.size() <= SPUtils.getInt("KEY_ZHIBO_DEFAULT")) {
                                SPUtils.putInt("KEY_ZHIBO_DEFAULT", 0);
                            }

                            // Written on every successful settings response, overwriting the
                            // earlier cache file. If no cast_player entry exists, castPlayer keeps
                            // whatever value it already had.
                            String json = new Gson().toJson(castPlayer);
                            FileCacheUtil.setCache(json, MainApp.getContext(), "cast_player.txt", Context.MODE_PRIVATE);
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.load_local_data)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<GetHistoryVideo>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<GetHistoryVideo> response) {
                        if (response.getCode() == 0) {
                            // An empty history string keeps the current list. Text that fails to
                            // parse is only logged, which also keeps the current list; a
                            // successful parse replaces it.
                            String history = response.getData().getData();
                            if (!history.isEmpty()) {
                                try {
                                    Log.d(TAG, "historyVideosCache:" + history);
                                    historyVideos = new Gson().fromJson(history, new TypeToken<List<HistoryVideo>>() {
                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_search_parameter)).params(Constants.getParams())
                .enqueue(new GsonResponseHandler<ResponseData<List<VideoScreening>>>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        isError = true;
                        message = error_msg;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData<List<VideoScreening>> response) {
                        if (response.getCode() == 0) {
                            videoScreenings = response.getData();
                        } else {
                            isError = true;
                            message = response.getMessage();
                        }
                        countDownLatch.countDown();
                    }
                });

        // Waits off the callback thread so the nine responses can still be delivered. An interrupt
        // is only logged, and the result is reported anyway.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MyOkHttp.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before reporting so the callback may call init again. isInited
                        // is set only when no request failed; otherwise the last recorded message
                        // goes to showServerError.
                        isiniting = false;

                        if (isError) {
                            showServerError(message);
                        } else {
                            isInited = true;
                            callback.onSuccess(null);
                        }
                    }
                });
            }
        }).start();
    }

    //服务器异常情况
    private void showServerError(String message) {

        // Chooses the reaction by the foreground activity. On the splash screen it shows a
        // non-cancellable dialog whose only button ends the process; on any other activity it
        // calls the stored callback's onFailure; with no activity it only shows a toast.
        Log.e(TAG, "数据获取失败：" + message);

        Activity activity = MainApp.currentActivity();

        if (activity != null) {

            if (activity instanceof SplashActivity) {

                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(activity);

                // Cancelling is disabled on the builder and again on the dialog, outside touches
                // included, so the button is the only way to dismiss it.
                normalDialog.setCancelable(false);

                normalDialog.setTitle("公告");

                normalDialog.setMessage("网络通讯异常，请检查Wifi，稍候重启应用，仍有问题请联系客服。");

                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        });


                AlertDialog dialog = normalDialog.create();

                dialog.setCanceledOnTouchOutside(false);

                dialog.setCancelable(false);

                dialog.show();

            } else {
                // callback is null only if no init or reset has stored one yet.
                if (callback != null) {
                    callback.onFailure(message);
                }
            }

        } else {
            ToastUtil.showToast(message);
        }
    }

    /**
     * Scans the loaded players in order and returns the first key match, or null when none
     * matches. settings must already hold a successful getSettings response.
     */
    public PlayerAPKInfo getPlayerAPKInfoByKey(String key) {
        PlayerAPKInfo playerAPKInfo = null;
        for (PlayerAPKInfo item : settings.getPlayers()) {
            if (item.getKey().equals(key)) {
                playerAPKInfo = item;
                break;
            }
        }

        return playerAPKInfo;
    }

    public void saveHistoryVideo(VideoDetails data) {

        //移除重复数据
        for (HistoryVideo item : historyVideos) {
            // The same media id and type count as a duplicate. The break after remove is what
            // keeps the for-each loop from throwing ConcurrentModificationException.
            if (item.getMedia_id().equals(data.getMedia_id()) && item.getMedia_type().equals(data.getMedia_type())) {
                historyVideos.remove(item);
                break;
            }
        }

        // Trims the oldest entry before inserting. A full list of 50 plus new media drops index 49
        // and ends at 50 again. A re-watched item was already removed above, so the list is at 49
        // and nothing is trimmed.
        if (historyVideos.size() == 50) {
            historyVideos.remove(49);
        }

        HistoryVideo historyVideo = new HistoryVideo();

        historyVideo.setMedia_id(data.getMedia_id());
        historyVideo.setMedia_type(data.getMedia_type());
        historyVideo.setMedia_name(data.getTitle());
        historyVideo.setPoster(data.getSmall_poster());


        historyVideos.add(0, historyVideo);

        // Only the new entry goes to save_local_data, not the whole list. The local list is
        // updated whether or not the request succeeds, and a failure is ignored.
        String json = new Gson().toJson(historyVideo);

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.save_local_data)).params(Constants.getParams())
                .addParam("data", json)
                .enqueue(new GsonResponseHandler<ResponseData>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData response) {
                        if (response.getCode() == 0) {
                            // On success, RxBus2 tells the home grid at historyPosition to
                            // refresh.
                            RxBus2.getInstance().send(new HomeGridChangeEvent(null, HomeContentFragment.historyPosition));
                        }
                    }
                });
    }


    /**
     * Clears the history by saving empty data. The local list and the callback change only on a
     * code-0 response; any failure only shows a toast.
     */
    public void deleteHistoryVideo(ICallbackPresenter callback) {
        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.save_local_data)).params(Constants.getParams())
                .addParam("data", "")
                .enqueue(new GsonResponseHandler<ResponseData>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast("网络不通,请稍候重试:" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseData response) {
                        if (response.getCode() == 0) {
                            historyVideos.clear();
                            callback.onSuccess(null);
                            RxBus2.getInstance().send(new HomeGridChangeEvent(null, HomeContentFragment.historyPosition));
                        } else {
                            ToastUtil.showToast("清空历史记录失败:" + response.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns the first entry matching both id and type, or null; saveHistoryVideo keeps at most
     * one such entry.
     */
    public HistoryVideo getHistoryVideo(String media_id, String media_type) {

        for (HistoryVideo item : historyVideos) {
            if (item.getMedia_id().equals(media_id) && item.getMedia_type().equals(media_type)){
                return item;
            }
        }

        return null;
    }

    /**
     * Scans the logged-in user's VIP promotions for the first one with a matching location, and
     * returns null when none matches.
     */
    public Promotion getPromotionByLocation(String location){
        for (Promotion item : MainApp.getInstance().userInfo.getVip_promotion()){
            if (item.getLocation().equals(location)){
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first screening with the given key from the getSearchParameter result, or null.
     * It also returns null before that request succeeds, since the list starts empty.
     */
    public VideoScreening getVideoScreeningByKey(String key){
        for (VideoScreening item : videoScreenings){

            if (item.getKey().equals(key)){
               return item;
            }

        }
        return null;
    }
}
