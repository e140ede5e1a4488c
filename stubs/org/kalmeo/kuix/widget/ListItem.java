/*
 * Stand-in for the Kuix toolkit: a focusable row of a list that sends its action.
 */
package org.kalmeo.kuix.widget;

public class ListItem extends FocusableWidget {

	public ListItem() {
		super("listitem");
	}

	public ListItem(String tag) {
		super(tag);
	}
}
