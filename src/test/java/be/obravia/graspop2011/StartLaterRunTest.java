package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Job 2: a later start finds the stores filled and only loads them. */
public class StartLaterRunTest {

	/** The first start, in a JVM of its own, on file record stores under the given user.home. */
	public static class FirstStart {
		public static void main(String[] arguments) throws Exception {
			Phone.start("--rms", "file");
			MainFrame.db.destroy();
			System.exit(0);
		}
	}

	@Test
	public void laterStartLoadsTheStoresBehindThePopupAndShowsTheMenu() throws Exception {
		File home = new File("target/later-start-home").getAbsoluteFile();
		delete(home);
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				FirstStart.class.getName()).redirectErrorStream(true)
				.redirectOutput(new File(home, "first-start.log")).start();
		assertEquals(0, first.waitFor());

		Phone.start("--rms", "file");

		assertEquals("Loading database", Phone.text(MainFrame.instance.popup, "popupBody"));
		assertEquals(12, MainFrame.db.getAllDataObjects(Settings.TABLE_EXHIBITORS).size());
		assertEquals(3, MainFrame.db.getAllDataObjects(Settings.TABLE_NEWS).size());
		assertEquals(MainFrame.instance.mainScreen, Phone.screen());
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
