package com.selrino.adpt.corehandler;

import com.selrino.adpt.CoreEngineInitialize;

import java.util.List;

// SKELETON (lead): helper-2 replaces the bodies.
public class CoreEngine {

	public class KPTSuggestion {
		public String getsuggestionString() {
			return null;
		}
	}

	public void setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES aState) {
	}

	public void setMaxSuggestions(int aMax) {
	}

	public void setErrorCorrection(boolean aOn) {
	}

	public List<KPTSuggestion> getSuggestions(String aText) {
		return null;
	}
}
