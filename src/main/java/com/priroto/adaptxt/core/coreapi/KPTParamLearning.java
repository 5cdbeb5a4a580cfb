/*
 * Carries learning settings and results in four groups: a learning-options value; input-buffer
 * stage, range and progress; an external learn buffer with its size, stage, language id and
 * progress; and current and overall progress counters. Each group except the options has a grouped
 * setter that passes each value to a per-field setter. The input-buffer stage and range also have
 * public setters of their own, while the other fields can be written only through the grouped
 * calls.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamLearning extends KPTParamBase {

	/**
	 * Two separate code sets share values: DISABLED and ALL are both 0, and ENABLED and WORD_GROUP
	 * are both 1, so an int alone does not show which set a caller meant.
	 */
	public static final int KPT_LEARN_DISABLED = 0;
	public static final int KPT_LEARN_ENABLED = 1;
	public static final int KPT_LEARN_ALL = 0;
	public static final int KPT_LEARN_WORD_GROUP = 1;
	public static final int KPT_LEARN_PREVIOUS_WORD_GROUP = 2;

	/**
	 * Phase codes 0 to 4; no field or method here checks a value against them.
	 */
	public static final int KPT_LEARNPHASE_SINGLE = 0;
	public static final int KPT_LEARNPHASE_MULTI_START = 1;
	public static final int KPT_LEARNPHASE_MULTI_CONTINUE = 2;
	public static final int KPT_LEARNPHASE_MULTI_END = 3;
	public static final int KPT_LEARNPHASE_FLUSH = 4;

	private int mOptionsLearning;

	private int mStageInputBuffer;
	private int mRangeInputBuffer;
	private int mProgressInputBuffer;
	private int mProgressContextInputBuffer;

	private String mBuffer;
	private int mBufferSize;
	private int mStageExternalBuffer;
	private int mLanguage;
	private int mProgressExternalBuffer;
	private int mProgressContextExternalBuffer;

	private int mMaximumCurrentProgress;
	private int mPositionCurrentProgress;
	private int mMaximumOverallProgress;
	private int mPositionOverallProgress;

	public KPTParamLearning(int aParamType) {
		super(aParamType);
	}

	/**
	 * Same as the one-argument constructor, then stores the options value; the buffer and progress
	 * fields stay 0 or null.
	 */
	public KPTParamLearning(int aParamType, int aOptionsLearning) {
		super(aParamType);
		setOptionsLearning(aOptionsLearning);
	}

	/**
	 * Progress context is written first, but each setter touches only its own field, so the order
	 * has no effect.
	 */
	public void setInputBuffer(int aStageInputBuffer, int aRangeInputBuffer,
			int aProgressInputBuffer, int aProgressContextInputBuffer) {
		setProgressContextInputBuffer(aProgressContextInputBuffer);
		setStageInputBuffer(aStageInputBuffer);
		setRangeInputBuffer(aRangeInputBuffer);
		setProgressInputBuffer(aProgressInputBuffer);
	}

	/**
	 * The size is stored as passed and not derived from aBuffer, so it can differ from
	 * aBuffer.length(); aLanguageId lands in mLanguage and is read back with getLanguage.
	 */
	public void setLearnBuffer(String aBuffer, int aBufferSize,
			int aStageExternalBuffer, int aLanguageId,
			int aProgressExternalBuffer, int aProgressContextExternalBuffer) {
		setBuffer(aBuffer);
		setBufferSize(aBufferSize);
		setStageExternalBuffer(aStageExternalBuffer);
		setLanguage(aLanguageId);
		setProgressExternalBuffer(aProgressExternalBuffer);
		setProgressContextExternalBuffer(aProgressContextExternalBuffer);
	}

	/**
	 * Positions and maximums are stored unchecked: setProgressData(200, 50, 1000, 250) yields
	 * current 50 of 200 and overall 250 of 1000. Nothing stops a position above its maximum, and a
	 * ratio computed from these needs a non-zero maximum.
	 */
	public void setProgressData(int aMaxCurrProgress, int aPosCurrProgress,
			int aMaxOverallProgress, int aPosOverallProgress) {
		setMaximumCurrentProgress(aMaxCurrProgress);
		setPositionCurrentProgress(aPosCurrProgress);
		setMaximumOverallProgress(aMaxOverallProgress);
		setPositionOverallProgress(aPosOverallProgress);
	}

	public void setOptionsLearning(int aOptionsLearning) {
		mOptionsLearning = aOptionsLearning;
	}

	public int getOptionsLearning() {
		return mOptionsLearning;
	}

	public void setStageInputBuffer(int aStageInputBuffer) {
		mStageInputBuffer = aStageInputBuffer;
	}

	public int getStageInputBuffer() {
		return mStageInputBuffer;
	}

	/**
	 * Public unlike the other buffer setters, so stage and range can be changed after
	 * setInputBuffer without resetting the progress fields.
	 */
	public void setRangeInputBuffer(int aRangeInputBuffer) {
		mRangeInputBuffer = aRangeInputBuffer;
	}

	public int getRangeInputBuffer() {
		return mRangeInputBuffer;
	}

	private void setProgressInputBuffer(int aProgressInputBuffer) {
		mProgressInputBuffer = aProgressInputBuffer;
	}

	public int getProgressInputBuffer() {
		return mProgressInputBuffer;
	}

	private void setProgressContextInputBuffer(int aProgressContextInputBuffer) {
		mProgressContextInputBuffer = aProgressContextInputBuffer;
	}

	public int getProgressContextInputBuffer() {
		return mProgressContextInputBuffer;
	}

	private void setBuffer(String buffer) {
		mBuffer = buffer;
	}

	public String getBuffer() {
		return mBuffer;
	}

	private void setBufferSize(int aBufferSize) {
		mBufferSize = aBufferSize;
	}

	public int getBufferSize() {
		return mBufferSize;
	}

	private void setStageExternalBuffer(int aStageExternalBuffer) {
		mStageExternalBuffer = aStageExternalBuffer;
	}

	public int getStageExternalBuffer() {
		return mStageExternalBuffer;
	}

	private void setLanguage(int aLanguage) {
		mLanguage = aLanguage;
	}

	public int getLanguage() {
		return mLanguage;
	}

	private void setProgressExternalBuffer(int aProgressExternalBuffer) {
		mProgressExternalBuffer = aProgressExternalBuffer;
	}

	public int getProgressExternalBuffer() {
		return mProgressExternalBuffer;
	}

	private void setProgressContextExternalBuffer(
			int aProgressContextExternalBuffer) {
		mProgressContextExternalBuffer = aProgressContextExternalBuffer;
	}

	public int getProgressContextExternalBuffer() {
		return mProgressContextExternalBuffer;
	}

	private void setMaximumCurrentProgress(int aMaximumCurrentProgress) {
		mMaximumCurrentProgress = aMaximumCurrentProgress;
	}

	public int getMaximumCurrentProgress() {
		return mMaximumCurrentProgress;
	}

	private void setPositionCurrentProgress(int aPositionCurrentProgress) {
		mPositionCurrentProgress = aPositionCurrentProgress;
	}

	public int getPositionCurrentProgress() {
		return mPositionCurrentProgress;
	}

	private void setMaximumOverallProgress(int aMaximumOverallProgress) {
		mMaximumOverallProgress = aMaximumOverallProgress;
	}

	public int getMaximumOverallProgress() {
		return mMaximumOverallProgress;
	}

	private void setPositionOverallProgress(int aPositionOverallProgress) {
		mPositionOverallProgress = aPositionOverallProgress;
	}

	public int getPositionOverallProgress() {
		return mPositionOverallProgress;
	}
}
