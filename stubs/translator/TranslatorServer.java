/*
 * Stand-in for the online translator that Activity7Translate calls, which can't be had here. A
 * plain HTTP server on port 80 of this machine answers /v2/Http.svc/Translate as the real one
 * does, with the text in a <string> element; stubs/hosts, given to the test JVM, points the
 * translator's host name here. No served package translates, so it marks the text with the target
 * language ("zh-CN:good morning"), and takes the mark off again on the way back.
 */
package translator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslatorServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/v2/Http.svc/Translate", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
			}
			byte[] body = ("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
					+ translate(query.get("text"), query.get("from"), query.get("to")) + "</string>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String translate(String text, String from, String to) {
		String mark = from + ":";
		return text.startsWith(mark) ? text.substring(mark.length()) : to + ":" + text;
	}
}
