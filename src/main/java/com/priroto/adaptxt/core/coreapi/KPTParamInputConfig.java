package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input manager configuration parameters used for
 * configuring input manager using component settings.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}. 
 * This class represents KPTParamComponent type parameters used for 
 * component configuration.
 */
public class KPTParamInputConfig extends KPTParamBase {

	/**
	 * Configuration Mask for merge CRLF.
	 */
	public static final int KPT_INP_MGR_CONFIG_MASK_MERGE_CRLF 	= 0x00000001;

	/**
	 * Configuration Mask for all settings.
	 */
	public static final int KPT_INP_MGR_CONFIG__MASK_ALL = 0x00000001;
	
	/**
	 * Field mask variable.
	 */
	private int mFieldMask;
	
	/**
	 * Configuration value for merge CRLF.
	 */
	private boolean mMergeCRLFOn;
	
	/**
	 * Parameterized constructor to create an object.
	 * 
	 * @param aParamType Parameter type.
	 */
	public KPTParamInputConfig(int aParamType){
		super(aParamType);
	}

	/**
	 * Parameterized constructor to create an object with the gives params.
	 * 
	 * @param aParamType Parameter type.
	 * @param aFieldMask The FieldMask value.
	 * @param aMergeCRLFOn Merge CR LF.
	 */
	public KPTParamInputConfig(int aParamType, int aFieldMask, Boolean aMergeCRLFOn){
		super(aParamType);
		// KPT_INP_MGR_CONFIG_MASK_MERGE_CRLF and KPT_INP_MGR_CONFIG__MASK_ALL are both 0x1, since
		// merge CRLF is the only setting. A new bit must also be ORed into ALL.
		mFieldMask = aFieldMask;
		// Unboxing a null aMergeCRLFOn throws NullPointerException.
		mMergeCRLFOn = aMergeCRLFOn;
	}

	
	/**
	 * Sets the fieldmask.
	 * 
	 * @param aFieldMask The FieldMask value.
	 */
	public void setFieldMask(int aFieldMask){
		mFieldMask = aFieldMask;
	}
	
	/**
	 * Gets the FieldMask.
	 * 
	 * @return mFieldMask.
	 */
	public int getFieldMask(){
		return mFieldMask;
	}
	
	/**
	 * Sets the MergeCRLFOn value.
	 * 
	 * @param aMergeCRLFOn Merge CR LF.
	 */
	public void setMergeCRLFOn(Boolean aMergeCRLFOn){
		// A null argument throws NullPointerException here as well.
		mMergeCRLFOn = aMergeCRLFOn;
	}
	
	/**
	 * Gets the Boolean Value.
	 * 
	 * @return Boolean Value.
	 */
	public Boolean getMergeCRLFOn(){
		// The value is boxed from a primitive field, so this never returns null. It is false until
		// set.
		return mMergeCRLFOn;
	}
}
