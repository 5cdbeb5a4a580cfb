package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents input composition parameters used for configuring
 * input manager compositions.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}
 *
 */
public class KPTParamInputComposition extends KPTParamBase {

    /**
     * Request for ambiguous character mask
     */
    public static final int KPT_CHARACTER_AMBIGUOUS = 0x00000001;

    /**
     * Request for Upper case character mask
     */
    public static final int KPT_CHARACTER_UPPER = 0x00000002;

    /**
     * Request for Symbol character mask
     */
    public static final int KPT_CHARACTER_SYMBOL = 0x00000004;

    /**
     * Current word mask request for fixed prefix
     */
    static final int KPT_CURRENT_WORD_MASK_FIXED_PREFIX = 0x00000001;

    /**
     * Current word mask request for fixed suffix
     */
    static final int KPT_CURRENT_WORD_MASK_FIXED_SUFFIX = 0x00000002;

    /**
     * Request for masked composition.
     */
    static final int KPT_CURRENT_WORD_MASK_COMPOSITION = 0x00000004;

    /**
     * Current word mask request for fixed prefix, fixed suffix and
     * composition
     */

    public static final int KPT_CURRENT_WORD_MASK_ALL = 0x00000007;
    /**
     * Composition mask request for composition string
     */
    public static final int KPT_COMPOSITION_MASK_COMP_STRING = 0x00000001;
    /**
     * Composition mask request for ids
     */
    public static final int KPT_COMPOSITION_MASK_IDS = 0x00000002;
    /**
     * Composition mask request for symbol attributes
     */
    public static final int KPT_COMPOSITION_MASK_ATTRIBUTES = 0x00000004;
    /**
     * Composition mask request for original composition string
     */
    public static final int KPT_COMPOSITION_MASK_ORIG_COMP_STRING = 0x00000008;
    /**
     * Composition mask request for composition string, ids, attributes and
     * original composition string
     */

    public static final int KPT_COMPOSITION_MASK_ALL = 0x0000000F;

    /**
     * One pass through text processing updates. Attributes for the selected
     * string. These follow from the ones passed in with the latest beginning
     * processing of text. May be NULL
     */
    private int[] mAttributesCurrentWordUpdate;

    private int mOffsetCurrentWordUpdate; // one pass through text processing
    // updates. Offset at which to apply
    // updates to previous process text
    // call.

    private int mCountCurrentWordUpdate; // one pass through text processing
    // updates. Number of items to strip
    // before the offset when applying
    // updates to previous process text
    // call.

    private int mSuggestionOffset; // The marker offset returns suggestion
    // offset of the word

    private int mFieldMaskComposition; // Composition mask field

    private String mCompString; // Composition string

    private int[] mIdsComposition; // ids composition

    private int[] mAttributesComposition; // attributes composition.

    private String mOriginalCompString; // Original composition string

    /**
     * The length is stored as given and is not derived from mCompString, so the two can disagree.
     * The same holds for the original string and its length.
     */
    private int mCompStringLength; // Composition string length

    private int mOriginalCompStringLength; // Original composition string length

    /**
     * KPT_CURRENT_WORD_MASK_ALL (0x7) is the OR of the prefix, suffix and composition bits (0x1 |
     * 0x2 | 0x4). Those three bits are package-private, so callers outside this package can only
     * pass ALL or literal numbers.
     */
    private int mFieldMaskCurrentWord; // Masked current Word

    private String mFixedPrefix; // Argument field. Prefix for fixed prefix

    /**
     * The prefix and suffix lengths are kept apart from their strings and are never checked
     * against them.
     */
    private int mFixedPrefixLength; // Argument field. Prefix Length for the
    // fixed prefix

    private String mFixedSuffix; // Argument field. Suffix for fixed suffix

    private int mFixedSuffixLength; // Argument field. Suffix Length for the
    // fixed suffix

    /**
     * Parameterized constructor to create an object with specified ParamType.
     *
     * @param aParamType Parameter Type
     */
    public KPTParamInputComposition(int aParamType) {
        // All fields start at 0 or null, so the array and string getters return null until the
        // matching grouped setter runs.
        super(aParamType);
    }

    /**
     * Set current word update information.
     *
     * @param aAttributesCurrentWord                 Attribute for current word
     * @param aOffsetCurrentWord                     Current word offset
     * @param aCountCurrentWord Count current word
     */
    public void setCurrentWordUpdateInfo(int[] aAttributesCurrentWord,
                                         int aOffsetCurrentWord, int aCountCurrentWord) {
        // The attribute array is stored by reference, so later changes the caller makes to its
        // elements are seen by getAttributesCurrentWord.
        setAttributesCurrentWord(aAttributesCurrentWord);
        setOffsetCurrentWord(aOffsetCurrentWord);
        setCountCurrentWord(aCountCurrentWord);
    }

    /**
     * Set composition information.
     *
     * @param aFieldMask                    FieldMask value
     * @param aCompString                   Composition string
     * @param aIdsComposition               Ids composition
     * @param aAttributesComposition        Attributes composition
     * @param aCompStringLength             length for composition string
     * @param aOriginalCompString           Original composition string
     * @param aOriginalCompStringLength Original compstring length
     */
    public void setCompositionInfo(int aFieldMask, String aCompString,
                                   int[] aIdsComposition, int[] aAttributesComposition,
                                   int aCompStringLength, String aOriginalCompString,
                                   int aOriginalCompStringLength) {
        // All seven composition fields are written whatever bits aFieldMask carries.
        // KPT_COMPOSITION_MASK_ALL is 0xF, the OR of 0x1, 0x2, 0x4 and 0x8, so any new composition
        // bit must be added there too.
        setFieldMaskComposition(aFieldMask);
        setCompString(aCompString);
        setIdsComposition(aIdsComposition);
        setAttributesComposition(aAttributesComposition);
        setCompStringLength(aCompStringLength);
        setOriginalCompString(aOriginalCompString);
        setOriginalCompStringLength(aOriginalCompStringLength);
    }

    /**
     * Set current words information.
     *
     * @param aFieldMaskCurrentWord Masked current Word
     * @param aFixedPrefix                      Prefix for fixed prefix
     * @param aFixedPrefixLength                Prefix Length for fixed prefix
     * @param aSuffix                           Suffix for fixed suffix
     * @param aFixedSuffixLength Suffix Length for fixed suffix
     * @param aSuggestionOffset                 suggestion offset
     */
    public void setCurrentWord(int aFieldMaskCurrentWord, String aFixedPrefix,
                               int aFixedPrefixLength, String aSuffix, int aFixedSuffixLength, int aSuggestionOffset) {
        // This replaces mFieldMaskCurrentWord, the same field setCurrentWordFieldMaskInfo writes,
        // so whichever of the two runs last decides its value.
        setFieldMaskCurrentWord(aFieldMaskCurrentWord);
        setFixedPrefix(aFixedPrefix);
        setFixedPrefixLength(aFixedPrefixLength);
        setFixedSuffix(aSuffix);
        setFixedSuffixLength(aFixedSuffixLength);
        setSuggestionOffset(aSuggestionOffset);
    }

    /**
     * Set Current Word Field mask Information.
     *
     * @param aFieldMaskCurrentWord Masked current Word
     * @param aFieldMaskComposition Composition mask field
     */
    public void setCurrentWordFieldMaskInfo(int aFieldMaskCurrentWord,
                                            int aFieldMaskComposition) {
        // Only the two masks change here, and strings, lengths and arrays from earlier calls stay
        // as they were. A later setCompositionInfo call replaces the composition mask again with
        // its own aFieldMask.
        setFieldMaskCurrentWord(aFieldMaskCurrentWord);
        setFieldMaskComposition(aFieldMaskComposition);
    }

    /**
     * Set suggestion offset of the word.
     *
     * @param aSuggestionOffset suggestion offset
     */
    private void setSuggestionOffset(int aSuggestionOffset) {
        // The individual setters are private, so outside this class the fields can only be changed
        // in the groups the public methods above define.
        this.mSuggestionOffset = aSuggestionOffset;
    }

    /**
     * Returns suggestion Offset.
     *
     * @return suggestion Offset.
     */
    public int getSuggestionOffset() {
        return mSuggestionOffset;
    }

    /**
     * Set the current word updated.
     *
     * @param aAttributesCurrentWord attributes
     */
    private void setAttributesCurrentWord(int[] aAttributesCurrentWord) {
        this.mAttributesCurrentWordUpdate = aAttributesCurrentWord;
    }

    /**
     * Returns Attributes for currentword Update.
     *
     * @return atributes
     */
    public int[] getAttributesCurrentWord() {
        return mAttributesCurrentWordUpdate;
    }

    /**
     * Set current word offset.
     *
     * @param aOffsetCurrentWord offset
     */
    private void setOffsetCurrentWord(int aOffsetCurrentWord) {
        this.mOffsetCurrentWordUpdate = aOffsetCurrentWord;
    }

    /**
     * Returns Offset for currentword Update.
     *
     * @return offset
     */
    public int getOffsetCurrentWord() {
        return mOffsetCurrentWordUpdate;
    }

    /**
     * Set Count for current word Update.
     *
     * @param aCountCurrentWord count
     */
    private void setCountCurrentWord(int aCountCurrentWord) {
        this.mCountCurrentWordUpdate = aCountCurrentWord;
    }

    /**
     * Returns Count for currentword Update.
     *
     * @return Count
     */
    public int getCountCurrentWord() {
        return mCountCurrentWordUpdate;
    }

    /**
     * Set field mask for composition.
     *
     * @param aFieldMaskComposition mask
     */
    private void setFieldMaskComposition(int aFieldMaskComposition) {
        this.mFieldMaskComposition = aFieldMaskComposition;
    }

    /**
     * Returns Field mask.
     *
     * @return mask
     */
    public int getFieldMaskComposition() {
        return mFieldMaskComposition;
    }

    /**
     * Set Composition string.
     *
     * @param aCompString compstring
     */
    private void setCompString(String aCompString) {
        this.mCompString = aCompString;
    }

    /**
     * Returns Composition string.
     *
     * @return compstring
     */
    public String getCompString() {
        return mCompString;
    }

    /**
     * Set the ids for composition.
     *
     * @param aIdsComposition ids for composition
     */
    private void setIdsComposition(int[] aIdsComposition) {
        this.mIdsComposition = aIdsComposition;
    }

    /**
     * Returns Composition ids.
     *
     * @return composition ids
     */
    public int[] getIdsComposition() {
        // This returns the stored array itself, not a copy, so writing to it changes this object.
        // The same holds for the other int[] getters.
        return mIdsComposition;
    }

    /**
     * Set Composition attributes.
     *
     * @param attributesComposition attributes
     */
    private void setAttributesComposition(int[] attributesComposition) {
        this.mAttributesComposition = attributesComposition;
    }

    /**
     * Returns Composition attribute.
     *
     * @return attributes
     */
    public int[] getAttributesComposition() {
        return mAttributesComposition;
    }

    /**
     * Set original composition string.
     *
     * @param aOriginalCompString original composition string
     */
    private void setOriginalCompString(String aOriginalCompString) {
        this.mOriginalCompString = aOriginalCompString;
    }

    /**
     * Returns Composition Original Composition String.
     *
     * @return compstring
     */
    public String getOriginalCompString() {
        return mOriginalCompString;
    }

    /**
     * Set composition string Length.
     *
     * @param aCompStringLength string length of composition
     */
    private void setCompStringLength(int aCompStringLength) {
        this.mCompStringLength = aCompStringLength;
    }

    /**
     * Returns Composition String Length.
     *
     * @return compstring length
     */
    public int getCompStringLength() {
        return mCompStringLength;
    }

    /**
     * Set Original Composition String length.
     *
     * @param aOriginalCompStringLength original comp string length
     */
    private void setOriginalCompStringLength(int aOriginalCompStringLength) {
        this.mOriginalCompStringLength = aOriginalCompStringLength;
    }

    /**
     * Returns original Composition String Length.
     *
     * @return original compstring length
     */
    public int getOriginalCompStringLength() {
        return mOriginalCompStringLength;
    }

    /**
     * Set the field mask current word.
     *
     * @param aFieldMaskCurrentWord field mask for current word
     */
    private void setFieldMaskCurrentWord(int aFieldMaskCurrentWord) {
        this.mFieldMaskCurrentWord = aFieldMaskCurrentWord;
    }

    /**
     * Returns the FieldMask CurrentWord.
     *
     * @return current word fieldmask
     */
    public int getFieldMaskCurrentWord() {
        return mFieldMaskCurrentWord;
    }

    /**
     * Set Prefix for fixed prefix.
     *
     * @param aFixedPrefix Prefix for fixed prefix
     */
    private void setFixedPrefix(String aFixedPrefix) {
        this.mFixedPrefix = aFixedPrefix;
    }

    /**
     * Returns the FixedPrefix.
     *
     * @return prefix
     */
    public String getFixedPrefix() {
        return mFixedPrefix;
    }

    /**
     * Set PrefixLength.
     *
     * @param aFixedPrefixLength Prefix Length
     */
    private void setFixedPrefixLength(int aFixedPrefixLength) {
        this.mFixedPrefixLength = aFixedPrefixLength;
    }

    /**
     * Returns the FixedPrefixLength.
     *
     * @return Prefix Length
     */
    public int getFixedPrefixLength() {
        return mFixedPrefixLength;
    }

    /**
     * Set Suffix Fixed.
     *
     * @param aFixedSuffix Suffix
     */
    private void setFixedSuffix(String aFixedSuffix) {
        this.mFixedSuffix = aFixedSuffix;
    }

    /**
     * Returns the FixedSuffix.
     *
     * @return FixedSuffix
     */
    public String getFixedSuffix() {
        return mFixedSuffix;
    }

    /**
     * Set Suffix length.
     *
     * @param aFixedSuffixLength suffix length for fixed suffix
     */
    private void setFixedSuffixLength(int aFixedSuffixLength) {
        this.mFixedSuffixLength = aFixedSuffixLength;
    }

    /**
     * Returns the FixedSuffixLength.
     *
     * @return FixedSuffixLength
     */
    public int getFixedSuffixLength() {
        return mFixedSuffixLength;
    }
}
