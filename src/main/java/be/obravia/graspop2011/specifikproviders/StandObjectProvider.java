/*
 * Adds a fixed display name to the stand provider. It is given at construction, and the superclass
 * answers every other key.
 */
package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.providers.DataObjectProvider;

public class StandObjectProvider extends DataObjectProvider{

	public static final String TITLE_PROPERTY = "name";
	private String name;
	
	public StandObjectProvider(final DataObject dataObject, String action, String listItemClass, String titleBarClass, String name) {
		super(dataObject, action, listItemClass, titleBarClass);
		this.name = name;
	}

	protected Object getUserDefinedValue(final String key) {
		// This literal equals TITLE_PROPERTY, so the constructor's name replaces whatever the
		// superclass would return for "name".
		if ("name".equals(key)) {
			return name;
		}
		return super.getUserDefinedValue(key);
	}
}
