/*
 * One stage's row: paintTitle writes the stage name at the row top, and paint fills a light band
 * across the full schedule width, then draws each ArtistBox at the given y. Band and title colours
 * come from priority modulo palette length, so priorities past the palette wrap around.
 */
package be.obravia.graspop2011.widgets;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.model.StandObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StageLine {

	public final StandObject stage;
	public Vector artistBoxes;
	private int width;

	public StageLine(StandObject stage, Vector artistBoxes, int width) {
		this.stage = stage;
		this.artistBoxes = artistBoxes;
		this.width = width;
	}

	public void paint(Graphics g, int yOffset) {
		g.setColor(Settings.STAGE_COLORS_LIGHT[stage.getPriority()
				% Settings.STAGE_COLORS_LIGHT.length]);
		g.fillRect(0, yOffset, width, Settings.ARTIST_BOX_HEIGHT_PIXELS);

		int size = artistBoxes.size();
		for (int i = 0; i < size; i++) {
			ArtistBox artistBox = (ArtistBox) artistBoxes.elementAt(i);
			// Box fill is indexed by record id minus one, so record id 1 takes the first entry.
			artistBox.paint(g, yOffset, Settings.STAGE_COLORS[stage.getRecordId() - 1]);
		}
	}

	public void paintTitle(Graphics g, int yOffset) {
		g.translate(0, yOffset);
		g.setColor(Settings.STAGE_TITLE_COLORS[stage.getPriority()
				% Settings.STAGE_TITLE_COLORS.length]);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));

		String title = stage.getTitle().toLowerCase();
		// Lower-cases the title and capitalises the first letter and the letter after the first
		// space: "MAIN STAGE" gives "Main Stage", later words stay lower case.
		title = title.substring(0, 1).toUpperCase()
				+ title.substring(1);
		int temp = title.indexOf(" ");
		if (temp > 0) {
			title = title.substring(0, temp + 1)
					+ title.substring(temp + 1, temp + 2).toUpperCase()
					+ title.substring(temp + 2);
		}

		g.drawString(" " + title, 0, 0, 0);
		g.translate(0, -yOffset);
	}
	
	public void destroy() {
		artistBoxes = null;
	}

}
