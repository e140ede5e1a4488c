/*
 * Adds detail-page properties on top of DataObjectProvider: title bar text, icon and classes, a
 * favorite button, and an optional second menu. It uses the one-argument parent constructor, so
 * the list action stays null and the type stays "". Call initFavorite with a table name before the
 * page is shown; until then favoriteVisible is "false" and the favorite icon is the inactive one.
 * Boolean-like properties are returned as the strings "true" and "false".
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.LinkObject;

/**
 * 
 * Base provider for the detail pages of items in lists
 * Example: party detail, artist detail, ...
 *	
 *	Titlebar properties:
 *	titleBarClass, titleBarTitle
 */
public abstract class DetailObjectProvider extends DataObjectProvider {
	
	public static final String TITLE_PROPERTY = "titleBarTitle";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLEBAR_ICON = "titleBarIcon";
	
	public static final String TITLE_CONTAINER_CLASS = "titleContainerClass";
	public static final String TITLE_CLASS = "titleClass";
	
	public static final String FAVORITE_PROPERTY = "favorite"; // favorite boolean
	public static final String FAVORITE_VISIBLE_PROPERTY = "favoriteVisible"; // clickable favorite-button
	public static final String LIST_PROPERTY = "filledList";
	
	public static final String SECOND_MENU_ENABLED = "enabledSecondMenu";
	public static final String SECOND_MENU_VISIBLE = "visibleSecondMenu";
	public static final String SECOND_MENU_TITLE = "secondMenuTitle";
	public static final String SECOND_MENU_ACTION = "secondMenuAction";
	
	/**
	 * Constructors append the caller's class to this prefix.
	 */
	private String titleBarClass = "customTitleBar ";
	private String titleBarIcon;
	private String titleClass;
	private String titleContainerClass;
	/**
	 * Stays null until initFavorite sets it. Its being non-null alone decides favoriteVisible.
	 */
	private String favoriteTableName;
	/**
	 * initFavorite only ever sets this to true. A later call with a table that lacks the record
	 * leaves it true.
	 */
	private boolean isFavorite;
	
	private String secondMenuTitle;
	private String secondMenuAction;
	
	private String titleText;

	/**
	 * This constructor leaves both second-menu fields null, so hasSecondMenu answers "false".
	 */
	public DetailObjectProvider(DataObject dataObject, String titleText, String titleBarIcon, String titleBarClass, 
			String titleContainerClass, String titleClass) {
		super(dataObject);
		this.titleText = titleText;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass = titleContainerClass;
	}
	/**
	 * Here titleContainerClass is assigned before titleClass, but the parameter order matches the
	 * first constructor.
	 */
	public DetailObjectProvider(DataObject dataObject, String titleText, String titleBarIcon, String titleBarClass, 
			String titleContainerClass, String titleClass, String secondMenuTitle, String secondMenuAction) {
		super(dataObject);
		this.titleText = titleText;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleContainerClass = titleContainerClass;
		this.titleClass = titleClass;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}

	public void initFavorite(String favoriteTableName){
		this.favoriteTableName = favoriteTableName;

		LinkObject linkob;
		try {
			// Looks up the first link for this object's record id in the given table; any non-null
			// result marks the item as a favorite. A DatabaseException is printed, and the flag is
			// left unchanged.
			linkob = (LinkObject) MainFrame.db.containsFirstRecordId(dataObject.getRecordId(), favoriteTableName);
			if (linkob != null){
				isFavorite = true;
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Answers with text because the value is returned as a UI property. Both title and action must
	 * be non-null and non-empty for "true".
	 */
	public String hasSecondMenu(){
		if(secondMenuTitle != null && secondMenuAction != null){
			if(!"".equals(secondMenuTitle) && !"".equals(secondMenuAction)){
				return "true";
			}else{
				return "false";
			}
		}else{
			return "false";
		}
	}
	
	@Override
	protected Object getUserDefinedValue(String property) {
		if (TITLEBAR_CLASS.equals(property)){
			return titleBarClass;
		}
		
		if (TITLE_PROPERTY.equals(property)){
			return titleText;
		}
		if (TITLEBAR_ICON.equals(property)){
			return titleBarIcon;
		}	
		if (TITLE_CLASS.equals(property)){
			return titleClass;
		}
		if (TITLE_CONTAINER_CLASS.equals(property)){
			return titleContainerClass;
		}
		// Depends only on initFavorite having been given a table, not on whether the record was
		// found.
		if(FAVORITE_VISIBLE_PROPERTY.equals(property)){
			if(favoriteTableName != null){
				return "true";
			}else{
				return "false";
			}
		}
		if(FAVORITE_PROPERTY.equals(property)){
			if(isFavorite){
				// Returns an image file name rather than a flag: the active icon when the item is
				// a favorite, otherwise the plain one.
				return "artistprofile_btn_favorite_active.png";
			}else{
				return "artistprofile_btn_favorite.png";
			}
		}
		// Both enabled and visible come from hasSecondMenu, so the menu entry appears and works
		// together or not at all.
		if(SECOND_MENU_ENABLED.equals(property)){
			return hasSecondMenu();
		}
		if(SECOND_MENU_VISIBLE.equals(property)){
			return hasSecondMenu();
		}
		if(SECOND_MENU_TITLE.equals(property)){
			return secondMenuTitle;
		}
		if (SECOND_MENU_ACTION.equals(property)){
			return secondMenuAction;
		}
		
		return super.getUserDefinedValue(property);
	}
	
}
