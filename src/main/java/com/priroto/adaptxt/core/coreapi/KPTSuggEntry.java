/*
 * Holds one decoded suggestion's id, type, length and text as plain settable fields with no
 * checks; CoreEngine reads only the text.
 */
package com.priroto.adaptxt.core.coreapi;

/**
 * One suggestion of a suggestion set, as KPTSuggestionEngineDispatcher decodes it from the
 * engine's reply.
 */
public class KPTSuggEntry {

	private int mSuggestionId;
	private int mSuggestionType;
	/**
	 * Set independently of the string, so nothing here keeps it equal to the string's length.
	 */
	private int mSuggestionLength;
	private String mSuggestionString;

	public void setSuggestionId(int aSuggestionId) {
		mSuggestionId = aSuggestionId;
	}

	public int getSuggestionId() {
		return mSuggestionId;
	}

	public void setSuggestionType(int aSuggestionType) {
		mSuggestionType = aSuggestionType;
	}

	public int getSuggestionType() {
		return mSuggestionType;
	}

	public void setSuggestionLength(int aSuggestionLength) {
		mSuggestionLength = aSuggestionLength;
	}

	public int getSuggestionLength() {
		return mSuggestionLength;
	}

	public void setSuggestionString(String aSuggestionString) {
		mSuggestionString = aSuggestionString;
	}

	public String getSuggestionString() {
		return mSuggestionString;
	}
}
