/*
 * Stand-in for the Kuix toolkit: a box shown over the screen, holding one content widget.
 */
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class PopupBox extends Widget {

	public boolean cleanUpWhenRemoved;

	public PopupBox() {
		super("popupbox");
	}

	public void remove() {
		Kuix.getDesktop().removePopupBox(this);
	}
}
