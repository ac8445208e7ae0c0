/*
 * Checks SubstringSimilarityScorer's best-window score of the shorter string within the longer,
 * and the shifts at which that score is reached.
 */
package ca.quabevio.cbakerlab.nlp_alignment;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SubstringSimilarityScorerTest {

	private final SubstringSimilarityScorer scorer = new SubstringSimilarityScorer();

	@Test
	public void scoresTheBestWindowOfTheLongerString() {
		// Argument order does not matter: both orders give 1.0 for an exact substring.
		assertEquals(1.0f, scorer.maxMatch("the k m value for glucose", "a decrease in the k m value for glucose was seen"), 0);
		assertEquals(1.0f, scorer.maxMatch("a decrease in the k m value for glucose was seen", "the k m value for glucose"), 0);
		// One of nine characters differs.
		assertEquals(8f / 9, scorer.maxMatch("thermal stability", "thernal s"), 0.0001f);
		// Strings of equal length are compared whole.
		assertEquals(0.75f, scorer.maxMatch("A12G", "A12V"), 0);
	}

	@Test
	public void keepsEveryShiftOfTheBestScore() {
		List<Integer> shifts = new ArrayList<Integer>();
		// "ab" matches at shifts 0 and 3 of "abxab", both with score 1.0, so both are recorded.
		assertEquals(1.0f, scorer.alignSubstringAndGetShifts("ab", "abxab", shifts), 0);
		assertEquals(Arrays.asList(0, 3), shifts);

		List<Integer> used = new ArrayList<Integer>(Arrays.asList(7));
		// A list that already holds a shift makes the call score 0 and leaves the list unchanged.
		assertEquals(0f, scorer.alignSubstringAndGetShifts("ab", "abxab", used), 0);
		assertEquals(Arrays.asList(7), used);
	}
}
