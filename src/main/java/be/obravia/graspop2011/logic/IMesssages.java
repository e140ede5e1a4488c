/*
 * Declares a back action and a Main method returning a Kuix Screen.
 */
package be.obravia.graspop2011.logic;

import org.kalmeo.kuix.widget.Screen;

public interface IMesssages {

	public void back();

	public Screen Main();

}
