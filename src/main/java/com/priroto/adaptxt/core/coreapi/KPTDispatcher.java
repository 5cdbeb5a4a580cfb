/*
 * Base dispatcher whose three dispatch overloads, for single or array parameters, all return
 * KPT_SC_ERROR; subclasses such as KPTConfigDispatcher override the ones they handle.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTDispatcher extends KPTDispatcherNative {
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aBase1,
			KPTParamBase aBase2) {
		return KPTTypes.KPTStatusCode.KPT_SC_ERROR;
	}

	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase[] aBase1,
			KPTParamBase[] aBase2) {
		return KPTTypes.KPTStatusCode.KPT_SC_ERROR;
	}

	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aBase1,
			KPTParamBase[] aBase2) {
		return KPTTypes.KPTStatusCode.KPT_SC_ERROR;
	}
}
