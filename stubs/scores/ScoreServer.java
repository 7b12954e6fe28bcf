package scores;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which is not rebuilt here: it keeps scores in memory and
 * listens on loopback only. SubScore.aspx stores a name and score with today's date;
 * getscore.aspx answers the best scores of a day, month or year as a <Root> list, or "No record".
 * Start it with `java stubs/scores/ScoreServer.java PORT` and point the game's JVM at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
public final class ScoreServer implements HttpHandler {

	// Each record is { pid, name, score, year, month, day }.
	private final List<Object[]> records = new ArrayList<Object[]>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/misc/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Score server on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String reply;
		try {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.endsWith("/SubScore.aspx")) {
				Calendar today = Calendar.getInstance();
				Object[] record = { query.get("Pid"), query.get("name"), Integer.valueOf(query.get("score")),
						today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE) };
				synchronized (records) {
					records.add(record);
				}
				reply = "Success";
			} else if (path.endsWith("/getscore.aspx")) {
				reply = best(query);
			} else {
				status = 404;
				reply = "Not found";
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = "Bad request";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String best(Map<String, String> query) {
		String[] date = query.get("date").split("-");
		// sort=day compares year, month and day; month the first two; year the first.
		int fields = "day".equals(query.get("sort")) ? 3 : "month".equals(query.get("sort")) ? 2 : 1;
		List<Object[]> found = new ArrayList<Object[]>();
		synchronized (records) {
			for (Object[] record : records) {
				boolean match = record[0] != null && record[0].equals(query.get("Pid"));
				for (int i = 0; i < fields; i++)
					match &= record[3 + i].equals(Integer.valueOf(date[i].trim()));
				if (match)
					found.add(record);
			}
		}
		if (found.isEmpty())
			return "No record";
		found.sort((a, b) -> (Integer) b[2] - (Integer) a[2]);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><Root>");
		int count = Math.min(found.size(), Integer.parseInt(query.get("totalRec")));
		for (Object[] record : found.subList(0, count))
			xml.append("<Record><Name>").append(record[1]).append("</Name><Score>").append(record[2])
					.append("</Score><Date>").append(record[3]).append('-').append(record[4]).append('-')
					.append(record[5]).append("</Date></Record>");
		return xml.append("</Root>").toString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return query;
	}
}
