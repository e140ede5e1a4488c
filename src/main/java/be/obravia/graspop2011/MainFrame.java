package be.obravia.graspop2011;

import be.obravia.graspop2011.database.DataCache;
import be.obravia.graspop2011.database.Database;
import be.obravia.graspop2011.database.DatabaseBB;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.database.DatabaseJ2me;
import be.obravia.graspop2011.logic.MessageReceiver;
import be.obravia.graspop2011.model.SettingsDataObject;
import be.obravia.graspop2011.net.Connection;
import be.obravia.graspop2011.net.ConnectionBB;
import be.obravia.graspop2011.net.ConnectionJ2me;
import be.obravia.graspop2011.providers.PopupBoxProvider;
import be.obravia.graspop2011.util.GenFunctions;
import be.obravia.graspop2011.util.Lang;
import be.obravia.graspop2011.util.LayoutLoader;
import be.obravia.graspop2011.xml.XmlParser;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.util.frame.Frame;
import org.kalmeo.util.worker.Worker;
import org.kalmeo.util.worker.WorkerTask;

/**
 * The one frame that handles every UI message. onMessage returns false for each id it handles and
 * true for unknown ids.
 */
public class MainFrame implements Frame {
	/**
	 * This is the instance of the MainFrame. In this class will all the
	 * different states of the app be created. By using events and call
	 * messageReceiver from here. The variable used for the database will be
	 * created here (determined by the platform).
	 * We also create raw connections and the parser here.
	 * 
	 */

	// Instance of MainFrame
	public static MainFrame instance = new MainFrame();

	// Stacks met vorige layouts voor het vorige scherm te kunnen tonen
	public static Stack screenStack = new Stack();

	public MessageReceiver messageReceiver;

	// Database instantie
	public static Database db;
	private XmlParser parser;

	public static Connection netConnection;

	Picture loadingAnimation;
	private Timer loadingAnimationTimer;
	private TimerTask loadingAnimationTimerTask;

	// PopupBox (voor bij de animatie)
	private PopupBox popupBox;

	public Screen mainScreen;
	public Screen topLeftScreen;
	public Screen topMiddleScreen;
	public Screen topRightScreen;

	public Screen middleLeftScreen;
	public Screen middleMiddleScreen;
	public Screen middleRightScreen;

	public Screen bottomLeftScreen;
	public Screen bottomMiddleScreen;
	public Screen bottomRightScreen;

	// Levels verder indien het bv nog een item vb news item is
	public Screen levelOneScreen;
	public Screen levelTwoScreen;
	public Screen popup;
	public PopupBox interactivepopup;

	private MainFrame() {
		messageReceiver = new MessageReceiver();
	}

	/**
	 * The order matters. db and netConnection must exist before initData, and data must be loaded
	 * before the main screen is built.
	 */
	@Override
	public void onAdded() {
		// Main stuff that needs to happen once the app starts
		GenFunctions.enabled = true;

		/* first off get some platform-specific stuff initted */
		initDeviceSpecificVariables();

		/* get language stuff sorted out */
		System.out.println("initLangTable:" + Lang.initLangTable(this.getClass()));
		
		/* load up data, and do any necessary initializing */
		initData();
		// now finally we can do normal page population
		onMessage("main", null);
	}

	/**
	 * Exceptions from either init path are logged and swallowed, and the loading popup is closed,
	 * so the main menu is still shown afterwards.
	 */
	private void initData() {
		db.preInit();
		/* we always need an xml parser */
		this.parser = new XmlParser(db);
		try { // in case something goes wrong

			if (db.needsFirstTimeInit()) {
				firstTimeInit();
			} else {
				normalInit();
			}
		} catch (Exception e) {
			GenFunctions.debug("error:" + e.getMessage());

			e.printStackTrace();
			endPopup();
		}

	}

	/**
	 * Runs on its own thread, so onAdded returns and the main menu appears while data loads.
	 * DataCache.init runs only after the XML data has been parsed, or after its parsing failed.
	 */
	private void firstTimeInit() {
		/*
		 * this should take place only when the app is started for the first
		 * time, or maybe after clearing out the contents
		 */
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				Popup(Lang.getLangValue("firstTimePopup","First time, this may take a while."));
				try {
					db.init();
					netConnection.tryCounter();
					parser.initXmlData(false);
				} finally {
					DataCache.init();
					endPopup();
					forceRepaint();
				}
			}
		});
		thread.start();
	}

	/**
	 * Runs on the calling thread, so onAdded blocks until the cache is loaded.
	 */
	private void normalInit() throws DatabaseException {

		/*
		 * the app has already ran before, so the data is already there; only
		 * the database and the cache need to be loaded.
		 */

		db.init();
		Popup(Lang.getLangValue("popupCache","Loading database"));
		DataCache.init();
		endPopup();
		forceRepaint();
		// the time of the last sync, which the next sync asks the changes since
		Vector settings = db.getAllDataObjects("settings_gmm2011");
		if (settings.size() > 0) {
			Settings.settingsObject = (SettingsDataObject) settings.elementAt(0);
			SettingsDataObject.allTimestamp = Settings.settingsObject.getChangedate();
		}
	}

	// pick a database and raw connection depending on the platform
	public void initDeviceSpecificVariables() {
		if (Settings.j2me) {
			db = new DatabaseJ2me();
			netConnection = new ConnectionJ2me();

		} else {
			db = new DatabaseBB();
			netConnection = new ConnectionBB();

		}

	}

	@Override
	public boolean onMessage(Object messageId, Object[] parameters) {
		System.out.println("Message: " + messageId);

		if ("loadingFinished".equals(messageId)) {
			return false;
		}

		if ("main".equals(messageId)) { // main menu
			mainScreen = messageReceiver.Main();
			showScreen(mainScreen);
			return false;
		}

		if ("back".equals(messageId)) {
			messageReceiver.back();
			return false;
		}

		if ("nextPopup".equals(messageId)) {
			return false;
		}

		if ("nine".equals(messageId)) {
			KuixMIDlet.getDefault().notifyDestroyed();
			return false;
		}

		if ("browser".equals(messageId)) {
			try {
				System.out.println(parameters[0]);
				KuixMIDlet.getDefault().platformRequest((String) parameters[0]);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}

		/* screen 1 */
		/* nieuwsitems */
		if ("one".equals(messageId)) {
			topLeftScreen = messageReceiver.topLeft();
			showScreen(topLeftScreen);
			return false;
		}
		if ("newsObject".equals(messageId)) {
			// parameters[0] must be a decimal string or parseInt throws. The first part, 0, is
			// shown here; showNewsObject shows the part after the one it carries.
			String nObjectLoc = (String) parameters[0];
			levelOneScreen = messageReceiver.showNewsObject(Integer.parseInt(nObjectLoc), 0);
			showScreen(levelOneScreen);
			return false;
		}
		if ("showNewsObject".equals(messageId)) {
			String nObjectLoc = (String) parameters[0];
			int part = Integer.parseInt((String) parameters[1]) + 1;
			levelOneScreen = messageReceiver.showNewsObject(Integer.parseInt(nObjectLoc), part);
			showScreen(levelOneScreen);
			return false;
		}

		/* artists */
		if ("two".equals(messageId)) {
			// The screen is built on a background thread behind a loading popup. The popup is
			// closed before the screen is shown.
			final Thread thread = new Thread(new Runnable() {
				public void run() {
					Popup(Lang.getLangValue("loading","Loading..."));
					topMiddleScreen = messageReceiver.topMiddle();
					endPopup();
					showScreen(topMiddleScreen);
					forceRepaint();
				}
			});
			thread.start();
			return false;
		}
		if ("artistObject".equals(messageId)) {
			// parameters[1] becomes the screen id.
			levelOneScreen = messageReceiver.showArtistObject(Integer.parseInt((String) parameters[0]), 0);
			String screenid = (String) parameters[1];
			levelOneScreen.setId(screenid); 
			showScreen(levelOneScreen);
			return false;
		}
		if ("showArtistObject".equals(messageId)) {
			levelOneScreen = messageReceiver.showArtistObject(Integer.parseInt((String) parameters[0]), 1);
			String screenid = (String) parameters[1];
			levelOneScreen.setId(screenid);
			showScreen(levelOneScreen);
			return false;
		}

		/* 3rd menu button */
		if ("three".equals(messageId)) {
			topRightScreen = messageReceiver.topRight();
			showScreen(topRightScreen);
			return false;
		}

		if("scheduleDay".equals(messageId)){
			// The layout is shown first, then showSchedule fills it for the given day.
			levelOneScreen = LayoutLoader.load("schedule.xml", null);
			 showScreen(levelOneScreen);
			 int day = Integer.parseInt((String)parameters[0]);
			 messageReceiver.showSchedule(day);
			return false;
		}

		/* stages */
		if ("four".equals(messageId)) {
			middleLeftScreen = messageReceiver.middleLeft();
			showScreen(middleLeftScreen);
			return false;
		}

		// Accepts either a ListItem or a (recordId, Picture) pair. The table name is always
		// parameters[2], so both forms need three entries.
		if ("toggleFavorite".equals(messageId)) {
			ListItem li;
			Picture p;
			String recordId;
			// The id comes from the item's "recordId" Text, and the picture is its first
			// grandchild. An empty id is ignored.
			if(parameters[0] instanceof ListItem){
				li = (ListItem) parameters[0];
				Text t = (Text) li.getWidget("recordId");
				recordId = t.getText();
				if (recordId.equals("")) {
					return false;
				}
				System.out.println("rec:" + recordId);
				p = (Picture) li.getChild().getChild();
			} else {
				recordId = (String) parameters[0];
				p = (Picture) parameters[1];
			}
			
			String table = (String) parameters[2];
			System.out.println(recordId + "\t" + p + "\t" + table);
			messageReceiver.toggleFavorite(recordId, p, table);
			return false;
		}

		if ("five".equals(messageId)) {
			middleMiddleScreen = messageReceiver.middleMiddle();
			showScreen(middleMiddleScreen);
			return false;
		}
		if ("stage".equals(messageId)) {
			String recordId = (String) parameters[0];
			String screenID = (String) parameters[1];
			System.out.println("stand recordId:" + recordId);
			levelOneScreen = messageReceiver.showStageArtistList(recordId);
			levelOneScreen.setId(screenID);
			showScreen(levelOneScreen);
			if(screenID.equals("map")){
				forceRepaint();
			}
			return false;
		}

		// map
		if ("six".equals(messageId)) {
			middleRightScreen = messageReceiver.middleRight();
			showScreen(middleRightScreen);
			forceRepaint();
			System.out.println("showing map");
			return false;
		}
		if ("showMap".equals(messageId)) {
			String recordId = (String) parameters[0];
			levelOneScreen = messageReceiver.showMap(Integer.parseInt(recordId));
			showScreen(levelOneScreen);
			return false;
		}
		
		if ("zoom".equals(messageId)) {
			messageReceiver.zoom();
			return false;
		}

		// points of interest
		if ("poi".equals(messageId)) {
			// POIs are listed only when Settings.mapnr is 0. Otherwise the message is still
			// consumed.
			if (Settings.mapnr == 0) {
				final Thread thread = new Thread(new Runnable() {
					public void run() {
						Popup(Lang.getLangValue("loading","Loading..."));
						levelTwoScreen = messageReceiver.showPoiList();
						showScreen(levelTwoScreen);
						endPopup();
						forceRepaint();
					}
				});
				thread.start();
			}
			return false;
		}

		if ("showPoiOnMap".equals(messageId)) {
			String recordID = (String) parameters[0];
			int id = Integer.parseInt(recordID);
			levelTwoScreen = messageReceiver.showPoiOnMap(id);
			levelTwoScreen.setId("poi");
			showScreen(levelTwoScreen);
			return false;
		}
		if("showStandOnMap".equals(messageId)){
			String recordID = (String) parameters[0];
			int id = Integer.parseInt(recordID);
			levelTwoScreen = messageReceiver.showStandOnMap(id);
			levelTwoScreen.setId("poi");
			showScreen(levelTwoScreen);
			return false;
		}
		if ("showPoi".equals(messageId)) {
			String recordID = (String) parameters[0];
			int id = Integer.parseInt(recordID);

			System.out.println(id);
			levelTwoScreen = messageReceiver.showPartner(id);
			levelTwoScreen.setId("poi");
			showScreen(levelTwoScreen);
			forceRepaint();
			return false;
		}

		// practical info
		if ("seven".equals(messageId)) {
			bottomLeftScreen = messageReceiver.bottomLeft();
			showScreen(bottomLeftScreen);
			return false;
		}

		if ("extra".equals(messageId)) {
			levelOneScreen = messageReceiver.extra();
			showScreen(levelOneScreen);
			return false;
		}

		if ("showPractical".equals(messageId)) {
			String recordID = (String) parameters[0];
			int id = Integer.parseInt(recordID);
			levelTwoScreen = messageReceiver.showPractical(id, 0);
			showScreen(levelTwoScreen);
			return false;
		}
		if ("showMorePractical".equals(messageId)) {
			String recordId = (String) parameters[0];
			// The page is advanced before the request. Receiving "2" shows page 3.
			int pagina = Integer.parseInt((String) parameters[1]);
			pagina++;
			levelTwoScreen = messageReceiver.showPractical(Integer.parseInt(recordId), pagina);
			showScreen(levelTwoScreen);
			return false;
		}

		// about

		if ("aboutAppli".equals(messageId)) {
			levelTwoScreen = messageReceiver.aboutApplication();
			showScreen(levelTwoScreen);
			return false;
		}
		if ("manual".equals(messageId)) {
			// Falls back to page 1 when no String page number is passed.
			if(parameters != null && parameters.length != 0 && parameters[0] instanceof String){
				levelTwoScreen = messageReceiver.showManualScreen(Integer.parseInt((String) parameters[0]));
			} else {
				levelTwoScreen = messageReceiver.showManualScreen(1);
			}
			showScreen(levelTwoScreen);
			
			return false;
		}

		if ("credits".equals(messageId)) {
			levelTwoScreen = messageReceiver.credits();
			showScreen(levelTwoScreen);
			return false;
		}
		if ("partners".equals(messageId)) {
			levelOneScreen = messageReceiver.showPartners();
			showScreen(levelOneScreen);
			return false;
		}
		if ("partner".equals(messageId)) {
			String rec = (String) parameters[0];
			int recordID = Integer.parseInt(rec);
			levelTwoScreen = messageReceiver.showPartner(recordID);
			showScreen(levelTwoScreen);
			return false;
		}

		if ("disclaimer".equals(messageId)) {
			this.onMessage("browser", new Object[] { "http://api.festival-app.example/disclaimer" });
			return false;
		}

		// parameters must not be null here. With no action, a confirm dialog is shown whose
		// buttons send eight(update) or eight(noupdate). "none" and "noupdate" do nothing beyond
		// closing any open popup.
		if ("eight".equals(messageId)) {
			System.out.println(parameters.length);
			if(parameters.length>0){
				String action = (String)parameters[0];
				System.out.println(action);
				endPopup();
				if(action.equals("update")){
					final Thread thread = new Thread(new Runnable() {
						public void run() {
							Popup(Lang.getLangValue("sync","Synchronizing data."));
							// The map check runs before the data update. The map prompt appears
							// only if the sync succeeded.
							boolean updatableMap = parser.parseMap();
							boolean parserSucces = parser.updateXmlData();
							endPopup();
							if(parserSucces){
								PopupDialog("Synchronizing was successful", "", "Gotcha".toUpperCase(), "eight(none)", "", "eight(none)");
								if(updatableMap){
									PopupDialog(Lang.getLangValue("updatable","update beschikbaar"), "Update map now?", "YES", "eight(download)", "LATER", "eight(none)");
								}
							}
							else{
								PopupDialog("Sync failed, check your internet connection", "", "Gotcha".toUpperCase(), "eight(none)", "", "eight(none)");
							}
							
							forceRepaint();
						}
					});
					thread.start();
				} else if(action.equals("download")){
					this.onMessage("browser", new Object[] { "http://www.operator.example" });
				}
			} else {
				PopupDialog("Do you wish to update? This requires a working internet connection.", "Synchronise?", "YES", "eight(update)", "NO", "eight(noupdate)");
			}
			
			return false;
		}

		if ("practical".equals(messageId)) {

			bottomLeftScreen = messageReceiver.bottomLeft();
			showScreen(bottomLeftScreen);

			return false;
		}

		if ("aboutAppli".equals(messageId)) {
			levelTwoScreen = messageReceiver.aboutApplication();
			showScreen(levelTwoScreen);
			return false;
		}
		if ("newsItemPage".equals(messageId)) {
			return false;
		}
		if ("showStandOnMap".equals(messageId)) {
			String recordID = (String) parameters[0];
			int id = Integer.parseInt(recordID);
			String path = (String) parameters[1];

			showScreen(this.middleRightScreen);
			return false;
		}

		// Unhandled ids return true.
		return true;
	}

	@Override
	public void onRemoved() {
		// Main stuff that needs to happen if this frame is removed from stack !
		System.out.println("Frame = removed from stack");
	}

	/**
	 * Cycles loading-0.png, loading-1.png and loading-2.png. At 250 ms per tick, a full cycle
	 * takes 750 ms.
	 */
	private void initLoadingAnimationTimer() {
		loadingAnimationTimer = new Timer();
		loadingAnimationTimerTask = new TimerTask() {
			private int animationFrame = 0;

			public void run() {
				loadingAnimation.setSource("loading-" + (animationFrame++ % Settings.LOADING_IMAGES) + ".png");
			}
		};
	}

	public void Popup(String popupText) {
		PopupBoxProvider provider = new PopupBoxProvider(null, popupText);
		popup = LayoutLoader.load("popup.xml", provider);
		loadingAnimation = (Picture) popup.getWidget("popupPicture");
		// endPopup cancels the timer, and the timer is null before the first popup. Either case
		// throws, and a fresh timer and task are then created.
		try {
			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		} catch (Exception e) {
			initLoadingAnimationTimer();
			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		}

		// The popup stays up until endPopup removes it.
		popupBox = Kuix.showPopupBox("popupBox", -1, popup, null, null, null, null, null);

	}

	public void PopupDialog(String popupText, String title, String firstItemTitle, String firstItemAction, String secondItemTitle, String secondItemAction) {
		PopupBoxProvider provider = new PopupBoxProvider(title, popupText, firstItemTitle, firstItemAction, secondItemTitle, secondItemAction);
		interactivepopup = Kuix.showPopupBox("popup.xml", provider);
	}

	/**
	 * Errors, such as no popup ever having been shown, are only logged, so calling this without an
	 * open popup is harmless. If removal throws, the animation timer is not cancelled.
	 */
	public void endPopup() {
		try{
			this.popupBox.cleanUpWhenRemoved = true;
			this.popupBox.remove();
			this.loadingAnimationTimer.cancel();
		} catch (Exception e) {
			GenFunctions.debug("Error ending popup");
		}
		

	}

	/**
	 * The repaint is queued on the Kuix worker rather than run on the caller's thread, which may
	 * be a background loader.
	 */
	public void forceRepaint() {
		WorkerTask repaintTask = new WorkerTask() {
			@Override
			public boolean run() {
				Kuix.getCanvas().repaint();
				return true;
			}
		};
		Worker.instance.pushTask(repaintTask);
	}

	/**
	 * Every call pushes onto screenStack, including repeat shows of the same screen. Nothing in
	 * this method pops it.
	 */
	public void showScreen(Screen screen) {
		MainFrame.screenStack.push(screen);
		screen.setCurrent();

	}
}
