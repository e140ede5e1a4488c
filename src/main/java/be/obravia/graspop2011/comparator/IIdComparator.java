/*
 * Supplies a string id key; unlike the other key interfaces, it does not extend IComparator.
 */
package be.obravia.graspop2011.comparator;

public interface IIdComparator {
	public String getCompareId();
}
