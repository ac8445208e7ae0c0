/*
 * Protein subclass that can also refer to the wild-type Protein it came from; GroundedMutation
 * prints its sequence when it is non-null.
 */
package ca.quabevio.cbakerlab.mutation;

public class ProteinMutant extends Protein
{
	private Protein wildtypeProtein; 

	public ProteinMutant(String sequence, boolean isSequenceOnly)
	{
		// Only the sequence is set here; the id stays null.
		super.setSequence(sequence);;
	}
	
	public ProteinMutant(String swissProtId, String sequence)
	{
		super(swissProtId, sequence);
	}
	
	public ProteinMutant(String swissProtId)
	{
		super(swissProtId);
	}
	
	public ProteinMutant() 
	{
		
	}
	
	public void setWildtypeProtein(Protein wildtypeProtein)
	{
		this.wildtypeProtein = wildtypeProtein;
	}
	
	public Protein getWildtypeProtein()
	{
		return wildtypeProtein;
	}

}
