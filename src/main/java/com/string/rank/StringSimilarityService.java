package com.string.rank;

import java.util.Comparator;
import java.util.List;

/**
 * A similarity service to score String similarities and find the most similar
 * string within a collection.
 *
 */
public interface StringSimilarityService {

    /**
     * Find the best match within a collection of strings to the given string.
     * 
     * @param strings The collection to score
     * @param target The string to match against
     * @return The <code>SimilarityScore</code> with the highest match
     */
    public SimilarityScore findTop(List<String> strings, String target);

    /**
     * Find the best match within a collection of strings to the given string,
     * ranking the scores with the supplied {@code Comparator}.
     * 
     * @param strings The collection to score
     * @param target The string to match against
     * @param comparator The comparator used to rank the scores
     * @return The <code>SimilarityScore</code> with the highest match
     */
    public SimilarityScore findTop(List<String> strings, String target, Comparator<SimilarityScore> comparator);

    /**
     * Compute the similarity between two strings
     * 
     * @param a The first string to compare
     * @param b The second string to compare
     * @return The similarity score for this string pair
     */
    public double score(String a, String b);
    
    /**
     * Score every string of a collection against the given string.
     * 
     * @param strings The collection to score
     * @param target The string to match against
     * @return The <code>SimilarityScore</code> of each string
     */
    public List<SimilarityScore> scoreAll(List<String> strings, String target);

}
