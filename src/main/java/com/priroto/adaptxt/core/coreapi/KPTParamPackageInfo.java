/*
 * Carries package data for install and uninstall: a directory path and a name to install, an
 * installed id, an id to uninstall, and arrays of available and installed packages, each with a
 * separate count. Every field has a public setter and getter with no checks.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamPackageInfo extends KPTParamBase {

	/**
	 * Set and read only through its own setter and getter; no method here fills it from the
	 * install name or path.
	 */
	private int mPkgIdInstalled;
	private String mPackageDirPath;
	private String mPkgNameToInstall;
	private int mPkgIdToUninstall;
	private KPTPackage[] mAvailPackages;
	private KPTPackage[] mInstalledPackages;
	private int mNumAvailPackages;
	private int mNumInstalledPackages;

	public KPTParamPackageInfo(int aType) {
		super(aType);
	}

	public void setPkgIdInstalled(int aId) {
		mPkgIdInstalled = aId;
	}

	public int getPkgIdInstalled() {
		return mPkgIdInstalled;
	}

	public void setPackageDirPath(String aPathName) {
		mPackageDirPath = aPathName;
	}

	public String getPackageDirPath() {
		return mPackageDirPath;
	}

	public void setPkgNameToInstall(String aName) {
		mPkgNameToInstall = aName;
	}

	public String getPkgNameToInstall() {
		return mPkgNameToInstall;
	}

	public void setPkgIdToUninstall(int aId) {
		mPkgIdToUninstall = aId;
	}

	public int getPkgIdToUninstall() {
		return mPkgIdToUninstall;
	}

	public void setAvailPackages(KPTPackage[] aPkgs) {
		mAvailPackages = aPkgs;
	}

	public KPTPackage[] getAvailPackages() {
		return mAvailPackages;
	}

	public void setInstalledPackages(KPTPackage[] aPkgs) {
		mInstalledPackages = aPkgs;
	}

	public KPTPackage[] getInstalledPackages() {
		return mInstalledPackages;
	}

	/**
	 * Counts are kept apart from the arrays and never checked against their lengths, so they can
	 * disagree.
	 */
	public void setNumAvailPackages(int aNum) {
		mNumAvailPackages = aNum;
	}

	public int getNumAvailPackages() {
		return mNumAvailPackages;
	}

	public void setNumInstalledPackages(int aNum) {
		mNumInstalledPackages = aNum;
	}

	public int getNumInstalledPackages() {
		return mNumInstalledPackages;
	}
}
