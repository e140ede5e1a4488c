/*
 * Stand-in for the Kuix toolkit (not served by any registry): written from this project's
 * callers. Loads XML layouts with kXML, binding @{name} to the data provider's values; a
 * container with items="@{name}" repeats its child element for each item provider added under
 * that name. Styles are not applied. Actions are "name" or "name(a, b, ...)", whose arguments may
 * be null, #id, #id.text or #id.focusedWidget.
 */
package org.kalmeo.kuix.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.frame.FrameHandler;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Kuix {

	private static KuixCanvas canvas;
	private static final Desktop desktop = new Desktop();
	private static final FrameHandler frameHandler = new FrameHandler();
	private static KuixConverter converter = new KuixConverter();

	static void initialize(KuixConverter midletConverter) {
		converter = midletConverter;
		canvas = new KuixCanvas();
	}

	public static KuixCanvas getCanvas() {
		return canvas;
	}

	public static Desktop getDesktop() {
		return desktop;
	}

	public static FrameHandler getFrameHandler() {
		return frameHandler;
	}

	/**
	 * Asks the canvas for a paint. A request made while painting is dropped, so a widget that asks
	 * in every paint does not keep the phone repainting; events that change the screen ask anew.
	 */
	public static void repaint() {
		if (canvas != null && !desktop.isPainting()) {
			canvas.repaint();
		}
	}

	/** Styles are not applied by the stand-in, so loading one never fails. */
	public static void loadCss(String fileName) {
	}

	public static InputStream getXmlResourceInputStream(String path) {
		InputStream in = Kuix.class.getResourceAsStream("/xml/" + path);
		if (in == null) {
			throw new IllegalArgumentException("No layout or data file /xml/" + path);
		}
		return in;
	}

	public static Screen loadScreen(String xmlFilePath, DataProvider dataProvider) {
		return (Screen) loadWidget(xmlFilePath, dataProvider);
	}

	public static PopupBox showPopupBox(String xmlFilePath, DataProvider dataProvider) {
		return showPopupBox(null, -1, loadWidget(xmlFilePath, dataProvider), null, null, null, null, null);
	}

	/**
	 * Shows the content over the current screen until the box is removed. The stand-in keeps the
	 * box until removed and takes its menus from the content, so the duration and the menu
	 * arguments, which its callers leave unset, are not used.
	 */
	public static PopupBox showPopupBox(String styleClass, int duration, Widget content, String firstMenuLabel,
			String firstMenuAction, String secondMenuLabel, String secondMenuAction, String onCloseAction) {
		PopupBox box = new PopupBox();
		box.add(content);
		desktop.addPopupBox(box);
		return box;
	}

	/** Parses the action and sends it to the frames. */
	public static void sendAction(String action) {
		if (action == null || action.trim().length() == 0) {
			return;
		}
		action = action.trim();
		int open = action.indexOf('(');
		if (open == -1) {
			frameHandler.processMessage(action, new Object[0]);
			return;
		}
		String inner = action.substring(open + 1, action.lastIndexOf(')')).trim();
		Vector arguments = new Vector();
		int start = 0;
		while (inner.length() > 0 && start <= inner.length()) {
			int comma = inner.indexOf(',', start);
			int end = comma == -1 ? inner.length() : comma;
			arguments.addElement(resolveArgument(inner.substring(start, end).trim()));
			start = end + 1;
		}
		Object[] array = new Object[arguments.size()];
		arguments.copyInto(array);
		frameHandler.processMessage(action.substring(0, open).trim(), array);
	}

	private static Object resolveArgument(String argument) {
		if ("null".equals(argument)) {
			return null;
		}
		if (!argument.startsWith("#")) {
			return argument;
		}
		String id = argument.substring(1);
		String property = null;
		int dot = id.indexOf('.');
		if (dot != -1) {
			property = id.substring(dot + 1);
			id = id.substring(0, dot);
		}
		Screen screen = desktop.getCurrentScreen();
		Widget widget = screen == null ? null : screen.getWidget(id);
		if (widget == null || property == null) {
			return widget;
		}
		if ("text".equals(property)) {
			return widget instanceof Text ? ((Text) widget).getText() : null;
		}
		if ("focusedWidget".equals(property)) {
			Widget focused = desktop.getFocusedWidget();
			return focused != null && focused != widget && focused.isInside(widget) ? focused : null;
		}
		return null;
	}

	/** One element of a layout file, read before the widgets are made. */
	private static class Element {
		String tag;
		Vector attributeNames = new Vector();
		Vector attributeValues = new Vector();
		StringBuffer text = new StringBuffer();
		Vector children = new Vector();
	}

	private static Widget loadWidget(String xmlFilePath, DataProvider dataProvider) {
		InputStream in = getXmlResourceInputStream(xmlFilePath);
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(in, "UTF-8");
			parser.nextTag();
			return build(readElement(parser), dataProvider);
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(xmlFilePath + ": " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException(xmlFilePath + ": " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	private static Element readElement(KXmlParser parser) throws XmlPullParserException, IOException {
		Element element = new Element();
		element.tag = parser.getName().toLowerCase();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			element.attributeNames.addElement(parser.getAttributeName(i));
			element.attributeValues.addElement(parser.getAttributeValue(i));
		}
		int event = parser.next();
		while (event != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				element.children.addElement(readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				element.text.append(parser.getText());
			}
			event = parser.next();
		}
		return element;
	}

	private static Widget build(Element element, DataProvider dataProvider) {
		Widget widget = converter.convertWidgetTag(element.tag);
		String itemsProperty = null;
		for (int i = 0; i < element.attributeNames.size(); i++) {
			String name = (String) element.attributeNames.elementAt(i);
			String value = (String) element.attributeValues.elementAt(i);
			if ("items".equals(name)) {
				itemsProperty = value.substring(2, value.length() - 1);
			} else {
				apply(widget, name, value, dataProvider);
			}
		}
		String text = element.text.toString().trim();
		if (text.length() > 0) {
			apply(widget, "text", text, dataProvider);
		}
		for (int i = 0; i < element.children.size(); i++) {
			Element child = (Element) element.children.elementAt(i);
			if (itemsProperty == null) {
				widget.add(build(child, dataProvider));
			} else if (dataProvider != null) {
				Vector items = dataProvider.getItems(itemsProperty);
				for (int j = 0; j < items.size(); j++) {
					widget.add(build(child, (DataProvider) items.elementAt(j)));
				}
			}
		}
		return widget;
	}

	private static void apply(Widget widget, String name, String value, DataProvider dataProvider) {
		if (value.startsWith("@{") && value.endsWith("}") && value.indexOf("@{", 2) == -1) {
			Object bound = dataProvider == null ? null : dataProvider.getValue(value.substring(2, value.length() - 1));
			if (bound instanceof Image && widget instanceof Picture) {
				((Picture) widget).setImage((Image) bound);
				return;
			}
			widget.setAttribute(name, bound == null ? "" : bound.toString());
			return;
		}
		StringBuffer result = new StringBuffer();
		int position = 0;
		int open = value.indexOf("@{");
		while (open != -1) {
			int close = value.indexOf('}', open);
			result.append(value.substring(position, open));
			Object bound = dataProvider == null ? null : dataProvider.getValue(value.substring(open + 2, close));
			result.append(bound == null ? "" : bound.toString());
			position = close + 1;
			open = value.indexOf("@{", position);
		}
		result.append(value.substring(position));
		widget.setAttribute(name, result.toString());
	}
}
