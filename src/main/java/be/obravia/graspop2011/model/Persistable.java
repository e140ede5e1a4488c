/*
 * Marker interface with no methods, implemented by the serializable model classes.
 */
package be.obravia.graspop2011.model;

public interface Persistable {
}
