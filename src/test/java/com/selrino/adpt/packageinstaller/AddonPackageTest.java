/*
 * Tests the add-on flow from broadcast to engine. Before each test, an add-on APK holding an
 * engine package asset is written and registered under two package names, and the EULA flag is set
 * to accepted. Each test then feeds a broadcast to KPTPackageListener and calls runStartedService
 * to run the handler service to completion. Only after that does it read the installed
 * dictionaries and suggestions.
 */
package com.selrino.adpt.packageinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.priroto.adaptxt.core.coreapi.KPTParamDictionary;
import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.SelrinoTestRunner;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Add-on language packages: boot and package-added broadcasts install the engine package an
 * add-on carries, package-removed uninstalls it; updates and other packages do nothing.
 */
@RunWith(SelrinoTestRunner.class)
public class AddonPackageTest {

	/**
	 * The same APK is also registered as com.example.other, so in these tests only the package
	 * name tells the add-on apart.
	 */
	private static final String ADDON = "com.flickkey.adpt.addon.german";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void addonInstalled() throws Exception {
		// The engine singleton is static, so it is cleared here; otherwise an engine left by an
		// earlier test would survive, and addonWaitsForTheEula could never see null.
		ReflectionHelpers.setStaticField(CoreEngineInitialize.class, "mCoreEngine", null);
		File apk = tmp.newFile("addon.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// The manifest entry stays empty; only the asset holds content: a package header, one
		// de-DE dictionary line and three weighted words.
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.putNextEntry(new ZipEntry("assets/de-DE.kpk"));
		zip.write("package Deutsch\ndictionary de-DE.dic de-DE Latn 1 Deutsch\nschule 50\nschnell 40\nkatze 30\n"
				.getBytes(StandardCharsets.UTF_8));
		zip.close();
		install("com.example.other", apk);
		install(ADDON, apk);
		// accept stores "show" as true; addonWaitsForTheEula shows that false keeps the engine
		// from being created.
		accept(true);
	}

	private void accept(boolean accepted) {
		// commit writes synchronously, so the flag is already stored when the handler service
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show", accepted).commit();
	}

	private void install(String name, File apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.sourceDir = apk.getPath();
		// sourceDir points at the written APK, which is where the handler finds the add-on's
		// assets.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Runs the handler service that the broadcast started, as Android would. */
	private void runStartedService() {
		// Idling the main looper delivers the broadcast, and the listener then queues the service
		// start that getNextStartedService takes.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(KPTPackageHandlerService.class.getName(), started.getComponent().getClassName());
		ServiceController<KPTPackageHandlerService> service = Robolectric.buildService(KPTPackageHandlerService.class, started);
		// The service does its work on its own looper, so that looper is idled before destroy;
		// without this the assertions would run before any install.
		service.create().startCommand(0, 1);
		Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
		shadowOf(worker).idle();
		service.destroy();
	}

	private List<String> languages() {
		List<String> languages = new ArrayList<String>();
		// The expected strings rely on order: the built-in en-US dictionary comes first and the
		// add-on's de-DE follows.
		for (KPTParamDictionary dictionary : CoreDictionary.getInstalledDictionaries()) {
			languages.add(dictionary.getDictLanguage().getLanguage());
		}
		return languages;
	}

	private List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		for (CoreEngine.KPTSuggestion suggestion : CoreEngineInitialize.getCoreInstance().getSuggestions(text)) {
			words.add(suggestion.getsuggestionString());
		}
		return words;
	}

	// Robolectric does not match the manifest filter's data scheme: the listener gets them directly.
	private void added(String name, boolean replacing) {
		// The data is a package: URI carrying the name, and EXTRA_REPLACING true marks the event
		// as an update.
		new KPTPackageListener().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", name, null))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
	}

	private void removed(boolean replacing) {
		new KPTPackageListener().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", ADDON, null))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
	}

	@Test
	public void bootInstallsAndRemovalUninstalls() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		// Every boot asks again; the installed package stays installed once.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		assertEquals("[en-US, de-DE]", languages().toString());
		assertTrue(words("sch").contains("schule"));

		// A plain removal with replacing false must uninstall the dictionary and drop its words
		// from suggestions.
		removed(false);
		runStartedService();
		assertEquals("[en-US]", languages().toString());
		assertFalse(words("sch").contains("schule"));
	}

	@Test
	public void addonWaitsForTheEula() {
		accept(false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		// With the EULA unaccepted, the service runs but no engine is created.
		assertNull(CoreEngineInitialize.getCoreInstance());
		accept(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		assertEquals("[en-US, de-DE]", languages().toString());
	}

	@Test
	public void packageAddedInstalls() {
		added(ADDON, false);
		runStartedService();
		assertEquals("[en-US, de-DE]", languages().toString());
		assertTrue(words("kat").contains("katze"));
	}

	@Test
	public void addonWithoutEnginePackageInstallsNothing() throws Exception {
		File apk = tmp.newFile("empty.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/readme.txt"));
		zip.close();
		// The listener still starts the service for this name, since runStartedService asserts a
		// start, but an APK without a .kpk asset adds no language.
		install(ADDON + "empty", apk);
		added(ADDON + "empty", false);
		runStartedService();
		assertEquals("[en-US]", languages().toString());
	}

	@Test
	public void updatesAndOtherPackagesDoNothing() {
		added(ADDON, true);
		removed(true);
		added("com.example.other", false);
		// None of these three events queues a service start, which is why runStartedService is not
		// called here.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
