/*
 * Holds a suggestion configuration as a bit mask plus one value per setting, along with language
 * and component id arrays and their counts. The long constructor fills the mask, a second mask,
 * the eleven settings and the language ids at once. Component ids, the two counts and the cap-next
 * flag are reachable only through setters. Every accessor reads or writes one field, with no
 * checks or derived values.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamSuggestionConfig extends KPTParamBase {
	
	/**
	 * Each flag below is a single bit, and this is their OR: 1|4|8|…|4096 = 8189, with the leading
	 * 0 adding nothing. A mask for just max suggestions and completion would be 1|64 = 65.
	 */
	public static final int	KPT_SUGGS_CONFIG_MASK_ALL 				= 				( 0 | 1 | 4 | 8 | 16 | 32 | 64 | 128 | 256 | 512 | 1024 | 2048 | 4096 ); 
	public static final int	KPT_SUGGS_CONFIG_MAX_SUGGESTIONS 		= 				1;
	public static final int	KPT_SUGGS_CONFIG_MAX_ELISIONS    		= 				4;
	public static final int	KPT_SUGGS_CONFIG_THRESHOLD 		 		= 				8;
	public static final int	KPT_SUGGS_CONFIG_PROXIMITY_SUGGESTION 	= 				16;
	public static final int	KPT_SUGGS_CONFIG_ERROR_CORRECTION 		= 				32;
	public static final int	KPT_SUGGS_CONFIG_COMPLETION 			= 				64;
	public static final int	KPT_SUGGS_CONFIG_USE_STORED_CAPS 		= 				128;
	public static final int KPT_SUGGS_CONFIG_FORCE_LOWER  			=       		256;
	public static final int KPT_SUGGS_CONFIG_FORCE_UPPER  			=       		512;
	public static final int KPT_SUGGS_CONFIG_SENTENCE_CASE 			=		        1024;
	public static final int KPT_SUGGS_CONFIG_USER_CAPS 				=		        2048;
	public static final int KPT_SUGGS_CONFIG_CAP_NEXT 				=		        4096;
	
	
		
	/**
	 * Read and written through getFiledMask and setFiledMask, whose names are spelled that way.
	 */
	private int mFieldMask;
	private int mMaxNumSuggestions;
	private int mNumElisionCompletions;
	private int mSuggestionThreshold;
	private int mLanguageId[];
	private boolean mproximitySuggestionOn;
	private boolean mErrorCorrectionOn;
	private boolean mCompletionOn;
	private boolean mUseStoredCaps;
	private boolean mForceLower;
	private boolean mForceUpper;
	private boolean mUseSentenceCase;
	private boolean mHonourUserCaps;
	
	
	
	/**
	 * Set by the long constructor through its setter and kept separate from mFieldMask; no method
	 * here combines the two.
	 */
	private int fieldMasktemp; 
	
	/**
	 * Stored apart from mLanguageId; nothing here keeps it equal to that array's length.
	 */
	private int numlanguages;
	
	/**
	 * Has no constructor parameter, so it stays null until setComponentId is called.
	 */
	private int componentId[];
	
	private int numcomponents;
	
	/**
	 * Not covered by the long constructor; it starts false and changes only through setCapNext.
	 */
	private boolean capNext;
				

	/**
	 * Leaves every int at 0, every flag false and both id arrays null until the setters fill them.
	 */
	public KPTParamSuggestionConfig(int aParamType) {
		super(aParamType);

	}

	/**
	 * The Boolean arguments are unboxed into boolean fields, so passing null for any of them
	 * throws NullPointerException.
	 */
	public KPTParamSuggestionConfig(int aParamType, int aConfigMask,int afieldMasktemp, int aMaxNumSuggestions, int aNumElisionCompletions, int aSuggestionThreshold, Boolean aproximitySuggestionOn, 
			Boolean aErrorCorrectionOn, Boolean aCompletionOn,Boolean aUseStoredCaps, Boolean aForceLower, Boolean aForceUpper, Boolean aUseSentenceCase, Boolean aHonourUserCaps,  int aLanguageId[]) {
		super(aParamType);
		mFieldMask = aConfigMask;		
		this.setFieldMasktemp(afieldMasktemp);
		mMaxNumSuggestions = aMaxNumSuggestions;
		mNumElisionCompletions = aNumElisionCompletions;
		mSuggestionThreshold = aSuggestionThreshold;
		mproximitySuggestionOn = aproximitySuggestionOn;
		mErrorCorrectionOn = aErrorCorrectionOn;
		mCompletionOn = aCompletionOn;
		mUseStoredCaps = aUseStoredCaps;
		mForceLower = aForceLower;
		mForceUpper = aForceUpper;
		mUseSentenceCase = aUseSentenceCase;
		mHonourUserCaps = aHonourUserCaps;
		
		// Keeps the caller's array reference, so later changes to that array show through
		// getLanguageId.
		mLanguageId = aLanguageId;
	}
		

	public int getFiledMask() {
		return mFieldMask;
	}
	
	public int getMaxNumSuggestions() {
		return mMaxNumSuggestions;
	}
	
	public int getNumElisionCompletions() {
		return mNumElisionCompletions;
	}
	
	public int getSuggestionThreshold() {
		return mSuggestionThreshold;
	}

	/**
	 * The Boolean getters box the stored primitive, so they never return null.
	 */
	public Boolean getErrorCorrectionOn() {
		return mErrorCorrectionOn;
	}
	
	public Boolean getproximitySuggestionOn() {
		return mproximitySuggestionOn;
	}
	
	public Boolean getCompletionOn() {
		return mCompletionOn;
	}
	
	public Boolean getUseStoredCaps() {
		return mUseStoredCaps;
	}
	
	public Boolean getForceLower() {
		return mForceLower;
	}
	
	public Boolean getForceUpper() {
		return mForceUpper;
	}
	
	public Boolean getUseSentenceCase() {
		return mUseSentenceCase;
	}
	
	public Boolean getHonourUserCaps() {
		return mHonourUserCaps;
	}
	
	/**
	 * Returns the stored array itself, so a caller writing into it changes this object's
	 * languages.
	 */
	public int[] getLanguageId() {
		return mLanguageId;
	}
	
	public int[] getComponentId() {
		return componentId;
	}
	
	
	public void setFiledMask(int aFiledMask) {
		this.mFieldMask = aFiledMask;
	}
	 	
	public void setMaxNumSuggestions(int aMaxNumSuggestions) {
		this.mMaxNumSuggestions = aMaxNumSuggestions;
	}
	
	public void setNumElisionCompletions(int aNumElisionCompletions) {
		this.mNumElisionCompletions = aNumElisionCompletions;
	}
	
	public void setSuggestionThreshold(int aSuggestionThreshold) {
		this.mSuggestionThreshold = aSuggestionThreshold;
	}
	
	public void setproximitySuggestionOn( Boolean aproximitySuggestionOn) {
		this.mproximitySuggestionOn = aproximitySuggestionOn;
	}
	
	public void setErrorCorrectionOn( Boolean aErrorCorrectionOn) {
		this.mErrorCorrectionOn = aErrorCorrectionOn;
	}
	
	public void setCompletionOn( Boolean aCompletionOn) {
		this.mCompletionOn = aCompletionOn;
	}
	
	public void setUseStoredCaps( Boolean aUseStoredCaps) {
		this.mUseStoredCaps = aUseStoredCaps;
	}
	
	public void setForceLower( Boolean aForceLower) {
		this.mForceLower = aForceLower;
	}
	
	public void setForceUpper( Boolean aForceUpper) {
		this.mForceUpper = aForceUpper;
	}
	
	public void setUseSentenceCase(Boolean aUseSentenceCase) {
		this.mUseSentenceCase = aUseSentenceCase;
	}
	
	public void setHonourUserCaps( Boolean aHonourUserCaps) {
		this.mHonourUserCaps = aHonourUserCaps;
	}
	
	public void setLanguageId(int[] aLanguageId) {
		this.mLanguageId = aLanguageId;
	}
	
	public void setComponentId(int [] aComponentId) {
		this.componentId = aComponentId;
	}


	public void setFieldMasktemp(int fieldMasktemp) {
		this.fieldMasktemp = fieldMasktemp;
	}


	public int getFieldMasktemp() {
		return fieldMasktemp;
	}


	public void setNumLanguages(int numlanguages) {
		this.numlanguages = numlanguages;
	}


	public int getNumLanguages() {
		return numlanguages;
	}


	/**
	 * Like the language count, taken as given; it is not checked against the length of the
	 * component id array.
	 */
	public void setNumComponents(int numcomponents) {
		this.numcomponents = numcomponents;
	}


	public int getNumComponents() {
		return numcomponents;
	}


	public void setCapNext(boolean capNext) {
		this.capNext = capNext;
	}


	public boolean isCapNext() {
		return capNext;
	}

	
	
}
