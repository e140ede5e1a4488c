/*
 * Stand-in for the Kuix toolkit: a widget that can hold the focus and so receives the keys.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;

public class FocusableWidget extends Widget {

	public FocusableWidget() {
		super("focusable");
	}

	public FocusableWidget(String tag) {
		super(tag);
	}

	public boolean isFocusable() {
		return true;
	}

	public boolean isFocused() {
		return Kuix.getDesktop().getFocusedWidget() == this;
	}

	protected void onFocus(Widget previouslyFocused) {
	}

	public void paint(Graphics g) {
		if (isFocused()) {
			g.setColor(0xC8DCF0);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
