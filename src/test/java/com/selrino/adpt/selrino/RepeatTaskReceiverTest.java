/*
 * Checks that a broadcast to RepeatTaskReceiver lowers the stored InstallDate count only when it
 * carries a true synchData extra.
 */
package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.selrino.adpt.SelrinoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SelrinoTestRunner.class)
public class RepeatTaskReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private int broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the main looper first lets the receiver run; the default of 99 shows up if the
		// value went missing.
		return prefs.getInt("InstallDate", 99);
	}

	@Test
	public void syncBroadcastCountsInstallDateDownToMinusOne() {
		prefs.edit().putInt("InstallDate", 1).commit();
		Intent sync = new Intent(app, RepeatTaskReceiver.class).putExtra("synchData", true);
		// From 1 the count drops to 0 and then to -1, where further sync broadcasts leave it.
		assertEquals(0, broadcast(sync));
		assertEquals(-1, broadcast(sync));
		assertEquals(-1, broadcast(sync));
	}

	@Test
	public void broadcastWithoutSynchDataChangesNothing() {
		prefs.edit().putInt("InstallDate", 5).commit();
		// Neither a missing extra nor a false one touches the count.
		assertEquals(5, broadcast(new Intent(app, RepeatTaskReceiver.class)));
		assertEquals(5, broadcast(new Intent(app, RepeatTaskReceiver.class).putExtra("synchData", false)));
	}
}
