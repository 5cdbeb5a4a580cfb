/*
 * Routes package commands to native calls. The two listing commands read a little-endian byte
 * buffer from native code, field by field, and turn it into package and component objects that are
 * stored on the parameter object. They then free the native buffer using an id read from its end.
 * Install and uninstall pass straight to native code and map the native result to a status code.
 * Each read moves the buffer position, so the Java read order must match the native layout
 * exactly, or every later field is misread.
 */
package com.priroto.adaptxt.core.coreapi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class KPTPackageDispatcher extends KPTDispatcher {


	@Override
	KPTTypes.KPTStatusCode dispatch(KPTCommands.KPTCmd aCommand, KPTParamBase aBase1, KPTParamBase aBase2) {

		// Every command needs the first parameter to be a package-info object; anything else
		// returns an error before any native call. The second parameter is never read.
		if (!(aBase1 instanceof KPTParamPackageInfo)) {
			return KPTTypes.KPTStatusCode.KPT_SC_ERROR;
		}

		switch (aCommand) {


			case KPTCMD_PACKAGE_GETAVAILABLE:{

				String strPackageDir = ((KPTParamPackageInfo) aBase1).getPackageDirPath();
				ByteBuffer OutPkgList = (ByteBuffer) KPTRunCmdPackageGetAvailableNative(strPackageDir);

				// The native layout is little-endian, while a new ByteBuffer starts big-endian;
				// without this, a count of 1 would be read as 16777216.
				OutPkgList.order(ByteOrder.LITTLE_ENDIAN);
				int retStatus = OutPkgList.getInt();

				// On failure nothing more is parsed and the parameter object's package list is
				// left as it was.
				if (!KPTTypes.KPTIsResultSuccess(retStatus)) {
					return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}
				int packageCount = OutPkgList.getInt();

				KPTPackage[] outPkgInfo = new KPTPackage[packageCount];


				for (int i = 0; i < packageCount; i++) {
					outPkgInfo[i] = new KPTPackage();
					// Strings are length-prefixed byte runs decoded with the platform default
					// charset: an int of 5 is followed by five bytes.
					int len = OutPkgList.getInt();
					byte[] bytebuf = new byte[len];
					OutPkgList.get(bytebuf,0,len);
					String str = new String(bytebuf);
					outPkgInfo[i].setPackageName(str);

					int numofcomponents = OutPkgList.getInt();
					outPkgInfo[i].setNumComponents(numofcomponents);

					KPTPackageComponentInfo[] components = new KPTPackageComponentInfo[numofcomponents];
					// Each component is read as id, type and version ints, then the language
					// string and the script string.
					for(int j=0;j<numofcomponents;j++) {
						int id = OutPkgList.getInt();
						int type = OutPkgList.getInt();
						int version = OutPkgList.getInt();
						len = OutPkgList.getInt();
						byte[] language_bytes = new byte[len];
						OutPkgList.get(language_bytes,0,len);
						String comp_language = new String(language_bytes);

						len = OutPkgList.getInt();
						byte[] script_bytes = new byte[len];
						OutPkgList.get(script_bytes,0,len);
						String comp_script = new String(script_bytes);

						KPTLanguage comp_lang = new KPTLanguage(1,comp_language,comp_script);
						components[j] = new KPTPackageComponentInfo(id,type,version,comp_lang);

						// Only dictionary components carry a flag byte. For other types the next
						// component starts right after the script string.
						if(type == KPTPackageComponentInfo.COMPONENT_TYPE_DICTIONARY) {
							byte isExtraDetails = OutPkgList.get();
							// Any flag value other than 1 means no extra dictionary block follows.
							if (isExtraDetails == 1) {
								// skip a field that is not used here
								OutPkgList.getInt();
								int fieldMask = OutPkgList.getInt();
								len = OutPkgList.getInt();
								byte[] file_name_bytes = new byte[len];
								OutPkgList.get(file_name_bytes,0,len);
								String dict_file_name = new String(file_name_bytes);
								len = OutPkgList.getInt();
								// The display name is stored as 16-bit chars, and len counts
								// chars, not bytes. The char view starts at the current position
								// and uses the little-endian order set above, but reading it does
								// not move this buffer, so the next line skips len * 2 bytes by
								// hand (len 4 skips 8 bytes).
								String dict_disp_name = OutPkgList.asCharBuffer().toString().substring(0, len);
								((Buffer) OutPkgList).position(OutPkgList.position() + len * 2);
								int dict_lang_id = OutPkgList.getInt();
								len = OutPkgList.getInt();
								byte[] dict_lang_bytes = new byte[len];
								OutPkgList.get(dict_lang_bytes, 0, len);
								String dict_lang_name = new String(dict_lang_bytes);
								len = OutPkgList.getInt();
								byte[] dict_script_bytes = new byte[len];
								OutPkgList.get(dict_script_bytes, 0, len);
								String dict_script_name = new String(dict_script_bytes);
								KPTLanguage dict_language = new KPTLanguage(1, dict_lang_name, dict_script_name);
								dict_language.setId(dict_lang_id);
								int dict_version = OutPkgList.getInt();
								int dict_field_mask = OutPkgList.getInt();
								int dict_comp_id = OutPkgList.getInt();
								// Only a positive byte counts as true, so bytes 0x80 to 0xFF read
								// as false.
								boolean dict_active_state = OutPkgList.get() > 0;
								int dict_priority = OutPkgList.getInt();
								boolean dict_loaded_state = OutPkgList.get() > 0;
								KPTParamDictionary Dictionary = new KPTParamDictionary(1);
								// The state call takes the second mask, read after the version,
								// and the info call takes the first one, read after the skipped
								// int.
								Dictionary.setDictState(dict_field_mask, dict_comp_id, dict_active_state, dict_priority, dict_loaded_state);
								Dictionary.setDictInfo(fieldMask, dict_file_name, dict_disp_name, dict_language, dict_version);
								components[j].setExtraDictionary(Dictionary);
							}
						}
					}

					outPkgInfo[i].setComponents(components);


				}

				// After the last package comes an int that identifies the native buffer to free.
				int bufferId = OutPkgList.getInt();

				((KPTParamPackageInfo) aBase1).setAvailPackages(outPkgInfo);
				((KPTParamPackageInfo) aBase1).setNumAvailPackages(packageCount);
				KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				int nFreeMemStatus = KPTRunCmdMemoryFreeNative(bufferId);
				// The status returned here comes from the free call; retStatus has already passed
				// the success check.
				return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nFreeMemStatus));
			}
			// Same layout as the available list, except that each package starts with an id int
			// before its name.
			case KPTCMD_PACKAGE_GETINSTALLED: {

				
				ByteBuffer OutPkgList = (ByteBuffer) KPTRunCmdPackageGetInstalledNative();
				OutPkgList.order(ByteOrder.LITTLE_ENDIAN);
				int retStatus = OutPkgList.getInt();

				if (!KPTTypes.KPTIsResultSuccess(retStatus)) {
					return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				}
				int packageCount = OutPkgList.getInt();

				KPTPackage[] outPkgInfo = new KPTPackage[packageCount];


				for (int i = 0; i < packageCount; i++) {
					outPkgInfo[i] = new KPTPackage();
					int pkgid = OutPkgList.getInt();
					outPkgInfo[i].setPackageId(pkgid);
					int len = OutPkgList.getInt();
					byte[] bytebuf = new byte[len];
					OutPkgList.get(bytebuf,0,len);
					String str = new String(bytebuf);
					outPkgInfo[i].setPackageName(str);

					int numofcomponents = OutPkgList.getInt();
					outPkgInfo[i].setNumComponents(numofcomponents);

					KPTPackageComponentInfo[] components = new KPTPackageComponentInfo[numofcomponents];
					for(int j=0;j<numofcomponents;j++) {
						int id = OutPkgList.getInt();
						int type = OutPkgList.getInt();
						int version = OutPkgList.getInt();
						len = OutPkgList.getInt();
						byte[] language_bytes = new byte[len];
						OutPkgList.get(language_bytes,0,len);
						String comp_language = new String(language_bytes);
						len = OutPkgList.getInt();
						byte[] script_bytes = new byte[len];
						OutPkgList.get(script_bytes,0,len);
						String comp_script = new String(script_bytes);
						KPTLanguage comp_lang = new KPTLanguage(1,comp_language,comp_script);
						components[j] = new KPTPackageComponentInfo(id,type,version,comp_lang);

						if(type == KPTPackageComponentInfo.COMPONENT_TYPE_DICTIONARY) {
							byte isExtraDetails = OutPkgList.get();
							if (isExtraDetails == 1) {
								// skip a field that is not used here
								OutPkgList.getInt();
								int fieldMask = OutPkgList.getInt();
								len = OutPkgList.getInt();
								byte[] file_name_bytes = new byte[len];
								OutPkgList.get(file_name_bytes, 0, len);
								String dict_file_name = new String(file_name_bytes);
								len = OutPkgList.getInt();
								// The same 16-bit display-name handling as the available list:
								// take len chars, then move the position ahead by len * 2 bytes.
								String dict_disp_name = OutPkgList.asCharBuffer().toString().substring(0, len);
								((Buffer) OutPkgList).position(OutPkgList.position() + len * 2);
								int dict_lang_id = OutPkgList.getInt();
								len = OutPkgList.getInt();
								byte[] dict_lang_bytes = new byte[len];
								OutPkgList.get(dict_lang_bytes, 0, len);
								String dict_lang_name = new String(dict_lang_bytes);

								len = OutPkgList.getInt();
								byte[] dict_script_bytes = new byte[len];
								OutPkgList.get(dict_script_bytes, 0, len);
								String dict_script_name = new String(dict_script_bytes);
								KPTLanguage dict_language = new KPTLanguage(1, dict_lang_name, dict_script_name);
								dict_language.setId(dict_lang_id);
								int dict_version = OutPkgList.getInt();
								int dict_field_mask = OutPkgList.getInt();
								int dict_comp_id = OutPkgList.getInt();
								boolean dict_active_state = OutPkgList.get() > 0;
								int dict_priority = OutPkgList.getInt();
								boolean dict_loaded_state = OutPkgList.get() > 0;
								KPTParamDictionary Dictionary = new KPTParamDictionary(1);
								Dictionary.setDictState(dict_field_mask, dict_comp_id, dict_active_state, dict_priority, dict_loaded_state);
								Dictionary.setDictInfo(fieldMask,dict_file_name,dict_disp_name,dict_language,dict_version);
								components[j].setExtraDictionary(Dictionary);
							}
						}
					}

					outPkgInfo[i].setComponents(components);


				}

				// The trailing buffer id is read only after every package has been parsed, so any
				// read-order mismatch above corrupts it.
				int bufferId = OutPkgList.getInt();

				((KPTParamPackageInfo) aBase1).setInstalledPackages(outPkgInfo);
				((KPTParamPackageInfo) aBase1).setNumInstalledPackages(packageCount);

				KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retStatus));
				// The native buffer is freed only on this success path, after the parsed data has
				// been stored.
				int nFreeMemStatus = KPTRunCmdMemoryFreeNative(bufferId);
				return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(nFreeMemStatus));
			}
			case KPTCMD_PACKAGE_INSTALL: {
				KPTParamPackageInfo outPkgInfo = (KPTParamPackageInfo) aBase1;
				// Install hands the whole parameter object to native code, which reads what it
				// needs from it.
				int retval = KPTRunCmdPackageInstallNative(outPkgInfo);
				return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retval));
			}
			
			case KPTCMD_PACKAGE_UNINSTALL: {
				// Uninstall uses only the package id field of the parameter object.
				int pkgId = ((KPTParamPackageInfo) aBase1).getPkgIdToUninstall();
				int retval = KPTRunCmdPackageUnInstallNative(pkgId);
				return KPTTypes.KPTGetStatusCode(KPTTypes.getSC(retval));
			}

			default:

				// Any other command returns an error without calling native code.
				return KPTTypes.KPTStatusCode.KPT_SC_ERROR;
		}
	}
}
