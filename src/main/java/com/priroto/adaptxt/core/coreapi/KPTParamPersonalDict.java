/*
 * Carries personal dictionary requests and results: view setup (option, filter, query, handle,
 * page size and offset), words and counts returned from a view or page, removal by word, id or
 * tag, archive and format values, and a returned id and word. Most fields have a plain setter and
 * getter. setOpenViewRequest and setRemoveRequest fill several fields at once, and only
 * setRemoveRequest applies a rule between fields.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamPersonalDict extends KPTParamBase {

	public static final int KPT_PD_VIEW_ALPHA_ASCENDING = 1;
	public static final int KPT_PD_VIEW_ALPHA_DESCENDING = 2;
	public static final int KPT_PD_VIEW_MOST_FREQUENT_FIRST = 3;
	public static final int KPT_PD_VIEW_LEAST_FREQUENT_FIRST = 4;
	public static final int KPT_PD_VIEW_NEWEST_FIRST = 5;
	public static final int KPT_PD_VIEW_OLDEST_FIRST = 6;
	public static final int KPT_PD_VIEWFILTER_COMMITTED = 1;
	public static final int KPT_PD_VIEWFILTER_UNCOMMITTED = 2;
	public static final int KPT_PD_VIEWFILTER_NONE = 3;
	public static final int KPT_PD_REMOVE_BY_WORD = 1;
	public static final int KPT_PD_REMOVE_BY_ID = 2;
	public static final int KPT_PD_REMOVE_BY_TAG = 3;
	public static final int KPT_PD_FORMAT_WORD_LIST = 1;

	private int mViewHandle;
	private String mQuery;
	private int mNumWordsToView;
	private int mOffsetFromStart;
	private int mViewOption;// KPT_PD_VIEW_...
	private int mNumWordsTemp;

	/**
	 * Three separate found-counts are kept (this one, the one from the open view and the one from
	 * a view page); none is derived from another.
	 */
	private int mNumWordsFound;
	private int mFilterState;// KPT_PD_VIEWFILTER_...
	private int mRemoveWordsFieldType; // KPT_PD_REMOVE_BY_...
	private int[] mWordIds;
	private int mMaxEntries;
	private int mFormatWordList;// KPT_PD_FORMAT_WORD_LIST
	private String mArchiveFileName;
	private int mReturnId;
	private String mReturnWord;
	private String[] mWordsToRemove;
	private int mTag;
	private int mRemoveCount;

	private int mNumWordsFoundFromOpenView;
	private int mNumWordsFoundFromViewPage;
	private String[] mWordsFromPage;
	private String[] mWordsTemp;

	public KPTParamPersonalDict(int aType) 
	{
		super(aType);
	}

	/**
	 * Sets only the view option, filter and query; the view handle, page size and offset are set
	 * by their own setters.
	 */
	public void setOpenViewRequest(int aViewOption, int aStateFilter,
			String aQuery) 
	{
		setViewOption(aViewOption);
		setFilterState(aStateFilter);
		setQuery(aQuery);
	}

	public void setViewHandle(int aHandle) 
	{
		mViewHandle = aHandle;

	}
	
	public void setQuery(String aQuery)
	{
		mQuery = aQuery;
	}

	public String getQuery() 
	{
		return mQuery;
	}
	
	public void setNumWordsToView(int aWords) 
	{
		mNumWordsToView = aWords;
	}

	public int getNumWordsToView() 
	{
		return mNumWordsToView;
	}

	public void setOffsetFromStart(int aOffset) 
	{
		mOffsetFromStart = aOffset;
	}

	public int getOffsetFromStart() 
	{
		return mOffsetFromStart;
	}

	public void setViewOption(int aOption) 
	{
		mViewOption = aOption;
	}

	public int getViewOption() 
	{
		return mViewOption;
	}

	public int getViewHandle() {
		return mViewHandle;
	}

	public String[] getWordsTemp() 
	{
		return mWordsTemp;
	}

	public String[] getWordsFromPage() 
	{
		return mWordsFromPage;
	}

	/**
	 * mNumWordsTemp is also written by setNumWordsTemp, so whichever runs last decides the count;
	 * neither checks it against aWords.length.
	 */
	public void setWordsTemp(String[] aWords, int aNumWords) 
	{
		mWordsTemp = aWords;
		mNumWordsTemp = aNumWords;
	}

	public int getNumWordsTemp() 
	{
		return mNumWordsTemp;
	}

	public void setNumWordsTemp(int aNum) 
	{
		mNumWordsTemp = aNum;
	}

	public int getNumWordsFoundFromOpenView() 
	{
		return mNumWordsFoundFromOpenView;
	}

	public void setNumWordsFoundFromOpenView(int aNumofWords) 
	{
		mNumWordsFoundFromOpenView = aNumofWords;
	}

	public int getNumWordsFoundFromViewPage()
	{
		return mNumWordsFoundFromViewPage;
	}

	public void setNumWordsFoundFromViewPage(int aNum) 
	{
		mNumWordsFoundFromViewPage = aNum;
	}

	public void setWordsFromViewPage(String[] aWords) 
	{
		mWordsFromPage = aWords;
	}

	public int getNumWordsFound()
	{
		return mNumWordsFound;
	}

	public void setNumWordsFound(int aNum)
	{
		mNumWordsFound = aNum;
	}

	public void setFilterState(int aState) 
	{
		mFilterState = aState;
	}

	public int getFilterState()
	{
		return mFilterState;
	}

	/**
	 * Changes only the type; unlike setRemoveRequest, it leaves the words, ids and tag as they
	 * were.
	 */
	public void setRemoveWordsFieldType(int aType)
	{
		mRemoveWordsFieldType = aType;
	}

	public int getRemoveWordsFieldType() 
	{
		return mRemoveWordsFieldType;
	}

	/**
	 * setIds and the removal path share mWordIds, so getIds and getWordIds return the same array,
	 * and a later setRemoveRequest replaces or nulls what this stored.
	 */
	public void setIds(int[] aIds)
	{
		mWordIds = aIds;
	}

	public int[] getIds()
	{
		return mWordIds;
	}

	public int getMaxEntries() 
	{
		return mMaxEntries;
	}

	public void setMaxEntries(int aEntries)
	{
		mMaxEntries = aEntries;
	}

	public void setFormatWordList(int aFormat) 
	{
		mFormatWordList = aFormat;
	}

	public int getFormatWordList() 
	{
		return mFormatWordList;
	}

	public void setArchiveFileName(String aFilename)
	{
		mArchiveFileName = aFilename;
	}

	public String getArchiveFileName()
	{
		return mArchiveFileName;
	}

	public void setReturnId(int aId)
	{
		mReturnId = aId;
	}

	public int getReturnId()
	{
		return mReturnId;
	}

	public void setReturnWord(String aWord)
	{
		mReturnWord = aWord;
	}

	public String getReturnWord() 
	{
		return mReturnWord;
	}

	/**
	 * Keeps exactly one removal key by type and resets the others: type 1 keeps aWords, type 2
	 * keeps aIds, and every other value, 3 or an unknown one like 0, keeps aTag with both arrays
	 * null. For example, type 2 with ids {7, 9} leaves mWordIds {7, 9}, mWordsToRemove null and
	 * mTag 0. aRemoveCount is stored as given, not taken from any array length.
	 */
	public void setRemoveRequest(String[] aWords, int[] aIds, int aTag,
			int aRemoveWordsFieldType, int aRemoveCount) 
	{
		mRemoveWordsFieldType = aRemoveWordsFieldType;
		mRemoveCount = aRemoveCount;
		if (mRemoveWordsFieldType == KPT_PD_REMOVE_BY_WORD) {
			mWordsToRemove = aWords;
			mWordIds = null;
			mTag = 0;
		} else if (mRemoveWordsFieldType == KPT_PD_REMOVE_BY_ID) {
			mWordsToRemove = null;
			mWordIds = aIds;
			mTag = 0;
		} else {
			mWordsToRemove = null;
			mWordIds = null;
			mTag = aTag;
		}
	}

	public String[] getWordsToRemove() 
	{
		return mWordsToRemove;
	}

	public int[] getWordIds() 
	{
		return mWordIds;
	}

	public int getTag() 
	{
		return mTag;
	}

	public int getRemoveCount() 
	{
		return mRemoveCount;
	}
}
