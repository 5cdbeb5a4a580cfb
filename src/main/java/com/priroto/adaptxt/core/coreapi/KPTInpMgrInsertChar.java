/*
 * Read-only record of one inserted character with its attribute flags and id; the setters are
 * private and run only from the constructor.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTInpMgrInsertChar {

	// Definition of input manager insert characteristics relative to user
	// behaviour
	public static final int KPT_INSERT_AMBIGUOUS = 0x00000000;
	/**
	 * AMBIGUOUS is zero, meaning no flag. Each other flag sets its own hex digit, so flags can be
	 * OR-ed into one attributes value; for example CAP with NO_LEARNING gives 0x00000110.
	 */
	public static final int KPT_INSERT_CAP_SENTENCE = 0x00000001;
	public static final int KPT_INSERT_CAP = 0x00000010;
	public static final int KPT_INSERT_NO_LEARNING = 0x00000100;

	// Definition of input mgr insert char behaviour
	public static final int KPT_INSERT_MAP_KEY_ID = 0x00001000;
	public static final int KPT_INSERT_MAP_KEY_VID = 0x00010000;
	public static final int KPT_INSERT_SYMBOL = 0x00100000;

	private int mInsertChar;
	private int mAttributes;
	private int mId;

	public KPTInpMgrInsertChar(int aInsertChar, int aAttributes, int aId) {
		setInsertChar(aInsertChar);
		setAttributes(aAttributes);
		setId(aId);
	}

	private void setInsertChar(int aInsertChar) {
		mInsertChar = aInsertChar;
	}

	public int getInsertChar() {
		return mInsertChar;
	}

	private void setAttributes(int aAttributes) {
		mAttributes = aAttributes;
	}

	public int getAttributes() {
		return mAttributes;
	}

	private void setId(int identifier) {
		mId = identifier;
	}

	public int getId() {
		return mId;
	}
}
