/*
 * Routes keymap commands to native routines and turns their results into status codes and filled
 * parameter objects. The single-parameter dispatch checks each argument's runtime type and returns
 * KPT_SC_ERROR if it is wrong. Otherwise it either passes identifying fields to a native routine
 * or parses a little-endian ByteBuffer that the native side returns. Each parsed buffer starts
 * with a status int, then a record count and the records, and ends with a buffer id that goes to
 * KPTRunCmdMemoryFreeNative, whose status becomes the result. The array dispatch handles only
 * setting the active keymaps, splitting each id into parallel arrays for one native call.
 */
package com.priroto.adaptxt.core.coreapi;

import static com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd.KPTCMD_KEYMAP;
import static com.priroto.adaptxt.core.coreapi.KPTTypes.KPTGetStatusCode;
import static com.priroto.adaptxt.core.coreapi.KPTTypes.KPTIsResultSuccess;
import static com.priroto.adaptxt.core.coreapi.KPTTypes.getSC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

public class KPTKeyMapDispatcher extends KPTDispatcher {
	/* (non-Javadoc)
	 * @see com.priroto.adaptxt.core.coreapi.KPTDispatcher#dispatch(com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd, com.priroto.adaptxt.core.coreapi.KPTParamBase, com.priroto.adaptxt.core.coreapi.KPTParamBase)
	 */
	@Override
	KPTStatusCode dispatch(KPTCmd aCommand, KPTParamBase aParam1,
			KPTParamBase aParam2) {
		// Every case and the default assign statuscode before breaking, so it is always set when
		// the method returns.
		KPTStatusCode statuscode;
		// Holds the leading status int of a native buffer; cases that get a status straight from a
		// native call never update it.
		int retStatus = 0;
		switch(aCommand) {
		case KPTCMD_KEYMAP_GETOPEN:
		{
			// A wrong or null argument returns KPT_SC_ERROR before any native call, since the
			// parsed ids are stored into this object.
			if(!(aParam1 instanceof KPTParamKeyMapOperations))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			ByteBuffer outBuf = (ByteBuffer) KPTRunCmdKeyMapGetOpenNative();
			// ByteBuffer defaults to big-endian, so the order must be set before the first getInt
			// or every status, count and length would be misread.
			outBuf.order(ByteOrder.LITTLE_ENDIAN);
			retStatus = outBuf.getInt();
			if(!KPTIsResultSuccess(retStatus))
			{
				// On failure parsing stops here, so the trailing buffer id is never read and
				// KPTRunCmdMemoryFreeNative is not called on this path.
				statuscode = KPTGetStatusCode(getSC(retStatus));
				break;
			}
			statuscode = KPTGetStatusCode(getSC(retStatus));
			// Sizes the id array. A count of 0 skips the loop, so the next int read is the buffer
			// id; a negative count throws NegativeArraySizeException.
			int idCount = outBuf.getInt();
			KPTParamKeymapId[] ids = new KPTParamKeymapId[idCount];
			for(int i = 0 ; i < idCount ; i++)
			{
				// Records are read in this order: languageId, language, script, manufacturer,
				// device, group. For example, a record with two-byte language and script and empty
				// manufacturer and device takes 4+4+2+4+2+4+4+4 = 28 bytes.
				ids[i] = new KPTParamKeymapId(KPTCMD_KEYMAP.getBitNumber());
				ids[i].setLanguageId(outBuf.getInt());
				// Each string is an int length followed by that many bytes, decoded with the
				// platform default charset; get throws BufferUnderflowException if fewer bytes
				// remain.
				int len = outBuf.getInt();
				byte[] byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Language = new String(byarr);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Script = new String(byarr);
				ids[i].setLanguage(new KPTLanguage(KPTCMD_KEYMAP.getBitNumber(), Language, Script));
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Manuf = new String(byarr);
				ids[i].setManufacturer(Manuf);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Device = new String(byarr);
				ids[i].setDevice(Device);
				ids[i].setGroup(outBuf.getInt());
			}
			// The buffer id comes right after the last record, so any change to the record layout
			// moves where this read lands.
			int bufferId = outBuf.getInt();
			((KPTParamKeyMapOperations) aParam1).setOpenKeymapIds(ids, idCount);
			// The returned status is the result of freeing the buffer, which replaces the success
			// status set above.
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(bufferId)));
			break;
		}

		case KPTCMD_KEYMAP_GETAVAILABLE:
		{
			if(!(aParam1 instanceof KPTParamKeyMapOperations))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			ByteBuffer outBuf = (ByteBuffer) KPTRunCmdKeyMapGetAvailableNative();
			statuscode = KPTGetStatusCode(getSC(retStatus));
			outBuf.order(ByteOrder.LITTLE_ENDIAN);
			retStatus = outBuf.getInt();
			if(!KPTIsResultSuccess(retStatus))
			{
				statuscode = KPTGetStatusCode(getSC(retStatus));
				break;
			}
			// Records here use the same field order as the open list, with group last.
			int idCount = outBuf.getInt();
			KPTParamKeymapId[] ids = new KPTParamKeymapId[idCount];
			for(int i = 0 ; i < idCount ; i++)
			{
				ids[i] = new KPTParamKeymapId(KPTCMD_KEYMAP.getBitNumber());
				ids[i].setLanguageId(outBuf.getInt());
				int len = outBuf.getInt();
				byte[] byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Language = new String(byarr);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Script = new String(byarr);
				ids[i].setLanguage(new KPTLanguage(KPTCMD_KEYMAP.getBitNumber(), Language, Script));
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Manuf = new String(byarr);
				ids[i].setManufacturer(Manuf);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Device = new String(byarr);
				ids[i].setDevice(Device);
				ids[i].setGroup(outBuf.getInt());
			}
			int bufferId = outBuf.getInt();
			((KPTParamKeyMapOperations) aParam1).setAvailKeymapIds(ids, idCount);
			statuscode = KPTGetStatusCode(getSC(retStatus));
			// As with the open list, the caller sees the status of the free call, not the native
			// query status.
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(bufferId)));
			break;
		}

		case KPTCMD_KEYMAP_GETACTIVE:
		{
			if(!(aParam1 instanceof KPTParamKeyMapOperations))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			ByteBuffer outBuf = (ByteBuffer) KPTRunCmdKeyMapGetActiveNative();
			outBuf.order(ByteOrder.LITTLE_ENDIAN);
			retStatus = outBuf.getInt();
			if(!KPTIsResultSuccess(retStatus))
			{
				statuscode = KPTGetStatusCode(getSC(retStatus));
				break;
			}
			int idCount = outBuf.getInt();
			KPTParamKeymapId[] ids = new KPTParamKeymapId[idCount];
			for(int i = 0 ; i < idCount ; i++)
			{
				ids[i] = new KPTParamKeymapId(KPTCMD_KEYMAP.getBitNumber());
				// In the active list each record starts with group and then languageId, unlike the
				// open and available lists; reading them in the other order would shift every
				// later field.
				ids[i].setGroup(outBuf.getInt());
				ids[i].setLanguageId(outBuf.getInt());
				int len = outBuf.getInt();
				byte[] byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Language = new String(byarr);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Script = new String(byarr);
				ids[i].setLanguage(new KPTLanguage(KPTCMD_KEYMAP.getBitNumber(), Language, Script));
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Manuf = new String(byarr);
				ids[i].setManufacturer(Manuf);
				len = outBuf.getInt();
				byarr = new byte[len];
				outBuf.get(byarr, 0, len);
				String Device = new String(byarr);
				ids[i].setDevice(Device);
			}
			int bufferId = outBuf.getInt();
			((KPTParamKeyMapOperations) aParam1).setActiveKeyMap(ids, idCount);
			statuscode = KPTGetStatusCode(getSC(retStatus));
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(bufferId)));
			break;
		}

		case KPTCMD_KEYMAP_DELETE:
		{
			if(!(aParam1 instanceof KPTParamKeymapId))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// Delete passes the id object together with its language and script strings;
			// getLanguage() must not return null or this throws NullPointerException.
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapDeleteNative(aParam1,
					((KPTParamKeymapId) aParam1).getLanguage().getLanguage(),
					((KPTParamKeymapId) aParam1).getLanguage().getScript())));
			break;
		}
		case KPTCMD_KEYMAP_OPEN:
		{
			if(!(aParam1 instanceof KPTParamKeymapId))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			KPTParamKeymapId keymapId = (KPTParamKeymapId) aParam1;
			KPTLanguage lang = keymapId.getLanguage();
			// Both arguments are checked before the native call, so a wrong second argument fails
			// with nothing sent.
			if(!(aParam2 instanceof KPTParamKeyMapOperations))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapOpenNative(keymapId, lang,(KPTParamKeyMapOperations) aParam2)));
			break;
		}
		case KPTCMD_KEYMAP_CLOSE:
		{
			if(!(aParam1 instanceof KPTParamKeymapId))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// Close uses the same argument shape as delete.
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapCloseNative(aParam1,
					((KPTParamKeymapId) aParam1).getLanguage().getLanguage(),
					((KPTParamKeymapId) aParam1).getLanguage().getScript())));
			break;
		}

		case KPTCMD_KEYMAP_SAVE:
		{
			if(!(aParam1 instanceof KPTParamKeymapId))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			KPTParamKeymapId keymapId = (KPTParamKeymapId) aParam1;
			KPTLanguage lang = keymapId.getLanguage();
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapSaveNative(keymapId, lang)));
			break;
		}
		case KPTCMD_KEYMAP_GETLAYOUT:
		{
			if(!(aParam1 instanceof KPTParamKeymapId))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			if(!(aParam2 instanceof KPTParamKeyMapLayout))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// The six identifying fields are passed one by one rather than as the id object.
			ByteBuffer outBufLayout = (ByteBuffer) KPTRunCmdKeyMapGetLayoutNative(((KPTParamKeymapId) aParam1).getLanguageId(),
					((KPTParamKeymapId) aParam1).getLanguage().getLanguage(),
					((KPTParamKeymapId) aParam1).getLanguage().getScript(),
					((KPTParamKeymapId) aParam1).getManufacturer(),
					((KPTParamKeymapId) aParam1).getDevice(),
					((KPTParamKeymapId) aParam1).getGroup());
			outBufLayout.order(ByteOrder.LITTLE_ENDIAN);
			retStatus = outBufLayout.getInt();
			if(!KPTIsResultSuccess(retStatus))
			{
				statuscode = KPTGetStatusCode(getSC(retStatus));
				break;
			}
			statuscode = KPTGetStatusCode(getSC(retStatus));
			// Each layout record starts with group and languageId, then the four length-prefixed
			// strings, then a key count and its keys.
			int layoutCount = outBufLayout.getInt();
			for(int i = 0 ; i < layoutCount ; i++)
			{
				KPTParamKeymapId keymapId = new KPTParamKeymapId(KPTCMD_KEYMAP.getBitNumber());
				keymapId.setGroup(outBufLayout.getInt());
				keymapId.setLanguageId(outBufLayout.getInt());
				int len = outBufLayout.getInt();
				byte[] byarr = new byte[len];
				outBufLayout.get(byarr, 0, len);
				String Language = new String(byarr);
				len = outBufLayout.getInt();
				byarr = new byte[len];
				outBufLayout.get(byarr, 0, len);
				String Script = new String(byarr);
				keymapId.setLanguage(new KPTLanguage(KPTCMD_KEYMAP.getBitNumber(), Language, Script));
				len = outBufLayout.getInt();
				byarr = new byte[len];
				outBufLayout.get(byarr, 0, len);
				String Manuf = new String(byarr);
				keymapId.setManufacturer(Manuf);
				len = outBufLayout.getInt();
				byarr = new byte[len];
				outBufLayout.get(byarr, 0, len);
				String Device = new String(byarr);
				keymapId.setDevice(Device);
				((KPTParamKeyMapLayout) aParam2).setId(keymapId);
				// The key count is stored on the layout and also sizes the keys array read below.
				int keyCount = outBufLayout.getInt();
				((KPTParamKeyMapLayout) aParam2).setCount(keyCount);
				KPTKeymapKey[] keys = new KPTKeymapKey[keyCount]; 
				for(int j = 0; j < keyCount ; j++)
				{
					// Each key has eight ints: id, vid, attribute, x, y, height, width and item
					// count, followed by the items. For example, a key with 3 items takes 8*4 +
					// 3*(2+4) = 50 bytes.
					int keyId = outBufLayout.getInt();
					int keyVid = outBufLayout.getInt();
					// key attribute is read but not used for the layout
					int keyAttr = outBufLayout.getInt();
					int x = outBufLayout.getInt();
					int y = outBufLayout.getInt();
					int height = outBufLayout.getInt();
					int width = outBufLayout.getInt();
					int itemCount = outBufLayout.getInt();
					keys[j] = new KPTKeymapKey(keyId, keyVid);
					keys[j].setKeyPosition(x, y, height, width);
					int attrs[] = new int[itemCount];
					char[] codes = new char[itemCount];
					for(int k = 0; k < itemCount;k++)
					{
						// Each item is a two-byte char (little-endian, per the order set above)
						// followed by a four-byte attribute, with no padding between them.
						codes[k] = outBufLayout.getChar();
						attrs[k] = outBufLayout.getInt();
					}
					// codes[k] and attrs[k] describe the same item, so the two arrays are passed
					// together with their shared length.
					keys[j].setCodeAttribMap(codes, attrs, itemCount);
					keys[j].setKeyPosition(x, y, height, width);
				}
				((KPTParamKeyMapLayout) aParam2).setKeys(keys);
			}
			// Read only after all layout records and their keys, because it follows them in the
			// buffer.
			int bufferId = outBufLayout.getInt();
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(bufferId)));
			break;
		}
		case KPTCMD_KEYMAP_SETLAYOUT:
		{
			if(!(aParam1 instanceof KPTParamKeyMapLayout))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// Nothing is parsed here; the count is taken from the layout object separately from
			// the keys array and passed alongside it.
			KPTKeymapKey[] keys = ((KPTParamKeyMapLayout) aParam1).getKeys();
			KPTParamKeymapId id = ((KPTParamKeyMapLayout) aParam1).getId();
			// getId() must not return null or this throws NullPointerException before the native
			// call.
			KPTLanguage lang = id.getLanguage();
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapSetLayoutNative(id, lang,
					((KPTParamKeyMapLayout) aParam1).getCount(),
					keys)));
			break;
		}
		case KPTCMD_KEYMAP_QUERY:
		{
			if(!(aParam1 instanceof KPTParamKeyMapOperations))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// The query is built from the layout id plus the flag, value and search fields the
			// caller set on the operations object.
			KPTParamKeymapId keymapId = ((KPTParamKeyMapOperations) aParam1).getLayoutId();
			KPTLanguage lang = keymapId.getLanguage();
			boolean isUseLayout = ((KPTParamKeyMapOperations) aParam1).isUseLayout();
			int value = ((KPTParamKeyMapOperations) aParam1).getValue();
			int search = ((KPTParamKeyMapOperations) aParam1).getSearch();
			ByteBuffer OutStatusBuf = (ByteBuffer) KPTRunCmdKeyMapQueryNative(keymapId,lang,isUseLayout,value,search);
			OutStatusBuf.order(ByteOrder.LITTLE_ENDIAN);
			retStatus = OutStatusBuf.getInt();
			if(!KPTIsResultSuccess(retStatus))
			{
				statuscode = KPTGetStatusCode(getSC(retStatus));
				break;
			}
			statuscode = KPTGetStatusCode(getSC(retStatus));
			int count = OutStatusBuf.getInt();
			KPTKeymapKey[] keysQuery = new KPTKeymapKey[count];
			for(int i=0;i<count;i++)
			{
				// Query keys use a different order from GETLAYOUT: id, vid, item count and items,
				// then the attribute, then x, y, height, width.
				int kId = OutStatusBuf.getInt();
				int vId = OutStatusBuf.getInt();
				keysQuery[i] = new KPTKeymapKey(kId, vId);
				int itemcount  = OutStatusBuf.getInt();
				char[] codes =new char[itemcount];
				int[] attributes = new int[itemcount];
				for(int j=0; j<itemcount;j++)
				{
					codes[j] = OutStatusBuf.getChar();
				 attributes[j] = OutStatusBuf.getInt();
				}
				keysQuery[i].setCodeAttribMap(codes, attributes, itemcount);
				// Unlike GETLAYOUT, the key attribute read here is kept on the key through
				// setCombAttributes.
				int keyAttr = OutStatusBuf.getInt();
				keysQuery[i].setCombAttributes(keyAttr);
				int x = OutStatusBuf.getInt();
				int y = OutStatusBuf.getInt();
				int height = OutStatusBuf.getInt();
				int width = OutStatusBuf.getInt();
				keysQuery[i].setKeyPosition(x, y, height, width);
			}
			int bufferId = OutStatusBuf.getInt();
			((KPTParamKeyMapOperations) aParam1).setQueryReply(keysQuery, count);
			// As in the list commands, the returned status comes from freeing the buffer.
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdMemoryFreeNative(bufferId)));
			break;
		}
		default:
			// Commands not handled here, including KPTCMD_KEYMAP_SETACTIVE, fail with
			// KPT_SC_ERROR.
			statuscode = KPTStatusCode.KPT_SC_ERROR;
			break;
		}
		return statuscode;
	}

	/* (non-Javadoc)
	 * @see com.priroto.adaptxt.core.coreapi.KPTDispatcher#dispatch(com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd, com.priroto.adaptxt.core.coreapi.KPTParamBase[], com.priroto.adaptxt.core.coreapi.KPTParamBase[])
	 */
	@Override
	KPTStatusCode dispatch(KPTCmd aCommand, KPTParamBase[] aParam1,
			KPTParamBase[] aParam2) {

		KPTStatusCode statuscode;
		switch(aCommand) {

		case KPTCMD_KEYMAP_SETACTIVE:
		{
			// The instanceof test checks the array's runtime type, so a KPTParamBase[] holding
			// only ids, or a null array, returns KPT_SC_ERROR.
			if(!(aParam1 instanceof KPTParamKeymapId[]))
			{
				statuscode = KPTStatusCode.KPT_SC_ERROR;
				break;
			}
			// An empty array sends zero-length arrays and a count of 0 to the native call.
			int count = aParam1.length;
			String lanStr[] = new String[count];
			String scrStr[] = new String[count];
			String manuStr[] = new String[count];
			String devStr[] = new String[count]; 
			int langIds[] = new int[count];
			int groups[] = new int[count];
			// Index i in each of the six arrays comes from the same id, so the native side can
			// pair the fields by position.
			for(int i=0; i<count;i++)
			{
				lanStr[i] = ((KPTParamKeymapId) aParam1[i]).getLanguage().getLanguage();
				scrStr[i] = ((KPTParamKeymapId) aParam1[i]).getLanguage().getScript();
				manuStr[i] = ((KPTParamKeymapId) aParam1[i]).getManufacturer();
				devStr[i]  = ((KPTParamKeymapId) aParam1[i]).getDevice();
				langIds[i] = ((KPTParamKeymapId) aParam1[i]).getLanguageId();
				groups[i] = ((KPTParamKeymapId) aParam1[i]).getGroup();
			}
			statuscode = KPTGetStatusCode(getSC(KPTRunCmdKeyMapSetActiveNative(count, langIds, 
					lanStr, scrStr, 
					manuStr,devStr,
					groups)));
			break;
		}
		// This overload accepts only KPTCMD_KEYMAP_SETACTIVE.
		default:
			statuscode = KPTStatusCode.KPT_SC_ERROR;
			break;
		}
		return statuscode;
	}
}
