/*
 * Stand-in for the Kuix toolkit: splits a string on any of the delimiter characters, skipping
 * empty tokens.
 */
package org.kalmeo.util;

import java.util.Vector;

public class StringTokenizer {

	private final Vector tokens = new Vector();
	private int position;

	public StringTokenizer(String text, String delimiters) {
		StringBuffer token = new StringBuffer();
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || delimiters.indexOf(text.charAt(i)) != -1) {
				if (token.length() > 0) {
					tokens.addElement(token.toString());
				}
				token = new StringBuffer();
			} else {
				token.append(text.charAt(i));
			}
		}
	}

	public int countTokens() {
		return tokens.size() - position;
	}

	public boolean hasMoreElements() {
		return position < tokens.size();
	}

	public String nextToken() {
		return (String) tokens.elementAt(position++);
	}
}
