/*
 * Supplies title bar and optional second-menu properties for a plain list screen. The title is
 * treated as a key: it is resolved through Lang with "List." and upper-cased. LIST_PROPERTY is
 * static and is set by the constructor, so every instance shares the value from the most recently
 * created provider.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 *
 * Simple list provider
 *
 *
 */
public class ListProvider extends DataProvider {

	/**
	 * Static and non-final; each new ListProvider overwrites it for all instances.
	 */
	public static String LIST_PROPERTY;
	public static final String TITLE_PROPERTY = "titleBarTitle";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLEBAR_ICON = "titleBarIcon";

	public static final String SECOND_MENU_TITLE = "secondMenuTitle";
	public static final String SECOND_MENU_ACTION = "secondMenuAction";

	private String titleBarTitle;
	private String titleBarIcon;
	private String titleBarClass = "customTitleBar ";

	private String secondMenuTitle;
	private String secondMenuAction;

	public ListProvider(String list, String titleBarTitle, String titleBarIcon, String titleBarClass, String secondMenuTitle, String secondMenuAction) {
		LIST_PROPERTY = list;
		this.titleBarTitle = titleBarTitle;
		this.titleBarIcon = titleBarIcon;
		// Appends to the "customTitleBar " prefix, e.g. "red" gives "customTitleBar red".
		this.titleBarClass += titleBarClass;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}

	@Override
	protected Object getUserDefinedValue(String property) {
		if (TITLE_PROPERTY.equals(property)){
			String name = Lang.getLangValue(titleBarTitle, "List.");
			return name.toUpperCase();
		}
		if (TITLEBAR_ICON.equals(property)){
			return titleBarIcon;
		}
		if (TITLEBAR_CLASS.equals(property)){
			return titleBarClass;
		}
		// Unlike the other providers, this one answers the plain names "enabled" and "visible",
		// both taken from hasSecondMenu.
		if("enabled".equals(property)){
			return hasSecondMenu();
		}
		if("visible".equals(property)){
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

	/**
	 * A null or empty title or action gives "false".
	 */
	public String hasSecondMenu(){
		if(secondMenuTitle != null && secondMenuAction != null){
			if("".equals(secondMenuTitle) || "".equals(secondMenuAction)){
				return "false";
			}else{
				return "true";
			}
		}else{
			return "false";
		}
	}
}
