package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input Dictionary Operations parameters used
 * for configuring input manager dictionary operations.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}. 
 * This class represents KPTParamComponent type parameters used for component configuration.
 *
 */
public class KPTParamDictOperations extends KPTParamBase{

	/**
	 * Object for Dictionary list.
	 */	
	private KPTParamDictionary[] mDictList;
	
	/**
	 * Object for Languages list.
	 */
	private KPTLanguage[] mLangList;
	
	/**
	 * Parameterized constructor to create an object with specified ParamType.
	 * 
	 * @param aType int
	 */
	public KPTParamDictOperations(int aType) {
		// Both lists stay null until their setters run, so readers must handle a null array.
		super(aType);
	}
	
	/** 
	 * Sets Dictionary List values.
	 * 
	 * @param aDictList Array of KPTParamDictionary
	 */
	public void setDictList(KPTParamDictionary[] aDictList){
		// The array reference is kept as passed, not copied, so later changes the caller makes to
		// its elements show up here.
		mDictList = aDictList;
	}
	
	/**
	 * Returns Array of Dictionary. 
	 * 
	 * @return Array of KPTParamDictionary
	 */
	public KPTParamDictionary[] getDictList(){
		return mDictList;
	}
	
	/**
	 * Set the array of Languages to mLangList.
	 * 
	 * @param aLangList Array of languages.
	 */
	public void setLangList(KPTLanguage[] aLangList){
		mLangList = aLangList;
	}
	
	/**
	 * Returns the lang list stored in the variable.
	 * 
	 * @return Array of KPTLanguages.
	 */
	public KPTLanguage[] getLangList(){
		return mLangList;
	}
}
