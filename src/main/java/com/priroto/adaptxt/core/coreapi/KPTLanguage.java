/*
 * Describes a language by name and script, with a type code passed to KPTParamBase, a numeric id
 * and a match value. isEquals counts two languages as the same when both their names and their
 * scripts match.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTLanguage extends KPTParamBase{

	private int mLanguageMatch;
	private int mId;
	private String mScript;	
	private String mLanguage;
	public final static int KPT_LANG_FILTERING = 0;
	public final static int KPT_LANG_LOOKUP = 1;
	
	public KPTLanguage(int aLangType, String aLanguage, String aScript) {
		super(aLangType);
		setLanguage(aLanguage);
		setScript(aScript);
	}

	/**
	 * Leaves the name and script null.
	 */
	public KPTLanguage(int aLangType) {
		super(aLangType);
	}

	private void setScript(String aScript) {
		mScript = aScript;
	}
	
	public String getScript() {
		return mScript;
	} 
	
	private void setLanguage(String aLanguage) {
		mLanguage = aLanguage;
		
	}
	
	public String getLanguage() {
		return mLanguage;
	}
	
	public void setId(int aId) {
		mId = aId;
	}
	public int getId() {
		return mId;
	}

	public void setLanguageMatch(int aLanguageMatch) {
		this.mLanguageMatch = aLanguageMatch;
	}

	public int getLanguageMatch() {
		return mLanguageMatch;
	}
	
	/**
	 * Compares names and scripts by string content through compareTo and ignores the id, match
	 * value and type code. Both objects need non-null names and scripts.
	 */
	public Boolean isEquals(KPTLanguage lang){
		if(mLanguage.compareTo(lang.getLanguage()) != 0 )
			return false;
		if(mScript.compareTo(lang.getScript()) != 0 )
			return false;
		return true;
	}
	
}
