/*
 * Orders by getOrderId ascending, returning 1, -1 or 0; for example, ids 7 and 3 give 1.
 */
package be.obravia.graspop2011.comparator;

public class DataObjectOrderIdComparator extends Comparator {

	public int compare(IComparator c1, IComparator c2) {
		int i1 = ((IOrderIdComparator) c1).getOrderId();
		int i2 = ((IOrderIdComparator) c2).getOrderId();

		if (i1 > i2) {
			return 1;
		}
		if (i1 < i2) {
			return -1;
		}
		return 0;
	}
}
