package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input manager configuration parameters used
 * for configuring input manager using component settings.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}.
 * This class represents KPTParamComponent type parameters used for 
 * component configuration.
 *
 */
public class KPTParamConfigSetting extends KPTParamBase {
	
	/**
	 * Attribute for LockingInValid
	 */
	private boolean mIsLockingInValid;
	
	/**
	 * Attribute for isLockingOn.
	 */
	private boolean mIsLockingOn;
	
	/**
	 * Parameterized constructor to create an object with specified
	 * values.
	 * 
	 * @param aParamType Parameter type.
	 * @param aIsLockingInValid valid value
	 * @param aIsLockingOn on value.
	 */
	public KPTParamConfigSetting(int aParamType, Boolean aIsLockingInValid, Boolean aIsLockingOn){
		// The Boolean arguments are unboxed into primitive fields, so passing null for either one
		// throws NullPointerException.
		super(aParamType);
		mIsLockingInValid = aIsLockingInValid;
		mIsLockingOn = aIsLockingOn;
	}
	
	/** 
	 * Parameterized constructor to create an object.
	 * 
	 * @param aParamType Parameter type.
	 */
	public KPTParamConfigSetting(int aParamType) {
		// Both locking flags start as false with this constructor and stay false until a setter is
		// called.
		super(aParamType);
	}
	
	/**
	 * Returns mIsLockingInValid.
	 * 
	 * @return Boolean Value.
	 */
	public boolean getLockingInValid(){
		return mIsLockingInValid;
	}
	
	/**
	 * Returns mIsLockingOn.
	 * 
	 * @return Boolean Value.
	 */
	public boolean getLockingOn(){
		return mIsLockingOn;
	}
	
	/**
	 * Sets locking with values.
	 * 
	 * @param aIsLockingInValid The locking with valid.
	 */
	public void setLockingInValid(Boolean aIsLockingInValid){
		// A null argument is unboxed here too, so it throws NullPointerException instead of
		// clearing the flag.
		mIsLockingInValid = aIsLockingInValid;
	}
	
	/**
	 * Sets the setLockingOn.
	 * 
	 * @param aIsLockingOn The setLockingOn value.
	 */
	public void setLockingOn(Boolean aIsLockingOn){
		mIsLockingOn = aIsLockingOn;
	}
	
}
