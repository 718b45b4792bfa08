/*
 * Stand-in for the business server, which cannot be had: a small HTTP server on loopback that
 * answers every request the app sends from the records of a data file (data.txt beside this file),
 * computing each reply: paging, search, login, comments, coupon downloads, update checks and
 * instant messages. What users post is kept in memory until the data is loaded again.
 *
 * Run alone: java -cp target/classes stub.server.StubServer [data file]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
	public static final int PORT = 8151;
	public static final String DATA = "stubs/stub/server/data.txt";
	private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	private static final Map<String, String> LISTS = Map.of("3.1", "coupon", "4.1", "groupbuy", "5.1", "bargain",
			"6.1", "seckill", "7.1", "trends", "8.1", "atlas", "9.1", "comment", "10.1", "faq", "11.1", "recommend");

	private static final Set<String> SEARCHED = Set.of("coupon", "groupbuy", "bargain", "seckill", "trends",
			"recommend", "atlas", "photo", "comment");

	private static HttpServer server;
	private static List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private static Set<String> takenCoupons = new HashSet<String>();

	public static void main(String[] args) throws Exception {
		start(new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : DATA)), StandardCharsets.UTF_8));
		System.out.println("stub server on http://127.0.0.1:" + PORT);
	}

	/**
	 * Loads the records from the data text and starts the server, or only reloads them when it runs.
	 */
	public static synchronized void start(String data) throws Exception {
		List<Map<String, String>> loaded = new ArrayList<Map<String, String>>();
		for (String line : data.split("\n")) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.trim().split("\t");
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("kind", fields[0]);
			for (int i = 1; i < fields.length; i++) {
				record.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
			}
			loaded.add(record);
		}
		records = loaded;
		takenCoupons = new HashSet<String>();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 16);
			server.createContext("/", StubServer::handle);
			server.start();
		}
	}

	/**
	 * Not synchronized: stopping waits for the request being answered, which needs the lock.
	 */
	public static void stop() {
		HttpServer running = server;
		server = null;
		if (running != null) {
			running.stop(0);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			byte[] body;
			String type = "text/xml; charset=utf-8";
			if (path.startsWith("/pic/")) {
				BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
				Color color = new Color(path.hashCode() & 0xffffff);
				for (int x = 0; x < 80; x++) {
					for (int y = 0; y < 80; y++) {
						image.setRGB(x, y, color.getRGB());
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				body = png.toByteArray();
				type = "image/png";
			} else if (path.startsWith("/page")) {
				body = itemPage(query(ex.getRequestURI().getRawQuery()), base).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				Map<String, String> request = new HashMap<String, String>();
				Matcher m = TAG.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				while (m.find()) {
					request.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
				}
				body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><mode>" + request.get("mode") + "</mode>"
						+ reply(request, base) + "</dns>").getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private static synchronized String reply(Map<String, String> request, String base) {
		String mode = request.get("mode");
		String tel = request.getOrDefault("mobile_num", "");
		if (LISTS.containsKey(mode)) {
			List<Map<String, String>> items = all(LISTS.get(mode), "section", request.get("section_id"));
			if (mode.equals("9.1") || mode.equals("10.1")) {
				Collections.reverse(items);
			}
			return page(items, request, base);
		}
		switch (mode) {
		case "2.1":
			return channels();
		case "26.1":
			return items(all("about"), base).replace("<item>", "<about_info>").replace("</item>", "</about_info>");
		case "8.2": {
			Map<String, String> photo = first("photo", "id", request.get("photo_id"));
			List<Map<String, String>> comments = all("comment", "photo", photo.get("id"));
			Collections.reverse(comments);
			return value("photo_id", photo.get("id")) + value("photo_path", base + "/pic/" + photo.get("pic"))
					+ value("photo_content", photo.get("content")) + page(comments, request, base);
		}
		case "8.3":
			return result(post(tel, request.get("content"), "comment", "photo", request.get("photo_id"), "detail"));
		case "10.2":
			return result(post(tel, request.get("content"), "faq", "reply", "", "detail"));
		case "3.2":
			return result(takeCoupon(tel, request.get("coupon_id")));
		case "12.1":
			return page(search(request.get("keyword"), request.get("type"), base), request, base);
		case "13.1": {
			Map<String, String> update = first("update", null, null);
			if (update == null || version(update.get("version")) <= version(request.get("version"))) {
				return value("update", "no");
			}
			return value("update", "yes") + value("message", update.get("message")) + value("url", update.get("url"));
		}
		case "1.1":
			if (!tel.matches("1\\d{10}")) {
				return value("result", "false") + value("msg", "手机号码格式不正确");
			} else if (first("user", "tel", tel) == null) {
				return value("result", "no") + value("msg", "该号码尚未注册, 发送短信即可注册");
			}
			return value("result", "true") + value("msg", "登录成功") + value("tel", tel);
		case "14.1":
			return result(user(request.get("user")) != null ? "yes" : "no");
		case "14.2": {
			StringBuffer messages = new StringBuffer();
			String user = user(request.get("user"));
			for (Map<String, String> message : user == null ? List.<Map<String, String>>of() : all("message", "tel", user)) {
				if (message.put("delivered", "yes") == null) {
					messages.append(value("item", message.get("content") + "###" + message.get("time")));
				}
			}
			return messages.toString();
		}
		}
		return "";
	}

	private static String channels() {
		StringBuffer xml = new StringBuffer(value("recommendNum", String.valueOf(all("recommend").size())));
		xml.append("<position_list>");
		for (Map<String, String> p : all("position")) {
			xml.append("<position>").append(value("latitude", p.get("latitude")))
					.append(value("longitude", p.get("longitude"))).append("</position>");
		}
		xml.append("</position_list><channel_list>");
		for (Map<String, String> c : all("channel")) {
			xml.append("<channel>").append(value("id", c.get("id"))).append(value("name", c.get("name"))).append("</channel>");
		}
		xml.append("</channel_list><sub_channel_list>");
		for (Map<String, String> sub : all("sub")) {
			// The channel id follows the section list, in the order of the app's sample reply.
			xml.append("<sub_channel>").append(value("id", sub.get("id"))).append(value("name", sub.get("name")))
					.append("<section_list>");
			List<Map<String, String>> sections = all("section", "sub", sub.get("id"));
			for (Map<String, String> section : sections.isEmpty() ? List.of(sub) : sections) {
				xml.append("<section>").append(value("id", section.get("id"))).append(value("name", section.get("name")))
						.append("</section>");
			}
			xml.append("</section_list>").append(value("channel_id", sub.get("channel"))).append("</sub_channel>");
		}
		return xml.append("</sub_channel_list>").toString();
	}

	/**
	 * One page of the items with its page flag: "down" when more follow, "up" after the first
	 * page, "up/down" for both.
	 */
	private static String page(List<Map<String, String>> items, Map<String, String> request, String base) {
		int page = number(request.get("page"), 1), count = number(request.get("count"), 10);
		int from = Math.min((page - 1) * count, items.size()), to = Math.min(page * count, items.size());
		String flag = (page > 1 ? "up" : "") + (page > 1 && to < items.size() ? "/" : "") + (to < items.size() ? "down" : "");
		return value("total", String.valueOf(items.size())) + value("page_flag", flag)
				+ "<list>" + items(items.subList(from, to), base) + "</list>";
	}

	private static String items(List<Map<String, String>> items, String base) {
		StringBuffer xml = new StringBuffer();
		LocalDate today = LocalDate.now();
		for (Map<String, String> item : items) {
			Map<String, String> fields = new LinkedHashMap<String, String>(item);
			if (fields.containsKey("pic")) {
				fields.put("pic", base + "/pic/" + fields.get("pic"));
			}
			fields.putIfAbsent("url", base + "/page?kind=" + item.get("kind") + "&id=" + item.get("id"));
			String deadline = fields.getOrDefault("deadline", fields.get("end_time"));
			if (deadline != null) {
				fields.put("remaining_time", String.valueOf(ChronoUnit.DAYS.between(today, LocalDate.parse(deadline))));
			}
			if (fields.containsKey("gb_price")) {
				double gb = Double.parseDouble(fields.get("gb_price")), ori = Double.parseDouble(fields.get("ori_price"));
				fields.put("discount", String.format("%.1f", gb / ori * 10));
				fields.put("save", String.valueOf(Math.round(ori - gb)));
			}
			if ("atlas".equals(item.get("kind"))) {
				fields.put("photo_ids", photoIds(item.get("id")));
			}
			xml.append("<item>");
			for (Map.Entry<String, String> field : fields.entrySet()) {
				xml.append(value(field.getKey(), field.getValue()));
			}
			xml.append("</item>");
		}
		return xml.toString();
	}

	private static String photoIds(String atlasId) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> photo : all("photo", "atlas", atlasId)) {
			ids.add(photo.get("id"));
		}
		return String.join(",", ids);
	}

	/**
	 * Item pages: group-buy and flash-sale items carry a buy link, coupons a download link; the
	 * links' key=value parameters are URL-encoded.
	 */
	private static String itemPage(Map<String, String> query, String base) throws Exception {
		Map<String, String> item = first(query.get("kind"), "id", query.get("id"));
		String name = item.getOrDefault("name", item.get("title"));
		String html = "<html><body><h3>" + name + "</h3><p>" + item.getOrDefault("detail", item.getOrDefault("content", ""))
				+ "</p>";
		String kind = item.get("kind");
		if (kind.equals("groupbuy") || kind.equals("seckill")) {
			html += link("buy:", "shoppingitemid=" + kind + item.get("id") + "&name=" + name + "&count=1&price="
					+ item.getOrDefault("gb_price", item.get("seckill_price")) + "&picurl=" + base + "/pic/" + item.get("pic")
					+ "&type=" + kind + "&deadtime=" + item.getOrDefault("deadline", item.get("time")), "购买");
		} else if (kind.equals("coupon")) {
			html += link("coupon:", "couponid=" + item.get("id") + "&name=" + name + "&validity=" + item.get("validity")
					+ "&picurl=" + base + "/pic/" + item.get("pic") + "&downloadedcount=" + item.get("left") + "&detail="
					+ item.get("detail") + "&shopname=" + item.get("shopname"), "下载优惠券");
		}
		if (query.containsKey("tel")) {
			html += "<p>" + query.get("tel") + "</p>";
		}
		return html + "</body></html>";
	}

	private static String link(String scheme, String parameters, String text) throws Exception {
		return "<p><a href=\"" + scheme + URLEncoder.encode(parameters, "UTF-8").replace("+", "%20") + "\">" + text + "</a></p>";
	}

	private static List<Map<String, String>> search(String keyword, String type, String base) {
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		Set<String> albums = new HashSet<String>();
		for (Map<String, String> r : records) {
			String kind = r.get("kind");
			String atlas = kind.equals("atlas") ? r.get("id") : kind.equals("photo") ? r.get("atlas")
					: kind.equals("comment") ? first("photo", "id", r.get("photo")).get("atlas") : null;
			boolean searched = SEARCHED.contains(kind)
					&& (type.equals("all") || type.equals(kind.equals("comment") ? "comment" : "content"));
			boolean found = false;
			for (String field : new String[] { "name", "title", "content", "detail" }) {
				found |= r.containsKey(field) && r.get(field).contains(keyword);
			}
			if (!searched || !found) {
				continue;
			}
			Map<String, String> hit = new LinkedHashMap<String, String>();
			if (atlas != null) {
				Map<String, String> album = first("atlas", "id", atlas);
				if (!albums.add(atlas)) {
					continue;
				}
				hit.put("type", "atlas");
				hit.put("id", atlas);
				hit.put("title", album.get("name"));
				hit.put("pic", base + "/pic/" + album.get("pic"));
				hit.put("photo_ids", photoIds(atlas));
			} else {
				hit.put("type", "page");
				hit.put("title", r.getOrDefault("name", r.get("title")));
				hit.put("content", r.getOrDefault("detail", r.getOrDefault("content", "")));
				hit.put("url", base + "/page?kind=" + kind + "&id=" + r.get("id"));
			}
			hits.add(hit);
		}
		return hits;
	}

	/**
	 * A registered user's comment or question joins the data: "yes"; anything else: "no".
	 */
	private static String post(String tel, String content, String kind, String key, String keyValue, String field) {
		if (first("user", "tel", tel) == null || content == null || content.trim().isEmpty() || content.length() > 200) {
			return "no";
		}
		Map<String, String> record = new LinkedHashMap<String, String>();
		record.put("kind", kind);
		record.put(key, keyValue);
		record.put("name", tel.substring(0, 3) + "****" + tel.substring(7));
		record.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		record.put(field, content);
		records.add(record);
		return "yes";
	}

	private static String takeCoupon(String tel, String couponId) {
		Map<String, String> coupon = first("coupon", "id", couponId);
		if (coupon == null) {
			return "该优惠券不存在";
		} else if (takenCoupons.contains(tel + "/" + couponId)) {
			return "您已下载过该优惠券";
		} else if (number(coupon.get("left"), 0) <= 0) {
			return "该优惠券已发完";
		}
		takenCoupons.add(tel + "/" + couponId);
		coupon.put("left", String.valueOf(number(coupon.get("left"), 0) - 1));
		return "yes";
	}

	/**
	 * The registered number that the instant-message user name (number, info id, app id) starts with.
	 */
	private static String user(String imUser) {
		for (Map<String, String> user : all("user")) {
			if (imUser != null && imUser.startsWith(user.get("tel"))) {
				return user.get("tel");
			}
		}
		return null;
	}

	private static List<Map<String, String>> all(String kind) {
		return all(kind, null, null);
	}

	/**
	 * The records of a kind, those whose key has the value when both are given.
	 */
	private static List<Map<String, String>> all(String kind, String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : records) {
			if (r.get("kind").equals(kind) && (key == null || value == null || value.equals(r.get(key)))) {
				found.add(r);
			}
		}
		return found;
	}

	private static Map<String, String> first(String kind, String key, String value) {
		List<Map<String, String>> found = all(kind, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, String> query(String rawQuery) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery.split("&")) {
			query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		return query;
	}

	private static String result(String result) {
		return value("result", result);
	}

	private static String value(String tag, String value) {
		return "<" + tag + "><![CDATA[" + value + "]]></" + tag + ">";
	}

	private static int number(String text, int fallback) {
		return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
	}

	private static double version(String version) {
		return Double.parseDouble(version);
	}
}
