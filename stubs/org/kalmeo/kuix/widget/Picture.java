/*
 * Stand-in for the Kuix toolkit: an image, given as an Image or as a file name under /img/. A
 * file that cannot be loaded shows nothing.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Picture extends Widget {

	private String source;
	private Image image;

	public Picture() {
		super("picture");
	}

	public String getSource() {
		return source;
	}

	public void setImage(Image image) {
		this.image = image;
		invalidateAppearance();
	}

	public void setSource(String source) {
		this.source = source;
		image = null;
		if (source != null && source.length() > 0) {
			try {
				image = Image.createImage(source.startsWith("/") ? source : "/img/" + source);
			} catch (Exception e) {
				image = null;
			}
		}
		invalidateAppearance();
	}

	public boolean setAttribute(String name, String value) {
		if ("src".equals(name)) {
			setSource(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	int getPreferredHeight(int availableWidth) {
		return image == null ? 0 : image.getHeight();
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
