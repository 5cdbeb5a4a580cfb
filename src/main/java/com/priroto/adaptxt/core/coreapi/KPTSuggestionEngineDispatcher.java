/*
 * Routes suggestion-engine commands to native calls, checking first that the first parameter has
 * the class each command expects, and maps the native integer result to a status code. For
 * suggestion retrieval it decodes a little-endian byte buffer returned by the native side into
 * suggestion entries on the parameter object. It then passes the buffer id read from that buffer's
 * tail to the native memory-free call. Any command not handled here yields an error status.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

public class KPTSuggestionEngineDispatcher extends KPTDispatcher {

    @Override
    KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aParam1,
                                    KPTParamBase aParam2) {

        KPTTypes.KPTStatusCode statuscode;

        switch (aCommand) {
            case KPTCMD_SUGGS_GETCONFIG: {
                //Check if  KPTParams are correct
                if (!(aParam1 instanceof KPTParamSuggestionConfig)) {
                    statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                    break;
                }

                // The native call reads from or fills the config object passed in; its integer
                // result is reduced by getSC before being mapped to a status.
                int res = KPTRunCmdSuggestionsGetConfigNative(aParam1);

                statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(res));

                break;
            }

            case KPTCMD_SUGGS_SETCONFIG: {
                //Check if  KPTParams are correct
                if (!(aParam1 instanceof KPTParamSuggestionConfig)) {
                    statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                    break;
                }

                // Only the first parameter's class is checked; aParam2 is passed through as given.
                int res = KPTRunCmdSuggestionsSetConfigNative(aParam1, aParam2);

                statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(res));
                break;
            }

            case KPTCMD_SUGGS_SELECTLANGUAGES: {
                //Check if  KPTParams are correct
                if (!(aParam1 instanceof KPTParamSuggestionConfig)) {
                    statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                    break;
                }
                // The array and the count are read separately, so the native side receives
                // numLangs as the length to use.
                int[] langId = ((KPTParamSuggestionConfig) aParam1).getLanguageId();

                int numLangs = ((KPTParamSuggestionConfig) aParam1).getNumLanguages();

                int res = KPTRunCmdSuggestionsSelectLanguagesNative(langId, numLangs);

                statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(res));

                break;
            }

            case KPTCMD_SUGGS_SELECTDICTIONARIES: {
                int[] compId;
                int numComponents = 0;
                //Check if  KPTParams are correct
                if (!(aParam1 instanceof KPTParamSuggestionConfig)) {
                    // Unlike the other commands, a wrong parameter class is not an error here: the
                    // native call still runs with a null array and zero components.
                    compId = null;
                } else {

                    compId = ((KPTParamSuggestionConfig) aParam1).getComponentId();

                    numComponents = ((KPTParamSuggestionConfig) aParam1).getNumComponents();
                }


                int res = KPTRunCmdSuggestionsSelectDictionariesNative(compId, numComponents);

                statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(res));

                break;
            }

            case KPTCMD_SUGGS_GETSUGGESTIONS: {
                    //Check if  KPTParams are correct
                    if (!(aParam1 instanceof KPTParamSuggestion)) {
                        statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                        break;
                    }
                    int suggestionTag = ((KPTParamSuggestion) aParam1).getSuggestionRequestTag();

                    ByteBuffer outBuf = (ByteBuffer) KPTRunCmdSuggestionsGetSuggestionsNative(suggestionTag);

                    // Both the integer reads and the char view made below depend on this order;
                    // the buffer's default byte order is big-endian.
                    outBuf.order(ByteOrder.LITTLE_ENDIAN);
                    // Each getInt advances the position by four bytes, so the reads must follow
                    // the buffer layout exactly.
                    int retStatus = outBuf.getInt();
                    // The first int of the buffer is the result of the native call

                    if (!(KPTTypes.KPTIsResultSuccess(retStatus)))
                        statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
                    else {
                        KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));


                        // On success the layout continues with the suggestion set, the entry
                        // count, then per entry four ints followed by the UTF-16 text.
                        int suggestionset = outBuf.getInt();
                        ((KPTParamSuggestion) aParam1).setSuggestionSet(suggestionset);

                        int count = outBuf.getInt();
                        // A negative count read from the buffer would make this array allocation
                        // throw.
                        KPTSuggEntry[] suggEntries = new KPTSuggEntry[count];
                        for (int j = 0; j < count; j++) {
                            suggEntries[j] = new KPTSuggEntry();

                            int suggestionId = outBuf.getInt();
                            suggEntries[j].setSuggestionId(suggestionId);


                            int suggestionType = outBuf.getInt();
                            suggEntries[j].setSuggestionType(suggestionType);

                            int suggestionLength = outBuf.getInt();
                            suggEntries[j].setSuggestionLength(suggestionLength);


                            // skip the next int field
                            outBuf.getInt();

                            // The char view starts at the current position and takes the byte
                            // order set above, but reading it does not move outBuf's position.
                            CharBuffer cbuf = outBuf.asCharBuffer();
                            // The view holds all remaining bytes as chars, so only the first
                            // suggestionLength chars belong to this entry.
                            String suggestionString = cbuf.toString().substring(0, suggestionLength);
                            ((Buffer) outBuf).position(outBuf.position() + suggestionLength * 2);
                            suggEntries[j].setSuggestionString(suggestionString);
                        }


                        // The trailing int after all entries identifies the native buffer, which
                        // is released below.
                        int bufferId = outBuf.getInt();

                        ((KPTParamSuggestion) aParam1).setSuggestionEntries(suggEntries);

                        ((KPTParamSuggestion) aParam1).setCount(count);

                        //free the memory

                        int res = KPTRunCmdMemoryFreeNative(bufferId);

                        // On success the returned status comes from the memory-free call, not from
                        // the suggestion request.
                        statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(res));
                    }
                    break;

            }

            default:
                // Commands without a case here are rejected rather than forwarded to native code.
                statuscode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
                break;

        }

        return statuscode;

    }


}
