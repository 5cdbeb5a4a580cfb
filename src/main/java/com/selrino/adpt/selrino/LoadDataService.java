/*
 * Started service that runs the core engine's initialisation on an AsyncTask worker thread, then
 * stops itself.
 */
package com.selrino.adpt.selrino;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;

import com.selrino.adpt.CoreEngineInitialize;

public class LoadDataService extends Service {

	@Override
	public IBinder onBind(Intent intent) { //overriding methods of service
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		fillData task = new fillData();
		task.execute();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The worker thread gets a Looper before the initialisation call. Looper.prepare throws if the
	 * thread already has one, and pooled AsyncTask threads are reused, hence the check. Any
	 * exception is printed and swallowed, so stopSelf still runs.
	 */
	private class fillData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				CoreEngineInitialize.initializeCoreService(LoadDataService.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopSelf();
			return null;
		}
	}
}
