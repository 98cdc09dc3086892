/*
 * Android service that runs a MyHttpServer on port 49331 for as long as it lives: it is created
 * and started in onCreate and stopped in onDestroy.
 */
package com.pelnolio.TvButler.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelnolio.TvButler.utils.MyHttpServer;

/**
 * 自定义服务端
 */

public class SystemStartedServer extends Service {

    MyHttpServer myHttpServer;

    @Override
    public void onCreate() {
        super.onCreate();
        myHttpServer = new MyHttpServer(49331);
        try {
            // Any start failure, such as the port already being in use, is dropped; the service
            // then runs without a server, and onDestroy sees isAlive false.
            myHttpServer.start(5);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(myHttpServer != null && myHttpServer.isAlive()){
            myHttpServer.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
