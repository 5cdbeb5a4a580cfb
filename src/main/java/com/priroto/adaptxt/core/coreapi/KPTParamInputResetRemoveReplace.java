/*
 * Carries three independent groups of editing values: reset options with reset text, a replace
 * span with its replacement text and length, and counts before and after the cursor. Each group is
 * written only through its public grouped setter, which passes each value to a private per-field
 * setter, and is read back through the public getters. Nothing checks the values, and setting one
 * group never clears the others.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamInputResetRemoveReplace extends KPTParamBase {

	private int mOptionsReset;
	private String mTextReset;

	private int mFirstCharIndex;
	private int mLastCharIndex;
	/**
	 * The length is stored as passed and never taken from mReplacementText, so it can differ from
	 * the text's length; a null text is kept the same way.
	 */
	private String mReplacementText;
	private int mReplacementLength;

	private int mNumBeforeCursor;
	private int mNumAfterCursor;

	public KPTParamInputResetRemoveReplace(int aParamType) {
		super(aParamType);
	}
	
	public void setResetInfo(int aOptionsReset, String aTextReset)
	{
		setOptionsReset(aOptionsReset);
		setTextReset(aTextReset);
	}
	
	public void setReplaceInfo(int aFirstCharIndex, int aLastCharIndex, String aReplacementText, int aReplacementLength)
	{
		setFirstCharIndex(aFirstCharIndex);
		setLastCharIndex(aLastCharIndex);
		setReplacementText(aReplacementText);
		setReplacementLength(aReplacementLength);
	}
	
	/**
	 * Each setter touches only its own field, so storing the after count first has no effect on
	 * the result; no sign or range check is made on either count.
	 */
	public void setRemoveInfo(int aNumBeforeCursor, int aNumAfterCursor)
	{
		setNumAfterCursor(aNumAfterCursor);
		setNumBeforeCursor(aNumBeforeCursor);
	}

	private void setOptionsReset(int aOptionsReset) 
	{
		mOptionsReset = aOptionsReset;
	}

	public int getOptionsReset() 
	{
		return mOptionsReset;
	}
	
	private void setTextReset(String aTextReset) 
	{
		mTextReset = aTextReset;
	}

	public String getTextReset() 
	{
		return mTextReset;
	}

	private void setFirstCharIndex(int aFirstCharIndex) 
	{
		mFirstCharIndex = aFirstCharIndex;
	}

	public int getFirstCharIndex() 
	{
		return mFirstCharIndex;
	}

	private void setLastCharIndex(int aLastCharIndex) 
	{
		mLastCharIndex = aLastCharIndex;
	}

	public int getLastCharIndex() 
	{
		return mLastCharIndex;
	}

	private void setReplacementText(String aReplacementText) 
	{
		mReplacementText = aReplacementText;
	}

	public String getReplacementText()
	{
		return mReplacementText;
	}

	private void setReplacementLength(int aReplacementLength) 
	{
		mReplacementLength = aReplacementLength;
	}

	public int getReplacementLength() 
	{
		return mReplacementLength;
	}

	private void setNumBeforeCursor(int aNumBeforeCursor) 
	{
		mNumBeforeCursor = aNumBeforeCursor;
	}

	public int getNumBeforeCursor() 
	{
		return mNumBeforeCursor;
	}
	
	private void setNumAfterCursor(int aNumAfterCursor) 
	{
		mNumAfterCursor = aNumAfterCursor;
	}

	public int getNumAfterCursor() 
	{
		return mNumAfterCursor;
	}
}
