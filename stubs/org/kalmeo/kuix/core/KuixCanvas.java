/*
 * Stand-in for the Kuix toolkit: the one canvas the desktop is painted on. Keys become the Kuix
 * key codes (UP 1, DOWN 2, LEFT 4, RIGHT 8, FIRE 16, soft keys 32 and 64).
 */
package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import org.kalmeo.kuix.widget.Desktop;

/**
 * Forwards each paint, resize, key and pointer event to the desktop; soft keys come only from
 * codes -6 and -7, other keys through their game action, and an unmapped key arrives as 0.
 */
public class KuixCanvas extends GameCanvas {

	KuixCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	public String getPlatformName() {
		return System.getProperty("microedition.platform");
	}

	public void paint(Graphics g) {
		Kuix.getDesktop().paint(g);
	}

	protected void sizeChanged(int w, int h) {
		if (Kuix.getDesktop().getCurrentScreen() != null) {
			Kuix.getDesktop().relayout(Kuix.getDesktop().getCurrentScreen());
		}
	}

	private int toKuixKey(int keyCode) {
		if (keyCode == -6) {
			return Desktop.KEY_SOFT_LEFT;
		}
		if (keyCode == -7) {
			return Desktop.KEY_SOFT_RIGHT;
		}
		try {
			switch (getGameAction(keyCode)) {
			case UP:
				return Desktop.KEY_UP;
			case DOWN:
				return Desktop.KEY_DOWN;
			case LEFT:
				return Desktop.KEY_LEFT;
			case RIGHT:
				return Desktop.KEY_RIGHT;
			case FIRE:
				return Desktop.KEY_FIRE;
			}
		} catch (IllegalArgumentException e) {
			// not a key of the phone
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		Kuix.getDesktop().processKey(Desktop.KEY_PRESSED, toKuixKey(keyCode));
	}

	protected void keyReleased(int keyCode) {
		Kuix.getDesktop().processKey(Desktop.KEY_RELEASED, toKuixKey(keyCode));
	}

	protected void keyRepeated(int keyCode) {
		Kuix.getDesktop().processKey(Desktop.KEY_REPEATED, toKuixKey(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		Kuix.getDesktop().processPointer(Desktop.POINTER_PRESSED, x, y);
	}

	protected void pointerDragged(int x, int y) {
		Kuix.getDesktop().processPointer(Desktop.POINTER_DRAGGED, x, y);
	}

	protected void pointerReleased(int x, int y) {
		Kuix.getDesktop().processPointer(Desktop.POINTER_RELEASED, x, y);
	}
}
