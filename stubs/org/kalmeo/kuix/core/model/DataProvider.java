/*
 * Stand-in for the Kuix toolkit: the values a layout binds with @{name}, and the item providers a
 * list repeats its item for.
 */
package org.kalmeo.kuix.core.model;

import java.util.Hashtable;
import java.util.Vector;

public class DataProvider {

	private final Hashtable items = new Hashtable();

	protected Object getUserDefinedValue(String property) {
		return null;
	}

	public Object getValue(String property) {
		return getUserDefinedValue(property);
	}

	public void addItem(String property, DataProvider item) {
		getItems(property).addElement(item);
	}

	public synchronized Vector getItems(String property) {
		Vector list = (Vector) items.get(property);
		if (list == null) {
			list = new Vector();
			items.put(property, list);
		}
		return list;
	}
}
