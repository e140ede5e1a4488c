/*
 * Runs the app against a local data server that it reaches through the http.proxyPort setting,
 * which some tests point at another or a closed port and then restore. The server and app are
 * started once per class, so the counter ping of the app's start is counted before any test runs.
 * The sync test walks in order through a declined sync, a failed sync, a successful one with its
 * map-update offer, the downloaded screens, the stand map and the download action. waitForPopup
 * and assertMappingsNameTheirRecords are shared with other tests.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.obravia.graspop2011.database.DataCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Desktop;

import dataserver.DataServer;

/** Sync and the first start's counter ping with the data server, which the app reaches through a proxy setting. */
public class SyncTest {

	/**
	 * Shared by all tests; every test that moves the proxy port sets it back to this server's
	 * port.
	 */
	private static DataServer server;

	@BeforeClass
	public static void start() throws Exception {
		// The server is up before the app starts, so the start's counter ping reaches it and is
		// counted.
		server = Phone.startDataServer();
		Phone.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * A sync's result popup does not appear at once, so tests poll through Phone.waitFor until any
	 * open popup shows exactly this text.
	 */
	static void waitForPopup(final String text) {
		Phone.waitFor("a popup with " + text, new Phone.Condition() {
			public boolean holds() {
				return Phone.popupTexts().contains(text);
			}
		});
	}

	@Test
	public void theFirstRunPingsTheCounterOnce() {
		// Exactly one ping from the start in start(); a second would mean the start pinged again.
		assertEquals(1, server.getCount(Settings.appname));
	}

	@Test
	public void theCounterPingReleasesItsConnection() throws Exception {
		// A bare socket on a free port takes the proxy's place, so the test sees the raw request
		// and controls the reply.
		ServerSocket counter = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(counter.getLocalPort()));
		try {
			// tryCounter runs on its own thread because accept below blocks until it connects.
			new Thread() {
				public void run() {
					MainFrame.netConnection.tryCounter();
				}
			}.start();
			Socket ping = counter.accept();
			BufferedReader request = new BufferedReader(new InputStreamReader(ping.getInputStream(), "ISO-8859-1"));
			// The headers end at the empty line; the reply is only sent once the whole request has
			// been read.
			while (request.readLine().length() > 0) {
				// the request's headers
			}
			// A complete one-byte response that asks for the connection to be closed.
			ping.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1\r\nConnection: close\r\n\r\n1".getBytes("ISO-8859-1"));
			ping.setSoTimeout(5000);
			// End of stream (-1) means the app closed its side after reading; a connection left
			// open makes the read time out after five seconds, and the test fails.
			assertEquals(-1, request.read());
		} finally {
			// Restored even on failure, so later tests and syncs reach the data server again.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			counter.close();
		}
	}

	/** Every entry of the string id to record id mappings names the record that holds that id. */
	static void assertMappingsNameTheirRecords() throws Exception {
		// Pairs each id mapping of DataCache with the table it indexes; each string id must map
		// through getRecordId to a record whose getId gives that same id back.
		Object[][] mappings = { { DataCache.standIdMapping, Settings.TABLE_STANDS },
				{ DataCache.exhibitorIdMapping, Settings.TABLE_EXHIBITORS }, { DataCache.newsIdMapping, Settings.TABLE_NEWS },
				{ DataCache.pageIdMapping, Settings.TABLE_PAGES }, { DataCache.poisIdMapping, Settings.TABLE_POIS } };
		for (Object[] mapping : mappings) {
			Hashtable ids = (Hashtable) mapping[0];
			for (Object id : ids.keySet()) {
				assertEquals(id, MainFrame.db.getDataObject(DataCache.getRecordId((String) id, ids), (String) mapping[1]).getId());
			}
		}
	}

	@Test
	public void syncAsksFirstFailsWithoutTheServerThenDownloadsTheChangesAndOffersTheMapUpdate() throws Exception {
		// Without the update argument the app only asks first.
		Phone.send("eight");
		assertEquals(Arrays.asList("Synchronise?", "Do you wish to update? This requires a working internet connection.",
				"YES", "NO"), Phone.popupTexts());
		// The right soft key declines, and no popup remains.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertTrue(Kuix.getDesktop().getPopupBoxes().isEmpty());

		Phone.showArtists();
		Kuix.getDesktop().setFocus(Phone.row(Phone.screen(), "Kingdom Ash"));
		Phone.press(Desktop.KEY_SOFT_RIGHT);

		// A socket opened and closed at once leaves a port that nothing listens on, so the sync's
		// connection is refused and the sync fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		Phone.send("eight", "update");
		waitForPopup("Sync failed, check your internet connection");
		Phone.press(Desktop.KEY_SOFT_LEFT);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		Phone.send("eight");
		// This time the left soft key accepts, and the sync runs against the data server.
		Phone.press(Desktop.KEY_SOFT_LEFT);
		waitForPopup("Map update available");
		assertEquals("Synchronizing data.", Phone.text(MainFrame.instance.popup, "popupBody"));
		assertTrue(Phone.popupTexts().contains("Synchronizing was successful"));
		// The right soft key declines the map update, leaving only the success popup.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertEquals(Arrays.asList("Synchronizing was successful", "GOTCHA"), Phone.popupTexts());
		Phone.press(Desktop.KEY_SOFT_LEFT);

		Phone.send("one");
		// Four news items after the sync, where the first start gave three.
		assertEquals(Arrays.asList("Shuttle buses every ten minutes", "Timetable online", "Camping opens Wednesday",
				"Line-up complete"), Phone.rows(Phone.screen()));
		Phone.send("extra");
		assertEquals(Arrays.asList("Getting there", "Tickets"), Phone.rows(Phone.screen()));
		Phone.showArtists();
		assertTrue(Phone.rows(Phone.screen()).contains("Midnight Choir"));
		Phone.send("four");
		// Kingdom Ash, chosen with the soft key before the syncs, must still be listed on this
		// screen after the download.
		assertEquals(Arrays.asList("Kingdom Ash"), Phone.rows(Phone.screen()).subList(1, 2));
		assertMappingsNameTheirRecords();
		// The stand is looked up by its string id, and its record id goes into the action as text,
		// the form an action string carries.
		Phone.send("showStandOnMap", MainFrame.db.getDataObjectById("s2", Settings.TABLE_STANDS).getRecordId() + "");
		Phone.paint();
		// Tapping the middle of the map must open the page titled MARQUEE.
		Phone.tapMiddle();
		Phone.waitForTitle("MARQUEE");

		Phone.send("eight", "download");
		// The download action hands a URL to the phone's browser, which Phone.browserRequests
		// records.
		Phone.waitFor("the operator's page in the browser", new Phone.Condition() {
			public boolean holds() {
				return Phone.browserRequests.contains("http://www.operator.example");
			}
		});
	}
}
