/*
 * Keeps a client connection to the server through the StvClient singleton and handles what the
 * server sends back. On each start it collects router SSID and MAC into MainApp's shared
 * deviceInfoJson, registers itself as the listener, and connects if the client is not already
 * connected. When the connection succeeds it logs in with TV id, version, cached user name,
 * channel, router info, local IP and the bound server port; a login result of 1 then sends a
 * register message with the device info. For up to nine heartbeat replies it rechecks router info
 * and drops the link when the info is missing. Server pushes start casting, show notices, update
 * the VIP period or open MainActivity with a voice command.
 */
package com.pelnolio.TvButler.service;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelnolio.TvButler.MainApp;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.client.TvListener;
import com.pelnolio.TvButler.dialog.NoticeDialog;
import com.pelnolio.TvButler.entity.Notice;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.entity.VoiceInfo;
import com.pelnolio.TvButler.manager.CastScreenManager;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.MakePhoneLinkEvent;
import com.pelnolio.TvButler.rxjava.PayEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.ServerLinkStatusEvent;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.utils.NetworkUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.pelnolio.TvButler.view.MainActivity;
import com.melnolia.stv.common.protocol.Message;
import com.google.gson.JsonObject;
import com.tsy.sdk.myokhttp.MyOkHttp;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.List;

public class ButlerService extends Service implements TvListener{
	private static final String TAG = "pelnolio.ButlerService";
	/**
	 * Holds the last voice command so the callback that runs after main data loads can put it in
	 * the intent; each new command replaces it.
	 */
	private VoiceInfo voiceInfo;

	/**
	 * Returning null means the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Last login result parsed from "result": 1 leads to register, 0 leads to reading factoryId.
	 */
	int status = 0;
	/**
	 * Heartbeat replies counted since the last onStartCommand, which resets it to 0.
	 */
	int retryGetInfoTimes = 0;

	/**
	 * Router SSID and MAC (the BSSID) of the Wi-Fi link; without one the MAC is all zeros, so the
	 * heartbeat reply collects again.
	 */
	private void collectInfo() {
		// A new object replaces MainApp's deviceInfoJson entirely rather than being edited in
		// place.
		JsonObject info = new JsonObject();
		String ssid = NetworkUtils.getWifiSSID(this);
		String mac = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getBSSID();
		// An unknown SSID becomes an empty string, so both keys are always present when login
		// later reads them with get(...).getAsString().
		info.addProperty("ROUTER.SSID", ssid == null ? "" : ssid);
		info.addProperty("ROUTER.MAC", mac == null ? "00:00:00:00:00:00" : mac);
		MainApp.getInstance().deviceInfoJson = info;
	}

	/**
	 * Caps how many heartbeat replies per start are checked for missing router info.
	 */
	private static final int GET_INFO_TIMES = 9;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");

		// Each start command gets a fresh budget of heartbeat checks.
		retryGetInfoTimes = 0;

		// Router info is collected before connect because login, sent when the connection
		// succeeds, reads both router keys.
		collectInfo();

		// The listener is set before connecting so the connect status callback and all replies
		// reach this service.
		StvClient.getInstance().setListener(this);

		connect();


		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		StvClient.getInstance().setReconnectNum(0);
		StvClient.getInstance().disconnect();
	}

	/**
	 * Set only from a login reply whose result is 0.
	 */
	private String factoryId;

	@Override
	public void onMessageResponse(Message msg) {

		switch (msg.getType()) {
		case Message.MSG_LOGIN: {
			try {
				// A non-numeric result is caught and logged, so status keeps its previous value; a
				// value other than 0 or 1 is stored but starts nothing.
				status = Integer.parseInt(msg.getStringValue("result"));
				if (status == 1)
					register();
				else if (status == 0) {
					factoryId = msg.getStringValue("factoryId");
					Log.i(TAG, "factoryId:" + factoryId);
				}
			} catch(NumberFormatException e) {
				Log.d(TAG, e.getMessage());
			}
			}
			break;
		case Message.MSG_HEARTBEAT:
			// Example: replies 1 to 9 each check router info, and from reply 10 on nothing is
			// checked until onStartCommand resets the counter.
			if (retryGetInfoTimes < GET_INFO_TIMES) {
				if (!MainApp.getInstance().deviceInfoJson.has("ROUTER.SSID")
						|| !MainApp.getInstance().deviceInfoJson.has("ROUTER.MAC")
						|| "00:00:00:00:00:00".equalsIgnoreCase(MainApp.getInstance().deviceInfoJson.get("ROUTER.MAC").getAsString())) {
					//如果设备信息未能采集成功，重新尝试采集以及重新连接
					collectInfo();
					// Dropping the link after re-collecting means the fresh router info reaches
					// the server only through a login on a later connection.
					StvClient.getInstance().disconnect();
					Log.i(TAG,"ssid/mac未能获取:");
				}

				// Counted whether or not info was missing, so the limit is nine heartbeats, not
				// nine retries.
				retryGetInfoTimes++;
			}
			break;
		case Message.MSG_TVPHONE_CAST_VIDEO:
			
			String url = msg.getStringValue("url");
			String title = msg.getStringValue("title");
			String adUrl = msg.getStringValue("adUrl");
			String videoSource = msg.getStringValue("videoSource");
			// A blank ad URL is replaced with a default image address.
			if(TextUtils.isEmpty(adUrl))
				adUrl = "http://cdn.example/static/images/ad.jpg";
			Log.i(TAG, "url:" + url);
			Log.i(TAG, "title:" + title);
			Log.i(TAG, "adUrl:" + adUrl);
			Log.i(TAG, "videoSource:" + videoSource);
			// Without a URL there is no toast and no cast.
			if (url == null || TextUtils.isEmpty(url)) {
				break;
			}

			ToastUtil.showToast("开始投屏播放:" + title);
			CastScreenManager.getInstance().castResource(url, title, adUrl,videoSource);
			break;
		case Message.MSG_SERVER_PUSH:{
			// Command 1 asks for a phone link, 2 carries a typed push and 3 a voice command; any
			// other value does nothing.
			int command = CommonUtils.String2Int(msg.getStringValue("command"));
			if(command == 1){
				RxBus2.getInstance().send(new MakePhoneLinkEvent(true));
			} else if(command == 2){
				String type = msg.getStringValue("type");
				switch (type){
					case "notice":
						// Notices need an activity in front, which is checked now and again when
						// the data load finishes.
						if(MainApp.currentActivity() != null){
							final String content = msg.getStringValue("content");
							// Posted to MyOkHttp's handler, so the data load and the dialogs run
							// on that handler's thread rather than on the thread that delivered
							// the message.
							MyOkHttp.mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Main data is loaded first; on success each item in the JSON
									// array gets its own NoticeDialog, and on failure the error is
									// shown as a toast.
									MainDatasPresenter.getInstance().init(new ICallbackPresenter() {
										@Override
										public void onSuccess(Object response) {
											if(MainApp.currentActivity() != null){
												List<Notice> notice = JSON.parseArray(content,Notice.class);
												for (Notice item:notice) {
													new NoticeDialog().show(MainApp.currentActivity(),item);
												}
											}
										}

										@Override
										public void onRemove(int id, int pos) {

										}

										@Override
										public void onFailure(String error) {
											ToastUtil.showToast(error);
										}
									});
								}
							});
						}
						break;
					case "charge":{
						// Content is "start,end,flag"; for example "S,E,1" stores start S and end
						// E and, because the flag is 1, marks user info for update with type
						// "charge".
						String[] content = msg.getStringValue("content").split(",");
						String start_time = content[0];
						String end_time = content[1];
						String isUpdate = content[2];
						// A flag other than 1 leaves the update marks as they were, but start and
						// end times are stored either way.
						if(!TextUtils.isEmpty(isUpdate)){
							if(Integer.parseInt(isUpdate) == 1){
								MainApp.getInstance().updateUserInfo = true;
								MainApp.getInstance().updateUserInfoType = "charge";
							}
						}
						MainApp.getInstance().userInfo.setStart_time(start_time);
						MainApp.getInstance().userInfo.setEnd_time(end_time);
						ToastUtil.showToastLong("充值成功!"+CommonUtils.getVipTime(start_time,end_time));
						// Sent after the user info is changed, so subscribers see the new start
						// and end times.
						RxBus2.getInstance().send(new PayEvent());
					}
						break;
					case "alert": {
						String alert = msg.getStringValue("content");
						ToastUtil.showToast(alert);
					}
						break;
				}
			} else if(command == 3){
				ToastUtil.showToast(msg.getStringValue("tips"));
				voiceInfo = new VoiceInfo();
				voiceInfo.setAction(msg.getStringValue("action"));
				voiceInfo.setData(msg.getStringValue("data"));
				// MainActivity opens only after main data loads; NEW_TASK is required when
				// starting from the application context, and CLEAR_TOP removes activities above an
				// existing MainActivity.
				MainDatasPresenter.getInstance().init(new ICallbackPresenter() {
					@Override
					public void onSuccess(Object response) {
						Intent intent = new Intent(MainApp.getContext(),MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("voiceInfo",voiceInfo);
						MainApp.getContext().startActivity(intent);
					}

					@Override
					public void onRemove(int id, int pos) {

					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
					}
				});
			}
		}
		default:
			break;
		}
	}

	@Override
	public void onServiceStatusConnectChanged(int statusCode) {
		// Sent on every status change, successful or not, before login is tried.
		RxBus2.getInstance().send(new ServerLinkStatusEvent());
		if (statusCode == TvListener.STATUS_CONNECT_SUCCESS) {
			login();
		} else {
			Log.i(TAG, "tcp connect error:" + statusCode);
		}
	}

	private void connect() {
		Log.i(TAG, "connect");
		// Skipped when already connected, so a repeated start opens no second connection; the
		// connect call runs on its own thread so onStartCommand on the main thread does not wait
		// for it.
		if (!StvClient.getInstance().getConnectStatus()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StvClient.getInstance().connect();
				}
			}).start();
		}
	}

	private void register() {
		Log.i(TAG, "register");

		// The body is the whole deviceInfoJson, holding router SSID and MAC.
		Message message = new Message(Message.MSG_REGISTER,
				MainApp.getInstance().deviceInfoJson.toString());

		StvClient.getInstance().sendMessage(message, new ChannelFutureListener() {

			@Override
			public void operationComplete(ChannelFuture future) {
				if (future.isSuccess()) {

				}
			}

		});
	}

	private void login() {
		Log.i(TAG, "login");

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("TVID", MainApp.getInstance().getTvid());
		jsonObject.addProperty("VERSION", MainApp.getInstance().getVersionCode());
		// With an empty cache the user is sent as an empty string; otherwise the cached JSON is
		// parsed as UserInfo for its user name.
		String cache = FileCacheUtil.getCache(MainApp.getContext(), "user_info.txt");
		String user = "";
		if(!cache.isEmpty()){
			UserInfo userInfo = JSON.parseObject(cache,UserInfo.class);
			user = userInfo.getUser_name();
		}
		jsonObject.addProperty("user", user);
		jsonObject.addProperty("channel", MainApp.getAppChannel());
		// collectInfo in onStartCommand always sets both keys before connecting.
		if (MainApp.getInstance().deviceInfoJson != null) {
			jsonObject.addProperty("ROUTER.SSID", MainApp.getInstance().deviceInfoJson.get("ROUTER.SSID").getAsString());
			jsonObject.addProperty("ROUTER.MAC", MainApp.getInstance().deviceInfoJson.get("ROUTER.MAC").getAsString());
		}

		jsonObject.addProperty("LOCALIP", NetworkUtils.getIpAddress(this));
		// The port TvServerService finally bound, which may be higher than the configured one.
		jsonObject.addProperty("ServicePort", MainApp.getInstance().getBindPort());

		Message message = new Message(Message.MSG_LOGIN,
				jsonObject.toString());
		StvClient.getInstance().sendMessage(message, new ChannelFutureListener() {

			@Override
			public void operationComplete(ChannelFuture future) {
				if (future.isSuccess()) {

				}
			}

		});
	}

}
