/*
 * Orders by getPriority ascending, so lower numbers sort first: priorities 2 and 5 give -1, and
 * equal priorities give 0.
 */
package be.obravia.graspop2011.comparator;

public class DataObjectPriorityComparator extends Comparator{
    
    public int compare(IComparator c1, IComparator c2) {
        int i1 = ((IPriorityComparator)c1).getPriority();
        int i2 = ((IPriorityComparator)c2).getPriority();
        
        if (i1 > i2) {
            return 1;
        }
        if (i1 < i2) {
            return -1;
        }
        return 0;
    }

}
