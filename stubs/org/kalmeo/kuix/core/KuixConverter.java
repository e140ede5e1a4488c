/*
 * Stand-in for the Kuix toolkit: turns a layout tag (lower-cased) into its widget. Tags it does
 * not know become plain containers.
 */
package org.kalmeo.kuix.core;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

public class KuixConverter {

	public Widget convertWidgetTag(String widgetTag) {
		if ("screen".equals(widgetTag)) {
			return new Screen();
		}
		if ("text".equals(widgetTag) || "screenfirstmenu".equals(widgetTag)
				|| "screensecondmenu".equals(widgetTag)) {
			return new Text(widgetTag);
		}
		if ("picture".equals(widgetTag)) {
			return new Picture();
		}
		if ("listitem".equals(widgetTag)) {
			return new ListItem();
		}
		return new Widget(widgetTag);
	}
}
