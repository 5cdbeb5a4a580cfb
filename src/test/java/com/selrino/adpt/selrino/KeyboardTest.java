package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.util.FlickKeySettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Typing on the keyboard service with a finger's touches: taps, flicks, the function keys and
 * the options key.
 */
@RunWith(SelrinoTestRunner.class)
public class KeyboardTest {

	private static final int E_KEY = 101, T_KEY = 116, I_KEY = 105, DELETE_KEY = Keyboard.KEYCODE_DELETE, SPACE_KEY = 32,
			SYMBOLS_KEY = Keyboard.KEYCODE_MODE_CHANGE;

	@Test
	public void tapAndFlicksEnterTheKeysCharactersAndWords() {
		KeyboardHost host = KeyboardHost.start();
		host.tap(E_KEY);
		for (int direction = 1; direction <= 8; direction++)
			host.flick(E_KEY, direction);
		assertEquals("ecbdhjfas", host.text());

		// A word of taps and flicks: w, i, t, h
		host.tap(SPACE_KEY);
		host.flick(I_KEY, FlickKeyConstants.LEFT);
		host.tap(I_KEY);
		host.tap(T_KEY);
		host.flick(E_KEY, FlickKeyConstants.BOTTOM);
		assertEquals("ecbdhjfas with", host.text());
		host.tap(SPACE_KEY);
		assertEquals("ecbdhjfas with ", host.text());
	}

	@Test
	public void deleteSpaceShiftCapsLockSymbolsAndReturn() {
		KeyboardHost host = KeyboardHost.start();
		host.flick(DELETE_KEY, FlickKeyConstants.TOP); // shift: one capital
		host.tap(E_KEY);
		host.tap(E_KEY);
		host.flick(DELETE_KEY, FlickKeyConstants.BOTTOM); // caps lock
		host.tap(T_KEY);
		host.tap(T_KEY);
		host.flick(DELETE_KEY, FlickKeyConstants.BOTTOM);
		host.tap(I_KEY);
		assertEquals("EeTTi", host.text());
		host.tap(DELETE_KEY);
		host.tap(SPACE_KEY);
		host.tap(DELETE_KEY); // the space before the cursor
		host.tap(SPACE_KEY);
		assertEquals("EeTT ", host.text());
		host.tap(E_KEY);
		host.flick(DELETE_KEY, FlickKeyConstants.LEFT); // the word being typed
		host.flick(DELETE_KEY, FlickKeyConstants.LEFT); // the word before the cursor, with its space
		assertEquals("", host.text());

		host.tap(SYMBOLS_KEY);
		host.tap(53);
		host.flick(53, FlickKeyConstants.TOP_LEFT);
		host.flick(46, FlickKeyConstants.LEFT); // the alternate comma
		host.tap(Keyboard.KEYCODE_CANCEL); // back to the letters
		host.tap(E_KEY);
		host.flick(SPACE_KEY, FlickKeyConstants.BOTTOM); // return: a new line in this editor
		assertEquals("51,e\n", host.text());

		// A search field: the return key shows the search icon and performs the search.
		host = KeyboardHost.start(EditorInfo.IME_ACTION_SEARCH);
		List<Integer> actions = new ArrayList<Integer>();
		host.editText.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
		assertTrue(SoftKeyboard.search);
		host.tap(E_KEY);
		host.flick(SPACE_KEY, FlickKeyConstants.BOTTOM);
		assertEquals("[" + EditorInfo.IME_ACTION_SEARCH + "]", actions.toString());
		assertEquals("e", host.text());
	}

	@Test
	public void holdingTheOptionsKeyOpensTheSettings() {
		KeyboardHost host = KeyboardHost.start();
		// A function key held has no popup words: it works as when tapped.
		host.hold(SYMBOLS_KEY, FlickKeyConstants.MIDDLE);
		assertNull(PopUpView.keyData[FlickKeyConstants.MIDDLE]);
		host.release(FlickKeyConstants.MIDDLE);
		host.hold(Keyboard.KEYCODE_CANCEL, FlickKeyConstants.MIDDLE);
		assertNull(PopUpView.keyData[FlickKeyConstants.MIDDLE]);
		host.release(FlickKeyConstants.MIDDLE);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FlickKeySettings.class.getName(), started.getComponent().getClassName());
		assertEquals("", host.text());
		host.tap(E_KEY); // the options key's release went back to the letters
		assertEquals("e", host.text());
	}

	@Test
	public void getCharFromKeyGivesTheKeysCodeByDirectionAndLayout() {
		KeyboardHost host = KeyboardHost.start();
		LatinKeyboard keyboard = new LatinKeyboard(host.service, R.xml.qwerty);
		assertEquals('e', SoftKeyboard.getCharFromKey(E_KEY, FlickKeyConstants.MIDDLE, keyboard));
		assertEquals('s', SoftKeyboard.getCharFromKey(E_KEY, FlickKeyConstants.TOP_RIGHT, keyboard));
		assertEquals('g', SoftKeyboard.getCharFromKey(T_KEY, FlickKeyConstants.TOP, keyboard));
		assertEquals(SoftKeyboard.KEYCODE_TH, SoftKeyboard.getCharFromKey(I_KEY, FlickKeyConstants.BOTTOM_RIGHT, keyboard));
		assertEquals(Keyboard.KEYCODE_SHIFT, SoftKeyboard.getCharFromKey(DELETE_KEY, FlickKeyConstants.TOP, keyboard));
		assertEquals(0, SoftKeyboard.getCharFromKey(53, FlickKeyConstants.MIDDLE, keyboard));
		// Layout 1 swaps the centre of e, t and i with s, g and k, and nothing else.
		SoftKeyboard.keyLayout = 1;
		try {
			assertEquals('s', SoftKeyboard.getCharFromKey(E_KEY, FlickKeyConstants.MIDDLE, keyboard));
			assertEquals('e', SoftKeyboard.getCharFromKey(E_KEY, FlickKeyConstants.TOP_RIGHT, keyboard));
			assertEquals('g', SoftKeyboard.getCharFromKey(T_KEY, FlickKeyConstants.MIDDLE, keyboard));
			assertEquals('t', SoftKeyboard.getCharFromKey(T_KEY, FlickKeyConstants.TOP, keyboard));
			assertEquals('k', SoftKeyboard.getCharFromKey(I_KEY, FlickKeyConstants.MIDDLE, keyboard));
			assertEquals('i', SoftKeyboard.getCharFromKey(I_KEY, FlickKeyConstants.TOP, keyboard));
			assertEquals('a', SoftKeyboard.getCharFromKey(E_KEY, FlickKeyConstants.TOP_LEFT, keyboard));
			assertEquals(32, SoftKeyboard.getCharFromKey(SPACE_KEY, FlickKeyConstants.MIDDLE, keyboard));
		} finally {
			SoftKeyboard.keyLayout = 0;
		}
	}

	@Test
	public void shiftAndCapsLockStates() {
		KeyboardHost host = KeyboardHost.start();
		// Shift twice is no shift; shift during caps lock ends caps lock.
		host.flick(DELETE_KEY, FlickKeyConstants.TOP);
		host.flick(DELETE_KEY, FlickKeyConstants.TOP);
		assertFalse(SoftKeyboard.shiftFlag);
		host.flick(DELETE_KEY, FlickKeyConstants.BOTTOM);
		assertTrue(SoftKeyboard.mCapsLock);
		host.flick(DELETE_KEY, FlickKeyConstants.TOP);
		assertFalse(SoftKeyboard.mCapsLock || SoftKeyboard.shiftFlag);
		host.tap(E_KEY);
		// The end of a sentence gives one capital; "th" takes it as "Th".
		host.flick(SPACE_KEY, FlickKeyConstants.RIGHT);
		assertTrue(SoftKeyboard.shiftFlag);
		host.flick(I_KEY, FlickKeyConstants.BOTTOM_RIGHT);
		host.tap(E_KEY);
		assertEquals("e. The", host.text());
		assertFalse(SoftKeyboard.shiftFlag);
		// Caps lock stays over words and keeps the upper-case keyboard.
		host.flick(DELETE_KEY, FlickKeyConstants.BOTTOM);
		host.tap(SPACE_KEY);
		host.flick(I_KEY, FlickKeyConstants.BOTTOM_RIGHT);
		assertEquals("e. The TH", host.text());
		assertTrue(SoftKeyboard.mCapsLock);
	}
}
