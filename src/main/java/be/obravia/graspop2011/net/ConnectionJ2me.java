package be.obravia.graspop2011.net;

import be.obravia.graspop2011.util.GenFunctions;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 
 * Connection class for J2me applications
 *
 *
 */
public class ConnectionJ2me extends Connection {

	/**
	 * Opens the URL for reading and returns it already connected.
	 */
	public HttpConnection getConnection(String url, int mode) throws IllegalArgumentException, ConnectionNotFoundException, IOException, SecurityException {
		GenFunctions.debug("6before");
		HttpConnection connection = (HttpConnection) Connector.open(url, Connector.READ);
		// getResponseCode sends the request and waits for the status, so network errors surface
		// here as IOException, after the connection is closed.
		try {
			GenFunctions.debug(connection.getResponseCode()+" info");
		} catch (IOException e) {
			connection.close();
			throw e;
		}
		GenFunctions.debug("6after");
		return connection;
	}
	
}
