/*
 * Display labels that StabilityDirection.getStabilityDirection returns.
 */
package ca.quabevio.cbakerlab.mutation;

public class StabDirection {
	public static String NEUTRAL = "No Effect";
	public static String POSITIVE = "More Stable";
	public static String NEGATIVE = "Less Stable";
}
