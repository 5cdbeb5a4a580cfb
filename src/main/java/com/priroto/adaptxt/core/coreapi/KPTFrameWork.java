/*
 * Holds framework settings: version numbers, a timeout, an init-parameter count and the init
 * items. Only the major and minor versions and the init items can be read back.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTFrameWork {

	private int mTimeOutInMilliSeconds;
	private int numberOfInitParam;
	private int mVersionMajor;
	private int mVersionMinor;
	private int mVersionPatch;
	private int mVersionBuild;
	private KPTInitItemsForFrameWork mFrameWorkInitParams;

	public KPTFrameWork(KPTInitItemsForFrameWork aFrameWorkInitParams,
			String aBasePath, boolean aIsLockingEnabled) {
		mFrameWorkInitParams = aFrameWorkInitParams;
		// The base path and locking flag go straight into the passed init items, so
		// aFrameWorkInitParams must not be null.
		mFrameWorkInitParams.setInitParams(aBasePath, aIsLockingEnabled);
	}

	/**
	 * Leaves mFrameWorkInitParams null, so getinititems returns null for an object built this way.
	 */
	public KPTFrameWork() {
		mVersionMajor = 0;
		mVersionMinor = 0;
		mVersionPatch = 0;
		mVersionBuild = 0;
	}

	public void setVersion(int aVersionMajor, int aVersionMinor,
			int aVersionPatch, int aVersionBuild) {
		mVersionMajor = aVersionMajor;
		mVersionMinor = aVersionMinor;
		mVersionPatch = aVersionPatch;
		mVersionBuild = aVersionBuild;

	}

	public void setTimeOutInMilliSeconds(int aTimeOutInMilliSeconds) {
		mTimeOutInMilliSeconds = aTimeOutInMilliSeconds;
	}

	public void setNumberOfInitParam(int aNumberOfInitParam) {
		numberOfInitParam = aNumberOfInitParam;
	}

	public int getVersionMinor() {
		return mVersionMinor;
	}

	public int getVersionMajor() {
		return mVersionMajor;
	}

	public KPTInitItemsForFrameWork getinititems() {
		return mFrameWorkInitParams;
	}

}
