package com.string.rank;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The Class HammingScore.
 * Groups candidate words by their position-wise match pattern
 * against a given word.
 */
public class HammingScore {
	
	/**
	 * Builds, for every word of the same length as the current word, a pattern of
	 * matching ("1") and differing ("0") characters, and returns the largest group
	 * of words sharing a pattern that does not start with a mismatch.
	 *
	 * @param currentWord the current word
	 * @param wordList the word list
	 * @return the words of the largest group, or null if there is none
	 */
	public static List<String> score(String currentWord,List<String> wordList){
		// One builder is reused for every word and cleared at the end of each pass.
		StringBuilder pattern = new StringBuilder();
		ArrayList<String> patterns = new ArrayList<String>();
		ListMultimap<String, String> wordsByPattern = ArrayListMultimap.create();
		for(int j=0;j<wordList.size();j++){
			String word = wordList.get(j);
			if(currentWord.length() == word.length()){
				for(int k=0;k<currentWord.length();k++){
					if(currentWord.charAt(k) == word.charAt(k)){
						pattern.append("1");
					}else{
						pattern.append("0");
					}
				}
			}
			// Words of another length leave the pattern empty; they are stored under the empty key
			// but never become candidates. Against "cat", "car" gives "110" and "bat" gives "011",
			// which is dropped.
			if(pattern.length() > 0 && !pattern.toString().startsWith("0")){
				patterns.add(pattern.toString());
			}
			wordsByPattern.put(pattern.toString(), word);
			pattern.delete(0, pattern.length());

		}
		Set<String> set = new HashSet<String>(patterns);
		int max = 0;
		String bestPattern="";
		Iterator<String> mit = set.iterator();
		while(mit.hasNext()){
			String s = mit.next();
			// Strict comparison: among equal-sized groups, HashSet iteration order picks the
			// winner. Duplicate words count twice.
			if(wordsByPattern.get(s).size() >max){
				max = wordsByPattern.get(s).size();
				bestPattern = s;
			}
		}
		List<String> finalList = null;
		if(bestPattern.length()>0){
			// This is Guava's live view into wordsByPattern, not a copy.
			finalList = wordsByPattern.get(bestPattern);
		}
		
		return finalList;
	}

}
