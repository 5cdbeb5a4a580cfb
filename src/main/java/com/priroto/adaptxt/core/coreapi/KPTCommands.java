package com.priroto.adaptxt.core.coreapi;

/**
 * Holder for the KPTCmd enum of engine command codes. It declares nothing else.
 */
public class KPTCommands {

    /**
     * Each constant carries a fixed integer code. A group header takes a multiple of 20 from 20 to
     * 360, and its commands count up from base plus one. As the codes now stand, every command
     * lies within base+1 to base+19, so rounding a code down to a multiple of 20 gives its group:
     * 273 rounds to 260, KPTCMD_PERSONAL.
     */
    public enum KPTCmd {

        /**
         * Config commands - these cover configuration of global engine settings and do not relate to settings of particular components, which are
         * modified via dedicated commands.
         * <ul>
         * <li>KPTCMD_CONFIG_GETLOCKINGSTATE: Return AdaptxtEngine's locking state, which can be non-locked, using the non-privileged shared slot or
         * locked, using the privileged exclusive slot.
         * <li>KPTCMD_CONFIG_SETLOCKINGSTATE: Change locking state of the AdaptxtEngine. USe of the 'exclusive' slot is protected by a file lock
         * mechanism, so if locking attempt fails (due to another engine possession the exclusive slot), it fails with an error.
         * </ul>
         */
        KPTCMD_CONFIG(20),
        /**
         * Config commands are 21 and 22. Codes 23 to 39 belong to no constant.
         */
        KPTCMD_CONFIG_GETLOCKINGSTATE(21),
        KPTCMD_CONFIG_SETLOCKINGSTATE(22),

        /**
         * Commands toggle dictionaries by set / read their dictionary state. Disabled dictionaries are unloaded and released from memory.
         * <ul>
         * <li>KPTCMD_DICT_GETLIST: Return currently installed dictionaries that can be activated and used.
         * <li>KPTCMD_DICT_GETLANGLIST: Return languages which are supported by currently installed datasets.
         * <li>KPTCMD_DICT_GETSTATE: Return dictionary activation states.
         * <li>KPTCMD_DICT_SETSTATES: Set dictionary activation states.
         * </ul>
         */
        KPTCMD_DICT(40),
        /**
         * Dictionary commands run 41 to 44, one per javadoc entry above. Codes 45 to 59 stay
         * unused.
         */
        KPTCMD_DICT_GETLIST(41),
        KPTCMD_DICT_GETLANGLIST(42),
        KPTCMD_DICT_GETSTATE(43),
        KPTCMD_DICT_SETSTATES(44),

        /**
         * Error commands provide read / write access to an internal error stack which may contain further useful information about failed
         * commands etc.
         * <ul>
         * <li>KPTCMD_ERROR_POPSTACK: Retrieve the topmost recorded error.
         * <li>KPTCMD_ERROR_CLEARSTACK: Clear errors recorded on the stack.
         * </ul>
         */
        KPTCMD_ERROR(60),
        /**
         * Error-stack commands are 61 and 62. Codes 63 to 79 stay free.
         */
        KPTCMD_ERROR_POPSTACK(61),
        KPTCMD_ERROR_CLEARSTACK(62),

        /**
         * Input manager commands manipulate the text segments held by the engine's input manager.
         * <ul>
         * <li>KPTCMD_INPUTMGR_INSERTCHAR: Insert given Latin character to the input manager - for script-type languages (such as Arabic), Latin
         * characters are translated to native characters for the given language before the segment is updated. Using this command also flushes
         * the suggestions buffer, effectively signaling user's decision to accept the current segment contents.
         * <li>KPTCMD_INPUTMGR_INSERTSTRING: Insert given Latin string to the input manager. Will work analogically to
         * KPTCMD_INPUTMGR_INSERTCHAR.
         * <li>KPTCMD_INPUTMGR_INSERTSUGG: Insert given suggestion to the input manager - unlike KPTCMD_INPUTMGR_INSERTSTRING, insertion of a
         * particular suggestion can result in contents of the input buffer entirely replaced, reflecting user's choice from among all available
         * variants listed in the suggestions store.
         * <li>KPTCMD_INPUTMGR_SYNCTOSUGG: Synchronise input manager buffer to the given suggestion.
         * <li>KPTCMD_INPUTMGR_REMOVE: Remove a given number of characters from input manager.
         * <li>KPTCMD_INPUTMGR_RESET: Reset the input manager state to that at initialization time.
         * <li>KPTCMD_INPUTMGR_REPLACECONTENTS: Modify the contents of the AdaptxtEngine's input manager state.
         * <li>KPTCMD_INPUTMGR_GETCURRWORD: Return contents of the word caret (cursor) is currently located in.
         * <li>KPTCMD_INPUTMGR_UPDATECURRWORD: Replace word indicated by caret (cursor) with given word.
         * <li>KPTCMD_INPUTMGR_GETCURSOR: Return current cursor position within text buffer of the engine.
         * <li>KPTCMD_INPUTMGR_MOVECURSOR: Move cursor within the text buffer to specified position.
         * <li>KPTCMD_INPUTMGR_GETCONFIG: Return configuration of the input manager.
         * <li>KPTCMD_INPUTMGR_SETCONFIG: SEt configuration of the input manager.
         * <li>KPTCMD_INPUTMGR_GETIPINFO: Return info about the input state (bytes / characters).
         * </ul>
         */
        KPTCMD_INPUTMGR(80),
        /**
         * Input manager commands run 81 to 94, fourteen codes. Codes 95 to 99 stay free before the
         * keymap base at 100.
         */
        KPTCMD_INPUTMGR_INSERTCHAR(81),
        KPTCMD_INPUTMGR_INSERTSTRING(82),
        KPTCMD_INPUTMGR_INSERTSUGG(83),
        KPTCMD_INPUTMGR_SYNCTOSUGG(84),
        KPTCMD_INPUTMGR_REMOVE(85),
        KPTCMD_INPUTMGR_RESET(86),
        KPTCMD_INPUTMGR_REPLACECONTENTS(87),
        KPTCMD_INPUTMGR_GETCURRWORD(88),
        KPTCMD_INPUTMGR_UPDATECURRWORD(89),
        KPTCMD_INPUTMGR_GETCURSOR(90),
        KPTCMD_INPUTMGR_MOVECURSOR(91),
        KPTCMD_INPUTMGR_GETCONFIG(92),
        KPTCMD_INPUTMGR_SETCONFIG(93),
        KPTCMD_INPUTMGR_GETIPINFO(94),

        /**
         * Keymap commands make it possible to query available keymaps and use particular keymaps for typing.
         * <ul>
         * <li>KPTCMD_KEYMAP_GETOPEN: Return list of keymaps currently loaded into the engine and ready to use.
         * <li>KPTCMD_KEYMAP_GETAVAILABLE: Return list of keymaps available for use.
         * <li>KPTCMD_KEYMAP_GETACTIVE: Return currently active keymap(s).
         * <li>KPTCMD_KEYMAP_SETACTIVE: Make particular keymap active.
         * <li>KPTCMD_KEYMAP_OPEN: Open particular keymap.
         * <li>KPTCMD_KEYMAP_CLOSE: Close particular keymap.
         * <li>KPTCMD_KEYMAP_SAVE: Save particular keymap.
         * <li>KPTCMD_KEYMAP_GETLAYOUT: Return guesture map layout of an open keymap.
         * <li>KPTCMD_KEYMAP_SETLAYOUT: setup keymap layout for a keymap: set layout, set different settings, use different map etc.
         * <li>KPTCMD_KEYMAP_QUERY: Return set of words available in given keymap.
         * </ul>
         */
        KPTCMD_KEYMAP(100),
        /**
         * Keymap codes 101 to 111 follow declaration order, so KPTCMD_KEYMAP_DELETE takes 105 and
         * OPEN starts at 106.
         */
        KPTCMD_KEYMAP_GETOPEN(101),
        KPTCMD_KEYMAP_GETAVAILABLE(102),
        KPTCMD_KEYMAP_GETACTIVE(103),
        KPTCMD_KEYMAP_SETACTIVE(104),
        KPTCMD_KEYMAP_DELETE(105),
        KPTCMD_KEYMAP_OPEN(106),
        KPTCMD_KEYMAP_CLOSE(107),
        KPTCMD_KEYMAP_SAVE(108),
        KPTCMD_KEYMAP_GETLAYOUT(109),
        KPTCMD_KEYMAP_SETLAYOUT(110),
        KPTCMD_KEYMAP_QUERY(111),

        /**
         * Learning-related commands.
         * <ul>
         * <li>KPTCMD_LEARN_GETOPTIONS: return learning options listed.
         * <li>KPTCMD_LEARN_SETOPTIONS: set learning options, such as whether to learn, or scan text or context buffer for personal text etc.
         * <li>KPTCMD_LEARN_CONTENTS: scan and learn from current contents of the text buffer.
         * <li>KPTCMD_LEARN_BUFFER: scan and learn from data provided in the command argument as 'text segment'.
         * </ul>
         */
        KPTCMD_LEARN(120),
        /**
         * Learning commands run 121 to 124. Codes 112 to 119 stay unused between the keymap and
         * learning blocks.
         */
        KPTCMD_LEARN_GETOPTIONS(121),
        KPTCMD_LEARN_SETOPTIONS(122),
        KPTCMD_LEARN_CONTENTS(123),
        KPTCMD_LEARN_BUFFER(124),

        /**
         * Component-related commands are used for load / unload and other manipulation of engine components; details of these operations depend
         * on the actual library used.
         * <ul>
         * <li>KPTCMD_COMPONENTS_GETAVAILABLE: Get list of components available for loading.
         * <li>KPTCMD_COMPONENTS_GETLOADED: Get list of components loaded by the engine.
         * <li>KPTCMD_COMPONENTS_LOAD: Load a specified Components.
         * <li>KPTCMD_COMPONENTS_UNLOAD: Unload a specified component from the engine (if possible).
         * </ul>
         */
        KPTCMD_COMPONENTS(180),
        /**
         * The components group starts at 180. No constant uses 125 to 179.
         */
        KPTCMD_COMPONENTS_GETAVAILABLE(181),
        KPTCMD_COMPONENTS_GETLOADED(182),
        KPTCMD_COMPONENTS_LOAD(183),
        KPTCMD_COMPONENTS_UNLOAD(184),

        /**
         * Output-related command is suited for accessing output logs by using put requests, request custom output categories etc.
         * <ul>
         * <li>KPTCMD_OUTPUT_GETOPTIONS: Return enabled output categories, static info about log files (file names etc.)
         * <li>KPTCMD_OUTPUT_SETOPTIONS: Set global output options (non-category specific)
         * <li>KPTCMD_OUTPUT_GETCATEGORIES: Return enabled output categories with log level info.
         * <li>KPTCMD_OUTPUT_SETCATEGORIES: Set enabled categories
         * <li>KPTCMD_OUTPUT_GETLOGGINGSTATE: Return logging state.
         * <li>KPTCMD_OUTPUT_SETLOGGINGSTATE: Toggle logging state for output categories / groups.
         * <li>KPTCMD_OUTPUT_MODIFYINDENT: Increase / decrease text indent level of the AdaptxtEngine's logging output.
         * <li>KPTCMD_OUTPUT_ENABLEOUTPUT: Enable required component output at run-time.
         * <li>KPTCMD_OUTPUT_DISABLEOUTPUT: Disable a particular custom output.
         * <li>KPTCMD_OUTPUT_ADDCUSTOMOUTPUT: Install a custom output sync adapter for currently logging categories.
         * <li>KPTCMD_OUTPUT_REMOVECUSTOMOUTPUT: Uninstall custom output sync adapter.
         * <li>KPTCMD_OUTPUT_WRITE: Send message to output.
         * </ul>
         */
        KPTCMD_OUTPUT(220),
        /**
         * Output commands run 221 to 232. Codes 233 to 239 are free before the package base at
         * 240.
         */
        KPTCMD_OUTPUT_GETOPTIONS(221),
        KPTCMD_OUTPUT_SETOPTIONS(222),
        KPTCMD_OUTPUT_GETCATEGORIES(223),
        KPTCMD_OUTPUT_SETCATEGORIES(224),
        KPTCMD_OUTPUT_GETLOGGINGSTATE(225),
        KPTCMD_OUTPUT_SETLOGGINGSTATE(226),
        KPTCMD_OUTPUT_MODIFYINDENT(227),
        KPTCMD_OUTPUT_ENABLEOUTPUT(228),
        KPTCMD_OUTPUT_DISABLEOUTPUT(229),
        KPTCMD_OUTPUT_ADDCUSTOMOUTPUT(230),
        KPTCMD_OUTPUT_REMOVECUSTOMOUTPUT(231),
        KPTCMD_OUTPUT_WRITE(232),

        /**
         * Package (add-on pack) commands are used during installation of all types of add-ons supported by the engine (dictionaries, keymaps,
         * profiles) and for information about installed / uninstalled add-on packs.
         * <ul>
         * <li>KPTCMD_PACKAGE_INSTALL: Install add-on package from given source (location specified by path or loacked data).
         * <li>KPTCMD_PACKAGE_GETAVAILABLE: Return information about installed add-on packs.
         * <li>KPTCMD_PACKAGE_GETINSTALLED: Return information about uninstalled add-on packs (but with data still available).
         * <li>KPTCMD_PACKAGE_UNINSTALL: Uninstall specified add-on pack.
         * </ul>
         */
        KPTCMD_PACKAGE(240),
        /**
         * Package commands run 241 to 244, with install at 241 and uninstall at 244. Codes 245 to
         * 259 stay free.
         */
        KPTCMD_PACKAGE_INSTALL(241),
        KPTCMD_PACKAGE_GETAVAILABLE(242),
        KPTCMD_PACKAGE_GETINSTALLED(243),
        KPTCMD_PACKAGE_UNINSTALL(244),

        /**
         * Personal-dictionary related commands are used for adding and removing personal words, and for accessing actual contents of the
         * underlying personal data sets.
         * <ul>
         * <li>KPTCMD_PERSONAL_OPENVIEW: request opening personal view with parameters
         * <li>KPTCMD_PERSONAL_VIEWPAGE: request view-page-read operation with parameters
         * <li>KPTCMD_PERSONAL_CLOSEVIEW: request close of personal view previously retrieved using KPTCMD_PERSONAL_OPENVIEW
         * <li>KPTCMD_PERSONAL_GETENTRYCOUNT: get number of entries for a particular dataset, or overall number of entries, retrieve ID range
         * etc.
         * <li>KPTCMD_PERSONAL_COMMITWORDS: add words to personal dictionary that have already been typed but not committed.
         * <li>KPTCMD_PERSONAL_ADDWORDS: add words to personal dictionary.
         * <li>KPTCMD_PERSONAL_EDITWORD: edit existing personal word.
         * <li>KPTCMD_PERSONAL_REMOVEWORDS: remove specified words from personal dictionary.
         * <li>KPTCMD_PERSONAL_REMOVEALLWORDS: remove all words from specified personal dictionary(ies).
         * <li>KPTCMD_PERSONAL_GETIDFORWORD: get engine ID of given word.
         * <li>KPTCMD_PERSONAL_GETIDSFORTAG: get IDs of words stored within personal dictionary of given tag.
         * <li>KPTCMD_PERSONAL_GETTAGFORWORD: get tag name for selected word.
         * <li>KPTCMD_PERSONAL_GETWORDFORID: get word data for given IDs.
         * <li>KPTCMD_PERSONAL_EXPORTTOFILE: export selected words (IDs) to given file.
         * <li>KPTCMD_PERSONAL_IMPORTFROMFILE: import words form specified file to engine personal dictionary.
         * <li>KPTCMD_PERSONAL_GETCONFIG: get personal configuration state for engine.
         * <li>KPTCMD_PERSONAL_SETCONFIG: configure personal behaviour of the engine.
         * </ul>
         */
        KPTCMD_PERSONAL(260),
        /**
         * Personal commands run 261 to 277, seventeen codes, the largest group. Three more would
         * reach 280 and leave base+19, though nothing collides until 320.
         */
        KPTCMD_PERSONAL_OPENVIEW(261),
        KPTCMD_PERSONAL_VIEWPAGE(262),
        KPTCMD_PERSONAL_CLOSEVIEW(263),
        KPTCMD_PERSONAL_GETENTRYCOUNT(264),
        KPTCMD_PERSONAL_COMMITWORDS(265),
        KPTCMD_PERSONAL_ADDWORDS(266),
        KPTCMD_PERSONAL_EDITWORD(267),
        KPTCMD_PERSONAL_REMOVEWORDS(268),
        KPTCMD_PERSONAL_REMOVEALLWORDS(269),
        KPTCMD_PERSONAL_GETIDFORWORD(270),
        KPTCMD_PERSONAL_GETIDSFORTAG(271),
        KPTCMD_PERSONAL_GETTAGFORWORD(272),
        KPTCMD_PERSONAL_GETWORDFORID(273),
        KPTCMD_PERSONAL_EXPORTTOFILE(274),
        KPTCMD_PERSONAL_IMPORTFROMFILE(275),
        KPTCMD_PERSONAL_GETCONFIG(276),
        KPTCMD_PERSONAL_SETCONFIG(277),

        /**
         * Suggestions commands are used for obtaining suggestion array and other settings of the type-ahead functionality of the engine, and also
         * for language selection.
         * <ul>
         * <li>KPTCMD_SUGGS_GETSUGGESTIONS: Access the current suggestions state (currently available cyclic 'window' of suggestions containing
         * ranked suggestions from different sources and datasets).
         * <li>KPTCMD_SUGGS_GETCONFIG: Get configuration of the suggestions engine.
         * <li>KPTCMD_SUGGS_SETCONFIG: Set configuration of the suggestions engine.
         * <li>KPTCMD_SUGGS_SELECTLANGUAGES: Select users preferred languages.
         * <li>KPTCMD_SUGGS_SELECTDICTIONARIES: Select dictionaries which will be used for suggesting.
         * </ul>
         */
        KPTCMD_SUGGS(320),
        /**
         * Suggestion commands run 321 to 325. Codes 278 to 319 stay unused after the personal
         * block.
         */
        KPTCMD_SUGGS_GETSUGGESTIONS(321),
        KPTCMD_SUGGS_GETCONFIG(322),
        KPTCMD_SUGGS_SETCONFIG(323),
        KPTCMD_SUGGS_SELECTLANGUAGES(324),
        KPTCMD_SUGGS_SELECTDICTIONARIES(325),

        /**
         * Profile commands allow for requesting save & load opearations (the latter also requires to reload some components, hence the
         * dedicated RELOAD command).
         * <ul>
         * <li>KPTCMD_PROFILE_SAVE: Save the engine's internal state along with all learned data to file.
         * <li>KPTCMD_PROFILE_RELOAD: Reload engine state from given profile file (holding messages and all other settings that were recorded
         * with it).
         * </ul>
         */
        KPTCMD_PROFILE(360),
        /**
         * Profile commands 361 and 362 are the highest codes. Codes 326 to 359 stay unused.
         */
        KPTCMD_PROFILE_SAVE(361),
        KPTCMD_PROFILE_RELOAD(362),

        /**
         * This semicolon closes the constant list, so the trailing comma after
         * KPTCMD_PROFILE_RELOAD compiles and new constants can be added above it.
         */
        ;

        /**
         * Assigned only in the constructor and never changed afterward.
         */
        private int mBit;

        /**
         * Codes come only from the literals above. Nothing checks that two constants differ, so a
         * repeated number compiles and makes them indistinguishable by code.
         */
        KPTCmd (int aBitNumber) {
            mBit = aBitNumber;
        }

        /**
         * Returns the declared code, for example 241 for KPTCMD_PACKAGE_INSTALL. It is a plain
         * number, not a bit position: in Java 1 << 361 wraps to 1 << 9. ordinal() is unrelated,
         * since KPTCMD_CONFIG has ordinal 0 but code 20. Reordering constants therefore changes
         * ordinals but not codes, while editing a number changes the code.
         */
        public int getBitNumber() {
            return mBit;
        }
    }
}
