package com.priroto.adaptxt.core.coreapi;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

/**
 * Dispatcher for the profile command group. No param class or native exists for profile
 * commands, so, as KPTOutputDispatcher does for its group, every command answers KPT_SC_ERROR.
 */
public class KPTProfileDispatcher extends KPTDispatcher
{
	@Override
	KPTStatusCode dispatch(KPTCmd aCommand, KPTParamBase aBase1,
			KPTParamBase aBase2) 
	{
		KPTStatusCode status = KPTStatusCode.KPT_SC_ERROR;
		switch (aCommand)
		{
			case KPTCMD_PROFILE:
			case KPTCMD_PROFILE_SAVE:
			case KPTCMD_PROFILE_RELOAD:
				status = KPTStatusCode.KPT_SC_ERROR;
				break;
			default:
				status = KPTStatusCode.KPT_SC_ERROR;
				break;
		}	
		return status;
	}	
}
