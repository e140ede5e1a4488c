/*
 * Draws one performance as a filled rectangle on a stage row, with its name cut to fit and its
 * time range wrapped onto two lines if needed. The constructor measures the text once and keeps
 * the fitted strings, so paint only draws. Each paint stores the y it drew at in yOffset, which
 * the schedule's hit test reads, so a box must be painted before a click can land on it.
 */
package be.obravia.graspop2011.widgets;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.util.ParseUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ArtistBox {

	public final ExhibitorObject artist;
	public final int xOffsetBegin;
	public final int width;
	public int yOffset;
	/**
	 * Inner margin in pixels on each side, so text gets the width minus 10: a 60-pixel box leaves
	 * 50.
	 */
	private static final int textPadding = 5;

	private String fittedTime;
	/**
	 * Set only when the time range had to be split; paint draws a third text line only when this
	 * is non-null.
	 */
	private String fittedTime2 = null;
	private String fittedName;

	public ArtistBox(ExhibitorObject artist, int xOffsetBegin, int xOffsetEnd) {
		this.artist = artist;
		this.xOffsetBegin = xOffsetBegin;
		this.width = xOffsetEnd - xOffsetBegin;

		fittedName = fitText(artist.getName(), width - 2 * (textPadding),
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));

		String fullTime = ParseUtils.formatTime(artist.getBegin()) + " - "
				+ ParseUtils.formatTime(artist.getEnd());
		int totalWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL).stringWidth(fullTime);
		// If the range does not fit inside the padding, it is split after the first '-' and the
		// following space, e.g. "20:00 - 21:15" becomes "20:00 -" and "21:15". This relies on that
		// first '-' being the separator.
		if (totalWidth > width - 2 * (textPadding)) {
			int index = fullTime.indexOf('-', 0);
			fittedTime = fullTime.substring(0, index + 1);
			fittedTime2 = fullTime.substring(index + 2);
		} else {
			fittedTime = fullTime;
		}
	}

	public void paint(Graphics g, int yOffset, int stageColorBright) {
		this.yOffset = yOffset;
		g.translate(0, yOffset);

		g.setColor(stageColorBright);
		g.fillRect(xOffsetBegin, 0, width, Settings.ARTIST_BOX_HEIGHT_PIXELS);

		g.setColor(Settings.ARTIST_BOX_TEXT_COLOR);
		g.setStrokeStyle(Graphics.SOLID);

		g.drawLine(xOffsetBegin, 0, xOffsetBegin,
				Settings.ARTIST_BOX_HEIGHT_PIXELS);
		g.drawLine(xOffsetBegin + width, 0, xOffsetBegin + width,
				Settings.ARTIST_BOX_HEIGHT_PIXELS);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString(fittedName, xOffsetBegin + textPadding, textPadding, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString(fittedTime, xOffsetBegin + textPadding, textPadding
				+ Settings.ARTIST_BOX_NAME_SIZE_PIXELS, 0);
		if (fittedTime2 != null) {
			g.drawString(fittedTime2, xOffsetBegin + textPadding, textPadding
					+ Settings.ARTIST_BOX_NAME_SIZE_PIXELS
					+ Settings.ARTIST_BOX_TIME_SIZE_PIXELS, 0);
		}
		g.translate(0, -yOffset);
	}

	/**
	 * Tries every prefix and keeps the last one whose width fits, which gives the longest fitting
	 * prefix; returns an empty string if not even the first character fits.
	 */
	private String fitText(String word, int boxWidth, Font font) {
		String fittedWord = "";
		int length = word.length();
		for (int i = 1; i <= length; i++) {
			if (font.stringWidth(word.substring(0, i)) <= boxWidth) {
				fittedWord = word.substring(0, i);
			}
		}
		return fittedWord;
	}
}
