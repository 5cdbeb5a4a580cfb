/*
 * Routes personal-dictionary commands from a KPTCmd value to the matching KPTRunCmd... call,
 * reading arguments from the parameter object and turning each integer result into a KPTStatusCode
 * through getSC and then KPTGetStatusCode. Only aParam1 is read; aParam2 is not used by any case.
 * The view-page command is the one case that decodes a little-endian ByteBuffer by hand: it copies
 * the words into the parameter object, then passes a memory id from that buffer to a separate free
 * call. Commands with no handler report KPT_SC_NOTIMPLEMENTED, and unknown commands report
 * KPT_SC_ERROR.
 */
package com.priroto.adaptxt.core.coreapi;

import static com.priroto.adaptxt.core.coreapi.KPTTypes.KPTGetStatusCode;
import static com.priroto.adaptxt.core.coreapi.KPTTypes.KPTIsResultSuccess;
import static com.priroto.adaptxt.core.coreapi.KPTTypes.getSC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

/**
 * Has no fields, so one instance keeps no state between dispatch calls.
 */
public class KPTPersonalDictDispatcher extends KPTDispatcher {

    public KPTPersonalDictDispatcher(){
    }

    /**
     * Every path assigns statusCode exactly once before the break, except view-page success, which
     * assigns it twice and keeps the second value.
     */
    @Override
    KPTStatusCode dispatch(KPTCmd aCommand, KPTParamBase aParam1, KPTParamBase aParam2) {
        KPTStatusCode statusCode;
        int result;

        switch(aCommand) {
            case KPTCMD_PERSONAL_OPENVIEW:

                // A parameter of any other type yields KPT_SC_ERROR without calling the open-view
                // routine.
                if(aParam1 instanceof KPTParamPersonalDict)	{
                    KPTParamPersonalDict param = (KPTParamPersonalDict)aParam1;
                    result = KPTRunCmdPersonalOpenViewNative(param);
                    statusCode = KPTGetStatusCode(getSC(result));
                } else {
                    statusCode = KPTStatusCode.KPT_SC_ERROR;

                }
                break;


            case KPTCMD_PERSONAL_VIEWPAGE:

                ByteBuffer outBuf;
                int newFrom;

                if(aParam1 instanceof KPTParamPersonalDict)	{
                    int viewHandle = ((KPTParamPersonalDict)aParam1).getViewHandle();
                    int offsetFromStart = ((KPTParamPersonalDict)aParam1).getOffsetFromStart();
                    int numberToView = ((KPTParamPersonalDict)aParam1).getNumWordsToView();

                    // Expected layout: an int status or total, an int word count, then for each
                    // word an int length followed by that many UTF-16 chars, and finally an int
                    // memory id.
                    outBuf  = (ByteBuffer)KPTRunCmdPersonalViewPageNative(viewHandle, offsetFromStart, numberToView);
                    // The order must be set before the first getInt. The CharBuffer made later
                    // takes this order too, so the characters are also read little-endian.
                    outBuf.order(ByteOrder.LITTLE_ENDIAN);
                    int totalNumWordsFoundFromWVP = outBuf.getInt();

                    // On failure the first int carries the error code, so nothing else is read and
                    // the parameter's word list is left unchanged.
                    if(!KPTIsResultSuccess(totalNumWordsFoundFromWVP)){
                        statusCode = KPTGetStatusCode(getSC(totalNumWordsFoundFromWVP));

                    } else {

                        statusCode = KPTGetStatusCode(getSC(totalNumWordsFoundFromWVP));
                        // Replaces the requested page size with the count actually present in the
                        // buffer, which is also the size stored back into the parameter.
                        numberToView = outBuf.getInt();

                        String[] wordResults = new String[numberToView];

                        // each word is a length prefix followed by that many UTF-16 chars
                        for(int k = 0; k < numberToView; k++){
                            int length  = outBuf.getInt();
                            // The view starts at the current position, which is just past the
                            // length prefix, so its first char is the word's first char.
                            CharBuffer cbuf = outBuf.asCharBuffer();

                            newFrom = outBuf.position();
                            wordResults[k] = cbuf.toString().substring(0, length);
                            outBuf.position(newFrom+(length*2));
                        }

                        // Read only after every word has been skipped. The free call's status
                        // replaces the status taken from the first int.
                        int memID = outBuf.getInt();
                        ((KPTParamPersonalDict)aParam1).setNumWordsFoundFromViewPage(numberToView);
                        ((KPTParamPersonalDict)aParam1).setWordsFromViewPage(wordResults);

                        //call memory free
                        statusCode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(memID)));
                    }

                } else {
                    statusCode = KPTStatusCode.KPT_SC_ERROR;

                }
                break;


            case KPTCMD_PERSONAL_CLOSEVIEW:

                if(aParam1 instanceof KPTParamPersonalDict)	{
                    KPTParamPersonalDict param = (KPTParamPersonalDict)aParam1;
                    result = KPTRunCmdPersonalCloseViewNative(param);
                    statusCode = KPTGetStatusCode(getSC(result));
                } else {
                    statusCode = KPTStatusCode.KPT_SC_ERROR;

                }
                break;


            case KPTCMD_PERSONAL_GETENTRYCOUNT:
                // This case has no type check, so a parameter that is not a KPTParamPersonalDict
                // throws ClassCastException.
                KPTParamPersonalDict param = (KPTParamPersonalDict)aParam1;
                result = KPTRunCmdPersonalGetEntryCountNative(param);
                statusCode = KPTGetStatusCode(getSC(result));
                break;

            // Commit, edit, ids-for-tag and tag-for-word share this fixed result and call no
            // routine.
            case KPTCMD_PERSONAL_COMMITWORDS:
                statusCode = KPTStatusCode.KPT_SC_NOTIMPLEMENTED;

                break;

            case KPTCMD_PERSONAL_ADDWORDS:

                // The array and the count are read separately and passed together; this case does
                // no type check.
                String[] wordsToAdd = ((KPTParamPersonalDict)aParam1).getWordsTemp();
                int numWordsToAdd = ((KPTParamPersonalDict)aParam1).getNumWordsTemp();
                result = KPTRunCmdPersonalAddWordsNative(wordsToAdd, numWordsToAdd);
                statusCode = KPTGetStatusCode(getSC(result));
                break;

            case KPTCMD_PERSONAL_EDITWORD:
                statusCode = KPTStatusCode.KPT_SC_NOTIMPLEMENTED;

                break;

            case KPTCMD_PERSONAL_REMOVEWORDS:

                // The field type, words, ids, tag and count are all forwarded, whichever of them
                // the field type selects.
                int removeWordsFieldType = ((KPTParamPersonalDict)aParam1).getRemoveWordsFieldType();
                String[] words = ((KPTParamPersonalDict)aParam1).getWordsToRemove();
                int[] ids = ((KPTParamPersonalDict)aParam1).getWordIds();
                int tag = ((KPTParamPersonalDict)aParam1).getTag();
                int removeCount = ((KPTParamPersonalDict)aParam1).getRemoveCount();
                result = KPTRunCmdPersonalRemoveWordsNative(words, ids, tag, removeWordsFieldType, removeCount);
                statusCode = KPTGetStatusCode(getSC(result));
                break;

            case KPTCMD_PERSONAL_REMOVEALLWORDS:
                // Takes no argument, so the parameter object is not read in this case.
                result = KPTRunCmdPersonalRemoveAllNative();
                statusCode = KPTGetStatusCode(getSC(result));
                break;

            case KPTCMD_PERSONAL_GETIDFORWORD:

                // Only the word-id parameter type is accepted here; a plain personal-dict
                // parameter gives KPT_SC_ERROR.
                if(aParam1 instanceof KPTParamPersonalDictWordIdOperations)	{
                    KPTParamPersonalDictWordIdOperations wordIdParam = (KPTParamPersonalDictWordIdOperations)aParam1;
                    result = KPTRunCmdPersonalGetIdForWordNative(wordIdParam);
                    statusCode = KPTGetStatusCode(getSC(result));
                } else {
                    statusCode = KPTStatusCode.KPT_SC_ERROR;

                }

                break;

            case KPTCMD_PERSONAL_GETIDSFORTAG:
                statusCode = KPTStatusCode.KPT_SC_NOTIMPLEMENTED;

                break;

            case KPTCMD_PERSONAL_GETTAGFORWORD:
                statusCode = KPTStatusCode.KPT_SC_NOTIMPLEMENTED;

                break;

            case KPTCMD_PERSONAL_GETWORDFORID:

                if(aParam1 instanceof KPTParamPersonalDictWordIdOperations)	{
                    KPTParamPersonalDictWordIdOperations wordIdParam = (KPTParamPersonalDictWordIdOperations)aParam1;
                    result = KPTRunCmdPersonalGetWordForIdNative(wordIdParam);
                    statusCode = KPTGetStatusCode(getSC(result));
                } else {
                    statusCode = KPTStatusCode.KPT_SC_ERROR;

                }
                break;

            case KPTCMD_PERSONAL_EXPORTTOFILE:

                // Export and import read the same two getters, so one parameter object describes
                // either direction.
                String fileNameToExport = ((KPTParamPersonalDict)aParam1).getArchiveFileName();
                int formatToExport = ((KPTParamPersonalDict)aParam1).getFormatWordList();
                result = KPTRunCmdPersonalExportToFileNative(fileNameToExport, formatToExport);
                statusCode = KPTGetStatusCode(getSC(result));
                break;


            case KPTCMD_PERSONAL_IMPORTFROMFILE:

                String fileNameToImport = ((KPTParamPersonalDict)aParam1).getArchiveFileName();
                int formatToImport = ((KPTParamPersonalDict)aParam1).getFormatWordList();
                result = KPTRunCmdPersonalImportFromFileNative(fileNameToImport, formatToImport);
                statusCode = KPTGetStatusCode(getSC(result));
                break;


            case KPTCMD_PERSONAL_GETCONFIG:
                // The whole parameter object is passed, with no type check.
                result = KPTRunCmdPersonalGetConfigNative((KPTParamPersonalDict)aParam1);
                statusCode = KPTGetStatusCode(getSC(result));
                break;


            case KPTCMD_PERSONAL_SETCONFIG:

                // Only the maximum entry count is forwarded as the configuration.
                int maxEntries = ((KPTParamPersonalDict)aParam1).getMaxEntries();
                result = KPTRunCmdPersonalSetConfigNative(maxEntries);
                statusCode = KPTGetStatusCode(getSC(result));
                break;

            default:

                // Reached by any command with no case above.
                statusCode = KPTStatusCode.KPT_SC_ERROR;
                break;


        }
        return statusCode;
    }
}
