/*
 * Loads the key:value strings for Settings.lang from a resource file into a static table and looks
 * captions up in it; initLangTable must run before getLangValue.
 */
package be.obravia.graspop2011.util;

import be.obravia.graspop2011.Settings;

import java.io.InputStream;
import java.util.Hashtable;

public class Lang {

	private static Hashtable langs;

	public static boolean initLangTable(Class mainFrameClass){
		boolean succes = true;
		langs = new Hashtable();
		String path = "/lang/interface_"+"lang_" + Settings.lang + ".txt";
		InputStream is = mainFrameClass.getResourceAsStream(path); // Load the language file from resource
		if(is == null) succes = false;
		else {
			String line;
			StringBuffer sb = new StringBuffer();
			try {
				int Char = 0;
				// Lines end at byte 10. The value is everything after the first colon minus the
				// line's last character. A line without a colon makes substring throw, which stops
				// loading and returns false.
				while ((Char = is.read()) != -1) { // Read character by character
					if ((char) Char != 10)
						sb.append((char) Char);
					else { // At the end of a line
						line = sb.toString(); // Convert the stringbuffer back to a string
						int temp = line.indexOf(":");
						langs.put(line.substring(0, temp), line.substring(temp + 1, line.length()-1));
						sb = new StringBuffer();
					}
				}
			} catch (Exception e) {
				succes = false;
			} finally {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return succes;
	}

	public static String getLangValue(String caption, String defaultLang){
		if(langs.get(caption) != null)
			return (String) langs.get(caption);
		return "ER:" + defaultLang; 
	}
	
	public static void validate(){
		Settings.lang = "en";
	}
}
