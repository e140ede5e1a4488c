/*
 * Opens HTTP connections through a subclass-supplied getConnection and uses it to send one GET
 * request to a counting service. The request carries a random id, the app name, and the device's
 * platform, profile and configuration strings, each passed through urlEncode. tryCounter catches
 * and prints every exception, so a failed count never reaches the caller.
 */
package be.obravia.graspop2011.net;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import org.kalmeo.kuix.core.Kuix;

public abstract class Connection {

	/**
	 * Each subclass decides how the URL is opened. tryCounter always asks for Connector.READ.
	 */
	public abstract HttpConnection getConnection(String url, int mode) throws IllegalArgumentException, ConnectionNotFoundException, IOException, SecurityException;

	public void tryCounter() {

		// Seeding with the current time gives each call a different id. The value only has to tell
		// requests apart.
		Random generator = new Random();
		generator.setSeed(System.currentTimeMillis());
		long id = Math.abs(generator.nextLong());

		try {

			// A null platform property makes urlEncode return null, and string concatenation then
			// writes the text "null". The os value is built by concatenation first, so it is never
			// null when it reaches urlEncode.
			String url = "http://apps.counter.example/actions/count.php?" + "id="
					+ id + "&" + "appname=" + "graspop11" + "&" + "model="
					+ urlEncode(Kuix.getCanvas().getPlatformName())
					+ "&" + "type="
					+ urlEncode(System.getProperty("microedition.platform"))
					+ "&" + "os="
					+ urlEncode(System.getProperty("microedition.profiles")
							+ " "
							+ System.getProperty("microedition.configuration"));

			InputConnection conn = getConnection(url, Connector.READ);

			// Opening the input stream is what sends the request. The response is never read; the
			// stream and the connection are closed so that each call releases them.
			try {
				new InputStreamReader(conn.openInputStream(), "UTF-8").close();
			} finally {
				conn.close();
			}

		} catch (IOException e) {
			// Both of these exceptions, and any other exception from building the URL or opening
			// the connection (including Kuix.getCanvas), stop here after being printed.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Percent-encodes only the listed reserved characters and the space; every other character,
	 * including '%' and non-ASCII text, is copied unchanged. For example, "Nokia 6300/07" becomes
	 * "Nokia%206300%2F07". Null in gives null out.
	 */
	public String urlEncode(String str) {
		if (str == null) {
			return null;
		}
		// The input length is only a starting capacity; the buffer grows as three-character
		// escapes are appended.
		StringBuffer encBuff = new StringBuffer(str.length());
		for (int ix = 0; ix < str.length(); ++ix) {
			char tmpChar = str.charAt(ix);
			switch (tmpChar) {
			case '!':
				encBuff.append("%21");
				break;
			case '#':
				encBuff.append("%23");
				break;
			case '$':
				encBuff.append("%24");
				break;
			case '&':
				encBuff.append("%26");
				break;
			case '\'':
				encBuff.append("%27");
				break;
			case '(':
				encBuff.append("%28");
				break;
			case ')':
				encBuff.append("%29");
				break;
			case '[':
				encBuff.append("%5B");
				break;
			case ']':
				encBuff.append("%5D");
				break;
			case '+':
				encBuff.append("%2B");
				break;
			case ' ':
				encBuff.append("%20");
				break;
			case ',':
				encBuff.append("%2C");
				break;
			case '/':
				encBuff.append("%2F");
				break;
			case ';':
				encBuff.append("%3B");
				break;
			case '?':
				encBuff.append("%3F");
				break;
			case '@':
				encBuff.append("%40");
				break;
			case '=':
				encBuff.append("%3D");
				break;
			case ':':
				encBuff.append("%3A");
				break;
			default:
				encBuff.append(tmpChar);
			}
		}
		return encBuff.toString();
	}

}
