/*
 * Stand-in for the Kuix toolkit: text wrapped to the widget's width. Menus are texts too.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Text extends Widget {

	private String text = "";

	public Text() {
		super("text");
	}

	public Text(String tag) {
		super(tag);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public boolean setAttribute(String name, String value) {
		if ("text".equals(name)) {
			setText(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	boolean isLaidOut() {
		return !getTag().startsWith("screen");
	}

	int getPreferredHeight(int availableWidth) {
		return wrap(text, availableWidth).size() * Font.getDefaultFont().getHeight();
	}

	public void paint(Graphics g) {
		Font font = Font.getDefaultFont();
		g.setFont(font);
		// This stub always paints text black, whereas Kuix takes a text's colour from its style.
		g.setColor(0x000000);
		Vector lines = wrap(text, getWidth());
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), 2, i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Breaks the text at spaces and newlines so each line fits the width. */
	static Vector wrap(String text, int width) {
		Font font = Font.getDefaultFont();
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int lastBreak = -1;
			while (end < text.length() && text.charAt(end) != '\n'
					&& font.substringWidth(text, start, end - start + 1) <= width - 4) {
				if (text.charAt(end) == ' ') {
					lastBreak = end;
				}
				end++;
			}
			if (end < text.length() && text.charAt(end) != '\n' && lastBreak > start) {
				end = lastBreak;
			} else if (end == start && text.charAt(end) != '\n') {
				end++;
			}
			lines.addElement(text.substring(start, end).trim());
			start = end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
		}
		return lines;
	}
}
