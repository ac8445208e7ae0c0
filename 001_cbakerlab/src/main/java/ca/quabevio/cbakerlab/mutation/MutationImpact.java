package ca.quabevio.cbakerlab.mutation;

import java.net.URI;

/**
 * At most one direction flag is true. All stay false until setDirection gets a known value.
 */
public class MutationImpact {

	private boolean isPositive = false;
	private boolean isNegative = false;
	private boolean isNeutral = false;
	private URI proteinPropertyURI;
	
	public MutationImpact() {
		
	}
	
	/**
	 * A string matching none of the ImpactDirection constants leaves the flags unchanged. A null
	 * direction throws NullPointerException.
	 */
	public void setDirection(String direction) {
		if(direction.equals(ImpactDirection.NEGATIVE)) {
			isPositive = false;
			isNegative = true;
			isNeutral = false;
		}
		if(direction.equals(ImpactDirection.POSITIVE)) {
			isPositive = true;
			isNegative = false;
			isNeutral = false;
		}
		if(direction.equals(ImpactDirection.NEUTRAL)) {
			isPositive = false;
			isNegative = false;
			isNeutral = true;
		}
	}
	
	public void setAffectedProteinProperty(URI proteinPropertyURI) {
		this.proteinPropertyURI = proteinPropertyURI;
	}
	
	public URI getAffectedProteinProperty() {
		return proteinPropertyURI;
	}
	
	public String getDirection() {
		if(isPositive) return ImpactDirection.POSITIVE;
		else if(isNegative) return ImpactDirection.NEGATIVE;
		else if(isNeutral) return ImpactDirection.NEUTRAL;
		else return null;
	}
	
	/**
	 * Short symbol form, or null when no direction is set.
	 */
	public String getDirectionAsString() {
		if(isPositive) return "[+]";
		else if(isNegative) return "[-]";
		else if(isNeutral) return "[O]";
		else return null;
	}
	
	public boolean isPositive() {
		return isPositive;
	}
	
	public boolean isNegative() {
		return isNegative;
	}
	
	public boolean isNeutral() {
		return isNeutral;
	}
	
	public String toPrettyString() {
		String direction = null;
		
		if(isPositive) direction = "POSITIVE";
		else if(isNegative) direction = "NEGATIVE";
		else if(isNeutral) direction = "NEUTRAL";
		
		// The property URI must contain "#" with text after it, otherwise the split throws. The
		// direction prints as "null" when unset.
		return proteinPropertyURI.toString().split("#")[1] + "[" + direction + "]";
	}
}
