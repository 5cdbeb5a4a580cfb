/*
 * On any broadcast it receives, starts LoadDataService, but only while the core engine or the
 * dictionary words held in VO are still missing.
 */
package com.selrino.adpt.selrino;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrino.adpt.util.VO;

public class LoadDataBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
			Intent serviceIntent = new Intent(context, LoadDataService.class);
			context.startService(serviceIntent);
		}
	}
}
