/*
 * Parameter object describing one component's id, type, version, load and activity state, with an
 * optional dictionary of extra details; it is built either from a type code alone or from the
 * six-argument constructor.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamComponentInfo extends KPTParamBase
{

	public static final int KPT_COMPONENT_TYPE_ADAPTXT_ENGINE = 1;
	public static final int KPT_COMPONENT_TYPE_DICTIONARY = 2;

	private int mComponentId;
	private int mComponentType;
	private int mVersion;
	/**
	 * Primitive flags, so the Boolean constructor arguments and setter arguments unbox on
	 * assignment, and a null argument throws NullPointerException.
	 */
	private boolean mIsLoaded;
	private boolean mIsActive;
	private KPTParamDictionary mExtraDetails;

	/**
	 * Leaves id, type and version at 0, both flags false and mExtraDetails null until the setters
	 * fill them.
	 */
	public KPTParamComponentInfo(int aParamType) 
	{
		super(aParamType);
	}

	public KPTParamComponentInfo(int aParamType, int aComponentId,
			int aComponentType, int aVersion, Boolean aIsLoaded, Boolean aIsActive) 
	{
		super(aParamType);
		
		this.mComponentId = aComponentId;
		this.mComponentType = aComponentType;
		this.mVersion = aVersion;
		this.mIsLoaded = aIsLoaded;
		this.mIsActive = aIsActive;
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
	
	public KPTParamDictionary getExtraDetails()
	{
		return mExtraDetails;
	}
	
	/**
	 * Boxes the primitive flag, so the result is never null.
	 */
	public Boolean getIsLoaded() 
	{
		return mIsLoaded;
	}
	
	public Boolean getIsActive() 
	{
		return mIsActive;
	}
	
	public void setIsLoaded(Boolean aIsLoaded) 
	{
		this.mIsLoaded = aIsLoaded;
	}
	
	public void setIsActive(Boolean aIsActive) 
	{
		this.mIsActive = aIsActive;
	}
	
	public void setComponentId(int aComponentId) 
	{
		this.mComponentId = aComponentId;
	}

	public void setComponentType(int aComponentType) 
	{
		this.mComponentType = aComponentType;
	}
	
	public void setVersion(int aVersion) 
	{
		this.mVersion = aVersion;
	}
	
	public void setExtraDetails(KPTParamDictionary aExtraDetails) 
	{
		this.mExtraDetails = aExtraDetails;
	}
	
}
