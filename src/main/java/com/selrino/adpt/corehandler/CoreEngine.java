/*
 * Gives the keyboard a narrow view of a KPTCore. Each config setter builds a SETCONFIG param whose
 * field mask names just the fields it fills, and passes it to setConfig, which only logs a
 * failure. getSuggestions runs reset, insert and get-suggestions on the core under the core's
 * lock, then copies the suggestion strings out after releasing it.
 */
package com.selrino.adpt.corehandler;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTCore;
import com.priroto.adaptxt.core.coreapi.KPTParamBase;
import com.priroto.adaptxt.core.coreapi.KPTParamInputInsertion;
import com.priroto.adaptxt.core.coreapi.KPTParamSuggestion;
import com.priroto.adaptxt.core.coreapi.KPTParamSuggestionConfig;
import com.priroto.adaptxt.core.coreapi.KPTSuggEntry;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;
import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.KPTLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine as the keyboard uses it: its suggestion settings and its suggestions for a text.
 */
public class CoreEngine {

	private static final String TAG = "CoreEngine";

	/**
	 * Package-visible so CoreDictionary can run commands on it and lock it. CoreEngineInitialize
	 * locks the same object while it creates the engine.
	 */
	final KPTCore mCore;

	public CoreEngine(KPTCore aCore) {
		mCore = aCore;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its CoreEngine. Its
	 * package-private constructor lets only this package create one.
	 */
	public class KPTSuggestion {
		private final String mSuggestion;

		KPTSuggestion(String aSuggestion) {
			mSuggestion = aSuggestion;
		}

		public String getsuggestionString() {
			return mSuggestion;
		}
	}

	/**
	 * Sets how the engine cases its suggestions: only the given state is on.
	 */
	public void setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES aState) {
		KPTParamSuggestionConfig config = new KPTParamSuggestionConfig(KPTCmd.KPTCMD_SUGGS_SETCONFIG.getBitNumber());
		config.setFiledMask(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_FORCE_LOWER | KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_FORCE_UPPER
				| KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_SENTENCE_CASE | KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_USER_CAPS
				| KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_USE_STORED_CAPS);
		// All five caps fields are in the mask, so every call writes all five and exactly one is
		// true. For example, KPT_SUGG_USER_CAPS turns on honour-user-caps and turns the other four
		// off.
		config.setForceLower(aState == CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_LOWER);
		config.setForceUpper(aState == CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_UPPER);
		config.setUseSentenceCase(aState == CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_SENTENCE_CASE);
		config.setHonourUserCaps(aState == CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_USER_CAPS);
		config.setUseStoredCaps(aState == CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_STORED_CAPS);
		setConfig(config);
	}

	public void setMaxSuggestions(int aMax) {
		KPTParamSuggestionConfig config = new KPTParamSuggestionConfig(KPTCmd.KPTCMD_SUGGS_SETCONFIG.getBitNumber());
		// Only the max-suggestions field is in the mask, so the caps settings are not sent with
		// this call.
		config.setFiledMask(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_MAX_SUGGESTIONS);
		config.setMaxNumSuggestions(aMax);
		setConfig(config);
	}

	public void setErrorCorrection(boolean aOn) {
		KPTParamSuggestionConfig config = new KPTParamSuggestionConfig(KPTCmd.KPTCMD_SUGGS_SETCONFIG.getBitNumber());
		config.setFiledMask(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_ERROR_CORRECTION);
		config.setErrorCorrectionOn(aOn);
		setConfig(config);
	}

	private void setConfig(KPTParamSuggestionConfig aConfig) {
		// Callers get no status back; a failure appears only in the log.
		KPTStatusCode status = mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_SUGGS_SETCONFIG, aConfig);
		if (status != KPTStatusCode.KPT_SC_SUCCESS) {
			KPTLog.e(TAG, "Suggestion config not set: " + status);
		}
	}

	/**
	 * The engine's suggestions for aText, taken as the text before the cursor; empty when the
	 * engine has none.
	 */
	public List<KPTSuggestion> getSuggestions(String aText) {
		List<KPTSuggestion> suggestions = new ArrayList<KPTSuggestion>();
		// Built outside the lock; it is local to this call and is filled by the GETSUGGESTIONS
		// command.
		KPTParamSuggestion suggParam = new KPTParamSuggestion(KPTCmd.KPTCMD_SUGGS_GETSUGGESTIONS.getBitNumber(), 0);
		// The three commands work on the engine's one input, so no other caller may come between.
		synchronized (mCore) {
			// The reset comes first so the inserted text is not added to input left over from an
			// earlier call.
			mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_INPUTMGR_RESET, (KPTParamBase) null);
			KPTParamInputInsertion insertion = new KPTParamInputInsertion(KPTCmd.KPTCMD_INPUTMGR_INSERTSTRING.getBitNumber());
			// aText must not be null, since its length is read here.
			insertion.setInsertString(aText, aText.length(), 0, 0, 0, null);
			// Short-circuit evaluation means suggestions are not requested when the insert fails;
			// either failure gives an empty list.
			if (mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_INPUTMGR_INSERTSTRING, insertion) != KPTStatusCode.KPT_SC_SUCCESS
					|| mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_SUGGS_GETSUGGESTIONS, suggParam) != KPTStatusCode.KPT_SC_SUCCESS) {
				KPTLog.e(TAG, "No suggestions for " + aText);
				return suggestions;
			}
		}
		KPTSuggEntry[] entries = suggParam.getSuggestionEntries();
		// The bound is the count the engine reported, not the entries array's length. A count of 3
		// reads entries 0 to 2.
		for (int i = 0; i < suggParam.getCount(); i++) {
			// Only the text is kept; the entry's id, type and length are dropped.
			suggestions.add(new KPTSuggestion(entries[i].getSuggestionString()));
		}
		return suggestions;
	}
}
