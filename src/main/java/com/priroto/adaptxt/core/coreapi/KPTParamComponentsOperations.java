/*
 * Parameter object pairing the components that are available with those that are loaded, each held
 * as the array reference passed to its setter.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamComponentsOperations extends KPTParamBase 
{
	/**
	 * Both arrays stay null until their setters run.
	 */
	private KPTParamComponentInfo[] availComponents;
	private KPTParamComponentInfo[] loadedComponents;
	
	public KPTParamComponentsOperations(int aType) 
	{
		super(aType);
	}

	public void setAvailComponents(KPTParamComponentInfo[] availComponents) 
	{
		this.availComponents = availComponents;
	}
	
	public void setLoadedComponents(KPTParamComponentInfo[] loadedComponents) 
	{
		this.loadedComponents = loadedComponents;
	}
	
	public KPTParamComponentInfo[] getAvailComponents()
	{
		return availComponents;
	}
	
	public KPTParamComponentInfo[] getLoadedComponents()
	{
		return loadedComponents;
	}
}
