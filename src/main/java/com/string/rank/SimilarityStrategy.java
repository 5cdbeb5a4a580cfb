package com.string.rank;

/**
 * The base on top of which higher level strategies are constructed.
 * 
 */
public interface SimilarityStrategy {

	/**
	 * Returns a score indicating the similarity of the two strings.
	 * 
	 * @param a
	 *            The first string
	 * @param b
	 *            The second string
	 * @return A score indicating similarity
	 */
	double score(String a, String b);

}
