/*
 * Common base for command parameter objects, carrying a type code fixed at construction.
 */
package com.priroto.adaptxt.core.coreapi;

public abstract class KPTParamBase 
{
	private int mParamType;
	
	public KPTParamBase(int aParamType) 
	{
		mParamType = aParamType;
	}
	
	public int getType()
	{
		return mParamType;
	}
}
