/*
 * Describes one residue substitution: wild-type and mutant residue, the position as mentioned and
 * a corrected position, plus a map of SwissProt ids. equals and hashCode use the residues, both
 * positions and the id map, but not the sequences or the offset, which makes this usable as a
 * HashSet element. The normalized forms print the wild-type residue, a position and the mutant
 * residue.
 */
package ca.quabevio.cbakerlab.mutation;

import java.util.Map;
import java.util.TreeMap;

public class GroundedPointMutation
{
	private char wtResidue;
	private char mResidue;
	private int cPosition;
	private int mPosition;
	/**
	 * A TreeMap keeps the ids sorted, so the joined string and toString list them in sorted order.
	 */
	private Map<String, String> spId = new TreeMap<String, String>();
	private String wtSequence;
	private String sequence;
	private int offset;
	
	public GroundedPointMutation()
	{
		
	}
	
	public void setWildtypeResidue(char wildtypeResidue)
	{
		this.wtResidue = wildtypeResidue;	
	}
	
	public void setMutantResidue(char mutantResidue)
	{
		this.mResidue = mutantResidue;
	}
	
	public void setCorrectPosition(int correctPosition)
	{
		this.cPosition = correctPosition;
	}
	
	public void setMentionedPosition(int mentionedPosition)
	{
		this.mPosition = mentionedPosition;
	}
	
	// expects entries of the form "id_value", separated by "__"
	public void setSwissProtId(String swissProtId)
	{
		// Given "P12345_1__Q99999_0" this adds P12345→1 and Q99999→0 to the existing map,
		// overwriting equal keys; an entry without '_' throws ArrayIndexOutOfBoundsException.
		String[] mults = swissProtId.split("__");
		for(String m : mults){
			String[] parts = m.split("_");
			spId.put(parts[0],parts[1]);
		}
	}

	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	
	public void setWtSequence(String wtSequence)
	{
		this.wtSequence = wtSequence;
	}
	
	public void setOffset(int offset){
		this.offset = offset;
	}
	
	public void addSwissProtId(String swissProtId)
	{
		// A new id gets the value "0"; an id already present keeps its value and only a warning is
		// printed.
		if(!this.spId.containsKey(swissProtId))
			this.spId.put(swissProtId,"0");
		else
			System.err.println("WARN: UniProtId is already there");

	}
	
	
	public char getWildtypeResidue()
	{
		return wtResidue;
	}
	
	public char getMutantResidue()
	{
		return mResidue;
	}
	
	public int getCorrectPosition()
	{
		return cPosition;
	}
	
	public int getMentionedPosition()
	{
		return mPosition;
	}

	public Map<String, String> getSwissProtId()
	{
		// Returns the live map, so changing it alters equals and hashCode, also while this object
		// sits in a HashSet.
		return spId;
	}

	public String getSequence()
	{
		return sequence;
	}

	public String getWtSequence(){
		return wtSequence;
	}
	
	public int getOffset(){
		return offset;
	}

	/**
	 * Only keys of exactly six characters are joined with '_'; {P12345, ABC} gives "P12345", and
	 * no such key gives null.
	 */
	public String getSwissProtIdAsString(){
		StringBuilder sb = new StringBuilder();
		for (String id : spId.keySet()){
			if(id.length()==6)
				sb.append(id+"_");
		}
		if(sb.length()==0) return null;
		// Drops the trailing '_' added after the last id.
		return sb.toString().substring(0,sb.toString().length()-1);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;

		final GroundedPointMutation other = (GroundedPointMutation) obj;
		
		if (this.wtResidue != other.wtResidue)
			return false;
		
		if (this.mResidue != other.mResidue)
			return false;
		
		if (this.cPosition != other.cPosition)
			return false;
		
		if (this.mPosition != other.mPosition)
			return false;
		
		if (this.spId == null ? other.spId != null : !this.spId.equals(other.spId))
		{
			return false;
		}

		return true;
	}
	
	
	@Override
	public int hashCode() 
	{
		int hash = 3;
		// Each char adds its numeric code, and the fields used are the same ones equals compares.
		hash = 41 * hash + this.wtResidue;
		hash = 41 * hash + this.mResidue;
		hash = 41 * hash + this.cPosition;
		hash = 41 * hash + this.mPosition;
		hash = 41 * hash + (this.spId != null ? this.spId.hashCode() : 0);
		return hash;
	}
	

	public String getNormalizedForm()
	{
		// Uses the corrected position, so 'A', 15 and 'G' give "A15G".
		return wtResidue+Integer.toString(cPosition)+mResidue;
	}
	

	public String getNormalizedFormMentioned()
	{
		return wtResidue+Integer.toString(mPosition)+mResidue;
	}	
	
	
	@Override
	public String toString()
	{
		// With ids {P12345=1} and mentioned position 12 this gives "{P12345=1}:A12G".
		String s = spId+":"+wtResidue+Integer.toString(mPosition)+mResidue;
		return s;
	}	

}
