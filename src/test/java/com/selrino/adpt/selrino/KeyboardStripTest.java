package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;

import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.util.VO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The suggestion strip: the engine's suggestions and the near misses' corrections for the word
 * being typed, a tap on one, and the offer to add a word nobody knows.
 */
@RunWith(SelrinoTestRunner.class)
public class KeyboardStripTest {

	private static final int E_KEY = 101, T_KEY = 116, I_KEY = 105, DELETE_KEY = Keyboard.KEYCODE_DELETE, SPACE_KEY = 32;

	/** A tap on the i key just inside its left edge, next to the t key. */
	private static void tapINearT(KeyboardHost host) {
		Keyboard.Key key = host.key(I_KEY);
		host.down(key.x + 5, key.y + key.height / 2f);
		host.up();
	}

	@Test
	public void stripShowsSuggestionsAndCorrectionsAndATapEntersOne() throws Exception {
		KeyboardHost host = KeyboardHost.start();
		host.loadEngine();
		host.flick(E_KEY, FlickKeyConstants.TOP_LEFT);
		tapINearT(host);
		assertEquals("ai", host.text());
		assertEquals("air", SoftKeyboard.suggestionsList.get(0));
		assertTrue(SoftKeyboard.suggestionsList.contains("at"));
		host.tap(DELETE_KEY);
		host.tap(DELETE_KEY);
		host.flick(I_KEY, FlickKeyConstants.LEFT);
		host.tap(I_KEY);
		assertEquals("with", SoftKeyboard.suggestionsList.get(0));
		host.down(host.strip, 5, host.strip.getHeight() / 2f);
		host.up();
		assertEquals("with ", host.text());

		// A word neither the engine, the popup data nor the personal dictionary knows
		host.flick(I_KEY, FlickKeyConstants.BOTTOM);
		host.flick(I_KEY, FlickKeyConstants.RIGHT);
		host.tap(SPACE_KEY);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DictionaryAlert.class.getName(), intent.getComponent().getClassName());
		assertEquals("zx", intent.getStringExtra("wrongWord"));
		assertEquals("", intent.getStringExtra("suggestionword"));
		assertTrue(SoftKeyboard.mAddToDictionary);
	}

	@Test
	public void onlyUnknownWordsAreOfferedForAdding() throws Exception {
		KeyboardHost host = KeyboardHost.start();
		host.loadEngine();
		// "zinc" is in the popup data, "zq" in the personal dictionary
		String[] typed = { "zinc", "zq" };
		assertTrue(VO.getDictionaryWords().addUserDictionaryWords(new String[] { "zq" }));
		SoftKeyboard.addToList();
		for (String word : typed) {
			for (char c : word.toCharArray())
				enter(host, c);
			host.tap(SPACE_KEY);
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Enters a letter of the e, t or i key by its direction. */
	private static void enter(KeyboardHost host, char c) {
		for (int code : new int[] { E_KEY, T_KEY, I_KEY }) {
			for (int direction = 0; direction <= 8; direction++) {
				if (SoftKeyboard.getCharFromKey(code, direction, host.keyboardView.getKeyboard()) == c) {
					if (direction == 0)
						host.tap(code);
					else
						host.flick(code, direction);
					return;
				}
			}
		}
		throw new IllegalArgumentException("no key for " + c);
	}

	@Test
	public void nearMissesGiveTheCorrections() {
		KeyboardHost host = KeyboardHost.start();
		// Nothing typed: the strip's default words
		assertEquals("[flickkey, dog, fox, clash]", SoftKeyboard.suggestionsList.toString());
		// Next to the t key: i or t
		host.flick(E_KEY, FlickKeyConstants.TOP_LEFT);
		tapINearT(host);
		assertEquals("[at]", SoftKeyboard.suggestionsList.toString());
		host.tap(DELETE_KEY);
		assertEquals("[flickkey, dog, fox, clash]", SoftKeyboard.suggestionsList.toString());
		// A flick at 30 degrees: top-right (s), near right (d)
		double length = host.flickLength();
		host.down(E_KEY);
		host.move((float) (length * Math.cos(Math.PI / 6)), (float) -(length * Math.sin(Math.PI / 6)));
		host.up();
		assertEquals("as", host.text());
		assertEquals("[ad]", SoftKeyboard.suggestionsList.toString());
		// Near misses at two letters: each correction takes its own letter
		tapINearT(host);
		assertEquals("asi", host.text());
		assertEquals("[adi, ast, adt]", SoftKeyboard.suggestionsList.toString());
	}

	@Test
	public void aDragFromTheStripDownIntoTheKeyboardIsAFlickThere() {
		KeyboardHost host = KeyboardHost.start();
		Keyboard.Key key = host.key(T_KEY);
		float x = key.x + key.width / 2f;
		host.down(host.strip, x, 10);
		// The first point below the strip is where the touch starts on the keyboard.
		host.move(0, host.strip.getHeight() - 10 + 4);
		host.move(FlickKeyConstants.RIGHT);
		host.up();
		assertEquals("o", host.text());
	}
}
