package be.obravia.graspop2011;

import static org.junit.Assert.assertTrue;

import be.obravia.graspop2011.database.DataCache;
import be.obravia.graspop2011.widgets.MapWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import dataserver.DataServer;

/**
 * Test helper: starts the MIDlet Main in MicroEmulator, in this JVM, and reads what its screens
 * and popups hold.
 */
public class Phone {

	/** URLs the MIDlet handed to the phone's browser (platformRequest). */
	public static final List<String> browserRequests = new Vector<String>();

	public static void start(String... emulatorArguments) {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				int at = text == null ? -1 : text.indexOf("http");
				if (at != -1) {
					browserRequests.add(text.substring(at));
				}
			}
		});
		List<String> arguments = new ArrayList<String>();
		for (String argument : emulatorArguments) {
			arguments.add(argument);
		}
		arguments.add("--appclassloader");
		arguments.add("system");
		arguments.add(Main.class.getName());
		Headless.main(arguments.toArray(new String[0]));
		// this thread acts as the phone's event thread, which runs in the MIDlet's context
		MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(KuixMIDlet.getDefault()));
		waitFor("the main menu with the data loaded", new Condition() {
			public boolean holds() {
				return MainFrame.instance.mainScreen != null && Kuix.getDesktop().getPopupBoxes().isEmpty()
						&& DataCache.poisIdMapping.size() > 0;
			}
		});
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				if (condition.holds()) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out waiting for " + what, false);
	}

	public static boolean send(String message, Object... parameters) {
		return MainFrame.instance.onMessage(message, parameters);
	}

	/** A key press on the phone, as the canvas hands it to the desktop. */
	public static void press(int kuixKey) {
		Kuix.getDesktop().processKey(Desktop.KEY_PRESSED, kuixKey);
	}

	/** Moves the focus to the widget and presses FIRE on it. */
	public static void choose(Widget widget) {
		Kuix.getDesktop().setFocus(widget);
		press(Desktop.KEY_FIRE);
	}

	public static void tap(int x, int y) {
		Kuix.getDesktop().processPointer(Desktop.POINTER_PRESSED, x, y);
		Kuix.getDesktop().processPointer(Desktop.POINTER_RELEASED, x, y);
	}

	/** A tap in the middle of the map, where the cursor is (the emulated phone has a touch screen). */
	public static void tapMiddle() {
		MapWidget map = (MapWidget) screen().getChild().getChild();
		tap(map.getWidth() / 2, map.getHeight() / 2);
	}

	public static void waitForTitle(final String title) {
		waitFor(title, new Condition() {
			public boolean holds() {
				return title.equals(screen().getTitle());
			}
		});
	}

	public static void drag(int fromX, int fromY, int toX, int toY) {
		Kuix.getDesktop().processPointer(Desktop.POINTER_PRESSED, fromX, fromY);
		Kuix.getDesktop().processPointer(Desktop.POINTER_DRAGGED, toX, toY);
		Kuix.getDesktop().processPointer(Desktop.POINTER_RELEASED, toX, toY);
	}

	/** Paints the desktop as the canvas does, on an image of the canvas's size. */
	public static void paint() {
		Kuix.getDesktop().paint(Image.createImage(Kuix.getCanvas().getWidth(), Kuix.getCanvas().getHeight()).getGraphics());
	}

	/** Sends two and waits for the artists list, which is built and focused on a thread of its own. */
	public static Screen showArtists() {
		MainFrame.instance.topMiddleScreen = null;
		send("two");
		waitFor("the artists list", new Condition() {
			public boolean holds() {
				return screen() == MainFrame.instance.topMiddleScreen && Kuix.getDesktop().getFocusedWidget() != null;
			}
		});
		return screen();
	}

	/** Starts the data server and points Java's proxy setting, which the app's connections use, at it. */
	public static DataServer startDataServer() throws IOException {
		DataServer server = new DataServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public static Screen screen() {
		return Kuix.getDesktop().getCurrentScreen();
	}

	/** The visible texts under the widget, in layout order. */
	public static List<String> texts(Widget widget) {
		List<String> found = new ArrayList<String>();
		collect(widget, found);
		return found;
	}

	private static void collect(Widget widget, List<String> found) {
		if (!widget.isVisible()) {
			return;
		}
		if (widget instanceof Text && ((Text) widget).getText().length() > 0) {
			found.add(((Text) widget).getText());
		}
		for (Object child : widget.getChildren()) {
			collect((Widget) child, found);
		}
	}

	public static String text(Widget widget, String id) {
		return ((Text) widget.getWidget(id)).getText();
	}

	/** The titles of the rows of the list myList. */
	public static List<String> rows(Screen screen) {
		List<String> titles = new ArrayList<String>();
		for (Object item : screen.getWidget("myList").getChildren()) {
			titles.add(text((Widget) item, "title"));
		}
		return titles;
	}

	public static Widget row(Screen screen, String title) {
		for (Object item : screen.getWidget("myList").getChildren()) {
			if (title.equals(text((Widget) item, "title"))) {
				return (Widget) item;
			}
		}
		throw new AssertionError("no row " + title + " in " + rows(screen));
	}

	public static List<String> popupTexts() {
		List<String> found = new ArrayList<String>();
		for (Object box : Kuix.getDesktop().getPopupBoxes()) {
			found.addAll(texts((PopupBox) box));
		}
		return found;
	}
}
