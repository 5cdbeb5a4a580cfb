/*
 * Drives KPTCore.KPTFwkRunCmd with parameters of the wrong type and with inputs the native side
 * rejects, and checks the status code that comes back each time. Each test gets its own framework,
 * created over a fresh temporary folder by setUp and destroyed by tearDown, so state from one test
 * does not reach the next.
 */
package com.priroto.adaptxt.core.coreapi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

/**
 * The dispatchers' error paths: a parameter of the wrong type, the output and profile groups,
 * and a failing native status (plain or at the head of a reply buffer) coming back as its code.
 */
public class KPTDispatcherErrorTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	private KPTCore mCore;

	@Before
	public void setUp() throws Exception {
		mCore = new KPTCore();
		// Creation must succeed here, or every later assertion would only be testing a missing
		// framework, which answers INVALIDOPERATION as the last test shows.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mTemp.newFolder().getPath(), false));
	}

	@After
	public void tearDown() {
		mCore.KPTFwkDestroy();
	}

	@Test
	public void wrongParameterTypeIsAnError() {
		// One KPTParamLearning instance serves as the mismatched parameter for every command in
		// the list except the last.
		KPTParamBase wrong = new KPTParamLearning(1);
		KPTCmd[] commands = { KPTCmd.KPTCMD_COMPONENTS_GETAVAILABLE, KPTCmd.KPTCMD_CONFIG_GETLOCKINGSTATE,
				KPTCmd.KPTCMD_DICT_GETLIST, KPTCmd.KPTCMD_INPUTMGR_INSERTCHAR, KPTCmd.KPTCMD_KEYMAP_OPEN,
				KPTCmd.KPTCMD_PACKAGE_INSTALL, KPTCmd.KPTCMD_PERSONAL_OPENVIEW, KPTCmd.KPTCMD_SUGGS_GETSUGGESTIONS,
				KPTCmd.KPTCMD_LEARN_SETOPTIONS };
		for (KPTCmd cmd : commands) {
			// KPTCMD_LEARN_SETOPTIONS is handed a KPTParamConfigSetting instead, so it too
			// receives a type other than KPTParamLearning.
			KPTParamBase param = cmd == KPTCmd.KPTCMD_LEARN_SETOPTIONS ? new KPTParamConfigSetting(1) : wrong;
			// The command name is the assertion message, so a failure names the dispatcher that
			// did not report the error.
			assertEquals(cmd.name(), KPTStatusCode.KPT_SC_ERROR, mCore.KPTFwkRunCmd(cmd, param));
		}
		// The array overload checks element types as well, even with a null output array.
		assertEquals(KPTStatusCode.KPT_SC_ERROR, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_SETSTATES,
				new KPTParamBase[] { wrong }, (KPTParamBase[]) null));
	}

	@Test
	public void nullArrayIsAnEmptyOne() {
		// A wrong parameter type hands null and 0 to the native call, which takes them as no dictionaries.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS,
				mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_SUGGS_SELECTDICTIONARIES, new KPTParamLearning(1)));
	}

	@Test
	public void outputAndProfileCommandsAreErrors() {
		// Commands in the output and profile groups return an error whatever parameter they get.
		KPTCmd[] commands = { KPTCmd.KPTCMD_OUTPUT_WRITE, KPTCmd.KPTCMD_PROFILE_SAVE, KPTCmd.KPTCMD_PROFILE_RELOAD };
		for (KPTCmd cmd : commands) {
			assertEquals(cmd.name(), KPTStatusCode.KPT_SC_ERROR, mCore.KPTFwkRunCmd(cmd, new KPTParamLearning(1)));
		}
	}

	@Test
	public void failingNativeStatusComesBack() {
		KPTParamPersonalDictWordIdOperations wordId = new KPTParamPersonalDictWordIdOperations(1);
		// In a fresh framework, id 42 names no personal word, so the lookup is expected to return
		// NOTFOUND.
		wordId.setId(42);
		assertEquals(KPTStatusCode.KPT_SC_NOTFOUND, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_GETWORDFORID, wordId));
		KPTParamInputCursor cursor = new KPTParamInputCursor(1, 0, 0, KPTParamInputCursor.KPT_SEEK_RELATIVE);
		// A relative move of 3 with no text entered lands past the end of the input, giving
		// OUTOFRANGE.
		cursor.setOffset(3);
		assertEquals(KPTStatusCode.KPT_SC_OUTOFRANGE, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_INPUTMGR_MOVECURSOR, cursor));

		// Failures at the head of a reply buffer.
		KPTParamInputInsertion ins = new KPTParamInputInsertion(1);
		// Suggestion 7 is requested before any suggestions have been produced.
		ins.setInsertSuggestionRequest(7, 0, false);
		assertEquals(KPTStatusCode.KPT_SC_NOTFOUND, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_INPUTMGR_INSERTSUGG, ins));
		KPTParamPackageInfo pkg = new KPTParamPackageInfo(1);
		// This directory is never created under the temporary root, so the lookup reports a path
		// error.
		pkg.setPackageDirPath(mTemp.getRoot().getPath() + "/missing");
		assertEquals(KPTStatusCode.KPT_SC_PATHERROR, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_GETAVAILABLE, pkg));
		KPTParamKeymapId id = new KPTParamKeymapId(1);
		id.setLanguage(new KPTLanguage(1, "en-US", "Latn"));
		// The en-US keymap was never opened, so asking for its layout gives NOTOPEN.
		assertEquals(KPTStatusCode.KPT_SC_NOTOPEN, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_KEYMAP_GETLAYOUT, id, new KPTParamKeyMapLayout(1)));

		// Every command before a framework exists.
		mCore.KPTFwkDestroy();
		assertEquals(KPTStatusCode.KPT_SC_INVALIDOPERATION,
				mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_GETLIST, null, new KPTParamDictOperations(1)));
		// The framework is created again so that tearDown's destroy has one to act on; this status
		// is not checked.
		mCore.KPTFwkCreate(0, 0, mTemp.getRoot().getPath(), false);
	}
}
