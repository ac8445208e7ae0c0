/*
 * Unit tests of the mutation model: how a grounded point mutation parses its SwissProt id string
 * and forms its names, which fields its equality uses, and how impact and stability directions are
 * set and printed. Each test builds its objects through setters, and pointMutation supplies one
 * fixed A-to-G mutation.
 */
package ca.quabevio.cbakerlab.mutation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GroundedMutationTest {

	/**
	 * The mentioned position 42 and the correct position 44 differ, so each normalized form shows
	 * which position it uses: A42G for the mentioned one, A44G for the correct one.
	 */
	private static GroundedPointMutation pointMutation(String swissProtIds, String sequence) {
		GroundedPointMutation mutation = new GroundedPointMutation();
		mutation.setWildtypeResidue('A');
		mutation.setMentionedPosition(42);
		mutation.setCorrectPosition(44);
		mutation.setMutantResidue('G');
		mutation.setSwissProtId(swissProtIds);
		mutation.setSequence(sequence);
		return mutation;
	}

	@Test
	public void groupsAPointMutationWithItsImpactOnAProtein() {
		MutationImpact impact = new MutationImpact();
		impact.setDirection(ImpactDirection.POSITIVE);
		impact.setAffectedProteinProperty(URI.create("http://example.org/go#Activity"));
		GroundedMutation mutation = new GroundedMutation(new Protein("P12345"), pointMutation("P12345_1", null), impact);

		// The pretty string prints the mentioned form A42G, not the corrected A44G.
		assertEquals("\npoint mutation: A42G\nPOSITIVE impact on http://example.org/go#Activity\nSwissProtId: P12345\n",
				mutation.toPrettyString());
		assertEquals("Activity[POSITIVE]", impact.toPrettyString());
	}

	@Test
	public void pointMutationParsesIdsAndNormalizesItsForms() {
		GroundedPointMutation mutation = pointMutation("Q99999_2__P12345_5__ABC_1", null);

		// The id string holds id_number pairs separated by double underscores. P12345 maps to its
		// number 5, kept as a string, and the joined form puts P12345 before Q99999 and leaves ABC
		// out.
		assertEquals("5", mutation.getSwissProtId().get("P12345"));
		assertEquals("P12345_Q99999", mutation.getSwissProtIdAsString());
		assertEquals("A44G", mutation.getNormalizedForm());
		assertEquals("A42G", mutation.getNormalizedFormMentioned());
		mutation.addSwissProtId("O11111");
		// An id added without a number maps to "0".
		assertEquals("0", mutation.getSwissProtId().get("O11111"));
	}

	@Test
	public void pointMutationsDifferingOnlyInSequenceAreOneInASet() {
		Set<GroundedPointMutation> mutations = new HashSet<GroundedPointMutation>();
		mutations.add(pointMutation("P12345_1", "MAAK"));
		mutations.add(pointMutation("P12345_1", "MGAK"));
		// Equality ignores the sequence but not the id's number: MAAK and MGAK collapse to one
		// element, while number 2 adds a second.
		assertEquals(1, mutations.size());
		mutations.add(pointMutation("P12345_2", "MAAK"));
		assertEquals(2, mutations.size());
	}

	@Test
	public void directionsAreSetFromImpactDirectionKeys() {
		MutationImpact impact = new MutationImpact();
		impact.setDirection("positive");
		// The string "positive" leaves the direction null; in this test only the enum setter sets
		// it.
		assertNull(impact.getDirection());
		impact.setDirection(ImpactDirection.NEGATIVE);
		assertTrue(impact.isNegative());
		assertFalse(impact.isPositive());
		assertEquals("[-]", impact.getDirectionAsString());

		StabilityDirection stability = new StabilityDirection();
		stability.setStabilityDirection(ImpactDirection.POSITIVE);
		assertEquals(StabDirection.POSITIVE, stability.getStabilityDirection());
		stability.setStabilityDirection(ImpactDirection.NEUTRAL);
		// NEUTRAL maps to the StabDirection printed as "[No Effect]".
		assertEquals("[No Effect]", stability.getStabilityDirectionAsString());
	}
}
