/*
 * Reads the tab-separated rows once when started, then answers from a local HTTP server:
 * /x3/citylist lists every row, and /x3/weather returns the last row whose third column equals the
 * cityid query parameter, otherwise an unknown-city status.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Stand-in for the heweather x3 service, which can't be reached here: it serves the city list and
 * the current weather of the cities in stubs/cities.tsv (city, cnty, id, lat, lon, prov, tmp,
 * code, txt). Run alone: java stubs/test/java/stubs/WeatherServer.java 8765
 */
public class WeatherServer {

	public static HttpServer start(int port) throws IOException {
		List<String[]> cities = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/cities.tsv"))) {
			cities.add(line.split("\t"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/x3/citylist", exchange -> {
			StringJoiner list = new StringJoiner(",");
			for (String[] c : cities) {
				list.add(String.format("{\"city\":\"%s\",\"cnty\":\"%s\",\"id\":\"%s\",\"lat\":\"%s\",\"lon\":\"%s\",\"prov\":\"%s\"}", (Object[]) c));
			}
			reply(exchange, "{\"status\":\"ok\",\"city_info\":[" + list + "]}");
		});
		server.createContext("/x3/weather", exchange -> {
			String weather = "{\"status\":\"unknown city\"}";
			for (String[] c : cities) {
				if (("&" + exchange.getRequestURI().getQuery() + "&").contains("&cityid=" + c[2] + "&")) {
					weather = String.format("{\"status\":\"ok\",\"basic\":{\"city\":\"%s\",\"id\":\"%s\"},\"now\":{\"tmp\":\"%s\",\"cond\":{\"code\":\"%s\",\"txt\":\"%s\"}}}",
							c[0], c[2], c[6], c[7], c[8]);
				}
			}
			reply(exchange, "{\"HeWeather data service 3.0\":[" + weather + "]}");
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
