package com.priroto.adaptxt.core.coreapi;

/**
 * This class represents the input cursor parameters used for changing positon
 * of input manager cursor or composition changes.
 * This class extends {@link com.priroto.adaptxt.core.coreapi.KPTParamBase}.
 *
 */
public class KPTParamInputCursor extends KPTParamBase {

    /**
     * Seek position is start of text.
     */
    public final static int KPT_SEEK_START = 0x00000000;
    /**
     * Seek position is end of text.
     */
    public final static int KPT_SEEK_END = 0x00000001;
    /**
     * Seek position is relative to the current cursor position.
     */
    public final static int KPT_SEEK_RELATIVE = 0x00000002;

    /**
     * Insertion point is end of the text.
     */
    public final static int KPT_INSERTION_POINT_GET_END_OF_TEXT = 0x00000001;
    /**
     * Insertion point is start of preceding sentence.
     */
    public final static int KPT_INSERTION_POINT_GET_START_OF_SENTENCE = 0x00000002;

    /**
     * On the input set the state of the cursor i.e. true = cursor inside the
     * current word false = cursor outside the current word. On the output
     * sometimes the libraries will inform the API layer that certain actions
     * taken or requested in some particular states are disallowed. For example
     * the core libraries may determine that the current word should not be
     * learned or that a new phrase should not be learned. In such cases the
     * state parameters returned above in the t_kpt_param_input_cursor field
     * will indicate that changes are necessary. These are set by bitwise
     * masking the field mask values apply to this state should accompany any
     * other flags, optional arguments or values.
     */
    private int mState;

    /**
     * Whether the user is appending or editing the text. This notifies the
     * library that the context binding decisions may need to be altered
     * depending on the position of the cursor. Set with the KPT_INSERT_APPEND
     * or KPT_INSERT_EDIT options.
     */
    private int mOptions;

    private int mCursorPos; // Current cursor position

    private int mOffset; // Whether the seek position is relative to the start
    // or end of the text or to the current cursor position.
    // Argument for one pass through. Offset check.

    private int mTotalLength; // used by Set API. Total length of the text.

    /**
     * used by Set API. Indicates the position of the marker. This is one of the
     * KPT_SEEK_START / KPT_SEEK_END / KPT_SEEK_RELATIVE values.
     */
    private int mMovementType;

    /**
     * Parameterized constructor to create an object with specified ParamType.
     *
     * @param aParamType Parameter Type
     */
    public KPTParamInputCursor(int aParamType) {
        // All fields start at 0, and a movement type of 0 has the same value as KPT_SEEK_START.
        super(aParamType);
    }

    /**
     * Constructor with the values set.
     *
     * @param aParamType    Parameter Type
     * @param aCursorPos                Cursor position
     * @param aTotalLength              Length of the Text
     * @param aMovementType Movement type state
     */
    public KPTParamInputCursor(int aParamType, int aCursorPos, int aTotalLength,
                               int aMovementType) {
        // mOffset, mOptions and mState stay 0 with this constructor.
        super(aParamType);
        this.mCursorPos = aCursorPos;
        this.mTotalLength = aTotalLength;
        this.mMovementType = aMovementType;
    }

    /**
     * Constructor with the cursor position and offSet values.
     *
     * @param aParamType Parameter Type
     * @param aCursorPos        Cursor position
     * @param aOffset           Offset value
     */
    public KPTParamInputCursor(int aParamType, int aCursorPos, int aOffset) {
        // The third int here is the offset, not the total length as in the four-argument form.
        // Total length and movement type stay 0, so the movement type reads as KPT_SEEK_START.
        super(aParamType);
        this.mCursorPos = aCursorPos;
        this.mOffset = aOffset;
    }

    /**
     * Set the cursor position.
     *
     * @param aCursorPos Current Position
     */
    public void setCursorPos(int aCursorPos) {
        this.mCursorPos = aCursorPos;
    }

    /**
     * Get the cursor position.
     *
     * @return Current Cursor Position
     */
    public int getCursorPos() {
        return mCursorPos;
    }

    /**
     * Set total length of the text.
     *
     * @param aTotalLength Length of the text
     */
    public void setTotalLength(int aTotalLength) {
        this.mTotalLength = aTotalLength;
    }

    /**
     * Returns total length of the text.
     *
     * @return Total Length
     */
    public int getTotalLength() {
        return mTotalLength;
    }

    /**
     * Set the movement type state.
     *
     * @param aMovementType Movement Type
     */
    public void setMovementType(int aMovementType) {
        // Each KPT_SEEK_* value (0, 1, 2) is a single choice and cannot be ORed with another,
        // since KPT_SEEK_START is 0 and would vanish in any combination.
        this.mMovementType = aMovementType;
    }

    /**
     * Returns the movement type.
     *
     * @return Movement type
     */
    public int getMovementType() {
        return mMovementType;
    }

    /**
     * Set the offset value.
     *
     * @param aOffset Offset position
     */
    public void setOffset(int aOffset) {
        this.mOffset = aOffset;
    }

    /**
     * Get the offset value.
     *
     * @return Offset value
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Sets the options value.
     *
     * @param aOptions Options value
     */
    public void setOptions(int aOptions) {
        this.mOptions = aOptions;
    }

    /**
     * Returns the options value.
     *
     * @return Options value
     */
    public int getOptions() {
        return mOptions;
    }

    public void setState(int aState) {
        // The state is stored as passed. Nothing in this class checks or combines its bits.
        this.mState = aState;
    }

    public int getState() {
        return mState;
    }
}
