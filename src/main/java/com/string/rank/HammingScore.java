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
		StringBuilder s1pattern = new StringBuilder();
		ArrayList<String> patList = new ArrayList<String>();
		ListMultimap<String, String> hm = ArrayListMultimap.create();
		for(int j=0;j<wordList.size();j++){
			String s2 = wordList.get(j);
			if(currentWord.length() == s2.length()){
				for(int k=0;k<currentWord.length();k++){
					if(currentWord.charAt(k) == s2.charAt(k)){
						s1pattern.append("1");
					}else{
						s1pattern.append("0");
					}
				}
			}
			// Words of another length leave the pattern empty; they are stored under the empty key
			// but never become candidates. Against "cat", "car" gives "110" and "bat" gives "011",
			// which is dropped.
			if(s1pattern.length() > 0 && !s1pattern.toString().startsWith("0")){
				patList.add(s1pattern.toString());
			}
			hm.put(s1pattern.toString(), s2);
			s1pattern.delete(0, s1pattern.length());

		}
		Set<String> set = new HashSet<String>(patList);
		int max = 0;
		String finalPatterIndex="";
		Iterator<String> mit = set.iterator();
		while(mit.hasNext()){
			String s = mit.next();
			// Strict comparison: among equal-sized groups, HashSet iteration order picks the
			// winner. Duplicate words count twice.
			if(hm.get(s).size() >max){
				max = hm.get(s).size();
				finalPatterIndex = s;
			}
		}
		List<String> finalList = null;
		if(finalPatterIndex.length()>0){
			// This is Guava's live view into hm, not a copy.
			finalList = hm.get(finalPatterIndex);
		}
		
		return finalList;
	}

}
