/*
 * Stand-in for the Kuix toolkit: int fixed point with 12 fraction bits, so values up to 524287
 * (a day in seconds, map coordinates times a percentage) fit without overflow.
 */
package org.kalmeo.util;

public class MathFP {

	private static final int FRACTION_BITS = 12;
	private static final int ONE = 1 << FRACTION_BITS;

	public static int toFP(int i) {
		return i << FRACTION_BITS;
	}

	public static int toInt(int fp) {
		return fp >> FRACTION_BITS;
	}

	public static int mul(int a, int b) {
		return (int) (((long) a * b) >> FRACTION_BITS);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << FRACTION_BITS) / b);
	}

	public static int ceil(int fp) {
		return (fp + ONE - 1) & ~(ONE - 1);
	}
}
