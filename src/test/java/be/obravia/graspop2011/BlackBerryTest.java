/*
 * Runs the app in MicroEmulator on the BlackBerry device descriptor, with a local data server as
 * the HTTP proxy. It checks that data lands in the BlackBerry persistent store and that screens
 * work on a device without a touch screen. start launches the server before the phone and records
 * the stored table sizes before any test can sync or edit. All tests share one emulated phone and
 * one database, so edits made by one test stay in place for the ones that follow, in whatever
 * order JUnit runs them.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.obravia.graspop2011.database.DatabaseBB;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.NewsObject;
import be.obravia.graspop2011.model.PageObject;
import be.obravia.graspop2011.model.StandObject;

import java.util.Vector;

import net.rim.device.api.system.PersistentStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Desktop;

import dataserver.DataServer;

/** The BlackBerry variant, started on the BlackBerry device descriptor. */
public class BlackBerryTest {

	/**
	 * Shared by every test and stopped once in stop.
	 */
	private static DataServer server;
	/** The sizes of the stored tables right after the start, before any test syncs. */
	private static String storedAfterStart;

	@BeforeClass
	public static void start() throws Exception {
		// The server runs and the proxy properties are set before the phone starts, so the
		// connections made while the app first loads already go to it;
		// theFirstStartFillsThePersistentStore then expects exactly one counted request.
		server = Phone.startDataServer();
		// Returns only once the main menu shows, no popup is open and the pois are mapped, so the
		// store is already filled here.
		Phone.start("--device", "org/microemu/device/default/blackberry.xml");
		// Sizes in table order stands, exhibitors, news, pages, pois, separated by spaces, such as
		// "3 12 3 3 5".
		storedAfterStart = stored(Settings.TABLE_STANDS).size() + " " + stored(Settings.TABLE_EXHIBITORS).size() + " "
				+ stored(Settings.TABLE_NEWS).size() + " " + stored(Settings.TABLE_PAGES).size() + " "
				+ stored(Settings.TABLE_POIS).size();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * The persistent store is keyed by the table name's String.hashCode, so the same name always
	 * reaches the same object; its contents are read as the Vector of stored objects.
	 */
	private static Vector stored(String table) {
		return (Vector) PersistentStore.getPersistentObject(table.hashCode()).getContents();
	}

	/**
	 * The message handlers take record ids as text, so tests turn a string id into its record id
	 * here.
	 */
	private static int recordId(String id, String table) throws Exception {
		return MainFrame.db.getDataObjectById(id, table).getRecordId();
	}

	@Test
	public void theFirstStartFillsThePersistentStore() {
		// Both checks together show the BlackBerry database path was chosen rather than the plain
		// J2ME one.
		assertFalse(Settings.j2me);
		assertTrue(MainFrame.db instanceof DatabaseBB);
		assertEquals("3 12 3 3 5", storedAfterStart);
		assertEquals(1, server.getCount(Settings.appname));
	}

	/** Shows the first part of a long body, then READ MORE shows each next part until the last. */
	private static void assertReadMoreShowsTheRest(String bodyId, String fullBody) {
		// The first part shown must be at least 1000 characters and still shorter than the whole
		// body; each READ MORE press appends the next part until the joined text is as long as the
		// body, and then it must equal the body and the menu must hide.
		String shown = Phone.text(Phone.screen(), bodyId);
		assertTrue(shown.length() >= 1000 && shown.length() < fullBody.length());
		while (shown.length() < fullBody.length()) {
			assertEquals("READ MORE", Phone.screen().getSecondMenu().getText());
			Phone.press(Desktop.KEY_SOFT_RIGHT);
			shown += Phone.text(Phone.screen(), bodyId);
		}
		assertEquals(fullBody, shown);
		assertFalse(Phone.screen().getSecondMenu().isVisible());
	}

	@Test
	public void longNewsPagesAndBiosShowInPartsWithReadMore() throws Exception {
		// Doubling n3's body and saving it makes it long enough to be split; the expected text is
		// read back from the database, not taken from the local object.
		NewsObject longNews = (NewsObject) MainFrame.db.getDataObjectById("n3", Settings.TABLE_NEWS);
		longNews.setBody(longNews.getBody() + " " + longNews.getBody());
		MainFrame.db.updateDataObject(longNews, Settings.TABLE_NEWS);
		int news = longNews.getRecordId();
		Phone.send("newsObject", news + "");
		assertReadMoreShowsTheRest("body", ((NewsObject) MainFrame.db.getDataObject(news,
				Settings.TABLE_NEWS)).getBody());

		// Page p1 and artist a6 are used as stored, so their bodies must already be long enough to
		// be split.
		int page = recordId("p1", Settings.TABLE_PAGES);
		Phone.send("showPractical", page + "");
		assertReadMoreShowsTheRest("body", ((PageObject) MainFrame.db.getDataObject(page,
				Settings.TABLE_PAGES)).getBody());

		int artist = recordId("a6", Settings.TABLE_EXHIBITORS);
		Phone.send("artistObject", artist + "", "artistList");
		assertReadMoreShowsTheRest("artistBio", ((ExhibitorObject) MainFrame.db
				.getDataObject(artist, Settings.TABLE_EXHIBITORS)).getBody());
	}

	@Test
	public void favoritesToggleFromTheArtistsListAndAreListedFromThePersistentStore() throws Exception {
		Phone.showArtists();
		Kuix.getDesktop().setFocus(Phone.row(Phone.screen(), "Jackal Moon"));
		// Soft right on the focused row toggles that artist's favourite; Jackal Moon's link is
		// then looked up by artist a10's record id.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		DataObject link = MainFrame.db.containsFirstRecordId(recordId("a10", Settings.TABLE_EXHIBITORS),
				Settings.TABLE_EXHIBITORS_FAVORITES);
		assertNotNull(link);
		// The link must also be in the persistent store's favourites Vector, not only reachable
		// through the database API.
		assertTrue(stored(Settings.TABLE_EXHIBITORS_FAVORITES).contains(link));

		Phone.send("four");
		// Index 1 because the favourites list starts with a day header row.
		assertEquals("Jackal Moon", Phone.rows(Phone.screen()).get(1));

		Phone.showArtists();
		Kuix.getDesktop().setFocus(Phone.row(Phone.screen(), "Jackal Moon"));
		// A second toggle on the same row removes the link again.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertNull(MainFrame.db.containsFirstRecordId(recordId("a10", Settings.TABLE_EXHIBITORS),
				Settings.TABLE_EXHIBITORS_FAVORITES));
	}

	@Test
	public void openingStagesAndAStagesListKeepsEveryArtistOnItsStage() throws Exception {
		// stored first but ordered last: the stages lists sort what they read by this order
		StandObject main = (StandObject) MainFrame.db.getDataObjectById("s1", Settings.TABLE_STANDS);
		main.setOrderId(4);
		// Saved before the artist page opens, so the changed order is read by the screens that
		// follow.
		MainFrame.db.updateDataObject(main, Settings.TABLE_STANDS);
		String amber = recordId("a1", Settings.TABLE_EXHIBITORS) + "";
		Phone.send("artistObject", amber, "artistList");
		assertEquals("MAIN STAGE", Phone.text(Phone.screen(), "stage"));

		// Opening the stages list and a stage's list must not change which stage artist a1
		// resolves to.
		Phone.send("five");
		Phone.choose(Phone.row(Phone.screen(), "METAL DOME"));
		Phone.send("artistObject", amber, "artistList");
		assertEquals("MAIN STAGE", Phone.text(Phone.screen(), "stage"));
	}

	private static void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			Phone.press(key);
		}
	}

	@Test
	public void onTheKeypadMapArrowsBringAStageUnderTheCrosshairFireOpensItAndTwoFiresZoom() {
		// This device reports no pointer events, so the map is moved only by keys.
		assertFalse(Kuix.getCanvas().hasPointerEvents());
		Phone.send("six");
		Phone.choose(Phone.row(Phone.screen(), "Festival map"));
		Phone.paint();
		// Twenty right and ten down presses move the map until MARQUEE lies under the crosshair;
		// these counts depend on the map data and on the step per key press.
		press(Desktop.KEY_RIGHT, 20);
		press(Desktop.KEY_DOWN, 10);
		Phone.press(Desktop.KEY_FIRE);
		Phone.waitForTitle("MARQUEE");

		// back on the map, centred again; zoomed out, the same key presses go twice as far
		Phone.press(Desktop.KEY_SOFT_LEFT);
		Phone.paint();
		// Two FIRE presses zoom out, after which twenty right and thirteen down presses reach
		// METAL DOME.
		press(Desktop.KEY_FIRE, 2);
		press(Desktop.KEY_RIGHT, 20);
		press(Desktop.KEY_DOWN, 13);
		Phone.press(Desktop.KEY_FIRE);
		Phone.waitForTitle("METAL DOME");
	}

	@Test
	public void syncReachesTheDataServerOverWifiAndOverTheDeviceConnection() throws Exception {
		// Each round sets blackberry.wlan, false and then true, syncs with eight and update, waits
		// for the success popup, and closes every popup with soft left so the next round starts
		// from a clear screen.
		for (String wifi : new String[] { "false", "true" }) {
			System.setProperty("blackberry.wlan", wifi);
			Phone.send("eight", "update");
			SyncTest.waitForPopup("Synchronizing was successful");
			while (!Kuix.getDesktop().getPopupBoxes().isEmpty()) {
				Phone.press(Desktop.KEY_SOFT_LEFT);
			}
		}
		// The stored data says Camping opens Thursday, so this title shows that the synced data
		// replaced it.
		assertEquals("Camping opens Wednesday", ((NewsObject) MainFrame.db.getDataObjectById("n2", Settings.TABLE_NEWS))
				.getTitle());
	}
}
