/*
 * Supplies the main screen's bound properties: icon cell sizes worked out from the canvas and
 * Settings, the main logo scaled to the canvas width, a style string, and button class names for
 * the icon names given at construction. Any other name goes to DataProvider.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.util.ImageService;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class MainScreenProvider extends DataProvider {

	public final static String MAIN_LOGO_PROPERTY = "mainLogo";
	private String mainLogo;

	public final static String STYLE_PROPERTY = "style";
	private String style = "align:fill-center;layout:gridlayout(3,3);gap:5 5; ";
	private Vector icons;

	public MainScreenProvider(String mainLogo, String style, Vector icons) {
		this.mainLogo = mainLogo;
		this.icons = icons;
		// The caller's style is appended after the default grid layout declarations.
		this.style += style;
	}

	protected Object getUserDefinedValue(String property) {
		if ("minHeight".equals(property)) {
			// Height left after the logo, the padding and 15 pixels is split over the icon rows.
			// For example, canvas 320, logo 100 and padding 10 leave 195; over 3 rows that is 65,
			// or actualIconHeight if that is larger.
			int height = Kuix.getCanvas().getHeight() - Settings.mainLogoHeight
					- Settings.paddingBetweenLogoAndIcons - 15;
			return Integer.toString(Math.max(Settings.actualIconHeight, height / Settings.numIconRows));
		}
		if ("minWidth".equals(property)) {
			return Integer.toString(Settings.minWidthIcon);
		}
		if (MAIN_LOGO_PROPERTY.equals(property)) {
			Image img = null;
			String dir = "plus/";

			try {
				img = Image.createImage("/img/main/" + dir + mainLogo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ImageService.resizeImage(img, Kuix.getCanvas()
					.getWidth());
		}
		// This test comes before the style test, so an icon listed under the name "style" would
		// get a button class.
		if (icons.contains(property))
			return "mainscreenButtons " + property + "_" + Settings.lang;
		if (STYLE_PROPERTY.equals(property)) {
			return style;
		}
		return super.getUserDefinedValue(property);
	}
}
