/*
 * Stand-in for the festival's data and counter server, which can't be reached from here: a small
 * HTTP server on this machine. /xml/<kind>/j2me/<since> answers, from its own data files (data/
 * beside this file), the entries whose changedate is later than <since> (the app's formatForGETV2
 * form); /actions/count.php counts the requests per appname and answers the count. A BlackBerry
 * suffix such as ";deviceside=true" is ignored. The app keeps its URLs: start it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataServer {

	private final HttpServer server;
	private final Hashtable<String, Integer> counts = new Hashtable<String, Integer>();

	/** A server on 127.0.0.1; port 0 picks a free one. */
	public DataServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	public static void main(String[] arguments) throws IOException {
		DataServer dataServer = new DataServer(arguments.length > 0 ? Integer.parseInt(arguments[0]) : 8642);
		dataServer.start();
		System.out.println("Festival data server on 127.0.0.1:" + dataServer.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized int getCount(String appname) {
		Integer count = counts.get(appname);
		return count == null ? 0 : count.intValue();
	}

	private synchronized int count(String appname) {
		int count = getCount(appname) + 1;
		counts.put(appname, Integer.valueOf(count));
		return count;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (path.indexOf(';') != -1) {
			path = path.substring(0, path.indexOf(';'));
		}
		String[] parts = path.split("/");
		int status = 200;
		byte[] body;
		try {
			if (parts.length == 5 && "xml".equals(parts[1]) && "j2me".equals(parts[3])) {
				body = changesSince(parts[2], parts[4]);
			} else if ("/actions/count.php".equals(path)) {
				body = String.valueOf(count(parameter(exchange.getRequestURI().getRawQuery(), "appname"))).getBytes("UTF-8");
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 400;
			body = String.valueOf(e.getMessage()).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String parameter(String query, String name) {
		for (String pair : String.valueOf(query).split("[&;]")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	/** The data file of this kind, less the entries not changed after since. */
	private byte[] changesSince(String kind, String since) throws Exception {
		InputStream in = DataServer.class.getResourceAsStream("data/" + kind + ".xml");
		if (in == null) {
			throw new IOException("no data for " + kind);
		}
		long sinceTime = parseSince(since);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		Element root = document.getDocumentElement();
		for (Node child = root.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child instanceof Element && format.parse(((Element) child).getAttribute("changedate")).getTime() <= sinceTime) {
				root.removeChild(child);
			}
			child = next;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toByteArray();
	}

	/** Reads "yyyy" + month without padding + "ddHHmmss", as the app writes it. */
	private static long parseSince(String since) throws ParseException {
		if (!since.matches("[0-9]{13,14}")) {
			throw new ParseException("not a time: " + since, 0);
		}
		int end = since.length() - 8;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(since.substring(0, 4)), Integer.parseInt(since.substring(4, end)) - 1,
				Integer.parseInt(since.substring(end, end + 2)), Integer.parseInt(since.substring(end + 2, end + 4)),
				Integer.parseInt(since.substring(end + 4, end + 6)), Integer.parseInt(since.substring(end + 6)));
		return calendar.getTimeInMillis();
	}
}
