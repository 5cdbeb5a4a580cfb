/*
 * Maps output-related commands to a status code for the dispatcher hierarchy; as written, each
 * listed output command and every other command ends with KPT_SC_ERROR, and neither parameter
 * object is read.
 */
package com.priroto.adaptxt.core.coreapi;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

public class KPTOutputDispatcher extends KPTDispatcher
{
	@Override
	KPTStatusCode dispatch(KPTCmd aCommand, KPTParamBase aBase1,
			KPTParamBase aBase2) 
	{
		// Starting from KPT_SC_ERROR means any command the switch does not change also yields an
		// error status.
		KPTStatusCode status = KPTStatusCode.KPT_SC_ERROR;
		
		switch (aCommand)
		{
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
				status = KPTStatusCode.KPT_SC_ERROR;
				break;
			default:
				status = KPTStatusCode.KPT_SC_ERROR;
				break;
		}	
		
		return status;
	}	
}
