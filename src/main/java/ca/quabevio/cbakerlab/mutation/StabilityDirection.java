/*
 * Records how a mutation changes stability for one protein property named by a URI.
 * setStabilityDirection takes ImpactDirection labels and turns on at most one of three flags, but
 * the getter answers with StabDirection labels: "POSITIVE" reads back as "More Stable" and "[More
 * Stable]". An id string can also be stored and read back separately.
 */
package ca.quabevio.cbakerlab.mutation;

import java.net.URI;

public class StabilityDirection
{
	private boolean moreStable;
	private boolean lessStable;
	private boolean noEffect;
	private URI proteinPropertyURI;
	private String stabDirectionID;
	
	
	public StabilityDirection()
	{
		moreStable = false;
		lessStable = false;
		noEffect = false;
	}
	
	/**
	 * The flags start false here too, through the boolean field defaults.
	 */
	public StabilityDirection(String stabDirectionID){
		this.stabDirectionID = stabDirectionID;
	}
	
	public void setStabilityDirection(String stabilityDirection)
	{
		// An unknown label leaves the flags unchanged, and null throws NullPointerException.
		if(stabilityDirection.equals(ImpactDirection.NEGATIVE))
		{
			this.moreStable = false;
			this.lessStable = true;
			this.noEffect = false;
		}
		
		if(stabilityDirection.equals(ImpactDirection.POSITIVE))
		{
			this.moreStable = true;
			this.lessStable = false;
			this.noEffect = false;
		}
		
		if(stabilityDirection.equals(ImpactDirection.NEUTRAL))
		{
			this.moreStable = false;
			this.lessStable = false;
			this.noEffect = true;
		}
	}

	public void setStabDirectionID(String stabDirectionID){
		this.stabDirectionID = stabDirectionID;
	}

	public String getStabDirectionID(){
		return stabDirectionID;
	}


	public void setAffectedProteinProperty(URI proteinPropertyURI)
	{
		this.proteinPropertyURI = proteinPropertyURI;
	}
	
	public URI getAffectedProteinProperty()
	{
		return proteinPropertyURI;
	}
	
	public String getStabilityDirection()
	{
		if(moreStable)
			return StabDirection.POSITIVE;
		
		if(lessStable)
			return StabDirection.NEGATIVE;
		
		if(noEffect)
			return StabDirection.NEUTRAL;
		
		// Reached only while no direction has been set.
		return null;
	}
	
	public String getStabilityDirectionAsString()
	{
		if(moreStable)
			return "[More Stable]";
		
		if(lessStable)
			return "[Less Stable]";
		
		if(noEffect)
			return "[No Effect]";
		
		return null;
	}
	
	public boolean moreStable()
	{
		return moreStable;
	}
	
	public boolean lessStable()
	{
		return lessStable;
	}
	
	public boolean noEffect()
	{
		return noEffect;
	}

	public String toPrettyString()
	{
		String stabilityDirection = null;
		if(moreStable)
			stabilityDirection = "More Stable";
		else if(lessStable)
			stabilityDirection = "Less Stable";
		else if(noEffect)
			stabilityDirection = "No Effect";
		
		
		// Needs a '#' in the URI; a URI ending "#Stability" with a negative direction gives
		// "Stability[Less Stable]".
		String s = this.proteinPropertyURI.toString().split("#")[1] + "["+ stabilityDirection +"]";
		
		return s;
	}
		
}
