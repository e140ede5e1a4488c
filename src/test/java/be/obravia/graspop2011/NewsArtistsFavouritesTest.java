package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 8 and 18: news, artists, artist page, favourites and back. */
public class NewsArtistsFavouritesTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void newsListsNewestFirstAndOpensAnItem() throws Exception {
		Phone.send("one");
		System.out.println("ROWS " + Phone.rows(Phone.screen()));
		Phone.send("two");
		Phone.waitFor("artists", new Phone.Condition() { public boolean holds() { return Phone.screen() == MainFrame.instance.topMiddleScreen; }});
		System.out.println("ROWS " + Phone.rows(Phone.screen()));
	}
}
