package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.NewsObject;
import be.obravia.graspop2011.providers.DetailObjectProvider;
import be.obravia.graspop2011.util.ParseUtils;

import java.util.Vector;

public class NewsObjectProvider extends DetailObjectProvider {
	
	/** The properties */
	public static final String PUBDATE_PROPERTY = "date";
	public static final String BODY_PROPERTY = "body";	
	
	/**
	 * Built during field initialization, after the superclass constructor and before pageNumber is
	 * assigned.
	 */
	private Vector bodyparts = splitBody();
	private int pageNumber = 0; 
	
	/** The constructor */
	public NewsObjectProvider(final DataObject dataObject,String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass, String secondMenuTitle, String secondMenuAction, int pageNumber) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass, secondMenuTitle, secondMenuAction);
		this.pageNumber = pageNumber;
	}
	
	/**
	 * This constructor keeps pageNumber at 0, the first body part.
	 */
	public NewsObjectProvider(final DataObject dataObject, String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass);
	}
	
	/** Loads all the properties user defined for the dataobject */
	protected Object getUserDefinedValue(final String key) {
		
		if (PUBDATE_PROPERTY.equals(key)) {
			return ParseUtils.formatDateForNews(((NewsObject)dataObject).getPubdate());
		}
		if(BODY_PROPERTY.equals(key)){
			if (Settings.j2me) {
				return ((NewsObject) dataObject).getBody();
			} else {
				return bodyparts.elementAt(this.pageNumber);
			}
		}
		if(key.equals("enabledSecondMenu")){
			return hasSecondMenu();
		} 
		else if(key.equals("visibleSecondMenu")){
			return hasSecondMenu();
		}
		return super.getUserDefinedValue(key);
	}
	
	public String hasSecondMenu(){
		// "false" on the last part, and always on J2ME, where the body is shown whole.
		if ((this.pageNumber + 1) >= bodyparts.size() || Settings.j2me) {
			return "false";
		} else {
			return "true";
		}
	}
	 
	/**
	 * While more than 1100 chars remain and a space follows index 1000, a part is cut at the first
	 * space at or after index 1000; each later part starts with that space. Example: 2300 chars
	 * with spaces at 1002 and again 1002 into the rest give parts of 1002, 1002 and 296 chars.
	 */
	private Vector splitBody() {
		this.bodyparts = new Vector();
		String body = ((NewsObject) dataObject).getBody();
		while (body.length() > 1100 && body.indexOf(" ", 1000) != -1) {
			int increment = 1000;
			int nummerke = body.substring(increment).indexOf(" ") + increment;
			bodyparts.addElement(body.substring(0, nummerke));
			body = body.substring(nummerke);
		} 
		bodyparts.addElement(body);
		return bodyparts;
	}
	
}
