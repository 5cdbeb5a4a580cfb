/*
 * Checks that preferences written before startInput change the keyboard's behaviour. Each test
 * commits values to the default SharedPreferences and starts the input, or restarts it with
 * startInput. It then types with KeyboardHost and compares the text, popup timing or popup words.
 * Text typed before a restart stays in the EditText, so later asserts include it.
 */
package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrino.adpt.SelrinoTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The preferences the keyboard reads when its input view starts (theme: KeyboardPictureTest).
 */
@RunWith(SelrinoTestRunner.class)
public class KeyboardPreferencesTest {

	private static final int E_KEY = 101, T_KEY = 116, I_KEY = 105;

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void keyLayoutAndReverseFlickDirectionChangeTheCharacters() {
		// Layout "1" with reversed flicks: a tap on e gives "s", a left flick on e gives "d" and a
		// bottom flick on t gives "t", hence "sdt".
		prefs().edit().putString("key_layout", "1").putBoolean("rev_flick_dir", true).commit();
		KeyboardHost host = KeyboardHost.start();
		host.tap(E_KEY);
		host.flick(E_KEY, FlickKeyConstants.LEFT);
		host.flick(T_KEY, FlickKeyConstants.BOTTOM);
		assertEquals("sdt", host.text());

		prefs().edit().putString("key_layout", "0").putBoolean("rev_flick_dir", false).commit();
		// startInput makes the keyboard read the reset values; "ec" is added after the earlier
		// "sdt".
		host.startInput();
		host.tap(E_KEY);
		host.flick(E_KEY, FlickKeyConstants.LEFT);
		assertEquals("sdtec", host.text());
	}

	@Test
	public void quickDelayShowsThePopupSooner() {
		KeyboardHost host = KeyboardHost.start();
		host.down(T_KEY);
		// The popup is absent 200 ms after the touch and shows by 400 ms, so the default delay
		// lies between the two.
		host.idle(200);
		assertNull(host.popup());
		host.idle(200);
		assertNotNull(host.popup());
		host.up();

		prefs().edit().putBoolean("quick_delay", true).commit();
		host.startInput();
		host.down(T_KEY);
		// With quick_delay the popup shows within those first 200 ms.
		host.idle(200);
		assertNotNull(host.popup());
		host.up();
	}

	@Test
	public void localeAndDefaultDictionaryChangeThePopupsWords() throws Exception {
		prefs().edit().putString("locale", "es_ES").commit();
		KeyboardHost host = KeyboardHost.start();
		host.loadEngine();
		// The engine has no Spanish dictionary: the popup turns to the system spell checker.
		assertTrue(SoftKeyboard.mDefaultDictionary);
		host.hold(T_KEY, FlickKeyConstants.BOTTOM);
		host.release(FlickKeyConstants.TOP);
		// The spell checker's word is entered with a trailing space, as popup words are.
		assertEquals("que ", host.text());

		prefs().edit().putString("locale", "en_US").putBoolean("default_dic", true).commit();
		host.startInput();
		// With default_dic set, the system dictionary is used even for en_US, so the engine's
		// "world" is missing from the popup.
		assertTrue(SoftKeyboard.mDefaultDictionary);
		host.flick(I_KEY, FlickKeyConstants.LEFT);
		host.hold(T_KEY, FlickKeyConstants.RIGHT);
		assertFalse(Arrays.asList(PopUpView.keyData).contains("world"));
		host.release(FlickKeyConstants.MIDDLE);

		prefs().edit().putBoolean("default_dic", false).commit();
		host.startInput();
		assertFalse(SoftKeyboard.mDefaultDictionary);
		// The space ends the previous word, so the next prefix starts fresh.
		host.tap(32);
		host.flick(I_KEY, FlickKeyConstants.LEFT);
		host.hold(T_KEY, FlickKeyConstants.RIGHT);
		assertTrue(Arrays.asList(PopUpView.keyData).contains("world"));
		host.release(FlickKeyConstants.MIDDLE);
	}
}
