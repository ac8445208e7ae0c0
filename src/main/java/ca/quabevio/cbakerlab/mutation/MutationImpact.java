/*
 * Records whether a mutation affects one protein property, named by a URI, positively, negatively
 * or neutrally. setDirection turns on at most one of three flags, and the getters read them back
 * as a label, as a symbol or inside a pretty string.
 */
package ca.quabevio.cbakerlab.mutation;

import java.net.URI;

public class MutationImpact
{
	/**
	 * All three flags stay false until setDirection receives a known label.
	 */
	private boolean isPositive = false;
	private boolean isNegative = false;
	private boolean isNeutral = false;
	
	private URI proteinPropertyURI;
	
	public void setDirection(String impactDirection)
	{
		// An unknown label leaves the flags unchanged, and a null label throws
		// NullPointerException.
		if(impactDirection.equals(ImpactDirection.NEGATIVE))
		{
			this.isPositive = false;
			this.isNegative = true;
			this.isNeutral = false;
		}
		
		if(impactDirection.equals(ImpactDirection.POSITIVE))
		{
			this.isPositive = true;
			this.isNegative = false;
			this.isNeutral = false;
		}
		
		if(impactDirection.equals(ImpactDirection.NEUTRAL))
		{
			this.isPositive = false;
			this.isNegative = false;
			this.isNeutral = true;
		}
	}
	
	public void setAffectedProteinProperty(URI proteinPropertyURI)
	{
		this.proteinPropertyURI = proteinPropertyURI;
	}
	
	public URI getAffectedProteinProperty()
	{
		return proteinPropertyURI;
	}
	
	public String getDirection()
	{
		if(isPositive)
			return ImpactDirection.POSITIVE;
		
		if(isNegative)
			return ImpactDirection.NEGATIVE;
		
		if(isNeutral)
			return ImpactDirection.NEUTRAL;
		
		// Reached only while no direction has been set.
		return null;
	}
	
	public String getDirectionAsString()
	{
		if(isPositive)
			return "[+]";
		
		if(isNegative)
			return "[-]";
		
		if(isNeutral)
			return "[O]";
		
		return null;
	}
	
	public boolean isPositive()
	{
		return isPositive;
	}
	
	public boolean isNegative()
	{
		return isNegative;
	}
	
	public boolean isNeutral()
	{
		return isNeutral;
	}

	public String toPrettyString()
	{
		String impactDirection = null;
		if(isPositive)
			impactDirection = "POSITIVE";
		else if(isNegative)
			impactDirection = "NEGATIVE";
		else if(isNeutral)
			impactDirection = "NEUTRAL";
		
		
		// Needs a '#' in the URI and keeps the text after it; a URI ending "#Stability" with a
		// positive impact gives "Stability[POSITIVE]", and with no direction "Stability[null]".
		String s = this.proteinPropertyURI.toString().split("#")[1] + "["+ impactDirection +"]";
		
		return s;
	}

	
}
