/*
 * Treats every pair as equal: both overloads return 0 for any input.
 */
package be.obravia.graspop2011.comparator;

public class DataObjectIdComparator extends Comparator {

	public int compare(IComparator c1, IComparator c2) {
		return 0;
	}
	
	public int compare(IComparator c1, String s2) {
		return 0;
	}
}
