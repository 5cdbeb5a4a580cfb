/*
 * Bundles a keymap id, an array of keys and a separate count; both constructors pass the param
 * type to KPTParamBase, and the second also fills all three fields.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamKeyMapLayout extends KPTParamBase 
{

	private int mCount;
	private KPTParamKeymapId mId;
	private KPTKeymapKey[] mKeys = null;

	public KPTParamKeyMapLayout(int aParamType) {
		super(aParamType);
	}

	public KPTParamKeyMapLayout(int aParamType, int aCount, KPTParamKeymapId aMapId, KPTKeymapKey[] aKeys) {
		super(aParamType);
		setId(aMapId);
		setCount(aCount);
		setKeys(aKeys);

	}

	/**
	 * The count is kept apart from mKeys and is not checked against its length.
	 */
	public void setCount(int aCount) {
		mCount = aCount;
	}

	public int getCount() {
		return mCount;
	}

	public void setKeys(KPTKeymapKey[] aKeys) {
		mKeys = aKeys;
	}

	public KPTKeymapKey[] getKeys() {
		return mKeys;
	}

	public void setId(KPTParamKeymapId aId) {
		mId = aId;
	}

	public KPTParamKeymapId getId() {
		return mId;
	}
}
