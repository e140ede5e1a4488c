/*
 * Orders by begin, then by end, both ascending, then by normalized name when both match. The name
 * step casts to INameComparator, which IExhibitorComparator does not extend, so tied objects must
 * implement both.
 */
package be.obravia.graspop2011.comparator;

public class DataObjectExhibitorComparator extends Comparator {
	
	public int compare(IComparator c1, IComparator c2) {
		IExhibitorComparator i1 = (IExhibitorComparator)c1;
		IExhibitorComparator i2 = (IExhibitorComparator)c2;
		DataObjectNameComparator nameComp = new DataObjectNameComparator();
		if (i1.getBegin() == i2.getBegin()) {
			if (i1.getEnd() == i2.getEnd()) {
				return nameComp.compare(c1, c2);
			}
			if (i1.getEnd() < i2.getEnd()) {
				return -1;
			} else {
				return 1;
			}
		}
		if (i1.getBegin() < i2.getBegin()) {
			return -1;
		}
		return 1;
	}
}
