/*
 * Keeps three of the app's services running by checking the system's running-service list every 12
 * seconds and starting any that are missing. onCreate starts a daemon thread that prepares a
 * Looper and executes a notifyCheckTask. The task's loop runs while isChecking is true, and this
 * class never sets it false. Binding throws, so the service works only when started, as the boot
 * receiver does.
 */
package com.pelnolio.TvButler.monitor;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.Iterator;

public class MonitorService extends Service implements Runnable {
    private static final String TAG = "pelnolio.MonitorService";

    public MonitorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind.......");
        throw new UnsupportedOperationException("Cannot bind to monitorService Service");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind.......");
        return false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy.......");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand.......");

        // Returns Service's default start mode; the monitoring thread is created in onCreate, so
        // repeated start requests do not add more threads.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        // The thread gets its own Looper before it executes the AsyncTask, and Looper.loop then
        // blocks for the rest of the thread's life.
        Looper.prepare();
        new notifyCheckTask().execute();
        Looper.loop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // 启动一个子线程 并设置为后台线程
        Thread t = new Thread(this, "monitorThread");
        // As a daemon thread it does not keep the process alive by itself.
        t.setDaemon(true);
        t.start();
    }

    // 重启相关的Service
    public void restartService(String serviceClassName) {

        // serviceClassName must be a fully qualified class in this app, since the component uses
        // getPackageName(); a failed start is logged rather than thrown.
        try
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(this.getPackageName(), serviceClassName));
            this.startService(intent);
            Log.d(TAG, "Restart " + serviceClassName);
        }
        catch(Exception ex)
        {
            Log.d(TAG, ex.getMessage());
        }
    }

    // 检测其他服务的状态并重启相关服务
    final class notifyCheckTask extends AsyncTask {
        /**
         * Guards the loop in doInBackground; set to true in the constructor and never cleared in
         * this class.
         */
        private boolean isChecking;

        private notifyCheckTask() {
            this.isChecking = true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            while(this.isChecking) {
                // Any result of 0 or less from toChecking, including one caused by an exception
                // during the check, leads to a restart attempt.
                if(this.toChecking("com.pelnolio.TvButler.service.ButlerService") <= 0) {
                    restartService("com.pelnolio.TvButler.service.ButlerService");
                }
                if(this.toChecking("com.pelnolio.TvButler.service.TvServerService") <= 0) {
                    restartService("com.pelnolio.TvButler.service.TvServerService");
                }
                if(this.toChecking("com.pelnolio.TvButler.service.SystemStartedServer") <= 0) {
                    restartService("com.pelnolio.TvButler.service.SystemStartedServer");
                }
                // Waits 12000 ms between rounds, so a stopped service is restarted within about 12
                // seconds plus the time the checks take.
                SystemClock.sleep(12000L);
            }

            return "ok";
        }

        // 检测服务是否存在
        protected int toChecking(String serviceClassName) {
            // Result is 1 only when a running service with this class name (compared ignoring
            // case) has a pid above 0, and 0 otherwise; any exception also gives 0.
            int isRunning;
            try {
                isRunning = 0;
                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if(mActivityManager != null) {
                    // Integer.MAX_VALUE asks for every running service the system will report; a
                    // pid of 0 means the service has no live process, so it counts as not running.
                    Iterator<ActivityManager.RunningServiceInfo> iterator = mActivityManager.getRunningServices(Integer.MAX_VALUE).iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ActivityManager.RunningServiceInfo amService = iterator.next();
                        if (serviceClassName.equalsIgnoreCase(amService.service.getClassName()) && amService.pid > 0) {
                            isRunning = 1;
                            break;
                        }
                    }
                }

                String message = serviceClassName;
                if(isRunning <= 0) {
                    message += " is died!";
                    Log.d(TAG, message);
                }
            }
            catch(Exception ex)
            {
                isRunning = 0;
            }

            return isRunning;
        }
    }


}
