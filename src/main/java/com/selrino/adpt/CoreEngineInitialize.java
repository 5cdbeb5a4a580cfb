package com.selrino.adpt;

import android.content.Context;

import com.selrino.adpt.corehandler.CoreEngine;

// SKELETON (lead): helper-2 replaces the bodies.
public class CoreEngineInitialize {

	public enum KPT_SUGG_STATES {
		KPT_SUGG_FORCE_LOWER
	}

	public static void initializeCoreService(Context context) {
	}

	public static boolean initializeCore(Context context) {
		return false;
	}

	public static CoreEngine getCoreInstance() {
		return null;
	}
}
