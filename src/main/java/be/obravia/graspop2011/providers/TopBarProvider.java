/*
 * Base class for providers with a custom title bar. It stores the bar's title, icon and classes
 * and answers those four properties. Subclasses handle their own properties first and call
 * super.getUserDefinedValue for the rest, and unknown names continue up to DataProvider.
 */
package be.obravia.graspop2011.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public abstract class TopBarProvider extends DataProvider{
	public static String LIST_PROPERTY;
	
	public final static String TITLE_PROPERTY = "titleBarTitle";
	private String titleBarTitle;
	
	public final static String TITLEBAR_ICON = "titleBarIcon";
	private String titleBarIcon;
	
	public final static String TITLEBAR_CLASS = "titleBarClass";
	/**
	 * Each constructor appends its class argument after "customTitleBar ".
	 */
	private String titleBarClass = "customTitleBar ";
	
	public final static String TITLE_CLASS = "titleClass";
	private String titleClass;
	
	
	
	/**
	 * This constructor leaves titleClass null, so the titleClass property resolves to null.
	 */
	public TopBarProvider(String titleBarTitle,String titleBarIcon, String titleBarClass) {
		this.titleBarTitle = titleBarTitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass+= titleBarClass;
	}

	public TopBarProvider(String titleBarTitle, String titleBarIcon,
			String titleBarClass, String titleClass) {
		this.titleBarTitle = titleBarTitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass+= titleBarClass;
		this.titleClass = titleClass;
	}

	
	protected Object getUserDefinedValue(String property)
    {
		if (TITLE_PROPERTY.equals(property)) {
			return titleBarTitle;
		}else if(TITLEBAR_ICON.equals(property)){
			return titleBarIcon;
		}else if(TITLEBAR_CLASS.equals(property)){
			return titleBarClass;
		}else if(TITLE_CLASS.equals(property)){
			return titleClass;
		}
    	return super.getUserDefinedValue(property);
    }
}
