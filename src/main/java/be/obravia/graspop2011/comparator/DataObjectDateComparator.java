/*
 * Orders objects by getCompareDate, earliest first, returning -1, 0 or 1; arguments that are not
 * IDateComparator throw ClassCastException.
 */
package be.obravia.graspop2011.comparator;

public class DataObjectDateComparator extends Comparator {

	public int compare(IComparator c1, IComparator c2) {
		IDateComparator d1 = (IDateComparator) c1;
		IDateComparator d2 = (IDateComparator) c2;
		if (d1.getCompareDate() < d2.getCompareDate()) {
			return -1;
		}

		if (d1.getCompareDate() > d2.getCompareDate()) {
			return 1;
		}

		return 0;
	}
}
