package ca.quabevio.cbakerlab.nlp_alignment;

import java.util.List;
import java.util.Objects;

/**
 * Edit distance between two lists, element by element: the least number of insertions, deletions
 * and substitutions of elements that turns one list into the other.
 */
public class LevensteinDistance {

	public static int computeLevenshteinDistance(List<?> list1, List<?> list2) {
		// previous[j] is the distance between the first i-1 elements of list1 and the first j of list2
		int[] previous = new int[list2.size() + 1];
		for (int j = 0; j <= list2.size(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= list1.size(); i++) {
			int[] current = new int[list2.size() + 1];
			current[0] = i;
			for (int j = 1; j <= list2.size(); j++) {
				int substitution = previous[j - 1] + (Objects.equals(list1.get(i - 1), list2.get(j - 1)) ? 0 : 1);
				current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
			}
			previous = current;
		}
		return previous[list2.size()];
	}
}
