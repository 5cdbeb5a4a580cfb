package com.selrino.adpt.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import com.selrino.adpt.SelrinoTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the keyboard draws, as pictures (saved under target/screens): the keys' backgrounds by
 * theme, the return key's search icon, and the word popup.
 */
@RunWith(SelrinoTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardPictureTest {

	private static final File SCREENS = new File("target/screens");

	private static Bitmap draw(KeyboardHost host) {
		Bitmap bitmap = Bitmap.createBitmap(host.keyboardView.getWidth(), host.keyboardView.getHeight(), Bitmap.Config.ARGB_8888);
		host.keyboardView.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int pixel(KeyboardHost host, Keyboard.Key key, float fx, float fy) {
		return draw(host).getPixel((int) (key.x + key.width * fx), (int) (key.y + key.height * fy)) & 0xFFFFFF;
	}

	/** Whether the key shows this colour anywhere: an icon's shape. */
	private static boolean shows(KeyboardHost host, Keyboard.Key key, int color) {
		Bitmap bitmap = draw(host);
		for (int x = key.x; x < key.x + key.width; x++) {
			for (int y = key.y; y < key.y + key.height; y++) {
				if ((bitmap.getPixel(x, y) & 0xFFFFFF) == color)
					return true;
			}
		}
		return false;
	}

	@Test
	public void themeKeysAndPopupAsDrawn() throws Exception {
		KeyboardHost host = KeyboardHost.start();
		host.tap(116);
		KeyboardHost.save(host.inputView, new File(SCREENS, "keyboard.png"));
		// The default theme's key background, and the return icon
		assertEquals(0x3A4048, pixel(host, host.key(101), 0.04f, 0.5f));
		assertTrue(shows(host, host.key(32), 0x43A047));
		host.hold(101, FlickKeyConstants.BOTTOM);
		KeyboardHost.save(host.popup().getContentView(), new File(SCREENS, "keyboard_popup.png"));
		host.release(FlickKeyConstants.MIDDLE);

		// Flat white theme, in a search field: the search icon in place of return
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("theme", "7").commit();
		host = KeyboardHost.start(EditorInfo.IME_ACTION_SEARCH);
		KeyboardHost.save(host.inputView, new File(SCREENS, "keyboard_theme7_search.png"));
		assertEquals(0xF2F2F2, pixel(host, host.key(101), 0.04f, 0.5f));
		assertTrue(shows(host, host.key(32), 0x546E7A));
	}
}
