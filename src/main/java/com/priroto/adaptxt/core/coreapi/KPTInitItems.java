/*
 * Abstract base holding a version and command number fixed at construction.
 */
package com.priroto.adaptxt.core.coreapi;

abstract public  class KPTInitItems {
	private int mVersion;
	private int mCommand;

	public KPTInitItems(int aVersion, int aCommand) {
		mVersion = aVersion;
		mCommand = aCommand;
	}

}
