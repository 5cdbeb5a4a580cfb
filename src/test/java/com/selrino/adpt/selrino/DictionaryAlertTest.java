/*
 * Checks what DictionaryAlert does with a typed word, against a real engine loaded before each
 * test. Setup clears the static engine state, sends LoadCore's AsyncTask work into a paused
 * executor and drains it, then sets the pending-add flag. Each test builds the alert from an
 * Intent carrying the word, clicks one button and drains tasks again. It then checks the content
 * resolver's recorded inserts, the personal word list in VO and the engine's own suggestions.
 */
package com.selrino.adpt.selrino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.UserDictionary;

import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Adding a word: DictionaryAlert's Yes puts the word into the system user dictionary and the
 * engine's personal dictionary; No adds nothing. Both finish and clear mAddToDictionary.
 */
@RunWith(SelrinoTestRunner.class)
public class DictionaryAlertTest {

	/**
	 * Holds AsyncTask work until runTasks drains it, so each test fixes when background work
	 * happens relative to its asserts.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void engineLoaded() {
		// Drops the cached engine so LoadCore builds a new one instead of reusing one with words
		// added by an earlier test.
		ReflectionHelpers.setStaticField(CoreEngineInitialize.class, "mCoreEngine", null);
		VO.setCoreEngine(null);
		VO.setDictionaryWords(null);
		// Must come before LoadCore is built, or its task would go to Robolectric's default
		// executor instead of this one.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Robolectric.buildService(LoadCore.class).create().startCommand(0, 1);
		runTasks();
		// Set to true here so the later assertFalse shows the alert itself cleared it.
		SoftKeyboard.mAddToDictionary = true;
	}

	private void runTasks() {
		background.runAll();
		// The main looper runs after the background tasks so the callbacks they post to it run
		// too.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DictionaryAlert alert() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DictionaryAlert.class);
		// The extras differ by a trailing space, and the Yes test expects "zorblat" with no space
		// in every store.
		intent.putExtra("wrongWord", "zorblat ");
		intent.putExtra("suggestionword", "zorblat");
		return Robolectric.buildActivity(DictionaryAlert.class, intent).setup().get();
	}

	@Test
	public void yesAddsTheWord() {
		DictionaryAlert alert = alert();
		alert.findViewById(R.id.alert_button_yes).performClick();
		runTasks();

		assertTrue(alert.isFinishing());
		assertFalse(SoftKeyboard.mAddToDictionary);
		// Reads only the first recorded insert, so any later insert goes unchecked.
		ShadowContentResolver.InsertStatement insert = shadowOf(alert.getContentResolver()).getInsertStatements().get(0);
		assertEquals(UserDictionary.Words.CONTENT_URI, insert.getUri());
		assertEquals("zorblat", insert.getContentValues().getAsString(UserDictionary.Words.WORD));
		assertArrayEquals(new String[]{"zorblat"}, VO.getDictionaryWords().getUserDictionary());
		// The suggestions for the prefix "zorb" show that the engine learned the word, not only
		// VO's list.
		assertTrue(EngineLoadingTest.words(VO.getCoreEngine(), "zorb").contains("zorblat"));
	}

	@Test
	public void noAddsNothing() {
		DictionaryAlert alert = alert();
		alert.findViewById(R.id.alert_button_no).performClick();
		runTasks();

		assertTrue(alert.isFinishing());
		assertFalse(SoftKeyboard.mAddToDictionary);
		assertTrue(shadowOf(alert.getContentResolver()).getInsertStatements().isEmpty());
		// Expects an empty array rather than null, since the dictionary object already exists from
		// the setup load.
		assertEquals(0, VO.getDictionaryWords().getUserDictionary().length);
		assertFalse(EngineLoadingTest.words(VO.getCoreEngine(), "zorb").contains("zorblat"));
	}
}
