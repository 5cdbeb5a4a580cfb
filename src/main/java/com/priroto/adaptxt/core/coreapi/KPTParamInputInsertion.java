package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input insertion parameters used for inserting the
 * selected text into a specified text editor field or return an updated
 * insertion point.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}.
 *
 */
public class KPTParamInputInsertion extends KPTParamBase {
    /**
     * Insertion string is ambiguous.
     */
    public static final int KPT_INSERT_AMBIGUOUS = 0x00000001;
    /**
     * Insertion string is all upper case.
     */
    public static final int KPT_INSERT_CAP_SENTENCE = 0x00000002;
    /**
     * Insertion string is first letter upper case.
     */
    public static final int KPT_INSERT_CAP = 0x00000004;
    /**
     * Do not learn.
     */
    public static final int KPT_INSERT_NO_LEARNING = 0x00000008;
    /**
     * Ids of keys that match the symbols
     */
    public static final int KPT_INSERT_MAP_KEY_ID = 0x00000010;
    /**
     * Virtual ids of keys that match the symbols
     */
    public static final int KPT_INSERT_MAP_KEY_VID = 0x00000020;
    /**
     * Symbol attributes
     */
    public static final int KPT_INSERT_SYMBOL = 0x00000040;

    /**
     * Insert char and id of insert char.
     */
    private char mInsertChar;
    /**
     * This is set only together with mInsertChar and mAttributesInsertChar, through the
     * three-argument setInsertChar.
     */
    private int mIdInsertChar;

    /**
     * Length of the insert string and attributes. Pointer to the insert string.
     * May be NULL.
     */
    private int mLength;
    private int mAttributesInsertChar;
    /**
     * The KPT_INSERT_* flags each occupy their own bit from 0x1 to 0x40, so ORed values stay
     * distinguishable; KPT_INSERT_CAP | KPT_INSERT_NO_LEARNING gives 0xC. This field is read back
     * through getAttributes.
     */
    private int mAttributesInsertString;

    /**
     * Not used by sync api's. Arguments for sync api call for insert string.
     * Pointer to the insert string stored with backspace. May be NULL.
     */
    private String mInsertString;

    /**
     * Not used by sync api's. Insert string ids and len to store with
     * backspace. Pointer to the ids insert string stored with backspace, for
     * copy pad. May be NULL.
     */
    private int mIdsInsertString[];

    /**
     * Number of characters before the cursor to strip. Number of characters
     * after the cursor to delete.May be NULL.
     */
    private int mToRemoveBeforeCursorInsertString;
    private int mToRemoveAfterCursorInsertString;

    /**
     * Arguments to Get API to get insertion point. Flags that express the user
     * options. These identify the search for the boundary or insertion point.
     * Only used if call is for insertion. Suggestion number. See alternates
     * and completions for more information.
     */
    private int mSuggestionSet;

    /**
     * This is a request-side value. The reply fields and the sync pair below are written by other
     * setters and never overwrite it.
     */
    private int mSuggestionId; // Set the suggestion id.

    /**
     * Whether the Engine should append a space automatically after the
     * committed word.
     */
    private boolean mAppendSpace;

    /**
     * Arguments to Get API to get insertion point for sync api's. One or more
     * of the KPT_INSERTION_POINT_GET_* values. If more than one is specified
     * the closest point to the end of the text from the start is
     * returned.These identify the search for the boundary or insertion point.
     */
    private int mCharactersRemovedBeforeCursor;

    /**
     * Together with mCharactersRemovedBeforeCursor, this is written only by
     * setInsertSuggestionReply.
     */
    private int mCharactersRemovedAfterCursor;

    /**
     * Arguments to APPLY API to get compositionChanged.
     */
    private int mModStringItemCount;

    /**
     * A list of modifications to apply to the editor text. There will be
     * {@code mModStringItemCount} such pairs (or 0 if no pair is returned),
     * and each one will be separated by a null byte. A pair is composed of
     * the integer specifying the number of characters to be replaced and the
     * string that will replace the characters.
     */
    private String mModificationString;

    /**
     * used in some cases for sync suggestion.
     */
    private int mSyncSuggestionSet;
    /**
     * This is written only as a pair with mSyncSuggestionSet, through setSyncSuggestionInfo.
     */
    private int mSyncSuggestionId;

    /**
     * Parameterized constructor to create an object with specified ParamType.
     *
     * @param aParamType Parameter Type
     */
    public KPTParamInputInsertion(int aParamType) {
        // Every field starts at 0, false, '\0' or null. getInsertString, getIdsInsertString and
        // getModificationString return null until set.
        super(aParamType);
    }

    /**
     * Set InsertCharAttributes.
     *
     * @param aInsertChar           InsertChar
     * @param aAttributesInsertChar Attributes of the InsertChar
     * @param aIdInsertChar         idInsertChar
     */
    public void setInsertChar(char aInsertChar, int aAttributesInsertChar, int aIdInsertChar) {
        // With one argument this call resolves to the private setInsertChar(char), not back to
        // this method, so there is no recursion.
        setInsertChar(aInsertChar);
        setAttributesInsertChar(aAttributesInsertChar);
        setIdInsertChar(aIdInsertChar);
    }

    /**
     * Set InsertString attributes.
     *
     * @param aInsertString                    insertString
     * @param aLength                           length
     * @param aToRemoveBeforeCursorInsertString removeCursorString
     * @param aToRemoveAfterCursorInsertString  removeAfterCursor
     * @param attributesInsertString            Attributes
     * @param aIdsInsertString                  idInsertString
     */
    public void setInsertString(String aInsertString, int aLength,
                                int aToRemoveBeforeCursorInsertString,
                                int aToRemoveAfterCursorInsertString,
                                int attributesInsertString, int[] aIdsInsertString) {
        // The same overload pattern applies: the one-argument calls reach the private setters.
        // aLength is stored as given and is not taken from aInsertString.length().
        setInsertString(aInsertString);
        setLength(aLength);
        setToRemoveBeforeCursorInsertString(aToRemoveBeforeCursorInsertString);
        setToRemoveAfterCursorInsertString(aToRemoveAfterCursorInsertString);
        setAttributesInsertString(attributesInsertString);
        setIdsInsertString(aIdsInsertString);
    }

    /**
     * set InsertSuggestionRequest.
     *
     * @param aSuggestionSet Suggestion Set Value
     * @param aSuggestionId  Idof the suggestionSet
     * @param aAppendSpace   The appendSpace
     */
    public void setInsertSuggestionRequest(int aSuggestionSet, int aSuggestionId, boolean aAppendSpace) {
        // The request values are kept apart from the reply values of setInsertSuggestionReply, so
        // writing the reply leaves the request readable.
        setSuggestionSet(aSuggestionSet);
        setSuggestionId(aSuggestionId);
        setAppendSpace(aAppendSpace);
    }

    /**
     * Set InsertSuggestionReply.
     *
     * @param aCharactersRemovedBeforeCursor Number of characters to be removed from before the cursor.
     * @param aCharactersRemovedAfterCursor  Numberof characters to be removed from after the cursor.
     * @param aModificationString            A list of modifications to apply to the editor text.
     * @param aModStringItemCount            Number of items in {@code aModificationString}.
     */
    public void setInsertSuggestionReply(int aCharactersRemovedBeforeCursor,
                                         int aCharactersRemovedAfterCursor, String aModificationString,
                                         int aModStringItemCount) {
        // The item count is stored as passed and is not counted from the string. It matches the
        // number of null-separated pairs only if the caller passes a matching value, for example 2
        // for a string holding two pairs.
        setCharactersRemovedBeforeCursor(aCharactersRemovedBeforeCursor);
        setCharactersRemovedAfterCursor(aCharactersRemovedAfterCursor);
        setModificationString(aModificationString);
        setModStringItemCount(aModStringItemCount);
    }

    /**
     * Set SyncSuggestion Info.
     *
     * @param aSyncSuggestionSet SuggestionSet Value
     * @param aSyncSuggestionId  SuggestionId Value
     */
    public void setSyncSuggestionInfo(int aSyncSuggestionSet, int aSyncSuggestionId) {
        // The sync set and id are separate from mSuggestionSet and mSuggestionId, so neither pair
        // overwrites the other.
        setSyncSuggestionSet(aSyncSuggestionSet);
        setSyncSuggestionId(aSyncSuggestionId);
    }

    /**
     * Sets the char.
     *
     * @param aInsertChar char to insert
     */
    private void setInsertChar(char aInsertChar) {
        this.mInsertChar = aInsertChar;
    }

    /**
     * Returns the inserted char.
     *
     * @return char
     */
    public char getInsertChar() {
        return mInsertChar;
    }

    /**
     * Set the inserted char attribute.
     *
     * @param aAttributesInsertChar Attributes Insertion Char
     */
    private void setAttributesInsertChar(int aAttributesInsertChar) {
        this.mAttributesInsertChar = aAttributesInsertChar;
    }

    /**
     * Returns Attributes of the inserted Char.
     *
     * @return InsertChar
     */
    public int getAttributesInsertChar() {
        return mAttributesInsertChar;
    }

    /**
     * Sets idInsertChar.
     *
     * @param aIdInsertChar id of the inserted char
     */
    private void setIdInsertChar(int aIdInsertChar) {
        this.mIdInsertChar = aIdInsertChar;
    }

    /**
     * Returns IdInsertChar.
     *
     * @return idInsertchar
     */
    public int getIdInsertChar() {
        return mIdInsertChar;
    }

    /**
     * Sets the InsertString length.
     *
     * @param aLength Length of the String
     */
    private void setLength(int aLength) {
        this.mLength = aLength;
    }

    /**
     * Returns Length of the InsertedString.
     *
     * @return length
     */
    public int getLength() {
        return mLength;
    }

    /**
     * Sets the string to be inserted for InsertService.
     *
     * @param aInsertString Insert String
     */
    private void setInsertString(String aInsertString) {
        this.mInsertString = aInsertString;
    }

    /**
     * Returns the InsertString to be inserted.
     *
     * @return InsertString
     */
    public String getInsertString() {
        return mInsertString;
    }

    /**
     * Set to remove before cursor for InsertString.
     *
     * @param aToRemoveBeforeCursorInsertString Remove Before Cursor
     */
    private void setToRemoveBeforeCursorInsertString(int aToRemoveBeforeCursorInsertString) {
        mToRemoveBeforeCursorInsertString = aToRemoveBeforeCursorInsertString;
    }

    /**
     * Returns ToRemoveBeforeCursorInsert for String.
     *
     * @return RemoveBeforeCursor
     */
    public int getToRemoveBeforeCursorInsertString() {
        return mToRemoveBeforeCursorInsertString;
    }

    /**
     * Set the after the cursor for insert Service.
     *
     * @param aToRemoveAfterCursorInsertString Remove After Cursor
     */
    private void setToRemoveAfterCursorInsertString(int aToRemoveAfterCursorInsertString) {
        mToRemoveAfterCursorInsertString = aToRemoveAfterCursorInsertString;
    }

    /**
     * Returns ToRemoveAfterCursorInsert for String.
     *
     * @return RemoveAfteraCursor
     */
    public int getToRemoveAfterCursorInsertString() {
        return mToRemoveAfterCursorInsertString;
    }

    /**
     * Set the attributes of the InsertString.
     *
     * @param aAttributes Attributes of the InsertString
     */
    private void setAttributesInsertString(int aAttributes) {
        this.mAttributesInsertString = aAttributes;
    }

    /**
     * Returns the attributes of the InsertString.
     *
     * @return Attributes
     */
    public int getAttributes() {
        // This returns only the insert-string attributes. The character attributes come from
        // getAttributesInsertChar.
        return mAttributesInsertString;
    }

    /**
     * Set the ids of the InsertString.
     *
     * @param aIdsInsertString ids for the Insert String
     */
    private void setIdsInsertString(int[] aIdsInsertString) {
        this.mIdsInsertString = aIdsInsertString;
    }

    /**
     * Returns the ids of the insert String.
     *
     * @return Ids
     */
    public int[] getIdsInsertString() {
        // This returns the stored array itself, not a copy, so writing to it changes this object.
        return mIdsInsertString;
    }

    /**
     * Set the suggestionSet.
     *
     * @param aSuggestionSet SuggestionSet
     */
    private void setSuggestionSet(int aSuggestionSet) {
        this.mSuggestionSet = aSuggestionSet;
    }

    /**
     * Returns the SuggestionSet.
     *
     * @return suggestionSet
     */
    public int getSuggestionSet() {
        return mSuggestionSet;
    }

    /**
     * Set the suggestionId.
     *
     * @param aSuggestionId suggestion Id
     */
    private void setSuggestionId(int aSuggestionId) {
        this.mSuggestionId = aSuggestionId;
    }

    /**
     * Returns the SuggestionId.
     *
     * @return SuggestionId
     */
    public int getSuggestionId() {
        return mSuggestionId;
    }

    /**
     * Set the Append Space.
     *
     * @param aAppendSpace AppendSpace
     */
    private void setAppendSpace(boolean aAppendSpace) {
        this.mAppendSpace = aAppendSpace;
    }

    /**
     * Returns the AppendSpace.
     *
     * @return AppenSpace
     */
    public boolean isAppendSpace() {
        return mAppendSpace;
    }

    /**
     * Sets the before the cursor.
     *
     * @param aCharactersRemovedBeforeCursor The CharactersRemovedBeforeCursor
     */
    private void setCharactersRemovedBeforeCursor(int aCharactersRemovedBeforeCursor) {
        mCharactersRemovedBeforeCursor = aCharactersRemovedBeforeCursor;
    }

    /**
     * Returns CharactersRemovedBeforeCursor Insertion.
     *
     * @return CharactersRemovedBeforeCursor
     */
    public int getCharactersRemovedBeforeCursor() {
        return mCharactersRemovedBeforeCursor;
    }

    /**
     * Set CharactersRemovedAfter the Cursor.
     *
     * @param aCharactersRemovedAfterCursor charactersRemovedAfterCursor
     */
    private void setCharactersRemovedAfterCursor(int aCharactersRemovedAfterCursor) {
        mCharactersRemovedAfterCursor = aCharactersRemovedAfterCursor;
    }

    /**
     * Gets charactersRemovedAfter Cursor.
     *
     * @return charactersRemovedAfter Cursor
     */
    public int getCharactersRemovedAfterCursor() {
        return mCharactersRemovedAfterCursor;
    }

    /**
     * Set modified StringItem Count.
     *
     * @param aModStringItemCount ModifiedStringItem Count Value
     */
    private void setModStringItemCount(int aModStringItemCount) {
        mModStringItemCount = aModStringItemCount;
    }

    /**
     * Returns modified StringItem Count.
     *
     * @return ModStringItem Count Value
     */
    public int getModStringItemCount() {
        return mModStringItemCount;
    }

    /**
     * Set the modifications strings.
     *
     * @param aModificationString ModificationString
     */
    private void setModificationString(String aModificationString) {
        mModificationString = aModificationString;
    }

    /**
     * Gets the ModificationStrings.
     *
     * @return modificationString
     */
    public String getModificationString() {
        return mModificationString;
    }

    /**
     * Set SyncSuggestion Set,
     *
     * @param aSyncSuggestionSet SyncSuggestion Value
     */
    private void setSyncSuggestionSet(int aSyncSuggestionSet) {
        mSyncSuggestionSet = aSyncSuggestionSet;
    }

    /**
     * Returns the SyncSuggestionSet.
     *
     * @return SyncSuggestionSet
     */
    public int getSyncSuggestionSet() {
        return mSyncSuggestionSet;
    }

    /**
     * Set the id of the SyncSuggestion.
     *
     * @param aSyncSuggestionId Id of the SyncSuggestion
     */
    private void setSyncSuggestionId(int aSyncSuggestionId) {
        mSyncSuggestionId = aSyncSuggestionId;
    }

    /**
     * Returns the id of the SyncSuggestion.
     *
     * @return SyncSuggestionId
     */
    public int getSyncSuggestionId() {
        return mSyncSuggestionId;
    }
}
