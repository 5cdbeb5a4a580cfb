/*
 * Checks that each start-up path ends with a working engine published in VO. The paths are
 * LoadCore started directly, the broadcast that starts LoadDataService and then LoadCore, and the
 * keyboard starting the chain once the licence preference is set. Robolectric only records which
 * services were started, so each test builds every recorded service itself and runs the paused
 * AsyncTask work in order. Other tests call CoreEngineInitialize directly to check the installed
 * dictionaries, a second initialization and the suggestion settings.
 */
package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.priroto.adaptxt.core.coreapi.KPTParamDictionary;
import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Engine loading: LoadCore, LoadDataService and LoadDataBroadcast leave VO set with an engine that
 * suggests from the shipped English package, configured as LoadCore configures it.
 */
@RunWith(SelrinoTestRunner.class)
public class EngineLoadingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * AsyncTask work waits here until runAll, so each test decides when a service's background
	 * step runs.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void noEngineYet() {
		// Statics outlive a test; each test starts with no engine, as a fresh process does.
		ReflectionHelpers.setStaticField(CoreEngineInitialize.class, "mCoreEngine", null);
		VO.setCoreEngine(null);
		VO.setDictionaryWords(null);
		// Routes AsyncTask work to the paused executor, so nothing runs until a test drains it.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * Package-private and static so other tests can read an engine's suggestions as plain strings,
	 * in the order the engine gives them.
	 */
	static List<String> words(CoreEngine engine, String text) {
		List<String> words = new ArrayList<String>();
		for (CoreEngine.KPTSuggestion suggestion : engine.getSuggestions(text)) {
			words.add(suggestion.getsuggestionString());
		}
		return words;
	}

	private void runServices() {
		background.runAll();
		// Background first, then the main looper, so the results that tasks post back to the main
		// thread are handled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLoaded() {
		assertNotNull(VO.getDictionaryWords());
		// The capital in "Th" checks the forced lower case: the first word must come back as
		// "the".
		List<String> words = words(VO.getCoreEngine(), "Th");
		// LoadCore's config: up to 15 suggestions, forced to lower case.
		assertEquals(15, words.size());
		assertEquals("the", words.get(0));
		for (String word : words) {
			// Passes the word as the failure message, so a failure names the word that broke the
			// prefix rule.
			assertTrue(word, word.startsWith("th"));
		}
	}

	@Test
	public void loadCoreLoadsTheEngine() {
		Robolectric.buildService(LoadCore.class).create().startCommand(0, 1);
		runServices();
		assertLoaded();
	}

	@Test
	public void loadDataServiceAndBroadcastLoadTheEngine() {
		app.sendBroadcast(new Intent(app, LoadDataBroadcast.class));
		// The broadcast is delivered on the main looper, so it must idle before the started
		// service is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each call takes the next service from Robolectric's queue of started services, so the
		// next call sees only later starts.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LoadDataService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(LoadDataService.class, started).create().startCommand(0, 1);
		// LoadCore shows up in the queue only after LoadDataService's background task has run.
		background.runAll();
		started = shadowOf(app).getNextStartedService();
		assertEquals(LoadCore.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LoadCore.class, started).create().startCommand(0, 1);
		runServices();
		assertLoaded();

		// Once both are set, the broadcast starts nothing.
		app.sendBroadcast(new Intent(app, LoadDataBroadcast.class));
		shadowOf(Looper.getMainLooper()).idle();
		// Null means the queue is empty: the second broadcast started no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void keyboardLoadsTheEngineOnceTheLicenceIsAccepted() {
		KeyboardHost host = KeyboardHost.start();
		// Before the "show" preference is set, starting the keyboard starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		// commit writes at once, so the next startInput reads the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show", true).commit();
		host.startInput();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LoadDataService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LoadDataService.class, started).create().startCommand(0, 1);
		background.runAll();
		Robolectric.buildService(LoadCore.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		runServices();
		assertLoaded();
	}

	@Test
	public void failedCreatePublishesNothing() throws Exception {
		// A file where the engine's base directory belongs makes the create fail.
		assertTrue(new File(app.getFilesDir(), "core").createNewFile());
		Robolectric.buildService(LoadCore.class).create().startCommand(0, 1);
		runServices();
		// After a failed create, the engine, VO's dictionary words and the installed dictionaries
		// are all still null.
		assertNull(VO.getCoreEngine());
		assertNull(VO.getDictionaryWords());
		assertNull(CoreDictionary.getInstalledDictionaries());
	}

	@Test
	public void installedDictionariesOnlyOnceLoaded() {
		// Before any load the list is null, not an empty array.
		assertNull(CoreDictionary.getInstalledDictionaries());
		assertTrue(CoreEngineInitialize.initializeCore(app));
		KPTParamDictionary[] dictionaries = CoreDictionary.getInstalledDictionaries();
		assertEquals(1, dictionaries.length);
		assertEquals("en-US", dictionaries[0].getDictLanguage().getLanguage());
		assertTrue(dictionaries[0].isDictLoaded());
	}

	@Test
	public void initializingAgainKeepsDictionariesAndPersonalWords() {
		assertTrue(CoreEngineInitialize.initializeCore(app));
		// Adds a personal word between the two initializations, so the test can show the second
		// one keeps it.
		assertTrue(new CoreDictionary().addUserDictionaryWords(new String[]{"zorblat"}));
		assertTrue(CoreEngineInitialize.initializeCore(app));

		// A count of one shows the second initialization did not install the English package a
		// second time.
		assertEquals(1, CoreDictionary.getInstalledDictionaries().length);
		String[] personal = new CoreDictionary().getUserDictionary();
		assertEquals(1, personal.length);
		assertEquals("zorblat", personal[0]);
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		assertTrue(words(engine, "zorb").contains("zorblat"));
		assertTrue(words(engine, "th").contains("the"));
	}

	@Test
	public void suggestionConfig() {
		assertTrue(CoreEngineInitialize.initializeCore(app));
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		// Three suggestions, so each list below holds only the top three in their fixed order.
		engine.setMaxSuggestions(3);
		engine.setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_UPPER);
		assertEquals("[THE, THAT, THEY]", words(engine, "th").toString());
		engine.setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_USER_CAPS);
		// User caps copies the capital typed in "Th", giving "The" and not "THE".
		assertEquals("[The, That, They]", words(engine, "Th").toString());
		engine.setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_LOWER);
		assertEquals("[the, that, they]", words(engine, "TH").toString());

		// A misspelling finds its word only with error correction.
		assertTrue(words(engine, "teh").contains("the"));
		// The same prefix "teh" is then checked with correction off.
		engine.setErrorCorrection(false);
		assertFalse(words(engine, "teh").contains("the"));
	}
}
