/*
 * Turns input-manager commands into native calls and converts each native integer result into a
 * KPTStatusCode. dispatch switches on the command and checks that aBase1 (and, for SETCONFIG, also
 * aBase2) has the parameter type the command expects. It then either unpacks fields from that
 * object or passes the object whole. It returns KPT_SC_ERROR when a type check fails or the
 * command is not one of the input-manager commands handled here. Suggestion insertion is the one
 * path that parses a returned little-endian byte buffer and then frees its native memory.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

public class KPTInputManagerDispatcher extends KPTDispatcher {

	/**
	 * Only KPTCMD_INPUTMGR_SETCONFIG reads aBase2; every other case ignores it. Each native int
	 * status goes through KPTTypes.getSC and then KPTTypes.KPTGetStatusCode.
	 */
	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand,
			KPTParamBase aBase1, KPTParamBase aBase2) {
		KPTTypes.KPTStatusCode statuscode;
		switch (aCommand) {
				case KPTCMD_INPUTMGR_INSERTCHAR: {
					if (aBase1 instanceof  KPTParamInputInsertion) {
						int retStatus = KPTRunCmdInputMgrInsertCharNative(((KPTParamInputInsertion) aBase1).getInsertChar(), ((KPTParamInputInsertion) aBase1).getAttributesInsertChar(), ((KPTParamInputInsertion) aBase1).getIdInsertChar());
						statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					}else{
						statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					}
				}
				break;

			case KPTCMD_INPUTMGR_INSERTSTRING: {
				if(aBase1 instanceof KPTParamInputInsertion){
					String insertStr = ((KPTParamInputInsertion) aBase1).getInsertString();
					// The length is taken from the parameter object and not derived from
					// insertStr, so the native side receives whatever count the object holds. It
					// also receives the counts of characters to remove before and after the
					// cursor.
					int len = ((KPTParamInputInsertion) aBase1).getLength();
					int[] ids = ((KPTParamInputInsertion) aBase1).getIdsInsertString();
					int attributes = ((KPTParamInputInsertion) aBase1).getAttributes();
					int removeBeforeCursor = ((KPTParamInputInsertion) aBase1).getToRemoveBeforeCursorInsertString();
					int removeAfterCursor = ((KPTParamInputInsertion) aBase1).getToRemoveAfterCursorInsertString();
					int retStatus = KPTRunCmdInputMgrInsertStringNative(insertStr,len,ids,attributes,removeBeforeCursor,removeAfterCursor);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}

			break;

			case KPTCMD_INPUTMGR_INSERTSUGG: {
					if (aBase1 instanceof KPTParamInputInsertion) {
						// The returned buffer holds, in order: an int status, a second int, the
						// chars removed before the cursor, the chars removed after it, the text
						// length in chars, the UTF-16 text, and an int id of the native
						// allocation.
						ByteBuffer outBuf = (ByteBuffer) KPTRunCmdInputMgrInsertSuggestionNative(((KPTParamInputInsertion) aBase1).getSuggestionSet(), ((KPTParamInputInsertion) aBase1).getSuggestionId(), ((KPTParamInputInsertion) aBase1).isAppendSpace());
						// The byte order must be set before any read and before asCharBuffer,
						// because the char view takes the order the buffer has when the view is
						// created. With the default big-endian order, both the ints and the text
						// would be read byte-swapped.
						outBuf.order(ByteOrder.LITTLE_ENDIAN);
						int retStatus = outBuf.getInt();
						// On failure only the leading status is read; none of the reply fields are
						// parsed or stored.
						if(KPTTypes.KPTIsResultSuccess(retStatus)){
							statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
							// Reading this int moves the position on to the two removal counts.
							retStatus = outBuf.getInt();
							int charsRemovedbefcur = outBuf.getInt();
							int charsRemovedaftcur = outBuf.getInt();
							int len = outBuf.getInt();
							// asCharBuffer views the bytes from the current position up to the
							// limit without moving outBuf's position, so the text has to be
							// skipped by hand below.
							CharBuffer cBufferBeforeconv = outBuf.asCharBuffer();
							// The view can extend past the text into the trailing id bytes, so
							// substring keeps only the first len chars. For example, with len 3
							// the result is chars 0 to 2, and anything after them is dropped.
							String suggestionText = cBufferBeforeconv.toString().substring(0, (len));
							// skip the UTF-16 text (2 bytes per char) to reach the buffer id
							((Buffer) outBuf).position(outBuf.position() + (len * 2));
							int bufferId = outBuf.getInt();
							((KPTParamInputInsertion) aBase1).setInsertSuggestionReply(charsRemovedbefcur, charsRemovedaftcur, suggestionText, len);
							// The free runs only after every read from outBuf. Its status
							// overwrites the one set above, so a successful insertion followed by
							// a failed free is reported with the free's status.
							retStatus = KPTRunCmdMemoryFreeNative(bufferId);
							statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
						}else{
							statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
						}
					}else{
						statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					}
			}
			break;

			case KPTCMD_INPUTMGR_SYNCTOSUGG: {
				if(aBase1 instanceof  KPTParamInputInsertion){
					int suggSet = ((KPTParamInputInsertion) aBase1).getSyncSuggestionSet();
					int suggId = ((KPTParamInputInsertion) aBase1).getSyncSuggestionId();
					int retStatus = KPTRunCmdInputMgrSyncToSuggestionNative(suggSet,suggId);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_REMOVE: {
				if(aBase1 instanceof KPTParamInputResetRemoveReplace){
					int numBeforeCursor = ((KPTParamInputResetRemoveReplace) aBase1).getNumBeforeCursor();
					int numAfterCursor = ((KPTParamInputResetRemoveReplace) aBase1).getNumAfterCursor();
					int retStatus = KPTRunCmdInputMgrRemoveNative(numBeforeCursor, numAfterCursor);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_RESET: {
				// A null parameter selects a plain reset. A KPTParamInputResetRemoveReplace
				// selects a reset that also passes options and text. Any other type is an error.
				if(aBase1 == null){
					int retStatus = KPTRunCmdInputMgrResetNative();
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else if(aBase1 instanceof KPTParamInputResetRemoveReplace){
					int retStatus = KPTRunCmdInputMgrResetStrNative(((KPTParamInputResetRemoveReplace) aBase1).getOptionsReset(), ((KPTParamInputResetRemoveReplace) aBase1).getTextReset());
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_REPLACECONTENTS: {
				if(aBase1 instanceof  KPTParamInputResetRemoveReplace){
					int firstCharIndex = ((KPTParamInputResetRemoveReplace) aBase1).getFirstCharIndex();
					int lastCharIndex = ((KPTParamInputResetRemoveReplace) aBase1).getLastCharIndex();
					String stringtoReplace = ((KPTParamInputResetRemoveReplace) aBase1).getReplacementText();
					int strLen = ((KPTParamInputResetRemoveReplace) aBase1).getReplacementLength();
					// The range is given by first and last character indexes, and the
					// replacement's length is passed separately from the string.
					int retStatus = KPTRunCmdInputMgrReplaceNative(firstCharIndex,lastCharIndex,stringtoReplace,strLen);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_GETCURRWORD: {
				if(aBase1 instanceof KPTParamInputComposition){
					// The whole parameter object goes to native code instead of unpacked fields,
					// as in the GETCURSOR, GETCONFIG and GETIPINFO cases.
					int retStatus = KPTRunCmdInputMgrGetCurrentWordNative(aBase1);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_UPDATECURRWORD: {
				if (aBase1 instanceof KPTParamInputComposition) {

					int[] attrComp = ((KPTParamInputComposition) aBase1).getAttributesCurrentWord();
					int offsetOfCurrWord = ((KPTParamInputComposition) aBase1).getOffsetCurrentWord();
					int numCharsUpdate = ((KPTParamInputComposition) aBase1).getCountCurrentWord();
					// Passes the attribute array together with an offset into the current word and
					// a count of characters to update.
					int retStatus = KPTRunCmdInputMgrUpdateCurrentWordNative(attrComp, offsetOfCurrWord, numCharsUpdate);
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				} else {
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_GETCURSOR: {
				if(aBase1 instanceof  KPTParamInputCursor){
					int retStatus = KPTRunCmdInputMgrGetCursorNative(aBase1);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_MOVECURSOR: {
				if(aBase1 instanceof  KPTParamInputCursor){
					int movement =  ((KPTParamInputCursor) aBase1).getMovementType();
					int offset = ((KPTParamInputCursor) aBase1).getOffset();
					// The movement type and offset are passed on as plain ints with no checks on
					// this side.
					int retStatus = KPTRunCmdInputMgrMoveCursorNative(movement,offset);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_GETCONFIG: {
				if(aBase1 instanceof  KPTParamInputConfig) {
					int retStatus = KPTRunCmdInputMgrGetConfigNative(aBase1);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_SETCONFIG: {
				if(aBase1 instanceof  KPTParamInputConfig) {
					// Both parameters must be KPTParamInputConfig. If either fails the check, the
					// result is KPT_SC_ERROR and no native call is made.
					if(aBase2 instanceof  KPTParamInputConfig) {
						int retStatus = KPTRunCmdInputMgrSetConfigNative((KPTParamInputConfig) aBase1, (KPTParamInputConfig) aBase2);
						statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					}else{
						statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					}
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			case KPTCMD_INPUTMGR_GETIPINFO: {
				// IP info uses the same cursor parameter type as GETCURSOR.
				if(aBase1 instanceof  KPTParamInputCursor){
					int retStatus = KPTRunCmdInputMgrGetIPInfoNative(aBase1);
					statuscode =  KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}else{
					statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
				}
			}
			break;

			// Any command outside this input-manager set ends here and yields KPT_SC_ERROR.
			default:
				statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
		}
		return statuscode;
	}
}
