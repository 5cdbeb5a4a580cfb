/*
 * Describes a keymap by language, manufacturer, device and group, each with a plain setter and
 * getter.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamKeymapId extends KPTParamBase {

	private KPTLanguage mLanguage;
	/**
	 * The int language id is stored independently of mLanguage; setting one never updates the
	 * other, so callers must keep them consistent themselves.
	 */
	private int mLanguageId;
	private String mManufacturer;
	private String mDevice;
	private int mGroup;

	public KPTParamKeymapId(int aParamType) {
		super(aParamType);
	}

	public void setLanguage(KPTLanguage aLanguage) 
	{
		mLanguage = aLanguage;
	}

	public void setLanguageId(int aLanguageId) 
	{
		mLanguageId = aLanguageId;
	}

	public int getLanguageId() 
	{
		return mLanguageId;
	}

	public KPTLanguage getLanguage() 
	{
		return mLanguage;
	}

	public void setManufacturer(String aManufacturer) 
	{
		mManufacturer = aManufacturer;
	}

	public String getManufacturer() 
	{
		return mManufacturer;
	}

	public void setDevice(String aDevice) 
	{
		mDevice = aDevice;
	}

	public String getDevice() 
	{
		return mDevice;
	}

	public void setGroup(int aGroup)
	{
		mGroup = aGroup;
	}

	public int getGroup()
	{
		return mGroup;
	}
}
