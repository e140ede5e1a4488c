package be.obravia.graspop2011.util;

import be.obravia.graspop2011.Settings;

import java.io.IOException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Screen;

public class LayoutLoader {

	private static boolean hires;
	private static boolean touch;

	/**
	 * Load a kuix xml file, trying to load its hires version by default if any
	 */
	public static Screen load(String xmlFilePath, DataProvider dataProvider) {
		// Hires layouts apply only when the canvas is at least 320 wide and a hires/ file exists.
		// A missing file shows up as IllegalArgumentException from the probe.
		hires = Kuix.getCanvas().getWidth() >= Settings.HIGH_RES_WIDTH_THRESHOLD;
		touch = Kuix.getCanvas().hasPointerEvents();
		touch=false; // touch layouts are disabled
		if (hires) {
			try {
				Kuix.getXmlResourceInputStream("hires/" + xmlFilePath).close(); // Test if the hires file exists
			} catch (IllegalArgumentException e) {
				hires = false;
			} catch (IOException e) {
				e.printStackTrace(); // it exists; only closing the probe failed
			}
		}
		if (touch) {
			try {
				Kuix.getXmlResourceInputStream("touch/" + xmlFilePath).close(); // Test if the touch file exists
			} catch (IllegalArgumentException e) {
				touch = false;
			} catch (IOException e) {
				e.printStackTrace(); // it exists; only closing the probe failed
			}
		}
		// Precedence is touch, then hires, then the standard layout. Because touch is forced to
		// false, the touch branch is never taken.
		if (touch) {
			return Kuix.loadScreen("touch/" + xmlFilePath, dataProvider); // Then return its touch version
		} else if (hires) {
			return Kuix.loadScreen("hires/" + xmlFilePath, dataProvider); // Then return its hires version
		} else {
			return Kuix.loadScreen(xmlFilePath, dataProvider); // Will be standard version
		}
	}
}
