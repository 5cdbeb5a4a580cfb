package com.string.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class HammingScoreTest {

	@Test
	public void largestGroupWhosePatternStartsWithAMatch() {
		// Against "cat": car and cap share 110, cot is 101; bat (011) and dog (000) start with a
		// mismatch, and "cart" has another length.
		assertEquals(Arrays.asList("car", "cap"),
				HammingScore.score("cat", Arrays.asList("bat", "car", "dog", "cot", "cap", "cart")));
		assertNull(HammingScore.score("cat", Arrays.asList("bat", "dog", "cart")));
	}
}
