/*
 * Checks the first-run flow that Tutorial drives through startActivityForResult: the licence, then
 * Layout_templet, then FlickKey_Vs_Swipe, and finally HelpActivity. launch, next and answer act
 * for the user: they build each requested screen from its intent, press a button and feed the
 * result code back to Tutorial. nextService reads which loading service Tutorial started. The
 * licence is stored as the show flag and a version number, and whether loading starts depends on
 * these and on Tutorial's pause and resume.
 */
package com.selrino.adpt.selrino.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.selrino.adpt.R;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.selrino.LoadDataService;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** The licence and tutorial flow from the launcher. */
@RunWith(SelrinoTestRunner.class)
public class TutorialTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private ActivityController<Tutorial> tutorial;
	/**
	 * Saved by launch so that a test can answer the Layout_templet request after the licence.
	 */
	private IntentForResult layout;

	@Before
	public void noEngineYet() {
		// Clears the shared engine and word list before each test, so none is left over from
		// another test.
		VO.setCoreEngine(null);
		VO.setDictionaryWords(null);
	}

	/**
	 * Starts the launcher activity, which asks for Layout_templet (onCreate) and then for the
	 * licence (onResume); returns the licence request. Robolectric hands back the newest first.
	 */
	private IntentForResult launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Tutorial.class.getName(), launcher.getComponent().getClassName());
		tutorial = Robolectric.buildActivity(Tutorial.class, launcher).setup();
		IntentForResult eula = next(Eula.class);
		layout = next(Layout_templet.class);
		// Layout_templet is requested with code 101; the tutorial page later uses 102.
		assertEquals(101, layout.requestCode);
		return eula;
	}

	private IntentForResult next(Class<? extends Activity> type) {
		IntentForResult started = shadowOf(tutorial.get()).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** Runs the started screen, presses the button, and hands its result back to Tutorial. */
	private <T extends Activity> T answer(IntentForResult started, Class<T> type, int button) {
		T screen = Robolectric.buildActivity(type, started.intent).setup().get();
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		// Result data is always null here; only the code reaches Tutorial.
		shadowOf(tutorial.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
		return screen;
	}

	private String nextService() {
		Intent service = shadowOf(app).getNextStartedService();
		// Null when no service was started since the last read.
		return service == null ? null : service.getComponent().getClassName();
	}

	@Test
	public void acceptedLicenceLeadsThroughTheTutorialToHelpAndLoadsTheEngine() {
		IntentForResult eulaRequest = launch();
		Eula eula = Robolectric.buildActivity(Eula.class, eulaRequest.intent).setup().get();
		assertEquals("FlickKey 1.0", ((TextView) eula.findViewById(R.id.lbl_head)).getText().toString());
		String text = ((TextView) eula.findViewById(R.id.txt_eula)).getText().toString();
		int[] parts = { R.string.message, R.string.condition_one, R.string.condition_two, R.string.condition_three,
				R.string.condition_four, R.string.condition_five, R.string.condition_six, R.string.condition_seven };
		for (int part : parts) {
			assertTrue(text.contains(app.getString(part)));
		}
		// The licence text starts with the message, ends with the seventh condition, and contains
		// each of the other parts.
		assertTrue(text.startsWith(app.getString(R.string.message)) && text.endsWith(app.getString(R.string.condition_seven)));
		// Covered by the licence, the tutorial loads nothing.
		tutorial.pause();
		assertNull(nextService());

		eula.findViewById(R.id.btn_accept).performClick();
		// Accepting returns RESULT_OK and stores the show flag with version 1, the values the
		// version test reuses.
		assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
		assertTrue(prefs.getBoolean("show", false));
		assertEquals(1, prefs.getInt("version", 0));
		shadowOf(tutorial.get()).receiveResult(eulaRequest.intent, Activity.RESULT_OK, null);

		answer(layout, Layout_templet.class, R.id.btn_ok);
		IntentForResult swipe = next(FlickKey_Vs_Swipe.class);
		assertEquals(102, swipe.requestCode);
		// Back in front after acceptance, then covered again: the engine loading starts.
		tutorial.resume();
		assertEquals(LoadDataService.class.getName(), nextService());
		tutorial.pause();
		assertEquals(LoadCore.class.getName(), nextService());

		answer(swipe, FlickKey_Vs_Swipe.class, R.id.btn_done);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The last answer starts HelpActivity and ends the tutorial.
		assertTrue(tutorial.get().isFinishing());
	}

	@Test
	public void declineOrBackEndsTheTutorialAndLoadsNothing() {
		// Declining through the cancel button finishes Tutorial without storing the show flag. The
		// second launch checks that the back key gives RESULT_CANCELED with the same outcome.
		answer(launch(), Eula.class, R.id.btn_cancel);
		assertTrue(tutorial.get().isFinishing());
		assertFalse(prefs.getBoolean("show", false));
		tutorial.pause();
		assertNull(nextService());

		IntentForResult again = launch();
		Eula eula = Robolectric.buildActivity(Eula.class, again.intent).setup().get();
		eula.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(eula).getResultCode());
		shadowOf(tutorial.get()).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
		assertTrue(tutorial.get().isFinishing());
		assertFalse(prefs.getBoolean("show", false));
	}

	@Test
	public void licenceIsAskedAgainOnlyWhenTheVersionChanged() {
		// The licence was accepted earlier under version 0, so launch itself asserts that the
		// licence is requested again.
		prefs.edit().putBoolean("show", true).putInt("version", 0).commit();
		launch();

		prefs.edit().putInt("version", 1).commit();
		// With the stored version 1, only Layout_templet is requested, and loading starts at once
		// during setup.
		tutorial = Robolectric.buildActivity(Tutorial.class).setup();
		assertEquals(101, next(Layout_templet.class).requestCode);
		assertNull(shadowOf(tutorial.get()).getNextStartedActivityForResult());
		assertEquals(LoadDataService.class.getName(), nextService());
	}

	@Test
	public void olderAndroidShowsTheTutorialPage() throws Exception {
		// SDK_INT is a static final field changed by reflection, so each setup below sees the
		// lowered level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR1);
		try {
			tutorial = Robolectric.buildActivity(Tutorial.class).setup();
			WebView page = (WebView) tutorial.get().findViewById(R.id.webview);
			String url = shadowOf(page).getLastLoadedUrl();
			assertEquals("file:///android_asset/tutorial.html", url);
			String html = new String(ByteStreams.toByteArray(app.getAssets().open("tutorial.html")), "UTF-8");
			// The page's buttons call the demo interface. Invoking its method by reflection does
			// what the done button would: it sets done and starts HelpActivity.
			assertTrue(html.contains("demo.clickOnDoneAndroid()") && html.contains("demo.clickOnAndroid()"));
			Object demo = shadowOf(page).getJavascriptInterface("demo");
			demo.getClass().getMethod("clickOnDoneAndroid").invoke(demo);
			assertTrue(prefs.getBoolean("done", false));
			assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

			// An even older level gets a plain text page instead of the web view.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
			tutorial = Robolectric.buildActivity(Tutorial.class).setup();
			TextView body = (TextView) tutorial.get().findViewById(R.id.main_description);
			assertTrue(body.getText().toString().startsWith("Welcome to FlickKey"));
		} finally {
			// Restored in finally, so a failure cannot leave the lowered level for later tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
		}
	}
}
