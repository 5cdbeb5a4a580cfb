package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;

import com.selrino.adpt.SelrinoTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Holding a key: the word popup for the typed prefix, and the accent popup.
 */
@RunWith(SelrinoTestRunner.class)
public class KeyboardPopupTest {

	private static final int E_KEY = 101, T_KEY = 116, I_KEY = 105, DELETE_KEY = Keyboard.KEYCODE_DELETE;

	@Test
	public void holdShowsThePrefixsWordsAndAFlickEntersOne() throws Exception {
		KeyboardHost host = KeyboardHost.start();
		host.loadEngine();
		// "t" typed, then a hold on h: the popup data's words for "th"
		host.tap(T_KEY);
		host.hold(E_KEY, FlickKeyConstants.BOTTOM);
		assertTrue(host.popup().getContentView() instanceof PopUpView);
		assertEquals("th", PopUpView.keyData[FlickKeyConstants.MIDDLE]);
		assertEquals("the", PopUpView.keyData[FlickKeyConstants.TOP]);
		assertEquals("that", PopUpView.keyData[FlickKeyConstants.LEFT]);
		host.release(FlickKeyConstants.LEFT);
		assertNull(host.popup());
		assertEquals("that ", host.text());

		// "w" typed, then a hold on o: no popup data for "wo", the engine's words
		host.flick(I_KEY, FlickKeyConstants.LEFT);
		host.hold(T_KEY, FlickKeyConstants.RIGHT);
		assertEquals("wo", PopUpView.keyData[FlickKeyConstants.MIDDLE]);
		assertTrue(Arrays.asList(PopUpView.keyData).containsAll(Arrays.asList("would", "word", "work", "world")));
		int world = Arrays.asList(PopUpView.keyData).indexOf("world");
		host.release(world);
		assertEquals("that world ", host.text());

		// "qu" typed, then a hold on i: the letter's own popup entries leave the engine's words.
		host.flick(T_KEY, FlickKeyConstants.BOTTOM);
		host.flick(I_KEY, FlickKeyConstants.TOP_LEFT);
		host.hold(I_KEY, FlickKeyConstants.MIDDLE);
		host.release(Arrays.asList(PopUpView.keyData).indexOf("quick"));
		assertEquals("that world quick ", host.text());

		// A hold released without a flick enters the held key's character.
		host.hold(E_KEY, FlickKeyConstants.MIDDLE);
		host.release(FlickKeyConstants.MIDDLE);
		assertEquals("that world quick e", host.text());
	}

	@Test
	public void accentKeyShowsTheAccentedLettersOfTheLastLetter() {
		KeyboardHost host = KeyboardHost.start();
		host.tap(T_KEY);
		host.tap(E_KEY);
		host.hold(DELETE_KEY, FlickKeyConstants.TOP_RIGHT);
		assertTrue(SoftKeyboard.isAccentOn);
		assertEquals("[e, è, é, ê, ë, ě, ę, ē, ė]", Arrays.toString(PopUpView.keyData));
		host.release(FlickKeyConstants.TOP);
		assertEquals("té", host.text());
		assertFalse(SoftKeyboard.isAccentOn);

		// After a capital the accented letters are capitals too.
		host.flick(DELETE_KEY, FlickKeyConstants.TOP);
		host.flick(E_KEY, FlickKeyConstants.TOP_LEFT);
		host.hold(DELETE_KEY, FlickKeyConstants.TOP_RIGHT);
		host.release(FlickKeyConstants.LEFT);
		assertEquals("téÁ", host.text());

		// A tap on the accent switches accent mode: a hold on a letter then shows its accents.
		host.tap(E_KEY);
		host.flick(DELETE_KEY, FlickKeyConstants.TOP_RIGHT);
		assertTrue(SoftKeyboard.isAccentOn);
		host.tap(32);
		host.hold(T_KEY, FlickKeyConstants.RIGHT);
		host.release(FlickKeyConstants.RIGHT);
		assertEquals("téÁe ô", host.text());
	}
}
