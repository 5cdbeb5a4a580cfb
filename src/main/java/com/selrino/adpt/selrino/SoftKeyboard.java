package com.selrino.adpt.selrino;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.priroto.adaptxt.core.coreapi.KPTLanguage;
import com.priroto.adaptxt.core.coreapi.KPTParamDictionary;
import com.selrino.adpt.R;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.util.FlickKeySettings;
import com.selrino.adpt.util.VO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The keyboard service. LatinKeyboardView reports each touch: onPress(-1) when it starts and
 * onRelease(-1) when it ends, after it has worked out the pressed key (pressedCode) and the flick
 * direction, or, after a hold, added the popup's choice to mComposing. The word being typed stands
 * as composing text in the editor (mComposing) and is also kept in suggestionWord, the prefix for
 * the popup and the suggestion strip.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	private static final String TAG = "SoftKeyboard";

	public static final int DICTIONARY_ALERT_DESTROYED = 2;

	// Codes of the keys' directions besides characters and Keyboard's own codes
	static final int KEYCODE_DELETE_WORD = -99;
	static final int KEYCODE_CAPS_LOCK = -98;
	static final int KEYCODE_END_SENTENCE = -97;
	static final int KEYCODE_ACCENT = -96;
	static final int KEYCODE_ALT_COMMA = -94;
	static final int KEYCODE_ALT_SEMICOLON = -93;
	static final int KEYCODE_ALT_COLON = -92;
	static final int KEYCODE_TH = 0xF001;

	public static float density = 1, scaledDensity = 1, xDPI = 160, yDPI = 160;
	public static int screenWidth, screenHeight;
	public static float popUpWidth, popUpHeight;
	public static float slideThreshold = 0.2f;
	public static boolean Smartwatch, Omate, mRevFlickDir, mQuickDelay, search;
	public static int keyTheme, keyLayout;
	public static boolean mDefaultDictionary, mAddToDictionary;
	public static int dictionaryAlertStatus;
	public static int pressedCode, nextPressedCode;
	public static StringBuilder mComposing = new StringBuilder();
	public static StringBuilder suggestionWord = new StringBuilder();
	/** What the suggestion strip shows. */
	public static ArrayList<String> suggestionsList = new ArrayList<String>();
	public static boolean isAccentOn, lastCharShifted, shiftFlag, mCapsLock;
	public static StringBuilder Language = new StringBuilder(Locale.getDefault().toString());
	/** Locale codes for which popup-key data ships: res/xml (English) and res/xml-es (Spanish). */
	public static ArrayList<String> availableLocaleForPopUpKeys = new ArrayList<String>();

	static {
		for (Locale locale : Locale.getAvailableLocales()) {
			if ((locale.getLanguage().equals("en") || locale.getLanguage().equals("es"))
					&& locale.getScript().isEmpty() && locale.getVariant().isEmpty())
				availableLocaleForPopUpKeys.add(locale.toString());
		}
	}

	private static SoftKeyboard sInstance;
	/** The locale whose popup keys ResourceParserActivity holds. */
	private static String sPopupKeysLocale;
	/** The personal dictionary's words, refreshed by addToList. */
	private static final ArrayList<String> sUserWords = new ArrayList<String>();

	public LatinKeyboardView mInputView;
	public LatinKeyboardView[] mInputKeyboardView;
	public int[] inputViewIds;

	private CandidateView mCandidateView;
	private LatinKeyboard mQwertyKeyboard, mShiftedKeyboard, mCapsKeyboard, mSymbolsKeyboard;
	private LatinKeyboard mCurKeyboard;
	private final CandidateWord mCandidateWord = new CandidateWord();
	private String mWordSeparators;

	public static SoftKeyboard getInstance() {
		return sInstance;
	}

	/**
	 * Reloads the personal dictionary's words, with which a typed word counts as known. Called once
	 * the engine is loaded and after a word is added.
	 */
	public static void addToList() {
		CoreDictionary dictionary = VO.getDictionaryWords();
		String[] words = dictionary == null ? null : dictionary.getUserDictionary();
		synchronized (sUserWords) {
			sUserWords.clear();
			if (words != null)
				Collections.addAll(sUserWords, words);
		}
	}

	/**
	 * The code of the key whose first code is pressedCode, for that direction, or 0 when the
	 * keyboard has no such key. Key layout 1 swaps the centre of the e, t and i keys with their s
	 * (top-right), g (top) and k (top) directions, as FancyLabelDraw draws them.
	 */
	public static int getCharFromKey(int pressedCode, int direction, Keyboard keyboard) {
		if (keyboard == null || direction < 0)
			return 0;
		for (Keyboard.Key key : keyboard.getKeys()) {
			if (key.codes[0] != pressedCode)
				continue;
			if (keyLayout == 1) {
				int swapped = pressedCode == 101 ? FlickKeyConstants.TOP_RIGHT
						: (pressedCode == 116 || pressedCode == 105) ? FlickKeyConstants.TOP : -1;
				if (swapped != -1 && direction == FlickKeyConstants.MIDDLE)
					direction = swapped;
				else if (swapped != -1 && direction == swapped)
					direction = FlickKeyConstants.MIDDLE;
			}
			return direction < key.codes.length ? key.codes[direction] : 0;
		}
		return 0;
	}

	/** The engine's suggestions for the text, or null while the engine is not loaded. */
	public List<CoreEngine.KPTSuggestion> getSuggestionsForStrAdaptxt(String aText) {
		CoreEngine engine = VO.getCoreEngine();
		if (engine == null || aText == null)
			return null;
		return engine.getSuggestions(aText);
	}

	/**
	 * Without an engine dictionary for Language, the popup takes its words from the system spell
	 * checker (mDefaultDictionary). Nothing changes while the engine is not loaded.
	 */
	public void checkForAdaptxtDictionary() {
		KPTParamDictionary[] dictionaries = CoreDictionary.getInstalledDictionaries();
		if (dictionaries == null)
			return;
		String language = Language.toString().split("_")[0].toLowerCase();
		for (KPTParamDictionary dictionary : dictionaries) {
			KPTLanguage dictLanguage = dictionary.getDictLanguage();
			if (dictLanguage != null && dictLanguage.getLanguage() != null
					&& dictLanguage.getLanguage().toLowerCase().startsWith(language))
				return;
		}
		Log.d(TAG, "no engine dictionary for " + Language);
		mDefaultDictionary = true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// Before LatinKeyboardView's class is loaded: its velocity threshold reads density.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		xDPI = dm.xdpi;
		yDPI = dm.ydpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Smartwatch = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
				== Configuration.UI_MODE_TYPE_WATCH;
		Omate = Smartwatch && Build.MANUFACTURER.toLowerCase().contains("omate");
		slideThreshold = Smartwatch ? 0.15f : 0.2f;
		// PopUpView places its outer words up to about 140 by 60 scaled pixels from its centre.
		popUpWidth = Math.min(screenWidth, 320 * scaledDensity);
		popUpHeight = 120 * scaledDensity;
		mWordSeparators = getResources().getString(R.string.word_separators);
		mCandidateWord.init();
		loadPreferences();
	}

	@Override
	public void onDestroy() {
		if (sInstance == this)
			sInstance = null;
		super.onDestroy();
	}

	@Override
	public void onInitializeInterface() {
		mQwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty);
		mShiftedKeyboard = new LatinKeyboard(this, R.xml.qwerty_uppercase_shifted);
		mCapsKeyboard = new LatinKeyboard(this, R.xml.qwerty_uppercase);
		mSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
	}

	@Override
	public View onCreateInputView() {
		View root = getLayoutInflater().inflate(R.layout.input_view, null);
		mCandidateView = root.findViewById(R.id.words);
		mCandidateView.setService(this);
		inputViewIds = new int[] { R.id.keyboard_view };
		mInputKeyboardView = new LatinKeyboardView[inputViewIds.length];
		for (int i = 0; i < inputViewIds.length; i++) {
			mInputKeyboardView[i] = root.findViewById(inputViewIds[i]);
			mInputKeyboardView[i].setOnKeyboardActionListener(this);
			// The keys draw their own nine labels; the base class's preview would repeat them.
			mInputKeyboardView[i].setPreviewEnabled(false);
		}
		mInputView = mInputKeyboardView[0];
		setKeyboard(mCurKeyboard != null ? mCurKeyboard : mQwertyKeyboard);
		return root;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		resetWord();
		if (!restarting) {
			shiftFlag = false;
			mCapsLock = false;
			isAccentOn = false;
		}
		search = (attribute.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH;
		// Once the licence is accepted (Tutorial.onPause's check), a keyboard without the engine
		// or its dictionary has them loaded.
		if ((VO.getCoreEngine() == null || VO.getDictionaryWords() == null)
				&& PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show", false))
			sendBroadcast(new Intent(this, LoadDataBroadcast.class));
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_PHONE:
		case InputType.TYPE_CLASS_DATETIME:
			mCurKeyboard = mSymbolsKeyboard;
			break;
		default:
			mCurKeyboard = letterKeyboard();
		}
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		loadPreferences();
		setKeyboard(mCurKeyboard);
		updateCandidates();
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		resetWord();
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		// The cursor left the word being typed: the word stays as it stands.
		if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
			resetWord();
			updateCandidates();
			InputConnection ic = getCurrentInputConnection();
			if (ic != null)
				ic.finishComposingText();
		}
	}

	/**
	 * Reads the preferences the settings screen and the language screen write; "locale" changes
	 * the language of the popup keys.
	 */
	private void loadPreferences() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		keyTheme = Integer.parseInt(sp.getString("theme", "0"));
		keyLayout = Integer.parseInt(sp.getString("key_layout", "0"));
		mRevFlickDir = sp.getBoolean("rev_flick_dir", false);
		mQuickDelay = sp.getBoolean("quick_delay", false);
		mDefaultDictionary = sp.getBoolean("default_dic", false);
		String locale = sp.getString("locale", Locale.getDefault().toString());
		Language.setLength(0);
		Language.append(locale);
		if (!locale.equals(sPopupKeysLocale) || ResourceParserActivity.keyMaps == null)
			loadPopupKeys();
		checkForAdaptxtDictionary();
	}

	/** Loads the popup keys from the resources of Language (res/xml-es for Spanish). */
	private void loadPopupKeys() {
		String[] parts = Language.toString().split("_");
		Configuration conf = new Configuration(getResources().getConfiguration());
		conf.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		new ResourceParserActivity(createConfigurationContext(conf).getResources(), this);
		sPopupKeysLocale = Language.toString();
	}

	private LatinKeyboard letterKeyboard() {
		return mCapsLock ? mCapsKeyboard : shiftFlag ? mShiftedKeyboard : mQwertyKeyboard;
	}

	private void setKeyboard(LatinKeyboard keyboard) {
		mCurKeyboard = keyboard;
		if (mInputKeyboardView == null || keyboard == null)
			return;
		for (LatinKeyboardView view : mInputKeyboardView)
			view.setKeyboard(keyboard);
	}

	private void resetWord() {
		mComposing.setLength(0);
		suggestionWord.setLength(0);
		mCandidateWord.clear();
	}

	public void onPress(int primaryCode) {
	}

	/**
	 * The end of a touch on the keyboard view (primaryCode -1): after a hold, the popup's choice
	 * that LatinKeyboardView added to mComposing goes to the editor (the popup of a held function
	 * key has none); otherwise the pressed key's code in the flick direction is entered. The base
	 * class's own releases are not used.
	 */
	public void onRelease(int primaryCode) {
		InputConnection ic = getCurrentInputConnection();
		if (primaryCode != -1 || ic == null || mInputView == null)
			return;
		int heldCode = LatinKeyboardView.mappedKey;
		if (LatinKeyboardView.popUpTextEntryScheme && (heldCode == '\n' || (heldCode < 0 && heldCode != KEYCODE_ACCENT))) {
			// A held function key (symbols, options, return...) has no words: its release works as
			// a tap.
			mComposing.setLength(0);
			mComposing.append(suggestionWord);
			handleCode(heldCode, ic);
		} else if (LatinKeyboardView.popUpTextEntryScheme)
			enterPopupText(ic);
		else
			handleCode(getCharFromKey(pressedCode, LatinKeyboardView.direction, mInputView.getKeyboard()), ic);
	}

	/** Only the options request of a held options key comes this way. */
	public void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == LatinKeyboardView.KEYCODE_OPTIONS) {
			Intent intent = new Intent(this, FlickKeySettings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public void onText(CharSequence text) {
	}

	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}

	/** A word ending in a space is finished; otherwise it is still being typed. */
	private void enterPopupText(InputConnection ic) {
		String text = mComposing.toString();
		if (text.endsWith(" ")) {
			ic.commitText(text, 1);
			resetWord();
		} else {
			ic.setComposingText(text, 1);
			suggestionWord.setLength(0);
			suggestionWord.append(text);
			mCandidateWord.clear();
			addToCandidateWord(text);
		}
		if (shiftFlag && !mCapsLock) {
			shiftFlag = false;
			setKeyboard(letterKeyboard());
		}
		updateCandidates();
	}

	private void handleCode(int code, InputConnection ic) {
		switch (code) {
		case 0:
			break;
		case Keyboard.KEYCODE_DELETE:
			handleBackspace(ic);
			break;
		case KEYCODE_DELETE_WORD:
			handleDeleteWord(ic);
			break;
		case Keyboard.KEYCODE_SHIFT:
			// Shift gives one capital; pressed during caps lock it ends caps lock.
			shiftFlag = !shiftFlag && !mCapsLock;
			mCapsLock = false;
			setKeyboard(letterKeyboard());
			break;
		case KEYCODE_CAPS_LOCK:
			mCapsLock = !mCapsLock;
			shiftFlag = false;
			setKeyboard(letterKeyboard());
			break;
		case KEYCODE_ACCENT:
			// Accent mode: the next hold shows accented letters. The key's "á" shows the mode.
			isAccentOn = !isAccentOn;
			mInputView.invalidateAllKeys();
			break;
		case KEYCODE_END_SENTENCE:
			commitTyped(ic);
			ic.commitText(". ", 1);
			if (!mCapsLock) {
				shiftFlag = true;
				setKeyboard(letterKeyboard());
			}
			updateCandidates();
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			setKeyboard(mCurKeyboard == mSymbolsKeyboard ? letterKeyboard() : mSymbolsKeyboard);
			break;
		case Keyboard.KEYCODE_CANCEL:
			setKeyboard(letterKeyboard());
			break;
		case '\n':
			handleReturn(ic);
			break;
		case KEYCODE_ALT_COMMA:
			handleCharacter(',', ic);
			break;
		case KEYCODE_ALT_SEMICOLON:
			handleCharacter(';', ic);
			break;
		case KEYCODE_ALT_COLON:
			handleCharacter(':', ic);
			break;
		default:
			if (code > 0)
				handleCharacter(code, ic);
		}
	}

	private boolean isWordSeparator(int code) {
		return mWordSeparators.indexOf(code) != -1;
	}

	/**
	 * A separator finishes the word being typed and follows it; a space after a word nobody knows
	 * offers to add that word. Any other character joins the word, as a capital while shift or
	 * caps lock is on.
	 */
	private void handleCharacter(int code, InputConnection ic) {
		if (isWordSeparator(code)) {
			String word = suggestionWord.toString();
			commitTyped(ic);
			ic.commitText(String.valueOf((char) code), 1);
			if (code == ' ')
				offerToAddWord(word);
			updateCandidates();
			return;
		}
		boolean upper = shiftFlag || mCapsLock;
		String text = code == KEYCODE_TH ? getResources().getString(R.string.alternate_for_th)
				: new String(Character.toChars(code));
		if (mCapsLock)
			text = text.toUpperCase();
		else if (shiftFlag)
			text = text.substring(0, 1).toUpperCase() + text.substring(1);
		mComposing.append(text);
		suggestionWord.append(text);
		ic.setComposingText(mComposing, 1);
		if (code == KEYCODE_TH && upper)
			addToCandidateWord(text);
		else
			addToCandidateWord(code == KEYCODE_TH ? code : text.codePointAt(0), upper);
		lastCharShifted = upper;
		if (shiftFlag && !mCapsLock) {
			shiftFlag = false;
			setKeyboard(letterKeyboard());
		}
		updateCandidates();
	}

	/**
	 * Records the typed character with the gesture's near misses: the neighbouring key in the same
	 * direction (by the distance to its edge), the neighbouring direction (by the angle), and the
	 * centre or direction the slide length almost gave.
	 */
	private void addToCandidateWord(int typedCode, boolean upper) {
		Keyboard keyboard = mInputView.getKeyboard();
		int direction = LatinKeyboardView.direction;
		int button = LatinKeyboardView.getcandidateButton();
		Integer neighbourKey = button == -1 ? null : candidateLetter(getCharFromKey(button, direction, keyboard), upper);
		Integer neighbourDirection = LatinKeyboardView.directionCandidate == -1 ? null
				: candidateLetter(getCharFromKey(pressedCode, LatinKeyboardView.directionCandidate, keyboard), upper);
		Integer slideLength = LatinKeyboardView.directionCandidateCenter == -1 ? null
				: candidateLetter(getCharFromKey(pressedCode, LatinKeyboardView.directionCandidateCenter, keyboard), upper);
		mCandidateWord.add(typedCode,
				neighbourKey, neighbourKey == null ? null : LatinKeyboardView.getDistToEdge(button),
				neighbourDirection, neighbourDirection == null ? null : LatinKeyboardView.angleDistance,
				slideLength, slideLength == null ? null : LatinKeyboardView.motionThresholdDistance,
				null, null);
	}

	/** A near miss counts only when it is a letter (or the "th" code); it takes the typed case. */
	private static Integer candidateLetter(int code, boolean upper) {
		if (code == KEYCODE_TH)
			return upper ? null : code;
		if (code <= 0 || !Character.isLetter(code))
			return null;
		return upper ? Character.toUpperCase(code) : code;
	}

	/** Adds letters without near misses. */
	private void addToCandidateWord(String text) {
		for (int i = 0; i < text.length(); i++)
			mCandidateWord.add((int) text.charAt(i), null, null, null, null, null, null, null, null);
	}

	private void commitTyped(InputConnection ic) {
		if (mComposing.length() > 0)
			ic.commitText(mComposing, 1);
		resetWord();
	}

	private void handleBackspace(InputConnection ic) {
		int length = mComposing.length();
		if (length > 0) {
			mComposing.delete(length - 1, length);
			suggestionWord.setLength(mComposing.length());
			ic.setComposingText(mComposing, 1);
			mCandidateWord.delChar();
			// When the deleted letter was half of "th", the word's letters stay without near misses.
			if (!mCandidateWord.typedWord().equals(suggestionWord.toString())) {
				mCandidateWord.clear();
				addToCandidateWord(suggestionWord.toString());
			}
			updateCandidates();
		} else
			ic.deleteSurroundingText(1, 0);
	}

	/** Deletes the word being typed, or else the word (and the spaces after it) before the cursor. */
	private void handleDeleteWord(InputConnection ic) {
		if (mComposing.length() > 0) {
			resetWord();
			ic.setComposingText("", 1);
			updateCandidates();
			return;
		}
		CharSequence before = ic.getTextBeforeCursor(64, 0);
		if (before == null)
			return;
		int start = before.length();
		while (start > 0 && before.charAt(start - 1) == ' ')
			start--;
		while (start > 0 && before.charAt(start - 1) != ' ')
			start--;
		ic.deleteSurroundingText(before.length() - start, 0);
	}

	/** Performs the editor's action (search, go, done...) when it has one, else a new line. */
	private void handleReturn(InputConnection ic) {
		commitTyped(ic);
		updateCandidates();
		EditorInfo info = getCurrentInputEditorInfo();
		int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
		if (info != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
				&& action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED)
			ic.performEditorAction(action);
		else
			ic.commitText("\n", 1);
	}

	/** Enters a word from the suggestion strip in place of the word being typed. */
	public void pickSuggestion(String word) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		ic.commitText(word + " ", 1);
		resetWord();
		updateCandidates();
	}

	/**
	 * The strip shows the engine's suggestions for the word being typed, then the corrections its
	 * near misses give; with neither, VO.setCommanWords's words.
	 */
	private void updateCandidates() {
		suggestionsList.clear();
		String word = suggestionWord.toString();
		if (word.length() > 0) {
			List<CoreEngine.KPTSuggestion> suggestions = getSuggestionsForStrAdaptxt(word);
			if (suggestions != null) {
				for (CoreEngine.KPTSuggestion suggestion : suggestions)
					addSuggestion(matchCase(suggestion.getsuggestionString(), word));
			}
			ArrayList<String> corrections = mCandidateWord.candidateWordList();
			if (corrections != null) {
				for (String correction : corrections)
					addSuggestion(correction);
			}
		}
		if (suggestionsList.isEmpty())
			VO.setCommanWords(suggestionsList);
		if (mCandidateView != null)
			mCandidateView.setSuggestions(suggestionsList);
	}

	private static void addSuggestion(String suggestion) {
		if (suggestion != null && suggestion.length() > 0 && !suggestionsList.contains(suggestion))
			suggestionsList.add(suggestion);
	}

	/** A suggestion is shown in capitals when the word is, or capitalised like it. */
	private static String matchCase(String suggestion, String word) {
		if (suggestion == null || suggestion.length() == 0)
			return suggestion;
		if (word.length() > 1 && word.equals(word.toUpperCase()) && !word.equals(word.toLowerCase()))
			return suggestion.toUpperCase();
		if (Character.isUpperCase(word.charAt(0)))
			return suggestion.substring(0, 1).toUpperCase() + suggestion.substring(1);
		return suggestion;
	}

	/**
	 * A word of two or more letters that neither the engine, the popup keys nor the personal
	 * dictionary know is offered for adding (DictionaryAlert), one word at a time. Not while the
	 * popup uses the system spell checker, whose language the engine may not have.
	 */
	private void offerToAddWord(String word) {
		if (word.length() < 2 || mAddToDictionary || mDefaultDictionary || VO.getCoreEngine() == null
				|| isKnownWord(word))
			return;
		mAddToDictionary = true;
		Intent intent = new Intent(this, DictionaryAlert.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("wrongWord", word);
		// What DictionaryAlert hands back to suggestionWord when it closes: the word is finished.
		intent.putExtra("suggestionword", suggestionWord.toString());
		startActivity(intent);
	}

	private boolean isKnownWord(String word) {
		if (PopUpView.isWordInPopupData(word) > 0)
			return true;
		synchronized (sUserWords) {
			for (String userWord : sUserWords) {
				if (userWord.equalsIgnoreCase(word))
					return true;
			}
		}
		List<CoreEngine.KPTSuggestion> suggestions = getSuggestionsForStrAdaptxt(word);
		if (suggestions != null) {
			for (CoreEngine.KPTSuggestion suggestion : suggestions) {
				if (word.equalsIgnoreCase(suggestion.getsuggestionString()))
					return true;
			}
		}
		return false;
	}
}
