package ca.quabevio.cbakerlab.mutation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Groups the point mutations of one compound mutation with their impacts, the protein they apply
 * to and the resulting mutant.
 */
public class GroundedMutation {

	private Protein protein;
	private ProteinMutant proteinMutant;
	private Set<GroundedPointMutation> groundedPointMutations;
	private Set<MutationImpact> mutationImpacts;
	
	private List<String> texts;
	
	/**
	 * Leaves both sets null, so the iterator getters and toPrettyString need the setters called
	 * first.
	 */
	public GroundedMutation(){
		
	}
	
	/**
	 * Both sets are still null here, so each starts with exactly the one given element.
	 */
	public GroundedMutation(Protein protein, GroundedPointMutation gpm, MutationImpact mi) {
		this.protein = protein;
		if(groundedPointMutations == null)
			groundedPointMutations = new HashSet<GroundedPointMutation>();
		groundedPointMutations.add(gpm);
		
		if(mutationImpacts == null)
			mutationImpacts = new HashSet<MutationImpact>();
		mutationImpacts.add(mi);
	}

	/**
	 * Keeps the caller's set itself, so later changes by the caller show up here.
	 */
	public void setCompoundMutations(Set<GroundedPointMutation> groundedPointMutations) {
		this.groundedPointMutations = groundedPointMutations;
	}
	
	public void setMutationImpacts(Set<MutationImpact> mutationImpacts) {
		this.mutationImpacts = mutationImpacts;
	}
	
	public void setProteinAppliedTo(Protein protein) {
		this.protein = protein;
	}
	
	public void setResultingProteinMutant(ProteinMutant proteinMutant) {
		this.proteinMutant = proteinMutant;
	}
	
	/**
	 * Returns the compound mutation.
	 */
	public Iterator<GroundedPointMutation> getCompoundMutation() {
		return groundedPointMutations.iterator();
	}
	
	/**
	 * Returns the impact of the mutations.
	 */
	public Iterator<MutationImpact> getMutationImpacts() {
		return mutationImpacts.iterator();
	}
	
	/**
	 * The protein to which the mutation is applied to.
	 */
	public Protein getProteinAppliedTo() {
		return protein;
	}
	
	/**
	 * The resulting protein mutant.
	 */
	public ProteinMutant getResultingProteinMutant() {
		return proteinMutant;
	}
	
	public List<String> getTexts() {
		return texts;
	}
	
	/**
	 * Impacts with no direction set are left out. The protein must be set, since its ID is always
	 * printed.
	 */
	public String toPrettyString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		Iterator<GroundedPointMutation> gpmIter = this.getCompoundMutation();
		while(gpmIter.hasNext()) {
			GroundedPointMutation gpm = gpmIter.next();
			// Uses the position as mentioned in the text, not the corrected one.
			sb.append("point mutation: " + gpm.getNormalizedFormMentioned() + "\n");
		}
		Iterator<MutationImpact> miIter = this.getMutationImpacts();
		while(miIter.hasNext()) {
			MutationImpact mi = miIter.next();
			if(mi.isNegative()) {
				sb.append(ImpactDirection.NEGATIVE + " impact on " + mi.getAffectedProteinProperty().toString()  + "\n");
			} else if(mi.isPositive()) {
				sb.append(ImpactDirection.POSITIVE + " impact on " + mi.getAffectedProteinProperty().toString() + "\n");
			} else if(mi.isNeutral()) {
				sb.append(ImpactDirection.NEUTRAL + " impact on " + mi.getAffectedProteinProperty().toString() + "\n");
			}
		}
		ProteinMutant proteinMutant = this.getResultingProteinMutant();
		if(proteinMutant != null) {
			if(proteinMutant.getSequence() != null) {
				sb.append("mutant sequence: " + proteinMutant.getSequence() + "\n");
			}
		}
		Protein protein = this.getProteinAppliedTo();
		sb.append("SwissProtId: " + protein.getSwissProtId() + "\n");
		
		return sb.toString();
	}
}
