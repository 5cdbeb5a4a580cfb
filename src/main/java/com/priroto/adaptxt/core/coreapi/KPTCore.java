package com.priroto.adaptxt.core.coreapi;

/**
 *  KPTCore class represents The Core Framework .
 *  class is designed for creating/destroying the Framework, Get/Release locks during multithreaded scenairos and Dispatch the corresponding Package related function to the respected frame works accourdingly
 *
 */
public class KPTCore {

    private KPTDispatcher mDispatcher;
    private KPTFrameWork mFrameWork;

    /**
     * These must stay final with constant initializers so they can be used as case labels in
     * getdispatcherFactory. Each value must be distinct and non-zero, because getDispatcherType
     * returns 0 for commands it does not map.
     */
    private final int KPTDISPATCH_COMPONENT         = 1;
    private final int KPTDISPATCH_CONFIG            = 2;
    private final int KPTDISPATCH_DICTIONARY        = 3;
    private final int KPTDISPATCH_ERRORMGT          = 4;
    private final int KPTDISPATCH_INPUTMGT          = 5;
    private final int KPTDISPATCH_KEYMAPPING        = 6;
    private final int KPTDISPATCH_LEARNING          = 7;
    private final int KPTDISPATCH_OUTPUT            = 8;
    private final int KPTDISPATCH_PKGMGT            = 9;
    private final int KPTDISPATCH_PDICT             = 10;
    private final int KPTDISPATCH_SUGG              = 11;
    private final int KPTDISPATCH_PROFILE           = 12;

    /**
     * Loads kptframeworkv2 Library
     */
    static {
        try {
            // If loading fails, the error is only printed and the class still loads. Every native
            // method below will then throw UnsatisfiedLinkError when it is first called, not here.
            System.loadLibrary("kptframeworkv2");
        } catch (UnsatisfiedLinkError e) {
            // The error is printed to standard output, not to a log.
            System.out.println("Native code library failed to load.\n" + e);
        }
    }

    /**
     * Constructor
     */
    public KPTCore() {
        // Runs on every construction, before any KPTTypes status conversion this instance
        // performs.
        KPTTypes.KPTTypesMap();
    }

    /**
     * Creates the Core Engine instance with the given init values and base path.
     *
     * @param aPlatform first init value passed to the framework
     * @param aFlowId   second init value passed to the framework
     * @param aBasepath Framework dictionaries path.
     * @param aLocking  Enable locking
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkCreate(int aPlatform, int aFlowId, String aBasepath, boolean aLocking) {
        /*Passing the param to framework*/
        KPTInitItemsForFrameWork initParam = new KPTInitItemsForFrameWork(aPlatform, aFlowId);
        // Each create call replaces the previous framework object. The native framework is not
        // destroyed here.
        mFrameWork = new KPTFrameWork(initParam, aBasepath, aLocking);

        /*Calling Native Method to call the coreframework*/
        KPTInitItemsForFrameWork initItems = mFrameWork.getinititems();
        // The native int is mapped through getSC and then to the enum, as in every wrapper in this
        // class.
        KPTTypes.KPTStatusCode kptstatuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkCreateNative(initItems)));

        // The version is read only after a successful create. On failure, mFrameWork keeps no
        // version.
        if (kptstatuscode == KPTTypes.KPTStatusCode.KPT_SC_SUCCESS) {
            /*Getting the version details from native method*/
            short[] versionArray = new short[4];
            // This overwrites the create status. A successful create can therefore still return a
            // failure code if reading the version fails.
            kptstatuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkGetVersionNative(versionArray)));
            // The version is set even when the version call failed. Any slot the native side did
            // not fill stays 0 from the fresh array.
            mFrameWork.setVersion(versionArray[0], versionArray[1], versionArray[2], versionArray[3]);/*Setting version details to framework object*/
        }
        return kptstatuscode;
    }

    /**
     * Method for getting the version details of the engine
     *
     * @param aFrameWork KPTFrameWork
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkGetVersion(KPTFrameWork aFrameWork) {
        //Calling Native Method to call the coreframework
        short[] vArray = new short[4];
        // The native side fills up to four shorts, and all four are passed to setVersion.
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkGetVersionNative(vArray)));
        // setVersion runs whatever the status. A null aFrameWork throws NullPointerException only
        // after the native call has already run.
        aFrameWork.setVersion(vArray[0], vArray[1], vArray[2], vArray[3]);/*Setting version details to framework object*/
        return statuscode;
    }

    /**
     * Get the lock for the framework.
     *
     * @param aTimeoutMilliseconds Time out value In milliseconds
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkGetLock(int aTimeoutMilliseconds) {
        /*Calling Native method to call the coreframework*/
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkGetLockNative(aTimeoutMilliseconds)));
        // The status is returned as is. A caller that gets success here must pair it with
        // KPTFwkReleaseLock.
        return statuscode;
    }

    /**
     * Release framework lock
     *
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkReleaseLock() {
        /*Calling Native Method to call the coreframework*/
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkReleaseLockNative()));
        // This is not synchronized with KPTFwkRunCmd. Ordering against running commands depends on
        // the framework lock, not on this object's monitor.
        return statuscode;
    }

    /**
     * Cancels the active framework command.
     *
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkCancelCmd() {
        /*Calling Native Method to call the coreframework*/
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkCancelCmdNative()));
        return statuscode;
    }

    /**
     * Call to FrameWork Release functions and clean all allocated  resources
     *
     * @return KPTStatusCode
     */
    public KPTTypes.KPTStatusCode KPTFwkDestroy() {
        /*Calling Native Method to call the coreframework*/
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkDestroyNative()));
        return statuscode;
    }

    /**
     * Generic dispatch wrapper to provide command/params and invoke corresponding  Core API
     * with array parameters.
     *
     * @param aCmd    KPTCmd
     * @param aParam1 KPTParamBase[]
     * @param aParam2 KPTParamBase[]
     * @return KPTStatusCode
     */
    public synchronized KPTTypes.KPTStatusCode KPTFwkRunCmd(KPTCommands.KPTCmd aCmd, KPTParamBase[] aParam1, KPTParamBase[] aParam2) {
        // mDispatcher is a shared field overwritten on every call. Holding the monitor keeps the
        // assignment and the dispatch together, so another thread cannot swap the dispatcher in
        // between.
        mDispatcher = getdispatcherFactory(aCmd);
        // A new dispatcher is created per command. None is reused across calls.
        return (mDispatcher.dispatch(aCmd, aParam1, aParam2));
    }

    /**
     * Generic dispatch wrapper to provide command/params and invoke corresponding  Core API
     * with a single parameter and an array parameter.
     *
     * @param aCmd    KPTCmd
     * @param aParam1 KPTParamBase
     * @param aParam2 KPTParamBase[]
     * @return KPTStatusCode
     */
    public synchronized KPTTypes.KPTStatusCode KPTFwkRunCmd(KPTCommands.KPTCmd aCmd, KPTParamBase aParam1, KPTParamBase[] aParam2) {
        // Passing null for both parameters does not compile, because the three two-argument
        // overloads are ambiguous. Cast to the intended type.
        mDispatcher = getdispatcherFactory(aCmd);
        return (mDispatcher.dispatch(aCmd, aParam1, aParam2));
    }

    /**
     * Generic dispatch wrapper to provide command/params and invoke corresponding  Core API
     *
     * @param aCmd   KPTCmd
     * @param aParam KPTParamBase
     * @param aError KPTParamBase
     * @return KPTStatusCode
     */
    public synchronized KPTTypes.KPTStatusCode KPTFwkRunCmd(KPTCommands.KPTCmd aCmd, KPTParamBase aParam, KPTParamBase aError) {
        mDispatcher = getdispatcherFactory(aCmd);
        // The second argument goes to the error slot of dispatch.
        return (mDispatcher.dispatch(aCmd, aParam, aError));

    }

    /**
     * Generic dispatch wrapper to provide command/params and invoke corresponding  Core API
     * with one parameter, which is passed as both dispatch arguments.
     *
     * @param aCmd   KPTCmd
     * @param aParam KPTParamBase
     * @return KPTStatusCode
     */
    public synchronized KPTTypes.KPTStatusCode KPTFwkRunCmd(KPTCommands.KPTCmd aCmd, KPTParamBase aParam) {
        mDispatcher = getdispatcherFactory(aCmd);
        // The same object fills both dispatch slots, so the dispatcher reads input from it and
        // writes errors back to it.
        return (mDispatcher.dispatch(aCmd, aParam, aParam));
    }

    /**
     * If you need to dispose a data sent back from FrameWork.Make this call to release the allocations.
     */
    public KPTTypes.KPTStatusCode KPTFwkReleaseAlloc() {
        // Releases data the framework allocated for returned parameters. Call it only after the
        // caller has finished reading that data.
        KPTTypes.KPTStatusCode statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTFwkReleaseAllocNative()));
        return statuscode;
    }

    /**
     * This is a factory method for the dispatcher by choosing the appropriate dispatcher
     *
     * @param aCmd KPTCmd
     * @return KPTDispatcher
     */
    private KPTDispatcher getdispatcherFactory(KPTCommands.KPTCmd aCmd) {

        KPTDispatcher retDispatcher;
        // Commands with no mapping fall to the default branch and get a base KPTDispatcher.
        switch (getDispatcherType(aCmd)) {
            case KPTDISPATCH_COMPONENT:
                retDispatcher = new KPTComponentDispatcher();
                break;
            case KPTDISPATCH_CONFIG:
                retDispatcher = new KPTConfigDispatcher();
                break;
            case KPTDISPATCH_DICTIONARY:
                retDispatcher = new KPTDictionaryDispatcher();
                break;
            case KPTDISPATCH_ERRORMGT:
                retDispatcher = new KPTComponentDispatcher();
                break;
            case KPTDISPATCH_INPUTMGT:
                retDispatcher = new KPTInputManagerDispatcher();
                break;
            case KPTDISPATCH_KEYMAPPING:
                retDispatcher = new KPTKeyMapDispatcher();
                break;
            case KPTDISPATCH_LEARNING:
                retDispatcher = new KPTLearningDispatcher();
                break;
            case KPTDISPATCH_OUTPUT:
                retDispatcher = new KPTOutputDispatcher();
                break;
            case KPTDISPATCH_PKGMGT:
                retDispatcher = new KPTPackageDispatcher();
                break;
            case KPTDISPATCH_PDICT:
                retDispatcher = new KPTPersonalDictDispatcher();
                break;
            case KPTDISPATCH_SUGG:
                retDispatcher = new KPTSuggestionEngineDispatcher();
                break;
            case KPTDISPATCH_PROFILE:
                retDispatcher = new KPTProfileDispatcher();
                break;
            default:
                // Type 0, for unmapped commands, lands here.
                retDispatcher = new KPTDispatcher();
        }
        return retDispatcher;
    }

    /**
     * This will return the dispatcher type by mapping the command with the correct type
     *
     * @param aCmd KPTCmd
     * @return int type of dispatcher
     */
    private int getDispatcherType(KPTCommands.KPTCmd aCmd) {

        int rtype;
        // A null aCmd throws NullPointerException here, before any dispatcher is created.
        switch (aCmd) {
            // The group command itself, KPTCMD_COMPONENTS, routes to the same dispatcher as its
            // sub-commands. Every group below follows this pattern.
            case KPTCMD_COMPONENTS:
            case KPTCMD_COMPONENTS_GETAVAILABLE:
            case KPTCMD_COMPONENTS_GETLOADED:
            case KPTCMD_COMPONENTS_LOAD:
            case KPTCMD_COMPONENTS_UNLOAD:
                rtype = KPTDISPATCH_COMPONENT;
                break;

            case KPTCMD_CONFIG:
            case KPTCMD_CONFIG_GETLOCKINGSTATE:
            case KPTCMD_CONFIG_SETLOCKINGSTATE:
                rtype = KPTDISPATCH_CONFIG;
                break;

            case KPTCMD_DICT:
            case KPTCMD_DICT_GETLIST:
            case KPTCMD_DICT_GETLANGLIST:
            case KPTCMD_DICT_GETSTATE:
            case KPTCMD_DICT_SETSTATES:
                rtype = KPTDISPATCH_DICTIONARY;
                break;

            case KPTCMD_ERROR:
            case KPTCMD_ERROR_POPSTACK:
            case KPTCMD_ERROR_CLEARSTACK:
                rtype = KPTDISPATCH_ERRORMGT;
                break;

            case KPTCMD_INPUTMGR:
            case KPTCMD_INPUTMGR_INSERTCHAR:
            case KPTCMD_INPUTMGR_INSERTSTRING:
            case KPTCMD_INPUTMGR_INSERTSUGG:
            case KPTCMD_INPUTMGR_SYNCTOSUGG:
            case KPTCMD_INPUTMGR_REMOVE:
            case KPTCMD_INPUTMGR_RESET:
            case KPTCMD_INPUTMGR_REPLACECONTENTS:
            case KPTCMD_INPUTMGR_GETCURRWORD:
            case KPTCMD_INPUTMGR_UPDATECURRWORD:
            case KPTCMD_INPUTMGR_GETCURSOR:
            case KPTCMD_INPUTMGR_MOVECURSOR:
            case KPTCMD_INPUTMGR_GETCONFIG:
            case KPTCMD_INPUTMGR_SETCONFIG:
            case KPTCMD_INPUTMGR_GETIPINFO:
                rtype = KPTDISPATCH_INPUTMGT;
                break;

            case KPTCMD_KEYMAP:
            case KPTCMD_KEYMAP_GETOPEN:
            case KPTCMD_KEYMAP_GETAVAILABLE:
            case KPTCMD_KEYMAP_GETACTIVE:
            case KPTCMD_KEYMAP_SETACTIVE:
            case KPTCMD_KEYMAP_DELETE:
            case KPTCMD_KEYMAP_OPEN:
            case KPTCMD_KEYMAP_CLOSE:
            case KPTCMD_KEYMAP_SAVE:
            case KPTCMD_KEYMAP_GETLAYOUT:
            case KPTCMD_KEYMAP_SETLAYOUT:
            case KPTCMD_KEYMAP_QUERY:
                rtype = KPTDISPATCH_KEYMAPPING;
                break;

            case KPTCMD_LEARN:
            case KPTCMD_LEARN_GETOPTIONS:
            case KPTCMD_LEARN_SETOPTIONS:
            case KPTCMD_LEARN_CONTENTS:
            case KPTCMD_LEARN_BUFFER:
                rtype = KPTDISPATCH_LEARNING;
                break;

            case KPTCMD_OUTPUT:
            case KPTCMD_OUTPUT_GETOPTIONS:
            case KPTCMD_OUTPUT_SETOPTIONS:
            case KPTCMD_OUTPUT_GETCATEGORIES:
            case KPTCMD_OUTPUT_SETCATEGORIES:
            case KPTCMD_OUTPUT_GETLOGGINGSTATE:
            case KPTCMD_OUTPUT_SETLOGGINGSTATE:
            case KPTCMD_OUTPUT_MODIFYINDENT:
            case KPTCMD_OUTPUT_ENABLEOUTPUT:
            case KPTCMD_OUTPUT_DISABLEOUTPUT:
            case KPTCMD_OUTPUT_ADDCUSTOMOUTPUT:
            case KPTCMD_OUTPUT_REMOVECUSTOMOUTPUT:
            case KPTCMD_OUTPUT_WRITE:
                rtype = KPTDISPATCH_OUTPUT;
                break;

            case KPTCMD_PACKAGE:
            case KPTCMD_PACKAGE_INSTALL:
            case KPTCMD_PACKAGE_GETAVAILABLE:
            case KPTCMD_PACKAGE_GETINSTALLED:
            case KPTCMD_PACKAGE_UNINSTALL:
                rtype = KPTDISPATCH_PKGMGT;
                break;

            case KPTCMD_PERSONAL:
            case KPTCMD_PERSONAL_OPENVIEW:
            case KPTCMD_PERSONAL_VIEWPAGE:
            case KPTCMD_PERSONAL_CLOSEVIEW:
            case KPTCMD_PERSONAL_GETENTRYCOUNT:
            case KPTCMD_PERSONAL_COMMITWORDS:
            case KPTCMD_PERSONAL_ADDWORDS:
            case KPTCMD_PERSONAL_EDITWORD:
            case KPTCMD_PERSONAL_REMOVEWORDS:
            case KPTCMD_PERSONAL_REMOVEALLWORDS:
            case KPTCMD_PERSONAL_GETIDFORWORD:
            case KPTCMD_PERSONAL_GETIDSFORTAG:
            case KPTCMD_PERSONAL_GETTAGFORWORD:
            case KPTCMD_PERSONAL_GETWORDFORID:
            case KPTCMD_PERSONAL_EXPORTTOFILE:
            case KPTCMD_PERSONAL_IMPORTFROMFILE:
            case KPTCMD_PERSONAL_GETCONFIG:
            case KPTCMD_PERSONAL_SETCONFIG:
                rtype = KPTDISPATCH_PDICT;
                break;

            case KPTCMD_SUGGS:
            case KPTCMD_SUGGS_GETSUGGESTIONS:
            case KPTCMD_SUGGS_GETCONFIG:
            case KPTCMD_SUGGS_SETCONFIG:
            case KPTCMD_SUGGS_SELECTLANGUAGES:
            case KPTCMD_SUGGS_SELECTDICTIONARIES:
                rtype = KPTDISPATCH_SUGG;
                break;

            case KPTCMD_PROFILE:
            case KPTCMD_PROFILE_SAVE:
            case KPTCMD_PROFILE_RELOAD:
                rtype = KPTDISPATCH_PROFILE;
                break;
            default:
                // 0 marks a command with no mapping. It must not collide with any KPTDISPATCH
                // value.
                rtype = 0;
        }
        return rtype;
    }

    /**
     * This method will create the framework
     *
     * @param object Object
     * @return int
     */
    private native int KPTFwkCreateNative(Object object);

    /**
     * getVersion fills the array with the native version details
     *
     * @param vArray array of short type for version details
     * @return int
     */
    private native int KPTFwkGetVersionNative(short[] vArray);

    /**
     * Locks the Core framework.
     *
     * @param timeoutMilliseconds timeout params
     * @return int
     */
    private native int KPTFwkGetLockNative(int timeoutMilliseconds);

    /**
     * Releases a lock On the Core framework
     *
     * @return int
     */
    private native int KPTFwkReleaseLockNative();

    /**
     * It will Cancel any active command.
     *
     * @return int
     */
    private native int KPTFwkCancelCmdNative();

    /**
     * It Will Release the Framework resources.
     *
     * @return int
     */
    private native int KPTFwkDestroyNative();

    /**
     * It will Release the allocations for the callback return parameters
     *
     * @return int
     */
    private native int KPTFwkReleaseAllocNative();


}
