package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input dictionary parameters used for
 * configuring input manager dictionaries.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}. 
 * This class represents KPTParamComponent type parameters used for 
 * component configuration.
 *
 */
public class KPTParamDictionary extends KPTParamBase {
	
	/**
	 * Dictionary active state mask
	 */
	public static final int KPT_DICT_STATE_ACTIVE = 0x00000001;
	
	/**
	 * Dictionary priority state mask
	 */
	public static final int KPT_DICT_STATE_PRIORITY = 0x00000002;
	
	/**
	 * Dictionary loaded state mask
	 */
	public static final int KPT_DICT_STATE_LOADED = 0x00000004;
	
	/**
	 * Dictionary file name mask
	 */
	public static final int KPT_DICT_INFO_FILE_NAME = 0x00000001;
	
	/**
	 * Dictionary display name mask
	 */
	public static final int KPT_DICT_INFO_DISPLAY_NAME = 0x00000002;
	
	/**
	 * Dictionary language mask
	 */
	public static final int KPT_DICT_INFO_LANGUAGE = 0x00000004;
	
	/**
	 * Dictionary Version mask
	 */
	public static final int KPT_DICT_INFO_VERSION = 0x00000008;

	/**
	 * State mask field
	 */
	private int mFieldMaskState;
	
	/**
	 * ID of the input component to be configured
	 */
	private int mComponentId;
	
	/**
	 * Boolean to indicate if this dictionary is to be activated or deactivated
	 */
	private boolean mDictActive;
	
	/**
	 * The priority with which to load the dictionary
	 */
	private int mDictPriority; 
	
	/**
	 * Boolean to indicate if this dictionary is to be loaded
	 */
	private boolean mDictLoaded;
	
	/**
	 * Information mask field
	 */
	private int mFieldMaskInfo;

	/**
	 * Dictionary file name
	 */
	private String mDictFileName;
	
	/**
	 * Dictionary display name
	 */
	private String mDictDisplayName;
	
	/**
	 * Dictionary language
	 */
	private KPTLanguage mDictLanguage;
	
	/**
	 * Dictionary version
	 */
	private int mDictVersion;
	
	/**
	 * Parameterized constructor to create an object with the specified parameters.
	 * 
	 * @param aParamType Parameter type.
	 */
	public KPTParamDictionary(int aParamType) {
		// Every state and info field keeps its Java default of 0, false or null until setDictState
		// or setDictInfo runs.
		super(aParamType);
	}

	/**
	 * Parameterized constructor to create an object with the specified
	 * parameters.
	 *  
	 * @param aParamType Parameter type.
	 * @param aFieldMaskState State mask field.
	 * @param aComponentId component id. 
	 */
	public KPTParamDictionary(int aParamType, int aFieldMaskState, int aComponentId){
		super(aParamType);
		// Only the state mask and component id are set here. Active and loaded stay false, and
		// priority stays 0.
		setFieldMaskState(aFieldMaskState);
		setComponentId(aComponentId);
	}

	/**
	 * Set the Dictionary state on the passed parameters. 
	 *  
	 * @param aFieldMaskState Dictionary Fieldmask state.
	 * @param aComponentId ID of the input component to be configured.
	 * @param aDictActive Boolean to indicate if this dictionary is to be activated or deactivated.
	 * @param aDictPriority Priority with which to load the dictionary.
	 * @param aDictLoaded Boolean to indicate if this dictionary is to be loaded.
	 */
	public void setDictState(int aFieldMaskState, int aComponentId, 
			boolean aDictActive, int aDictPriority, boolean aDictLoaded)
	{
		// All five state fields are written whatever bits aFieldMaskState holds, because the mask
		// is only stored and not applied. With mask KPT_DICT_STATE_ACTIVE (0x1), priority and
		// loaded are still overwritten.
		setFieldMaskState(aFieldMaskState);
		setComponentId(aComponentId);
		setDictActive(aDictActive);
		setDictPriority(aDictPriority);
		setDictLoaded(aDictLoaded);
	}
	
	/**
	 * Set the Dictionary Information on the passed parameters.
	 * 
	 * @param aFieldMaskInfo Dictionary Fieldmask Information.
	 * @param aDictName Dictionary Name.
	 * @param aDictDisplayName Display Name for Dictionary.
	 * @param aLanguage Language for dictionary.
	 * @param aDictVersion Version of the Dictionary.
	 */
	public void setDictInfo(int aFieldMaskInfo, String aDictName, 
			String aDictDisplayName, KPTLanguage aLanguage, int aDictVersion)
	{
		// Every info field is likewise overwritten regardless of aFieldMaskInfo. The
		// KPT_DICT_INFO_* bits reuse the values 0x1, 0x2 and 0x4 of the KPT_DICT_STATE_* bits, so
		// each mask must stay in its own field.
		setDictFileName(aDictName);
		setDictDisplayName(aDictDisplayName);
		setFieldMaskInfo(aFieldMaskInfo);
		setDictLanguage(aLanguage);
		setDictVersion(aDictVersion);
	}
	
	/**
	 * Sets the Fieldmask State.
	 * 
	 * @param aFieldMaskState Dictionary Fieldmask state.
	 */
	public void setFieldMaskState(int aFieldMaskState){
		mFieldMaskState = aFieldMaskState;
	}
	
	/**
	 * Returns the mFieldMaskState.
	 * 
	 * @return mFieldMaskState.
	 */
	public int getFieldMaskState(){
		return mFieldMaskState;
	}
	
	/**
	 * Sets the Component id.
	 * 
	 * @param aComponentId Component id
	 */
	public void setComponentId(int aComponentId){
		mComponentId = aComponentId;
	}
	
	/**
	 * Returns the mComponentId.
	 * 
	 * @return mComponentId.
	 */
	public int getComponentId(){
		return mComponentId;
	}
	
	/**
	 * Sets the Dictionary Active.
	 * 
	 * @param aDictActive Value for dictionary.
	 */
	public void setDictActive(boolean aDictActive){
		mDictActive = aDictActive;
	}
	
	/**
	 * Returns the mDictActive.
	 * 
	 * @return mDictActive
	 */
	public boolean isDictActive(){
		return mDictActive;
	}
	
	/**
	 * Sets the mDictPriority.
	 * 
	 * @param aDictPriority Dictionary Priority.
	 */
	private void setDictPriority(int aDictPriority){
		// Priority, loaded state, file name, display name and version have private setters. From
		// outside this class they change only through setDictState or setDictInfo.
		mDictPriority = aDictPriority;
	}
	
	/**
	 * Returns the mDictPriority.
	 * 
	 * @return mDictPriority Dictionary Priority.
	 */
	public int getDictPriority(){
		return mDictPriority;
	}
	
	/**
	 * Sets the mDictLoaded.
	 * 
	 * @param aDictLoaded Dictionary to be loaded
	 */
	private void setDictLoaded(boolean aDictLoaded){
		mDictLoaded = aDictLoaded;
	}
	
	/**
	 * Returns the mDictLoaded.
	 * 
	 * @return mDictLoaded
	 */
	public boolean isDictLoaded(){
		return mDictLoaded;
	}
	
	/**
	 * Sets the mFieldMaskInfo.
	 * 
	 * @param aFieldMaskInfo FieldMask Information
	 */
	public void setFieldMaskInfo(int aFieldMaskInfo){
		mFieldMaskInfo = aFieldMaskInfo;
	}
	
	/**
	 * Returns the mFieldMaskInfo.
	 * 
	 * @return mFieldMaskInfo.
	 */
	public int getFieldMaskInfo(){
		return mFieldMaskInfo;
	}
	
	/**
	 * Sets the mDictFileName.
	 * 
	 * @param aDictFileName FileName for dictionary.
	 */
	private void setDictFileName(String aDictFileName){
		mDictFileName = aDictFileName;
	}
	
	/**
	 * Returns the mDictFileName.
	 * 
	 * @return mDictFileName.
	 */
	public String getDictFileName(){
		return mDictFileName;
	}
	
	/**
	 * Sets the mDictDisplayName.
	 * 
	 * @param aDictDisplayName Dictionary display name.
	 */
	private void setDictDisplayName(String aDictDisplayName){
		mDictDisplayName = aDictDisplayName;
	}
	
	/**
	 * Returns the mDictDisplayName.
	 * 
	 * @return mDictDisplayName.
	 */
	public String getDictDisplayName(){
		return mDictDisplayName;
	}
	
	/**
	 * Sets the mDictLanguage.
	 * 
	 * @param aDictLanguage Dictionary language.
	 */
	public void setDictLanguage(KPTLanguage aDictLanguage){
		// Unlike the other info fields, the language can also be replaced on its own, and
		// mFieldMaskInfo is left as it was.
		mDictLanguage = aDictLanguage;
	}

	/**
	 * Returns the mDictLanguage.
	 * 
	 * @return mDictLanguage.
	 */
	public KPTLanguage getDictLanguage(){
		return mDictLanguage;
	}
	
	/**
	 * Sets Dictionary version.
	 * 
	 * @param aDictVersion Dictionary version.
	 */
	private void setDictVersion(int aDictVersion){
		mDictVersion = aDictVersion;
	}
	
	/**
	 * Returns the mDictVersion.
	 * 
	 * @return mDictVersion.
	 */
	public int getDictVersion(){
		return mDictVersion;
	}
}
