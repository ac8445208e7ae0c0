/*
 * Groups one protein with the point mutations applied to it, their impacts, an optional stability
 * direction, the resulting mutant and supporting texts. The three- and four-argument constructors
 * seed each set with the single given element, while the no-argument constructor leaves both sets
 * null, so a setter must supply them before the iterator getters or toPrettyString are used.
 * toPrettyString reads the point mutations, then the impacts, then the mutant sequence and finally
 * the protein's id, and needs the protein to be set.
 */
package ca.quabevio.cbakerlab.mutation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroundedMutation
{
	// associated info
	private Set<GroundedPointMutation> groundedPointMutations;
	/**
	 * MutationImpact does not override equals, so this set removes only duplicates that are the
	 * same object.
	 */
	private Set<MutationImpact> mutationImpacts;
	private Protein protein;
	private StabilityDirection stabilityDirection;
	private ProteinMutant proteinMutant;
	
	// provenance
	// list of sentences/text/etc from paper(s)
	private List<String> texts;
	
	
	
	
	public GroundedMutation()
	{
		
	}
	
	/**
	 * Each set starts with exactly the one given element; no stability direction is set.
	 */
	public GroundedMutation(Protein protein, GroundedPointMutation gpm, MutationImpact mi)
	{
		this(protein, gpm, mi, null);
	}
	
	public GroundedMutation(Protein protein, GroundedPointMutation mutation, MutationImpact mutationImpact, StabilityDirection stabilityDirection)
	{
		this.protein = protein;
		this.stabilityDirection = stabilityDirection;
		
		// A null mutation or impact is still added, because HashSet accepts null as an element.
		if( groundedPointMutations == null)
			groundedPointMutations = new HashSet<GroundedPointMutation>();
			
		groundedPointMutations.add(mutation);
		
		if(mutationImpacts == null)
			mutationImpacts = new HashSet<MutationImpact>();
		
		mutationImpacts.add(mutationImpact);
	}
	
	// SETTERS:
	public void setCompoundMutations(Set<GroundedPointMutation> groundedPointMutations)
	{
		// Stores the caller's set itself, so later changes the caller makes to that set show up
		// here.
		this.groundedPointMutations = groundedPointMutations;
	}
	
	public void setMutationImpacts(Set<MutationImpact> mutationImpacts)
	{
		this.mutationImpacts = mutationImpacts;
	}
	
	public void setProteinAppliedTo(Protein protein)
	{
		this.protein = protein;
	}
	
	public void setStabilityDirection(StabilityDirection stabilityDirection)
	{
		this.stabilityDirection = stabilityDirection;
	}
	
	public void setResultingProteinMutant(ProteinMutant proteinMutant)
	{
		this.proteinMutant = proteinMutant;
	}
	
	// GETTERS:
	public Iterator<GroundedPointMutation> getCompoundMutation()
	{
		// Throws NullPointerException if no constructor or setter has supplied the set.
		return groundedPointMutations.iterator();
	}
	
	public Iterator<MutationImpact> getMutationImpacts()
	{
		return mutationImpacts.iterator();
	}
	
	public StabilityDirection getStabilityDirection()
	{
		return stabilityDirection;
	}
	
	public Protein getProteinAppliedTo()
	{
		return protein;
	}
	
	public ProteinMutant getResultingProteinMutant()
	{
		return proteinMutant;
	}
	
	public List<String> getTexts()
	{
		return texts;
	}
	
	
	public String toPrettyString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		
		// Point mutations print with their mentioned position, so an 'A' to 'G' change mentioned
		// at 12 prints as "point mutation: A12G".
		Iterator<GroundedPointMutation> itm = getCompoundMutation();
		while( itm.hasNext())
		{
			GroundedPointMutation p = itm.next();
			sb.append("point mutation: " + p.getNormalizedFormMentioned() + "\n");
		}
		
		Iterator<MutationImpact> mi = getMutationImpacts();
		while( mi.hasNext())
		{
			MutationImpact mImpact = mi.next();
			// An impact whose direction was never set matches none of the three branches and adds
			// no line.
			if(mImpact.isNegative())
				sb.append(ImpactDirection.NEGATIVE + " impact on " + mImpact.getAffectedProteinProperty().toString() + "\n");
			
			else if (mImpact.isPositive())
				sb.append(ImpactDirection.POSITIVE + " impact on " + mImpact.getAffectedProteinProperty().toString() + "\n");
			
			else if (mImpact.isNeutral())
				sb.append(ImpactDirection.NEUTRAL + " impact on " + mImpact.getAffectedProteinProperty().toString() + "\n");
		}
		
		ProteinMutant pm = getResultingProteinMutant();
		if (pm != null)
			if (pm.getSequence() != null)
				sb.append("mutant sequence: " + pm.getSequence() + "\n");
		
		// Throws NullPointerException when the protein is null, for example after the no-argument
		// constructor without setProteinAppliedTo.
		sb.append("SwissProtId: " + getProteinAppliedTo().getSwissProtId() + "\n");
		
		
		return sb.toString();
		
	}
}
