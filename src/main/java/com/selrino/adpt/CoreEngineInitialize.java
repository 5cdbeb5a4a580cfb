package com.selrino.adpt;

import android.content.Context;
import android.content.Intent;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTCore;
import com.priroto.adaptxt.core.coreapi.KPTPackage;
import com.priroto.adaptxt.core.coreapi.KPTParamComponentInfo;
import com.priroto.adaptxt.core.coreapi.KPTParamComponentsOperations;
import com.priroto.adaptxt.core.coreapi.KPTParamPackageInfo;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.selrino.info.LoadCore;
import com.selrino.adpt.util.VO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the engine on its files in the app's storage and hands out the CoreEngine.
 */
public class CoreEngineInitialize {

	private static final String TAG = "CoreEngineInitialize";

	/** The engine's base path under the app's files. */
	private static final String CORE_DIR = "core";
	/** The packages that ship in assets/, copied here to be installed. */
	private static final String PACKAGE_DIR = "packages";

	private static KPTCore mCore;
	private static CoreEngine mCoreEngine;

	/**
	 * Caps states of the engine's suggestion config.
	 */
	public enum KPT_SUGG_STATES {
		KPT_SUGG_FORCE_LOWER, KPT_SUGG_FORCE_UPPER, KPT_SUGG_SENTENCE_CASE, KPT_SUGG_USER_CAPS, KPT_SUGG_STORED_CAPS
	}

	/**
	 * Prepares the engine's files; while no engine is published, LoadCore then loads it.
	 */
	public static void initializeCoreService(Context context) {
		preparePackages(context);
		if (VO.getCoreEngine() == null || VO.getDictionaryWords() == null) {
			context.startService(new Intent(context, LoadCore.class));
		}
	}

	/**
	 * Creates the engine on its base path, installs the shipped packages it lacks, loads every
	 * installed dictionary and selects them for suggestions. Called again, it creates it anew.
	 */
	public static synchronized boolean initializeCore(Context context) {
		File packageDir = preparePackages(context);
		if (mCore == null) {
			mCore = new KPTCore();
		}
		KPTStatusCode status;
		// Commands hold the core's lock; none of the engine in use may run while it is created anew.
		synchronized (mCore) {
			status = mCore.KPTFwkCreate(0, 0, new File(context.getFilesDir(), CORE_DIR).getPath(), false);
		}
		if (status != KPTStatusCode.KPT_SC_SUCCESS) {
			KPTLog.e(TAG, "Engine not created: " + status);
			mCoreEngine = null;
			return false;
		}
		KPTParamPackageInfo packageInfo = new KPTParamPackageInfo(KPTCmd.KPTCMD_PACKAGE.getBitNumber());
		packageInfo.setPackageDirPath(packageDir.getPath());
		mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_GETAVAILABLE, packageInfo);
		if (packageInfo.getAvailPackages() != null) {
			for (KPTPackage available : packageInfo.getAvailPackages()) {
				install(packageDir.getPath(), available.getPackageName());
			}
		}
		mCoreEngine = new CoreEngine(mCore);
		loadDictionaries();
		return true;
	}

	public static CoreEngine getCoreInstance() {
		return mCoreEngine;
	}

	/**
	 * Installs the package file aFile of aDir into the loaded engine and loads its dictionaries;
	 * true when it is installed, also when it was before.
	 */
	public static synchronized boolean installPackage(String aDir, String aFile) {
		if (mCoreEngine == null || !install(aDir, aFile)) {
			return false;
		}
		loadDictionaries();
		return true;
	}

	/**
	 * Uninstalls the engine package installed from the file named aFile; true when it is gone.
	 */
	public static synchronized boolean uninstallPackage(String aFile) {
		if (mCoreEngine == null) {
			return false;
		}
		KPTParamPackageInfo packageInfo = new KPTParamPackageInfo(KPTCmd.KPTCMD_PACKAGE.getBitNumber());
		mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_GETINSTALLED, packageInfo);
		if (packageInfo.getInstalledPackages() != null) {
			for (KPTPackage installed : packageInfo.getInstalledPackages()) {
				if (installed.getPackageName().equals(aFile)) {
					packageInfo.setPkgIdToUninstall(installed.getPackageId());
					KPTStatusCode status = mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_UNINSTALL, packageInfo);
					KPTLog.e(TAG, "Uninstall " + aFile + ": " + status);
					return status == KPTStatusCode.KPT_SC_SUCCESS;
				}
			}
		}
		return false;
	}

	private static boolean install(String aDir, String aFile) {
		KPTParamPackageInfo packageInfo = new KPTParamPackageInfo(KPTCmd.KPTCMD_PACKAGE_INSTALL.getBitNumber());
		packageInfo.setPackageDirPath(aDir);
		packageInfo.setPkgNameToInstall(aFile);
		KPTStatusCode status = mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_INSTALL, packageInfo);
		KPTLog.e(TAG, "Install " + aFile + ": " + status);
		return status == KPTStatusCode.KPT_SC_SUCCESS || status == KPTStatusCode.KPT_SC_ALREADYEXISTS;
	}

	/**
	 * Loads every installed dictionary that is not loaded yet and selects the loaded ones, with
	 * the personal dictionary, for suggestions.
	 */
	private static void loadDictionaries() {
		KPTParamComponentsOperations components = new KPTParamComponentsOperations(KPTCmd.KPTCMD_COMPONENTS.getBitNumber());
		mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_COMPONENTS_GETAVAILABLE, components);
		if (components.getAvailComponents() != null) {
			for (KPTParamComponentInfo component : components.getAvailComponents()) {
				if (component.getComponentType() == KPTParamComponentInfo.KPT_COMPONENT_TYPE_DICTIONARY && !component.getIsLoaded()) {
					mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_COMPONENTS_LOAD, component);
				}
			}
		}
		new CoreDictionary().setPersonalDic();
	}

	/**
	 * Copies the packages that ship in assets/ to the package directory, each the first time.
	 */
	private static File preparePackages(Context context) {
		File packageDir = new File(context.getFilesDir(), PACKAGE_DIR);
		packageDir.mkdirs();
		try {
			for (String name : context.getAssets().list("")) {
				File target = new File(packageDir, name);
				if (name.endsWith(".kpk") && !target.exists()) {
					copy(context.getAssets().open(name), target);
				}
			}
		} catch (IOException e) {
			KPTLog.e(TAG, "Packages not copied: " + e);
		}
		return packageDir;
	}

	/**
	 * Writes aIn to aTarget and closes it.
	 */
	public static void copy(InputStream aIn, File aTarget) throws IOException {
		OutputStream out = new FileOutputStream(aTarget);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = aIn.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			aIn.close();
			out.close();
		}
	}
}
