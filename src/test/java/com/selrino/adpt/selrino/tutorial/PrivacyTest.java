/*
 * Builds the privacy screen and checks that its description text opens with the heading and
 * mentions the personal dictionary and that typing stays on the device.
 */
package com.selrino.adpt.selrino.tutorial;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SelrinoTestRunner.class)
public class PrivacyTest {

	@Test
	public void privacyScreenShowsTheStatement() {
		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		String text = ((TextView) privacy.findViewById(R.id.main_description)).getText().toString();
		assertTrue(text, text.startsWith("Privacy"));
		assertTrue(text, text.contains("personal dictionary") && text.contains("sends nothing you type off your device"));
	}
}
