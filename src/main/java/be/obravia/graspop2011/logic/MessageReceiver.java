/*
 * Builds the application's screens from the local database and from static settings. Each public
 * screen method loads an XML layout through LayoutLoader with a provider filled with rows, and
 * each row carries an action string such as showMap(2) or artistObject(12,artistList). Records
 * come from the gmm2011 tables of MainFrame.db; a DatabaseException is printed and replaced by
 * empty or blank data, so the screen still loads. Navigation state lives in MainFrame.screenStack:
 * back() pops it and rebuilds some list screens so their favourite flags and countdowns are
 * current. Map screens share the currentMapWidget field with focus listeners that centre the map
 * on a POI or a stand.
 */
package be.obravia.graspop2011.logic;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.comparator.DataObjectExhibitorComparator;
import be.obravia.graspop2011.comparator.DataObjectPriorityComparator;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.LinkObject;
import be.obravia.graspop2011.model.MapObject;
import be.obravia.graspop2011.model.NewsObject;
import be.obravia.graspop2011.model.PageObject;
import be.obravia.graspop2011.model.PoiObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.providers.ListProvider;
import be.obravia.graspop2011.providers.ListProviderSorted;
import be.obravia.graspop2011.providers.MainScreenProvider;
import be.obravia.graspop2011.providers.ManualProvider;
import be.obravia.graspop2011.providers.MapProvider;
import be.obravia.graspop2011.providers.MenuItemProvider;
import be.obravia.graspop2011.specifikproviders.ArtistFavoriteObjectProvider;
import be.obravia.graspop2011.specifikproviders.ArtistObjectProvider;
import be.obravia.graspop2011.specifikproviders.CreditsProvider;
import be.obravia.graspop2011.specifikproviders.NewsObjectProvider;
import be.obravia.graspop2011.specifikproviders.PageObjectProvider;
import be.obravia.graspop2011.specifikproviders.PartnerProvider;
import be.obravia.graspop2011.util.GenFunctions;
import be.obravia.graspop2011.util.Lang;
import be.obravia.graspop2011.util.LayoutLoader;
import be.obravia.graspop2011.util.ParseUtils;
import be.obravia.graspop2011.util.Polygon;
import be.obravia.graspop2011.widgets.ArtistBoxClickedListener;
import be.obravia.graspop2011.widgets.MapWidget;
import be.obravia.graspop2011.widgets.OnFocusListener;
import be.obravia.graspop2011.widgets.ScheduleWidget;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;

/**
 * This is the main class where the application decides which providers and layouts to show
 */

public class MessageReceiver implements IMesssages, ArtistBoxClickedListener{
	
	/**
	 * Map widget of the latest screen built by showPoiOnMap or showStandOnMap. Their focus
	 * listeners read this field when they fire, not when they are created, so a newer map screen
	 * replaces the widget that an older listener would centre.
	 */
	private MapWidget currentMapWidget;
	
	/**
	 * Pops the current screen and shows the one under it, first replacing that one with a freshly
	 * built copy when it is a list whose contents may have changed. The stack needs at least two
	 * screens, since it pops once and then peeks. Example: leaving a detail screen
	 * (levelOneScreen) over the favourites list swaps the old middleLeftScreen for a new
	 * middleLeft(), so a favourite removed on the detail screen is gone from the list.
	 */
	public void back() {
		Screen previousScreen = (Screen) MainFrame.screenStack.pop();
		System.out.println("Id vorig scherm: " + previousScreen.getId());
		//rebuild the list below the detail screen so it is up to date
		if(previousScreen == MainFrame.instance.levelOneScreen) {
			Screen screenBelow = (Screen) MainFrame.screenStack.peek();
			if(screenBelow == MainFrame.instance.middleLeftScreen) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(middleLeft());
			}
			else if(screenBelow == MainFrame.instance.topMiddleScreen) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(topMiddle());
			}
		}
		// The popped screen's id also selects a rebuild: the screen now on top is popped and a new
		// one is pushed. A screen without an id skips this, and an id not listed here leaves the
		// stack as it is.
		if(previousScreen.getId() != null) {
			if(previousScreen.getId().equals("artistList")) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(topMiddle());
			}
			else if(previousScreen.getId().equals("favoriteList")) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(middleLeft());
			}
			else if(previousScreen.getId().equals("middleMiddle")) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(Main());
			}
			else if(previousScreen.getId().equals("poi")) {
				// Leaving the POI list returns to a rebuilt maps list. The id is set on it so that
				// leaving it in turn rebuilds the main menu through the middleRight branch below.
				MainFrame.screenStack.pop();
				Screen middleRight = middleRight();
				middleRight.setId("middleRight");
				MainFrame.screenStack.push(middleRight);
			}
			else if(previousScreen.getId().equals("middleRight")) {
				MainFrame.screenStack.pop();
				MainFrame.screenStack.push(Main());
			}
			
		}
		((Screen)MainFrame.screenStack.peek()).setCurrent();		
	}
	
	
	/**
	 * Main menu with the header image and the icons from Settings.menuIcons; the style is passed
	 * as an empty string.
	 */
	public Screen Main() {
		String style = "";
		MainScreenProvider mainMenuProvider = new MainScreenProvider("main_header.png",style,Settings.menuIcons);
		Screen screen = LayoutLoader.load("main.xml", mainMenuProvider);
		return screen;
	}
	
	/**
	 * News list with one row per record of news_gmm2011, in the order the database returns them,
	 * each with action newsObject(recordId). A failed read gives an empty list.
	 */
	public Screen topLeft() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "", "newsBar", "blank", "normalContainerTitle", "artistsBottomBar");
		Vector allDataObjects;
		try {
			allDataObjects = MainFrame.db.getAllDataObjects("news_gmm2011");

		} catch (DatabaseException e) {
			e.printStackTrace();
			allDataObjects = new Vector();
		}
		for(int i=0; i<allDataObjects.size ();i++ ) {
			NewsObject dataObject = (NewsObject) allDataObjects.elementAt(i);
			MenuItemProvider listItem = new MenuItemProvider("newsObject(" +dataObject.getRecordId()+")", "arrowBlack", 
			dataObject.getTitle(),dataObject.getRecordId());
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * part is handed to the provider and written, with the record id, into the READ MORE action,
	 * e.g. record 7 and part 2 give showNewsObject(7, 2). A failed read shows a blank NewsObject.
	 */
	public Screen showNewsObject(int recordId,int part) {
		NewsObject object;
		try {
			object = (NewsObject)MainFrame.db.getDataObject(recordId, "news_gmm2011");
		} catch (DatabaseException e) {
			object = new NewsObject();
			e.printStackTrace();
		}
		
		NewsObjectProvider provider;
		// The j2me build gets a provider without the "READ MORE" action. Other builds show the
		// given part, with an action that carries it so the next part can be asked for.
		if(Settings.j2me) {
			provider = new NewsObjectProvider(object,object.getTitle(), "","noTextBackground","blank", "normalContainerTitle");
		}
		else {
			provider = new NewsObjectProvider(object,
					object.getTitle(), "","noTextBackground","blank", "normalContainerTitle",
							"READ MORE","showNewsObject("+recordId+", "+part+")",part);
		}
		Screen screen = LayoutLoader.load("detail_news.xml", provider);
		return screen;
	}
	
	
	
	/**
	 * Artist list in database order, with a letter header whenever a lowercased name stops
	 * starting with the current letter; the FAVORITE action toggles the focused row in
	 * exhibitors_fav_gmm2011. Example: Abba, Accept, Blur give header A over Abba and Accept, then
	 * header B over Blur. Grouping relies on the records arriving sorted by name; unsorted input
	 * repeats letters.
	 */
	public Screen topMiddle() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_artists.png", "artistsBar", "blank", "normalContainerTitle", "artistsBottomBar",
				Lang.getLangValue("favorite", "favorite").toUpperCase(),
				"toggleFavorite(#myList.focusedWidget, null, exhibitors_fav_gmm2011)");
		// a failed read leaves an empty list
		Vector dataObjects = new Vector();
		try {
			dataObjects = MainFrame.db.getAllDataObjects("exhibitors_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		

		// Starting from "=" makes the first name open a header unless that name itself starts with
		// "=".
		String previous = "=";
		for(int i=0; i<dataObjects.size(); i++) {
			ExhibitorObject dataObject = (ExhibitorObject) dataObjects.elementAt(i);
			if(!dataObject.getName().toLowerCase().startsWith(previous)) {
				// An empty name throws here; previous keeps its value and the header added below
				// repeats that letter.
				try {
					previous = dataObject.getName().substring(0, 1).toLowerCase();
				} catch (StringIndexOutOfBoundsException e) {
					System.out.println("Unvalid artistname");
				}
				MenuItemProvider listItem = new MenuItemProvider("none", "indexItem", previous.toUpperCase());
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
			}
			MenuItemProvider listItem = new MenuItemProvider("artistObject(" +dataObject.getRecordId()+",artistList)", "arrowBlack", 
				dataObject.getName(),dataObject.getRecordId());
			listItem.initFavorite("exhibitors_fav_gmm2011");
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * Detail of one artist. The j2me build gets a FAVORITE action that reads the record id from
	 * the #recordId widget and updates #favoritePic; other builds get READ MORE, whose action asks
	 * for part 1 whatever part is shown. Both providers get the favourites table through
	 * initFavorite.
	 */
	public Screen showArtistObject(int recordId,int part) {
		ArtistObjectProvider provider = null;
		ExhibitorObject object;
		try {
			object = (ExhibitorObject)MainFrame.db.getDataObject(recordId, "exhibitors_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			object = new ExhibitorObject();
		}
		if(Settings.j2me) {
			provider = new ArtistObjectProvider(object,
				object.getName(), "","noTextBackground","blank",
				"normalContainerTitle",Lang.getLangValue("favorite", "favorite").toUpperCase(),"toggleFavorite(#recordId.text, #favoritePic,exhibitors_fav_gmm2011)");
		}
		else {
			provider = new ArtistObjectProvider(object,
					object.getName(), "","noTextBackground","blank",
					"normalContainerTitle",
					"READ MORE","showArtistObject("+recordId+", 1)",part);	
		}
		provider.initFavorite("exhibitors_fav_gmm2011");
		Screen screen = LayoutLoader.load("detail_artist.xml", provider);
		return screen;
		
	}
	
	/**
	 * Flips one favourite: an existing link whose first record id is recid is deleted, otherwise a
	 * new LinkObject is added, and pic shows the matching button image. recid must be numeric, or
	 * parseInt throws NumberFormatException. If the lookup throws, fav stays null and a new link
	 * is added; a failed add leaves the image unchanged.
	 */
	public void toggleFavorite(String recid,Picture pic,String tableName) {
		int recordid = Integer.parseInt(recid);
		LinkObject fav = null;
		try {
			fav = (LinkObject)MainFrame.db.containsFirstRecordId(recordid, tableName);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		if(fav != null) {
			MainFrame.db.deleteDataObject(fav, tableName);
			pic.setSource("artistprofile_btn_favorite.png");
		}
		else {
			LinkObject favNew = new LinkObject();
			favNew.setRecordIdFirst(recordid);
			try {
				MainFrame.db.addDataObject(favNew, tableName);
				pic.setSource("artistprofile_btn_favorite_active.png");
			} catch (DatabaseException e1) {
				e1.printStackTrace();
			}
		}	
	}
	
	/**
	 * One row per Settings.MAP_ARRAY element with action showMap(index); showMap expects this
	 * array index, not a database record id.
	 */
	public Screen middleRight() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "MAPS", false, "", "noTextBackground", "blank", "normalContainerTitle", "artistsBottomBar");
		
		for(int i=0; i<Settings.MAP_ARRAY.length ;i++ ) {
			MenuItemProvider prov = new MenuItemProvider("showMap("+i+")","",Settings.MAP_ARRAY[i].getMapName());
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, prov);
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * recordId is an index into Settings.MAP_ARRAY; an index out of range throws
	 * ArrayIndexOutOfBoundsException before anything is built. Settings.mapnr is updated first so
	 * it names the map now shown. The cast below assumes the loaded layout puts the MapWidget as
	 * the child of the screen's child.
	 */
	public Screen showMap(int recordId) {
		// set current map in the settings
		Settings.mapnr = recordId;
		MapObject object = Settings.MAP_ARRAY[recordId];
		MapProvider provider = new MapProvider(object.getMapPrefix(), object.getxRatio(), object.getyRatio(),object.getWidth(),object.getHeight(),object.getTileWidthPixels(),object.getTileHeightPixels(),object.getRecordId());
		provider.setSecondMenuAction("poi");
		provider.setSecondMenuTitle(Lang.getLangValue("titlePoi", "poi").toUpperCase());
		Screen screen = LayoutLoader.load("map.xml", provider);
		MapWidget currentMapWidget = (MapWidget)screen.getChild().getChild();
		provider.setMapWidget(currentMapWidget);
		return screen;
	}
	
	/**
	 * Zooms by simulating a double click at the widget's centre, e.g. a 240 by 300 widget gets
	 * doubleClick(120, 150). The top of MainFrame.screenStack must be a map screen, otherwise the
	 * cast throws ClassCastException.
	 */
	public void zoom() {
		Screen mapScreen = (Screen) MainFrame.screenStack.peek();
		MapWidget currentMapWidget = (MapWidget) mapScreen.getChild().getChild();
		int width = currentMapWidget.getWidth();
		width /= 2;
		int height = currentMapWidget.getHeight();
		height /= 2;
		currentMapWidget.doubleClick(width, height);
	}
	
	/**
	 * One row per festival day starting at Settings.FIRST_DAY, each MILLIS_PER_DAY after the one
	 * before. Actions are 1-based, so three days give scheduleDay(1), scheduleDay(2) and
	 * scheduleDay(3).
	 */
	public Screen topRight() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_schedule.png", "scheduleBar", "blank", "normalContainerTitle", "artistsBottomBar");
				
		long previous = Settings.FIRST_DAY.getTime();
		for(int i=0; i<Settings.NUMBER_OF_DAYS; i++) {
			String date = ParseUtils.formatDay(previous);
			previous += Settings.MILLIS_PER_DAY;
			MenuItemProvider listItem = new MenuItemProvider("scheduleDay("+(i+1)+")", "arrowBlack", date);
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
		}
	
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * Adds the day's ScheduleWidget to levelOneScreen instead of returning a screen, with this
	 * object as the listener for artist box clicks. The invalidate calls make the screen lay out
	 * again and recompute styles for the added widget.
	 */
	public void showSchedule(int day) {
		ScheduleWidget schedule = new ScheduleWidget(day);
		schedule.setId("scheduleWidget");
		schedule.setArtistBoxClickedListener(this);
		MainFrame.instance.levelOneScreen.add(schedule);
		MainFrame.instance.levelOneScreen.invalidate();
		MainFrame.instance.levelOneScreen.invalidateStylePropertiesCache(true);
	}
	
	/**
	 * Sends an artistObject message through MainFrame.onMessage, with the record id as a string
	 * and null as the second argument.
	 */
	public void onArtistBoxClicked(int artistRecordId) {
		MainFrame.instance.onMessage("artistObject", new Object[] {artistRecordId+"", null});
		
	}
	
	/**
	 * Fixed menu of three rows whose actions are extra, aboutAppli and partners, with labels taken
	 * from Lang.
	 */
	public Screen bottomLeft() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_extra.png", "infoBar", "blank", "normalContainerTitle", "artistsBottomBar");
		MenuItemProvider mp1 = new MenuItemProvider("extra", "arrowBlack", 
				Lang.getLangValue("titleBarTitlePractical", "About Rock Werchter"));
		listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp1);
		MenuItemProvider mp2 = new MenuItemProvider("aboutAppli", "arrowBlack", 
				Lang.getLangValue("titleBarTitleAboutApplication", "About Groezrock"));
		listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp2);
		MenuItemProvider mp3 = new MenuItemProvider("partners", "arrowBlack", 
				Lang.getLangValue("partners", "Partners"));
		listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp3);
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * Practical pages from pages_gmm2011, each with action showPractical(recordId). Rows added
	 * before a failed read stay; a read that fails at once leaves the list empty.
	 */
	public Screen extra() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "titleBarTitlePractical", true, "", "noTextBackground", "blank", "normalContainerTitle", "artistsBottomBar");
		try {
			Vector objects = MainFrame.db.getAllDataObjects("pages_gmm2011");
			for(int i=0; i<objects.size(); i++) {
				PageObject temp = (PageObject) objects.elementAt(i);
				MenuItemProvider mp = new MenuItemProvider("showPractical("+temp.getRecordId()+")", "arrowBlack", 
					temp.getTitle());
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	
	
	/**
	 * pagina goes to the provider and into the READ MORE action, e.g. record 4 and pagina 0 give
	 * showMorePractical(4, 0). A failed read shows an empty PageObject with an empty body.
	 */
	public Screen showPractical(int recordid,int pagina) {
		PageObject page = null;
		try {
			page = (PageObject)MainFrame.db.getDataObject(recordid, "pages_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			// a failed read shows an empty page
			page = new PageObject();
			page.setBody("");
		}
		PageObjectProvider pp = new PageObjectProvider(page,page.getTitle(),"","noTextBackground","blank", "normalContainerTitle","READ MORE","showMorePractical("+recordid+", "+pagina+")",pagina);
		Screen screen = LayoutLoader.load("detail_page.xml", pp);
		return screen;
	}
	
	
	/**
	 * Stages from stands_gmm2011, reordered by DataObjectPriorityComparator before listing. Each
	 * row's action stage(recordId,specifikStand) is the same form the arrows in
	 * showStageArtistList use.
	 */
	public Screen middleMiddle() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_stages.png", "stagesBar", "blank", "normalContainerTitle", "artistsBottomBar");
		Vector allDataObjects;
		try {
			allDataObjects = MainFrame.db.getAllDataObjects("stands_gmm2011");
			allDataObjects = GenFunctions.sort(allDataObjects, new DataObjectPriorityComparator(), true);
		} catch (DatabaseException e) {
			e.printStackTrace();
			allDataObjects = new Vector();
		}
		for(int i=0; i<allDataObjects.size ();i++ ) {
			StandObject dataObject = (StandObject) allDataObjects.elementAt(i);
			MenuItemProvider listItem = new MenuItemProvider("stage("+dataObject.getRecordId()+",specifikStand)", "arrowBlack", 
			dataObject.getTitle(),dataObject.getRecordId());
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * Points of interest for the map: first each stand with coordinates, with action
	 * showStandOnMap(recordId), then the POIs of pois_gmm2011 that have coordinates. Entries
	 * without coordinates never appear.
	 */
	public Screen showPoiList() {
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "POINTS OF INTEREST", false, "", "noTextBackground", "blank", "normalContainerTitle", "artistsBottomBar");
		
		Vector allStands;
		try {
			allStands = MainFrame.db.getAllDataObjects("stands_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			allStands = new Vector();
		}
		for(int i=0; i<allStands.size (); i++) {
			StandObject dataObject = (StandObject)allStands.elementAt(i);
			if(dataObject.isHasCoordinates()) {
				MenuItemProvider listItem = new MenuItemProvider("showStandOnMap("+dataObject.getRecordId()+")", "arrowBlack", 
				dataObject.getTitle(),dataObject.getRecordId(),"");
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);				
			}			
		}
		
		
		// First pass over the POIs: added maps each name that has coordinates to false, and a name
		// seen again goes into duplicates. Example: POIs named Bar, Bar and Toilet, all with
		// coordinates, give added = {Bar: false, Toilet: false} and duplicates = [Bar].
		Hashtable added = new Hashtable();
		Vector duplicates = new Vector();
		Vector allDataObjects;
		try {
			allDataObjects = MainFrame.db.getAllDataObjects("pois_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			allDataObjects = new Vector();
		}
		
		for(int i=0; i<allDataObjects.size (); i++) {
			PoiObject dataObject = (PoiObject)allDataObjects.elementAt(i);
			if(dataObject.isHasCoordinates()) {
				if(!added.containsKey(dataObject.getName()))
				{
					System.out.println("contains " + dataObject.getName());
					System.out.println(dataObject.getImageFilename());
					added.put(dataObject.getName(), new Boolean(false));
				}else {
					duplicates.addElement(dataObject.getName());
				}
			}
		}
		
		// Second pass, continuing the example: the first Bar sets its flag to true and gets the
		// single six(1) row, the second Bar is skipped, and Toilet gets showPoiOnMap(recordId). A
		// POI without coordinates gets an item built but not added.
		for(int i=0; i<allDataObjects.size ();i++ ) {
			PoiObject dataObject = (PoiObject) allDataObjects.elementAt(i);
			String name = dataObject.getName();
			
			MenuItemProvider listItem;
			// A duplicated name yields exactly one entry, from its first POI with coordinates, with
			// the "six(1)" action. Later POIs with that name are skipped once the flag is true.
			if(duplicates.contains(name) && dataObject.isHasCoordinates()) {
				Boolean isAdded = (Boolean)added.get(name);
				if(isAdded.booleanValue()) {
					continue;
				}
				else {
					added.put(name, new Boolean(true));
					System.out.println("duplicate "+name);
					listItem = new MenuItemProvider("six(1)", "arrowBlack", 
							dataObject.getName(),dataObject.getRecordId(),dataObject.getImageFilename(),true);
				}
			}
			else {
				System.out.println("new "+name);
				listItem = new MenuItemProvider("showPoiOnMap("+dataObject.getRecordId()+")", "arrowBlack", 
	
					dataObject.getName(),dataObject.getRecordId(),dataObject.getImageFilename(),true);
			}
			if(dataObject.isHasCoordinates()) {
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
			}
			
		}
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	/**
	 * recordId is a stand record id as text; parseInt throws NumberFormatException on anything
	 * else. Its neighbours in allStages set the left and right arrow actions, and the rows are the
	 * exhibitors of that stage, sorted with DataObjectExhibitorComparator. Example: stages [Main,
	 * Marquee, Club] opened on Marquee give a left arrow to Main and a right arrow to Club; Main
	 * gets no left arrow.
	 */
	public Screen showStageArtistList(String recordId) {
		//recordId = stage
		Vector stageArtists = new Vector();
		StandObject previousStage = null;
		// an unknown stage or a failed read leaves an empty list without a title
		StandObject stage = new StandObject();
		StandObject nextStage = null;
		try {
			Vector allStages = MainFrame.db.getAllDataObjects("stands_gmm2011");
			GenFunctions.sort(allStages, new DataObjectPriorityComparator(), true);
			boolean notFound = true;
			// notFound ends the loop at the first stage whose record id matches.
			for(int i=0; i < allStages.size() && notFound;i++) {
				StandObject temp = (StandObject)allStages.elementAt(i);
				if(Integer.parseInt(recordId)  == temp.getRecordId()) {
					notFound = false;
					if(i>0) {
						previousStage = (StandObject)allStages.elementAt(i-1);
					}
					stage = temp;
					if(i<(allStages.size()-1)) {
						nextStage = (StandObject)allStages.elementAt(i+1);
					}
				}
			}
			// Artists are matched by the stage's getId(), not by its record id.
			Vector artists = MainFrame.db.getAllDataObjects("exhibitors_gmm2011");
			for(int j=0; j<artists.size(); j++) {
				ExhibitorObject object = (ExhibitorObject) artists.elementAt(j);
				if(object.getStandId().equals(stage.getId())) {
					stageArtists.addElement(object);
				}
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		// Sorting also runs after a failed read, on whatever artists were collected before it.
		GenFunctions.sort(stageArtists, new DataObjectExhibitorComparator(), true);
		
		ListProviderSorted listProvider = new ListProviderSorted("filledList", stage.getTitle(), false, "", "noTextBackground", "blank","normalContainerTitle", "artistsBottomBar");
		if(previousStage != null) {
			listProvider.setLeftAction("stage("+previousStage.getRecordId()+",specifikStand)");
			listProvider.setLeftClass("leftArrow");
			System.out.println("Previous:"+previousStage.getTitle());
		}
		if(nextStage != null) {
			listProvider.setRightAction("stage("+nextStage.getRecordId()+",specifikStand)");
			listProvider.setRightClass("rightArrow");
			System.out.println("Next:"+nextStage.getTitle());
		}
		
		// A header opens each run of sets on one festival day, labelled FIRST_DAY plus getDay()-1
		// days, so artists must arrive grouped by day.
		int previous = -1;
		for(int i=0; i<stageArtists.size (); i++) {
			ExhibitorObject object = (ExhibitorObject)stageArtists.elementAt(i);
			if(object.getDay() != previous) {
				previous = object.getDay();
				// Example: a set on day 2 gets the date FIRST_DAY plus one MILLIS_PER_DAY.
				// Starting previous at -1 makes the first artist open a header unless its day is
				// -1.
				String date = ParseUtils.formatDay(Settings.FIRST_DAY.getTime() + (object.getDay() - 1) * Settings.MILLIS_PER_DAY);
				MenuItemProvider listItem = new MenuItemProvider("none", "indexItem", date);
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
			}
			MenuItemProvider listItem = new MenuItemProvider("artistObject("+object.getRecordId()+",stageList)", "arrowBlack", 
				object.getName(),object.getRecordId());
			listItem.initFavorite("exhibitors_fav_gmm2011");
			listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);				
			
		}		
		Screen screen = LayoutLoader.load("list.xml", listProvider);
		return screen;
	}
	
	
	/**
	 * Favourites screen: each link in exhibitors_fav_gmm2011 is resolved to its exhibitor, the
	 * list is sorted, grouped under day headers and each set is shown in one of three states
	 * measured against the current time. A failure while reading the links or any exhibitor
	 * discards all favourites, so the list shows empty.
	 */
	public Screen middleLeft() {
		Vector allFavorites = new Vector();
		boolean links = true;
		try {
			Vector allFavoriteLinks = MainFrame.db.getAllDataObjects("exhibitors_fav_gmm2011");
			System.out.println("Nr of favorites: " + allFavoriteLinks.size());
			if(allFavoriteLinks.size() == 0) {
				links = false;
			}
			for(int i=0; i<allFavoriteLinks.size(); i++) {
				LinkObject favoriteObject = (LinkObject) allFavoriteLinks.elementAt(i);
				ExhibitorObject object = (ExhibitorObject)MainFrame.db.getDataObject(favoriteObject.getRecordIdFirst(), "exhibitors_gmm2011");
				allFavorites.addElement(object);
			}
		} catch (DatabaseException e) {
			allFavorites = new Vector();
			e.printStackTrace();
		}
		GenFunctions.sort(allFavorites, new DataObjectExhibitorComparator(), true);
		//haal alle stands op en stop ze in hashtable
		Hashtable stands = new Hashtable();
		Vector allStands;
		try {
			allStands = MainFrame.db.getAllDataObjects("stands_gmm2011");
		} catch (DatabaseException e) {
			allStands = new Vector();
			e.printStackTrace();
		}
		
		// Maps each stand's id to its title so a favourite's stage name is a lookup by standId; an
		// unknown standId gives null, which the concatenation below prints as "null".
		for(int i=0; i<allStands.size(); i++) {
			StandObject temp = (StandObject)allStands.elementAt(i);
			stands.put(temp.getId(), temp.getTitle());
		}
		
		ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "", "favoritesBar","blank", "normalContainerTitle", "artistsBottomBar");
		
		// now is read once, so every row of one build is judged against the same moment; the
		// states only change when the screen is built again, e.g. by back().
		Date nowDate = new Date(System.currentTimeMillis());
		Calendar now = Calendar.getInstance();
		now.setTime(nowDate);
		
		System.out.println("DATE AT THE MOMENT : " + nowDate.toString());
		
		// Both calendars are reused for every artist and overwritten by setTime at the top of each
		// iteration.
		Calendar tempCalBegin = Calendar.getInstance();
		Calendar tempCalEnd = Calendar.getInstance();
		int previous = -1;
		// Same header rule as the stage list: each set's own festival day labels its header.
		for(int i=0; i<allFavorites.size (); i++) {
			ExhibitorObject object = (ExhibitorObject)allFavorites.elementAt(i);
			if(object.getDay() != previous) {
				previous = object.getDay();
				String date = ParseUtils.formatDay(Settings.FIRST_DAY.getTime() + (object.getDay() - 1) * Settings.MILLIS_PER_DAY);
				ArtistFavoriteObjectProvider listItem = 
					new ArtistFavoriteObjectProvider("none", "indexItem", date);
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
			}
			
			tempCalBegin.setTime(new Date(object.getBegin()));
			tempCalEnd.setTime(new Date(object.getEnd()));
			
			System.out.println("BEGINDATE OF ARTIST : " +object.getName()+"  "+ (new Date(object.getBegin())).toString());
			System.out.println("ENDDATE OF ARTIST : "+ object.getName()+"  "+ (new Date(object.getEnd())).toString());
						
			// A set that has ended gets the passed icon and no time or stage text.
			if(tempCalEnd.before(now)) {
				System.out.println("passed");
				ArtistFavoriteObjectProvider listItem = 
					new ArtistFavoriteObjectProvider("artistObject("+object.getRecordId()+",favoriteList)", "arrowBlack", 
					object.getName(),object.getRecordId(),"","favorites_icon_passed.png","");
				listItem.initFavorite("exhibitors_fav_gmm2011");
				listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
				
			}
			else {
				String stage = (String)stands.get(object.getStandId());
				// Begun but not ended: the on-now icon and text of the form getTimeString(), then
				// "|", then the stage title.
				if(tempCalBegin.before(now)) {
					System.out.println("playing");
					System.out.println("w " +Kuix.getCanvas().getWidth());
					
					ArtistFavoriteObjectProvider listItem = 
						new ArtistFavoriteObjectProvider("artistObject("+object.getRecordId()+",favoriteList)", "arrowBlack", 
						object.getName(),object.getRecordId(), object.getTimeString()+"|"+stage,"favorites_icon_onnow.png","");
					listItem.initFavorite("exhibitors_fav_gmm2011");
					listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);				
				}
				else {
					System.out.println("normal");
					
					// Not begun yet: the countdown goes in the last argument and no icon is set.
					// The begin is not before now here, so the difference is never negative.
					String timeDifference = calculateTimeDifference(now, tempCalBegin);
					
					ArtistFavoriteObjectProvider listItem = 
						new ArtistFavoriteObjectProvider("artistObject("+object.getRecordId()+",favoriteList)", "arrowBlack", 
						object.getName(),object.getRecordId(), object.getTimeString()+"|"+stage,"", timeDifference);
					listItem.initFavorite("exhibitors_fav_gmm2011");
					listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
				}
			}
			
		}
		Screen screen = LayoutLoader.load("list_favorites.xml", listProvider);
		return screen;
	}
	
	/**
	 * Countdown from now to tempCalBegin, truncated in each unit: whole days if at least one, else
	 * hours if more than one, else minutes. Examples: 30 hours ahead gives "1D", 3 hours gives
	 * "3h", and 90 minutes is 1 whole hour, which is not more than one, so it gives "90m".
	 */
	private String calculateTimeDifference(Calendar now, Calendar tempCalBegin) {
		long difference = tempCalBegin.getTime().getTime() - now.getTime().getTime();
		long diffDays = difference / Settings.MILLIS_PER_DAY;
		System.out.println(diffDays+"");
		if(diffDays == 1) {
			return diffDays + "D";
		}
		else if(diffDays > 1) {
			return diffDays + "D";
		}
		else {
			long diffHours = difference / (60 * 60 * 1000);
			if(diffHours > 1) {
				return diffHours+"h";
			}
			else { // minutes
				long diffMinutes = difference / (60 * 1000);
				return diffMinutes+"m";
			}
		}
	}
	
	/**
	 * Credits screen with a fixed header image path; the rest of its content comes from
	 * CreditsProvider and credits.xml.
	 */
	public Screen credits() {		
		CreditsProvider cp = new CreditsProvider("titleBarTitleExhibitors","title_about_icon.png",
				"noTextBackground","blank","/img/info_credits_header.png");
		Screen creditsScreen = LayoutLoader.load("credits.xml", cp);
		return creditsScreen;
	}
	
	/**
	 * About menu with credits, manual and disclaimer rows and a version row whose action is
	 * "none", the same action the index headers use.
	 */
	public Screen aboutApplication() {
		ListProviderSorted provider = new ListProviderSorted("filledList", "titleBarTitleAboutApplication", true, "", "noTextBackground", "yellowTitle", "normalContainerTitle", "artistsBottomBar");
		MenuItemProvider mp1 = new MenuItemProvider("credits", "arrowBlack",
				Lang.getLangValue("titleCredits", "credits"));
		provider.addItem(ListProviderSorted.LIST_PROPERTY, mp1);
		MenuItemProvider mp2 = new MenuItemProvider("manual", "arrowBlack",
				Lang.getLangValue("titleManual", "Help/Manual"));
		provider.addItem(ListProviderSorted.LIST_PROPERTY, mp2);
		MenuItemProvider mp3 = new MenuItemProvider("disclaimer", "arrowBlack",
				"Disclaimer");
		provider.addItem(ListProviderSorted.LIST_PROPERTY, mp3);
		MenuItemProvider mp4 = new MenuItemProvider("none", "version",
			"V 2.0");
		provider.addItem(ListProviderSorted.LIST_PROPERTY, mp4);
		Screen screen = LayoutLoader.load("list.xml", provider);
		return screen;
	}
	
	/**
	 * Uses the unsorted ListProvider, with null for its last two arguments.
	 */
	public Screen settings() {
		ListProvider provider = new ListProvider("filledList","titleSettings","title_practical_icon.png", "orangeBar", null,null);
		MenuItemProvider mp1 = new MenuItemProvider("reload", "arrowBlack",Lang.getLangValue("titleReload", "Reload"));
		provider.addItem(ListProvider.LIST_PROPERTY, mp1);
		MenuItemProvider mp2 = new MenuItemProvider("sync", "arrowBlack",Lang.getLangValue("titleSync", "Sync"));
		provider.addItem(ListProvider.LIST_PROPERTY, mp2);
		Screen screen = LayoutLoader.load("list.xml", provider);
		return screen;
	}
	
	/**
	 * Manual page pageNumber, titled with the localized manual label in upper case.
	 */
	public Screen showManualScreen(int pageNumber) {
		ManualProvider provider = new ManualProvider(pageNumber,Lang.getLangValue("titleManual", "Manual").toUpperCase(),"title_about_icon.png", "noTextBackground", "blank");
		Screen screen = LayoutLoader.load("manual.xml", provider);
		return screen;
	}
	
	/**
	 * Opens the map holding the POI and centres on the POI once the map widget gains focus. The
	 * map is the last MAP_ARRAY index whose record id equals poi.getMap(), or index 0 when none
	 * matches.
	 */
	public Screen showPoiOnMap(int poiRecordId) {
		PoiObject poi = null;
		try {
			poi = (PoiObject)MainFrame.db.getDataObject(poiRecordId, "pois_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			// a failed read shows the first map, uncentred
			poi = new PoiObject();
		}
		int mapId = 0;
		//detect map (the last matching map wins)
		for(int i=0; i<Settings.MAP_ARRAY.length; i++) {
			MapObject obj = Settings.MAP_ARRAY[i];
			if(poi.getMap() == obj.getRecordId()) {
				mapId = i;
			}
		}
		Screen mapScreen = showMap(mapId);
		// Stored in the field so the listener below reads it when focus arrives.
		currentMapWidget = (MapWidget)mapScreen.getChild().getChild();
		final PoiObject finalPoi = poi;
		currentMapWidget.setOnFocusListener(new OnFocusListener() {
			// Builds a Polygon from the POI's coordinates, centres the map on its cx and cy with 1
			// as the third argument, and forces a repaint; without coordinates only a message is
			// printed.
			public void focused() {
				Object[] overlay = new Object[2];
				int recordId = finalPoi.getRecordId();
				overlay[0] = new Integer(recordId);
				if(finalPoi.hasCoordinates()) {
					overlay[1] = new Polygon(finalPoi.getxCoords(),finalPoi.getyCoords());
					currentMapWidget.centerOn(((Polygon)overlay[1]).cx, ((Polygon)overlay[1]).cy,1);
					MainFrame.instance.forceRepaint();
				}
				else {
					System.out.println("error showing poi");
				}
			}

		});
		
		return mapScreen;
	}
	
	/**
	 * Same flow as showPoiOnMap, but for a stand and on map index 0 in every case.
	 */
	public Screen showStandOnMap(int standRecordId) {
		System.out.println(standRecordId);
		StandObject stand = null;
		try {
			stand = (StandObject)MainFrame.db.getDataObject(standRecordId, "stands_gmm2011");
			System.out.println(stand.getCoords());
		} catch (DatabaseException e) {
			e.printStackTrace();
			// a failed read shows the map uncentred
			stand = new StandObject();
		}
		
		Screen mapScreen = showMap(0);
		currentMapWidget = (MapWidget)mapScreen.getChild().getChild();
		final StandObject finalStand = stand;
		currentMapWidget.setOnFocusListener(new OnFocusListener() {
			public void focused() {
				Object[] overlay = new Object[2];
				int recordId = finalStand.getRecordId();
				overlay[0] = new Integer(recordId);
				if(finalStand.isHasCoordinates()) {
					overlay[1] = new Polygon(finalStand.getxCoords(),finalStand.getyCoords());
					currentMapWidget.centerOn(((Polygon)overlay[1]).cx, ((Polygon)overlay[1]).cy,1);
					MainFrame.instance.forceRepaint();
				}
				else {
					System.out.println("error showing stand");
				}
			}

		});
		
		return mapScreen;
	}
	
	/**
	 * Partners are POIs flagged isShowInExtra, leaving out one named exactly "Friends"; each row's
	 * action is partner(recordId). A failed read gives an empty list.
	 */
	public Screen showPartners() {
		ListProviderSorted provider = new ListProviderSorted("filledList", "partners", true, "", "noTextBackground", "blank", "normalContainerTitle", "artistsBottomBar");
		Vector allDataObjects;
		try {
			allDataObjects = MainFrame.db.getAllDataObjects("pois_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
			allDataObjects = new Vector();
		}
		for(int i=0; i<allDataObjects.size ();i++ ) {
			PoiObject dataObject = (PoiObject) allDataObjects.elementAt(i);
			System.out.println(dataObject.getName()+"   "+ dataObject.isShowInExtra());
			if(dataObject.isShowInExtra() && !dataObject.getName().equals("Friends")) {
				MenuItemProvider listItem = new MenuItemProvider("partner("+dataObject.getRecordId()+")", "arrowBlack", 
					dataObject.getName(),dataObject.getRecordId());
				provider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
			}					
		}
		Screen screen = LayoutLoader.load("list.xml", provider);
		return screen;
	}
	
	/**
	 * object stays null when the read fails and is passed to PartnerProvider as it is.
	 */
	public Screen showPartner(int recordid) {
		PoiObject object = null;
		try {
			object = (PoiObject)MainFrame.db.getDataObject(recordid, "pois_gmm2011");
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		PartnerProvider pp = new PartnerProvider(object);
		Screen screen = LayoutLoader.load("image_body.xml", pp);
		return screen;
	}

}
