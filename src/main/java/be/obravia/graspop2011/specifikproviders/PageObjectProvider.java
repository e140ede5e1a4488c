/*
 * Serves a page's title and body to the detail view, one body part at a time. splitBody cuts the
 * body into parts when the object is created. The page number from the constructor picks which
 * part "body" returns. hasSecondMenu reports whether a later part exists, and it answers both the
 * enabled and the visible second-menu keys. In J2ME mode the whole body is returned and the second
 * menu stays off.
 */
package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.PageObject;
import be.obravia.graspop2011.providers.DetailObjectProvider;

import java.util.Vector;

public class PageObjectProvider extends DetailObjectProvider {

	/** The properties */
	public static final String BODY_PROPERTY = "body";
	public static final String TITLE_PROPERTY = "title";
	
	/**
	 * This initializer runs after the superclass constructor and before pageNumber is assigned in
	 * the constructor body.
	 */
	private Vector bodyparts = splitBody();
	private int pageNumber;
	
	/** The constructor */
	public PageObjectProvider(final DataObject dataObject,String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass, String secondMenuTitle, String secondMenuAction, int pageNumber) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass, secondMenuTitle, secondMenuAction);
		this.pageNumber = pageNumber;
	}
	
	/** Loads all the properties user defined for the dataobject */
	protected Object getUserDefinedValue(final String key) {

		System.out.println("property: " + key);

		if (BODY_PROPERTY.equals(key)) {
			if (Settings.j2me) {
				return ((PageObject) dataObject).getBody();
			} else {
				// pageNumber must be below the part count, or elementAt throws
				// ArrayIndexOutOfBoundsException.
				return bodyparts.elementAt(this.pageNumber);
			}
		} else if (TITLE_PROPERTY.equals(key)) {
			return ((PageObject) dataObject).getTitle();
		}
		else if(key.equals("enabledSecondMenu")){
			return hasSecondMenu();
		} 
		else if(key.equals("visibleSecondMenu")){
			
			return hasSecondMenu();
		}
		return super.getUserDefinedValue(key);
	}
	
	public String hasSecondMenu(){
		// A 2300-char body with spaces at 1002 in each part splits into 3 parts. Page 1 gives 2 <
		// 3, so "true"; page 2 gives "false".
		if ((pageNumber + 1) < bodyparts.size() && !Settings.j2me) {
			return "true";
		} else {
			return "false";
		}
	}
	
	/**
	 * A body of 1100 chars or fewer stays one part; longer bodies are cut at the first space at or
	 * after index 1000, repeatedly, while there is one.
	 */
	private Vector splitBody(){
		this.bodyparts = new Vector();
		String body = ((PageObject)dataObject).getBody();
		// Each cut is at index 1000 or later, so the body shrinks by at least 1000 chars per pass
		// and the loop ends. Example: 1200 chars with a space at 1050 give parts of 1050 and 150.
		while(body.length() > 1100 && body.indexOf(" ", 1000) != -1){
			int increment = 1000;
			// The loop condition ensures a space exists here, so this equals body.indexOf(" ",
			// 1000).
			int nummerke = body.substring(increment).indexOf(" ") + increment;
			bodyparts.addElement(body.substring(0, nummerke));
			body = body.substring(nummerke);
		}
		bodyparts.addElement(body);
		return bodyparts;
	}
	
}
