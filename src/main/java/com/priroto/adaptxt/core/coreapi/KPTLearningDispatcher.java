/*
 * Sends the four learning commands to native calls, after checking that the needed parameters are
 * KPTParamLearning objects. When a parameter is of the wrong type, the result is KPT_SC_ERROR and
 * no native call is made. Each native result is passed through KPTTypes.getSC and then
 * KPTGetStatusCode to become a status value.
 */
package com.priroto.adaptxt.core.coreapi;

public class KPTLearningDispatcher extends KPTDispatcher {
	/**
	 * Only SETOPTIONS checks aParameter2; the other commands read aParameter1 alone.
	 */
	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aParameter1, KPTParamBase aParameter2) {
                // Stays null for any command the switch does not list, and the caller receives
                // that null.
                KPTTypes.KPTStatusCode StatusCode = null;

		switch(aCommand) {
			case KPTCMD_LEARN_GETOPTIONS:
                if ( !(aParameter1 instanceof KPTParamLearning ) )
                {
                    StatusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                }
                else
                {
                    StatusCode = KPTTypes.KPTGetStatusCode( KPTTypes.getSC( KPTRunCmdLearnGetOptionsNative(aParameter1)) );
                }
            	break;
    		case KPTCMD_LEARN_SETOPTIONS:
                if ( !(aParameter1 instanceof KPTParamLearning ) )
                {
                    StatusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                }
                else
                if ( !(aParameter2 instanceof KPTParamLearning ) )
                {
                    StatusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                }
                else
                {
                    // Only the options word comes from the first parameter, while the second
                    // parameter object is passed whole to native code.
                    int lOptions = ((KPTParamLearning)aParameter1).getOptionsLearning();
                    StatusCode = KPTTypes.KPTGetStatusCode( KPTTypes.getSC(KPTRunCmdLearnSetOptionsNative(lOptions, aParameter2)) );
                }
            	break;
    		case KPTCMD_LEARN_CONTENTS:
                if ( !(aParameter1 instanceof KPTParamLearning ) )
                {
                    StatusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                }
                else
                {
					int stage = ((KPTParamLearning)aParameter1).getStageInputBuffer();
					int range = ((KPTParamLearning)aParameter1).getRangeInputBuffer();
					// These progress values are local ints set to zero and passed by value, so
					// nothing the native side does with them comes back here.
					int progress = 0;
					int progressContext = 0;
                    StatusCode = KPTTypes.KPTGetStatusCode( KPTTypes.getSC( KPTRunCmdLearnContentsNative(stage, range, progress, progressContext) ) );
                }
            	break;    		
			case KPTCMD_LEARN_BUFFER:
		        if (!(aParameter1 instanceof KPTParamLearning)) {
	                StatusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
	            } else {
					String buffer = ((KPTParamLearning)aParameter1).getBuffer();
					// The size comes from the parameter and is not taken from the string's length.
					// The native call takes stage before languageId, the reverse of the order in
					// which they are read here.
					int size = ((KPTParamLearning)aParameter1).getBufferSize();
					int languageId = ((KPTParamLearning)aParameter1).getLanguage();
					int stage = ((KPTParamLearning)aParameter1).getStageExternalBuffer();
					int progress = 0;
					int progressContext = 0;
	                StatusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdLearnBufferNative(buffer, size, stage, languageId, progress, progressContext)));
	            }
				break;
		}
		return StatusCode;
	}
}
