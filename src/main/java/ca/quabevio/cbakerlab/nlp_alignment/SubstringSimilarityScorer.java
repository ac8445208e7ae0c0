/*
 * Scores how well a shorter string fits inside a longer one by sliding a window the length of the
 * shorter string along the longer string and keeping the highest Lucene Levenshtein similarity,
 * where 1 means identical and lower values mean more edits. maxMatch returns only that best score,
 * while alignSubstringAndGetShifts also fills a caller-supplied empty list with every window
 * offset that reached it. Strings of equal length skip the sliding and are compared whole.
 * maxMatchBatch runs maxMatch over every lowercased pair from two arrays and logs the pairs at or
 * above the shared threshold, and main drives it over two sets of sentences.
 */
package ca.quabevio.cbakerlab.nlp_alignment;

import gate.util.GateException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.lucene.search.spell.LevensteinDistance;

public class SubstringSimilarityScorer {
	
	/**
	 * Written to only by maxMatchBatch at debug level; main also uses it to reach a class loader
	 * for the logging configuration.
	 */
	private static final Logger log = Logger.getLogger(SubstringSimilarityScorer.class);
	
	/**
	 * Static, so one value is shared by every instance and read by maxMatchBatch; it starts at 0.8
	 * unless a constructor replaces it.
	 */
	private static double THRESHOLD = 0.8;

	public SubstringSimilarityScorer() {}

	/**
	 * Assigns the shared static threshold, so constructing any instance with a value changes the
	 * cutoff for all existing instances too, and the last value given wins.
	 */
	public SubstringSimilarityScorer(double threshold) {
		THRESHOLD = threshold;
	}

	/**
	 * Returns the best similarity between the shorter string and any equally long window of the
	 * longer string, or the whole-string similarity when lengths match. Both arguments must be
	 * non-null, since their lengths are read at once and a null throws NullPointerException.
	 */
	public float maxMatch(String s1, String s2) {
		float result = 0;
		String longString, shortString;
		// The roles are chosen by length alone, so argument order does not matter:
		// maxMatch("abcde", "bcd") and maxMatch("bcd", "abcde") give the same score.
		if (s1.length() > s2.length()) {
			longString = s1;
			shortString = s2;
		} else if (s2.length() > s1.length()) {
			longString = s2;
			shortString = s1;
		} else {
			// With equal lengths there is exactly one possible window, so the strings are compared
			// directly and the loop is never reached.
			return new LevensteinDistance().getDistance(s1, s2);
		}
		// The bound lets the last window end exactly at the end of the longer string; with lengths
		// 5 and 3, i runs 0, 1 and 2, giving three windows.
		for (int i=0; i<=longString.length()-shortString.length(); i++) {
			String tempString = longString.substring(i, i+shortString.length());
			float newResult = new LevensteinDistance().getDistance(tempString, shortString);
			// Only a strictly higher score replaces the running best, so the result stays 0 if
			// every window scores 0.
			if (newResult > result) result = newResult; 
		}
		return result;
	}
	
	/**
	 * Compares every string of t1 with every string of t2, so it makes t1.length times t2.length
	 * calls to maxMatch; it returns nothing and reports matches only through debug logging.
	 */
	private void maxMatchBatch(String[] t1, String[] t2) {
		for (String s1 : t1) {
			for (String s2 : t2) {
				// Both strings are lowercased first so that differences of letter case alone do
				// not lower the score, which matters when one array is all lowercase and the other
				// is mixed case.
				float sim = maxMatch(s1.toLowerCase(), s2.toLowerCase());
				// Pairs scoring below the threshold are skipped; a score equal to the threshold
				// still counts as a match and is logged.
				if (sim < THRESHOLD) {
					continue;
				}
				// The lowercased forms are logged, matching exactly the strings that were scored.
				log.debug("s1: " + s1.toLowerCase() );
				log.debug("s2: " + s2.toLowerCase() );
				log.debug(sim);
			}
		}
	}

	
	/**
	 * Returns the best window similarity like maxMatch and records in shifts the start offset of
	 * every window in the longer string that reached it. Argument problems are reported on
	 * standard error and give 0 with shifts left as it was; shifts is checked first, then the
	 * strings.
	 */
	public float alignSubstringAndGetShifts(String s1, String s2, List<Integer> shifts) {
		float bestScore = 0;
		if (shifts == null) {
			System.err.println("List<Integer> shifts must not be NULL. Give an initialized List<Integer> as argument.");
			return 0;
		}
		// The list must arrive empty because offsets are appended to it; leftover entries would be
		// mixed in with the new offsets.
		if (shifts.size() > 0) {
			System.err.println("List<Integer> shifts must not be empty. Give an initialized empty(!) List<Integer> as argument.");
			return 0;
		}
		
		// Unlike maxMatch, null strings are caught here and yield 0 instead of an exception.
		if ((s1 == null) || (s2 == null)) {
			System.err.println("One of the strings in arguments is NULL.");
			return 0;
		}
		
		String longString = null;
		String shortString = null;
		if (s1.length() > s2.length()) {
			longString = s1;
			shortString = s2;
		} else if (s2.length() > s1.length()) {
			longString = s2;
			shortString = s1;
		} else { //For strings with equal length no substring alignment may be performed. Sentence has to be examined as a whole.
			bestScore = new LevensteinDistance().getDistance(s1, s2);
			// Offset 0 is recorded so that the caller always finds exactly one shift for
			// equal-length input, the start of both strings.
			shifts.add(0);
			return bestScore;
		}
		// For s1 = "abcde" and s2 = "bcd", the windows are "abc", "bcd" and "cde"; the outer two
		// need two edits each and score 1 - 2/3, about 0.33, while "bcd" scores 1.0, so the method
		// returns 1.0 with shifts = [1].
		for (int i=0; i<=longString.length()-shortString.length(); i++) {
			String tempString = longString.substring(i, i+shortString.length());
			float score = new LevensteinDistance().getDistance(tempString, shortString);
			// A strictly better score discards the offsets gathered so far, and an equal score
			// appends its offset, so at the end shifts lists every offset in ascending order that
			// reached the final best.
			if (score > bestScore) { 
				bestScore = score; 
				shifts.clear(); //there is a case where several shifts yield the same best score and then - all these (more than one) shifts are kept.
				shifts.add(i);
			} else if (score == bestScore) {
				shifts.add(i);
			}
		}
		// When every window scores 0, bestScore never rises and each offset was appended through
		// the equal-score branch, so shifts then lists all offsets while the method returns 0.
		if ((shifts.size() > 0)
				&& (bestScore > 0)) {
			return bestScore;
		}
		
		return 0;
	}
	

	public static void main(String[] args) throws GateException, FileNotFoundException, IOException, URISyntaxException {
		// Loads the log4j settings from a log4j.properties resource on the class path; the debug
		// lines from maxMatchBatch appear only if that configuration enables debug level for this
		// logger.
		PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));
		
		// 0.8 is the same value the static field starts with, so the cutoff in effect is 0.8
		// either way.
		SubstringSimilarityScorer scorer = new SubstringSimilarityScorer(0.8);

		// array1 holds full lowercase sentences and array2 holds shorter mixed-case fragments;
		// since maxMatch picks roles by length, each fragment is mostly slid along a sentence to
		// find where it fits best.
		String[] array1 = { "a series of glu277 variants, glu277 substituted by ala, val, asp, asn, his, gln, or to lys, was constructed and they all showed decreased k m values and altered substrate specificity profiles.",
				"all the glu277 variants showed decreased k m values for glucose and altered substrate specificity profile compared with wild-type pqqgdh-b (table 1).",
				"among the mutations introduced in the neighboring of glu277 and ile278, there was also a decrease in the k m value, but this mutation did not have an impact on the alteration in the substrate specificity (table 1).",
				"among them, glu277lys showed similar thermal stability with the wild-type enzyme, but its catalytic efficiency increased significantly, compared with the wild-type enzyme.",
				"among these 8 substitutions, we investigated the substitution of lys264 for glu, arg407 for leu and glu277 for gly substitutions (the results were not shown), and found that glu277gly showed the similar properties to the no. 87 mutation.",
				"as glu277lys showed increased specific activity with a low k m value (table 2), and also retained similar edta tolerance and thermal stability as wild-type pqqgdh-b, this variant has great potential in the application for highly-sensitive glucose monitoring.",
				"asp275glu and asp276glu resulted in a drastic decrease in the edta tolerance (fig. 2) and a decrease in 822",
				"considering that all the constructed glu277 variants showed decreased k m values and altered substrate specificity profiles, glu277 has a crucial role in determining its affinity toward the substrate.",
				"considering that asp275glu, asp276glu and also glu277gly showed drastic decreases in edta tolerance, this region may construct a pqqgdh-b putative active site, such as a binding site for ca 2\u0609, which is responsible for the binding pqq.",
				"considering that glu277lys had a relatively high thermal stability, and in contrast, the other glu277 variants were very unstable enzymes not suitable for further purification procedures and not practical targets for future application studies, we purified glu277lys and analyzed its kinetic parameters.",
				"considering the mutation in resulted in not only in the alteration of the specific activities and k m values but also affected in the edta tolerance, the indicator for co-factor binding stability, glu277 and its neighboring amino acid residue may construct the active site of pqqgdh-b. these observations indicate, to a significant degree, the modification of enzymatic properties of pqqgdh-b together with further structural information of this enzyme.",
				"except for glu277gly, all of the glu277 variants showed similar edta tolerance to wild-type pqqgdh-b. the thermal stability for glu277 variants was less than 20% of the wild-type except glu277lys.",
				"glu277gly also showed a decreased k m value (0.3 mm) and a similar substrate specificity profile as no. 87.",
				"glu277gly also showed a significant decrease in both edta tolerance and thermal stability.",
				"glu277lys, 349 s \u03eb1mm \u03eb1, was about three-fold higher than that of wild type (128 s \u03eb1mm \u03eb1).",
				"in addition to the alteration of the k m value and substrate specificity, the no. 87 mutation also resulted in the decrease in the edta tolerance (fig. 2) and thermal stability (table 1).",
				"it was also notable that the no. 87 mutant, as well as glu277gly, asp275glu and asp276glu, did not show edta tolerance, and were readily inactivated in the presence of 5 mm edta (fig. 2).",
				"since the mutation at glu277 significantly affected in the catalytic properties of pqqgdh-b, asp275, asp276 and glu277 may construct a putative active site involving the ca 2\u03e9 binding sites.",
				"the ile278phe substitution resulted in an increase in the thermal stability (table 1) but did not have as much of an effect on edta tolerance, as the asn279his substitution did.",
				"the k m value for glucose of purified glu277lys was 8.8 mm and was about 40% of that of wild-type pqqgdh-b. the decrease in the k m value was also observed for another substrate, such as for allose (29.0 mm to 21.0 mm), 3-o-methyl-d-glucose (46.0 mm to 27.0 mm), lactose (14.3 mm to 7.5 mm) and for maltose (30.9 mm to 14.3 mm), respectively.",
				"the kinetic parameters of glu277lys showed that this mutation resulted in the increase in the catalytic efficiency of pqqgdh-b (table 2).",
				"the mutant showed the altered substrate specificity toward 2-deoxy-d-glucose, mannose, allose, galactose and for xylose had up to a 2 to 3-fold increase in the relative activity against glucose, compared with the wild-type enzyme.",
				"the no.87 mutant showed a decreased k m value and also decreased edta tolerance and thermal stability compared with those of the wild type.",
				"the random mutant, no. 87 showed significant decrease in the k m value for glucose, compared with wildtype.",
				"the sampling volume of isf is tiny and also the glucose concentration of isf is far lower than blood, the use of such a sensitive enzyme as glu277lys should be advantageous.",
				"the substitution of glu277 residue with gly resulted in a decrease in the k m value for glucose and altered the substrate specificity profile, compared with the wildtype enzyme.",
				"the wild-type pqqgdh-b showed the highest specific activity for glucose, however, glu277lys showed the highest specific activity for allose (5450 u mg \u03eb1), the secondhighest for 3-o-methyl-d-glucose (3820 u mg \u03eb1), and the specific activity for glucose (3668 u mg \u03eb1) was the third." };
		String[] array2 = { "All the Glu277 variants showed decreased K m values for glucose",
				"All the Glu277 variants showed decreased K m values for glucose and altered substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181le compared with wild-type",
				"Asn279His substitution did",
				"Asp275Glu and Asp276Glu resulted in a drastic decrease in the EDTA tolerance",
				"Asp275Glu and Asp276Glu resulted in a drastic decrease in the EDTA tolerance (Fig. 2) and a decrease",
				"Asp275Glu and Asp276Glu, did not show EDTA tolerance, and were readily inactivated in the presence of 5 mM EDTA",
				"Asp275Glu, Asp276Glu and also Glu277Gly showed drastic decreases in EDTA tolerance",
				"Asp276Glu and also Glu277Gly showed drastic decreases in EDTA tolerance",
				"Asp276Glu resulted in a drastic decrease in the EDTA tolerance",
				"Asp276Glu, did not show EDTA tolerance, and were readily inactivated in the presence of 5 mM EDTA",
				"Considering that Glu277Lys had a relatively high thermal stability",
				"Glu277 substituted by Ala, Val, Asp, Asn, His, Gln, or to Lys, was constructed and they all showed decreased K m values and altered substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181les",
				"Glu277Gly also showed a decreased K m value (0.3 mM)",
				"Glu277Gly also showed a signi\u00ef\u00ac\uf181cant decrease in both EDTA tolerance and thermal stability",
				"Glu277Gly showed drastic decreases in EDTA tolerance",
				"Glu277Gly, Asp275Glu and Asp276Glu, did not show EDTA tolerance, and were readily inactivated in the presence of 5 mM EDTA",
				"Glu277Lys showed increased speci\u00ef\u00ac\uf181c activity",
				"Glu277Lys showed increased speci\u00ef\u00ac\uf181c activity with a low K m value",
				"Glu277Lys showed increased speci\u00ef\u00ac\uf181c activity with a low K m value (Table 2), and also retained similar EDTA tolerance and thermal stability as wild-type PQQGDH-B",
				"Glu277Lys showed similar thermal stability with the wild-type enzyme",
				"Glu277Lys showed that this mutation resulted in the increase in the catalytic ef\u00ef\u00ac\uf181ciency",
				"Glu277Lys showed the highest speci\u00ef\u00ac\uf181c activity for allose (5450 U mg \u00cf\u00aa1), the secondhighest",
				"No. 87 mutation also resulted in the decrease in the EDTA tolerance",
				"No. 87 mutation also resulted in the decrease in the EDTA tolerance (Fig. 2) and thermal stability",
				"No. 87 showed signi\u00ef\u00ac\uf181cant decrease in the K m value for glucose",
				"No.87 mutant showed a decreased K m value",
				"The Ile278Phe substitution resulted in an increase in the thermal stability",
				"The Ile278Phe substitution resulted in an increase in the thermal stability (Table 1) but did not have as much of an effect on EDTA tolerance",
				"The K m value for glucose of puri\u00ef\u00ac\uf181ed Glu277Lys was 8.8 mM and was about 40% of that of wild-type PQQGDH-B",
				"The decrease in the K m value was also observed for another substrate,",
				"The substitution of Glu277 residue with Gly resulted in a decrease in the K m value for glucose",
				"The thermal stability for Glu277 variants was less than 20% of the wild-type",
				"The thermal stability for Glu277 variants was less than 20% of the wild-type except Glu277Lys",
				"all of the Glu277 variants showed similar EDTA tolerance to wild-type PQQGDH-B",
				"altered the substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181le, compared with the wildtype enzyme",
				"but its catalytic ef\u00ef\u00ac\uf181ciency increased signi\u00ef\u00ac\uf181cantly",
				"decreased EDTA tolerance and thermal stability compared with those of the wild type",
				"found that Glu277Gly showed the similar properties to the No. 87 mutation.",
				"he other Glu277 variants were very unstable enzymes",
				"showed the altered substrate speci\u00ef\u00ac\uf181city toward 2-deoxy-D-glucose, mannose, allose, galactose and for xylose had up to a 2 to 3-fold increase in the relative activity against glucose, compared with the wild-type",
				"similar substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181le as No. 87",
				"substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181le for No. 87 was different",
				"the K m values for mannose and for galactose were not altered",
				"the No. 87 mutant, as well as Glu277Gly, Asp275Glu and Asp276Glu, did not show EDTA tolerance, and were readily inactivated in the presence of 5 mM EDTA",
				"the catalytic ef\u00ef\u00ac\uf181ciency (k cat/K m) of Glu277Lys, 349 s \u00cf\u00aa1mM \u00cf\u00aa1, was about three-fold higher than that of wild type",
				"the catalytic ef\u00ef\u00ac\uf181ciency for all the substrate tested here signi\u00ef\u00ac\uf181cantly increased.",
				"the constructed Glu277 variants showed decreased K m values",
				"the constructed Glu277 variants showed decreased K m values and altered substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181le",
				"the constructed Glu277 variants showed decreased K m values and altered substrate speci\u00ef\u00ac\uf181city pro\u00ef\u00ac\uf181les",
				"the mutation at Glu277 signi\u00ef\u00ac\uf181cantly affected in the catalytic properties of PQQGDH-B,",
				"the other Glu277 variants were very unstable enzymes",
				"there was also a decrease in the K m value",
				"this mutation did not have an impact on the alteration in the substrate speci\u00ef\u00ac\uf181city"
		};
				
		// Results appear only as debug log entries for pairs meeting the threshold; nothing is
		// returned or printed to standard output here.
		scorer.maxMatchBatch(array1, array2);

		// Printed once after all pairs have been compared, whether or not any pair met the
		// threshold.
		System.out.println("Finished.");
	}

}
