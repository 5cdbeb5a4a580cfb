package no.priv.garshol.duke;

/**
 * Interface for comparator implementations. Comparators
 * take two strings and return a value between 0.0 and 1.0 as a
 * quantification of their similarity.
 */
public interface Comparator {
	/**
	 * Returns the similarity of the two values.
	 */
	public double compare(String v1, String v2);

	/**
	 * True if the strings should be tokenized before being compared.
	 */
	public boolean isTokenized();
}
