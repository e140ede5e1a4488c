package be.obravia.graspop2011.net;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import net.rim.device.api.system.CoverageInfo;
import net.rim.device.api.system.RadioInfo;

/**
 * 
 * Connection class specially for BlackBerry
 * Tries to use a wifi connection to plug on the internet
 *
 *
 */
public class ConnectionBB extends Connection {

	/**
	 * Prefers Wi-Fi when WLAN coverage is direct, otherwise opens a device-side TCP connection.
	 * The choice is made again on every call.
	 */
	public HttpConnection getConnection(String url, int mode) throws IOException {

		HttpConnection connection = null;

		if (CoverageInfo.isCoverageSufficient(CoverageInfo.COVERAGE_DIRECT, RadioInfo.WAF_WLAN, false)) {
			// The suffixes are BlackBerry connection parameters appended to the URL string itself.
			connection = (HttpConnection) Connector.open(url + ";interface=wifi");
		} else {
			connection = (HttpConnection) Connector.open(url + ";deviceside=true");
		}

		return connection;
	}

}
