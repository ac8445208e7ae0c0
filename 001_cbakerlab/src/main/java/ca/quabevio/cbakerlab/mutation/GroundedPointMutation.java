package ca.quabevio.cbakerlab.mutation;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contains all the data about a mutation grounded to an UniProt ID.
 */
public class GroundedPointMutation {

	private char wtResidue;
	private char mResidue;
	
	// mapped to point mutation
	// cPosition is the corrected position i.e. the mutation applied to the natural sequence
	private int cPosition;
	
	// mPosition is the position mentioned in the article
	private int mPosition;
	
	/**
	 * Map of possible UniProt IDs and score.
	 */
	private Map<String, String> spId;
	
	/**
	 * Stores one amino acid sequence for the given proteins.
	 */
	private String sequence;
	
	/**
	 * Offset between the natural sequence and the mentioned
	 * positions of the mutation.
	 */
	private int offset;
	
	public GroundedPointMutation() {
		spId = new TreeMap<String, String>(); 
	}
	
	public void setWildtypeResidue(char wildtypeResidue) {
		wtResidue = wildtypeResidue; 
	}
	
	public void setMutantResidue(char mutantResidue) {
		mResidue = mutantResidue;
	}
	
	public void setCorrectPosition(int correctPosition) {
		cPosition = correctPosition;
	}
	
	public void setMentionedPosition(int mentionedPosition) {
		mPosition = mentionedPosition;
	}

	/**
	 * Expects entries of "ID_score" joined by "__", e.g. "AAAAAA_5__BBBBBB_3" gives AAAAAA→5 and
	 * BBBBBB→3. A piece without "_" throws ArrayIndexOutOfBoundsException, and text after a second
	 * "_" is dropped.
	 */
	public void setSwissProtId(String swissProtId) {
		String[] split = swissProtId.split("__");
		for(String s : split) {
			String[] split2 = s.split("_");
			spId.put(split2[0], split2[1]);
		}
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * A new ID gets score "0". An ID already present keeps its score and only a warning is
	 * printed.
	 */
	public void addSwissProtId(String swissProtId) {
		if(!spId.containsKey(swissProtId))
			spId.put(swissProtId, "0");
		else
			System.err.println("WARN: UniProtId is already there");
	}
	
	public char getWildtypeResidue() {
		return wtResidue;
	}
	
	public char getMutantResidue() {
		return mResidue;
	}
	
	public int getCorrectPosition() {
		return cPosition;
	}
	
	public int getMentionedPosition() {
		return mPosition;
	}
	
	/**
	 * Returns the live map, which equals and hashCode depend on.
	 */
	public Map<String, String> getSwissProtId() {
		return spId;
	}
	
	public String getSequence() {
		return sequence;
	}
	
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Joins only keys of exactly six characters with "_", in sorted key order. For example, keys
	 * "ABCDEF", "GHIJKL" and "X" give "ABCDEF_GHIJKL". Returns null if no key qualifies.
	 */
	public String getSwissProtIdAsString() {
		StringBuilder sb = new StringBuilder();
		for(String key : spId.keySet()) {
			if(key.length() == 6)
				sb.append(key + "_");
		}
		if(sb.length() == 0)
			return null;
		
		// strip last _
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	
	/**
	 * Ignores sequence and offset. Don't change spId while the object sits in a hash set, or it
	 * can no longer be found there.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
            return false;
        }
		if (getClass() != obj.getClass()) {
            return false;
        }
		
		final GroundedPointMutation other = (GroundedPointMutation) obj;
        if (this.wtResidue != other.wtResidue) {
            return false;
        }
        if (this.mResidue != other.mResidue) {
            return false;
        }
        if (this.cPosition != other.cPosition) {
            return false;
        }
        if (this.mPosition != other.mPosition) {
            return false;
        }
        if (this.spId == null ? other.spId != null : !this.spId.equals(other.spId)) {
            return false;
        }
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 3;
        // Chars add in as their numeric codes. The fields match those compared in equals.
        hash = 41 * hash + this.wtResidue;
        hash = 41 * hash + this.mResidue;
        hash = 41 * hash + this.cPosition;
        hash = 41 * hash + this.mPosition;
        hash = 41 * hash + (this.spId != null ? this.spId.hashCode() : 0);
        
        return hash;
	}
	
	/**
	 * For example, 'A', 42 and 'G' give "A42G".
	 */
	public String getNormalizedForm() {
		return wtResidue + Integer.toString(cPosition) + mResidue;
	}
	
	public String getNormalizedFormMentioned() {
		return wtResidue + Integer.toString(mPosition) + mResidue;
	}
	
	@Override
	public String toString() {
		return spId + ":" + wtResidue + Integer.toString(mPosition) + mResidue;
	}
	
}
