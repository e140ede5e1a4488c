/*
 * Starts the app once on empty stores and checks that the bundled data was parsed into each record
 * store while the first-run popup showed. It then checks that the main screen is current and that
 * its picture buttons carry the nine menu actions in layout order.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;

import be.obravia.graspop2011.widgets.PictureButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.kalmeo.kuix.widget.Widget;

/** The first start parses the bundled data into the stores and shows the main menu. */
public class StartFirstRunTest {

	@Test
	public void firstStartFillsTheStoresBehindThePopupAndShowsTheMenu() throws Exception {
		Phone.start();

		// The popup is read after start returns, so its body must still hold the first-run text at
		// this point.
		assertEquals("First time, this may take a while.", Phone.text(MainFrame.instance.popup, "popupBody"));
		// These counts follow the bundled data, so adding or removing an entry there changes the
		// expected size.
		assertEquals(3, MainFrame.db.getAllDataObjects(Settings.TABLE_STANDS).size());
		assertEquals(12, MainFrame.db.getAllDataObjects(Settings.TABLE_EXHIBITORS).size());
		assertEquals(3, MainFrame.db.getAllDataObjects(Settings.TABLE_NEWS).size());
		assertEquals(3, MainFrame.db.getAllDataObjects(Settings.TABLE_PAGES).size());
		assertEquals(5, MainFrame.db.getAllDataObjects(Settings.TABLE_POIS).size());

		assertEquals(MainFrame.instance.mainScreen, Phone.screen());
		List<String> actions = new ArrayList<String>();
		collectButtonActions(MainFrame.instance.mainScreen, actions);
		// The buttons are listed in tree order, so a reordered, added or removed menu entry fails
		// this.
		assertEquals("[one, two, three, four, five, six, seven, eight, nine]", actions.toString());
	}

	/**
	 * Walks the widget tree depth first, parent before children, which gives layout order; the
	 * cast assumes every child is a Widget.
	 */
	private static void collectButtonActions(Widget widget, List<String> actions) {
		if (widget instanceof PictureButton) {
			actions.add(widget.getAction());
		}
		for (Object child : widget.getChildren()) {
			collectButtonActions((Widget) child, actions);
		}
	}
}
