/*
 * Answers Kuix property requests for one list item. getUserDefinedValue compares the requested
 * name with its constants and returns the record id as text, the item's action, its class list or
 * its type. Any other name goes to DataProvider. Subclasses check their own names first and then
 * call this method, so a name they claim hides the one here.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.model.DataObject;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * 
 * Base provider for all the items in lists
 * Example: party list item, city list item, ...
 *
 *	userdefined property: recordId
 */
public abstract class DataObjectProvider extends DataProvider {
	
	public static final String ID_PROPERTY = "recordId";
	protected DataObject dataObject;
	
	public static final String LISTITEM_ACTION = "listItemAction";
	private String listItemAction;
	
	public static final String LISTITEM_CLASS = "listItemClass";
	/**
	 * The trailing space lets constructors append a class to form a space-separated list, e.g.
	 * "arrow highlight". A null classSpec would give "arrow null".
	 */
	private String listItemClass = "arrow ";
	
	public static final String LISTITEM_TYPE = "type";
	private String type = "";

	/**
	 * This constructor leaves the action null, the class list "arrow " and the type "".
	 */
	public DataObjectProvider(DataObject dataObject) {
		this.dataObject = dataObject;
	}
	public DataObjectProvider(DataObject dataObject, String detail, String classSpec) {
		this.dataObject = dataObject;
		this.listItemAction = detail;
		this.listItemClass += classSpec;
	}
	public DataObjectProvider(DataObject dataObject, String detail, String classSpec, String type) {
		this.dataObject = dataObject;
		this.listItemAction = detail;
		this.listItemClass += classSpec;
		this.type = type;
	}
	
	@Override
	protected Object getUserDefinedValue(String property) {

		if (ID_PROPERTY.equals(property)) {
			// Concatenating with "" returns the id as text, e.g. 42 becomes "42".
			return dataObject.getRecordId()+"";
		}
		if (LISTITEM_ACTION.equals(property)){
			return listItemAction;
		}
		if (LISTITEM_CLASS.equals(property)){
			return listItemClass;
		}
		if (LISTITEM_TYPE.equals(property)){
			return type;
		}
		
		return super.getUserDefinedValue(property);
	}

	/**
	 * @return the dataObject
	 */
	public DataObject getDataObject() {
		return dataObject;
	}

	/**
	 * @param dataObject the dataObject to set
	 */
	public void setDataObject(DataObject dataObject) {
		this.dataObject = dataObject;
	}
	public String getListItemAction() {
		return listItemAction;
	}
	public void setListItemAction(String listItemAction) {
		this.listItemAction = listItemAction;
	}
	public String getListItemClass() {
		return listItemClass;
	}
	/**
	 * Replaces the whole class list, including the "arrow " prefix, whereas the constructors
	 * append to it.
	 */
	public void setListItemClass(String listItemClass) {
		this.listItemClass = listItemClass;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * These static accessors return the property-name constants.
	 */
	public static String getIdProperty(){ return ID_PROPERTY; }
	public static String getListitemAction(){ return LISTITEM_ACTION; }
	public static String getListitemClass(){ return LISTITEM_CLASS; }
	public static String getListitemType(){ return LISTITEM_TYPE; }
}
