/*
 * Framework init items: setInitParams stores a base path and locking flag along with fixed keys,
 * lock state 1 and base path 2; only the base path is readable.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTInitItemsForFrameWork extends KPTInitItems {

	private String mBasePath;
	private boolean mIsLockingEnabled;
	private int mKeyForBasePath;
	private int mKeyForLockState;

	public KPTInitItemsForFrameWork(int aVersion, int aCommand) {
		super(aVersion, aCommand);
	}

	public void setInitParams(String aBasePath, boolean aIsLockingEnabled) {

		mKeyForLockState = 1;
		mKeyForBasePath = 2;
		mIsLockingEnabled = aIsLockingEnabled;
		mBasePath = aBasePath;

	}

	public String getbasePath() {
		return mBasePath;
	}
}
