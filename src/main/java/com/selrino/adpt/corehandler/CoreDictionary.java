/*
 * Reads and changes the engine's dictionaries through the CoreEngine that CoreEngineInitialize
 * publishes, running commands on that engine's KPTCore. Each method first checks for a published
 * engine and returns null or false when there is none. The personal-dictionary read is a sequence
 * of open view, read page, close view, held under the core's lock. setPersonalDic selects every
 * loaded dictionary for suggestions.
 */
package com.selrino.adpt.corehandler;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTParamDictOperations;
import com.priroto.adaptxt.core.coreapi.KPTParamDictionary;
import com.priroto.adaptxt.core.coreapi.KPTParamPersonalDict;
import com.priroto.adaptxt.core.coreapi.KPTParamSuggestionConfig;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;
import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.KPTLog;

/**
 * The engine's dictionaries: the installed ones and the personal dictionary.
 */
public class CoreDictionary {

	private static final String TAG = "CoreDictionary";

	/**
	 * The engine's installed dictionaries, null while no engine is loaded.
	 */
	public static KPTParamDictionary[] getInstalledDictionaries() {
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		if (engine == null) {
			return null;
		}
		KPTParamDictOperations dictOps = new KPTParamDictOperations(KPTCmd.KPTCMD_DICT_GETLIST.getBitNumber());
		// Uses the three-argument form of KPTFwkRunCmd with a null middle argument; any status
		// other than success yields null, the same as having no engine.
		if (engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_GETLIST, null, dictOps) != KPTStatusCode.KPT_SC_SUCCESS) {
			return null;
		}
		return dictOps.getDictList();
	}

	/**
	 * The words of the personal dictionary, alphabetically; null while no engine is loaded.
	 */
	public String[] getUserDictionary() {
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		if (engine == null) {
			return null;
		}
		KPTParamPersonalDict personal = new KPTParamPersonalDict(KPTCmd.KPTCMD_PERSONAL.getBitNumber());
		// Opens the view sorted alphabetically ascending, with no filter and an empty filter
		// string.
		personal.setOpenViewRequest(KPTParamPersonalDict.KPT_PD_VIEW_ALPHA_ASCENDING, KPTParamPersonalDict.KPT_PD_VIEWFILTER_NONE, "");
		String[] words = null;
		// Holding the core's lock keeps other commands from running between open, page and close,
		// since each step works on the view the open created.
		synchronized (engine.mCore) {
			if (engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_OPENVIEW, personal) != KPTStatusCode.KPT_SC_SUCCESS) {
				return null;
			}
			personal.setOffsetFromStart(0);
			// Sets the page size to the number of words the open found, so one page returns every
			// word; zero found asks for zero words.
			personal.setNumWordsToView(personal.getNumWordsFoundFromOpenView());
			if (engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_VIEWPAGE, personal) == KPTStatusCode.KPT_SC_SUCCESS) {
				words = personal.getWordsFromPage();
			}
			// Runs even when the page read fails, but is skipped when the open fails, because that
			// return leaves the block before reaching here.
			engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_CLOSEVIEW, personal);
		}
		return words;
	}

	/**
	 * Adds the words to the personal dictionary; true when the engine took them all.
	 */
	public boolean addUserDictionaryWords(String[] aWords) {
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		if (engine == null) {
			return false;
		}
		KPTParamPersonalDict personal = new KPTParamPersonalDict(KPTCmd.KPTCMD_PERSONAL_ADDWORDS.getBitNumber());
		// aWords must not be null, since its length is read here.
		personal.setWordsTemp(aWords, aWords.length);
		KPTStatusCode status = engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_ADDWORDS, personal);
		if (status != KPTStatusCode.KPT_SC_SUCCESS) {
			KPTLog.e(TAG, "Words not added: " + status);
		}
		return status == KPTStatusCode.KPT_SC_SUCCESS;
	}

	/**
	 * Selects the loaded dictionaries for suggestions; the engine takes the personal dictionary's
	 * words together with theirs.
	 */
	public void setPersonalDic() {
		CoreEngine engine = CoreEngineInitialize.getCoreInstance();
		KPTParamDictionary[] dictionaries = getInstalledDictionaries();
		// getInstalledDictionaries also returns null when no engine is published, so this return
		// covers that case as well.
		if (dictionaries == null) {
			return;
		}
		// Loaded ids are packed from the front and count marks how many are filled. For example,
		// with three dictionaries where only the first and third are loaded, the array becomes
		// {idA, idC, 0} and count becomes 2.
		int[] componentIds = new int[dictionaries.length];
		int count = 0;
		for (KPTParamDictionary dictionary : dictionaries) {
			if (dictionary.isDictLoaded()) {
				componentIds[count++] = dictionary.getComponentId();
			}
		}
		KPTParamSuggestionConfig config = new KPTParamSuggestionConfig(KPTCmd.KPTCMD_SUGGS_SELECTDICTIONARIES.getBitNumber());
		config.setComponentId(componentIds);
		config.setNumComponents(count);
		// The status is ignored, so a failed selection leaves no trace here.
		engine.mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_SUGGS_SELECTDICTIONARIES, config);
	}
}
