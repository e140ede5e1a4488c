/*
 * Stand-in for the long fixed point class the polygon code uses: 16 fraction bits in a long,
 * exact enough for hit-tests and centroids of map coordinates.
 */
package net.jscience.math;

public class MathFP {

	private static final int FRACTION_BITS = 16;

	public static long toFP(long l) {
		return l << FRACTION_BITS;
	}

	public static long toLong(long fp) {
		return fp >> FRACTION_BITS;
	}

	public static long mul(long a, long b) {
		return (a * b) >> FRACTION_BITS;
	}

	public static long div(long a, long b) {
		return (a << FRACTION_BITS) / b;
	}
}
