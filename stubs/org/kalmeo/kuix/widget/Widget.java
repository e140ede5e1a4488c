/*
 * Stand-in for the Kuix toolkit: a node of a layout. Children are laid out one under the other,
 * over the full width; a widget that has nothing to size itself by (a map, a schedule) takes the
 * height left over.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;

public class Widget {

	/** Height asked for by a widget that fills what is left. */
	static final int FILL = -1;

	protected Widget parent;
	private final String tag;
	private String id;
	private String action;
	private boolean visible = true;
	private final Vector children = new Vector();
	int x, y, width, height;

	public Widget() {
		this("container");
	}

	public Widget(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public boolean isVisible() {
		return visible;
	}

	public Widget getChild() {
		return children.isEmpty() ? null : (Widget) children.elementAt(0);
	}

	public Vector getChildren() {
		return children;
	}

	/** This widget or the first descendant with the id, depth first. */
	public Widget getWidget(String widgetId) {
		if (widgetId.equals(id)) {
			return this;
		}
		for (int i = 0; i < children.size(); i++) {
			Widget found = ((Widget) children.elementAt(i)).getWidget(widgetId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public boolean isInside(Widget ancestor) {
		for (Widget w = this; w != null; w = w.parent) {
			if (w == ancestor) {
				return true;
			}
		}
		return false;
	}

	public Widget add(Widget child) {
		children.addElement(child);
		child.parent = this;
		child.onAdded(this);
		return this;
	}

	public void remove() {
		if (parent != null) {
			Widget oldParent = parent;
			oldParent.children.removeElement(this);
			parent = null;
			onRemoved(oldParent);
			oldParent.invalidate();
		}
	}

	public boolean setAttribute(String name, String value) {
		if ("id".equals(name)) {
			id = value;
		} else if ("onAction".equals(name)) {
			action = value;
		} else if ("visible".equals(name)) {
			visible = "true".equals(value);
		} else {
			return false;
		}
		return true;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Has the screen laid out again, then repaints. */
	public void invalidate() {
		Kuix.getDesktop().relayout(this);
	}

	public void invalidateAppearance() {
		Kuix.repaint();
	}

	public void invalidateStylePropertiesCache(boolean propagateToChildren) {
		// styles are not applied by the stand-in
	}

	protected void onAdded(Widget parent) {
	}

	protected void onRemoved(Widget parent) {
	}

	public boolean isFocusable() {
		return false;
	}

	public boolean processKeyEvent(byte type, int kuixKeyCode) {
		return false;
	}

	public boolean processPointerEvent(byte type, int x, int y) {
		return false;
	}

	/** Paints this widget alone, in its own coordinates; the desktop paints the children. */
	public void paint(Graphics g) {
	}

	int getPreferredHeight(int availableWidth) {
		if (children.isEmpty()) {
			return FILL;
		}
		int total = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			if (child.isVisible() && child.isLaidOut()) {
				int h = child.getPreferredHeight(availableWidth);
				if (h == FILL) {
					return FILL;
				}
				total += h;
			}
		}
		return total;
	}

	boolean isLaidOut() {
		return true;
	}

	void layout(int ax, int ay, int w, int h) {
		x = ax;
		y = ay;
		width = w;
		height = h;
		int fixed = 0;
		int fills = 0;
		int[] heights = new int[children.size()];
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			heights[i] = child.isVisible() && child.isLaidOut() ? child.getPreferredHeight(w) : 0;
			if (heights[i] == FILL) {
				fills++;
			} else {
				fixed += heights[i];
			}
		}
		int top = ay;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			int ch = heights[i] == FILL ? Math.max(0, h - fixed) / fills : heights[i];
			child.layout(ax, top, w, ch);
			top += ch;
		}
	}
}
