/*
 * Tracks a word being typed as nine parallel lists, one entry per keystroke: the typed code point
 * plus four alternate characters, each with a distance score. Callers reset the lists with init,
 * append with add and trim with delChar, and these three keep every list the same length.
 * candidateWordList finds the best-scored alternate and the one it displaced, then builds up to
 * three suggestion strings by swapping them into the typed word. expandedString turns code-point
 * lists into text and replaces the TH key code with a resource string.
 */
package com.selrino.adpt.selrino;

import com.selrino.adpt.R;

import java.util.ArrayList;

public class CandidateWord {

    /**
     * Code points of the typed characters, one per keystroke; index i here lines up with index i
     * in every candidate and distance list.
     */
    private ArrayList<Integer> typedChar;
    private ArrayList<Integer> candidateChar0;
    /**
     * Score for candidateChar0 at the same index; -1.0 marks no usable score, and larger values
     * rank higher in candidateWordList. The other three pairs follow the same layout.
     */
    private ArrayList<Double> distance0;
    private ArrayList<Integer> candidateChar1;
    private ArrayList<Double> distance1;
    private ArrayList<Integer> candidateChar2;
    private ArrayList<Double> distance2;
    private ArrayList<Integer> candidateChar3;
    private ArrayList<Double> distance3;

    /**
     * Reuses existing lists so repeated calls keep the same objects; it must run before add or
     * delChar, which use the lists without a null check.
     */
    public void init() {

        if (typedChar == null) {
            typedChar = new ArrayList<Integer>();
        } else {
            typedChar.clear();
        }

        if (candidateChar0 == null) {
            candidateChar0 = new ArrayList<Integer>();
        } else {
            candidateChar0.clear();
        }

        if (distance0 == null) {
            distance0 = new ArrayList<Double>();
        } else {
            distance0.clear();
        }

        if (candidateChar1 == null) {
            candidateChar1 = new ArrayList<Integer>();
        } else {
            candidateChar1.clear();
        }

        if (distance1 == null) {
            distance1 = new ArrayList<Double>();
        } else {
            distance1.clear();
        }

        if (candidateChar2 == null) {
            candidateChar2 = new ArrayList<Integer>();
        } else {
            candidateChar2.clear();
        }

        if (distance2 == null) {
            distance2 = new ArrayList<Double>();
        } else {
            distance2.clear();
        }

        if (candidateChar3 == null) {
            candidateChar3 = new ArrayList<Integer>();
        } else {
            candidateChar3.clear();
        }

        if (distance3 == null) {
            distance3 = new ArrayList<Double>();
        } else {
            distance3.clear();
        }

    }


    /**
     * Appends one keystroke to all nine lists at once, which keeps their indexes aligned. A null
     * or negative distance is stored as -1.0, the same sentinel candidateWordList starts from, so
     * that slot can never be picked; e.g. a dist0 of -0.3 is stored as -1.0.
     */
    public void add(Integer typedCharacter, Integer candChar0, Double dist0, Integer candChar1,
                    Double dist1, Integer candChar2, Double dist2, Integer candChar3, Double dist3) {
        typedChar.add(typedCharacter);
        candidateChar0.add(candChar0);
        if ((dist0 == null) || (dist0 < 0)) {
            distance0.add(-1.0);
        } else {
            distance0.add(dist0);
        }

        candidateChar1.add(candChar1);
        if ((dist1 == null) || (dist1 < 0)) {
            distance1.add(-1.0);
        } else {
            distance1.add(dist1);
        }

        candidateChar2.add(candChar2);
        if ((dist2 == null) || (dist2 < 0)) {
            distance2.add(-1.0);
        } else {
            distance2.add(dist2);
        }

        candidateChar3.add(candChar3);
        if ((dist3 == null) || (dist3 < 0)) {
            distance3.add(-1.0);
        } else {
            distance3.add(dist3);
        }
    }

    /**
     * Undoes the most recent add by dropping the last entry of each list; each list is checked on
     * its own, and empty lists are left as they are.
     */
    public void delChar() {
        if (typedChar.size() > 0) {
            typedChar.remove(typedChar.size() - 1);
        }
        if (candidateChar0.size() > 0) {
            candidateChar0.remove(candidateChar0.size() - 1);
        }
        if (distance0.size() > 0) {
            distance0.remove(distance0.size() - 1);
        }
        if (candidateChar1.size() > 0) {
            candidateChar1.remove(candidateChar1.size() - 1);
        }
        if (distance1.size() > 0) {
            distance1.remove(distance1.size() - 1);
        }
        if (candidateChar2.size() > 0) {
            candidateChar2.remove(candidateChar2.size() - 1);
        }
        if (distance2.size() > 0) {
            distance2.remove(distance2.size() - 1);
        }
        if (candidateChar3.size() > 0) {
            candidateChar3.remove(candidateChar3.size() - 1);
        }
        if (distance3.size() > 0) {
            distance3.remove(distance3.size() - 1);
        }
    }


    /**
     * Unlike init this never allocates: lists that were never created are skipped. After clear,
     * size returns 0.
     */
    public void clear() {
        if (typedChar != null) {
            typedChar.clear();
        }
        if (candidateChar0 != null) {
            candidateChar0.clear();
        }
        if (distance0 != null) {
            distance0.clear();
        }
        if (candidateChar1 != null) {
            candidateChar1.clear();
        }
        if (distance1 != null) {
            distance1.clear();
        }
        if (candidateChar2 != null) {
            candidateChar2.clear();
        }
        if (distance2 != null) {
            distance2.clear();
        }
        if (candidateChar3 != null) {
            candidateChar3.clear();
        }
        if (distance3 != null) {
            distance3.clear();
        }
    }


    /**
     * Counts characters of the expanded text, not keystrokes. A TH key adds the length of the
     * alternate string, and any non-positive code point makes the result 0.
     */
    public int size() {
        // Length of the typed word after expanding special characters
        return (expandedString(typedChar).length());
    }


    public String typedWord() {
        // Get the word entered by user
        StringBuilder retString = new StringBuilder();
        if ((typedChar == null) || (typedChar.size() < 1))
            return "";
        return expandedString(typedChar);
    }

    /**
     * Builds text from code points and returns an empty string for a null or empty list, a null
     * first element, or any entry that is zero or negative, even after earlier characters were
     * appended. Only the first char of each code point is appended.
     */
    private String expandedString(ArrayList<Integer> input) {
        StringBuilder expandedStrBuf = new StringBuilder();
        if ((input == null) || (input.isEmpty()) || (input.get(0) == null)) {
            return "";
        }

        // Get the string standing for Alternate-th combination for this unicode
        String alternateForTh = SoftKeyboard.getInstance().getResources().getString(R.string.alternate_for_th);

        for (int i = 0; i < input.size(); i++) {
            if (input.get(i) > 0) {
                char[] chars = Character.toChars(input.get(i));
                // A TH key press is replaced by the multi-character string from resources instead
                // of its single char.
                if (chars[0] == SoftKeyboard.KEYCODE_TH) {
                    expandedStrBuf.append(alternateForTh);
                } else {
                    expandedStrBuf.append(chars[0]);
                }
            } else {
                return ("");
            }
        }
        return (expandedStrBuf.toString());
    }

    /**
     * Returns null when the typed word expands to nothing, when no alternate has a score above
     * -1.0, or when the best alternate leaves the word unchanged; otherwise it returns one to
     * three strings. Example: typed "cat", distance0 is 0.4 for 'u' at index 1 and distance1 is
     * 0.7 for 'b' at index 0. The scans give first 0.7 at 0 and second 0.4 at 1, so the result is
     * "bat", "cut", "but".
     */
    public ArrayList<String> candidateWordList() {

        ArrayList<String> returnString = new ArrayList<String>();
        if (size() <= 0) {
            return null;
        }
        // Both scores start at the -1.0 that add stores for missing scores, and the comparisons
        // are strict, so only non-negative scores can be picked.
        double firstHighDist = -1.0;
        double secondHighDist = -1.0;
        int firstPos = -1;
        int secondPos = -1;
        Integer firstHighChar = null;
        Integer secondHighChar = null;

        ArrayList<Integer> tempCandidate = new ArrayList<Integer>();
        //Get the going to be first and second candidate word position and also
        // highest distance for the auto correct word.
        for (int i = 0; i < typedChar.size(); i++) {
            tempCandidate.add(typedChar.get(i));
        }
        // The four scans share one running maximum, so list order matters: on equal scores the
        // earlier list and the lower index win. The second slot is filled only when the first is
        // replaced, so it holds the previous maximum and not always the second-largest score;
        // distances 0.9 then 0.5 leave second at -1.0.
        for (int i = 0; i < typedChar.size(); i++) {
            if (distance0.get(i) > firstHighDist) {
                // Set the second high distance value.
                secondHighDist = firstHighDist;
                secondPos = firstPos;
                secondHighChar = firstHighChar;
                // Reset the first high distance value.
                firstHighDist = distance0.get(i);
                firstHighChar = candidateChar0.get(i);
                firstPos = i;
            }
        }
        for (int i = 0; i < typedChar.size(); i++) {
            if (distance1.get(i) > firstHighDist) {
                secondHighDist = firstHighDist;
                secondPos = firstPos;
                secondHighChar = firstHighChar;
                firstHighDist = distance1.get(i);
                firstHighChar = candidateChar1.get(i);
                firstPos = i;
            }
        }
        for (int i = 0; i < typedChar.size(); i++) {
            if (distance2.get(i) > firstHighDist) {
                secondHighDist = firstHighDist;
                secondPos = firstPos;
                secondHighChar = firstHighChar;
                firstHighDist = distance2.get(i);
                firstHighChar = candidateChar2.get(i);
                firstPos = i;
            }
        }
        for (int i = 0; i < typedChar.size(); i++) {
            if (distance3.get(i) > firstHighDist) {
                secondHighDist = firstHighDist;
                secondPos = firstPos;
                secondHighChar = firstHighChar;
                firstHighDist = distance3.get(i);
                firstHighChar = candidateChar3.get(i);
                firstPos = i;
            }
        }


        ArrayList<Integer> firstCande = new ArrayList<Integer>();
        for (int i = 0; i < tempCandidate.size(); i++) {
            firstCande.add(tempCandidate.get(i));
        }
        // Found the alternate highest distance form letters.
        if (firstHighDist != -1.0) {

            // The auto-correct word must differ from the typed word.
            if (firstPos > -1) {

                firstCande.set(firstPos, firstHighChar);
            }
            // Putting the already-typed character back at its position gives the typed word, which
            // is not offered as a suggestion.
            if (firstCande.equals(tempCandidate)) {

                return null;
            }
            returnString.add(expandedString(firstCande));

            ArrayList<Integer> secondCande = new ArrayList<Integer>();
            for (int i = 0; i < tempCandidate.size(); i++) {
                secondCande.add(tempCandidate.get(i));
            }
            // Found the second highest distance form letters.
            if (secondHighDist != -1.0) {

                // The second candidate word must differ from the typed word.
                if ((secondPos > -1)) {
                    secondCande.set(secondPos, secondHighChar);
                }

                if (!secondCande.equals(tempCandidate)) {
                    returnString.add(expandedString(secondCande));
                }
            }
            // The third suggestion applies both characters at their positions. When secondPos
            // equals firstPos it is the second suggestion and is still added.
            if ((secondHighDist != -1.0) && (secondPos > -1)) {
                // firstCande already holds the first substitution, so this adds the second one on
                // top of it to form the combined suggestion.
                firstCande.set(secondPos, secondHighChar);
            }
            if (!firstCande.equals(tempCandidate)) {
                returnString.add(expandedString(firstCande));
            }

        } else {
            return null;
        }

        return returnString;
    }

}
