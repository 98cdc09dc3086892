/*
 * Runs the local TvServer: on start it sets a two-thread pool and binds, moving up one port at a
 * time until a bind succeeds and storing the result in MainApp, so ButlerService's login reports
 * the real port. The binder hands in-process clients this service instance, and onDestroy stops
 * the server.
 */
package com.pelnolio.TvButler.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.server.TvServer;

public class TvServerService extends Service {

	private static final String TAG = "PelnoLio.TvServerService";
	private TvServiceBinder tvServiceBinder = new TvServiceBinder();

	public class TvServiceBinder extends Binder {
		public TvServerService getService() {
			return TvServerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		return tvServiceBinder;
	}

	private static final int THREAD_POOL_SIZE = 2;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		TvServer.getInstance().setThreadPoolSize(THREAD_POOL_SIZE);

		int port = MainApp.getInstance().getBindPort();
		// Any bind exception moves to the next port and saves it, e.g. 8000 taken means 8001 is
		// tried and stored; the loop leaves only after a successful bind.
		while (true) {
			try {
				TvServer.getInstance().bind(port);
				Log.d(TAG, "TvServer bind port:" + port);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				port++;
				MainApp.getInstance().setBindPort(port);
			}
		}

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

		TvServer.getInstance().stop();
	}
}
