/*
 * Central store of app-wide configuration kept in static fields: festival dates, language
 * defaults, font-derived pixel sizes, layout sizes, colors, resource paths, map definitions and
 * database table names. Static initializers run in textual order the first time the class is used,
 * so fonts are queried, images loaded and vectors filled during class loading. Derived sizes refer
 * to earlier fields, so they must stay below them. Mutable statics such as mapnr, lang,
 * settingsObject, j2me and the MAP_CURRENT fields are shared state; only j2me is assigned here, by
 * setVersion.
 */
package be.obravia.graspop2011;

import be.obravia.graspop2011.model.MapObject;
import be.obravia.graspop2011.model.SettingsDataObject;
import be.obravia.graspop2011.util.ParseUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Settings {
	
	/**
	 * Parsed once at class load from a date-time string in year-month-day hours:minutes:seconds
	 * form; the result depends on ParseUtils.parseFromXML.
	 */
	public static final Date FIRST_DAY = ParseUtils.parseFromXML("2011-06-24 00:00:00");
	public static final int NUMBER_OF_DAYS = 3;
	/**
	 * Evaluated in int arithmetic before widening: 1000 * 60 * 60 * 24 = 86,400,000, well inside
	 * the int range, so there is no overflow.
	 */
	public static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

	public static final boolean debugging = false;
	public static String debugvar = "";
	
	public static int mapnr = 0;
	
	/**
	 * language fields
	 */
	public static final String basicLanguage = "en";
	
	/**
	 * Mutable vector that the static block below fills with only the basicLanguage code.
	 */
	public static Vector SUPPORTED_LANGUAGES = new Vector();
	static {
		SUPPORTED_LANGUAGES.addElement("en");
	}

	/**
	 * No initializer sets this, so it stays null until assigned.
	 */
	public static SettingsDataObject settingsObject;
	
	public final static String appname = "graspop11";
	public final static String version = "V 2.0";
	
	public final static String urlpart = "graspop";

	
	/**
	 * font fields
	 */
	public static final int FONT_SMALL_PIXELS = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
	/**
	 * Font heights come from the device at class load, so these values vary by handset. The
	 * timeline, artist-box and stage-line sizes below vary with them.
	 */
	public static final int FONT_MEDIUM_PIXELS = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
	public static final int FONT_LARGE_PIXELS = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();
	
	/**
	 * loading screen fields
	 */
	public final static int LOADING_IMAGES = 3;
	public final static String LOADING_IMAGES_NAME = "loading-";
	
	public final static String LOADING_IMAGES_EXTENSION = ".png";
	
	/**
	 * language fields
	 */
	public static String lang;
	
	/**
	 * formatting
	 */
	public final static boolean min = false;
	public final static String basicCss = "def.css";
	public final static String iconCssMin = "icons.css";
	public final static String iconCssPlus = "iconsPlus.css";
	public final static String listsCss = "lists.css";
	public final static String touchCss = "touch.css";
	/**
	 * image fields
	 */
	// --- start of zelf editeren
	public final static String FAVORITE_ON_IMG = "artistprofile_btn_favorite_active.png";
	public final static String FAVORITE_OFF_IMG = "artistprofile_btn_favorite.png";
	
	public final static int mainLogoHeight = 101;
	public final static int paddingBetweenLogoAndIcons = 1;
	
	public final static int iconGridGap = 5;
	public final static int actualIconHeight = 60;
	public final static int numIconRows = 3;
	public final static int minWidthIcon = 60;

	/**
	 * Blank final, assigned once in the static block below, which adds nine button names in a
	 * fixed order.
	 */
	public final static Vector menuIcons;
	
	public final static String FIRST_SPLASH_SCREEN = "/img/splash.png";
	public static final long DURATION_FIRST_SPLASH_SCREEN = 2000;
	public final static String SECOND_SPLASH_SCREEN = "";
	public static final long DURATION_SECOND_SPLASH_SCREEN = 500;
	
	public final static int INITIALIZATION_MESSAGE_COLOR = 0xFFFFFF;
	public final static int INITIALIZATION_MESSAGEBACKGROUND_COLOR = 0x031A13;
	
	static {
		// --- end of zelf editeren
		menuIcons = new Vector();
		menuIcons.addElement("mainscreenButtonOne");
		menuIcons.addElement("mainscreenButtonTwo");
		menuIcons.addElement("mainscreenButtonThree");
		menuIcons.addElement("mainscreenButtonFour");
		menuIcons.addElement("mainscreenButtonFive");
		menuIcons.addElement("mainscreenButtonSix");
		menuIcons.addElement("mainscreenButtonSeven");
		menuIcons.addElement("mainscreenButtonEight");
		menuIcons.addElement("mainscreenButtonNine");
	}
	
	/**
	 * map fields
	 */
	public static final Image CURSOR_IMAGE;
	public static final String imageExtension = ".jpg";
	static {
		// A temporary is needed because a blank final may be assigned only once, which rules out
		// assigning CURSOR_IMAGE in both the try and the catch.
		Image tempCursorImage;
		try {
			tempCursorImage = Image.createImage("/img/map_crosshair.png");
		} catch (IOException e) {
			// A missing or unreadable resource leaves the cursor image null instead of failing
			// class loading, so readers must handle null.
			tempCursorImage = null;
			e.printStackTrace();
		}
		CURSOR_IMAGE = tempCursorImage;
	}
	/**
	 * Two map definitions built at class load. Each passes a resource path prefix, a title and
	 * seven integers whose meaning MapObject defines.
	 */
	public static final MapObject[] MAP_ARRAY = new MapObject[] {
			new MapObject("/img/map/main", "Festival map", 100, 100, 1920, 1200,256, 256, 1),
			new MapObject("/img/map/camping", "Camping map", 100, 100, 1920, 400,256, 256, 2)
	};
	public final static int SCROLL_SIZE_PIXELS = 20;
	public final static int DRAG_THRESHOLD_PIXELS = 1;
	
	public final static int DOUBLE_CLICK_THRESHOLD_PIXELS = 10;
	public final static long DOUBLE_CLICK_THRESHOLD_TIME_MILLIS = 750;
	
	public static final int INFOBOX_BG_COLOR = 0xD92516;
	public static final int INFOBOX_TEXT_COLOR = 0xB2100D;
	
	/**
	 * These current-map fields have no initializer, so they read as null and 0 until assigned.
	 */
	public static String MAP_CURRENT_MAP_PREFIX;
	public static int MAP_CURRENT_X_RATIO;
	public static int MAP_CURRENT_Y_RATIO;
	public static int MAP_CURRENT_WIDTH;
	public static int MAP_CURRENT_HEIGHT;
	public static int MAP_CURRENT_TILE_WIDTH_PIXELS;
	public static int MAP_CURRENT_TILE_HEIGHT_PIXELS;
	public static int MAP_CURRENT_ID;
	
	/**
	 * database fields
	 */
	public static final String TABLE_NEWS = "news_gmm2011";
	 
	public static final String TABLE_STANDS = "stands_gmm2011";
	 
	public static final String TABLE_EXHIBITORS = "exhibitors_gmm2011";
	 
	public static final String TABLE_EXHIBITORS_FAVORITES = "exhibitors_fav_gmm2011";
	 
	public static final String TABLE_POIS = "pois_gmm2011";
	 
	public static final String TABLE_PAGES = "pages_gmm2011";
	 
	public static final String TABLE_SETTINGS = "settings_gmm2011";

	/**
	 * Keys repeat the TABLE_ constants as literals, so renaming a table means editing both places.
	 * Empty strings are stored because Hashtable rejects null values.
	 */
	public final static Hashtable TABLES = new Hashtable();
	static {	
		TABLES.put("news_gmm2011", "");
		 
		TABLES.put("stands_gmm2011", "");
		 
		TABLES.put("exhibitors_gmm2011", "");
		 
		TABLES.put("exhibitors_fav_gmm2011", "");
		 
		TABLES.put("pois_gmm2011", "");
		 
		TABLES.put("pages_gmm2011", "");
		 
		TABLES.put("settings_gmm2011", "");
	}

	/**
	 * internal fields
	 */
	public static final String langPrefix = "/lang/interface_lang";
	public static final String HIRES_PREFIX = "hires/";
	public static final String TOUCH_PREFIX = "touch/";
	public static final int HIGH_RES_WIDTH_THRESHOLD = 320;
	public static final Vector widgets;
	static {
		// Names are lowercased at class load, giving exhibitorlistitem and favoritelistitem, so
		// lookups in this vector must use lowercase.
		widgets = new Vector();
		widgets.addElement("exhibitorListItem".toLowerCase());
		widgets.addElement("favoriteListItem".toLowerCase());
	}
	
	// LINEUP
	
	public static boolean j2me;
	
	/**
	 * dimension fields
	 */
	public static final int SCHEDULE_BACKGROUND = 0x041822;
	
	/**
	 * At 180 pixels per hour, a full 24-hour day spans 4,320 pixels.
	 */
	public static final int ONE_HOUR_WIDTH_PIXELS = 180;
	public static final int DAY_START_HOUR = 6; // 24 hour clock
	
	/**
	 * Must stay below FONT_SMALL_PIXELS: static fields initialize in textual order, and a forward
	 * reference here would not compile.
	 */
	public static final int TIMELINE_HEIGHT_PIXELS = FONT_SMALL_PIXELS;
	
	/**
	 * color fields
	 */
	// schedule
	public static final int TIMELINE_BACKGROUND_COLOR = 0x000000;
	public static final int TIMELINE_TEXT_COLOR = 0xFFFFFF;
	public static final int TIMELINE_TEXT_SIZE = Font.SIZE_SMALL;
	
	/**
	 * Holds three title colors, while STAGE_COLORS holds ten and STAGE_COLORS_LIGHT three, so the
	 * valid index range differs per array.
	 */
	public static final int[] STAGE_TITLE_COLORS = new int[] {
		0x000000, 0xB2100D, 0xB2100D
	};

	// lineup
	public static final int[] STAGE_COLORS = new int[] {
		0x041822, 0x041822,	0x041822,
		0x041822, 0x041822, 0x041822,
		0x041822, 0x041822,	0x041822,
		0x041822
	};
	
	public static final int[] STAGE_COLORS_LIGHT = new int[] {
		0x466369,0x466369,0x466369
	};

	/**
	 * text fields
	 */
	// schedule
	public static final int ARTIST_BOX_NAME_SIZE_PIXELS = FONT_MEDIUM_PIXELS;
	public static final int ARTIST_BOX_TIME_SIZE_PIXELS = FONT_SMALL_PIXELS;
	
	public static final int ARTIST_BOX_NAME_SIZE = Font.SIZE_SMALL;
	public static final int ARTIST_BOX_TIME_SIZE = Font.SIZE_SMALL;
	
	/**
	 * Three medium-font rows plus 25 pixels; with a 16-pixel medium font that is 16 * 3 + 25 = 73.
	 */
	public static final int ARTIST_BOX_HEIGHT_PIXELS = 
		ARTIST_BOX_NAME_SIZE_PIXELS *3 + 25; //max 3 rows
	public static final int ARTIST_BOX_TEXT_COLOR = 0xFFFFFF;
	
	// lineup
	public static final int STAGE_LINE_PADDING = 5;
	public static final int STAGE_LINE_TITLE_PADDING = 5;
	/**
	 * Sum of the artist box, a large-font title and both paddings; with a 73-pixel box and a
	 * 20-pixel large font that is 73 + 20 + 5 + 5 = 103.
	 */
	public static final int STAGE_LINE_HEIGHT_PIXELS = 
		ARTIST_BOX_HEIGHT_PIXELS +
		FONT_LARGE_PIXELS + // title text height
		STAGE_LINE_PADDING + // padding below title
		STAGE_LINE_TITLE_PADDING; // padding above title
	
	public static final int STAGE_LINE_TITLE_SIZE = Font.SIZE_MEDIUM;
	
	/**
	 * image fields
	 */
	public static final Image CURSOR_SCHEDULE_IMAGE;
	static {
		// Same temporary-variable pattern as the map cursor: a load failure leaves
		// CURSOR_SCHEDULE_IMAGE null instead of aborting class initialization.
		Image tempCursorScheduleImage;
		try {
			tempCursorScheduleImage = Image.createImage("/img/schedule_crosshair.png");
		} catch (IOException e) {
			tempCursorScheduleImage = null;
			e.printStackTrace();
		}
		CURSOR_SCHEDULE_IMAGE = tempCursorScheduleImage;
	}
	
	public static String[] pages = new String[] { 
			"updatemanual", "newsmanual", "schedulemanual",
			"lineupmanual", "artistmanual", "practicalmanual", "mapmanual", "sharemanual"
	};
	
	/**
	 * Sets j2me true unless the device string contains lowercase rim, matched case-sensitively:
	 * "blackberry-rim" gives false, "RIM" gives true. A null argument throws NullPointerException.
	 */
	public static void setVersion(String device) {
		if(device.indexOf("rim") == -1){
			j2me = true;
		}
		else{
			j2me = false;
		}
		
		System.out.println("j2me:" + j2me);
	}
}
