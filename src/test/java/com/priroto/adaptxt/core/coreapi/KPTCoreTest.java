/*
 * Drives the KPT engine binding through KPTCore, one test per area: setUp creates a fresh engine
 * on a new temporary base folder and tearDown destroys it, and in between each command goes
 * through KPTFwkRunCmd with a parameter object that the engine fills in and the test reads back.
 * The helpers form one path: installEnglish installs and loads the English package from the assets
 * folder, type resets the input buffer to a text, suggest fetches suggestions for it, and
 * suggestionsFor turns them into a plain word list. Some tests create the engine again on the same
 * or another base path to show what the engine keeps on disk between creations.
 */
package com.priroto.adaptxt.core.coreapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.priroto.adaptxt.core.coreapi.KPTCommands.KPTCmd;
import com.priroto.adaptxt.core.coreapi.KPTTypes.KPTStatusCode;

/**
 * One test per area of the binding, each through KPTCore on the native stand-in, created on its
 * own new base path.
 */
public class KPTCoreTest {

	/**
	 * The rule gives each test its own folder and deletes it afterwards, so packages, personal
	 * words and saved keymaps from one test never reach another.
	 */
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	private KPTCore mCore;
	private String mBasePath;

	@Before
	public void setUp() throws Exception {
		mCore = new KPTCore();
		mBasePath = mTemp.newFolder("engine").getPath();
		// The base path is the engine's storage root; packages and keymaps create again on this
		// same path to show that installed and saved data persist there.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mBasePath, false));
	}

	@After
	public void tearDown() {
		// framework ends by creating the engine again, so tearDown still has one to destroy; the
		// status is not asserted here.
		mCore.KPTFwkDestroy();
	}

	private void run(KPTCmd aCmd, KPTParamBase aParam) {
		// The command's name is the assertion message, so a failing status names the command that
		// produced it.
		assertEquals(aCmd.name(), KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkRunCmd(aCmd, aParam));
	}

	/** Installs the shipped English package and loads its dictionary; returns its component id. */
	private int installEnglish() {
		KPTParamPackageInfo pkg = new KPTParamPackageInfo(1);
		// A relative path resolves against the working directory, so these tests expect to run
		// from the module root where src/main/assets lies.
		pkg.setPackageDirPath(new File("src/main/assets").getAbsolutePath());
		pkg.setPkgNameToInstall("en-US.kpk");
		run(KPTCmd.KPTCMD_PACKAGE_INSTALL, pkg);
		run(KPTCmd.KPTCMD_PACKAGE_GETINSTALLED, pkg);
		// The first component of the first installed package is the English dictionary only
		// because the base path is fresh and nothing else is installed.
		int compId = pkg.getInstalledPackages()[0].getComponents()[0].getComponentId();
		KPTParamComponentInfo comp = new KPTParamComponentInfo(1);
		comp.setComponentId(compId);
		// The component is loaded right after installing, so the tests that call this helper get
		// English suggestions without a load of their own.
		run(KPTCmd.KPTCMD_COMPONENTS_LOAD, comp);
		return compId;
	}

	private void type(String aText) {
		KPTParamInputResetRemoveReplace reset = new KPTParamInputResetRemoveReplace(1);
		// The reset replaces the whole input buffer with aText, so each lookup sees that text
		// alone and not what an earlier step typed; inputManager's cursor of 13 after "so wond"
		// depends on this.
		reset.setResetInfo(0, aText);
		run(KPTCmd.KPTCMD_INPUTMGR_RESET, reset);
	}

	private KPTParamSuggestion suggest() {
		// The whole parameter object is returned, not just the words, because inputManager passes
		// its suggestion set on to the insert and sync commands.
		KPTParamSuggestion sugg = new KPTParamSuggestion(1, 0);
		run(KPTCmd.KPTCMD_SUGGS_GETSUGGESTIONS, sugg);
		return sugg;
	}

	private List<String> words(KPTParamSuggestion aSugg) {
		List<String> list = new ArrayList<String>();
		for (KPTSuggEntry entry : aSugg.getSuggestionEntries()) {
			list.add(entry.getSuggestionString());
		}
		return list;
	}

	private List<String> suggestionsFor(String aText) {
		type(aText);
		return words(suggest());
	}

	private void setSuggestionConfig(int aMask, KPTParamSuggestionConfig aConfig) {
		// The mask tells SETCONFIG which of the config's fields to apply; the others keep their
		// current values even though the same object carries them.
		aConfig.setFiledMask(aMask);
		run(KPTCmd.KPTCMD_SUGGS_SETCONFIG, aConfig);
	}

	@Test
	public void framework() throws Exception {
		KPTFrameWork frameWork = new KPTFrameWork();
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkGetVersion(frameWork));
		// The major version that the binding reports must be 2.
		assertEquals(2, frameWork.getVersionMajor());

		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkGetLock(100));
		final KPTStatusCode[] other = new KPTStatusCode[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Asked from a second thread while the main thread holds the lock, the request
				// waits its 50 ms and times out; join below makes sure other[0] is written before
				// it is read.
				other[0] = mCore.KPTFwkGetLock(50);
			}
		});
		thread.start();
		thread.join();
		assertEquals(KPTStatusCode.KPT_SC_TIMEOUT, other[0]);
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkReleaseLock());
		// The second release fails because the one release before it already freed the lock and
		// nothing is held any more.
		assertEquals(KPTStatusCode.KPT_SC_UNLOCKFAILED, mCore.KPTFwkReleaseLock());

		// Cancel drops the word a multi-part learning buffer held back.
		KPTParamLearning learn = new KPTParamLearning(1);
		learn.setLearnBuffer("zorbl", 5, KPTParamLearning.KPT_LEARNPHASE_MULTI_START, 0, 0, 0);
		run(KPTCmd.KPTCMD_LEARN_BUFFER, learn);
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCancelCmd());
		learn.setLearnBuffer("ing", 3, KPTParamLearning.KPT_LEARNPHASE_MULTI_END, 0, 0, 0);
		run(KPTCmd.KPTCMD_LEARN_BUFFER, learn);
		// The empty list for "zorb" is the check: nothing from the cancelled start phase was
		// learned.
		assertEquals(new ArrayList<String>(), suggestionsFor("zorb"));

		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkReleaseAlloc());
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkDestroy());
		// Destroying an engine that is already destroyed is refused; the create after it leaves an
		// engine for tearDown.
		assertEquals(KPTStatusCode.KPT_SC_INVALIDOPERATION, mCore.KPTFwkDestroy());
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mBasePath, false));
	}

	@Test
	public void inputManager() {
		KPTParamInputInsertion ins = new KPTParamInputInsertion(1);
		// Buffer trace: 'H' then "ello wrldx" gives "Hello wrldx" (11); removing one character
		// before the cursor gives "Hello wrld" (10); replacing positions 6 to 10 with "world"
		// gives "Hello world", hence cursor and length 11.
		ins.setInsertChar('H', 0, 0);
		run(KPTCmd.KPTCMD_INPUTMGR_INSERTCHAR, ins);
		ins.setInsertString("ello wrldx", 10, 0, 0, 0, null);
		run(KPTCmd.KPTCMD_INPUTMGR_INSERTSTRING, ins);
		KPTParamInputResetRemoveReplace edit = new KPTParamInputResetRemoveReplace(1);
		edit.setRemoveInfo(1, 0);
		run(KPTCmd.KPTCMD_INPUTMGR_REMOVE, edit);
		edit.setReplaceInfo(6, 10, "world", 5);
		run(KPTCmd.KPTCMD_INPUTMGR_REPLACECONTENTS, edit);

		KPTParamInputCursor cursor = new KPTParamInputCursor(1);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURSOR, cursor);
		assertEquals(11, cursor.getCursorPos());
		assertEquals(11, cursor.getTotalLength());
		cursor.setMovementType(KPTParamInputCursor.KPT_SEEK_START);
		cursor.setOffset(2);
		// Seeking 2 from the start puts the cursor inside "Hello", which splits the current word
		// into the fixed prefix "He" and suffix "llo".
		run(KPTCmd.KPTCMD_INPUTMGR_MOVECURSOR, cursor);
		KPTParamInputComposition comp = new KPTParamInputComposition(1);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURRWORD, comp);
		assertEquals("Hello", comp.getCompString());
		assertEquals("He", comp.getFixedPrefix());
		assertEquals("llo", comp.getFixedSuffix());
		// The attribute array marks the second character upper, so the current word reads back as
		// "HEllo".
		comp.setCurrentWordUpdateInfo(new int[] { KPTParamInputComposition.KPT_CHARACTER_UPPER }, 1, 1);
		run(KPTCmd.KPTCMD_INPUTMGR_UPDATECURRWORD, comp);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURRWORD, comp);
		assertEquals("HEllo", comp.getCompString());

		cursor.setOptions(KPTParamInputCursor.KPT_INSERTION_POINT_GET_END_OF_TEXT);
		// With the end-of-text option, offset reports the text's end (11) while the cursor stays
		// at 2.
		run(KPTCmd.KPTCMD_INPUTMGR_GETIPINFO, cursor);
		assertEquals(11, cursor.getOffset());
		assertEquals(2, cursor.getCursorPos());

		KPTParamInputConfig config = new KPTParamInputConfig(1, KPTParamInputConfig.KPT_INP_MGR_CONFIG_MASK_MERGE_CRLF, true);
		// With merging on, the CR LF pair counts as one character, so "a\r\nb" (4 chars) gives a
		// total length of 3.
		run(KPTCmd.KPTCMD_INPUTMGR_SETCONFIG, config);
		KPTParamInputConfig read = new KPTParamInputConfig(1);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCONFIG, read);
		assertTrue(read.getMergeCRLFOn());
		// A reset with no parameter object empties the buffer before the CR LF check.
		run(KPTCmd.KPTCMD_INPUTMGR_RESET, (KPTParamBase) null);
		ins.setInsertString("a\r\nb", 4, 0, 0, 0, null);
		run(KPTCmd.KPTCMD_INPUTMGR_INSERTSTRING, ins);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURSOR, cursor);
		assertEquals(3, cursor.getTotalLength());

		// A personal word to suggest, then insert and sync to it.
		KPTParamPersonalDict pd = new KPTParamPersonalDict(1);
		pd.setWordsTemp(new String[] { "wonderful" }, 1);
		run(KPTCmd.KPTCMD_PERSONAL_ADDWORDS, pd);
		type("so wond");
		KPTParamSuggestion sugg = suggest();
		ins.setInsertSuggestionRequest(sugg.getSuggestionSet(), 0, true);
		// With no dictionary loaded the personal word is the first suggestion; inserting it
		// removes the 4 typed letters "wond" and leaves the cursor at 13, that is "so " (3) plus
		// "wonderful " (10).
		run(KPTCmd.KPTCMD_INPUTMGR_INSERTSUGG, ins);
		assertEquals("wonderful ", ins.getModificationString());
		assertEquals(4, ins.getCharactersRemovedBeforeCursor());
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURSOR, cursor);
		assertEquals(13, cursor.getCursorPos());

		type("a wo");
		sugg = suggest();
		ins.setSyncSuggestionInfo(sugg.getSuggestionSet(), 0);
		// Syncing replaces the current word "wo" in the buffer with the chosen suggestion, which
		// the current-word query then shows.
		run(KPTCmd.KPTCMD_INPUTMGR_SYNCTOSUGG, ins);
		run(KPTCmd.KPTCMD_INPUTMGR_GETCURRWORD, comp);
		assertEquals("wonderful", comp.getCompString());
	}

	@Test
	public void suggestions() {
		int compId = installEnglish();
		KPTParamSuggestionConfig config = new KPTParamSuggestionConfig(1);
		run(KPTCmd.KPTCMD_SUGGS_GETCONFIG, config);
		// The defaults are five suggestions, error correction on, and the one loaded English
		// component as the dictionary set.
		assertEquals(5, config.getMaxNumSuggestions());
		assertTrue(config.getErrorCorrectionOn());
		assertArrayEquals(new int[] { compId }, config.getComponentId());

		config.setMaxNumSuggestions(3);
		setSuggestionConfig(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_MAX_SUGGESTIONS, config);
		type("I think th");
		KPTParamSuggestion sugg = suggest();
		assertEquals(3, sugg.getCount());
		// With the limit at 3, "th" gives exactly these three words in this order.
		assertEquals(Arrays.asList("the", "that", "they"), words(sugg));
		assertTrue(suggestionsFor("teh").contains("the"));

		config.setErrorCorrectionOn(false);
		setSuggestionConfig(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_ERROR_CORRECTION, config);
		// With error correction off, the transposed "teh" no longer yields "the".
		assertFalse(suggestionsFor("teh").contains("the"));
		config.setForceUpper(true);
		setSuggestionConfig(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_FORCE_UPPER, config);
		assertEquals("THE", suggestionsFor("x th").get(0));
		config.setForceUpper(false);
		config.setUseSentenceCase(true);
		// FORCE_UPPER is in the mask again so that its new false value is applied; with only the
		// sentence-case bit, force upper would stay on and every suggestion would stay in
		// capitals.
		setSuggestionConfig(KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_FORCE_UPPER
				| KPTParamSuggestionConfig.KPT_SUGGS_CONFIG_SENTENCE_CASE, config);
		assertEquals("The", suggestionsFor("Done. th").get(0));
		// Sentence case capitalises only after a sentence end such as "Done."; mid-sentence after
		// "and" the word stays lower case.
		assertEquals("the", suggestionsFor("and th").get(0));

		KPTParamDictOperations ops = new KPTParamDictOperations(1);
		run(KPTCmd.KPTCMD_DICT_GETLANGLIST, ops);
		// Selecting the first language the dictionaries offer leaves English suggestions in place.
		config.setLanguageId(new int[] { ops.getLangList()[0].getId() });
		config.setNumLanguages(1);
		run(KPTCmd.KPTCMD_SUGGS_SELECTLANGUAGES, config);
		assertEquals("the", suggestionsFor("so th").get(0));

		config.setComponentId(new int[0]);
		config.setNumComponents(0);
		run(KPTCmd.KPTCMD_SUGGS_SELECTDICTIONARIES, config);
		// With no dictionaries selected nothing is suggested; selecting the component again brings
		// back 3 results, since the limit set earlier still holds.
		assertEquals(0, suggestionsFor("th").size());
		config.setComponentId(new int[] { compId });
		config.setNumComponents(1);
		run(KPTCmd.KPTCMD_SUGGS_SELECTDICTIONARIES, config);
		assertEquals(3, suggestionsFor("th").size());
	}

	@Test
	public void personalDictionary() throws Exception {
		KPTParamPersonalDict pd = new KPTParamPersonalDict(1);
		pd.setWordsTemp(new String[] { "zebra", "yak", "xylophone" }, 3);
		run(KPTCmd.KPTCMD_PERSONAL_ADDWORDS, pd);
		run(KPTCmd.KPTCMD_PERSONAL_GETENTRYCOUNT, pd);
		// The entry count reads all three added words.
		assertEquals(3, pd.getNumWordsFound());

		KPTParamPersonalDictWordIdOperations wordId = new KPTParamPersonalDictWordIdOperations(1);
		wordId.setWord("yak");
		run(KPTCmd.KPTCMD_PERSONAL_GETIDFORWORD, wordId);
		KPTParamPersonalDictWordIdOperations idWord = new KPTParamPersonalDictWordIdOperations(1);
		idWord.setId(wordId.getId());
		run(KPTCmd.KPTCMD_PERSONAL_GETWORDFORID, idWord);
		// The word found for the id that "yak" was given is "yak" again, so the two lookups agree.
		assertEquals("yak", idWord.getWord());

		pd.setOpenViewRequest(KPTParamPersonalDict.KPT_PD_VIEW_ALPHA_ASCENDING, KPTParamPersonalDict.KPT_PD_VIEWFILTER_NONE, null);
		run(KPTCmd.KPTCMD_PERSONAL_OPENVIEW, pd);
		assertEquals(3, pd.getNumWordsFoundFromOpenView());
		pd.setOffsetFromStart(1);
		pd.setNumWordsToView(5);
		// The view is alphabetical (xylophone, yak, zebra); offset 1 skips "xylophone", and a page
		// of 5 returns the two that remain.
		run(KPTCmd.KPTCMD_PERSONAL_VIEWPAGE, pd);
		assertArrayEquals(new String[] { "yak", "zebra" }, pd.getWordsFromPage());
		run(KPTCmd.KPTCMD_PERSONAL_CLOSEVIEW, pd);

		pd.setRemoveRequest(new String[] { "zebra" }, null, 0, KPTParamPersonalDict.KPT_PD_REMOVE_BY_WORD, 1);
		run(KPTCmd.KPTCMD_PERSONAL_REMOVEWORDS, pd);
		// "yak" is removed by the id read earlier, "zebra" by its word, so only "xylophone" is
		// left for the export, written one word per line.
		pd.setRemoveRequest(null, new int[] { wordId.getId() }, 0, KPTParamPersonalDict.KPT_PD_REMOVE_BY_ID, 1);
		run(KPTCmd.KPTCMD_PERSONAL_REMOVEWORDS, pd);
		File file = new File(mTemp.getRoot(), "words.txt");
		pd.setArchiveFileName(file.getPath());
		pd.setFormatWordList(KPTParamPersonalDict.KPT_PD_FORMAT_WORD_LIST);
		run(KPTCmd.KPTCMD_PERSONAL_EXPORTTOFILE, pd);
		assertEquals("xylophone\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		run(KPTCmd.KPTCMD_PERSONAL_REMOVEALLWORDS, pd);
		run(KPTCmd.KPTCMD_PERSONAL_GETENTRYCOUNT, pd);
		assertEquals(0, pd.getNumWordsFound());
		// The archive file name and format set for the export still apply, so the import reads
		// back the file just written.
		run(KPTCmd.KPTCMD_PERSONAL_IMPORTFROMFILE, pd);
		assertEquals("xylophone", suggestionsFor("xylo").get(0));

		pd.setMaxEntries(1);
		run(KPTCmd.KPTCMD_PERSONAL_SETCONFIG, pd);
		KPTParamPersonalDict read = new KPTParamPersonalDict(1);
		run(KPTCmd.KPTCMD_PERSONAL_GETCONFIG, read);
		assertEquals(1, read.getMaxEntries());
		pd.setWordsTemp(new String[] { "quokka" }, 1);
		// With at most one entry and "xylophone" already imported, adding another word is refused
		// as a full buffer.
		assertEquals(KPTStatusCode.KPT_SC_BUFFERFULL, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PERSONAL_ADDWORDS, pd));
	}

	@Test
	public void dictionariesAndComponents() {
		int compId = installEnglish();
		KPTParamComponentsOperations comps = new KPTParamComponentsOperations(1);
		run(KPTCmd.KPTCMD_COMPONENTS_GETAVAILABLE, comps);
		assertEquals(1, comps.getAvailComponents().length);
		assertEquals(KPTParamComponentInfo.KPT_COMPONENT_TYPE_DICTIONARY, comps.getAvailComponents()[0].getComponentType());
		// The one available component is the dictionary from the English package, with its display
		// name.
		assertEquals("English (US)", comps.getAvailComponents()[0].getExtraDetails().getDictDisplayName());

		KPTParamDictOperations ops = new KPTParamDictOperations(1);
		run(KPTCmd.KPTCMD_DICT_GETLIST, ops);
		assertEquals("en-US.dic", ops.getDictList()[0].getDictFileName());
		assertEquals("en-US", ops.getDictList()[0].getDictLanguage().getLanguage());
		// Filtered by language, "fr" matches nothing, while "en" matches the en-US dictionary,
		// whose script is Latn.
		mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_GETLANGLIST, new KPTLanguage(1, "fr", null), ops);
		assertEquals(0, ops.getLangList().length);
		mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_GETLANGLIST, new KPTLanguage(1, "en", null), ops);
		assertEquals("Latn", ops.getLangList()[0].getScript());

		KPTParamDictionary state = new KPTParamDictionary(1, 0, compId);
		run(KPTCmd.KPTCMD_DICT_GETSTATE, state);
		assertTrue(state.isDictActive() && state.isDictLoaded());
		KPTParamDictionary change = new KPTParamDictionary(1);
		// The mask applies only the active and priority fields: the dictionary becomes inactive
		// with priority 3 and stays loaded.
		change.setDictState(KPTParamDictionary.KPT_DICT_STATE_ACTIVE | KPTParamDictionary.KPT_DICT_STATE_PRIORITY, compId, false, 3, false);
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS,
				mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_DICT_SETSTATES, new KPTParamDictionary[] { change }, (KPTParamBase[]) null));
		run(KPTCmd.KPTCMD_DICT_GETSTATE, state);
		assertFalse(state.isDictActive());
		assertEquals(3, state.getDictPriority());
		assertTrue(state.isDictLoaded());

		KPTParamComponentInfo comp = new KPTParamComponentInfo(1);
		comp.setComponentId(compId);
		run(KPTCmd.KPTCMD_COMPONENTS_UNLOAD, comp);
		run(KPTCmd.KPTCMD_COMPONENTS_GETLOADED, comps);
		// Unloading empties the loaded list; loading again restores it and "th" is suggested from
		// it.
		assertEquals(0, comps.getLoadedComponents().length);
		run(KPTCmd.KPTCMD_COMPONENTS_LOAD, comp);
		run(KPTCmd.KPTCMD_COMPONENTS_GETLOADED, comps);
		assertEquals(compId, comps.getLoadedComponents()[0].getComponentId());
		assertEquals("the", suggestionsFor("th").get(0));
	}

	@Test
	public void packages() throws Exception {
		File dir = mTemp.newFolder("packs");
		FileWriter writer = new FileWriter(new File(dir, "birds.kpk"));
		// The package file has two dictionaries, "birds" with two weighted words and "oiseaux"
		// with one word, each with its own language line.
		writer.write("package Birds\n# test\ndictionary birds.dic en-GB Latn 3 Birds\nwren 5\nwarbler 9\n"
				+ "dictionary oiseaux.dic fr-FR Latn 1 Oiseaux\nmerle\n");
		writer.close();
		new File(dir, "notes.txt").createNewFile();

		KPTParamPackageInfo pkg = new KPTParamPackageInfo(1);
		pkg.setPackageDirPath(dir.getPath());
		run(KPTCmd.KPTCMD_PACKAGE_GETAVAILABLE, pkg);
		// Only the .kpk file counts as an available package; notes.txt beside it does not.
		assertEquals(1, pkg.getNumAvailPackages());
		assertEquals("birds.kpk", pkg.getAvailPackages()[0].getPackageName());
		// Components keep the order of the file, so the second one is the fr-FR dictionary.
		assertEquals("fr-FR", pkg.getAvailPackages()[0].getComponents()[1].getLanguage().getLanguage());

		pkg.setPkgNameToInstall(pkg.getAvailPackages()[0].getPackageName());
		run(KPTCmd.KPTCMD_PACKAGE_INSTALL, pkg);
		// Installing the same package a second time is refused as already existing.
		assertEquals(KPTStatusCode.KPT_SC_ALREADYEXISTS, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_PACKAGE_INSTALL, pkg));
		run(KPTCmd.KPTCMD_PACKAGE_GETINSTALLED, pkg);
		KPTPackage installed = pkg.getInstalledPackages()[0];
		assertEquals(pkg.getPkgIdInstalled(), installed.getPackageId());
		assertEquals(2, installed.getNumComponents());
		assertEquals("Birds", installed.getComponents()[0].getExtraDictionary().getDictDisplayName());
		KPTParamComponentInfo comp = new KPTParamComponentInfo(1);
		comp.setComponentId(installed.getComponents()[0].getComponentId());
		run(KPTCmd.KPTCMD_COMPONENTS_LOAD, comp);
		// Only the first component, the Birds dictionary, is loaded, so "w" suggests its two words
		// and nothing from the French one.
		assertEquals(Arrays.asList("warbler", "wren"), suggestionsFor("w"));

		// A new create on the same base path sees the package; one on a new path does not.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mBasePath, false));
		assertEquals(Arrays.asList("warbler", "wren"), suggestionsFor("w"));
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mTemp.newFolder().getPath(), false));
		run(KPTCmd.KPTCMD_PACKAGE_GETINSTALLED, pkg);
		assertEquals(0, pkg.getNumInstalledPackages());
		// Back on the first path, where the package is installed, so the uninstall below has
		// something to remove; afterwards nothing is suggested for "w".
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mBasePath, false));

		pkg.setPkgIdToUninstall(installed.getPackageId());
		run(KPTCmd.KPTCMD_PACKAGE_UNINSTALL, pkg);
		run(KPTCmd.KPTCMD_PACKAGE_GETINSTALLED, pkg);
		assertEquals(0, pkg.getNumInstalledPackages());
		assertEquals(0, suggestionsFor("w").size());
	}

	@Test
	public void keymaps() {
		KPTParamKeymapId id = new KPTParamKeymapId(1);
		id.setLanguage(new KPTLanguage(1, "en-US", "Latn"));
		id.setManufacturer("acme");
		id.setDevice("phone");
		KPTParamKeyMapOperations ops = new KPTParamKeyMapOperations(1);
		// With create-if-required set, opening a keymap that does not exist creates it, which
		// isCreatedOpen reports.
		ops.setCreateIfRequiredOpen(true);
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_KEYMAP_OPEN, id, ops));
		assertTrue(ops.isCreatedOpen());

		KPTKeymapKey keyQ = new KPTKeymapKey(1, 11);
		keyQ.setCodeAttribMap(new char[] { 'q', 'Q' }, new int[] { KPTKeymapKey.KPT_KEYITEM_IS_LOWER, KPTKeymapKey.KPT_KEYITEM_IS_UPPER }, 2);
		// The two keys overlap between x 30 and 40; the layout stores them as given and reads them
		// back equal.
		keyQ.setKeyPosition(0, 0, 40, 30);
		KPTKeymapKey keyW = new KPTKeymapKey(2, 12);
		keyW.setCodeAttribMap(new char[] { 'w' }, new int[] { KPTKeymapKey.KPT_KEYITEM_IS_LOWER }, 1);
		keyW.setKeyPosition(30, 0, 40, 30);
		run(KPTCmd.KPTCMD_KEYMAP_SETLAYOUT, new KPTParamKeyMapLayout(1, 2, id, new KPTKeymapKey[] { keyQ, keyW }));
		KPTParamKeyMapLayout layout = new KPTParamKeyMapLayout(1);
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_KEYMAP_GETLAYOUT, id, layout));
		assertEquals(2, layout.getCount());
		assertTrue(layout.getKeys()[0].isEqual(keyQ) && layout.getKeys()[1].isEqual(keyW));
		// Codes set again replace the earlier ones.
		keyQ.setCodeAttribMap(new char[] { 'q', 'Q' }, new int[] { KPTKeymapKey.KPT_KEYITEM_IS_LOWER, KPTKeymapKey.KPT_KEYITEM_IS_UPPER }, 2);
		assertTrue(layout.getKeys()[0].isEqual(keyQ));
		assertEquals("acme", layout.getId().getManufacturer());

		ops.setQueryRequest(id, true, 'Q', KPTParamKeyMapOperations.KPT_KEYMAP_SEARCH_CODE);
		run(KPTCmd.KPTCMD_KEYMAP_QUERY, ops);
		assertEquals(1, ops.getCountQuery());
		// Searching by the code 'Q' finds only the key that carries it.
		assertTrue(ops.getKeysQuery()[0].isEqual(keyQ));

		assertEquals(KPTStatusCode.KPT_SC_SUCCESS,
				mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_KEYMAP_SETACTIVE, new KPTParamKeymapId[] { id }, (KPTParamBase[]) null));
		run(KPTCmd.KPTCMD_KEYMAP_GETACTIVE, ops);
		assertEquals("phone", ops.getIdsActive()[0].getDevice());
		run(KPTCmd.KPTCMD_KEYMAP_SAVE, id);
		run(KPTCmd.KPTCMD_KEYMAP_CLOSE, id);
		run(KPTCmd.KPTCMD_KEYMAP_GETOPEN, ops);
		// Once saved and closed, no keymap remains open.
		assertEquals(0, ops.getKeymapOpenCount());

		// A new engine on the same base path opens the saved keymap.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkCreate(0, 0, mBasePath, false));
		run(KPTCmd.KPTCMD_KEYMAP_GETAVAILABLE, ops);
		assertEquals("en-US", ops.getAvailKeymapIds()[0].getLanguage().getLanguage());
		ops.setCreateIfRequiredOpen(false);
		// Without create-if-required the open still succeeds and isCreatedOpen is false, because
		// the keymap was saved on this base path; deleting it leaves none available.
		assertEquals(KPTStatusCode.KPT_SC_SUCCESS, mCore.KPTFwkRunCmd(KPTCmd.KPTCMD_KEYMAP_OPEN, id, ops));
		assertFalse(ops.isCreatedOpen());
		run(KPTCmd.KPTCMD_KEYMAP_GETOPEN, ops);
		assertEquals(1, ops.getKeymapOpenCount());
		run(KPTCmd.KPTCMD_KEYMAP_DELETE, id);
		run(KPTCmd.KPTCMD_KEYMAP_GETAVAILABLE, ops);
		assertEquals(0, ops.getAvailCount());
	}

	@Test
	public void learning() {
		installEnglish();
		KPTParamLearning learn = new KPTParamLearning(1);
		run(KPTCmd.KPTCMD_LEARN_GETOPTIONS, learn);
		// Learning is enabled on a fresh engine.
		assertEquals(KPTParamLearning.KPT_LEARN_ENABLED, learn.getOptionsLearning());

		String text = "Their quokkas look marvellous";
		learn.setLearnBuffer(text, text.length(), KPTParamLearning.KPT_LEARNPHASE_SINGLE, 0, 0, 0);
		// A single-phase learning buffer teaches its words at once, so their prefixes suggest them
		// next.
		run(KPTCmd.KPTCMD_LEARN_BUFFER, learn);
		assertEquals("quokkas", suggestionsFor("quo").get(0));
		assertEquals("marvellous", suggestionsFor("marv").get(0));

		type("snorkeling today");
		learn.setInputBuffer(KPTParamLearning.KPT_LEARNPHASE_SINGLE, KPTParamLearning.KPT_LEARN_ALL, 0, 0);
		// LEARN_CONTENTS learns from the input buffer that type just set, not from a buffer passed
		// in.
		run(KPTCmd.KPTCMD_LEARN_CONTENTS, learn);
		assertEquals("snorkeling", suggestionsFor("snork").get(0));

		learn.setOptionsLearning(KPTParamLearning.KPT_LEARN_DISABLED);
		run(KPTCmd.KPTCMD_LEARN_SETOPTIONS, learn);
		learn.setLearnBuffer("zeppelins", 9, KPTParamLearning.KPT_LEARNPHASE_SINGLE, 0, 0, 0);
		run(KPTCmd.KPTCMD_LEARN_BUFFER, learn);
		// With learning disabled the buffer teaches nothing, so no suggestion starts with "zepp".
		assertEquals(0, suggestionsFor("zepp").size());
	}

	@Test
	public void configuration() {
		KPTParamConfigSetting setting = new KPTParamConfigSetting(1);
		run(KPTCmd.KPTCMD_CONFIG_GETLOCKINGSTATE, setting);
		assertFalse(setting.getLockingOn());
		// Built with true as its last argument the setting turns locking on; with false it turns
		// it off again, and the state read back follows.
		run(KPTCmd.KPTCMD_CONFIG_SETLOCKINGSTATE, new KPTParamConfigSetting(1, false, true));
		run(KPTCmd.KPTCMD_CONFIG_GETLOCKINGSTATE, setting);
		assertTrue(setting.getLockingOn());
		assertFalse(setting.getLockingInValid());
		run(KPTCmd.KPTCMD_CONFIG_SETLOCKINGSTATE, new KPTParamConfigSetting(1, false, false));
		run(KPTCmd.KPTCMD_CONFIG_GETLOCKINGSTATE, setting);
		assertFalse(setting.getLockingOn());
	}
}
