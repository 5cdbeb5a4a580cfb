package com.selrino.adpt.corehandler;

import com.priroto.adaptxt.core.coreapi.KPTParamDictionary;

// SKELETON (lead): helper-2 replaces the bodies.
public class CoreDictionary {

	public static KPTParamDictionary[] getInstalledDictionaries() {
		return null;
	}

	public String[] getUserDictionary() {
		return null;
	}

	public boolean addUserDictionaryWords(String[] aWords) {
		return false;
	}

	public void setPersonalDic() {
	}
}
