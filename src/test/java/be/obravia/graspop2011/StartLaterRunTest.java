package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import dataserver.DataServer;

/** A later start finds the stores filled and only loads them, with the time of the last sync. */
public class StartLaterRunTest {

	/** The first start and a sync, in a JVM of its own, on file record stores under the given user.home. */
	public static class FirstStart {
		public static void main(String[] arguments) {
			try {
				Phone.start("--rms", "file");
				Phone.send("eight", "update");
				SyncTest.waitForPopup("Synchronizing was successful");
				MainFrame.db.destroy();
				System.exit(0);
			} catch (Throwable failure) {
				failure.printStackTrace();
				System.exit(1);
			}
		}
	}

	@Test
	public void laterStartLoadsTheStoresBehindThePopupAndShowsTheMenu() throws Exception {
		File home = new File("target/later-start-home").getAbsoluteFile();
		delete(home);
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		DataServer server = Phone.startDataServer();
		Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home, "-Dhttp.proxyHost=127.0.0.1",
				"-Dhttp.proxyPort=" + server.getPort(), "-cp", System.getProperty("java.class.path"),
				FirstStart.class.getName()).redirectErrorStream(true)
				.redirectOutput(new File(home, "first-start.log")).start();
		assertEquals(0, first.waitFor());

		Phone.start("--rms", "file");

		assertEquals("Loading database", Phone.text(MainFrame.instance.popup, "popupBody"));
		assertEquals(13, MainFrame.db.getAllDataObjects(Settings.TABLE_EXHIBITORS).size());
		assertEquals(4, MainFrame.db.getAllDataObjects(Settings.TABLE_NEWS).size());
		assertEquals(MainFrame.instance.mainScreen, Phone.screen());

		// a sync with nothing new since the first start's: no map update is offered
		Phone.send("eight", "update");
		SyncTest.waitForPopup("Synchronizing was successful");
		Thread.sleep(500);
		assertEquals(Arrays.asList("Synchronizing was successful", "GOTCHA"), Phone.popupTexts());
		server.stop();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
