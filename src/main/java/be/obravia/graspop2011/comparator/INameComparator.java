/*
 * Supplies the string that DataObjectNameComparator normalizes and then compares.
 */
package be.obravia.graspop2011.comparator;

public interface INameComparator extends IComparator {
	public String getCompareString();
}
