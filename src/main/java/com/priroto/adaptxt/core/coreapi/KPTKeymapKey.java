/*
 * Holds one keymap key: an id pair, an on-screen position and size, and a list of character codes,
 * each paired with an attribute word. isEqual compares two keys field by field and then item by
 * item.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTKeymapKey {	
	
	static public final int KPT_KEYITEM_IS_MULTITAP = 1;
	static public final int KPT_KEYITEM_IS_PRESS_HOLD = 0;
	/**
	 * Each of these is a single bit, so several can be OR-ed into one attribute word.
	 */
	static public final int KPT_KEYITEM_IS_LOWER = 0x00010000;
	static public final int KPT_KEYITEM_IS_UPPER = 0x00008000;
	static public final int KPT_KEYITEM_IS_PUNCT = 0x00020000;
	static public final int KPT_KEYITEM_IS_DIGIT = 0x00040000;
	static public final int KPT_KEYITEM_IS_SPACE = 0x00080000;
	
	
	private int mId, mVId, mX, mY, mHeight, mWidth, mItemCount;
	private int[] mAttrs;
	private char[] mCodes;
	
	
	private int mCombAttributes;

	public KPTKeymapKey(int aId, int aVid) {
		mId = aId;
		mVId = aVid;
		mItemCount = 0;
	}

	public int getCombAttributes() {
		return mCombAttributes;
	}

	public int getId() {
		return mId;
	}

	public int getVId() {
		return mVId;
	}

	public int getItemCount() {
		return mItemCount;
	}

	public void setCombAttributes(int aAttr) {
		mCombAttributes = aAttr;
	}

	public void setKeyPosition(int aX, int aY, int aHeight, int aWidth) {
		mX = aX;
		mY = aY;
		mHeight = aHeight;
		mWidth = aWidth;
	}

	/**
	 * Copies the first aCount entries into new arrays of exactly that size, so later changes to
	 * the caller's arrays do not reach this key. Both inputs must hold at least aCount entries.
	 * mItemCount ends equal to aCount.
	 */
	public void setCodeAttribMap(char[] aCode, int[] aAttrib, int aCount) {
		mCodes = new char[aCount];
		mAttrs = new int[aCount];
		mItemCount = 0;
		for(int i=0; i<aCount; i++) {
			mCodes[i] = aCode[i];
			mAttrs[i] = aAttrib[i];
			mItemCount++;
		}
	}
	
	
	/**
	 * Position and size count toward equality, but mCombAttributes does not. The codes are
	 * compared only up to mItemCount, so a key whose count is zero never touches its arrays.
	 */
	public boolean isEqual(KPTKeymapKey aKey) {
		if( mId == aKey.mId  &&
			mVId == aKey.mVId &&
			mX == aKey.mX &&
			mY == aKey.mY &&
			mHeight == aKey.mHeight &&
			mWidth == aKey.mWidth)
		{
			if(mItemCount == aKey.mItemCount) {
				for(int i = 0; i<mItemCount; i++) {
					if(mCodes[i] != aKey.mCodes[i] ||
					   mAttrs[i] != aKey.mAttrs[i])
					{
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
	
}
