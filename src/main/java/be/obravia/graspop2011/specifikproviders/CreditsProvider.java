/*
 * Supplies the credits screen's bound values: upper-cased localized titles, a main image scaled to
 * the canvas width, and the title-bar and title styles given at construction. Keys it does not
 * recognise fall back to the Kuix DataProvider.
 */
package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.util.ImageService;
import be.obravia.graspop2011.util.Lang;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class CreditsProvider extends DataProvider{
	public static final String TITLEBAR_ICON = "titleBarIcon";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLE_PROPERTY = "creditsTitle";
	public static final String IMAGEMAIN_PROPERTY = "mainImage";
	public static final String DISCLAIMER_PROPERTY = "disclaimer";
	public static final String TITLE_CLASS = "titleClass";
	
	/**
	 * The style prefix is fixed here and each constructor appends its argument, so "red" yields
	 * "customTitleBar red".
	 */
	private String titleBarClass = "customTitleBar "; 
	private String titleBarIcon;
	private String titleBarTitle; 
	private String titleClass;
	private String mainImage;
	
	public CreditsProvider(String title, String titleBarIcon, String titleBarClass, String titleClass) {
		this.titleBarTitle = title;
		this.titleBarClass += titleBarClass;
		this.titleBarIcon = titleBarIcon;
		this.titleClass = titleClass;
	}
	
	/**
	 * Only this constructor sets mainImage; the four-argument one leaves it null.
	 */
	public CreditsProvider(String title, String titleBarIcon, String titleBarClass, String titleClass, String mainImage) {
		this.titleBarTitle = title;
		this.titleBarClass += titleBarClass;
		this.titleBarIcon = titleBarIcon;
		this.titleClass = titleClass;
		this.mainImage = mainImage;
	}
	
	protected Object getUserDefinedValue(final String key) {
		// Lang.getLangValue gets the key and a default text, and its result is upper-cased.
		if (TITLE_PROPERTY.equals(key))
			return Lang.getLangValue("titleCredits", "Credits").toUpperCase();
		
		else if (IMAGEMAIN_PROPERTY.equals(key)) {
			try {
				// The image is loaded from the resource path in mainImage and resized to the
				// current canvas width on every request.
				return ImageService.resizeImage(Image.createImage(this.mainImage),Kuix.getCanvas().getWidth());
			} catch (IOException e) {
				// After a failed load nothing is returned here, so the else-if chain ends and the
				// superclass answers the key.
				e.printStackTrace();
			}
		}
		else if (TITLE_CLASS.equals(key)) {
			return this.titleClass;
		}
		else if (DISCLAIMER_PROPERTY.equals(key))
			return Lang.getLangValue("titleDisclaimer", "Disclaimer").toUpperCase();
		
		else if (TITLEBAR_CLASS.equals(key)) {
			return this.titleBarClass;
		}
		else if (TITLEBAR_ICON.equals(key)) {
			return this.titleBarIcon;
		}
		return super.getUserDefinedValue(key);
	}
}
