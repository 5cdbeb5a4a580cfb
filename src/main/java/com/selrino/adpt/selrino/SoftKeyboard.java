package com.selrino.adpt.selrino;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import com.selrino.adpt.corehandler.CoreEngine;

import java.util.ArrayList;
import java.util.List;

// SKELETON (lead): helper-3 replaces it.
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	public static final int DICTIONARY_ALERT_DESTROYED = 2;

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
	public static ArrayList<String> suggestionsList = new ArrayList<String>();
	public static boolean isAccentOn, lastCharShifted, shiftFlag, mCapsLock;
	public static StringBuilder Language = new StringBuilder("en_US");
	public static ArrayList<String> availableLocaleForPopUpKeys = new ArrayList<String>();

	private static SoftKeyboard sInstance;

	public LatinKeyboardView mInputView;
	public LatinKeyboardView[] mInputKeyboardView;
	public int[] inputViewIds;

	public static SoftKeyboard getInstance() {
		return sInstance;
	}

	public static void addToList() {
	}

	public static int getCharFromKey(int pressedCode, int direction, Keyboard keyboard) {
		return 0;
	}

	public List<CoreEngine.KPTSuggestion> getSuggestionsForStrAdaptxt(String aText) {
		return null;
	}

	public void checkForAdaptxtDictionary() {
	}

	public void onPress(int primaryCode) {
	}

	public void onRelease(int primaryCode) {
	}

	public void onKey(int primaryCode, int[] keyCodes) {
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
}
