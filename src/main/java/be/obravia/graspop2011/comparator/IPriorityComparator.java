/*
 * Supplies the int key that DataObjectPriorityComparator sorts by, ascending.
 */
package be.obravia.graspop2011.comparator;

public interface IPriorityComparator extends IComparator {
	public int getPriority();
}
