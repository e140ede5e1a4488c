/*
 * Supplies the long key that DataObjectDateComparator sorts by, ascending.
 */
package be.obravia.graspop2011.comparator;

public interface IDateComparator extends IComparator {
	public long getCompareDate();
}
