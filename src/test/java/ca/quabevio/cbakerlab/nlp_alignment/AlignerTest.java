/*
 * Checks the word alignment and containment check of Aligner on two short English texts, plus the
 * word-level Levenshtein distance.
 */
package ca.quabevio.cbakerlab.nlp_alignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Aligner with GATE's tokeniser, from the GATE home that the build puts on the classpath.
 */
public class AlignerTest {

	private final Aligner aligner = new Aligner(5, 0, 0, 0.69);

	private static final String LONGER = "I have a cat. His name is Chaton.";
	private static final String SHORTER = "His name is Chaton.";

	@Test
	public void alignsEachWordOfAShortTextWithTheSameWordOfALongerOne() throws Exception {
		List<String[]> table = aligner.doAlignment(SHORTER, LONGER);

		List<String> aligned = new ArrayList<String>();
		for (String[] row : table) {
			aligned.add(row[0] + "=" + row[1]);
		}
		// Rows pair a word of the first argument (row[0]) with one of the second (row[1]); words
		// only in the longer text get null, words are lower-cased and the full stop is its own
		// token.
		assertEquals(Arrays.asList("null=i", "null=have", "null=a", "null=cat", "null=.",
				"his=his", "name=name", "is=is", "chaton=chaton", ".=."), aligned);
	}

	@Test
	public void findsWhichTextContainsTheOther() throws Exception {
		// The answer lists the containing text, then the contained one, then the score as a
		// string.
		assertArrayEquals(new String[] { LONGER, SHORTER, "1.0" }, aligner.checkEntailment(SHORTER, LONGER, 0.5));
		// Texts of equal word count give no answer.
		assertNull(aligner.checkEntailment("a cat. His name is Kuzik.", "a cat.His name his Chaton.", 0.5));
		// Distance over word lists: replacing "is" by "was" is one substitution, so 1.
		assertEquals(1, LevensteinDistance.computeLevenshteinDistance(Arrays.asList("his", "name", "is"), Arrays.asList("his", "name", "was")));
	}
}
