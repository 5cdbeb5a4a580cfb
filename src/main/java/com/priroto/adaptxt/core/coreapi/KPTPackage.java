/*
 * Mutable holder for one package's name, id, install state and component list, each set and read
 * through paired accessors with no checks between them.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTPackage 
{
	private String mPackageName;
	/**
	 * Boxed, so it stays null until setIsInstalled runs, and unboxing the result of isInstalled
	 * would then throw NullPointerException.
	 */
	private Boolean mIsInstalled;
	private KPTPackageComponentInfo[] mComponents;
	/**
	 * Never compared with the length of mComponents, so callers keep the two in step.
	 */
	private int mNumComponents;
	private int mPackageId;

	
	public void setPackageName(String aPackageName) 
	{
		this.mPackageName = aPackageName;
	}
	
	public String getPackageName() 
	{
		return mPackageName;
	}
	
	public void setIsInstalled(Boolean aIsInstalled) 
	{
		this.mIsInstalled = aIsInstalled;
	}
	
	public Boolean isInstalled() 
	{
		return mIsInstalled;
	}
	
	public void setComponents(KPTPackageComponentInfo[] aComponents) 
	{
		this.mComponents = aComponents;
	}
	
	public KPTPackageComponentInfo[] getComponents() 
	{
		return mComponents;
	}
	
	public void setNumComponents(int aCount) 
	{
		this.mNumComponents = aCount;
	}
	
	public int getNumComponents() 
	{
		return mNumComponents;
	}
	
	public void setPackageId(int aPkgId) 
	{
		this.mPackageId = aPkgId;
	}

	public int getPackageId() 
	{
		return mPackageId;
	}

}
