package be.obravia.graspop2011.comparator;

/**
 * Declares no methods. Each comparator casts its arguments to the matching sub-interface.
 */
public interface IComparator {
	//a tag interface
}
