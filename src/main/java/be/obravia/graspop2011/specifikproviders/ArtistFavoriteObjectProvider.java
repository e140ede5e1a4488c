/*
 * Adapts a favourite-artist menu item to the menu-item base class. It answers the hour, hour-image
 * and countdown keys from three strings that either the seven-argument constructor sets or that
 * stay "" under the three-argument one. Every other key goes to the superclass.
 */
package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.providers.MenuItemProvider;

public class ArtistFavoriteObjectProvider extends MenuItemProvider{
	public static final String HOUR = "hourText";
	public static final String TIME_VISIBLE = "timePicVisible";
	public static final String TIME_SRC = "timePic";
	public static final String TIME_TEXT_VISIBLE = "timePicTextVisible";
	public static final String COUNTDOWN_TEXT = "countDownText";
	public static final String COUNTDOWN_TEXT_VISIBLE = "countDownTextVisible";

	
	private String hourText = "";
	private String hourImage = "";
	private String leftText = "";
		
	public ArtistFavoriteObjectProvider(String action, String listItemClass, String name, int recordId, String hourText, String hourImage, String leftText) {
		super(action, listItemClass, name, recordId);
		this.hourText = hourText;
		this.hourImage = hourImage;
		this.leftText = leftText;
	}
	
	/**
	 * The hour text, hour image and countdown text stay "", so both visibility keys report
	 * "false".
	 */
	public ArtistFavoriteObjectProvider(String action, String listItemClass, String name) {
		super(action, listItemClass, name);

	}

	/** Loads all the properties user defined for the menu item */
	protected Object getUserDefinedValue(String key) {
		if (key.equals(HOUR)) {
			return hourText;
		}
		else if (key.equals(TIME_VISIBLE)) {
			// Visibility is derived from content and returned as the string "false" or "true", not
			// a boolean. An empty image path hides the time picture.
			if(hourImage.equals("")){
				return "false";
			} 
			else {
				return "true";
			}
		}
		else if (key.equals(TIME_SRC)) {
			return hourImage;
		}
		else if (key.equals(COUNTDOWN_TEXT)) {
			return leftText;
		}
		else if (key.equals(COUNTDOWN_TEXT_VISIBLE)) {
			if(leftText.equals("")){
				return "false";
			}
			else {
				return "true";
			}
		}
		// Any key not handled above, including the unused TIME_TEXT_VISIBLE, is resolved by the
		// menu-item base class.
		return super.getUserDefinedValue(key);
	}
}
