/*
 * Compares GenFunctions.normalize results with String.compareTo, which returns a character or
 * length difference, not just -1, 0 or 1, so callers should test only the sign.
 */
package be.obravia.graspop2011.comparator;

import be.obravia.graspop2011.util.GenFunctions;

public class DataObjectNameComparator extends Comparator {

	public int compare(IComparator c1, IComparator c2) {
		String s1 = GenFunctions.normalize(((INameComparator) c1)
				.getCompareString());
		String s2 = GenFunctions.normalize(((INameComparator) c2)
				.getCompareString());

		return s1.compareTo(s2);
	}
}
