/*
 * A scrollable timetable for one day, with a row per stage, a column per hour, and each
 * performance as an ArtistBox placed by its begin and end time. The constructor runs init once,
 * which reads stages and that day's exhibitors from the database, derives the hour range and
 * builds one StageLine per stage. The scroll offset is moved by keys (with an on-screen cursor) or
 * by pointer drags. A click becomes schedule coordinates, and the listener gets the record id of
 * each box hit.
 */
package be.obravia.graspop2011.widgets;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.comparator.DataObjectExhibitorComparator;
import be.obravia.graspop2011.comparator.DataObjectPriorityComparator;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.util.GenFunctions;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.MathFP;

public class ScheduleWidget extends FocusableWidget {

	private final int day;
	private int beginHours;
	private int numHours;
	/**
	 * Zero means unset while init scans artists; after init both hold whole-hour times in
	 * milliseconds.
	 */
	private long beginTime = 0;
	private long endTime = 0;
	/**
	 * Scroll offset of the view into the schedule, in pixels; the move and drag methods keep it
	 * between 0 and schedule size minus view size.
	 */
	private int topLeftX;
	private int topLeftY;
	private Vector stageLines;
	private int stageLineCount;
	private int scheduleWidth;
	private int scheduleHeight;

	/**
	 * Pointer movement not yet applied to the scroll offset; drag applies it once either axis
	 * reaches the drag threshold.
	 */
	private int totalDraggedX;
	private int totalDraggedY;
	private int lastDraggedX;
	private int lastDraggedY;

	/**
	 * Cursor position in widget coordinates for key navigation; it is drawn only on devices
	 * without pointer events.
	 */
	private int cursorY;
	private int cursorX;

	private ArtistBoxClickedListener listener;

	public ScheduleWidget(int day) {
		this.day = day;
		stageLines = new Vector();
		init();
	}

	public void setArtistBoxClickedListener(ArtistBoxClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Places the cursor at the same middle point that moveUp, moveDown, moveLeft and moveRight
	 * steer back to.
	 */
	protected void onFocus(Widget oldFocusedWidget) {
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2 + Settings.TIMELINE_HEIGHT_PIXELS;
	}

	private void init() {
		Vector stages = null;
		try {
			stages = MainFrame.db.getAllDataObjects("stands_gmm2011");
			stages = GenFunctions.sort(stages,
					new DataObjectPriorityComparator(), true);

		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		Vector allArtists = new Vector();
		try {
			Vector temp = MainFrame.db.getAllDataObjects("exhibitors_gmm2011");
			for (int i = 0; i < temp.size(); i++) {
				if (((ExhibitorObject) temp.elementAt(i)).getDay() == day) {
					allArtists.addElement(temp.elementAt(i));
				}
			}

		} catch (DatabaseException e) {
			allArtists = new Vector();
			e.printStackTrace();
		}

		for (int i = 0; i < allArtists.size(); i++) {
			ExhibitorObject artist = (ExhibitorObject) allArtists.elementAt(i);

			if ((beginTime == 0) || (artist.getBegin() < beginTime)) {
				beginTime = artist.getBegin();
			}

			if ((endTime == 0) || (artist.getEnd() > endTime)) {
				endTime = artist.getEnd();
			}
		}

		// Rounds both ends down to a whole hour of 3600000 ms, e.g. 5400000 becomes 3600000.
		beginTime -= beginTime % 3600000;
		endTime -= endTime % 3600000;

		long diff = endTime - beginTime;
		// The +1 adds a column for the hour holding the latest end: ends 9 hours apart give 10
		// columns. With no artists both stay 0, giving 1 column.
		numHours = ((int) (diff / 3600000)) + 1;

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(beginTime));
		// Hour of day of the first column in the default time zone; timeline labels count up from
		// it.
		beginHours = cal.get(Calendar.HOUR_OF_DAY);
		scheduleWidth = Settings.ONE_HOUR_WIDTH_PIXELS * numHours;
		scheduleHeight = Settings.STAGE_LINE_HEIGHT_PIXELS * (stages.size())
				+ Settings.TIMELINE_HEIGHT_PIXELS + 1;

		for (int i = 0; i < stages.size(); i++) {
			StandObject stage = (StandObject) stages.elementAt(i);
			Vector artists = new Vector();
			for (int j = 0; j < allArtists.size(); j++) {
				ExhibitorObject temp = (ExhibitorObject) allArtists
						.elementAt(j);
				// Each row gets only artists whose stand id equals this stage's id, then they are
				// sorted with DataObjectExhibitorComparator.
				if (temp.getStandId().equals(stage.getId())) {
					artists.addElement(temp);
				}
			}

			artists = GenFunctions.sort(artists,
					new DataObjectExhibitorComparator(), true);
			
			Vector artistBoxes = new Vector();
			for (int k = 0; k < artists.size(); k++) {
				ExhibitorObject artist = (ExhibitorObject) artists.elementAt(k);
				long versch = artist.getEnd() - artist.getBegin();
				System.out.println(artist.getName() + "    " + versch);
				// Box edges use the same time-to-pixel mapping as the timeline, so boxes line up
				// with the hour columns.
				artistBoxes.addElement(new ArtistBox(artist,
						getXOffsetByDate(artist.getBegin()),
						getXOffsetByDate(artist.getEnd())));
			}
			StageLine stageLine = new StageLine(stage, artistBoxes,
					scheduleWidth);
			stageLines.addElement(stageLine);
		}
		stageLineCount = stageLines.size();
	}

	/**
	 * Each layer first cancels the active translation, then applies its own scroll. Titles scroll
	 * only vertically, rows scroll both ways, the cursor stays fixed, and the timeline scrolls
	 * only horizontally and is drawn last so it stays on top.
	 */
	public void paint(Graphics g) {
		long now = System.currentTimeMillis();

		g.setColor(Settings.SCHEDULE_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());

		// stage titles
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(0, -topLeftY);
		paintStagelineTitles(g);

		// stages
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(-topLeftX, -topLeftY);
		paintStagelines(g);

		// cursor
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		paintCursor(g);

		// time
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(-topLeftX, 0);
		paintTimeline(g);

		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

		System.err
				.println("Paint method duration = "
						+ (System.currentTimeMillis() - now) + " ms");
	}

	private void paintCursor(Graphics g) {
		if (Kuix.getCanvas().hasPointerEvents()) {
			return;
		} else {
			g.drawImage(Settings.CURSOR_SCHEDULE_IMAGE, cursorX, cursorY,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	private void paintStagelineTitles(Graphics g) {
		int yOffset = Settings.TIMELINE_HEIGHT_PIXELS;
		for (int i = 0; i < stageLineCount; i++) {
			((StageLine) stageLines.elementAt(i)).paintTitle(g, yOffset);
			yOffset += Settings.STAGE_LINE_HEIGHT_PIXELS;
		}
	}

	private void paintStagelines(Graphics g) {
		// Boxes sit a large-font line plus padding below each row's top, where
		// paintStagelineTitles draws the title.
		int yOffset = Settings.TIMELINE_HEIGHT_PIXELS
				+ Settings.FONT_LARGE_PIXELS + Settings.STAGE_LINE_PADDING;
		for (int i = 0; i < stageLineCount; i++) {
			((StageLine) stageLines.elementAt(i)).paint(g, yOffset);
			yOffset += Settings.STAGE_LINE_HEIGHT_PIXELS;
		}
	}

	private void paintTimeline(Graphics g) {
		g.setColor(Settings.TIMELINE_BACKGROUND_COLOR);
		g.fillRect(0, 0, scheduleWidth, Settings.TIMELINE_HEIGHT_PIXELS);

		g.setColor(Settings.TIMELINE_TEXT_COLOR);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setStrokeStyle(Graphics.SOLID);

		for (int i = 0; i < numHours; i++) {
			// Hours wrap past midnight: with beginHours 22 the fourth column reads 1:00.
			String text = "" + ((i + beginHours) % 24) + ":00";
			g.drawLine(0, 0, 0, Settings.TIMELINE_HEIGHT_PIXELS - 1);
			g.drawString(" " + text, 0, 0, 0);
			g.translate(Settings.ONE_HOUR_WIDTH_PIXELS, 0);
		}
		// Undoes the total shift the loop applied, one hour width per column.
		g.translate(-numHours * Settings.ONE_HOUR_WIDTH_PIXELS, 0);

		long now = System.currentTimeMillis();

		g.setColor(0xffffff);
		// When now lies outside the day's range, this marker's x falls outside the drawn columns.
		int xOffset = getXOffsetByDate(now);
		g.setStrokeStyle(Graphics.DOTTED);
		g.drawLine(xOffset, 0, xOffset, getHeight());
	}

	/**
	 * Seconds since beginTime divided by 3600 in MathFP fixed point give hours, which are
	 * multiplied by the hour width: with a 100-pixel hour, 90 minutes gives 1.5 and x = 150.
	 */
	public int getXOffsetByDate(long offset) {
		int hoursFP = MathFP.div(
				MathFP.toFP((int) ((offset - beginTime) / 1000)),
				MathFP.toFP(3600));
		return MathFP
				.toInt(MathFP.mul(hoursFP, MathFP.toFP(Settings.ONE_HOUR_WIDTH_PIXELS)));
	}

	public boolean processKeyEvent(byte keyEventType, int keyCode) {
		// Event type 11 is rejected for every key; codes 4, 8, 1 and 2 move on any other type,
		// while 16 clicks at the cursor only on type 10.
		if (keyEventType == 11) {
			return false;
		} else if (keyCode == 4) {
			this.moveLeft();
			return true;
		} else if (keyCode == 8) {
			this.moveRight();
			return true;
		} else if (keyCode == 1) {
			moveUp();
			return true;
		} else if (keyCode == 2) {
			this.moveDown();
			return true;
		} else if ((keyCode == 16) && (keyEventType == 10)) {
			click(cursorX, cursorY);
			return true;
		}
		return super.processKeyEvent(keyEventType, keyCode);
	}

	public void click(int x, int y) {
		// Adds the scroll offset to reach schedule coordinates, matching the yOffset each
		// ArtistBox stored when painted.
		int clickX = x + Math.abs(topLeftX);
		int clickY = y + Math.abs(topLeftY);
		for (int i = 0; i < stageLineCount; i++) {
			StageLine stageLine = (StageLine) stageLines.elementAt(i);
			Vector boxes = stageLine.artistBoxes;
			for (int j = 0; j < boxes.size(); j++) {
				if (onArtistBox((ArtistBox) boxes.elementAt(j), clickX, clickY)
						&& listener != null) {
					listener.onArtistBoxClicked(((ArtistBox) boxes
							.elementAt(j)).artist.getRecordId());
				}
			}
		}
	}

	/**
	 * The right edge is exclusive but the bottom edge inclusive.
	 */
	private boolean onArtistBox(ArtistBox box, int x, int y) {
		if ((x >= box.xOffsetBegin)
				&& (x < (box.xOffsetBegin + box.width))
				&& (y >= box.yOffset)
				&& (y <= (box.yOffset + Settings.ARTIST_BOX_HEIGHT_PIXELS))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The cursor first returns to the middle, stopping exactly there; past it the view scrolls up
	 * until topLeftY is 0, and only then does the cursor move on, stopping at 0.
	 */
	private void moveUp() {
		int middle = getHeight() / 2 + Settings.TIMELINE_HEIGHT_PIXELS;
		if (cursorY > middle) {
			if (cursorY - Settings.SCROLL_SIZE_PIXELS < middle) {
				cursorY = middle;
			} else {
				cursorY = cursorY - Settings.SCROLL_SIZE_PIXELS;
			}
		} else if (topLeftY <= 0) {
			if (cursorY < Settings.SCROLL_SIZE_PIXELS) {
				cursorY = 0;
			} else {
				cursorY = cursorY - Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftY < Settings.SCROLL_SIZE_PIXELS) {
				topLeftY = 0;
			} else {
				topLeftY = topLeftY - Settings.SCROLL_SIZE_PIXELS;
			}
		}
		invalidateAppearance();
	}

	private void moveDown() {
		// Mirror of moveUp: the view scrolls until topLeftY reaches scheduleHeight minus the view
		// height, then the cursor moves down to at most getHeight().
		int middle = getHeight() / 2 + Settings.TIMELINE_HEIGHT_PIXELS;
		if (cursorY < middle) {
			if (cursorY + Settings.SCROLL_SIZE_PIXELS > middle) {
				cursorY = middle;
			} else {
				cursorY = cursorY + Settings.SCROLL_SIZE_PIXELS;
			}
		} else if (topLeftY >= scheduleHeight - getHeight()) {
			if (cursorY + Settings.SCROLL_SIZE_PIXELS > getHeight()) {
				cursorY = getHeight();
			} else {
				cursorY = cursorY + Settings.SCROLL_SIZE_PIXELS;
			}
		} else if ((topLeftY + Settings.SCROLL_SIZE_PIXELS) + getHeight() >= scheduleHeight) {
			topLeftY = scheduleHeight - getHeight();
		} else {
			topLeftY = topLeftY + Settings.SCROLL_SIZE_PIXELS;
		}

		invalidateAppearance();
	}

	private void moveLeft() {
		if (cursorX > getWidth() / 2) {
			if (cursorX - Settings.SCROLL_SIZE_PIXELS < getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX = cursorX - Settings.SCROLL_SIZE_PIXELS;
			}
		} else if (topLeftX <= 0) {
			if (cursorX < Settings.SCROLL_SIZE_PIXELS) {
				cursorX = 0;
			} else {
				cursorX = cursorX - Settings.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftX < Settings.SCROLL_SIZE_PIXELS) {
				topLeftX = 0;
			} else {
				topLeftX = topLeftX - Settings.SCROLL_SIZE_PIXELS;
			}
		}
		invalidateAppearance();

	}

	private void moveRight() {
		if (cursorX < getWidth() / 2) {
			if (cursorX + Settings.SCROLL_SIZE_PIXELS > getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX = cursorX + Settings.SCROLL_SIZE_PIXELS;
			}
		} else if (topLeftX + getWidth() >= scheduleWidth) {
			if (cursorX + Settings.SCROLL_SIZE_PIXELS > getWidth()) {
				cursorX = getWidth();
			} else {
				cursorX = cursorX + Settings.SCROLL_SIZE_PIXELS;
			}
		} else if ((topLeftX + Settings.SCROLL_SIZE_PIXELS) + getWidth() >= scheduleWidth) {
			topLeftX = scheduleWidth - getWidth();
		} else {
			topLeftX = topLeftX + Settings.SCROLL_SIZE_PIXELS;
		}
		invalidateAppearance();
	}

	public boolean processPointerEvent(byte pointerEventType, int eventX,
			int eventY) {
		// Type 20 records the start point so the first drag step is measured from it; 23 discards
		// movement below the threshold so it cannot carry into the next drag.
		switch (pointerEventType) {
		case 21:
			click(eventX, eventY);
			return true;

		case 22:
			drag(eventX, eventY);
			invalidate();
			return true;

		case 20:
			lastDraggedX = eventX;
			lastDraggedY = eventY;
			return true;

		case 23:
			totalDraggedX = 0;
			totalDraggedY = 0;
			return true;

		}

		return super.processPointerEvent(pointerEventType, eventX, eventY);
	}

	private void drag(int eventX, int eventY) {
		// Movement is previous minus new position, so dragging left scrolls right. The last
		// position updates before the threshold test, so small steps add up: with a threshold of
		// 5, steps of 3 and 3 scroll by 6.
		totalDraggedX += lastDraggedX - eventX;
		totalDraggedY += lastDraggedY - eventY;
		lastDraggedX = eventX;
		lastDraggedY = eventY;
		if (Math.abs(totalDraggedX) < Settings.DRAG_THRESHOLD_PIXELS
				&& Math.abs(totalDraggedY) < Settings.DRAG_THRESHOLD_PIXELS)
			return;
		// Each axis is clamped to 0 through schedule size minus view size, or pinned to 0 when the
		// schedule is smaller than the view.
		if (topLeftX + totalDraggedX < 0) {
			topLeftX = 0;
		} else if ((topLeftX + totalDraggedX) + getWidth() >= scheduleWidth) {
			if (scheduleWidth > getWidth()) {
				topLeftX = scheduleWidth - getWidth();
			} else {
				topLeftX = 0;
			}
		} else {
			topLeftX += totalDraggedX;
		}

		if (topLeftY + totalDraggedY < 0) {
			topLeftY = 0;
		} else if ((topLeftY + totalDraggedY) + getHeight() >= scheduleHeight) {
			if (scheduleHeight > getHeight()) {
				topLeftY = scheduleHeight - getHeight();
			} else {
				topLeftY = 0;
			}
		} else {
			topLeftY += totalDraggedY;
		}

		totalDraggedX = 0;
		totalDraggedY = 0;
	}

	public void destroy() {
		// paint, click and a second destroy all read stageLines, so none may run after this.
		for (int i = 0; i < stageLineCount; i++) {
			((StageLine) stageLines.elementAt(i)).destroy();
		}
		stageLines = null;
		super.onRemoved(parent);
	}
}
