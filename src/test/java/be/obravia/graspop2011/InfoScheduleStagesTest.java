/*
 * Drives the schedule, stages, info, about, partners, browser and settings screens on one emulated
 * phone started once for the class. Each test sends a menu message through Phone and then presses,
 * taps or drags. Expected rows and texts come from the data the app loads at start.
 * aStageWithoutSetsOnSaturdayListsFridayThenSunday deletes artist a7 from the shared database, so
 * any test that runs after it sees that artist gone; JUnit fixes no order.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Screen;

/** Schedule, stages, info, about, partners, browser and settings. */
public class InfoScheduleStagesTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * Opens the days list with three and chooses SAT; the single paint draws the schedule before
	 * any tap is aimed at it.
	 */
	private static Screen showSaturdaySchedule() {
		Phone.send("three");
		assertEquals(Arrays.asList("FRI", "SAT", "SUN"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "SAT"));
		Phone.paint();
		return Phone.screen();
	}

	@Test
	public void scheduleDayScrollsWithKeysAndDragAndATapOnABoxOpensTheArtist() {
		// the artist boxes of the first row start under the timeline and the row's title
		int mainStageRow = Settings.TIMELINE_HEIGHT_PIXELS + Settings.FONT_LARGE_PIXELS + 5 + 10;
		// The second stage row lies one stage line below the first.
		int marqueeRow = mainStageRow + Settings.STAGE_LINE_HEIGHT_PIXELS;
		Screen schedule = showSaturdaySchedule();
		// With no scrolling there is no box at x 10 on the MARQUEE row, so the tap keeps the same
		// screen; on the MAIN STAGE row the tap lands on Echo Serpent.
		Phone.tap(10, marqueeRow);
		assertEquals(schedule, Phone.screen());
		Phone.tap(10, mainStageRow);
		assertEquals("Echo Serpent", Phone.screen().getTitle());

		// Each tap that opens an artist leaves the schedule, so it is opened again before the next
		// check.
		schedule = showSaturdaySchedule();
		// Fifteen right presses scroll the day until Frost Giants' box reaches x 10 on the MARQUEE
		// row.
		for (int i = 0; i < 15; i++) {
			Phone.press(Desktop.KEY_RIGHT);
		}
		Phone.tap(10, marqueeRow);
		assertEquals("Frost Giants", Phone.screen().getTitle());

		showSaturdaySchedule();
		// Two drags, each 150 pixels to the left, scroll to the same place as the fifteen key
		// presses, so the same tap opens Frost Giants.
		Phone.drag(160, marqueeRow, 10, marqueeRow);
		Phone.drag(160, marqueeRow, 10, marqueeRow);
		Phone.tap(10, marqueeRow);
		assertEquals("Frost Giants", Phone.screen().getTitle());
	}

	@Test
	public void stagesByPriorityAndAStageListsItsArtistsByDayWithArrowsToItsNeighbours() {
		Phone.send("five");
		// Stages are listed by their priority, not alphabetically by name.
		assertEquals(Arrays.asList("MAIN STAGE", "MARQUEE", "METAL DOME"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "MARQUEE"));
		assertEquals("MARQUEE", Phone.screen().getTitle());
		// Each day header appears only when the stage has sets that day, and that day's artists
		// follow it.
		assertEquals(Arrays.asList("FRI", "Ashen Harbour", "SAT", "Frost Giants", "SUN", "Iron Meadow", "Lost Voltage"),
				Phone.rows(Phone.screen()));

		// previous goes to the neighbouring stage; on the first stage it is hidden, and after two
		// next presses from there the last stage hides next.
		Phone.choose(Phone.screen().getWidget("previous"));
		assertEquals("MAIN STAGE", Phone.screen().getTitle());
		assertEquals(Arrays.asList("FRI", "Amber Falls", "Dead Lanterns", "SAT", "Echo Serpent", "Hollow Crown", "SUN",
				"Kingdom Ash"), Phone.rows(Phone.screen()));
		assertFalse(Phone.screen().getWidget("previous").isVisible());

		Phone.choose(Phone.screen().getWidget("next"));
		Phone.choose(Phone.screen().getWidget("next"));
		assertEquals("METAL DOME", Phone.screen().getTitle());
		assertFalse(Phone.screen().getWidget("next").isVisible());
	}

	@Test
	public void aStageWithoutSetsOnSaturdayListsFridayThenSunday() throws Exception {
		// Deleting a7 leaves METAL DOME with no Saturday set, so its list skips the SAT header and
		// goes from FRI straight to SUN.
		MainFrame.db.deleteDataObjectById("a7", Settings.TABLE_EXHIBITORS);
		Phone.send("five");
		Phone.choose(Phone.row(Phone.screen(), "METAL DOME"));
		assertEquals(Arrays.asList("FRI", "Crimson Tide Machine", "SUN", "Jackal Moon"), Phone.rows(Phone.screen()));
	}

	@Test
	public void infoListsPracticalPagesAboutAndPartnersAndAPageShowsItsBody() {
		Phone.send("seven");
		assertEquals(Arrays.asList("Practical info", "About this application", "Partners"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "Practical info"));
		assertEquals(Arrays.asList("Camping rules", "Getting there", "Tickets"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "Getting there"));
		assertEquals("Getting there", Phone.text(Phone.screen(), "title"));
		// The page shows its own title and the start of its body.
		assertTrue(Phone.text(Phone.screen(), "body").startsWith("Trains stop"));
	}

	@Test
	public void aboutShowsCreditsTheManualPageByPageAndHandsTheDisclaimerToTheBrowser() {
		Phone.send("aboutAppli");
		assertEquals(Arrays.asList("Credits", "Help/Manual", "Disclaimer", "V 2.0"), Phone.rows(Phone.screen()));
		// Credits opens a screen titled CREDITS that holds the disclaimer text.
		Phone.choose(Phone.row(Phone.screen(), "Credits"));
		assertEquals("CREDITS", Phone.screen().getTitle());
		assertEquals("DISCLAIMER", Phone.text(Phone.screen(), "disclaimer"));

		Phone.send("aboutAppli");
		Phone.choose(Phone.row(Phone.screen(), "Help/Manual"));
		assertTrue(Phone.text(Phone.screen(), "manualPage").startsWith("Synchronise:"));
		// nextPage moves one manual page on; the manual message with the text 8 reaches the
		// Favourites page, the last one, where nextPage is hidden.
		Phone.choose(Phone.screen().getWidget("nextPage"));
		assertTrue(Phone.text(Phone.screen(), "manualPage").startsWith("News:"));
		Phone.send("manual", "8");
		assertTrue(Phone.text(Phone.screen(), "manualPage").startsWith("Favourites:"));
		assertFalse(Phone.screen().getWidget("nextPage").isVisible());

		Phone.send("aboutAppli");
		Phone.choose(Phone.row(Phone.screen(), "Disclaimer"));
		// The browser request is recorded by the emulator message listener in Phone, not when
		// choose returns, so this polls for it.
		Phone.waitFor("the disclaimer in the browser", new Phone.Condition() {
			public boolean holds() {
				return Phone.browserRequests.contains("http://api.festival-app.example/disclaimer");
			}
		});
	}

	@Test
	public void partnersListThoseShownInExtraButFriendsAndAPartnerLinkGoesToTheBrowser() {
		Phone.send("partners");
		// Only partners marked to show in extra that are not friends are listed, which in the
		// loaded data leaves one.
		assertEquals(Arrays.asList("Festival Radio"), Phone.rows(Phone.screen()));
		Phone.choose(Phone.row(Phone.screen(), "Festival Radio"));
		assertTrue(Phone.text(Phone.screen(), "body").startsWith("Festival Radio broadcasts"));
		assertEquals("http://radio.example/live", Phone.text(Phone.screen(), "url"));

		// The link widget hands the partner's url to the phone's browser.
		Phone.choose(Phone.screen().getWidget("link"));
		Phone.waitFor("the partner's page in the browser", new Phone.Condition() {
			public boolean holds() {
				return Phone.browserRequests.contains("http://radio.example/live");
			}
		});
	}

	@Test
	public void settingsListsReloadAndSync() {
		// The settings screen is built directly through the message receiver rather than through a
		// menu message.
		Screen settings = MainFrame.instance.messageReceiver.settings();
		assertEquals("SETTINGS", settings.getTitle());
		assertEquals(Arrays.asList("Reload", "Sync"), Phone.rows(settings));
	}
}
