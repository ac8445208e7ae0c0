package ca.quabevio.cbakerlab.mutation;

import java.net.URI;

/**
 * Example of the library: a point mutation grounded to UniProt ids, grouped with its impact on a
 * protein property and its effect on stability.
 */
public class MutationExample
{
	public static void main(String[] args)
	{
		// Glu277Lys as mentioned in a paper; the sequence in UniProt numbers it 301.
		GroundedPointMutation mutation = new GroundedPointMutation();
		mutation.setWildtypeResidue('E');
		mutation.setMentionedPosition(277);
		mutation.setCorrectPosition(301);
		mutation.setMutantResidue('K');
		mutation.setSwissProtId("P00001_5__P00002_1");
		
		MutationImpact impact = new MutationImpact();
		impact.setDirection(ImpactDirection.POSITIVE);
		impact.setAffectedProteinProperty(URI.create("http://purl.org/obo/owl/GO#GO_0003824"));
		
		StabilityDirection stability = new StabilityDirection();
		stability.setStabilityDirection(ImpactDirection.NEGATIVE);
		
		GroundedMutation groundedMutation = new GroundedMutation(new Protein("P00001"), mutation, impact, stability);
		System.out.print(groundedMutation.toPrettyString());
		System.out.println("normalized form: " + mutation.getNormalizedForm() + " grounded to " + mutation.getSwissProtId());
		System.out.println("impact: " + impact.toPrettyString());
		System.out.println("stability: " + groundedMutation.getStabilityDirection().getStabilityDirection());
	}
}
