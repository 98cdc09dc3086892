/*
 * Holds the server endpoint URLs and the query parameters attached to requests. Every URL is built
 * once, at class initialisation, by concatenating onto SERVER or base_server_url, so later
 * assignments to HOST or base_server_url do not reach the derived fields; each derived field has
 * to be reassigned itself. getParams reads the device id, version code and channel from MainApp on
 * every call.
 */
package com.pelnolio.TvButler;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses. The first server (HOST) answers getSystemSetting with base_server_url, from
 * which MainDatasPresenter rewrites every endpoint below it; the values here point at this machine.
 */
public class Constants {

    public static String HOST = "127.0.0.1";

    /**
     * Final and fixed from HOST's initial value, so changing HOST afterwards leaves every URL
     * below unchanged.
     */
    private static final String SERVER = "http://" + HOST + ":18090/";

    /**
     * These endpoints hang directly off SERVER and are not derived from base_server_url.
     */
    public static String get_system_setting = SERVER + "service/getSystemSetting";
    public static String get_backup = SERVER + "backup/getBackup";
    public static String UPDATE_URL = SERVER + "checkUpdate";
    public static String REMOTE_SCRIPT_URL = SERVER + "static/js/tv_script.js";
    public static String GET_PLUGIN_LIST = SERVER + "getPluginList";
    public static String MAKE_PHONE_LINK_SERVICE = SERVER + "makePhoneLink";

    /**
     * Each endpoint below copies this value when the class initialises, not when the endpoint is
     * used.
     */
    public static String base_server_url = SERVER + "service/";

    public static String get_settings = base_server_url + "getSettings";
    public static String home_page = base_server_url + "home_page";
    public static String query_media_detail = base_server_url + "query_media_detail";
    public static String load_classify_media = base_server_url + "load_classify_media";
    public static String query_media_types = base_server_url + "query_media_types";
    public static String query_source_site = base_server_url + "query_source_site";
    public static String get_exeception_clause = base_server_url + "getExeceptionClause";
    public static String search_media = base_server_url + "searchMedia";
    public static String get_navigation = base_server_url + "getNavigation";
    public static String request_send_sms = base_server_url + "requestSendSms";
    public static String user_login = base_server_url + "userLogin";
    public static String get_login_background = base_server_url + "getLoginBackground";
    public static String get_voice_intro = base_server_url + "getVoiceIntro";
    public static String get_flow_layout_data = base_server_url + "getFlowLayoutData";
    public static String check_update = base_server_url + "checkUpdate";
    public static String get_reward_info = base_server_url + "getRewardInfo";
    public static String get_pay_data = base_server_url + "getPayData";
    public static String get_new_user_gift = base_server_url + "getNewUserGift";
    public static String get_notice = base_server_url + "getNotice";
    public static String read_notice = base_server_url + "readNotice";
    public static String get_subscribe_qrcode = base_server_url + "getSubscribeQrcode";
    public static String load_local_data = base_server_url + "loadLocalData";
    public static String save_local_data = base_server_url + "saveLocalData";
    public static String get_album_data = base_server_url + "getAlbumData";
    public static String get_season_data = base_server_url + "getSeasonData";
    public static String set_player_data = base_server_url + "setPlayerData";
    public static String update_log = base_server_url + "uploadLog";
    public static String get_vip_promotion = base_server_url + "getVipPromotion";
    public static String feedback_vip_promotion = base_server_url + "feedbackVipPromotion";
    public static String use_coupon = base_server_url + "useCoupon";
    public static String get_search_parameter = base_server_url + "getSearchParameter";
    public static String search_media_Library = base_server_url + "searchMediaLibrary";
    public static String get_page_layout = base_server_url + "getPageLayout";
    public static String get_grid_page = base_server_url + "getGridPage";

    /**
     * Query parameters every request carries: the device id, app version code and channel.
     */
    public static Map<String, String> getParams() {
        // A new map is built on each call, so a caller may add its own keys without touching other
        // requests; MainApp must already be created because getInstance is used here.
        Map<String, String> params = new HashMap<>();
        // The id is recomputed by CommonUtils on every call rather than cached.
        params.put("tvid", MainApp.getInstance().getTvid());
        params.put("version", String.valueOf(MainApp.getInstance().getVersionCode()));
        params.put("channel", MainApp.getAppChannel());
        return params;
    }
}
