/*
 * Stand-in for the Kuix toolkit: a whole screen with a title, content and a first and second
 * menu (the children tagged screenFirstMenu and screenSecondMenu, sent by the soft keys).
 */
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class Screen extends Widget {

	private String title = "";

	public Screen() {
		super("screen");
	}

	public String getTitle() {
		return title;
	}

	public boolean setAttribute(String name, String value) {
		if ("title".equals(name)) {
			title = value == null ? "" : value;
			return true;
		}
		return super.setAttribute(name, value);
	}

	public Text getFirstMenu() {
		return getMenu("screenfirstmenu");
	}

	public Text getSecondMenu() {
		return getMenu("screensecondmenu");
	}

	private Text getMenu(String menuTag) {
		for (int i = 0; i < getChildren().size(); i++) {
			Widget child = (Widget) getChildren().elementAt(i);
			if (menuTag.equals(child.getTag())) {
				return (Text) child;
			}
		}
		return null;
	}

	/** Shows this screen; after the layout, the first focusable widget gets the focus. */
	public void setCurrent() {
		Kuix.getDesktop().setCurrentScreen(this);
	}
}
