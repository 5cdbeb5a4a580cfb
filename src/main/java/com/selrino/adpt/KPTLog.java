package com.selrino.adpt;

import android.util.Log;

/**
 * Logging for the engine and package classes.
 */
public class KPTLog {

	public static void e(String aTag, String aMessage) {
		Log.e(aTag, aMessage);
	}
}
