/*
 * Routes dictionary commands to native calls and turns their results into status codes and
 * parameter objects. For the two list commands, the native call returns a byte buffer holding a
 * status int, an element count, one packed record per element and a trailing buffer id. The
 * records are read strictly in order into KPTParamDictionary or KPTLanguage objects and handed to
 * the KPTParamDictOperations output, and then the buffer is released by its id. The state query
 * passes one dictionary to native code, while the array overload flattens many dictionaries into
 * parallel arrays for a single native state update.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

public class KPTDictionaryDispatcher extends KPTDispatcher {

	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aParam1,
			KPTParamBase aParam2) {

		KPTTypes.KPTStatusCode statusCode;
		KPTLanguage languageIn = null;
		ByteBuffer outBuf;
		int nStatus;
		int nElemsAdded = 0;
		KPTParamDictOperations dictOps = null;
		switch (aCommand) {
			case KPTCMD_DICT_GETLIST:
				/// Set inParam1 for 're-query'.
				if (aParam1 instanceof KPTLanguage) {
					languageIn = (KPTLanguage) aParam1;
				} else {
					languageIn = null;
				}

				/// Fail if outParam1 is not DICT_OPS.
 				if (!(aParam2 instanceof KPTParamDictOperations)) {
					statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					break;
				}

				outBuf = (ByteBuffer) KPTRunCmdDictionaryGetListNative( languageIn);
                // Little-endian order must be set before the first getInt, because every later
                // field read and the char view created below depend on it.
                outBuf.order(ByteOrder.LITTLE_ENDIAN);

				/// Return any error statuses immediately
				nStatus = outBuf.getInt();
				if (!KPTTypes.KPTIsResultSuccess(nStatus)) {
					statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nStatus));
					break;
				}
				// On success this status is only provisional: at the end of the case it is
				// replaced by the result of freeing the buffer.
				statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nStatus));

				/// Get in a loop, the remaining information of dictionary.
				/// NumOfDict
				nElemsAdded = outBuf.getInt();
				// The count sizes the array, and a count of zero gives an empty list, so the next
				// read is the buffer id.
				KPTParamDictionary[] dicts = new KPTParamDictionary[nElemsAdded];
				int fieldMask;
				for (int iter = 0; iter < nElemsAdded; ++iter) {
					// Each record is read field by field in the fixed order below; skipping or
					// reordering any read shifts every later field and the trailing buffer id.
					dicts[iter] = new KPTParamDictionary(KPTCommands.KPTCmd.KPTCMD_DICT_GETLIST.getBitNumber());
					/// 1) Information Segment
					/// FieldMask
					fieldMask = outBuf.getInt();

					/// FN Length
					int len = outBuf.getInt();
					byte[] strBytes = new byte[len];
					outBuf.get(strBytes, 0, len);
					// Length-prefixed byte strings like this one are decoded with the platform
					// default charset.
					String dictFileName = new String(strBytes);

                    /// Display Name Length
					len = outBuf.getInt();
					// The display name is stored as len UTF-16 chars. The char view starts at the
					// current position and keeps the buffer's little-endian order, but reading it
					// does not move the buffer, so the position is advanced by hand; for example,
					// len 5 skips 10 bytes.
					CharBuffer cbuf = outBuf.asCharBuffer();
                    String dictDisplayName = cbuf.toString().substring(0,len);
					outBuf.position(outBuf.position()+(2*len));

					/// Language
					/// Language Id
					int langId = outBuf.getInt();
					/// Language Len
					len = outBuf.getInt();
					strBytes = new byte[len];
					outBuf.get(strBytes, 0, len);

					String dictlanguage = new String(strBytes);
					len = outBuf.getInt();
					strBytes = new byte[len];
					outBuf.get(strBytes, 0, len);
					String dictscript = new String(strBytes);
					// The language name and the script are each length-prefixed bytes, and the
					// language id read earlier is applied after construction.
					KPTLanguage dictLang = new KPTLanguage(1, dictlanguage,dictscript);
					dictLang.setId(langId);

					/// Dictionary Version
					int dictVersion = outBuf.getInt();

					/// 2) State Segment
					/// FieldMask
					int dictFieldMask = outBuf.getInt();
					/// Component Id
					int dictCompId = outBuf.getInt();

					/// 1byte Dictionary Active
					boolean flgActive = outBuf.get()>0;

					/// Dictionary Priority
					int dictPriority = outBuf.getInt();

					/// 1byte Dictionary Loaded
					boolean flgLoaded = outBuf.get()>0;

					/// Get State Params via Setters...
					dicts[iter].setDictState(	dictFieldMask,
							dictCompId,
							flgActive,
							dictPriority,
							flgLoaded
					);

					/// Get Info Params via Setters..
					dicts[iter].setDictInfo(fieldMask,
                                            dictFileName,
                                            dictDisplayName,
							dictLang,
							dictVersion
					);

				}
				/// Dont Forget to lastly free the buffer.
            int bufferId = outBuf.getInt();
			// This cast cannot fail here because aParam2 was type-checked before the native call.
			dictOps = (KPTParamDictOperations)aParam2;
			dictOps.setDictList(dicts);
			// The final status on success is the result of releasing the native buffer, whose id
			// is the int that follows the last record.
			statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC( KPTRunCmdMemoryFreeNative(bufferId)));
		break;

			case KPTCMD_DICT_GETLANGLIST:

				/// Set inParam1 for 're-query'.
				if (aParam1 instanceof KPTLanguage) {
					languageIn = (KPTLanguage) aParam1;
				} else {
					languageIn =null;
				}

				/// Fail if outParam1 is not DICT_OPS.
				if (!(aParam2 instanceof KPTParamDictOperations)) {
					statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					break;
				}

				outBuf = (ByteBuffer) KPTRunCmdDictionaryGetLangListNative( languageIn);
                outBuf.order(ByteOrder.LITTLE_ENDIAN);

				/// Return any error statuses immediately
				nStatus = outBuf.getInt();
				if (!KPTTypes.KPTIsResultSuccess(nStatus)) {
					statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nStatus));
					break;
				}
				statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nStatus));

				/// Get in a loop, the remaining information of each language.
				/// NumOfLanguages
				nElemsAdded = outBuf.getInt();
				// Each language record has the same layout as the language part of a dictionary
				// record: id, then name bytes, then script bytes.
				KPTLanguage[] langs = new KPTLanguage[nElemsAdded];
				for (int iter = 0; iter < nElemsAdded; ++iter) {

					/// Language Id
					int langId = outBuf.getInt();
					/// Language Len
					int len = outBuf.getInt();
					byte[] strBytes = new byte[len];
					outBuf.get(strBytes, 0, len);

					String dictlanguage = new String(strBytes);
					len = outBuf.getInt();
					strBytes = new byte[len];
					outBuf.get(strBytes, 0, len);
					String dictscript = new String(strBytes);
					langs[iter] = new KPTLanguage(1, dictlanguage,dictscript);
					langs[iter].setId(langId);

				}
				/// Dont Forget to lastly free the buffer.
                bufferId = outBuf.getInt();
				/// Set Operation
				dictOps = (KPTParamDictOperations)aParam2;
				dictOps.setLangList(langs);

				// As in GETLIST, the returned status is the one from freeing the buffer.
				statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC( KPTRunCmdMemoryFreeNative(bufferId)));
			break;

			case KPTCMD_DICT_GETSTATE:
				/// Check Type of Paramteres.
				if (!(aParam1 instanceof KPTParamDictionary)) {
					// Any parameter other than a KPTParamDictionary, null included, is rejected
					// without calling native code.
					statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					break;
				}

				KPTParamDictionary dictParam = (KPTParamDictionary) aParam1;
				// No buffer comes back for this command, so only the native status is converted.
				statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdDictionaryGetStateNative(dictParam)));

			break;

			default:
				statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
			break;
		}


		return statusCode;
	}

	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase[] aParam1,
			KPTParamBase[] aParam2) {
		KPTTypes.KPTStatusCode statusCode;

		switch (aCommand) {
			case KPTCMD_DICT_SETSTATES:
				/// Check the aParam Type.
				if (!(aParam1 instanceof KPTParamDictionary [])) {
					// A null array, or an array of any other element type, fails this check and
					// returns KPT_SC_ERROR.
					statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
					break;
				}

				/// Get the common data.
				int fieldMask[];
				int componentId[];
				boolean flgActive[];
				int intPriority[];
				boolean flgLoaded[];

				/// Request count
				int requestCount = aParam1.length;
				// The arrays are parallel: index i in each of them holds the state of aParam1[i],
				// and an empty request gives zero-length arrays with a count of 0.
				fieldMask = new int[requestCount];
				componentId = new int[requestCount];
				flgActive = new boolean[requestCount];
				intPriority = new int[requestCount];
				flgLoaded = new boolean[requestCount];

				for (int i = 0; i < requestCount; ++i) {
					fieldMask[i] = ((KPTParamDictionary) aParam1[i]).getFieldMaskState();
					componentId[i] = ((KPTParamDictionary) aParam1[i]).getComponentId();
					flgActive[i] = ((KPTParamDictionary) aParam1[i]).isDictActive();
					intPriority[i] = ((KPTParamDictionary) aParam1[i]).getDictPriority();
					flgLoaded[i] = ((KPTParamDictionary) aParam1[i]).isDictLoaded();
				}

				// All requests go to native code in one call, and its status is converted like the
				// single-parameter commands.
				statusCode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(
						KPTRunCmdDictionarySetStatesNative(  requestCount,
								fieldMask,
								componentId,
								flgActive,
								intPriority,
								flgLoaded)));
			break;

			default:
				// Only KPTCMD_DICT_SETSTATES is handled by this overload, and any other command
				// yields KPT_SC_ERROR.
				statusCode = KPTTypes.KPTStatusCode.KPT_SC_ERROR;
			break;
		}

		return statusCode;
	}

}
