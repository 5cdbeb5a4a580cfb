/*
 * Checks the help list and the dialog it shows until this input method is both enabled and the
 * default. keyboards sets that state through the shadowed InputMethodManager and the secure
 * default-method setting, and can be called again mid-test to change it while the activity runs.
 * clickItem calls the list's item click directly, while tap sends a real finger touch, so only tap
 * is stopped by rows the adapter disables. Each returns the next activity started, or null if
 * none.
 */
package com.selrino.adpt.selrino.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.selrino.info.LaguageAddon;
import com.selrino.adpt.util.FlickKeySettings;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The help menu, its pages, and the enable-keyboard dialog. */
@RunWith(SelrinoTestRunner.class)
public class HelpActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Both are given to the shadow as installed; only the ones passed to keyboards count as
	 * enabled.
	 */
	private final InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), "com.selrino.adpt.selrino.SoftKeyboard", "FlickKey", null);
	private final InputMethodInfo other = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Other", null);

	/** The input methods the user has enabled, and the default one. */
	private void keyboards(InputMethodInfo defaultIme, InputMethodInfo... enabled) {
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setInputMethodInfoList(Arrays.asList(ours, other));
		shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(enabled));
		// The default is stored as the method's id string in the secure settings.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme.getId());
	}

	private Intent clickItem(HelpActivity help, int position) {
		ListView list = help.getListView();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return shadowOf(app).getNextStartedActivity();
	}

	private String page(Intent intent) {
		// Each page opens in HelpContent from the intent the item started, and its text is read
		// from main_description.
		HelpContent content = Robolectric.buildActivity(HelpContent.class, intent).setup().get();
		return ((TextView) content.findViewById(R.id.main_description)).getText().toString();
	}

	/** A finger's tap on the row at the list position; returns what it started. */
	private Intent tap(HelpActivity help, int position) {
		ListView list = help.getListView();
		// Child views are numbered from the first visible row, so the list position is shifted by
		// it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A list item click is posted rather than run on the up event, so the looper runs for a
		// second before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void helpMenuOpensEachItemWhileThisKeyboardIsTheDefault() {
		keyboards(ours, ours, other);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// With this keyboard enabled and default, no dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
		ListView list = help.getListView();
		// Position 0 is the header, so menu entry i sits at position i + 1, and ten entries give a
		// count of 11.
		assertEquals(1, shadowOf(list).getHeaderViews().size());
		String[] menu = app.getResources().getStringArray(R.array.help_menu);
		assertEquals(11, list.getCount());
		assertEquals(menu[0], list.getItemAtPosition(1));
		assertEquals(menu[9], list.getItemAtPosition(10));

		assertEquals(Html.fromHtml(app.getString(R.string.how_to_use)).toString(), page(clickItem(help, 2)));
		assertEquals(Html.fromHtml(app.getString(R.string.AdvancedTips)).toString(), page(clickItem(help, 3)));
		assertEquals(FlickKeySettings.class.getName(), clickItem(help, 4).getComponent().getClassName());
		Intent play = clickItem(help, 5);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.selrino.adpt", play.getDataString());
		Intent site = clickItem(help, 6);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.flickkey.com/", site.getDataString());
		assertEquals(LaguageAddon.class.getName(), clickItem(help, 7).getComponent().getClassName());
		assertTrue(page(clickItem(help, 8)).startsWith("Questions and answers"));
		assertTrue(page(clickItem(help, 9)).startsWith("About FlickKey"));
		assertEquals(Privacy.class.getName(), clickItem(help, 10).getComponent().getClassName());
		// Item 1 is clicked last because it also finishes the help activity, which is checked
		// next.
		Intent tutorial = clickItem(help, 1);
		assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void itemsStayShutAndStepOneOpensTheSettingsWhileTheKeyboardIsNotEnabled() {
		keyboards(other, other);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.btn_step1).isEnabled());
		assertEquals(0, HelpActivity.viewClickable);
		// The adapter reports row 2 disabled, so a finger's tap on it starts nothing.
		assertFalse(help.getListView().getAdapter().isEnabled(2));
		assertNull(tap(help, 2));

		// Step 1 first shows an alert; only its positive button, after the looper runs, opens the
		// system input method settings.
		dialog.findViewById(R.id.btn_step1).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.press_back_key), shadowOf(info).getMessage().toString());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void stepTwoAloneIsOfferedUntilTheKeyboardIsChosen() {
		keyboards(other, ours, other);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The method is enabled but not the default, so step 1 is off and only step 2 can be
		// pressed.
		assertFalse(dialog.findViewById(R.id.btn_step1).isEnabled());
		assertEquals(0, HelpActivity.viewClickable);

		dialog.findViewById(R.id.btn_step2).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.choose_flickKey), shadowOf(info).getMessage().toString());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Two seconds of looper time with the default unchanged must leave the dialog up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(dialog.isShowing());

		// The user picks this keyboard: the next poll closes the dialog and opens the items.
		keyboards(ours, ours, other);
		// Within one more second of the default changing, the dialog closes and the rows become
		// tappable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isShowing());
		assertEquals(1, HelpActivity.viewClickable);
		assertEquals(HelpContent.class.getName(), tap(help, 2).getComponent().getClassName());
	}

	@Test
	public void leavingWhileStepTwoWaitsEndsThePoll() {
		keyboards(other, ours, other);
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_step2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is torn down while step 2 waits; the default then changes and two seconds
		// run. Nothing is asserted, so the test fails only if that later looper work throws.
		controller.pause().stop().destroy();
		keyboards(ours, ours, other);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
