/*
 * Makes a list-item provider whose "image" property yields a bundled logo scaled to the canvas
 * width. Every other property, and the image property when loading fails, falls through to
 * DataObjectProvider.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.widgets.MapWidget;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;

/**
 * 
 * Provider for the profile pages
 * Example: artist profile, stage profile, ...
 *
 *
 */
public class DataObjectImageProvider extends DataObjectProvider {
	
	public static final String IMAGE_PROPERTY = "image";
	public static final String IMAGE_SHOWN_PROPERTY = "imageShown";
	
	/**
	 * The parameter order differs from the parent's: type comes second here and is passed last to
	 * super.
	 */
	public DataObjectImageProvider(DataObject dataObject, String type, String action, String listClass) {
		super(dataObject, action, listClass, type);
	}
	
	@Override
	protected Object getUserDefinedValue(String property) {
		if (IMAGE_PROPERTY.equals(property)) {
			try {
				String logo = "/img/Logo-Levis-res.png";
				return MapWidget.resizeImage(Image.createImage(logo), Kuix.getCanvas().getWidth());
			} catch (IOException e) {
				// After a load failure the method continues to the parent lookup instead of
				// returning an image.
				e.printStackTrace();
			}
		}
		return super.getUserDefinedValue(property);
	}
}
