/*
 * Stand-in for the Kuix toolkit: the MIDlet base. The first startApp shows the initialization
 * image, then calls initDesktopStyles and initDesktopContent.
 */
package org.kalmeo.kuix.core;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.widget.Desktop;

public abstract class KuixMIDlet extends MIDlet {

	private static KuixMIDlet defaultInstance;
	private boolean started;

	public KuixMIDlet() {
		defaultInstance = this;
	}

	public static KuixMIDlet getDefault() {
		return defaultInstance;
	}

	protected void startApp() throws MIDletStateChangeException {
		if (started) {
			return;
		}
		started = true;
		Kuix.initialize(createNewConverterInstance());
		Display.getDisplay(this).setCurrent(Kuix.getCanvas());
		Image splash = null;
		if (getInitializationImageFile() != null) {
			try {
				splash = Image.createImage(getInitializationImageFile());
			} catch (IOException e) {
				splash = null;
			}
		}
		Kuix.getDesktop().setSplash(splash, getInitializationBackgroundColor(),
				getInitializationMessage(), getInitializationMessageColor());
		Kuix.repaint();
		initDesktopStyles();
		initDesktopContent(Kuix.getDesktop());
	}

	protected void pauseApp() {
		onPause();
	}

	protected void destroyApp(boolean unconditional) {
		onDestroy();
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public String getInitializationImageFile() {
		return null;
	}

	public int getInitializationBackgroundColor() {
		return 0xFFFFFF;
	}

	public String getInitializationMessage() {
		return null;
	}

	public int getInitializationMessageColor() {
		return 0x000000;
	}

	protected KuixConverter createNewConverterInstance() {
		return new KuixConverter();
	}

	public abstract void initDesktopStyles();

	public abstract void initDesktopContent(Desktop desktop);
}
