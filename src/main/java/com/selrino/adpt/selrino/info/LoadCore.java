/*
 * Service that, on each start, initializes the core engine on a background AsyncTask and then
 * stops itself. After a successful initialization the engine gets its caps state, maximum
 * suggestion count and error correction. It is then published through VO together with a new
 * CoreDictionary, and SoftKeyboard refreshes its list. The Adaptxt dictionary check runs only if a
 * SoftKeyboard instance exists.
 */
package com.selrino.adpt.selrino.info;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;

import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.selrino.SoftKeyboard;
import com.selrino.adpt.util.Constants;
import com.selrino.adpt.util.VO;

public class LoadCore extends Service {
	private CoreEngine coreEngine;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only by starting it.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		fillData fd = new fillData();
		fd.execute();
		return super.onStartCommand(intent, flags, startId);
	}

	private class fillData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			/*
			 * The background thread has no Looper of its own; prepare one
			 * for code that creates handlers.
			 */
			if (Looper.myLooper() == null) {

				Looper.prepare();
			}
			if (CoreEngineInitialize.initializeCore(LoadCore.this)) {
				coreEngine = CoreEngineInitialize.getCoreInstance();
				coreEngine.setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_LOWER);
				coreEngine.setMaxSuggestions(Constants.MAX_SUGGESTION);
				coreEngine.setErrorCorrection(true);
				VO.setCoreEngine(coreEngine);
				VO.setDictionaryWords(new CoreDictionary());
				SoftKeyboard.addToList();
				System.err.println("LoadCore.java finish");
				// The dictionary check runs only if a SoftKeyboard instance exists at this moment.
				if(SoftKeyboard.getInstance() != null){
					SoftKeyboard.getInstance().checkForAdaptxtDictionary();
				}
			}
			// stopSelf runs whether or not initialization succeeded, so each load ends the
			// service.
			stopSelf();
			return null;
		}
	}
}
