/*
 * Sends configuration commands to native calls. Getting the locking state passes the setting
 * object itself. Setting it unpacks two flags from the first setting and passes the second setting
 * along. Native int results become status codes through KPTTypes.getSC and KPTGetStatusCode.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTConfigDispatcher extends KPTDispatcher {
	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aBase1,
			KPTParamBase aBase2) {

		KPTTypes.KPTStatusCode statuscode = null;
		int retStatus = -1;

		// Every command needs aBase1 to be a KPTParamConfigSetting; otherwise KPT_SC_ERROR is
		// returned without a native call.
		if (! (aBase1 instanceof KPTParamConfigSetting)) {
			retStatus = KPTTypes.KPTStatusCode.KPT_SC_ERROR.getBitNumber();
			statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
			return statuscode;
		}

		switch (aCommand) {
		case KPTCMD_CONFIG_GETLOCKINGSTATE: {
			retStatus = KPTRunCmdConfigurationGetLockingStateNative(aBase1);
			statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));

			break;
		}
			case KPTCMD_CONFIG_SETLOCKINGSTATE: {
	
				// Setting the lock also needs aBase2 to be a setting; if not, this returns
				// KPT_SC_ERROR before any native call.
				if (! (aBase2 instanceof KPTParamConfigSetting)) {
					retStatus = KPTTypes.KPTStatusCode.KPT_SC_ERROR.getBitNumber();
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes
							.getSC(retStatus));
					return statuscode;
				}
	
				retStatus = KPTRunCmdConfigurationSetLockingStateNative(
						((KPTParamConfigSetting) aBase1).getLockingInValid(),
						((KPTParamConfigSetting) aBase1).getLockingOn(),
						aBase2);
	
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
	
				break;
			}
		// Other commands leave statuscode null, so the caller gets null rather than an error code.
		default: {
			break;
		}
		}
		return statuscode;

		}

}
