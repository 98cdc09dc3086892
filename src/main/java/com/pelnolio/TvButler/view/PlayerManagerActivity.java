/*
 * Shows one of two lists in a single ListView: live-stream sources or installable player apps. The
 * "type" intent extra picks which list is shown, and the code handles taps on its rows. Setup
 * waits for the base activity's initMainDataCompleted hook. That hook inflates and binds the
 * layout, reads the extras, then adds the click listener, the bus subscription and the adapter, in
 * that order. For "zhibo", a tap stores the row as the default source. For any other type, a tap
 * either offers update or uninstall, or runs an update check that may start a download. Install
 * and uninstall events from RxBus2 redraw the rows. The row data is read from the
 * MainDatasPresenter singleton on each adapter call.
 */
package com.pelnolio.TvButler.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.PlayerManagerAdapter;
import com.pelnolio.TvButler.adapter.ZhiboManagerAdapter;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.manager.DownloadAPKManager;
import com.pelnolio.TvButler.presenter.CheckUpdatePresenter;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.BusEvent;
import com.pelnolio.TvButler.rxjava.InstallAPKEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.UnInstallAPKEvent;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PlayerManagerActivity extends BaseActivity {
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.listView)
    ListView listView;
    private final String TAG = "PlayerManagerActivity";
    private CompositeDisposable compositeDisposable;
    /**
     * Compared with equals in the click listener and the adapter, so the "type" extra must be
     * present. "zhibo" selects the live-source list, and any other value selects the player list.
     */
    private String type;
    private String title;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Used in place of onCreate for setup. Views must be bound before scaling and before initView
     * and bindData touch them. The disposable container must exist before initBusEvent adds to it.
     */
    @Override
    void initMainDataCompleted() {
        setContentView(R.layout.activity_player_manager);
        ButterKnife.bind(this);
        DisplayManager.scaleViewGroup(lloMain);
        compositeDisposable = new CompositeDisposable();
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        initView();
        initBusEvent();
        bindData();
    }

    private void initView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto zhiboPlayers, so position is the source index.
                // Redrawing lets getView move the selected mark to the tapped row.
                if (type.equals("zhibo")) {//如果是直播源
                    SPUtils.putInt("KEY_ZHIBO_DEFAULT",position);
                    adapter.notifyDataSetChanged();
                } else {
                    // An installed app gets the update-or-uninstall dialog. An app that is not
                    // installed goes straight to the update check.
                    final PlayerAPKInfo playerAPKInfo = MainDatasPresenter.getInstance().settings.getPlayers().get(position);
                    if(CommonUtils.isAppInstalled(playerAPKInfo.getPackage_name())){
                        unInstall(playerAPKInfo);
                    }else{
                        install(playerAPKInfo);
                    }
                }
            }
        });
    }

    /**
     * Sends the player's key, package name and current version to the update check. The callback
     * then chooses between a tip, an up-to-date toast or a download.
     */
    private void install(final PlayerAPKInfo playerAPKInfo){
        CheckUpdatePresenter.getInstance().checkUpdate(playerAPKInfo.getKey(), playerAPKInfo.getPackage_name(), String.valueOf(playerAPKInfo.getVersion()), new ICallbackPresenter<UpdateInfo>() {
            @Override
            public void onSuccess( UpdateInfo response) {
                //检测升级 需要升级或未安装时下载 否则提示已是最新版本
                if(TextUtils.isEmpty(response.getPackage_name()) || TextUtils.isEmpty(response.getUrl())){
                    // With no package name or URL there is nothing to download, so the configured
                    // download tip is shown.
                    ToastUtil.showToast(MainDatasPresenter.getInstance().settings.getDownload_tips());
                }else if(!CommonUtils.checkAPKUpdate(response.getPackage_name(), response.getVersion_code()) && CommonUtils.isAppInstalled(response.getPackage_name())){
                    ToastUtil.showToast("当前已是最新版本!");
                }else{
                    // 下载
                    DownloadAPKManager.getInstance().download(response,playerAPKInfo.getApp_name());
                }
            }

            // Failure and removal callbacks do nothing here, so a failed check shows the user
            // nothing.
            @Override
            public void onFailure( String msg) {

            }

            @Override
            public void onRemove(int start, int end) {

            }
        });
    }
    /**
     * Only reached for an installed player. The dialog shows just the app name; its negative
     * button reruns the update check and its positive button uninstalls.
     */
    private void unInstall(final PlayerAPKInfo playerAPKInfo){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(playerAPKInfo.getApp_name());
        normalDialog.setNegativeButton("更新",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        install(playerAPKInfo);
                    }
                });
        normalDialog.setPositiveButton("卸载",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is not redrawn here; it refreshes only if an UnInstallAPKEvent
                        // later arrives on the bus.
                        CommonUtils.unstallApp(playerAPKInfo.getPackage_name());
                    }
                });

        // 显示
        normalDialog.show();
    }

    /**
     * Listens to every BusEvent, tied to the activity lifecycle. Events are delivered on the main
     * thread because onNext touches the adapter.
     */
    private void initBusEvent() {
        RxBus2.getInstance().toObservable(BusEvent.class)
                .compose(this.<BusEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusEvent>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        // Kept so onDestroy can dispose the subscription.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext( BusEvent busEvent) {
                        // Other event types are ignored. The null check covers events that arrive
                        // between initBusEvent and bindData, since the adapter is created last.
                        if (busEvent instanceof UnInstallAPKEvent || busEvent instanceof InstallAPKEvent) {
                            //安装完成或卸载完成
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError( Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The adapter takes no list; it reads counts and rows from the presenter on demand.
     */
    private void bindData() {
        txtTitle.setText(title);
        adapter = new MyBaseAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initMainDataCompleted ran. clear
        // disposes the subscription but leaves the container reusable.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }

    /**
     * Shows one row per presenter entry, and each row's view is built and updated by a per-row
     * adapter object.
     */
    class MyBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from the live presenter list, so it changes if that list changes
            // before the next redraw.
            return type.equals("zhibo") ? MainDatasPresenter.getInstance().zhiboPlayers.size() : MainDatasPresenter.getInstance().settings.getPlayers().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the player; callers index the presenter lists themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Declaring two types stops a recycled row of one row-adapter class from being cast to
            // the other. Within one activity only one type appears, because type is fixed.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return type.equals("zhibo") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This local shadows the activity's type field and holds the view type, 0 or 1.
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    final PlayerAPKInfo zhiboPlayer = MainDatasPresenter.getInstance().zhiboPlayers.get(position);
                    boolean isSelected = false;
                    // Example: a stored default of 2 marks only row 2 as selected, and every other
                    // row is drawn unselected.
                    if (SPUtils.getInt("KEY_ZHIBO_DEFAULT") == position) {
                        isSelected = true;
                    }
                    // A recycled row carries its row adapter as its tag, so it is refilled in
                    // place instead of building a new view.
                    if (convertView != null) {
                        ZhiboManagerAdapter adapter = (ZhiboManagerAdapter) convertView.getTag();
                        adapter.updateData(zhiboPlayer,isSelected);
                    } else {
                        final ZhiboManagerAdapter adapter = new ZhiboManagerAdapter(zhiboPlayer,isSelected);
                        convertView = adapter.getView();
                        // The tag must be set on each new row for the recycle branch above to find
                        // its adapter.
                        convertView.setTag(adapter);
                    }
                    break;
                case 1:
                    final PlayerAPKInfo apkInfo = MainDatasPresenter.getInstance().settings.getPlayers().get(position);
                    if (convertView != null) {
                        PlayerManagerAdapter adapter = (PlayerManagerAdapter) convertView.getTag();
                        adapter.updateData(apkInfo);
                    } else {
                        final PlayerManagerAdapter adapter = new PlayerManagerAdapter(apkInfo);
                        convertView = adapter.getView();
                        convertView.setTag(adapter);
                    }
                    break;
            }
            return convertView;
        }
    }
}
