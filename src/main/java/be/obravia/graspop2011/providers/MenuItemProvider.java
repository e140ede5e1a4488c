/*
 * Describes one entry in a list menu: its action, CSS class, title, record id, optional icon, and
 * favorite state. The constructors differ only in how many of these they set. initFavorite is
 * optional: it names a favorites table and checks the database for this record, and that drives
 * the favorite button's image, class and visibility. getUserDefinedValue turns these fields into
 * the strings that bound widgets read. Names it does not handle go to DataProvider.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.LinkObject;

import org.kalmeo.kuix.core.model.DataProvider;

public class MenuItemProvider extends DataProvider {

	public final static String LISTITEM_ACTION = "listItemAction";
	private String listItemAction;

	public final static String LISTITEM_CLASS = "listItemClass";
	/**
	 * Each constructor appends its class argument after "arrow ".
	 */
	private String listItemClass = "arrow ";
	
	public final static String PROPERTY_TITLE = "title";
	private String listItemName;

	public final static String FAVORITE_PROPERTY = "favorite";

	public final static String FAVORITE_VISIBLE_PROPERTY = "favoriteVisible";
	
	public final static String FAVORITE_CLASS = "favoriteClass";
	
	private String favoriteTableName;

	/**
	 * Set only to true, and only in initFavorite; it stays false if that method is never called or
	 * finds no record.
	 */
	private boolean isFavorite;

	public final static String ID_PROPERTY = "recordId";
	private int recordId;
	
	private String image;
	private boolean showImage;
	
	public final static String ICON = "icon";
	public final static String ICON_VISIBLE = "iconVisible";

	public MenuItemProvider(String listItemAction, String listItemClass, String listItemName) {
		this.listItemAction = listItemAction;
		this.listItemClass+=listItemClass;
		this.listItemName = listItemName;
	}

	public MenuItemProvider(String listItemAction, String listItemClass, String listItemName, int recordId) {
		this.listItemAction = listItemAction;
		this.listItemClass+=listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordId;
	}
	
	public MenuItemProvider(String listItemAction, String listItemClass, String listItemName, int recordId, String image) {
		this.listItemAction = listItemAction;
		this.listItemClass+=listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordId;
		this.image = image;
	}

	public void initFavorite(String favoriteTableName) {
		this.favoriteTableName = favoriteTableName;
		// Call after the record id is set. Only the constructors that take one give a lookup
		// anything other than 0.
		try {
			LinkObject linkObject = (LinkObject) MainFrame.db
					.containsFirstRecordId(recordId, favoriteTableName);
			if (linkObject != null) {
				isFavorite = true;
			}

		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		}
	}
	
	public MenuItemProvider(String listItemAction, String listItemClass, String listItemName, int recordId,
			String image, boolean showImage) {
		this.listItemAction = listItemAction;
		this.listItemClass+=listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordId;
		this.image = image;
		// Only this constructor and setShowImage turn on showImage; the other constructors leave
		// the icon hidden.
		this.showImage = showImage;
	}

	protected Object getUserDefinedValue(String property) {
		if (LISTITEM_ACTION.equals(property)) {
			return listItemAction;
		}
		
		if(ID_PROPERTY.equals(property)){
			// A record id of 0 counts as "none" and falls back to DataProvider.
			if(recordId == 0)
				return super.getUserDefinedValue(property);
			return Integer.toString(recordId);
		}
		if (LISTITEM_CLASS.equals(property)) {
			return listItemClass;
		}

		if (PROPERTY_TITLE.equals(property)) {
			return listItemName;
		}
		if (PROPERTY_TITLE.equals(property)) {
			return listItemName;
		}
		if (FAVORITE_VISIBLE_PROPERTY.equals(property)) {
			if (favoriteTableName != null) {
				return "true";
			} else {
				return "false";
			}
		}
		if (FAVORITE_PROPERTY.equals(property)) {
			if (isFavorite) {
				return "artistprofile_btn_favorite_active.png";
			} else {
				return "artistprofile_btn_favorite.png";
			}
		}
		if(ICON_VISIBLE.equals(property)){
			// Hidden when the image is null or empty, or when showImage is false.
			if(image != null && !image.equals("") && showImage)
				return "true";
			else
			return "false";
		}
		if(ICON.equals(property)){
			// A null or empty image falls back to the blank icon path, so the icon property is
			// never null.
			if(image != null && !image.equals(""))
				return image;
			else
			return "poiicons/blank.png";
		}
		if(FAVORITE_CLASS.equals(property)){
			if(isFavorite)
				return "favoriteActive";
			else
				return "favoriteNotActive";
		}

		return super.getUserDefinedValue(property);
	}

	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
}
