/*
 * Routes component commands to the inherited KPTRunCmd...Native methods and turns their integer
 * results into KPTStatusCode values. Load and unload pass only the component id. The two listing
 * commands read a returned ByteBuffer in this order: a status int, a record count, one record per
 * component, then a trailing buffer id. They store the built KPTParamComponentInfo array on the
 * KPTParamComponentsOperations parameter and then pass that id to KPTRunCmdMemoryFreeNative.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

public class KPTComponentDispatcher extends KPTDispatcher 
{	
	/**
	 * Each case sets statuscode before breaking, and any other command falls to default with
	 * KPT_SC_ERROR.
	 */
	@Override
	KPTStatusCode dispatch (KPTCmd aCommand, KPTParamBase aParam1, KPTParamBase aParam2) {

		KPTStatusCode statuscode = KPTStatusCode.KPT_SC_ERROR;
		ByteBuffer outBuf = null;
		int retStatus = -1;
		int bufferId = -1;

		switch(aCommand) 
		{
			case KPTCMD_COMPONENTS_LOAD:
				// aParam1 must be a KPTParamComponentInfo, or the cast throws ClassCastException
				// before the native call runs.
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdComponentsLoadNative(((KPTParamComponentInfo)aParam1).getComponentId())));
				break;
			case KPTCMD_COMPONENTS_UNLOAD:
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdComponentsUnLoadNative(((KPTParamComponentInfo)aParam1).getComponentId())));
				break;
			case KPTCMD_COMPONENTS_GETAVAILABLE:
				KPTParamComponentInfo [] availComponents = null;
				// The type is checked before any native call, so a wrong parameter type gets an
				// error without a buffer being requested or needing to be freed.
				if( !(aParam1 instanceof KPTParamComponentsOperations))
				{
					retStatus = KPTStatusCode.KPT_SC_ERROR.getBitNumber();
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					break;
				}

				outBuf = (ByteBuffer) KPTRunCmdComponentsGetAvailableNative();
				// The byte order must be set before the first read, because every int and the char
				// view below use it.
				outBuf.order(ByteOrder.LITTLE_ENDIAN);

				retStatus = outBuf.getInt();
				int compId, comType, version, isLoaded, isActive, isExtraDetails, fieldMask, len, 
					dictVersion, dictFieldMask, dictCompId, dictPriority, langId;
				String dictFileName;
				byte [] strBytes;
				if(KPTTypes.KPTIsResultSuccess(retStatus))
				{
					// A count of zero yields an empty array, not null, and the trailing buffer id
					// is still read and freed.
					int count = outBuf.getInt();
					availComponents = new KPTParamComponentInfo[count];

					for(int j = 0; j < count; j++) {

						availComponents[j] = new KPTParamComponentInfo(1);

						compId = outBuf.getInt();
						availComponents[j].setComponentId(compId);

						comType = outBuf.getInt();
						availComponents[j].setComponentType(comType);

						version = outBuf.getInt();
						availComponents[j].setVersion(version);

						// Each flag is one byte, and any non-zero value counts as true.
						isLoaded = outBuf.get();
						availComponents[j].setIsLoaded((isLoaded != 0));
	
						isActive = outBuf.get();
						availComponents[j].setIsActive((isActive != 0));

						// component type 2 carries dictionary details
						if(comType == KPTParamComponentInfo.KPT_COMPONENT_TYPE_DICTIONARY) {

							// This marker byte is read only for dictionary components, and only
							// the value 1 is followed by a dictionary record; any other value ends
							// this component's record.
							isExtraDetails = outBuf.get();
							if(isExtraDetails == 1)
							{
								// skip unused field
								outBuf.getInt();
								fieldMask = outBuf.getInt();
								
								// Strings are an int length followed by that many bytes, decoded
								// with the platform default charset.
								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								dictFileName = new String(strBytes);
								
								//get the display name
								len = outBuf.getInt();
								// The char view takes the buffer's little-endian order but has its
								// own position, so the parent is advanced by hand by len*2 bytes;
								// with len 6, twelve bytes are skipped.
								CharBuffer cbuf = outBuf.asCharBuffer();
								String dictDisplayName = cbuf.toString().substring(0, len);
								((Buffer) outBuf).position(outBuf.position() + len*2);
								
								// The language id is followed by the language and script strings,
								// in that order.
								langId = outBuf.getInt();
								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								String dictlanguage = new String(strBytes);
								
								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								String dictscript = new String(strBytes);
								
								KPTLanguage dictLang = new KPTLanguage(1, dictlanguage, dictscript);
								dictLang.setId(langId);
							
								dictVersion = outBuf.getInt();
								dictFieldMask = outBuf.getInt();
								dictCompId = outBuf.getInt();
								
								boolean flgActive=false;
								// Unlike the header flags, these tests use > 0, so a byte such as
								// 0x80, which is negative as a Java byte, reads as false.
								if(outBuf.get() > 0) flgActive=true;
								
								dictPriority = outBuf.getInt();
								
								boolean flgLoaded=false;
								if(outBuf.get() > 0) flgLoaded=true;
								
								KPTParamDictionary dictionary = new KPTParamDictionary(1);
								
								dictionary.setDictState(dictFieldMask, dictCompId, flgActive, dictPriority, flgLoaded);
								
								dictionary.setDictInfo(fieldMask, dictFileName, dictDisplayName, dictLang, dictVersion);
								
								availComponents[j].setExtraDetails(dictionary);
							}
						}
						
					}
				}
				else
				{
					// On a failed status no records, buffer id or free call are read or made, and
					// the operations parameter is left unchanged.
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					break;
				}
				
				
				// This read is correct only if every record above consumed exactly its bytes,
				// since the id sits after the last record.
				bufferId = outBuf.getInt();
				((KPTParamComponentsOperations)aParam1).setAvailComponents(availComponents);
				
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));

				// This replaces the listing status, so a successful listing returns whatever
				// status the free call yields.
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdMemoryFreeNative(bufferId)));

				break;
			// Same layout and parsing as the available listing, but the array is stored with
			// setLoadedComponents.
			case KPTCMD_COMPONENTS_GETLOADED:

				KPTParamComponentInfo [] loadedComponents = null;
				if( !(aParam1 instanceof KPTParamComponentsOperations))
				{
					retStatus = KPTStatusCode.KPT_SC_ERROR.getBitNumber();
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					break;
				}

				outBuf = (ByteBuffer) KPTRunCmdComponentsGetLoadedNative();
				outBuf.order(ByteOrder.LITTLE_ENDIAN);

				retStatus = outBuf.getInt();
				if(KPTTypes.KPTIsResultSuccess(retStatus))
				{
					int count = outBuf.getInt();
					loadedComponents = new KPTParamComponentInfo[count];

					for(int j = 0; j < count; j++) {

						loadedComponents[j] = new KPTParamComponentInfo(1);

						compId = outBuf.getInt();
						loadedComponents[j].setComponentId(compId);

						comType = outBuf.getInt();
						loadedComponents[j].setComponentType(comType);

						version = outBuf.getInt();
						loadedComponents[j].setVersion(version);

						isLoaded = outBuf.get();
						loadedComponents[j].setIsLoaded((isLoaded != 0));
	
						isActive = outBuf.get();
						loadedComponents[j].setIsActive((isActive != 0));

						// component type 2 carries dictionary details
						if(comType == KPTParamComponentInfo.KPT_COMPONENT_TYPE_DICTIONARY) {

							isExtraDetails = outBuf.get();
							if(isExtraDetails == 1)
							{
								// skip unused field
								outBuf.getInt();
								fieldMask = outBuf.getInt();

								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								dictFileName = new String(strBytes);

								//get the display name
								len = outBuf.getInt();
								// As above, the display name is UTF-16 in little-endian order, len
								// chars long, so the skip is len*2 bytes.
								CharBuffer cbuf = outBuf.asCharBuffer();
								String dictDisplayName = cbuf.toString().substring(0, len);
								((Buffer) outBuf).position(outBuf.position() + len*2);
								
								langId = outBuf.getInt();
								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								String dictlanguage = new String(strBytes);

								len = outBuf.getInt();
								strBytes = new byte[len];
								outBuf.get(strBytes, 0, len);
								String dictscript = new String(strBytes);
								
								KPTLanguage dictLang = new KPTLanguage(1, dictlanguage, dictscript);
								dictLang.setId(langId);

								dictVersion = outBuf.getInt();
								dictFieldMask = outBuf.getInt();
								dictCompId = outBuf.getInt();

								boolean flgActive=false;
								if(outBuf.get() > 0) flgActive=true;
								
								dictPriority = outBuf.getInt();

								boolean flgLoaded=false;
								if(outBuf.get() > 0) flgLoaded=true;

								KPTParamDictionary dictionary = new KPTParamDictionary(1);
								dictionary.setDictState(dictFieldMask, dictCompId, flgActive, dictPriority, flgLoaded);
								dictionary.setDictInfo(fieldMask, dictFileName, dictDisplayName, dictLang, dictVersion);

								loadedComponents[j].setExtraDetails(dictionary);
							}
						}

					}
				}
				else
				{
					statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
					break;
				}


				// The buffer id must be read after all records so that the correct buffer is
				// freed.
				bufferId = outBuf.getInt();
				((KPTParamComponentsOperations)aParam1).setLoadedComponents(loadedComponents);

				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));

				// The free call's status again becomes the returned value.
				statuscode = KPTTypes.KPTGetStatusCode(KPTTypes.getSC(KPTRunCmdMemoryFreeNative(bufferId)));

				break;
			default:
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
		}

		return statuscode;

	}
}
