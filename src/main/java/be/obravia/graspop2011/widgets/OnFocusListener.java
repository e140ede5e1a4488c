/*
 * Callback interface whose single method, focused(), takes no arguments and returns nothing.
 */
package be.obravia.graspop2011.widgets;

public interface OnFocusListener {
	public void focused();
}
