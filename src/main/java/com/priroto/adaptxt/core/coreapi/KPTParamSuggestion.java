/*
 * Carries one suggestion request or its reply. It holds a type passed to the base class, and
 * either a request tag or a set-and-id pair depending on the constructor used. A count and an
 * entry array are filled in through setters.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamSuggestion extends KPTParamBase {
	
	private int mSuggestionSet;
	private int mSuggestionRequestTag;
	private int mSuggestionID;
	private int mSuggestionCount;
	private KPTSuggEntry[] mSuggestions;
	



	/**
	 * Leaves the set and id at 0 and the entries null until the setters fill them.
	 */
	public KPTParamSuggestion(int aType, int aSuggestionRequestTag) {
		super(aType);
		mSuggestionRequestTag = aSuggestionRequestTag;
	}

	public KPTParamSuggestion(int aType, int aSuggestionSet, int aSuggestionId) {
		super(aType);
		mSuggestionSet = aSuggestionSet;
		this.mSuggestionID = aSuggestionId;
	}

	public void setSuggestionSet(int aSuggestionSet) {
		this.mSuggestionSet = aSuggestionSet;
	}

	/**
	 * Stored apart from the entries array; nothing here ties it to that array's length.
	 */
	public void setCount(int aCount) {
		this.mSuggestionCount = aCount;
	}

	public int getSuggestionRequestTag() {
		return mSuggestionRequestTag;
	}

	public int getSuggestionSet() {
		return mSuggestionSet;
	}

	public int getCount() {
		return mSuggestionCount;
	}

	public KPTSuggEntry[] getSuggestionEntries() {
		return mSuggestions;
	}

	public void setSuggestionEntries(KPTSuggEntry[] aSuggEntries) {
		this.mSuggestions = aSuggEntries;
	}

	public void setSuggestionID(int aSuggestionID) {
		this.mSuggestionID = aSuggestionID;
	}

	public int getSuggestionID() {
		return mSuggestionID;
	}
}
