/*
 * Starts the app as a Kuix MIDlet. It sets the language and device version from system properties,
 * loads the style sheets, pushes the shared MainFrame as the first frame, and maps custom XML
 * widget tags to the app's own widgets. On destroy it releases the database if one was created.
 */
package be.obravia.graspop2011;

import be.obravia.graspop2011.util.GenFunctions;
import be.obravia.graspop2011.util.Lang;
import be.obravia.graspop2011.widgets.ListItemSorted;
import be.obravia.graspop2011.widgets.MapWidget;
import be.obravia.graspop2011.widgets.PictureButton;

import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixConverter;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.util.frame.Frame;

public class Main extends KuixMIDlet {

	@Override
	protected void startApp() throws MIDletStateChangeException {
		try {
			super.startApp();
		} catch (Exception e) {
			GenFunctions.debug("Error starting app" + e.getMessage());
		}
	}

	public void initDesktopContent(Desktop desktop) {
		Frame mainFrame = MainFrame.instance;
		Kuix.getFrameHandler().pushFrame(mainFrame);

	}

	public void initDesktopStyles() {
		try {
			// If the locale property is missing (toLowerCase on null throws) or Lang.validate
			// throws for the value, the catch below sets the language to "en".
			final String lang = System.getProperty("microedition.locale")
					.toLowerCase();
			Settings.lang = lang;
			// validate the language
			Lang.validate();
		} catch (Exception e) {
			Settings.lang = "en"; // default to english
			System.out.println("Error getting lang information");
			GenFunctions.debug("Error getting lang information");
			e.printStackTrace();
		}

		try {
			String device = System.getProperty("microedition.platform")
					.toLowerCase();
			// A failure in reading the platform is only logged, and setVersion is then not called.
			Settings.setVersion(device);
		} catch (Exception e) {
			System.out.println("Error getting device information");
			e.printStackTrace();
		}

		try {
			// The sheets load in this order, and one failure skips the rest, touch.css included;
			// touch.css is added only when the canvas reports pointer events.
			Kuix.loadCss("lists.css");
			Kuix.loadCss("def.css");
			Kuix.loadCss("iconsPlus.css");
			if (Kuix.getCanvas().hasPointerEvents()) {
				Kuix.loadCss("touch.css");
			}
		} catch (Exception e) {
			System.out.println("Error loading css");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db is assigned only after MainFrame.onAdded has run; before that there is nothing to close.
		if (MainFrame.db != null) {
			MainFrame.db.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public String getInitializationImageFile() {
		return "/img/splash.png";

	}

	@Override
	public int getInitializationBackgroundColor() {
		return Settings.INITIALIZATION_MESSAGEBACKGROUND_COLOR;
	}

	@Override
	public String getInitializationMessage() {
		return null;
	}

	@Override
	public int getInitializationMessageColor() {
		return Settings.INITIALIZATION_MESSAGE_COLOR;
	}

	@Override
	protected KuixConverter createNewConverterInstance() {
		return new KuixConverter() {
			public org.kalmeo.kuix.widget.Widget convertWidgetTag(
					String widgetTag) {
				// Tags in Settings.widgets are checked first and become a ListItemSorted named
				// after the tag with "Left" and "Right" variants; for example, "artist" gives
				// "artistLeft" and "artistRight". Otherwise only the exact lower-case tags "map"
				// and "picturebutton" are mapped, and anything else goes to the default converter.
				if (Settings.widgets.contains(widgetTag)) {
					return new ListItemSorted(widgetTag, widgetTag + "Left",
							widgetTag + "Right");
				} else if ("Map".toLowerCase().equals(widgetTag)) {
					return new MapWidget();
				} else if ("PictureButton".toLowerCase().equals(widgetTag)) {
					return new PictureButton();
				}
				return super.convertWidgetTag(widgetTag);
			};
		};
	}

}
