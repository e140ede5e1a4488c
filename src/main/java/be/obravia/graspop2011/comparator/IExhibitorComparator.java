/*
 * Supplies the begin, end and name keys read by DataObjectExhibitorComparator.
 */
package be.obravia.graspop2011.comparator;

public interface IExhibitorComparator extends IComparator {
	public long getBegin();
	public long getEnd();
	public String getCompareString();
}
