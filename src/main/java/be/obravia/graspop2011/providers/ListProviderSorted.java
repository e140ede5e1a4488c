/*
 * Supplies properties for list screens that have a title bar, a bottom bar, an optional second
 * menu and optional left and right buttons. No constructor sets the buttons; they show only after
 * setLeftAction or setRightAction gives them an action. Their classes default to "leftArrow" and
 * "rightArrow". The lookup flag chooses between a localized, upper-cased title and the raw text.
 * As in ListProvider, LIST_PROPERTY is static and holds the list name from the most recently built
 * instance.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * 
 * List provider with left and right buttons
 *
 *	Titlebar properties:
 *	titleBarClass, titleContainerClass, titleBarIcon, titleBarTitle
 *
 *	Button properties:
 *	leftAction, rightAction, leftClass, rightClass
 */
public class ListProviderSorted extends DataProvider {

	/**
	 * Static and non-final; each constructor overwrites it for every instance.
	 */
	public static String LIST_PROPERTY;
	public static final String TITLE_PROPERTY = "titleBarTitle";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLEBAR_ICON = "titleBarIcon";
	
	public static final String TITLE_CONTAINER_CLASS = "titleContainerClass";
	public static final String TITLE_CLASS = "titleClass";
	public static final String CLASS_BOTTOM_BAR = "bottomBarClass";
	
	public static final String SECOND_MENU_ENABLED = "enabledSecondMenu";
	public static final String SECOND_MENU_VISIBLE = "visibleSecondMenu";
	public static final String SECOND_MENU_TITLE = "secondMenuTitle";
	public static final String SECOND_MENU_ACTION = "secondMenuAction";
	

	private String titleBarTitle;
	private String titleBarIcon;
	private String titleBarClass = "customTitleBar ";
	private String titleClass;
	/**
	 * Starts empty, so the constructors' append leaves just the given class. A null argument would
	 * become "null".
	 */
	private String titleContainerClass = "";
	private String bottomBarClass = "";
	
	private String secondMenuTitle;
	private String secondMenuAction;

	public static final String RIGHT_VISIBLE = "visibleRight";
	public static final String RIGHT_ENABLED = "enabledRight";
	public static final String LEFT_VISIBLE = "visibleLeft";
	public static final String LEFT_ENABLED = "enabledLeft";
	
	public static final String LEFT_CLASS = "leftClass";
	private String leftClass;
	
	public static final String LEFT_ACTION = "actionLeft";
	private String leftAction;
	
	public static final String RIGHT_CLASS = "rightClass";
	private String rightClass;
	
	public static final String RIGHT_ACTION = "actionRight";
	private String rightAction;
	
	//lookup title resource document or not?
	private boolean lookup;

	/**
	 * Leaves lookup false, titleClass null, the container and bottom-bar classes "", the second
	 * menu off and both buttons hidden.
	 */
	public ListProviderSorted(String list, String titleBarTitle, String titleBarIcon, String titleBarClass) {
		LIST_PROPERTY = list;
		this.titleBarTitle = titleBarTitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
	}
	/**
	 * Parameter order here is titleClass then titleContainerClass. The next two constructors take
	 * them in the opposite order, so check positions when switching overloads.
	 */
	public ListProviderSorted(String list, String titleBarTitle, boolean lookup, String titleBarIcon, 
			String titleBarClass, String titleClass, String titleContainerClass) {
		LIST_PROPERTY = list;
		this.titleBarTitle = titleBarTitle;
		this.lookup = lookup;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
	}
	/**
	 * titleContainerClass comes before titleClass here, the reverse of the constructor above.
	 */
	public ListProviderSorted(String list, String titleBarTitle, boolean lookup, String titleBarIcon, 
			String titleBarClass, String titleContainerClass, String titleClass, String bottomBarClass) {
		LIST_PROPERTY = list;
		this.titleBarTitle = titleBarTitle;
		this.lookup = lookup;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
		this.bottomBarClass = bottomBarClass;
	}
	public ListProviderSorted(String list, String titleBarTitle, boolean lookup, String titleBarIcon, 
			String titleBarClass, String titleContainerClass, String titleClass, String bottomBarClass,
			String secondMenuTitle, String secondMenuAction) {
		LIST_PROPERTY = list;
		this.titleBarTitle = titleBarTitle;
		this.lookup = lookup;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
		this.bottomBarClass = bottomBarClass;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}
	/**
	 * Both title and action must be non-null and non-empty for "true"; the result is text because
	 * it is returned as a UI property.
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
		if (TITLE_PROPERTY.equals(property)){
			if(lookup){
				// With lookup, the title is a key resolved through Lang with "List." and
				// upper-cased. Without lookup, the text is returned as given, e.g. a name already
				// fit for display.
				String name = Lang.getLangValue(titleBarTitle, "List.");
				return name.toUpperCase();
			}
			return titleBarTitle;
		}
		if (TITLEBAR_ICON.equals(property)){
			return titleBarIcon;
		}
		if (TITLEBAR_CLASS.equals(property)){
			return titleBarClass;	
		}
		if (TITLE_CLASS.equals(property)){
			return titleClass;
		}
		if (TITLE_CONTAINER_CLASS.equals(property)){
			return titleContainerClass;
		}
		if (CLASS_BOTTOM_BAR.equals(property)){
			return bottomBarClass;
		}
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
		// The "favorite" label is localized and upper-cased on each request.
		if(property.equals("favorite")){
			String fav = Lang.getLangValue("favorite", "favorite");
			
			return fav.toUpperCase();			
		}
		// Visible and enabled both depend only on leftAction being non-null. An empty string
		// counts as set, unlike hasSecondMenu, which rejects empty values.
		if(LEFT_VISIBLE.equals(property)){
			if(leftAction==null)
				return "false";
			else
				return "true";
		}
		if(LEFT_ENABLED.equals(property)){
			if(leftAction==null)
				return "false";
			else
				return "true";
		}
		if(RIGHT_VISIBLE.equals(property)){
			if(rightAction==null)
				return "false";
			else
				return "true";
		}
		if(RIGHT_ENABLED.equals(property)){
			if(rightAction==null)
				return "false";
			else
				return "true";
		}
		if(LEFT_ACTION.equals(property)){
			return leftAction;
		}
		if(RIGHT_ACTION.equals(property)){
			return rightAction;
		}
		// Falls back to "leftArrow" when no class was set; the right button likewise falls back to
		// "rightArrow".
		if(LEFT_CLASS.equals(property)){
			if(leftClass==null)
				return "leftArrow";
			else
				return leftClass;
		}
		if(RIGHT_CLASS.equals(property)){
			if(rightClass==null)
				return "rightArrow";
			else return rightClass;
		}
		
		return super.getUserDefinedValue(property);
	}
	/**
	 * The button fields are read on each property request, not cached, so a value set here is what
	 * the next lookup returns.
	 */
	public String getLeftAction() {
		return leftAction;
	}
	public void setLeftAction(String leftAction) {
		this.leftAction = leftAction;
	}
	public String getRightAction() {
		return rightAction;
	}
	public void setRightAction(String rightAction) {
		this.rightAction = rightAction;
	}
	public String getLeftClass() {
		return leftClass;
	}
	public void setLeftClass(String leftClass) {
		this.leftClass = leftClass;
	}
	public String getRightClass() {
		return rightClass;
	}
	public void setRightClass(String rightClass) {
		this.rightClass = rightClass;
	}
}
