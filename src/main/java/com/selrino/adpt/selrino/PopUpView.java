/*
 * Shows a popup of up to nine strings around a centre for a flick-style key press, and gathers the
 * words that fill it. loadpopupValues builds the shared static keyData slots from
 * ResourceParserActivity key maps. When the search key has no entry, it builds them instead from
 * suggestionsList, which callSuggestions fills either at once from the core engine or later
 * through system spell checker callbacks. onDraw paints the themed background, formats each
 * non-null slot with updatePaint and places it at a fixed density-scaled offset from the centre.
 * The constructor must run first: it calls init, which stores the context callSuggestions uses,
 * and it allocates keyData and parses the ending tables that loadpopupValues reads.
 * isWordInPopupData separately reports how short a typed prefix can reach a word through the key
 * maps.
 */
package com.selrino.adpt.selrino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.selrino.adpt.R;
import com.selrino.adpt.corehandler.CoreEngine;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

class PopUpView extends View {
    private static String TAG="PopUpView";
    private static final boolean log = false;
    String formattedWord = null;
    private Paint mPaint;
    /**
     * Theme background scaled to the popup's size; onDraw copies it to the view's origin before
     * any text, and pcanvas draws onto this same bitmap.
     */
    public Bitmap mBitmap;
    public Canvas pcanvas;
    private float scaledDensity;
    private Bitmap bottomImage;
    /**
     * Popup size from SoftKeyboard, truncated to int; x and y are its centre, around which every
     * label in onDraw is placed, e.g. a width of 301 gives x = 150.
     */
    private int width, height, x, y;

    /**
     * Values for the current search as built by loadpopupValues; value index i ends up in keyData
     * slot getPosition(directionToPop, i).
     */
    public static ArrayList<String> valuesForKey = new ArrayList<String>();
    /**
     * Nine display slots shared by every instance, filled by loadpopupValues and read by onDraw;
     * each constructor allocates a fresh array, dropping any slots filled before.
     */
    public static String[] keyData = null;

    /**
     * Set by onDraw to the middle slot after drawing, and cleared by loadpopupValues when it finds
     * no value for index 0 while the middle slot is empty.
     */
    public static String LastSwipedWord = null;

    /**
     * Shared by callSuggestions, its spell checker callbacks that may run later, and
     * loadpopupValues; entry 0 is a space followed by the typed text, and suggestions follow it.
     */
    private static ArrayList<String> suggestionsList = new ArrayList<String>(0);
    /**
     * Current spell checker session; each callSuggestions call in the system-dictionary path
     * replaces it.
     */
    private static SpellCheckerSession mScs = null;

    /**
     * Context stored by init and used by callSuggestions to reach the text services manager.
     */
    private static Context savedContext;
    /**
     * Parallel tables parsed from the common_endings resource: endingsArray[i] is a word ending
     * and dirEndingsArray[i] the value index loadpopupValues places it at; both are null when
     * parsing fails.
     */
    private static String[] stringArray, endingsArray;
    private static int[] dirEndingsArray;

    /**
     * Builds the scaled background and paint, resets keyData and re-parses the ending tables;
     * because those fields are static, the newest instance's setup applies to all instances.
     */
    public PopUpView(Context context) {
        super(context);
        setFocusable(true);
        mPaint = new Paint();
        scaledDensity = SoftKeyboard.scaledDensity;
        // keyTheme values 1 to 7 each pick a background drawable, some shared between values; any
        // other value falls back to the same drawable as 2 and 3.
        switch (SoftKeyboard.keyTheme) {
            case 1:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.popup_key_background_gry_pink);
                break;
            case 2:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.suggestions_5);
                break;
            case 3:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.suggestions_5);
                break;
            case 4:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.popup_key_background_blk_gry);
                break;
            case 5:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.popup_key_background_gry_cyan);
                break;
            case 6:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.popup_key_background_blk_gry);
                break;
            case 7:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.popup_key_background_gry_cyan);
                break;
            default:
                bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.suggestions_5);
                break;
        }

        width = (int) (SoftKeyboard.popUpWidth);
        height = (int) (SoftKeyboard.popUpHeight);
        x = width / 2;
        y = height / 2;

        // Filtered scaling of the decoded image to exactly width by height, so the background
        // fills the popup whatever the drawable's own size.
        mBitmap = Bitmap.createScaledBitmap(bottomImage, width, height, true);
        pcanvas = new Canvas(mBitmap);

        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        // Starting text size only; updatePaint resets the size for each string before it is
        // measured.
        mPaint.setTextSize(16 * scaledDensity);
        mPaint.setStrokeWidth(0);
        keyData = new String[9];
        init(context);

        // Each entry is split at its first '|' only, so "ab|3" gives ending "ab" and index 3. A
        // missing resource, an entry without '|', or a non-integer after it (as in "a|b|c")
        // throws, and then both tables are left null rather than half filled.
        try {
            stringArray = getResources().getStringArray(R.array.common_endings);
            endingsArray = new String[stringArray.length];
            dirEndingsArray = new int[stringArray.length];

            // Each entry is "ending|direction"
            for (int i = 0; i < stringArray.length; i++) {
                String[] splitResult = stringArray[i].split("\\|", 2);
                endingsArray[i] = splitResult[0];
                dirEndingsArray[i] = Integer.parseInt(splitResult[1]);
            }
        } catch (Exception e) {
            endingsArray = null;
            dirEndingsArray = null;
        }
    }


    /**
     * Creates a ResourceParserActivity only while the shared keyMaps is still null, without
     * keeping the instance, and records the latest context for callSuggestions.
     */
    public void init(Context context) {

        if (ResourceParserActivity.keyMaps == null)
            new ResourceParserActivity(getResources(), context);
        savedContext = context;
    }


    /**
     * Draws nothing, not even the background, while the middle slot is null or "". Each label goes
     * through updatePaint, which sets the text size, before it is measured, so centring uses the
     * size the label is drawn with.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (keyData[FlickKeyConstants.MIDDLE] == null || keyData[FlickKeyConstants.MIDDLE] == "")
            return;
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        float w;
        if (keyData[FlickKeyConstants.MIDDLE] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.MIDDLE]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            // Text is centred on x and shifted by a scaled offset. Example: x=150,
            // scaledDensity=2, text width 40 gives 150 - 20.5 + 2.5 = 132.
            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) + (1 * scaledDensity + 0.5f),
                    y + (3 * scaledDensity + 0.5f), mPaint);
        }

        // Outer labels are centred on x like the middle one, then moved by fixed density-scaled
        // offsets: left 106 and right 109 across, top 39 up, bottom 47 down, bottom diagonals 53
        // across and 24 down, top diagonals 56 or 53 across and 17 up.
        if (keyData[FlickKeyConstants.LEFT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.LEFT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) - (106 * scaledDensity + 0.5f),
                    y + (3 * scaledDensity + 0.5f), mPaint);
        }
        if (keyData[FlickKeyConstants.TOP] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.TOP]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) - (1 * scaledDensity + 0.5f),
                    y - (39 * scaledDensity + 0.5f), mPaint);
        }

        if (keyData[FlickKeyConstants.RIGHT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.RIGHT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) + (109 * scaledDensity + 0.5f),
                    y + (3 * scaledDensity + 0.5f), mPaint);
        }
        if (keyData[FlickKeyConstants.BOTTOM] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.BOTTOM]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) + (3 * scaledDensity + 0.5f),
                    y + (47 * scaledDensity + 0.5f), mPaint);
        }
        if (keyData[FlickKeyConstants.BOTTOM_RIGHT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.BOTTOM_RIGHT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());

            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) + (53 * scaledDensity + 0.5f),
                    y + (24 * scaledDensity + 0.5f), mPaint);
        }

        if (keyData[FlickKeyConstants.BOTTOM_LEFT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.BOTTOM_LEFT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());
            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) - (53 * scaledDensity + 0.5f),
                    y + (24 * scaledDensity + 0.5f), mPaint);
        }
        if (keyData[FlickKeyConstants.TOP_LEFT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.TOP_LEFT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());
            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) - (56 * scaledDensity + 0.5f),
                    y - (17 * scaledDensity + 0.5f), mPaint);
        }
        if (keyData[FlickKeyConstants.TOP_RIGHT] != null) {
            formattedWord = updatePaint(keyData[FlickKeyConstants.TOP_RIGHT]);
            w = mPaint.measureText(formattedWord, 0, formattedWord.length());
            canvas.drawText(formattedWord, x - ((w / 2) + 0.5f) + (53 * scaledDensity + 0.5f),
                    y - (17 * scaledDensity + 0.5f), mPaint);
        }
        // Records the drawn middle text and calls invalidate, so onDraw is scheduled again for as
        // long as the middle slot holds text.
        if (keyData[FlickKeyConstants.MIDDLE] != null && keyData[FlickKeyConstants.MIDDLE] != "") {
            LastSwipedWord = keyData[FlickKeyConstants.MIDDLE];
            invalidate();
        }
        return;
    }

    /**
     * Returns the display form of a label and, as a side effect, sets mPaint's text size for it.
     */
    String updatePaint(String character) {
        // Any string of three or more characters that contains a colon is lowercased and passed to
        // EmojiParser, which turns aliases such as ":smile:" into emoji characters.
        if (character.length() > 2 && character.indexOf(":") > -1 && character.indexOf(":") < character.lastIndexOf(":") + 1) {
            character = EmojiParser.parseToUnicode(character.toLowerCase());
        }
        if (character != null) {
            // Size rules: 12 for an uppercase word over 10 chars, 13 over 12 chars, 14 over 10
            // chars, otherwise 15 (all times scaledDensity). Callers measure after this, so width
            // follows the new size.
            boolean upperFound = character.matches(".*[A-Z].*");
            // For example, "Wonderfully" (11 characters, with a capital) gets 12, while
            // "wonderfully" gets 14 and "wonderful" 15; the size comes from the length before any
            // shortening below.
            if (upperFound && character.length() > 10)
                mPaint.setTextSize(12 * scaledDensity);
            else {
                if (character.length() > 12)
                    mPaint.setTextSize(13 * scaledDensity);
                else if (character.length() > 10)
                    mPaint.setTextSize(14 * scaledDensity);
                else
                    mPaint.setTextSize(15 * scaledDensity);
            }

            // Shorten long phrases to "first...last"
            if (character.length() > 12 && character.indexOf(" ") != -1) {
                // For example, "see you at noon" (15 characters) splits into four tokens and
                // becomes "see...noon", while a two-word phrase is rebuilt unchanged; a phrase of
                // 12 characters or fewer is never shortened.
                String[] tokens = character.split(" ");
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(tokens[0]);
                if (tokens.length == 2 && tokens[1] != null)
                    stringBuffer.append(" " + tokens[1]);
                else if (tokens.length > 2 && tokens[1] != null) {
                    stringBuffer.append("...");
                    stringBuffer.append(tokens[tokens.length - 1]);
                }
                character = stringBuffer.toString();
            }
        }
        return character;
    }

    // Maps a value index to its slot in keyData
    private static int getPosition(int direction, int index) {

        // Indexes 1 and 2 swap, 3 and 4 stay, 5 to 8 go to 7, 8, 6 and 5, and any other index,
        // including 0, gives slot 0; for example, value index 5 lands in slot 7.
        if (index == 1)
            return 2;
        else if (index == 2)
            return 1;
        else if (index == 3)
            return 3;
        else if (index == 4)
            return 4;
        else if (index == 5)
            return 7;
        else if (index == 6)
            return 8;
        else if (index == 7)
            return 6;
        else if (index == 8)
            return 5;
        else
            return 0;
    }

    /**
     * Refreshes suggestionsList for etText; an empty etText leaves it untouched. With the system
     * dictionary option on and API 14 or later, results arrive later through the spell checker
     * listener; otherwise the core engine fills the list before this returns.
     */
    protected static void callSuggestions(final String etText, int cursPosition, int length) {
        if (etText.length() >= 1) {
            try {

                // Cleared before either source runs, so loadpopupValues sees an empty list, and
                // waits, until results for the new text are in.
                suggestionsList.clear();
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (SoftKeyboard.mDefaultDictionary && currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    try {
                        final TextServicesManager tsm = (TextServicesManager) savedContext.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
                        if (mScs != null) {
                            // Cancels the previous session's pending request so that its results
                            // cannot overwrite the list for the new text, and closes the session.
                            mScs.cancel();
                            mScs.close();
                        }
                        // The null bundle and default locale start the session; the final true
                        // tells the service to follow the user's spell checker language setting
                        // rather than that locale.
                        mScs = tsm.newSpellCheckerSession(null, Locale.getDefault(), new SpellCheckerSession.SpellCheckerSessionListener() {
                            @Override
                            public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
                                // Both callbacks rebuild the list the same way: a space plus
                                // etText first, then each suggestion that differs from etText
                                // ignoring case and surrounding spaces. For "teh", a suggestion
                                // "TEH " is dropped while "the" is kept.
                                suggestionsList.clear();
                                suggestionsList.add(0, " " + etText);
                                for (int i = 0; i < results.length; i++) {
                                    // Results after the first null entry are ignored.
                                    if (results[i] == null) {
                                        break;
                                    }

                                    for (int j = 0; j < results[i].getSuggestionsCount(); j++) {
                                    }
                                    // Only the last SuggestionsInfo of each sentence result is
                                    // read.
                                    SuggestionsInfo suggestionsInfo = results[i].getSuggestionsInfoAt(results[i].getSuggestionsCount() - 1);
                                    int len = suggestionsInfo.getSuggestionsCount();
                                    for (int j = 0; j < len; j++) {
                                        if (!((suggestionsInfo.getSuggestionAt(j)).trim()).equalsIgnoreCase(etText.trim())) {
                                            suggestionsList.add(suggestionsInfo.getSuggestionAt(j));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onGetSuggestions(SuggestionsInfo[] results) {
                                suggestionsList.clear();
                                suggestionsList.add(0, " " + etText);
                                for (int i = 0; i < results.length; i++) {
                                    int len = results[i].getSuggestionsCount();
                                    for (int j = 0; j < len; j++) {
                                        if (!((results[i].getSuggestionAt(j)).trim()).equalsIgnoreCase(etText.trim())) {
                                            suggestionsList.add(results[i].getSuggestionAt(j));
                                        }
                                    }
                                }
                            }
                        }, true);
                        // API 16 and later use sentence suggestions, earlier versions word
                        // suggestions; both ask for at most 15 suggestions per text.
                        if (mScs != null) {
                            if (etText.length() > 0)
                                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                                    TextInfo[] ti = new TextInfo[]{new TextInfo(etText)};
                                    mScs.getSentenceSuggestions(ti, 15);
                                } else
                                    mScs.getSuggestions(new TextInfo(etText), 15);
                        } else {
                            Log.i("TAG", "Couldn't obtain the spell checker service.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Core engine path: entry 0 is again a space plus etText, followed by at
                        // most the first eight engine suggestions; k and counter advance together,
                        // so a shorter list just ends early.
                        SoftKeyboard service = SoftKeyboard.getInstance();
                        List<CoreEngine.KPTSuggestion> txtSuggestionsList = service.getSuggestionsForStrAdaptxt(etText);
                        suggestionsList.add(0, " " + etText);
                        if (txtSuggestionsList != null) {
                            int size = txtSuggestionsList.size();
                            int counter = 0;
                            int k = 0;
                            while (k < 8) {
                                if (counter < size) {
                                    String suggestion = "";
                                    // A suggestion starting in uppercase is lowercased and then
                                    // capitalised per word, so "NEW YORK" becomes "New York"; any
                                    // other suggestion is fully lowercased. An empty suggestion
                                    // string throws at charAt, and the catch keeps the entries
                                    // added so far.
                                    if (Character.isUpperCase((txtSuggestionsList.get(counter).getsuggestionString().charAt(0))))
                                        suggestion = WordUtils.capitalize(txtSuggestionsList.get(counter).getsuggestionString().toLowerCase());
                                    else
                                        suggestion = txtSuggestionsList.get(counter).getsuggestionString().toLowerCase();
                                    suggestionsList.add(suggestion);
                                }
                                counter++;
                                k++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns the length of the shortest prefix of word whose key-map list, looked up by the
     * lowercased prefix, holds word among its first nine values. Prefixes of one to three
     * characters need an exact match, while longer ones match ignoring case. Returns 0 for a null
     * or empty word, missing maps or no match. If the lists under "h", "he" and "hel" hold only
     * "hello", "Hello" first matches at "hell" and gives 4.
     */
    public static int isWordInPopupData(String word) {
        if (word != null && word.length() > 0) {
            Map<String, ArrayList<String>> keyMapsValues = ResourceParserActivity.keyMaps;
            if (keyMapsValues == null)
                return 0;
            for (int i = 0; i < word.length(); i++) {
                ArrayList<String> values = new ArrayList<String>();
                if (keyMapsValues != null) {
                    String searchChar = word.substring(0, i + 1).toLowerCase();
                    values = keyMapsValues.get(searchChar);
                }
                for (int j = 0; j < 9; j++) {
                    if (values != null && j < values.size()) {
                        if (word.equals(values.get(j))) {
                            return i + 1;
                        } else if (i > 2) {
                            if (word.equalsIgnoreCase(values.get(j))) {
                                return i + 1;
                            }
                        }
                    }
                }
            }
        }
        return 0;

    }


    /**
     * Rebuilds keyData for the current popup. It chooses the plain or accented key map and forms
     * searchKey from the suggestion word and the popup search string. It then takes that key's
     * value list or, failing that, builds one from suggestionsList. Finally it applies caps lock
     * or shift and stores value i in slot getPosition(directionToPop, i), with searchKey in the
     * middle.
     */
    public static void loadpopupValues() {
        String searchKey = "";
        Map<String, ArrayList<String>> keyMaps;
        String suggWord = SoftKeyboard.suggestionWord.toString();
        if (!SoftKeyboard.isAccentOn) {
            keyMaps = ResourceParserActivity.keyMaps;
        } else {
            keyMaps = ResourceParserActivity.accentedKeyMaps;

            // With accents on, only the last character of the suggestion word joins the search,
            // e.g. "caf" gives "f".
            if (SoftKeyboard.suggestionWord.length() >= 1)
                suggWord = SoftKeyboard.suggestionWord.substring(SoftKeyboard.suggestionWord.length() - 1);
        }
        // The popup search string is used alone when it is longer than the suggestion word and
        // already starts with it, ignoring case; otherwise the two are joined. With suggestion
        // word "th", "the" stays "the" while "e" becomes "the".
        if (LatinKeyboardView.popupSearchString.length() > suggWord.length() && suggWord.equalsIgnoreCase(LatinKeyboardView.popupSearchString.substring(0, suggWord.length()))) {
            searchKey = LatinKeyboardView.popupSearchString;
        } else {
            searchKey = suggWord + LatinKeyboardView.popupSearchString;
        }
        if (searchKey != null)
            valuesForKey = keyMaps.get(searchKey.toLowerCase());
        if (valuesForKey == null) {
            // Give the spell checker a short time to deliver suggestions
            for (int counter = 0; counter < 4; counter++) {
                // Sleeps only while the list is still empty, at most four times 20 ms, so the wait
                // ends after 80 ms even if no results arrive; the calling thread is blocked
                // meanwhile.
                if (suggestionsList.size() == 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Fresh nine-entry list: index 0 is searchKey, and indexes 1 to 8 start as "".
            if (suggestionsList.size() > 0 && searchKey != null) {
                valuesForKey = new ArrayList<String>();
                valuesForKey.add(searchKey);
                for (int i = 1; i < 9; i++) {
                    valuesForKey.add("");
                }

                // Place suggestions with a known ending in that ending's direction
                for (int i = suggestionsList.size() - 1; i >= 0; i--) {
                    String suggestion = suggestionsList.get(i);

                    if (suggestion.length() > searchKey.length() && (suggestion.substring(0, searchKey.length()).equals(searchKey))) {
                        for (int j = 0; j < endingsArray.length; j++) {
                            // An ending counts only if it is non-empty, shorter than the
                            // suggestion, matches its tail ignoring case, and has an index of 1 to
                            // 8. For example, searchKey "walk", suggestion "walking" and an ending
                            // "ing" with index 3 put "walking" at index 3.
                            if (endingsArray[j].length() < suggestion.length() && endingsArray[j].length() > 0 && endingsArray[j].equalsIgnoreCase(suggestion.substring(suggestion.length() - endingsArray[j].length(), suggestion.length())) && (dirEndingsArray[j] > 0) && ((dirEndingsArray[j]) <= 8)) {
                                valuesForKey.set(dirEndingsArray[j], suggestion);

                            }
                        }
                    }

                }

                // Fill the remaining free slots with the other matching suggestions
                int k = 1;
                // k points at the next slot to fill. A new suggestion goes into slot k if that
                // slot is free; if slot k is taken, k moves on and counter-- retries the same
                // suggestion at the next slot; a suggestion already placed is skipped. With
                // "walking" at 3, "walked" and "walks" fill 1 and 2, and the next new suggestion
                // skips on to 4.
                for (int counter = 0; k < 9 && suggestionsList.size() > counter && suggestionsList.get(counter) != null; counter++) {
                    String suggestion = suggestionsList.get(counter);
                    if (suggestion.length() > searchKey.length() && suggestion.substring(0, searchKey.length()).equals(searchKey)) {
                        boolean found = false;
                        for (int j = 1; j < 9; j++) {
                            if (valuesForKey.get(j).equals(suggestion)) found = true;
                        }

                        if (valuesForKey.get(k) == "" && !found) {
                            valuesForKey.set(k, suggestion);
                            k++;
                        } else if (valuesForKey.get(k) != "") {
                            k++;
                            counter--;
                        }
                    }
                }
            } else
                searchKey = LatinKeyboardView.popupSearchString;
        }

        // When suggestionsList was empty, searchKey has just been reset to the popup search string
        // alone. The fallback lookups then try the exact key, with a lone space looked up as
        // "/sp", and then the lowercased key.
        if (searchKey != null && valuesForKey == null) {
            if (searchKey.equals(" "))
                valuesForKey = keyMaps.get("/sp");
            else
                valuesForKey = keyMaps.get(searchKey);
        }

        if (valuesForKey == null && searchKey != null) {
            valuesForKey = keyMaps.get(searchKey.toLowerCase());
        }

        ArrayList<String> accentedValuesForKey = new ArrayList<String>();
        // For a single-character search, one-character entries of that key override the same index
        // in valuesForKey. valuesForKey may be the list stored in keyMaps itself, so it is copied
        // first and the stored entry stays as it is.
        if (valuesForKey != null)
            valuesForKey = new ArrayList<String>(valuesForKey);
        // Only a one-character popup search supplies override values; otherwise
        // accentedValuesForKey stays empty and changes nothing.
        if (LatinKeyboardView.popupSearchString.length() == 1) {
            accentedValuesForKey = keyMaps.get((LatinKeyboardView.popupSearchString).toLowerCase());
        }


        for (int i = 0; i < 9; i++) {

            if (accentedValuesForKey != null && accentedValuesForKey.size() > i && accentedValuesForKey.get(i) != null && accentedValuesForKey.get(i).length() == 1
                    && valuesForKey != null && valuesForKey.size() > i) {
                valuesForKey.set(i, accentedValuesForKey.get(i));
            }

            // Value index i is shown in slot getPosition(i). Slot 0 is overwritten by searchKey after
            // the loop.
            int position = getPosition(LatinKeyboardView.directionToPop, i);
            String word;
            if (valuesForKey != null && i < valuesForKey.size()) {
                word = valuesForKey.get(i);
            } else {
                word = "";
                // Clears LastSwipedWord when there is no value for index 0 and the middle slot is
                // empty.
                if (i == 0) {
                    if (keyData[FlickKeyConstants.MIDDLE] == null || keyData[FlickKeyConstants.MIDDLE] == "") {
                        LastSwipedWord = null;
                    }
                }

            }
            // A null value becomes "", so the slot is written as empty.
            if (word == null || word.equals("")) {
                word = "";
            }
            if (word.length() >= 1) {
                // Caps lock uppercases the whole word and key. Shift only capitalises the first
                // letter. Repeating this on searchKey every pass gives the same result.
                if (SoftKeyboard.mCapsLock) {
                    searchKey = searchKey.toUpperCase();
                    word = word.toUpperCase();
                } else if ((SoftKeyboard.isAccentOn && SoftKeyboard.lastCharShifted) || SoftKeyboard.shiftFlag) {
                    // With shift on, searchKey "the" and value "then" become "The" and "Then".
                    if (searchKey.length() >= 1) {
                        searchKey = searchKey.substring(0, 1).toUpperCase().concat(searchKey.substring(1, searchKey.length()));
                    }
                    word = (word.substring(0, 1).toUpperCase().concat(word.substring(1, word.length())));
                }
            }
            keyData[position] = word;
        }

        // The middle slot always ends as searchKey, after any caps or shift change made in the
        // loop; onDraw centres it and copies it to LastSwipedWord.
        keyData[FlickKeyConstants.MIDDLE] = searchKey;
    }
}
