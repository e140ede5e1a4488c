/*
 * Opens the festival map on one emulated phone and checks what taps, drags, keys, zoom messages
 * and the POI list bring under the cursor in the middle of the map. showFestivalMap opens the map
 * with message six and paints it once, and tapMiddle then opens whatever lies under the centre.
 * The stage or page opens some time after the tap returns, so these tests poll with Phone.waitFor.
 * Other checks cover the Timer threads a tap leaves behind and the pixels on the phone's own
 * screen.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.obravia.graspop2011.widgets.MapWidget;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Screen;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/** The maps and the points of interest on them. */
public class MapsTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	private static MapWidget showFestivalMap() {
		Phone.send("six");
		assertEquals(Arrays.asList("Festival map", "Camping map"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "Festival map"));
		Phone.paint();
		// The MapWidget sits two levels under the screen.
		return (MapWidget) Phone.screen().getChild().getChild();
	}

	/**
	 * Phone.text throws while the screen has no body widget; waitFor catches that and tries again
	 * until the body starts with the text.
	 */
	private static void waitForBody(final String start) {
		Phone.waitFor("the page " + start, new Phone.Condition() {
			public boolean holds() {
				return Phone.text(Phone.screen(), "body").startsWith(start);
			}
		});
	}

	@Test
	public void theMapOpensCentredOnTheMainStageAndATapOpensIt() {
		// The map opens centred on the main stage, so a tap in the middle opens it.
		showFestivalMap();
		Phone.tapMiddle();
		Phone.waitForTitle("MAIN STAGE");
	}

	@Test
	public void keysMoveTheMapUnderTheCursorToAPoiWithABody() {
		showFestivalMap();
		// Fourteen down and three right presses bring the first aid post under the cursor.
		for (int i = 0; i < 14; i++) {
			Phone.press(Desktop.KEY_DOWN);
		}
		for (int i = 0; i < 3; i++) {
			Phone.press(Desktop.KEY_RIGHT);
		}
		Phone.tapMiddle();
		waitForBody("The first aid post");
	}

	@Test
	public void aDragMovesTheMapAndATapOpensTheStageUnderIt() {
		MapWidget map = showFestivalMap();
		int middle = map.getHeight() / 2;
		// Dragging 100 pixels to the left moves the main stage from the centre toward the left
		// edge, where the tap at x 5 lands on it.
		Phone.drag(150, middle, 50, middle);
		Phone.tap(5, middle);
		Phone.waitForTitle("MAIN STAGE");
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer- followed by a number.
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	@Test
	public void aTapOnTheMapLeavesNoTimerThreadBehind() throws Exception {
		showFestivalMap();
		// Timers already running before the tap are left out, so only threads started by the tap
		// count.
		Set<Thread> before = timerThreads();
		Phone.tapMiddle();
		Phone.waitForTitle("MAIN STAGE");
		Set<Thread> left = timerThreads();
		// Polls up to 40 times 50 ms, two seconds, for the new timer threads to end, then requires
		// none to be left.
		for (int wait = 0; wait < 40 && !before.containsAll(left); wait++) {
			Thread.sleep(50);
			left = timerThreads();
		}
		left.removeAll(before);
		assertEquals(new HashSet<Thread>(), left);
	}

	/** Waits until the phone's own screen does or does not show a name in the map's red. */
	private static void waitForNameOnThePhonesScreen(final boolean shown) {
		Phone.waitFor((shown ? "a" : "no") + " name on the phone's screen", new Phone.Condition() {
			public boolean holds() {
				BufferedImage screen = (BufferedImage) ((J2SEMutableImage) ((J2SEDeviceDisplay) DeviceFactory.getDevice()
						.getDeviceDisplay()).getDisplayImage()).getImage();
				boolean red = false;
				for (int x = 0; x < screen.getWidth(); x++) {
					for (int y = 0; y < screen.getHeight(); y++) {
						// Scans every pixel of the emulator's own display image, not a test paint;
						// the mask drops the alpha byte before the colour is compared.
						red |= (screen.getRGB(x, y) & 0xFFFFFF) == 0xB2100D;
					}
				}
				return red == shown;
			}
		});
	}

	@Test
	public void aDragShowsTheMovedMapOnThePhonesScreenAtOnce() {
		MapWidget map = showFestivalMap();
		// At first a name shows in red; three right presses move it off the screen, and dragging
		// 60 pixels to the right must bring it back on the phone's screen at once.
		waitForNameOnThePhonesScreen(true);
		for (int i = 0; i < 3; i++) {
			Phone.press(Desktop.KEY_RIGHT);
		}
		waitForNameOnThePhonesScreen(false);

		int middle = map.getHeight() / 2;
		Phone.drag(60, middle, 120, middle);
		waitForNameOnThePhonesScreen(true);
	}

	@Test
	public void aDoubleTapAndZoomSwitchBetweenFullAndHalfSize() {
		MapWidget map = showFestivalMap();
		// Two taps on the same point make a double tap, which sets the zoom level to 2; the zoom
		// message switches it back to 1.
		Phone.tap(60, 60);
		Phone.tap(60, 60);
		assertEquals(2, map.getFracZoomLevel());

		Phone.send("zoom");
		assertEquals(1, map.getFracZoomLevel());
	}

	@Test
	public void aStageInTheLowerRightStaysUnderTheCursorThroughZoomsAndAfterABackToTheMap() throws Exception {
		// showStandOnMap centres the map on s3; two zooms return to the starting level, and METAL
		// DOME must still be under the cursor.
		Phone.send("showStandOnMap", MainFrame.db.getDataObjectById("s3", Settings.TABLE_STANDS).getRecordId() + "");
		Phone.paint();
		Phone.send("zoom");
		Phone.send("zoom");
		Phone.tapMiddle();
		Phone.waitForTitle("METAL DOME");

		// back on the map, zoomed out, the stage is opened and the map is centred on it again
		Phone.press(Desktop.KEY_SOFT_LEFT);
		Phone.send("zoom");
		Phone.tapMiddle();
		Phone.waitForTitle("METAL DOME");
		Phone.press(Desktop.KEY_SOFT_LEFT);
		Phone.paint();
		Phone.tapMiddle();
		Phone.waitForTitle("METAL DOME");
	}

	@Test
	public void poiListsStagesAndPoisOnceEachAndCentresTheMapOnTheChosenOne() {
		showFestivalMap();
		// Cleared so that the wait can tell when the newly built POI list becomes the current
		// screen.
		MainFrame.instance.levelTwoScreen = null;
		Phone.send("poi");
		Phone.waitFor("the points of interest", new Phone.Condition() {
			public boolean holds() {
				return Phone.screen() == MainFrame.instance.levelTwoScreen;
			}
		});
		Screen list = Phone.screen();
		// Stages come first, then POIs, each listed once; a POI row's action is message six with a
		// parameter.
		assertEquals(Arrays.asList("METAL DOME", "MARQUEE", "MAIN STAGE", "Festival Radio", "Bar", "First aid"),
				Phone.rows(list));
		assertEquals("six(1)", Phone.row(list, "Bar").getAction());

		Phone.choose(Phone.row(list, "First aid"));
		assertTrue(Phone.screen().getChild().getChild() instanceof MapWidget);
		Phone.tapMiddle();
		waitForBody("The first aid post");

		// Record id 2 is MARQUEE in the loaded data, and the map centres on it.
		Phone.send("showStandOnMap", "2");
		Phone.tapMiddle();
		Phone.waitForTitle("MARQUEE");
	}
}
