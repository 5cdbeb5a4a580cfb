package com.selrino.adpt.packageinstaller;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.KPTLog;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the engine package that an add-on carries into the engine, or uninstalls it when the
 * add-on is removed. The engine knows it by the file name it was installed from, the add-on's
 * package name with ".kpk".
 */
public class KPTPackageHandlerService extends IntentService {

	private final static String sAdaptxtDebug = "KPTPackageHandlerService";
	public final static String ACTION_INSTALL = "com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_INSTALL";
	public final static String ACTION_UNINSTALL = "com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_UNINSTALL";
	public final static String EXTRA_PACKAGE_NAME = "com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_NAME";

	public KPTPackageHandlerService() {
		super("KPTPackageHandlerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String pkgName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
		if (pkgName == null) {
			return;
		}
		// The engine is created only once the Eula has been accepted, as Tutorial.onPause does.
		if (CoreEngineInitialize.getCoreInstance() == null
				&& (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show", false)
						|| !CoreEngineInitialize.initializeCore(this))) {
			KPTLog.e(sAdaptxtDebug, "Engine not loaded, " + pkgName + " not handled");
			return;
		}
		String fileName = pkgName + ".kpk";
		if (ACTION_INSTALL.equals(intent.getAction())) {
			File dir = new File(getCacheDir(), "addons");
			dir.mkdirs();
			File file = new File(dir, fileName);
			try {
				if (extractPackage(pkgName, file)) {
					KPTLog.e(sAdaptxtDebug, "Install " + pkgName + ": " + CoreEngineInitialize.installPackage(dir.getPath(), fileName));
				}
			} catch (Exception e) {
				KPTLog.e(sAdaptxtDebug, "Add-on " + pkgName + " not read: " + e);
			} finally {
				// The engine keeps its own copy of an installed package.
				file.delete();
			}
		} else if (ACTION_UNINSTALL.equals(intent.getAction())) {
			KPTLog.e(sAdaptxtDebug, "Uninstall " + pkgName + ": " + CoreEngineInitialize.uninstallPackage(fileName));
		}
	}

	/**
	 * Copies the first assets/*.kpk entry of the add-on's APK to aTarget; false when it has none.
	 */
	private boolean extractPackage(String aPkgName, File aTarget) throws Exception {
		ZipFile apk = new ZipFile(getPackageManager().getApplicationInfo(aPkgName, 0).sourceDir);
		try {
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().startsWith("assets/") && entry.getName().endsWith(".kpk")) {
					CoreEngineInitialize.copy(apk.getInputStream(entry), aTarget);
					return true;
				}
			}
		} finally {
			apk.close();
		}
		KPTLog.e(sAdaptxtDebug, "No engine package in " + aPkgName);
		return false;
	}
}
