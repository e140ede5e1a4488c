/*
 * Stand-in for the Kuix toolkit: holds the current screen, the focus and the popups, lays them
 * out on the canvas, paints them plainly and turns keys and pointer events into actions.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;

public class Desktop extends Widget {

	public static final int KEY_UP = 1, KEY_DOWN = 2, KEY_LEFT = 4, KEY_RIGHT = 8, KEY_FIRE = 16,
			KEY_SOFT_LEFT = 32, KEY_SOFT_RIGHT = 64;
	public static final byte KEY_PRESSED = 10, KEY_RELEASED = 11, KEY_REPEATED = 12;
	public static final byte POINTER_PRESSED = 20, POINTER_RELEASED = 21, POINTER_DRAGGED = 22,
			POINTER_DRAGGED_END = 23;

	private static final int MARGIN = 6;

	private Screen screen;
	private Widget focused;
	private final Vector popupBoxes = new Vector();
	private int scrollY;
	private Widget pressed;
	private boolean dragging;
	private volatile boolean layoutNeeded;
	private volatile boolean painting;

	private Image splashImage;
	private int splashColor;
	private String splashMessage;
	private int splashMessageColor;

	public Desktop() {
		super("desktop");
	}

	public void setSplash(Image image, int color, String message, int messageColor) {
		splashImage = image;
		splashColor = color;
		splashMessage = message;
		splashMessageColor = messageColor;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public Widget getFocusedWidget() {
		return focused;
	}

	public Vector getPopupBoxes() {
		return popupBoxes;
	}

	private static int barHeight() {
		return Font.getDefaultFont().getHeight() + 4;
	}

	private int titleHeight(Screen s) {
		return s.getTitle().length() > 0 ? barHeight() : 0;
	}

	public void setCurrentScreen(Screen newScreen) {
		synchronized (this) {
			screen = newScreen;
			focused = null;
			scrollY = 0;
			layoutNeeded = false;
			layoutScreen();
		}
		focusFirst();
		Kuix.repaint();
	}

	private synchronized void layoutScreen() {
		int top = titleHeight(screen);
		screen.layout(0, top, Kuix.getCanvas().getWidth(), Kuix.getCanvas().getHeight() - top - barHeight());
	}

	/**
	 * Marks the current screen for a new layout when the widget is in it, and repaints. The layout
	 * is done before the next paint or event, so a widget's own thread never waits for the paint.
	 */
	public void relayout(Widget widget) {
		Screen current = screen;
		if (current != null && widget.isInside(current)) {
			layoutNeeded = true;
		}
		Kuix.repaint();
	}

	/** Lays the screen out if it was marked; a screen without focus then focuses its first widget. */
	public void validate() {
		synchronized (this) {
			if (!layoutNeeded || screen == null) {
				return;
			}
			layoutNeeded = false;
			layoutScreen();
			if (focused != null) {
				return;
			}
		}
		focusFirst();
	}

	public boolean isPainting() {
		return painting;
	}

	private void focusFirst() {
		Vector focusables = getFocusables();
		if (!focusables.isEmpty()) {
			setFocus((Widget) focusables.elementAt(0));
		}
	}

	private Vector getFocusables() {
		Vector found = new Vector();
		if (screen != null) {
			collectFocusables(screen, found);
		}
		return found;
	}

	private void collectFocusables(Widget widget, Vector found) {
		Vector children = widget.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			if (child.isVisible()) {
				if (child.isFocusable()) {
					found.addElement(child);
				}
				collectFocusables(child, found);
			}
		}
	}

	public void setFocus(Widget widget) {
		Widget previous = focused;
		if (previous == widget) {
			return;
		}
		focused = widget;
		if (widget instanceof FocusableWidget) {
			((FocusableWidget) widget).onFocus(previous);
		}
		scrollTo(widget);
		Kuix.repaint();
	}

	private void scrollTo(Widget widget) {
		int top = titleHeight(screen);
		int bottom = Kuix.getCanvas().getHeight() - barHeight();
		if (widget.y + widget.height - scrollY > bottom) {
			scrollY = widget.y + widget.height - bottom;
		}
		if (widget.y - scrollY < top) {
			scrollY = widget.y - top;
		}
	}

	public synchronized void addPopupBox(PopupBox box) {
		popupBoxes.addElement(box);
		Kuix.repaint();
	}

	public synchronized void removePopupBox(PopupBox box) {
		popupBoxes.removeElement(box);
		Kuix.repaint();
	}

	private synchronized PopupBox getTopPopupBox() {
		return popupBoxes.isEmpty() ? null : (PopupBox) popupBoxes.lastElement();
	}

	/** A key goes to the top popup's menus, else to the focused widget, then to focus and menus. */
	public void processKey(byte type, int key) {
		validate();
		PopupBox box = getTopPopupBox();
		if (box != null) {
			if (type == KEY_PRESSED) {
				Screen content = (Screen) box.getChild();
				Text menu = key == KEY_SOFT_LEFT || key == KEY_FIRE ? content.getFirstMenu()
						: key == KEY_SOFT_RIGHT ? content.getSecondMenu() : null;
				if (menu != null && menu.isVisible()) {
					box.remove();
					Kuix.sendAction(menu.getAction());
				}
			}
			return;
		}
		Screen current = screen;
		if (current == null) {
			return;
		}
		Widget target = focused;
		if (target != null && target.processKeyEvent(type, key)) {
			return;
		}
		if (type == KEY_RELEASED) {
			return;
		}
		if (key == KEY_UP || key == KEY_DOWN) {
			moveFocus(key == KEY_UP ? -1 : 1);
		} else if (key == KEY_FIRE && type == KEY_PRESSED && target != null) {
			Kuix.sendAction(target.getAction());
		} else if (key == KEY_SOFT_LEFT || key == KEY_SOFT_RIGHT) {
			sendMenuAction(key == KEY_SOFT_LEFT ? current.getFirstMenu() : current.getSecondMenu());
		}
	}

	private void sendMenuAction(Text menu) {
		if (menu != null && menu.isVisible()) {
			Kuix.sendAction(menu.getAction());
		}
	}

	private void moveFocus(int step) {
		Vector focusables = getFocusables();
		int index = focusables.indexOf(focused) + step;
		if (index >= 0 && index < focusables.size()) {
			setFocus((Widget) focusables.elementAt(index));
		} else {
			scrollY = Math.max(0, scrollY + step * barHeight());
			Kuix.repaint();
		}
	}

	/** Pointer events go to the widget under the pointer; a release on an item sends its action. */
	public void processPointer(byte type, int px, int py) {
		validate();
		int canvasHeight = Kuix.getCanvas().getHeight();
		int canvasWidth = Kuix.getCanvas().getWidth();
		PopupBox box = getTopPopupBox();
		if (box != null) {
			if (type == POINTER_RELEASED) {
				processKey(KEY_PRESSED, px < canvasWidth / 2 ? KEY_SOFT_LEFT : KEY_SOFT_RIGHT);
			}
			return;
		}
		Screen current = screen;
		if (current == null) {
			return;
		}
		if (type == POINTER_PRESSED) {
			dragging = false;
			pressed = null;
			if (py >= canvasHeight - barHeight()) {
				sendMenuAction(px < canvasWidth / 2 ? current.getFirstMenu() : current.getSecondMenu());
				return;
			}
			pressed = findWidget(current, px, py + scrollY);
			for (Widget w = pressed; w != null; w = w.parent) {
				if (w.isFocusable()) {
					setFocus(w);
					break;
				}
			}
		}
		if (pressed == null) {
			return;
		}
		if (type == POINTER_DRAGGED) {
			dragging = true;
		}
		byte sent = type == POINTER_RELEASED && dragging ? POINTER_DRAGGED_END : type;
		for (Widget w = pressed; w != null; w = w.parent) {
			if (w.processPointerEvent(sent, px - w.x, py + scrollY - w.y)) {
				// what the widget shows may have changed (a drag), so the screen is painted again
				Kuix.repaint();
				return;
			}
		}
		if (sent == POINTER_RELEASED && focused != null && pressed.isInside(focused)) {
			Kuix.sendAction(focused.getAction());
		}
	}

	private Widget findWidget(Widget widget, int px, int py) {
		Vector children = widget.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = (Widget) children.elementAt(i);
			if (child.isVisible() && child.isLaidOut() && px >= child.x && px < child.x + child.width
					&& py >= child.y && py < child.y + child.height) {
				return findWidget(child, px, py);
			}
		}
		return widget == screen ? null : widget;
	}

	public synchronized void paint(Graphics g) {
		validate();
		painting = true;
		try {
			paintDesktop(g);
		} finally {
			painting = false;
		}
	}

	private void paintDesktop(Graphics g) {
		int w = Kuix.getCanvas().getWidth();
		int h = Kuix.getCanvas().getHeight();
		Font font = Font.getDefaultFont();
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
		g.setFont(font);
		if (screen == null) {
			g.setColor(splashColor);
			g.fillRect(0, 0, w, h);
			if (splashImage != null) {
				g.drawImage(splashImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (splashMessage != null) {
				g.setColor(splashMessageColor);
				g.drawString(splashMessage, w / 2, h - 2, Graphics.HCENTER | Graphics.BOTTOM);
			}
		} else {
			int top = titleHeight(screen);
			int bottom = h - barHeight();
			// Colours are fixed in this stub, whereas Kuix paints the screen, bars and popups from
			// its style sheets.
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, w, h);
			paintTree(g, screen, top, bottom, scrollY);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, w, h);
			if (top > 0) {
				g.setColor(0x031A13);
				g.fillRect(0, 0, w, top);
				g.setColor(0xFFFFFF);
				g.drawString(screen.getTitle(), 2, 2, Graphics.TOP | Graphics.LEFT);
			}
			paintMenuBar(g, screen, bottom, w);
		}
		for (int i = 0; i < popupBoxes.size(); i++) {
			paintPopupBox(g, (PopupBox) popupBoxes.elementAt(i), w, h);
		}
	}

	private void paintMenuBar(Graphics g, Screen owner, int top, int w) {
		g.setColor(0x031A13);
		g.fillRect(0, top, w, barHeight());
		g.setColor(0xFFFFFF);
		Text first = owner.getFirstMenu();
		Text second = owner.getSecondMenu();
		if (first != null && first.isVisible()) {
			g.drawString(first.getText(), 2, top + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (second != null && second.isVisible()) {
			g.drawString(second.getText(), w - 2, top + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void paintPopupBox(Graphics g, PopupBox box, int w, int h) {
		Screen content = (Screen) box.getChild();
		int width = w - 2 * MARGIN;
		int contentHeight = Math.max(0, content.getPreferredHeight(width - 4));
		int height = Math.min(h - 2 * MARGIN, contentHeight + barHeight() + 4);
		int top = (h - height) / 2;
		content.layout(MARGIN + 2, top + 2, width - 4, height - barHeight() - 4);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
		g.setColor(0x031A13);
		g.fillRect(MARGIN - 1, top - 1, width + 2, height + 2);
		g.setColor(0xFFFFFF);
		g.fillRect(MARGIN, top, width, height);
		paintTree(g, content, top, top + height - barHeight(), 0);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(MARGIN, 0, width, h);
		paintMenuBar(g, content, top + height - barHeight(), w);
	}

	private void paintTree(Graphics g, Widget widget, int top, int bottom, int dy) {
		Vector children = widget.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			if (!child.isVisible() || !child.isLaidOut()) {
				continue;
			}
			int ay = child.y - dy;
			int clipTop = Math.max(ay, top);
			int clipBottom = Math.min(ay + child.height, bottom);
			if (clipBottom <= clipTop || child.width <= 0) {
				continue;
			}
			g.translate(child.x - g.getTranslateX(), ay - g.getTranslateY());
			g.setClip(0, clipTop - ay, child.width, clipBottom - clipTop);
			child.paint(g);
			paintTree(g, child, top, bottom, dy);
		}
	}
}
