/*
 * Supplies the int key that DataObjectOrderIdComparator sorts by, ascending.
 */
package be.obravia.graspop2011.comparator;

public interface IOrderIdComparator extends IComparator {
	public int getOrderId();
}
