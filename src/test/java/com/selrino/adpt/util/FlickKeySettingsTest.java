/*
 * Builds the settings activity under Robolectric and checks that its preference screen holds five
 * preferences of the expected kinds, with the expected entry counts and a theme default of "0". It
 * then makes two changes through the screen's list view and reads them back from the default
 * shared preferences. The checkbox is toggled by a single row click. The theme is changed by
 * opening its dialog and clicking an item, and the main looper must be idled before the stored
 * string is read.
 */
package com.selrino.adpt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.selrino.adpt.SelrinoTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(SelrinoTestRunner.class)
public class FlickKeySettingsTest {

	@Test
	public void settingsShowTheKeyboardsPreferencesAndStoreAChange() {
		// setup() takes the activity through create, start and resume, so the preference screen
		// and its list view exist before they are read.
		FlickKeySettings settings = Robolectric.buildActivity(FlickKeySettings.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		assertEquals(5, screen.getPreferenceCount());
		ListPreference theme = (ListPreference) screen.findPreference("theme");
		ListPreference layout = (ListPreference) screen.findPreference("key_layout");
		CheckBoxPreference revFlick = (CheckBoxPreference) screen.findPreference("rev_flick_dir");
		assertEquals(8, theme.getEntries().length);
		assertEquals("0", theme.getValue());
		assertEquals(2, layout.getEntries().length);
		assertTrue(screen.findPreference("quick_delay") instanceof CheckBoxPreference);
		assertTrue(screen.findPreference("default_dic") instanceof CheckBoxPreference);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// Since the default passed is false, this only shows the flag is not yet stored as true,
		// so the later true reading comes from the click.
		assertFalse(prefs.getBoolean("rev_flick_dir", false));
		// Rows are clicked in the screen's list: theme, key layout, reverse flick direction, ...
		ListView list = settings.getListView();
		shadowOf(list).performItemClick(2);
		// Both the preference object and the stored value are checked, since the click must change
		// each of them.
		assertTrue(revFlick.isChecked());
		assertTrue(prefs.getBoolean("rev_flick_dir", false));

		// A list preference is picked in its dialog: "Granite" is value "6".
		shadowOf(list).performItemClick(0);
		// The latest dialog is the one opened by the row-0 click, the theme's list of choices.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(6);
		// The preference posts the dialog's dismiss to its window, which Robolectric never runs.
		dialog.dismiss();
		// Idling runs the work posted to the main looper, so the write is done before the stored
		// theme is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("6", prefs.getString("theme", null));
	}
}
