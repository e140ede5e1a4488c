/*
 * Draws a scrollable tile map inside a focusable Kuix widget, moves a view window and a cursor
 * over it by keys or pointer drags, and looks up stand and poi records under the cursor by polygon
 * hit-tests. The overlays are loaded from database tables in the constructor. onFocus must run
 * before any paint, because it creates the off-screen display image and both tile caches that
 * paintMap and doubleClick use; the caches call onTileCached to trigger repaints. Clicks are split
 * by a Timer into single clicks, which send stage or showPoi messages to MainFrame, and double
 * clicks, which switch between full and half scale. topLeftX/Y, cursorX/Y, mapWidth/Height and
 * fracZoomLevel are shared by painting, hit-testing and movement.
 */
package be.obravia.graspop2011.widgets;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.PoiObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.util.GenFunctions;
import be.obravia.graspop2011.util.ImageCache;
import be.obravia.graspop2011.util.Polygon;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.MathFP;

public class MapWidget extends FocusableWidget implements TileCachedListener {

	public static final String TAG = "Map";

	/**
	 * Size of the map in pixels at the current zoom level. It serves as the scroll limit in the
	 * move and drag methods, is set to full scale in setAttribute, divided by the level in
	 * centerOn, and halved or doubled in doubleClick.
	 */
	private int mapWidth, mapHeight;
	/**
	 * Measured in pixels of the current level's map; the hit-tests multiply by fracZoomLevel to
	 * reach full-size coordinates.
	 */
	private int topLeftX, topLeftY; // current top left x,y of map
	/**
	 * Cursor position in widget pixels. The move methods keep it at the widget centre while the
	 * map can still scroll, and move it toward the edges only once the map is at a border.
	 */
	private int cursorX, cursorY;
	/**
	 * True only when the canvas reports both pointer press and pointer motion events; it hides the
	 * crosshair and stops the middle key from clicking.
	 */
	private boolean touch;
	/**
	 * The last pointer position, and the distance dragged but not yet applied to the view. Both
	 * totals are reset after each applied step and when a drag finishes.
	 */
	private int lastDraggedX = 0, lastDraggedY = 0, totalDraggedX = 0,
			totalDraggedY = 0;
	/**
	 * Each element is an Object[2] of {Integer record id, Polygon}, and a poi's also holds its name
	 * third. Polygon coordinates are at full-size scale, so hit-tests multiply by fracZoomLevel.
	 */
	private Vector poiOverlays, standOverlays;
	/**
	 * Holds {x, y, time in millis} of the first click of a possible pair, which isDoubleClick
	 * compares against.
	 */
	private long[] previousClick;
	/**
	 * Set by a first click and cleared either by the timeout task on the timer thread or by the
	 * second click on the event thread.
	 */
	boolean waitingForDoubleClick;
    private TimerTask doubleClickTimeoutTask;
    private Timer doubleClickTimer;

	/**
	 * Divisor from full-size map coordinates to displayed pixels: 1 shows the map at full scale, 2
	 * at half scale.
	 */
	private int fracZoomLevel = 1;
    /**
     * Widget-sized off-screen image that paintMap fills with tiles before drawing it in one call.
     */
    private Image display;
	/**
	 * paintMap reads this cache when fracZoomLevel is 1 and smallImageCache at any other level.
	 */
	private ImageCache imageCache;
	private ImageCache smallImageCache;

	private OnFocusListener onFocusListener;

	/**
	 * Graphics of the most recent paint, kept so that drawCircle can draw outside paint; it is
	 * null until the first paint.
	 */
	private Graphics mainGraphics;

	public MapWidget() {
		super(TAG);

		touch = Kuix.getCanvas().hasPointerEvents()
				&& Kuix.getCanvas().hasPointerMotionEvents();

		// initialize overlays if main map
		if (Settings.mapnr == 0) {
			// Overlays are only loaded for map number 0. Other maps get empty vectors, so their
			// hit-tests always return -1.
			initOverlays();
		} else {
			poiOverlays = new Vector();
			standOverlays = new Vector();
		}
		Kuix.getCanvas().flushGraphics();
	}

	/**
	 * Get the current fracZoomLevel (1 or 2)
	 * @return fracZoomLevel (1 or 2)
	 */
	public int getFracZoomLevel() {
		return fracZoomLevel;
	}
	/**
	 * Set fracZoomLevel (1 or 2)
	 * @param fracZoomLevel
	 */
	public void setFracZoomLevel(int fracZoomLevel) {
		this.fracZoomLevel = fracZoomLevel;
	}

	/**
	 * Preparing the polygon objects for the overlays. Using an Object array
	 * (length 2) to store an Integer id and the Polygon object.
	 */
	public void initOverlays() {
		// Start time for the elapsed-seconds debug line printed after the stands are loaded.
		long time = System.currentTimeMillis();
		this.poiOverlays = new Vector();
		String table = "pois_gmm2011";
		Vector allElements = null;

		try {
			// If the query fails, an empty vector stands in, and the map simply gets no poi
			// overlays.
			allElements = MainFrame.db.getAllDataObjects(table);
		} catch (DatabaseException e) {
			GenFunctions.debug("error");
			e.printStackTrace();
			allElements = new Vector();
		}
		for (int i = 0; i < allElements.size(); i++) {
			// The name goes into slot 2 for showPois to match against; it is filled even for pois
			// that are later skipped.
			Object[] overlay = new Object[3];
			PoiObject poi = (PoiObject) allElements.elementAt(i);
			overlay[2] = poi.getName();

			// Only pois on the current map get an overlay; the rest are dropped.
			if (poi.getMap() == Settings.MAP_CURRENT_ID) {
				
				int id = poi.getRecordId();
				overlay[0] = new Integer(id); // record_id


				// Pois without coordinates get no overlay at all, so a click can never hit them.
				if (poi.hasCoordinates())
				// coordinates not available for all pois
				{
                    System.out.println("-|" + poi.getName() + " "
							+ poi.getxCoords().length + "-"
							+ poi.getyCoords().length);
					// addElement comes after the constructor, so a poi whose Polygon throws is
					// left out rather than added half-built.
					try {
						overlay[1] = new Polygon(poi.getxCoords(), poi
								.getyCoords());
						poiOverlays.addElement(overlay);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (ArithmeticException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		}

		standOverlays = new Vector();
		// Stands are loaded only when the current map id is 1; on any other map standOverlays
		// stays empty.
		if (Settings.MAP_CURRENT_ID == 1) {
			try {
				allElements = MainFrame.db.getAllDataObjects("stands_gmm2011");
				for (int i = 0; i < allElements.size(); i++) {
					Object[] overlay = new Object[2];
					StandObject stand = (StandObject) allElements.elementAt(i);

					int id = stand.getRecordId();
					overlay[0] = new Integer(id); // record_id

					// coordinates not available for all stands
					
					try {

						
						// As with pois, an overlay is added only after a Polygon was built from
						// coordinates that exist.
						if (stand.isHasCoordinates()) {
							overlay[1] = new Polygon(stand.getxCoords(), stand
									.getyCoords());
							standOverlays.addElement(overlay);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						System.out.println("invalid coordinates 1 "
								+ stand.getId());
					}  catch (ArithmeticException e) {
						System.out.println("invalid coordinates 2 "
								+ stand.getId());
					}
					
				}
				// Integer division, so any load time under one second prints as 0 s.
				GenFunctions.debug((System.currentTimeMillis() - time) / 1000
						+ " s");

			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onAdded(Widget parent) {
		super.onAdded(parent);
		invalidate();

	};

	@Override
	protected void onFocus(Widget focusedWidget) {
		System.out.println("onFocus in MapWidget");
		// Each focus puts the cursor back at the widget centre.
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;
		// The display image is rebuilt at the widget's current size on every focus.
		display = Image.createImage(getWidth(), getHeight());

		// Enough tiles to cover the widget plus one extra column and row on each side. Example: a
		// 240x320 widget with 64px tiles gives (240/64+2)*(320/64+2) = (3+2)*(5+2) = 35.
		int imageCacheSize = ((getWidth() / Settings.MAP_CURRENT_TILE_WIDTH_PIXELS) + 2)
				* ((getHeight() / Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS) + 2);
		// Both caches are recreated on each focus; registering this widget as listener makes each
		// newly cached tile trigger invalidate.
		imageCache = new ImageCache(imageCacheSize, 1);
		imageCache.setTileCachedListener(this);

		smallImageCache = new ImageCache(imageCacheSize, 2);
		smallImageCache.setTileCachedListener(this);

		// Starts the view on point 250,230 at the current zoom level. centerOn also recomputes
		// mapWidth and mapHeight for that level.
		centerOn(250, 230, fracZoomLevel);
		if (onFocusListener != null) {
			onFocusListener.focused();
		}
	};

	@Override
	protected void onRemoved(Widget parent) {
		super.onRemoved(parent);
	};

	@Override
	public boolean setAttribute(String key, String value) {
		// Any attribute set resets mapWidth and mapHeight to the full-scale size, whatever the
		// zoom level is.
		this.mapHeight = Settings.MAP_CURRENT_HEIGHT;
		this.mapWidth = Settings.MAP_CURRENT_WIDTH;
		return super.setAttribute(key, value);
	}

	@Override
	public void paint(Graphics g) {
		long begin = System.currentTimeMillis();
		// drawCircle draws on the graphics of the last paint
		mainGraphics = g;
		// Background fill over the map area before the tiles are drawn on top of it.
		g.setColor(0xC4D9EA);
		g.fillRect(0, 0, mapWidth, mapHeight);
		// The map is drawn first, then the cursor and the info box, so that both appear on top of
		// the tiles.
		paintMap(g);

		paintCursor(g);
		paintInfoBox(g);

		invalidateAppearance();
	}

	private void paintCursor(Graphics g) {
		// The crosshair is drawn only for keypad control. The image is loaded on every paint, and
		// if it cannot be read a red X marks the cursor instead.
		if (!touch) {
			g.setColor(0xff0000);

			try {
				g.drawImage(Image.createImage("/img/map_crosshair.png"),
						cursorX, cursorY, Graphics.HCENTER | Graphics.VCENTER);
			} catch (IOException e) {
				g.drawChar('X', cursorX, cursorY, 0);
				e.printStackTrace();
			}
		}
	}

	private boolean paintPoi = false;

	private Vector poiCoordinates;

	/**
	 * @param g
	 */
	private void paintOverlays(Graphics g) {

		// Active only after showPois has set paintPoi and filled poiCoordinates with {cx, cy}
		// pairs, which are polygon centres in full-size coordinates.
		if (paintPoi) {
			System.out.println("pois painten");
			for (int i = 0; i < poiCoordinates.size(); i++) {
				int[] array = (int[]) poiCoordinates.elementAt(i);
				try {
					System.out.println("paint: " + array[0] + "   " + array[1]);

					g.drawImage(Image.createImage("/img/map_arrow.png"),
							array[0], array[1], 0);

				} catch (IOException e) {
					g.drawChar('X', array[0], array[1], 0);
					e.printStackTrace();
				}
			}

		}
	}

	private int getPoiId(int cursorX, int cursorY) {

		// Widget pixel to full-size map pixel: add the view offset, then scale. Example: cursor
		// 120 with topLeft 40 at level 2 gives (120+40)*2 = 320.
		int clickX = (cursorX + topLeftX) * fracZoomLevel;
		int clickY = (cursorY + topLeftY) * fracZoomLevel;

		// The first polygon in vector order that contains the point wins; -1 means no poi is under
		// it.
		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((Polygon) ((Object[]) poiOverlays.elementAt(i))[1]).contains(
					clickX, clickY)) {
				return ((Integer) ((Object[]) poiOverlays.elementAt(i))[0])
						.intValue();
			}
		}
		return -1;
	}

	private int getStandId(int cursorX, int cursorY) {

		// Same conversion as getPoiId, applied against the stand polygons.
		int clickX = (cursorX + topLeftX) * fracZoomLevel;
		int clickY = (cursorY + topLeftY) * fracZoomLevel;

		for (int i = 0; i < standOverlays.size(); i++) {
			if (((Polygon) ((Object[]) standOverlays.elementAt(i))[1])
					.contains(clickX, clickY)) {
				return ((Integer) ((Object[]) standOverlays.elementAt(i))[0])
						.intValue();
			}
		}
		return -1;
	}

	private void paintMap(Graphics g) {
		// startcoördinaten van de tegel waarbinnen topleftx,toplefty ligt
		int startTileX = topLeftX / Settings.MAP_CURRENT_TILE_WIDTH_PIXELS;
		// Start tile and the pixel offset inside it both come from topLeft, which is in pixels of
		// the current level's tiles.
		int startTileY = topLeftY / Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS;
		
		// beschikbare ruimte, gemeten in volle tegels
		int widthInTiles = getWidth() / Settings.MAP_CURRENT_TILE_WIDTH_PIXELS;
		int heightInTiles = getHeight() / Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS;

		
		// eindplaats, gemeten in het aantal tegels
		int endTileX = startTileX + widthInTiles;
		int endTileY = startTileY + heightInTiles;
		
		
		// coordinaat xpixel en ypixel waar gestart moet worden in de startTile 
		int drawX = (topLeftX % Settings.MAP_CURRENT_TILE_WIDTH_PIXELS);
		int drawY = (topLeftY % Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
		
		// if total painted area is less than should be painted, draw one tile
		// extra
		if (Settings.MAP_CURRENT_TILE_WIDTH_PIXELS
				- drawX
				+ Settings.MAP_CURRENT_TILE_WIDTH_PIXELS * widthInTiles < getWidth())

			endTileX++;

		if (Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS
				- drawY
				+ Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS * heightInTiles < getHeight())
			endTileY++;

		// Both bounds are inclusive. Example: 64px tiles, topLeftX 100, width 240: startTileX 1,
		// drawX 36, widthInTiles 3, endTileX 4; 64-36+192 = 220 < 240, so endTileX becomes 5.
		// Columns 1 to 5 are drawn at x -36, 28, 92, 156 and 220, which covers up to 284.
		for (int tileX = startTileX; tileX <= endTileX; tileX++) {
			for (int tileY = startTileY; tileY <= endTileY; tileY++) {
				int currentTileXDest = (tileX - startTileX)
						* Settings.MAP_CURRENT_TILE_WIDTH_PIXELS - drawX;
				int currentTileYDest = (tileY - startTileY)
						* Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS - drawY;
				Image tile = null;

				// The zoom level decides which cache supplies the tiles.
				if (fracZoomLevel == 1) {
					tile = imageCache.getTile(tileX, tileY);
				} else {
					tile = smallImageCache.getTile(tileX, tileY);
				}
				// On a miss the cache is asked to load the tile, and a placeholder filled with its
				// Graphics' current colour is drawn for now; onTileCached later invalidates so
				// that the real tile shows.
				if (tile == null) {
					if (fracZoomLevel == 1) {
						imageCache.addTile(tileX, tileY);
					} else {
						smallImageCache.addTile(tileX, tileY);
					}

					tile = Image.createImage(
							Settings.MAP_CURRENT_TILE_WIDTH_PIXELS,
							Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
					tile.getGraphics().fillRect(0, 0, tile.getWidth(),
							tile.getHeight());
				}

				// Copies at most one tile's area, and less if the tile image is smaller.
				int width = Math.min(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS,
						tile.getWidth());
				int height = Math.min(Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS,
						tile.getHeight());
				// Tiles go onto display, not onto g, so any area that is not drawn keeps the
				// display's earlier content.
				display.getGraphics().drawRegion(tile, 0, 0, width, height,
						0, currentTileXDest, currentTileYDest, 0);
			}
		}

		// The composed view is drawn to the screen once, at the widget origin.
		g.drawImage(display, 0, 0, 0);
		
		

	}

	
	private void paintInfoBox(Graphics g) {

		// if we are on a stand, paint this popup
		String info = null;
		

		// retrieve record_id from overlay list

		int recordOverlayId = getStandId(cursorX, cursorY);
		// Stands take priority: a poi is looked up only when no stand title was found. Each lookup
		// queries the database on every paint.
		if (recordOverlayId != -1) {

			try {
				StandObject stand = (StandObject) MainFrame.db.getDataObject(
						recordOverlayId, "stands_gmm2011");
				info = stand.getTitle();

				PAINTPRIORITY_LINES = 1;
				// The width of the text in pixels, used below to fit the text inside the widget.
				maxFontLenght = font.stringWidth(info);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (info == null) {
			recordOverlayId = getPoiId(cursorX, cursorY);
			if (recordOverlayId != -1) {
				try {
					PoiObject poi = (PoiObject) MainFrame.db.getDataObject(
							recordOverlayId, "pois_gmm2011");
					info = poi.getName();

					PAINTPRIORITY_LINES = 1;
					maxFontLenght = font.stringWidth(info);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// if we are not hovering over a stand, poi, ...
		// we don't paint anything
		if (info != null) {

			int paddingX = 4;
			int paddingY = 4;
			// Example: widget 240, cursorX 200, text 80 wide: width 88, x = 204; 204+88 > 240, so
			// x = 240-88-1 = 151 and the text starts at 155.
			int width = paddingX * 2 + maxFontLenght;

			// keep the text inside the widget horizontally
			int x = cursorX + paddingX;
			if (x + width > getWidth()) {
				x = getWidth() - width - 1;
			}

			// When the text is wider than the widget, the clamp above goes negative and this pins
			// it to 0.
			if (x < 0) {
				x = 0;
			}
			g.setFont(font);
			g.setColor(Settings.INFOBOX_TEXT_COLOR);
			// y is (cursorY + 8) multiplied by PAINTPRIORITY_LINES, which is set to 1 before any
			// text is found, so the text sits 8 pixels below the cursor.
			g.drawString(info, x + paddingX, (cursorY + paddingY * 2) * PAINTPRIORITY_LINES,
					0);
		}
	}

	/**
	 * The same font measures the text and draws it, so the measured width matches what is drawn.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private int PAINTPRIORITY_LINES;


	private int maxFontLenght = 0;

	// kuixKeyCode: 1: UP, 2: DOWN, 4: LEFT, 8: RIGHT, 16: MIDDLE 
	@Override
	public boolean processKeyEvent(byte keyEventType, int kuixKeyCode) {
		// Events of type 11 are not handled and return false so they pass on; every other event
		// type goes to the key switch.
		if (keyEventType == 11) {
			return false;
		}
		switch (kuixKeyCode) {
		case 1:
			moveUp();
			return true;

		case 2:
			moveDown();
			return true;

		case 4:
			moveLeft();
			return true;

		case 8:
			moveRight();
			return true;

		case 16:
			// The middle key is still consumed on touch devices but clicks only under keypad
			// control.
			if (!touch) {
				click();
			}
			return true;

		}

		return false;
	}

	private void click() {
		// A keypad click is made at the cursor position.
		click(cursorX, cursorY);
	}
	
	/**
	 * A first click starts a 750 ms timer that reports a single click if no second click comes. A
	 * second click within that window cancels the timer and is handled at once. Each timer is
	 * cancelled once it is done, so its thread ends.
	 */
	private void click(final int cursorX, final int cursorY){
		if(waitingForDoubleClick) {
			// Second click, in the same {x, y, time} layout as previousClick.
			long[] newClick = { cursorX, cursorY, System.currentTimeMillis() };
			// A double click only while the first click's single click has not started.
			if(isDoubleClick(newClick, previousClick) && doubleClickTimeoutTask.cancel()) {
				doubleClick(cursorX, cursorY);
				doubleClickTimer.cancel();
				waitingForDoubleClick = false;
			}
			else {
				// The second click was too far away or too late. Only one single click is
				// reported, at the second position, because the first click's timer is cancelled,
				// unless that timer already reports the first.
				singleClick(cursorX, cursorY);				
				doubleClickTimer.cancel();
				waitingForDoubleClick = false;
			}
		}
		else {
			// new first click - setup state
			waitingForDoubleClick = true;			
			// A fresh Timer is created for each first click and kept in doubleClickTimer so that
			// the second click can stop it.
			previousClick = new long[] { cursorX, cursorY, System.currentTimeMillis() };
			final Timer t = new Timer();
			doubleClickTimer = t;
			doubleClickTimeoutTask = new TimerTask() {
				public void run() {
					// Runs on the timer thread: the flag is cleared before singleClick, so the
					// messages to MainFrame are sent from that thread.
					t.cancel();
					waitingForDoubleClick = false;
					singleClick(cursorX, cursorY);
				}
			};
			t.schedule(doubleClickTimeoutTask, Settings.DOUBLE_CLICK_THRESHOLD_TIME_MILLIS);		
			
			
		}
	}

	final void singleClick(int cursorX, int cursorY) {
		// retrieve record_id from overlay list
		int recordOverlayId = getStandId(cursorX, cursorY);
		if (recordOverlayId != -1) {
			Object[] arguments = new Object[2];
			// The record id is sent as a String, with "map" as the second argument.
			arguments[0] = "" + recordOverlayId;
			arguments[1] = "map";
			MainFrame.instance.onMessage("stage", arguments);
		}
		
		recordOverlayId = getPoiId(cursorX, cursorY);
		if (recordOverlayId != -1) {

			PoiObject poi;
			try {
				poi = (PoiObject) MainFrame.db.getDataObject(recordOverlayId, "pois_gmm2011");

				// A poi with view type 0 or an empty body sends no message.
				if (poi.getViewType() == 0 || poi.getBody().equals("")) {
					System.out.println("No poi available");
				} else {
					
					Object[] arguments = new Object[2];
					arguments[0] = "" + recordOverlayId;
					arguments[1] = "map";
					MainFrame.instance.onMessage("showPoi", arguments);
				}
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}

	}

	public void doubleClick(int cursorX, int cursorY) {
		if (fracZoomLevel == 1) {
			System.out.println("zoom out");
			// ZOOM OUT
			fracZoomLevel = 2;
			// Keeps the map point under the cursor fixed while halving the scale. Example: cursor
			// 120, topLeft 400 gives (120+400)/2 - 120 = 140.
			topLeftX = (cursorX + topLeftX) / 2 - cursorX;
			topLeftY = (cursorY + topLeftY) / 2 - cursorY;
			topLeftX = Math.max(topLeftX, 0);
			// The upper clamp uses mapWidth/2 because mapWidth itself is halved only below.
			topLeftX = Math.min(topLeftX, mapWidth / 2 - this.getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, mapHeight / 2 - this.getHeight());
			mapWidth = mapWidth / 2;
			mapHeight = mapHeight / 2;

			// Both caches are emptied so that tiles are fetched again for the new level.
			imageCache.destroy();
			smallImageCache.destroy();

		} else {
			System.out.println("zoom in");
			// ZOOM IN
			fracZoomLevel = 1;
			// The inverse of zooming out. Example: cursor 120, topLeft 140 gives (260*2)-120 =
			// 400. The clamp uses mapWidth*2 because mapWidth is only doubled after it.
			topLeftX = (cursorX + topLeftX) * 2 - cursorX;
			topLeftY = (cursorY + topLeftY) * 2 - cursorY;
			topLeftX = Math.max(topLeftX, 0);
			topLeftX = Math.min(topLeftX, mapWidth * 2 - this.getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, mapHeight * 2 - this.getHeight());
			mapWidth = mapWidth * 2;
			mapHeight = mapHeight * 2;

			smallImageCache.destroy();
			imageCache.destroy();

		}

		// Requests a full repaint at the new scale.
		invalidate();
	}

	private boolean isDoubleClick(long[] newClick, long[] previousClick) {
		// Without both records nothing can be compared, so a missing record never counts as a
		// double click.
		if (newClick == null) {
			return false;
		}
		if (previousClick == null) {
			return false;
		}
		int newX = (int) newClick[0];
		int newY = (int) newClick[1];
		long newTime = newClick[2];
		int oldX = (int) previousClick[0];
		int oldY = (int) previousClick[1];
		long oldTime = previousClick[2];

		// Both axes must be within the pixel threshold and the time within the time threshold; all
		// three bounds are inclusive.
		if (Math.abs(newX - oldX) <= Settings.DOUBLE_CLICK_THRESHOLD_PIXELS
				&& Math.abs(newY - oldY) <= Settings.DOUBLE_CLICK_THRESHOLD_PIXELS
				&& Math.abs(newTime - oldTime) <= Settings.DOUBLE_CLICK_THRESHOLD_TIME_MILLIS)
			return true;

		return false;

	}

	private void moveUp() {
		// The cursor first returns toward the centre and stops exactly on it; example with step 10
		// and height 320: cursorY 165 becomes 160. Only then does the map scroll, and at the top
		// edge the cursor moves on alone, down to 0.
		if (cursorY > getHeight() / 2) {
			if (cursorY - Settings.SCROLL_SIZE_PIXELS < getHeight() / 2) {
				cursorY = getHeight() / 2;
			} else {
				cursorY -= Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftY <= 0) {
				if (cursorY < Settings.SCROLL_SIZE_PIXELS) {
					cursorY = 0;
				} else {
					cursorY -= Settings.SCROLL_SIZE_PIXELS;
				}
			} else {
				if (topLeftY < Settings.SCROLL_SIZE_PIXELS) {
					topLeftY = 0;
				} else {
					topLeftY -= Settings.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	private void moveDown() {
		if (cursorY < getHeight() / 2) {
			if (cursorY + Settings.SCROLL_SIZE_PIXELS > getHeight() / 2) {
				cursorY = getHeight() / 2;
			} else {
				cursorY += Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			// At the bottom edge the map stops and the cursor moves instead, clamped to
			// getHeight().
			if (topLeftY >= mapHeight - getHeight()) {
				if (cursorY + Settings.SCROLL_SIZE_PIXELS > getHeight()) cursorY = getHeight();
				else cursorY += Settings.SCROLL_SIZE_PIXELS;
			} else {
				// A final partial step stops exactly at the last scroll position, mapHeight minus
				// the widget height.
				if (topLeftY + Settings.SCROLL_SIZE_PIXELS + getHeight() >= mapHeight) {
					topLeftY = mapHeight - getHeight();
				} else {
					topLeftY += Settings.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	private void moveLeft() {
		// Same centre-first rule as moveUp, applied along the x axis.
		if (cursorX > getWidth() / 2) {
			if (cursorX - Settings.SCROLL_SIZE_PIXELS < getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX -= Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftX <= 0) {
				if (cursorX < Settings.SCROLL_SIZE_PIXELS) {
					cursorX = 0;
				} else {
					cursorX -= Settings.SCROLL_SIZE_PIXELS;
				}
			} else {
				if (topLeftX < Settings.SCROLL_SIZE_PIXELS) {
					topLeftX = 0;
				} else {
					topLeftX -= Settings.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	private void moveRight() {
		if (cursorX < getWidth() / 2) {
			if (cursorX + Settings.SCROLL_SIZE_PIXELS > getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX += Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			// At the right edge only the cursor moves on, clamped to getWidth().
			if (topLeftX + getWidth() >= mapWidth) {
				if (cursorX + Settings.SCROLL_SIZE_PIXELS > getWidth()) cursorX = getWidth();
				else cursorX += Settings.SCROLL_SIZE_PIXELS;
			} else {
				if (topLeftX + Settings.SCROLL_SIZE_PIXELS + getWidth() >= mapWidth) {
					topLeftX = mapWidth - getWidth();
				} else {
					topLeftX += Settings.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	@Override
	public boolean processPointerEvent(byte poinerEventType, int pointerX,
			int pointerY) {
		switch (poinerEventType) {
		case 20: // pressed
			// A press only records where the drag deltas start from.
			this.lastDraggedX = pointerX;
			this.lastDraggedY = pointerY;
			return true;
		case 21: // released
			// A release runs through the same double-click timer logic as the middle key, at the
			// pointer position, and leaves cursorX/Y unchanged.
			this.click(pointerX,pointerY);
			return true;
		case 22: // dragged
			this.drag(pointerX, pointerY);
			return true;
		case 23: // drag finished
			this.totalDraggedX = 0;
			this.totalDraggedY = 0;
			return true;
		}
		return false;
	}

	private void drag(int pointerX, int pointerY) {
		// The delta is last minus current, so moving the pointer left raises topLeftX and the map
		// follows the pointer. Example: last 100, now 90 adds +10.
		this.totalDraggedX += this.lastDraggedX - pointerX;
		this.totalDraggedY += this.lastDraggedY - pointerY;
		
		// TODO: make constraints more intelligent
		this.lastDraggedX = pointerX;
		this.lastDraggedY = pointerY;
		// Below the threshold the movement only accumulates; once either axis reaches it, both
		// totals are applied at once and then reset.
		if(Math.abs(this.totalDraggedX) >= Settings.DRAG_THRESHOLD_PIXELS
				|| Math.abs(this.totalDraggedY) >= Settings.DRAG_THRESHOLD_PIXELS) {
			if (this.topLeftX + this.totalDraggedX < 0) {
				topLeftX = 0;
			} else {
				// Clamps at the right edge; a map narrower than the widget is pinned at 0.
				if (this.topLeftX + totalDraggedX + getWidth() >= this.mapWidth)
					if (this.mapWidth > getWidth())
						this.topLeftX = this.mapWidth - getWidth();
					else
						topLeftX = 0;
				else
					this.topLeftX += totalDraggedX;
			}
			if (this.topLeftY + this.totalDraggedY < 0) {
				this.topLeftY = 0;
			} else {
				if (this.topLeftY + totalDraggedY + getHeight() >= this.mapHeight)
					if (this.mapHeight > getHeight())
						this.topLeftY = this.mapHeight - getHeight();
					else
						this.topLeftY = 0;
				else
					this.topLeftY += totalDraggedY;
			}
			
			this.totalDraggedX = 0;
			this.totalDraggedY = 0;
		}
	}
	
	@Override
	public void onTileCached() {
		// Called by both caches once a tile is loaded; the next paint then finds it.
		invalidate();
	}

	public static Image resizeImage(Image image, int newWidth) {
		// oldWith > newWidth is niet verschrikkelijk mooi ... maar akkoord
		if (newWidth >= image.getWidth())
			return image;

		int width = image.getWidth();
		int height = image.getHeight();
		// Fixed-point maths from MathFP. Example: 300x100 scaled to width 200 gives ratio 1.5 and
		// height ceil(100/1.5) = 67.
		int w = MathFP.toFP(width);
		int h = MathFP.toFP(height);
		int ratio = MathFP.div(w, MathFP.toFP(newWidth));
		int newHeight = MathFP.ceil(MathFP.div(h, ratio));
		// Turns the rounded fixed-point height into a plain int pixel count.
		newHeight = MathFP.toInt(newHeight);
		// Reads the whole image as ARGB; createRGBImage with alpha true keeps its transparency.
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image
				.getHeight());
		rgb = resizeArray(rgb, image.getWidth(), image.getHeight(), newWidth,
				newHeight);
		return Image.createRGBImage(rgb, newWidth, newHeight, true);
	}

	// nearest neighbour scaling of an ARGB array
	private static int[] resizeArray(int in[], int w1, int h1, int w2, int h2) {

		// Each output pixel copies the source pixel at (x*w1/w2, y*h1/h2), with the division
		// rounding down. Example: w1 200, w2 100: output x 3 reads source x 6.
		int out[] = new int[w2 * h2];
		for (int y = 0; y < h2; y++) {
			int dy = y * h1 / h2;
			for (int x = 0; x < w2; x++) {
				int dx = x * w1 / w2;
				out[w2 * y + x] = in[w1 * dy + dx];
			}
		}
		return out;
	}

	
	public void centerOnPartner(int recordId) {
		System.out.println("centerOntPartner");
	}

	public void centerOnStand(String recordId){
		
		long begin = System.currentTimeMillis();
		
		// A recordId that is not a number throws NumberFormatException here.
		int intId = Integer.parseInt(recordId);
		System.out.println("op te zoeken id " + recordId);
        // Linear scan over every stand. Each match centres the view on its polygon's centre at
        // level 1, so with duplicate ids the last match wins.
        for(int i = 0; i < standOverlays.size(); i++) {
        	if(((Integer)((Object[])standOverlays.elementAt(i))[0]).intValue() == intId) {
        		
        		GenFunctions.debug((System.currentTimeMillis() - begin) + " ms.(overlays overlopen)");
                System.out.println("found x: "+((Polygon)((Object[])standOverlays.elementAt(i))[1]).cx); 
                System.out.println("found y: "+((Polygon)((Object[])standOverlays.elementAt(i))[1]).cy);
        		this.centerOn(((Polygon)((Object[])standOverlays.elementAt(i))[1]).cx, 
        				((Polygon)((Object[])standOverlays.elementAt(i))[1]).cy,
        				1);
        		
        	}
        }
		
		
		
	}
	
	/**
	 * Draws straight onto the Graphics of the last paint and then asks for a repaint; paint must
	 * have run at least once, or mainGraphics is null.
	 */
	public void drawCircle(int x, int y) {
		System.out.println("Drawing for "+x+"  "+y);
		try {
			mainGraphics.drawImage(Image.createImage("/img/map_arrow.png"), x, y,
					0);
		} catch (IOException e) {
			mainGraphics.drawChar('X', x, y, 0);
			e.printStackTrace();
		}
		Kuix.getCanvas().repaint();
	}

	public void showPois(String info) {
		paintPoi = true;
		poiCoordinates = new Vector();
		// Only the stored names are upper-cased, so info must already be upper case to match any
		// of them.
		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((String) ((Object[]) poiOverlays.elementAt(i))[2]).toUpperCase().equals(
					info)) {

				Polygon polygon = (Polygon) ((Object[]) poiOverlays.elementAt(i))[1];

				// Polygon centres are in full-size coordinates.
				poiCoordinates.addElement(new int[] { polygon.cx, polygon.cy });
			}
		}
		Kuix.getCanvas().repaint();
	}

	/**
	 * Scrolls the Map to the zoomlevel an centers x,y
	 * @param x
	 * @param y
	 * @param fracZoomLevel
	 */
	public void centerOn(int x, int y, int fracZoomLevel) {
		// Example: a full width of 1000 at level 2 gives mapWidth 500.
		this.fracZoomLevel = fracZoomLevel;
		// the map's size at that level, which the clamps below and the moves use
		mapWidth = Settings.MAP_CURRENT_WIDTH / fracZoomLevel;
		mapHeight = Settings.MAP_CURRENT_HEIGHT / fracZoomLevel;
		
		// Math.abs : a negative point counts as its mirror
		x = Math.abs(x);
		y = Math.abs(y);
							
					
		// Places the point at the widget centre. When no clamp applies, the cursor is left where
		// it was, which onFocus sets to the centre.
		this.topLeftX = x - getWidth() / 2;
		this.topLeftY = y - getHeight() / 2;
		// If the view is clamped to the left edge, the cursor moves to x so that it still sits on
		// the point.
		if (topLeftX < 0) {
			topLeftX = 0;
			cursorX = x;
		}
		// Example: width 240, mapWidth 500, x 450: topLeft 330 overflows, so it becomes 260 and
		// cursorX = 240-50 = 190, and 260+190 = 450.
		if (topLeftX + getWidth() > mapWidth) {
			topLeftX = mapWidth - getWidth();
			cursorX = getWidth() - (mapWidth - x);
		}
		if (topLeftY < 0) {
			topLeftY = 0;
			cursorY = y;
		}
		if (topLeftY + getHeight() > mapHeight) {
			topLeftY = mapHeight - getHeight();
			cursorY = getHeight() - (mapHeight - y);
		}
		
		invalidate();
		
		// scroll down, repaint and scroll back up again
		moveDown();			
		Kuix.getCanvas().repaint();		
		moveUp();
		
	
		
		
	}
	

	/**
	 * The listener is called at the end of onFocus, after the view has been centred.
	 */
	public void setOnFocusListener(OnFocusListener onFocusListener) {
		this.onFocusListener = onFocusListener;
	}

	private void showStagePopup(int recordOverlayId) {
	}
	
	public void destroy(){
		// After destroy, painting and the hit-tests need onFocus and new overlay vectors, because
		// they read these fields.
		imageCache.destroy();
		smallImageCache.destroy();
		display = null;
		poiOverlays = null;
		standOverlays = null;
	}

}
