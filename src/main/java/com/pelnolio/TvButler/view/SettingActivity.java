/*
 * Settings screen that starts once the base activity reports its main data as ready. It then
 * inflates and binds the layout, listens on the event bus for server-link changes, and fills in
 * the version, link icon, IP address and network labels. Moving focus across the rows swaps the
 * preview image: the QQ group row shows the URL from the shared settings, the Weixin row fetches a
 * subscription QR code, and other rows show the launcher icon. Clicks post an update-check event,
 * open PlayerManagerActivity for players or live streams, or fetch the QR code again. A 30-minute
 * timer, restarted for each QR code, reveals a timeout label and is cancelled whenever the icon
 * changes or the screen is destroyed.
 */
package com.pelnolio.TvButler.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.entity.ResponseData;
import com.pelnolio.TvButler.entity.SubscribeQrcode;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.CheckUpdateEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.ServerLinkStatusEvent;
import com.pelnolio.TvButler.utils.DevicesUtil;
import com.pelnolio.TvButler.utils.NetworkUtils;
import com.pelnolio.TvButler.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends BaseActivity implements View.OnFocusChangeListener {

    private final String TAG = SettingActivity.class.getSimpleName();
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.imvIcon)
    SimpleDraweeView imvIcon;
    @Bind(R.id.lloUpdate)
    LinearLayout lloUpdate;
    @Bind(R.id.lloPlayerManager)
    LinearLayout lloPlayerManager;
    @Bind(R.id.lloZhiboManager)
    LinearLayout lloZhiboManager;
    @Bind(R.id.lloQQGroup)
    LinearLayout lloQQGroup;
    @Bind(R.id.lloWeixin)
    LinearLayout lloWeixin;
    @Bind(R.id.lloWifi)
    LinearLayout lloWifi;
    @Bind(R.id.imvNetLink)
    ImageView imvNetLink;
    @Bind(R.id.txtIpAddress)
    TextView txtIpAddress;
    @Bind(R.id.txtVersion)
    TextView txtVersion;
    @Bind(R.id.txtWiFi)
    TextView txtWiFi;
    @Bind(R.id.txtTimeOut)
    TextView txtTimeOut;
    /**
     * Holds the bus subscription so onDestroy can dispose it. It stays null until
     * initMainDataCompleted runs.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * At most one pending timeout timer; startTimeOut cancels the previous one before it schedules
     * a new one.
     */
    private Timer timerOut;


    /**
     * These ids match the four rows that get click listeners in the binder. lloQQGroup is left
     * out, so it reacts only to focus.
     */
    @OnClick({R.id.lloUpdate, R.id.lloPlayerManager, R.id.lloWeixin, R.id.lloZhiboManager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lloUpdate:
                // The update check is not run here; the event goes onto the bus for any subscriber
                // to handle.
                RxBus2.getInstance().send(new CheckUpdateEvent());
                break;
            case R.id.lloPlayerManager:
                // One activity class serves both lists; the "type" extra ("player" or "zhibo")
                // selects which list it shows, and "title" sets its heading.
                Intent playerManagerIntent = new Intent(this, PlayerManagerActivity.class);
                playerManagerIntent.putExtra("title", "第三方应用管理");
                playerManagerIntent.putExtra("type", "player");
                startActivity(playerManagerIntent);
                break;
            case R.id.lloZhiboManager:
                Intent zbManagerIntent = new Intent(this, PlayerManagerActivity.class);
                zbManagerIntent.putExtra("title", "第三方直播管理");
                zbManagerIntent.putExtra("type", "zhibo");
                startActivity(zbManagerIntent);
                break;
            case R.id.lloWeixin:
                // The QR request runs on focus as well; clicking simply requests it again.
                getSubscribeQrcode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // With settings not yet loaded, every focus change is ignored. A row that loses focus
        // leaves the image alone, because the row gaining focus sets it.
        if (MainDatasPresenter.getInstance().settings == null || !hasFocus) {
            return;
        }

        switch (v.getId()) {
            case R.id.lloQQGroup:
                setIcon(MainDatasPresenter.getInstance().settings.getQq_group());
                break;
            case R.id.lloWeixin:
                getSubscribeQrcode();
                break;
            default:
                // An empty string makes setIcon show the launcher icon and cancel any QR timeout.
                // For example, focusing the update row replaces a QR code with the launcher icon.
                setIcon("");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: fields are null until ButterKnife.bind, so scaling and listeners come
     * after it. compositeDisposable must exist before initBusEvent, because onSubscribe adds to it
     * at once.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        compositeDisposable = new CompositeDisposable();


        initView();
        initBusEvent();
        bindData();
    }

    private void initView() {


        // Six rows forward focus changes here; lloMain gets no listener.
        lloUpdate.setOnFocusChangeListener(this);
        lloPlayerManager.setOnFocusChangeListener(this);
        lloQQGroup.setOnFocusChangeListener(this);
        lloWeixin.setOnFocusChangeListener(this);
        lloZhiboManager.setOnFocusChangeListener(this);
        lloWifi.setOnFocusChangeListener(this);
    }

    private void initBusEvent() {


        // bindToLifecycle ends the stream with the activity, and observeOn moves the handling to
        // the main thread before any view is touched. Only ServerLinkStatusEvent is acted on;
        // other bus events are ignored.
        RxBus2.getInstance().toObservable(BusEvent.class)
                .compose(this.bindToLifecycle())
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
                            // The event carries no status of its own; the icon is redrawn from the
                            // client's current connection flag.
                            imvNetLink.setImageResource(StvClient.getInstance().getConnectStatus() ? R.drawable.icon_net_link : R.drawable.icon_net_link_un);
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
     * Takes a single snapshot of these values. Afterwards only the link icon is updated, through
     * the bus; the IP address and network label are not refreshed.
     */
    private void bindData() {
        txtVersion.setText(DevicesUtil.getSoftVersionName(getApplicationContext()));
        imvNetLink.setImageResource(StvClient.getInstance().getConnectStatus() ? R.drawable.icon_net_link : R.drawable.icon_net_link_un);
        txtIpAddress.setText(NetworkUtils.getIpAddress(this));

        //网络:0,没网络;1,wifi;2,有线;3,AP热点
        switch (NetworkUtils.getNetworkType(this)) {

            case 0:
                txtWiFi.setText(getString(R.string.no_network));
                break;
            case 1:
                txtWiFi.setText(NetworkUtils.getWifiSSID(this));
                break;
            case 2:
                txtWiFi.setText(getString(R.string.wired_network));
                break;
            case 3:
                txtWiFi.setText(getString(R.string.apwifi_network));
                break;
            // Any other network type leaves the label text unchanged.
            default:
                break;
        }

        // An is_market value of 1 hides the player-manager row, and any other value shows it.
        // settings is used here without a null check, so it must already be loaded when this runs.
        lloPlayerManager.setVisibility(MainDatasPresenter.getInstance().settings.getIs_market() == 1 ? View.GONE : View.VISIBLE);

    }


    /**
     * Sends an asynchronous GET with the common request parameters; the result arrives in one of
     * the two callbacks below.
     */
    private void getSubscribeQrcode() {

        ((GetBuilder) MainApp.getInstance().myOkHttp.get().url(Constants.get_subscribe_qrcode)).params(Constants.getParams()).enqueue(new GsonResponseHandler<ResponseData<SubscribeQrcode>>() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast("获取二维码失败:" + error_msg);
            }

            @Override
            public void onSuccess(int statusCode, ResponseData<SubscribeQrcode> response) {
                // The code is shown only if the Weixin row still has focus when the reply arrives.
                // A code-0 reply that comes after focus has moved is dropped.
                if (response.getCode() == 0 && lloWeixin != null && lloWeixin.hasFocus()) {
                    txtTimeOut.setVisibility(View.GONE);
                    imvIcon.setImageURI(response.getData().getPic());
                    startTimeOut();
                } else if (response.getCode() != 0) {
                    ToastUtil.showToast("获取二维码失败:" + response.getMessage());
                }
            }

        });
    }

    private void startTimeOut() {

        // 60 × 30 × 1000 = 1,800,000 ms, which is 30 minutes. The L suffix makes the product a
        // long.
        long timeoutMillis = (60 * 30) * 1000L;

        // Cancelling first keeps a single pending timer, so each new QR code restarts the full
        // 30-minute window.
        stopTimeOut();
        timerOut = new Timer();

        timerOut.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view change is posted through
                // the handler instead of touching the view from that thread.
                MyOkHttp.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If focus has left the Weixin row by expiry, nothing changes and the
                        // timeout label stays hidden.
                        if (lloWeixin != null && lloWeixin.hasFocus()) {
                            txtTimeOut.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, timeoutMillis);

    }

    /**
     * Timer.cancel discards tasks that have not started. Setting the field to null tells the next
     * call that nothing is pending.
     */
    private void stopTimeOut() {
        if (timerOut != null) {
            timerOut.cancel();
            timerOut = null;
        }
    }

    /**
     * The timeout label is hidden and the timer cancelled first, so a QR timer can never mark a
     * different image as expired.
     */
    private void setIcon(String url) {
        txtTimeOut.setVisibility(View.GONE);
        stopTimeOut();
        if (url.isEmpty()) {
            imvIcon.setActualImageResource(R.mipmap.ic_launcher);
        } else {
            imvIcon.setImageURI(url);
        }
    }


    /**
     * Clearing disposes the bus subscription, and stopping the timer keeps a late task from
     * posting after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }

        stopTimeOut();
    }
}
