/*
 * Declares the JNI entry points the engine's dispatchers call, grouped by command area. None of
 * them has a Java body, so the native library must already be loaded or any call fails with
 * UnsatisfiedLinkError. Being protected, they can be called only from this package or from
 * subclasses. Arguments arrive either as KPTParam objects or as flat scalars, strings and arrays.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.Buffer;

/**
 * Native entry points of the engine commands, one per command the dispatchers run. The library
 * is loaded by KPTCore. An int return is a KPT result (the status is read with KPTTypes.getSC);
 * an Object return is a direct little-endian ByteBuffer that starts with such a result and, on
 * success, ends with the id of the buffer, which the dispatcher hands back to
 * KPTRunCmdMemoryFreeNative.
 */
public class KPTDispatcherNative {

	/* Memory */
	protected native int KPTRunCmdMemoryFreeNative(int aBufferId);

	/* Components */
	protected native Object KPTRunCmdComponentsGetAvailableNative();
	/**
	 * Same reply-buffer shape as GetAvailable, but listing only the components currently loaded.
	 */
	protected native Object KPTRunCmdComponentsGetLoadedNative();
	protected native int KPTRunCmdComponentsLoadNative(int aComponentId);
	protected native int KPTRunCmdComponentsUnLoadNative(int aComponentId);

	/* Configuration */
	protected native int KPTRunCmdConfigurationGetLockingStateNative(KPTParamBase aConfig);
	/**
	 * The two locking flags go over as separate booleans alongside aConfig rather than inside it.
	 */
	protected native int KPTRunCmdConfigurationSetLockingStateNative(boolean aLockingInValid,
			boolean aLockingOn, KPTParamBase aConfig);

	/* Dictionaries */
	protected native Object KPTRunCmdDictionaryGetListNative(KPTLanguage aLanguage);
	protected native Object KPTRunCmdDictionaryGetLangListNative(KPTLanguage aLanguage);
	protected native int KPTRunCmdDictionaryGetStateNative(KPTParamDictionary aDictionary);
	/**
	 * Per-dictionary settings travel as five arrays read index by index, with aCount passed
	 * separately rather than taken from any array's length.
	 */
	protected native int KPTRunCmdDictionarySetStatesNative(int aCount, int[] aFieldMask,
			int[] aComponentId, boolean[] aActive, int[] aPriority, boolean[] aLoaded);

	/* Input manager */
	protected native int KPTRunCmdInputMgrInsertCharNative(char aChar, int aAttributes, int aId);
	/**
	 * The string goes with an explicit length, optional per-character ids and two removal counts
	 * around the cursor, all as scalars.
	 */
	protected native int KPTRunCmdInputMgrInsertStringNative(String aString, int aLength, int[] aIds,
			int aAttributes, int aRemoveBeforeCursor, int aRemoveAfterCursor);
	/**
	 * Declared as java.nio.Buffer rather than Object, so a caller must cast it to ByteBuffer
	 * before it can read typed values.
	 */
	protected native Buffer KPTRunCmdInputMgrInsertSuggestionNative(int aSuggestionSet,
			int aSuggestionId, boolean aAppendSpace);
	protected native int KPTRunCmdInputMgrSyncToSuggestionNative(int aSuggestionSet, int aSuggestionId);
	protected native int KPTRunCmdInputMgrRemoveNative(int aNumBeforeCursor, int aNumAfterCursor);
	protected native int KPTRunCmdInputMgrResetNative();
	/**
	 * Unlike the argument-less reset above, this one also takes option bits and a text.
	 */
	protected native int KPTRunCmdInputMgrResetStrNative(int aOptions, String aText);
	protected native int KPTRunCmdInputMgrReplaceNative(int aFirstCharIndex, int aLastCharIndex,
			String aText, int aLength);
	protected native int KPTRunCmdInputMgrGetCurrentWordNative(KPTParamBase aComposition);
	/**
	 * aOffset and aCount select which part of aAttributes the engine reads.
	 */
	protected native int KPTRunCmdInputMgrUpdateCurrentWordNative(int[] aAttributes, int aOffset,
			int aCount);
	protected native int KPTRunCmdInputMgrGetCursorNative(KPTParamBase aCursor);
	protected native int KPTRunCmdInputMgrMoveCursorNative(int aMovementType, int aOffset);
	protected native int KPTRunCmdInputMgrGetConfigNative(KPTParamBase aConfig);
	protected native int KPTRunCmdInputMgrSetConfigNative(KPTParamInputConfig aConfig,
			KPTParamInputConfig aError);
	protected native int KPTRunCmdInputMgrGetIPInfoNative(KPTParamBase aCursor);

	/* Keymaps */
	protected native Object KPTRunCmdKeyMapGetOpenNative();
	protected native Object KPTRunCmdKeyMapGetAvailableNative();
	protected native Object KPTRunCmdKeyMapGetActiveNative();
	/**
	 * Each active keymap is spread across the six arrays at one index, with aCount given
	 * separately.
	 */
	protected native int KPTRunCmdKeyMapSetActiveNative(int aCount, int[] aLanguageIds,
			String[] aLanguages, String[] aScripts, String[] aManufacturers, String[] aDevices,
			int[] aGroups);
	/**
	 * Delete and Close take the keymap id as a KPTParamBase with language and script as plain
	 * strings, while Open and Save take a KPTParamKeymapId and a KPTLanguage object.
	 */
	protected native int KPTRunCmdKeyMapDeleteNative(KPTParamBase aKeymapId, String aLanguage,
			String aScript);
	protected native int KPTRunCmdKeyMapOpenNative(KPTParamKeymapId aKeymapId, KPTLanguage aLanguage,
			KPTParamKeyMapOperations aOperations);
	protected native int KPTRunCmdKeyMapCloseNative(KPTParamBase aKeymapId, String aLanguage,
			String aScript);
	protected native int KPTRunCmdKeyMapSaveNative(KPTParamKeymapId aKeymapId, KPTLanguage aLanguage);
	/**
	 * Takes the same six keymap fields as SetActive, but as single values for one keymap.
	 */
	protected native Object KPTRunCmdKeyMapGetLayoutNative(int aLanguageId, String aLanguage,
			String aScript, String aManufacturer, String aDevice, int aGroup);
	/**
	 * aCount is passed separately from the length of aKeys.
	 */
	protected native int KPTRunCmdKeyMapSetLayoutNative(KPTParamKeymapId aKeymapId,
			KPTLanguage aLanguage, int aCount, KPTKeymapKey[] aKeys);
	protected native Object KPTRunCmdKeyMapQueryNative(KPTParamKeymapId aKeymapId,
			KPTLanguage aLanguage, boolean aUseLayout, int aValue, int aSearch);

	/* Learning */
	protected native int KPTRunCmdLearnGetOptionsNative(KPTParamBase aLearning);
	protected native int KPTRunCmdLearnSetOptionsNative(int aOptions, KPTParamBase aLearning);
	protected native int KPTRunCmdLearnContentsNative(int aStage, int aRange, int aProgress,
			int aProgressContext);
	/**
	 * The text goes with an explicit aSize and the language it is in.
	 */
	protected native int KPTRunCmdLearnBufferNative(String aBuffer, int aSize, int aStage,
			int aLanguageId, int aProgress, int aProgressContext);

	/* Packages */
	protected native Object KPTRunCmdPackageGetAvailableNative(String aPackageDir);
	protected native Object KPTRunCmdPackageGetInstalledNative();
	protected native int KPTRunCmdPackageInstallNative(KPTParamPackageInfo aPackageInfo);
	protected native int KPTRunCmdPackageUnInstallNative(int aPackageId);

	/* Personal dictionary */
	protected native int KPTRunCmdPersonalOpenViewNative(KPTParamPersonalDict aParam);
	/**
	 * Reads a window of a view opened earlier: aNumToView words starting aOffsetFromStart from its
	 * start. CoreDictionary asks for offset 0 and every word the open reported.
	 */
	protected native Object KPTRunCmdPersonalViewPageNative(int aViewHandle, int aOffsetFromStart,
			int aNumToView);
	protected native int KPTRunCmdPersonalCloseViewNative(KPTParamPersonalDict aParam);
	protected native int KPTRunCmdPersonalGetEntryCountNative(KPTParamPersonalDict aParam);
	/**
	 * aNumWords is passed separately; CoreDictionary passes the array's full length.
	 */
	protected native int KPTRunCmdPersonalAddWordsNative(String[] aWords, int aNumWords);
	/**
	 * Words and ids are both passed, and aRemoveFieldType says which field selects the entries to
	 * remove.
	 */
	protected native int KPTRunCmdPersonalRemoveWordsNative(String[] aWords, int[] aIds, int aTag,
			int aRemoveFieldType, int aRemoveCount);
	protected native int KPTRunCmdPersonalRemoveAllNative();
	protected native int KPTRunCmdPersonalGetIdForWordNative(KPTParamPersonalDictWordIdOperations aParam);
	protected native int KPTRunCmdPersonalGetWordForIdNative(KPTParamPersonalDictWordIdOperations aParam);
	protected native int KPTRunCmdPersonalExportToFileNative(String aFileName, int aFormat);
	protected native int KPTRunCmdPersonalImportFromFileNative(String aFileName, int aFormat);
	protected native int KPTRunCmdPersonalGetConfigNative(KPTParamPersonalDict aParam);
	protected native int KPTRunCmdPersonalSetConfigNative(int aMaxEntries);

	/* Suggestions */
	protected native int KPTRunCmdSuggestionsGetConfigNative(KPTParamBase aConfig);
	protected native int KPTRunCmdSuggestionsSetConfigNative(KPTParamBase aConfig, KPTParamBase aError);
	protected native int KPTRunCmdSuggestionsSelectLanguagesNative(int[] aLanguageIds, int aNumLanguages);
	/**
	 * CoreDictionary passes an array sized to every installed dictionary but a count of only the
	 * loaded ones. For example, with three dictionaries of which two are loaded, the array has
	 * length 3 and aNumComponents is 2, so its last slot stays 0.
	 */
	protected native int KPTRunCmdSuggestionsSelectDictionariesNative(int[] aComponentIds,
			int aNumComponents);
	/**
	 * Unlike the other getters, which take a param object, suggestions are asked for by an int
	 * request tag.
	 */
	protected native Object KPTRunCmdSuggestionsGetSuggestionsNative(int aSuggestionRequestTag);
}
