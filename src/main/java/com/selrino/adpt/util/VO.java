/*
 * Static holders for one core engine, one dictionary and a shared word list, so every caller reads
 * and writes the same objects.
 */
package com.selrino.adpt.util;

import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.selrino.SoftKeyboard;

import java.util.ArrayList;

public class VO {

    public static CoreEngine coreEngine;
    private static CoreDictionary dictionaryWords;
    public static ArrayList<String> commanWords = new ArrayList<String>();
    private final static boolean log = false;

    public static CoreEngine getCoreEngine() {
        return coreEngine;
    }

    public static void setCoreEngine(CoreEngine coreEngine) {
        VO.coreEngine = coreEngine;
    }

    public static CoreDictionary getDictionaryWords() {
        return dictionaryWords;
    }

    public static void setDictionaryWords(CoreDictionary dictionaryWords) {
        VO.dictionaryWords = dictionaryWords;
    }

    public static ArrayList<String> getCommanWords() {
        return commanWords;
    }

    public static void setCommanWords(ArrayList<String> suggestionsList) {

        // A non-empty list contributes only its first entry, appended to the shared list.
        if (suggestionsList.size() > 0) {
            commanWords.add(suggestionsList.get(0));
        } else {
            // An empty list clears the shared list and gets one word; only when
            // SoftKeyboard.Language starts with "en" does it get three more and become the shared
            // list.
            commanWords.clear();
            suggestionsList.add("flickkey");
            if (SoftKeyboard.Language.toString().startsWith("en")) {
                suggestionsList.add("dog");
                suggestionsList.add("fox");
                suggestionsList.add("clash");
                // The shared field now points to the caller's list, so later changes through
                // either reference appear in both.
                commanWords = suggestionsList;
            }
        }
    }

}
