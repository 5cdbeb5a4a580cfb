/*
 * Holds one word string and one int id, each set and read on its own with no link enforced between
 * them.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamPersonalDictWordIdOperations extends KPTParamBase {

	private String mWord;
	private int mId;

	public KPTParamPersonalDictWordIdOperations(int aType) {
		super(aType);
	}

	public void setWord(String aWord) {
		mWord = aWord;
	}

	public String getWord() {
		return mWord;
	}

	public void setId(int aId) {
		mId = aId;
	}

	public int getId() {
		return mId;
	}
}
