/*
 * Checks the language screen. Once the engine is loaded through its two services, the screen fills
 * its list from a thread of its own, marks the device locale, and stores each pick in preferences
 * and in SoftKeyboard. loadEngine must run before the screen is built. The list must be read
 * through languages, because the adapter arrives only after that thread posts back to the main
 * looper.
 */
package com.selrino.adpt.selrino.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.selrino.LanguageAddonAdapter;
import com.selrino.adpt.selrino.LoadDataService;
import com.selrino.adpt.selrino.SoftKeyboard;
import com.selrino.adpt.util.VO;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(SelrinoTestRunner.class)
public class LaguageAddonTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Loads the engine as HelpActivity's LoadDataService does. */
	private void loadEngine() {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work now waits in this executor until runAll, so each service's background
		// step finishes at a known point.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Clearing the shared engine and word list means the load starts from nothing rather than
		// from an earlier test's engine.
		VO.setCoreEngine(null);
		VO.setDictionaryWords(null);
		Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
		background.runAll();
		// The service that LoadDataService started is taken here and run as LoadCore with that
		// same intent.
		Intent loadCore = shadowOf(app).getNextStartedService();
		Robolectric.buildService(LoadCore.class, loadCore).create().startCommand(0, 1);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen's own thread to see the engine and fill the list. */
	private ListView languages(LaguageAddon screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.language_list);
		// Polls at most 100 times, 50 ms apart, about 5 s. The list comes back even if it is still
		// empty, and the adapter check in the test then fails.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private int row(ListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(name)) {
				return i;
			}
		}
		// A missing name fails the test, with that name as the message.
		throw new AssertionError(name);
	}

	@Test
	public void pickingALanguageStoresItAndTurnsOnTheDefaultDictionaryForNonEnglish() throws Exception {
		loadEngine();
		// Cleared so that the later check shows picking Spanish set it.
		SoftKeyboard.mDefaultDictionary = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		LaguageAddon screen = Robolectric.buildActivity(LaguageAddon.class).setup().get();
		ListView list = languages(screen);
		assertTrue(list.getAdapter() instanceof LanguageAddonAdapter);
		// The screen's thread ends once the list is filled.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The screen's threads are found by a class name starting with LaguageAddon's, as its
			// nested and anonymous classes are named.
			if (thread.getClass().getName().startsWith(LaguageAddon.class.getName())) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
		// Only locales with popup keys (English and Spanish here), the device's one marked.
		for (int i = 0; i < list.getCount(); i++) {
			String name = (String) list.getItemAtPosition(i);
			assertTrue(name, name.startsWith("English") || name.startsWith("Spanish"));
		}
		assertEquals(Locale.US, Locale.getDefault());
		int us = row(list.getAdapter(), "English (United States)");
		assertEquals(us, list.getCheckedItemPosition());

		shadowOf(list).performItemClick(row(list.getAdapter(), "English (United Kingdom)"));
		assertEquals("en_GB", prefs.getString("locale", null));
		assertEquals("en_GB", SoftKeyboard.Language.toString());
		// An English pick leaves the default dictionary off.
		assertFalse(prefs.getBoolean("default_dic", false));

		int spain = row(list.getAdapter(), "Spanish (Spain)");
		shadowOf(list).performItemClick(spain);
		assertEquals(spain, LanguageAddonAdapter.checkPosition);
		assertEquals(spain, list.getCheckedItemPosition());
		assertEquals("es_ES", prefs.getString("locale", null));
		assertEquals("es_ES", SoftKeyboard.Language.toString());
		assertTrue(SoftKeyboard.mDefaultDictionary);
		assertTrue(prefs.getBoolean("default_dic", false));
	}
}
