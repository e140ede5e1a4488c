package be.obravia.graspop2011.comparator;

/**
 * Callers should test only the sign of the result, because the name comparison returns the raw
 * String.compareTo value.
 */
public abstract class Comparator {

	/**
	 * @param c1
	 * @param c2
	 * @return 0 if equal;
	 * 
	 * 			-1 if c1 is before c2 in the list
	 * 
	 *         1 if c1 is after c2 in the list
	 */
	public abstract int compare(IComparator c1, IComparator c2);
}
