package com.selrino.adpt.packageinstaller;

import android.app.IntentService;
import android.content.Intent;

// SKELETON (lead): helper-2 replaces the bodies.
public class KPTPackageHandlerService extends IntentService {

	public KPTPackageHandlerService() {
		super("KPTPackageHandlerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
