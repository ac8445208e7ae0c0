package ca.quabevio.cbakerlab.mutation;

public class ProteinMutant extends Protein {
	
	private Protein wildtypeProtein;
	
	/**
	 * checkSequence is not used. The sequence is set after Protein's no-argument constructor runs.
	 */
	public ProteinMutant(String aminoAcidSequence, boolean checkSequence) {
		this.setSequence(aminoAcidSequence);
	}
	
	public ProteinMutant(String swissProtId, String aminoAcidSequence) {
		super(swissProtId, aminoAcidSequence);
	}
	
	public ProteinMutant(String swissProtId) {
		super(swissProtId);
	}
	
	public ProteinMutant() {
		
	}
	
	public void setWildtypeProtein(Protein wildtypeProtein) {
		this.wildtypeProtein = wildtypeProtein;
	}
	
	public Protein getWildtypeProtein() {
		return wildtypeProtein;
	}

}
