/*
 * Describes one component inside a package: id, type, version and language come through the
 * constructor, while the optional extra dictionary is attached afterwards by its setter.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTPackageComponentInfo 
{
	/**
	 * Values for mComponentType; they match the KPT_COMPONENT_TYPE constants of
	 * KPTParamComponentInfo, so a type code reads the same in both classes.
	 */
	public static final int COMPONENT_TYPE_ADAPTXT_ENGINE = 1;
	public static final int COMPONENT_TYPE_DICTIONARY = 2;
	
	private int mComponentId;
	private int mComponentType;
	private int mVersion;
	private KPTLanguage mLanguage;
	/**
	 * Not set by the constructor, so getExtraDictionary returns null until setExtraDictionary is
	 * called.
	 */
	private KPTParamDictionary mExtraDictionary;
	
	public KPTPackageComponentInfo(int aComponentId, int aComponentType,
			int aVersion, KPTLanguage aLang) 
	{	
		this.mComponentId = aComponentId;
		this.mComponentType = aComponentType;
		this.mVersion = aVersion;
		this.mLanguage = aLang;
	}

	public KPTParamDictionary getExtraDictionary() 
	{
		return mExtraDictionary;
	}
	
	public int getComponentId()
	{
		return mComponentId;
	}
	
	public int getComponentType()
	{
		return mComponentType;
	}
	
	public int getVersion()
	{
		return mVersion;
	}
	
	public KPTLanguage getLanguage()
	{
		return mLanguage;
	}	
	
	public void setComponentId(int aId)
	{
		this.mComponentId = aId;
	}
	
	public void setComponentType(int aComponentType)
	{
		this.mComponentType = aComponentType;
	}
	
	public void setVersion(int aVersion)
	{
		this.mVersion = aVersion;
	}
	
	public void setLanguage(KPTLanguage aLang)
	{
		this.mLanguage = aLang;
	}	
	
	public void setExtraDictionary(KPTParamDictionary aExtraDictionary) 
	{
		this.mExtraDictionary = aExtraDictionary;
	}
}
