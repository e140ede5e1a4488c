/*
 * Checks news, the A-to-Z artists list, an artist's page and the favourites list on one emulated
 * phone shared by the class. Tests change favourites and artists' times straight in MainFrame.db
 * and then read the screens. A favourite is a LinkObject in the favourites table whose first
 * record id is the artist's; favorite returns that link or null. Favourites and changed times stay
 * in the database for later tests, so some tests clear the table or delete what they added.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.LinkObject;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Widget;

/** News, artists, an artist's page, favourites and back. */
public class NewsArtistsFavouritesTest {

	private static final String FAVORITES = Settings.TABLE_EXHIBITORS_FAVORITES;

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	private static ExhibitorObject artist(String id) throws Exception {
		return (ExhibitorObject) MainFrame.db.getDataObjectById(id, Settings.TABLE_EXHIBITORS);
	}

	private static LinkObject favorite(ExhibitorObject artist) throws Exception {
		// Returns null when the artist has no favourite link.
		return (LinkObject) MainFrame.db.containsFirstRecordId(artist.getRecordId(), FAVORITES);
	}

	/**
	 * Adds links straight to the database, without the screens.
	 */
	private static void addFavorites(String... ids) throws Exception {
		for (String id : ids) {
			LinkObject link = new LinkObject();
			link.setRecordIdFirst(artist(id).getRecordId());
			MainFrame.db.addDataObject(link, FAVORITES);
		}
	}

	private static String favoriteIcon(Widget row) {
		// The favourite icon is the Picture two levels under the row.
		return ((Picture) row.getChild().getChild()).getSource();
	}

	@Test
	public void newsListsNewestFirstAndAnItemShowsItsDateAndBody() {
		Phone.send("one");
		Screen list = Phone.screen();
		// News is listed newest first.
		assertEquals(Arrays.asList("Timetable online", "Camping opens Thursday", "Line-up complete"), Phone.rows(list));

		Phone.choose(Phone.row(list, "Camping opens Thursday"));

		assertEquals("Camping opens Thursday", Phone.screen().getTitle());
		assertEquals("20/5", Phone.text(Phone.screen(), "date"));
		assertEquals("The camping opens on Thursday at noon.", Phone.text(Phone.screen(), "body"));
	}

	@Test
	public void artistsAreListedAToZUnderLetterHeadersAndFavoriteTogglesTheFocusedOne() throws Exception {
		Screen list = Phone.showArtists();
		// The popup widget still holds the Loading... text it showed while the list was built.
		assertEquals("Loading...", Phone.text(MainFrame.instance.popup, "popupBody"));
		// Each first letter gets a header row before its artists.
		assertEquals(Arrays.asList("A", "Amber Falls", "Ashen Harbour", "C", "Crimson Tide Machine", "D",
				"Dead Lanterns", "E", "Echo Serpent", "F", "Frost Giants", "G", "Grave Orchard", "H", "Hollow Crown",
				"I", "Iron Meadow", "J", "Jackal Moon", "K", "Kingdom Ash", "L", "Lost Voltage"), Phone.rows(list));

		Widget row = Phone.row(list, "Kingdom Ash");
		Kuix.getDesktop().setFocus(row);
		// Soft right toggles the focused row's artist: the first press adds a11's link and shows
		// the ON icon, the second removes it and shows OFF.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertNotNull(favorite(artist("a11")));
		assertEquals(Settings.FAVORITE_ON_IMG, favoriteIcon(row));

		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertNull(favorite(artist("a11")));
		assertEquals(Settings.FAVORITE_OFF_IMG, favoriteIcon(row));
	}

	@Test
	public void artistPageShowsStageTimeAndBioAndItsFavoriteMenuToggles() throws Exception {
		ExhibitorObject frost = artist("a6");
		// The page shows the stage name, the day with start and end hours, and the bio.
		Phone.send("artistObject", frost.getRecordId() + "", "artistList");
		Screen page = Phone.screen();
		assertEquals("Frost Giants", page.getTitle());
		assertEquals("MARQUEE", Phone.text(page, "stage"));
		assertEquals("SAT 17:30-18:45", Phone.text(page, "artistTime"));
		assertTrue(Phone.text(page, "artistBio").startsWith("Frost Giants formed"));

		// Soft right on the page toggles the favourite and updates favoritePic.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertNotNull(favorite(frost));
		assertEquals(Settings.FAVORITE_ON_IMG, ((Picture) page.getWidget("favoritePic")).getSource());

		Phone.press(Desktop.KEY_SOFT_RIGHT);
		assertNull(favorite(frost));
		assertEquals(Settings.FAVORITE_OFF_IMG, ((Picture) page.getWidget("favoritePic")).getSource());
	}

	@Test
	public void anArtistWithoutTheStagesRecordIdShowsItsOwnStageOrNoneWhenTheStageIsUnknown() throws Exception {
		// A copy of a6 whose string id equals stage s1 and whose stand record id is 0 must still
		// show its own stage, MARQUEE, from its stand id.
		ExhibitorObject sameIdAsAStage = artist("a6");
		sameIdAsAStage.setId("s1");
		sameIdAsAStage.setStandRecordId(0);
		MainFrame.db.addDataObject(sameIdAsAStage, Settings.TABLE_EXHIBITORS);
		// A second copy points at stand s9, which is unknown, so its stage text is empty while its
		// title still shows.
		ExhibitorObject unknownStage = artist("a6");
		unknownStage.setStandId("s9");
		unknownStage.setStandRecordId(0);
		MainFrame.db.addDataObject(unknownStage, Settings.TABLE_EXHIBITORS);
		try {
			Phone.send("artistObject", sameIdAsAStage.getRecordId() + "", "artistList");
			assertEquals("MARQUEE", Phone.text(Phone.screen(), "stage"));
			Phone.send("artistObject", unknownStage.getRecordId() + "", "artistList");
			assertEquals("Frost Giants", Phone.screen().getTitle());
			assertEquals("", Phone.text(Phone.screen(), "stage"));
		} finally {
			MainFrame.db.deleteDataObject(sameIdAsAStage, Settings.TABLE_EXHIBITORS);
			MainFrame.db.deleteDataObject(unknownStage, Settings.TABLE_EXHIBITORS);
		}
	}

	@Test
	public void favoritesAreListedByDayAsPassedOnNowOrWithACountdown() throws Exception {
		// Times are set relative to now: a5 runs from half an hour ago to half an hour from now,
		// so it is on now; a9 starts in 3.5 hours and shows 3h; a12 starts in 45.5 minutes and
		// shows 45m; a10 starts two days and an hour away and shows 2D; a1 keeps its stored times
		// and shows as passed.
		long now = System.currentTimeMillis();
		ExhibitorObject onNow = artist("a5");
		onNow.setBegin(now - 1800000);
		onNow.setEnd(now + 1800000);
		MainFrame.db.updateDataObject(onNow, Settings.TABLE_EXHIBITORS);
		ExhibitorObject later = artist("a9");
		later.setBegin(now + 3 * 3600000 + 1800000);
		later.setEnd(now + 5 * 3600000);
		MainFrame.db.updateDataObject(later, Settings.TABLE_EXHIBITORS);
		ExhibitorObject inMinutes = artist("a12");
		inMinutes.setBegin(now + 45 * 60000 + 30000);
		inMinutes.setEnd(now + 2 * 3600000);
		MainFrame.db.updateDataObject(inMinutes, Settings.TABLE_EXHIBITORS);
		ExhibitorObject inDays = artist("a10");
		inDays.setBegin(now + 2 * Settings.MILLIS_PER_DAY + 3600000);
		inDays.setEnd(now + 2 * Settings.MILLIS_PER_DAY + 2 * 3600000);
		MainFrame.db.updateDataObject(inDays, Settings.TABLE_EXHIBITORS);
		addFavorites("a9", "a10", "a1", "a12", "a5");

		Phone.send("four");
		Screen list = Phone.screen();
		// Within SUN the rows follow the countdowns: 45m, then 3h, then 2D.
		assertEquals(Arrays.asList("FRI", "Amber Falls", "SAT", "Echo Serpent", "SUN", "Lost Voltage", "Iron Meadow",
				"Jackal Moon"), Phone.rows(list));
		// A passed set shows only its title and the passed icon; a set on now also shows its hours
		// and stage with the on-now icon; a later set shows a countdown instead of an icon.
		assertEquals(Arrays.asList("Amber Falls", "favorites_icon_passed.png"), texts(Phone.row(list, "Amber Falls")));
		assertEquals(Arrays.asList("Echo Serpent", "16:00-17:00|MAIN STAGE", "favorites_icon_onnow.png"),
				texts(Phone.row(list, "Echo Serpent")));
		assertEquals(Arrays.asList("Iron Meadow", "15:00-16:00|MARQUEE", "3h"), texts(Phone.row(list, "Iron Meadow")));
		assertEquals("45m", Phone.text(Phone.row(list, "Lost Voltage"), "countDownText"));
		assertEquals("2D", Phone.text(Phone.row(list, "Jackal Moon"), "countDownText"));
	}

	@Test
	public void backFromAnArtistOpenedFromTheFavoritesRebuildsTheListEveryTime() throws Exception {
		// Adds a2 and a3 for this test; a3's link is removed again from its page, and a2's link is
		// deleted at the end.
		addFavorites("a2", "a3");
		Phone.send("four");
		Phone.choose(Phone.row(Phone.screen(), "Ashen Harbour"));
		Phone.press(Desktop.KEY_SOFT_LEFT);

		Phone.choose(Phone.row(Phone.screen(), "Crimson Tide Machine"));
		// Unfavouriting Crimson Tide Machine on its page and going back must rebuild the list so
		// that it is gone while Ashen Harbour remains.
		Phone.press(Desktop.KEY_SOFT_RIGHT);
		Phone.press(Desktop.KEY_SOFT_LEFT);

		List<String> rows = Phone.rows(Phone.screen());
		assertTrue(rows.contains("Ashen Harbour"));
		assertFalse(rows.contains("Crimson Tide Machine"));
		MainFrame.db.deleteDataObject(favorite(artist("a2")), FAVORITES);
	}

	@Test
	public void favoritesOnFridayAndSundayOnlyAreListedUnderFriAndSun() throws Exception {
		// Cleared first so that earlier tests' favourites do not add rows; with nothing on
		// Saturday, no SAT header is shown.
		MainFrame.db.deleteAllObjects(FAVORITES);
		addFavorites("a11", "a3");
		Phone.send("four");
		assertEquals(Arrays.asList("FRI", "Crimson Tide Machine", "SUN", "Kingdom Ash"), Phone.rows(Phone.screen()));
		MainFrame.db.deleteAllObjects(FAVORITES);
	}

	/** The row's visible title, hour and countdown texts, then its visible time picture. */
	private static List<String> texts(Widget row) {
		// Picture sources are not texts, so the visible time picture is added after the texts.
		List<String> found = Phone.texts(row);
		Picture timePic = (Picture) row.getWidget("timePic");
		if (timePic.isVisible()) {
			found.add(timePic.getSource());
		}
		return found;
	}

	@Test
	public void backFromAnArtistRebuildsTheListSoAToggledFavoriteShows() throws Exception {
		// The artists list is shown first so that going back from the artist page returns to it.
		Phone.showArtists();
		ExhibitorObject grave = artist("a7");
		Phone.send("artistObject", grave.getRecordId() + "", "artistList");
		Phone.press(Desktop.KEY_SOFT_RIGHT);

		Phone.press(Desktop.KEY_SOFT_LEFT);

		Screen list = Phone.screen();
		// The rebuilt list starts again at its top, and the Grave Orchard row shows the favourite
		// toggled on the artist page.
		assertEquals(Arrays.asList("A", "Amber Falls"), Phone.rows(list).subList(0, 2));
		assertEquals(Settings.FAVORITE_ON_IMG, favoriteIcon(Phone.row(list, "Grave Orchard")));
	}
}
