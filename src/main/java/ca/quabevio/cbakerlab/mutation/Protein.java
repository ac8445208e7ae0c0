/*
 * Pairs a SwissProt id with a sequence; depending on the constructor, either may stay null.
 * GroundedMutation prints the id.
 */
package ca.quabevio.cbakerlab.mutation;

public class Protein
{
	private String swissProtId;
	private String sequence;
	
	public Protein(String swissProtId, String sequence)
	{
		this.swissProtId = swissProtId;
		this.sequence = sequence;
	}
	
	public Protein(String swissProtId)
	{
		this.swissProtId = swissProtId;
	}
	
	public Protein()
	{
	}
	
	public void setSwissProtId(String swissProtId)
	{
		this.swissProtId = swissProtId;
	}
	
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	
	public String getSwissProtId()
	{
		return swissProtId;
	}
	
	public String getSequence()
	{
		return sequence;
	}

}
