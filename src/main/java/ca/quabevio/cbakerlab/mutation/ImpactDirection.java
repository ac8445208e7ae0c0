/*
 * Direction labels that MutationImpact and StabilityDirection match with equals.
 */
package ca.quabevio.cbakerlab.mutation;

public class ImpactDirection
{
	public static String NEUTRAL = "NEUTRAL";
	public static String POSITIVE = "POSITIVE";
	public static String NEGATIVE = "NEGATIVE";
}
