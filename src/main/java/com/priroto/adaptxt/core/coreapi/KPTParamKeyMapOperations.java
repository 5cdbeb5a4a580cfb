/*
 * Carries keymap ids and key queries in both directions: lists of open, available and active
 * keymap ids, each stored with its own count; a query request made of a layout id, a use-layout
 * flag, a value and a search mode; and the matching reply of keys with a count. Request and reply
 * have separate setters and fields, so one object can hold both at once, and the two open-related
 * flags are likewise stored apart. Counts are never checked against array lengths.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTParamKeyMapOperations extends KPTParamBase {

	/**
	 * The search-mode values 1 to 3; setQueryRequest stores aSearch without checking it against
	 * them.
	 */
	public static final int KPT_KEYMAP_SEARCH_ID = 1;
	public static final int KPT_KEYMAP_SEARCH_VID = 2;
	public static final int KPT_KEYMAP_SEARCH_CODE = 3;

	private boolean mCreateIfRequiredOpen;

	private KPTParamKeymapId[] mIdsActive;
	private KPTParamKeymapId[] mIdsAvailable;
	private KPTParamKeymapId[] mIdsOpen;
	private int mAvailCount;
	private int mOpenCount;
	private int mActiveCount;
	private KPTParamKeymapId mLayoutId;
	private boolean mCreatedOpen;

	private boolean mUseLayout;
	private int mValue;
	private int mSearch;

	private KPTKeymapKey[] mKeysQuery;
	private int mCountQuery;

	public KPTParamKeyMapOperations(int aParamType) 
	{
		super(aParamType);
	}

	public void setOpenKeymapIds(KPTParamKeymapId[] aIds, int aCount)
	{
		mIdsOpen = aIds;
		mOpenCount = aCount;
	}

	public void setAvailKeymapIds(KPTParamKeymapId[] aIds, int aCount)
	{
		mIdsAvailable = aIds;
		mAvailCount = aCount;
	}

	public int getAvailCount() 
	{
		return mAvailCount;
	}

	public KPTParamKeymapId[] getAvailKeymapIds()
	{
		return mIdsAvailable;
	}

	public KPTParamKeymapId[] getKeymapIdsOpen() {
		return mIdsOpen;
	}

	public int getKeymapOpenCount() {
		return mOpenCount;
	}

	/**
	 * The active list has no public single-field setter, so this is the only way to set it and its
	 * count, and both always change together.
	 */
	public void setActiveKeyMap(KPTParamKeymapId[] aIds, int aActiveCount)
	{
		setIdsActive(aIds);
		setActiveCount(aActiveCount);
	}

	public void setQueryRequest(KPTParamKeymapId aLayoutId, boolean aUseLayout, int aValue, int aSearch)
	{
		setLayoutId(aLayoutId);
		setUseLayout(aUseLayout);
		setValue(aValue);
		setSearch(aSearch);
	}

	/**
	 * Stores the reply keys and count without touching the request fields set by setQueryRequest.
	 */
	public void setQueryReply(KPTKeymapKey[] aKeys, int aCountQuery)
	{
		setKeysQuery(aKeys);
		setCountQuery(aCountQuery);
	}

	public void setCreateIfRequiredOpen(boolean aCreateIfRequiredOpen) 
	{
		mCreateIfRequiredOpen = aCreateIfRequiredOpen;
	}

	public boolean isCreateIfRequiredOpen() 
	{
		return mCreateIfRequiredOpen;
	}

	/**
	 * Kept apart from mCreateIfRequiredOpen; neither setter reads or changes the other flag.
	 */
	public void setCreatedOpen(boolean aCreatedOpen)
	{
		mCreatedOpen = aCreatedOpen;
	}

	public boolean isCreatedOpen()
	{
		return mCreatedOpen;
	}

	private void setIdsActive(KPTParamKeymapId[] aIdsActive) 
	{
		mIdsActive = aIdsActive;
	}

	public KPTParamKeymapId[] getIdsActive() 
	{
		return mIdsActive;
	}

	private void setActiveCount(int aActiveCount) 
	{
		mActiveCount = aActiveCount;
	}

	public int getActiveCount() 
	{
		return mActiveCount;
	}

	private void setLayoutId(KPTParamKeymapId aLayoutId)
	{
		mLayoutId = aLayoutId;
	}

	public KPTParamKeymapId getLayoutId() 
	{
		return mLayoutId;
	}

	private void setUseLayout(boolean aUseLayout) 
	{
		mUseLayout = aUseLayout;
	}

	public boolean isUseLayout()
	{
		return mUseLayout;
	}

	private void setValue(int aValue) 
	{
		mValue = aValue;
	}

	public int getValue() 
	{
		return mValue;
	}

	private void setSearch(int aSearch)
	{
		mSearch = aSearch;
	}

	public int getSearch() 
	{
		return mSearch;
	}

	private void setKeysQuery(KPTKeymapKey[] aKeysQuery) 
	{
		mKeysQuery = aKeysQuery;
	}

	public KPTKeymapKey[] getKeysQuery() 
	{
		return mKeysQuery;
	}

	private void setCountQuery(int aCountQuery) 
	{
		mCountQuery = aCountQuery;
	}

	public int getCountQuery() 
	{
		return mCountQuery;
	}
}
