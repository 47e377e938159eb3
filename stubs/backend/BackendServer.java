/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, started in-process; the stand-in source100 (stubs/jni) hands its routes
 * to cc.qx.melretor.jni.Source through the system property melretor.server. One route per Source
 * address, "/" + the method's name, each answering {resultCode, resultMsg, data} as UTF-8 JSON,
 * computed from the state in memory and the request. The state is seeded from seed.json beside this
 * file, read from the class path (the system property melretor.server.seed may name another file):
 * roads with their directions and observed speeds, bicycle stations, violation regions, vehicles
 * and their violations.
 * Favourites are kept per user and city as posted. No signature check.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

	static final String OK = "000000", BAD_PARAMETER = "100002", NOT_FOUND = "200001";
	/** Stations farther than this from the asked point are left out. */
	static final double STATION_RADIUS = 2000;
	static final int MAX_STATIONS = 20;

	private final Gson gson = new Gson();
	private final Seed seed;
	private final HttpServer http;
	private final Set<String> users = ConcurrentHashMap.newKeySet();
	/** Favourite points and followed roads as posted, by user + " " + city. */
	private final Map<String, JsonElement> favPoints = new ConcurrentHashMap<>(), favRoads = new ConcurrentHashMap<>();

	/** Seed file, as Gson reads it. */
	static final class Seed {
		List<Road> roads;
		List<Station> stations;
		List<Region> regions;
		List<Vehicle> vehicles;
	}

	static final class Road {
		String cityCode, code, name, otherName, roadAttr;
		int fastSpeed, limitSpeed;
		double gradient;
		/** "lon,lat;lon,lat;..." from the first end to the second. */
		String points;
		String[] ends;
		/** Observed km/h per direction: direction 1 runs along points, direction 2 back; 0 = no data. */
		int[] speeds;
	}

	static final class Station {
		String id, name, address;
		double lat, lng;
		int capacity, availbike;
	}

	static final class Region {
		String abbr, cityName, cityCode, province, city;
		int classa, classno, engine, engineno;
	}

	static final class Vehicle {
		String hphm, hpzl, classno, engineno;
		List<Map<String, String>> violations;
	}

	private BackendServer(Seed seed, int port) throws IOException {
		this.seed = seed;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		route("userAnonymous", this::userAnonymous);
		route("userFavpoint", (ex, q) -> favourites(ex, q, favPoints, "fav"));
		route("userFavroad", (ex, q) -> favourites(ex, q, favRoads, "roadFav"));
		route("roadAlias", this::roadAlias);
		route("roadGdroads", this::roadGdroads);
		route("roadRoadinter", this::roadRoadinter);
		route("roadRoadstatus", this::roadRoadstatus);
		route("bicycle", this::bicycle);
		route("wzParams", this::wzParams);
		route("wzQuery", this::wzQuery);
	}

	/**
	 * Starts a server on the given port, or a free one for 0, seeded from the file that the
	 * property melretor.server.seed names, else from seed.json beside this class.
	 */
	public static BackendServer start(int port) throws IOException {
		String file = System.getProperty("melretor.server.seed");
		Seed seed;
		try (Reader in = file != null ? Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)
				: new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(in, Seed.class);
		}
		BackendServer server = new BackendServer(seed, port);
		// The dispatcher thread takes the daemon state of the thread that starts it, so a running
		// server keeps no JVM alive.
		Thread starter = new Thread(server.http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return server;
	}

	/** The base URL for melretor.server, without a trailing '/'. */
	public String url() {
		String host = http.getAddress().getAddress().getHostAddress();
		return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	interface Route {
		/** Returns {resultCode, resultMsg, data}; q holds the query parameters, decoded. */
		Map<String, Object> answer(HttpExchange exchange, Map<String, String> q) throws IOException;
	}

	private void route(String name, Route route) {
		http.createContext("/" + name, exchange -> {
			Map<String, Object> answer;
			try {
				Map<String, String> q = new HashMap<>();
				String raw = exchange.getRequestURI().getRawQuery();
				// Every pair ends with '&', so empty pieces are skipped.
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
				// No route asks for a prior login: other requests may reach the server before it.
				answer = route.answer(exchange, q);
			} catch (RuntimeException e) {
				answer = result(BAD_PARAMETER, e.toString(), null);
			}
			byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	static Map<String, Object> result(String code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("resultCode", code);
		m.put("resultMsg", msg);
		m.put("data", data);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return result(OK, "ok", data);
	}

	/** The last path segment after the route's own, e.g. the city of /roadAlias/0536. */
	static String pathTail(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		String context = exchange.getHttpContext().getPath();
		return path.length() > context.length() + 1 ? path.substring(context.length() + 1) : null;
	}

	private Map<String, Object> userAnonymous(HttpExchange exchange, Map<String, String> q) {
		String user = q.get("username");
		if (user == null || user.isEmpty()) {
			return result(BAD_PARAMETER, "username missing", null);
		}
		users.add(user);
		return ok(user);
	}

	/** GET {route}/city: what the user last posted for the city; POST {route}: {data: dto with cityCode}. */
	private Map<String, Object> favourites(HttpExchange exchange, Map<String, String> q,
			Map<String, JsonElement> store, String listName) throws IOException {
		String user = q.get("username");
		if ("POST".equals(exchange.getRequestMethod())) {
			JsonElement dto;
			try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
				dto = JsonParser.parseReader(in).getAsJsonObject().get("data");
			}
			if (user == null || dto == null || !dto.isJsonObject() || !dto.getAsJsonObject().has("cityCode")) {
				return result(BAD_PARAMETER, "username or data.cityCode missing", null);
			}
			store.put(user + " " + dto.getAsJsonObject().get("cityCode").getAsString(), dto);
			return ok("ok");
		}
		String city = pathTail(exchange);
		if (user == null || city == null) {
			return result(BAD_PARAMETER, "username or city missing", null);
		}
		JsonElement dto = store.get(user + " " + city);
		if (dto == null) {
			JsonObject fresh = new JsonObject();
			fresh.addProperty("utype", "3");
			fresh.addProperty("userName", user);
			fresh.addProperty("cityCode", city);
			fresh.add(listName, new JsonArray());
			dto = fresh;
		}
		return ok(dto);
	}

	private Map<String, Object> roadAlias(HttpExchange exchange, Map<String, String> q) {
		String city = pathTail(exchange);
		List<Object> list = new ArrayList<>();
		for (Road road : seed.roads) {
			if (road.cityCode.equals(city)) {
				list.add(roadDto(road, q.get("username")));
			}
		}
		return ok(list);
	}

	private Map<String, Object> roadGdroads(HttpExchange exchange, Map<String, String> q) {
		String city = q.get("citycode"), keywords = q.getOrDefault("keywords", "").trim().toLowerCase();
		List<Object> list = new ArrayList<>();
		for (Road road : seed.roads) {
			if (!keywords.isEmpty() && road.cityCode.equals(city) && (road.name.toLowerCase().contains(keywords)
					|| road.otherName != null && road.otherName.toLowerCase().contains(keywords))) {
				double[][] p = points(road);
				double[] mid = p[p.length / 2];
				List<String> polylines = new ArrayList<>();
				for (int dir = 1; dir <= road.speeds.length; dir++) {
					polylines.add(pointsText(p, dir));
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", road.code);
				m.put("polylines", polylines);
				m.put("type", road.roadAttr);
				m.put("name", road.name);
				m.put("citycode", road.cityCode);
				m.put("center", mid[0] + "," + mid[1]);
				list.add(m);
			}
		}
		return ok(list);
	}

	private Map<String, Object> roadRoadinter(HttpExchange exchange, Map<String, String> q) {
		Road road = findRoad(q.get("roadcode"));
		if (road == null) {
			for (Road r : seed.roads) {
				if (r.cityCode.equals(q.get("citycode")) && r.name.equals(q.get("roadname"))) {
					road = r;
				}
			}
		}
		return road == null ? result(NOT_FOUND, "no such road", null) : ok(roadDto(road, q.get("username")));
	}

	private Map<String, Object> roadRoadstatus(HttpExchange exchange, Map<String, String> q) {
		Road road = findRoad(q.get("roadcode"));
		if (road == null) {
			return result(NOT_FOUND, "no such road", null);
		}
		double[][] p = points(road);
		List<Object> statuses = new ArrayList<>();
		for (int dir = 1; dir <= road.speeds.length; dir++) {
			int speed = road.speeds[dir - 1];
			// The congestion index: 1 at free flow, larger when slower.
			double index = speed > 0 ? Math.max(1, Math.round(10.0 * road.fastSpeed / speed) / 10.0) : 0;
			int segmentStatus = speed <= 0 ? 0 : index < 1.5 ? 1 : index < 2 ? 2 : 3;
			List<Object> segments = new ArrayList<>();
			for (int i = 0; i + 1 < p.length; i++) {
				double[] a = p[dir == 1 ? i : p.length - 1 - i], b = p[dir == 1 ? i + 1 : p.length - 2 - i];
				Map<String, Object> segment = new LinkedHashMap<>();
				segment.put("coors", List.of(latLng(a), latLng(b)));
				segment.put("m_Length", (int) Math.round(distance(a, b)));
				segment.put("m_Status", segmentStatus);
				segments.add(segment);
			}
			double len = length(p);
			long delay = speed > 0 ? Math.max(0, Math.round(len * 3.6 / speed - len * 3.6 / road.fastSpeed)) : 0;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("roadDir", dir);
			m.put("status", speed > 0 ? String.valueOf(index) : "0");
			m.put("speed", speed);
			m.put("delayTime", String.valueOf(delay));
			m.put("lstNaviTrafficStatus", segments);
			statuses.add(m);
		}
		Map<String, Object> status = new LinkedHashMap<>();
		status.put("cityCode", road.cityCode);
		status.put("roadCode", road.code);
		status.put("roadName", road.name);
		status.put("length", (int) Math.round(length(p)));
		status.put("lstMStatus", statuses);
		return ok(status);
	}

	private Map<String, Object> bicycle(HttpExchange exchange, Map<String, String> q) {
		String[] location = q.get("location").split(",");
		double[] at = {Double.parseDouble(location[0]), Double.parseDouble(location[1])};
		List<Station> near = new ArrayList<>();
		for (Station s : seed.stations) {
			if (distance(at, new double[] {s.lng, s.lat}) <= STATION_RADIUS) {
				near.add(s);
			}
		}
		near.sort(Comparator.comparingDouble(s -> distance(at, new double[] {s.lng, s.lat})));
		List<Object> list = new ArrayList<>();
		for (Station s : near.subList(0, Math.min(MAX_STATIONS, near.size()))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", s.id);
			m.put("name", s.name);
			m.put("address", s.address);
			m.put("lat", String.valueOf(s.lat));
			m.put("lng", String.valueOf(s.lng));
			// capacity is all the docks: those free to return to are capacity - availbike.
			m.put("availbike", String.valueOf(s.availbike));
			m.put("capacity", String.valueOf(s.capacity));
			list.add(m);
		}
		return ok(list);
	}

	private Map<String, Object> wzParams(HttpExchange exchange, Map<String, String> q) {
		Region region = region(q.get("prehphm"));
		if (region == null) {
			return result(NOT_FOUND, "region not supported", null);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("cityName", region.cityName);
		m.put("cityCode", region.cityCode);
		m.put("abbr", region.abbr);
		m.put("engine", region.engine);
		m.put("engineno", region.engineno);
		m.put("classa", region.classa);
		m.put("classno", region.classno);
		return ok(m);
	}

	private Map<String, Object> wzQuery(HttpExchange exchange, Map<String, String> q) {
		String hphm = q.get("hphm");
		Region region = region(hphm);
		Map<String, Object> query = new LinkedHashMap<>();
		if (region == null) {
			query.put("reason", "暂不支持该地区违章查询");
			query.put("resultcode", "201");
			return ok(query);
		}
		Vehicle vehicle = null;
		for (Vehicle v : seed.vehicles) {
			if (v.hphm.equalsIgnoreCase(hphm)) {
				vehicle = v;
			}
		}
		if (vehicle != null && !(matches(region.classa, region.classno, vehicle.classno, q.get("classno"))
				&& matches(region.engine, region.engineno, vehicle.engineno, q.get("engineno")))) {
			query.put("reason", "车架号或发动机号不正确");
			query.put("resultcode", "203");
			return ok(query);
		}
		List<Map<String, String>> lists = new ArrayList<>(vehicle == null ? List.of() : vehicle.violations);
		lists.sort(Comparator.comparing((Map<String, String> v) -> v.get("date")).reversed());
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("province", region.province);
		result.put("city", region.city);
		result.put("hphm", hphm);
		result.put("hpzl", q.get("hpzl"));
		result.put("lists", lists);
		query.put("reason", "查询成功");
		query.put("resultcode", "200");
		query.put("result", result);
		return ok(query);
	}

	/**
	 * Whether a region that asks for a number (asked != 0) got it: the whole number for digits 0,
	 * else at least its last digits characters. "0" or nothing is no number.
	 */
	static boolean matches(int asked, int digits, String stored, String given) {
		if (asked == 0) {
			return true;
		}
		if (given == null || given.isEmpty() || given.equals("0")) {
			return false;
		}
		String s = stored.toUpperCase(), g = given.trim().toUpperCase();
		return digits == 0 ? s.equals(g) : g.length() >= Math.min(digits, s.length()) && s.endsWith(g);
	}

	private Region region(String plate) {
		if (plate != null && plate.length() >= 2) {
			for (Region r : seed.regions) {
				if (r.abbr.equalsIgnoreCase(plate.substring(0, 2))) {
					return r;
				}
			}
		}
		return null;
	}

	private Road findRoad(String code) {
		for (Road road : seed.roads) {
			if (road.code.equals(code)) {
				return road;
			}
		}
		return null;
	}

	/** A RoadDto of the road; favRoad is 1 when the user follows it in the road's city. */
	private Map<String, Object> roadDto(Road road, String user) {
		double[][] p = points(road);
		boolean followed = false;
		JsonElement fav = favRoads.get(user + " " + road.cityCode);
		if (fav != null && fav.getAsJsonObject().get("roadFav") instanceof JsonArray) {
			for (JsonElement item : fav.getAsJsonObject().getAsJsonArray("roadFav")) {
				followed |= item.isJsonObject() && new JsonPrimitive(road.code).equals(item.getAsJsonObject().get("code"));
			}
		}
		List<Object> dirs = new ArrayList<>();
		for (int dir = 1; dir <= road.speeds.length; dir++) {
			double[] start = p[dir == 1 ? 0 : p.length - 1], end = p[dir == 1 ? p.length - 1 : 0];
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("roadDirS", start[0] + "," + start[1]);
			m.put("roadDirE", end[0] + "," + end[1]);
			m.put("roadDirSName", road.ends[dir - 1]);
			m.put("roadDirEName", road.ends[2 - dir]);
			m.put("roadDirPoints", pointsText(p, dir));
			m.put("roadLen", (int) Math.round(length(p)));
			m.put("roadDir", dir);
			dirs.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("cityCode", road.cityCode);
		m.put("code", road.code);
		m.put("name", road.name);
		m.put("otherName", road.otherName);
		m.put("roadAttr", road.roadAttr);
		m.put("dirAttr", road.speeds.length == 1 ? 1 : 2);
		m.put("favRoad", followed ? 1 : 0);
		m.put("gradient", road.gradient);
		m.put("roadLen", (int) Math.round(length(p)));
		m.put("lstRoadDir", dirs);
		m.put("limitSpeed", road.limitSpeed);
		m.put("fastSpeed", road.fastSpeed);
		return m;
	}

	/** The road's points as {lon, lat}. */
	static double[][] points(Road road) {
		String[] pairs = road.points.split(";");
		double[][] p = new double[pairs.length][];
		for (int i = 0; i < pairs.length; i++) {
			String[] lonLat = pairs[i].split(",");
			p[i] = new double[] {Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])};
		}
		return p;
	}

	/** "lon,lat;..." in the direction's order. */
	static String pointsText(double[][] p, int dir) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.length; i++) {
			double[] a = p[dir == 1 ? i : p.length - 1 - i];
			sb.append(i == 0 ? "" : ";").append(a[0]).append(',').append(a[1]);
		}
		return sb.toString();
	}

	static Map<String, Object> latLng(double[] lonLat) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("latitude", lonLat[1]);
		m.put("longitude", lonLat[0]);
		return m;
	}

	static double length(double[][] p) {
		double len = 0;
		for (int i = 0; i + 1 < p.length; i++) {
			len += distance(p[i], p[i + 1]);
		}
		return len;
	}

	/** Haversine metres between two {lon, lat} points. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
