/*
 * Stand-in for the app's API server (which cannot be had); no part of the MIDlet. A JDK
 * com.sun.net.httpserver program on 127.0.0.1 answering the requests of ru.a.a.request and the
 * live-TV calls of ru.net.oblenex from a small data file.
 *
 *   mvn -q test-compile && java -cp target/test-classes stubs.ApiServer stubs/data.xml 8765
 *
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8765): the
 * host is ignored, path and query decide. Answers: UTF-8 XML, its byte length in the xml_size
 * header; a refusal is <error id="N">text</error>:
 *   1001 wrong login or password     1002 no valid session (user_id / key)
 *   1101 missing parameter           1301 zone not served by the operator
 *   1401 unknown item                1502 content not shown in the user's country
 *   1501 content shown only in country 19: the app offers country 19
 *   1701 country or operator not served, or content only in country 0: the app offers country 0
 *   1801 billing (subscription, video purchase, SMS payment): the account is not paid
 * Accounts, favourites, settings and purchases live in memory. Accounts are unpaid: no request
 * sets the paid flag; only test code does, in the process that runs the stand-in.
 * The live-TV link (data attribute "live", sent by setup.php) takes query_type=setup (clip
 * described in headers), getpic (a PNG) and getvid (clip bytes: 3GP boxes with the clip
 * length, and filler).
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ApiServer {

    /** One account, kept in memory; fields change under its lock. */
    static final class User {
        String id, login, password, key, country, channel;
        volatile boolean paid;
        int clip = -1;
        final Set<String> favChannels = new CopyOnWriteArraySet<>(), favVideos = new CopyOnWriteArraySet<>();
        final Set<String> subscribed = new CopyOnWriteArraySet<>(), bought = new CopyOnWriteArraySet<>();
    }

    /** A refusal, sent as <error id="N">text</error>. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int id;

        Refusal(int id, String text) {
            super(text);
            this.id = id;
        }
    }

    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyz23456789";

    private final Element data;
    private final Map<String, User> byLogin = new ConcurrentHashMap<>(), byId = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    ApiServer(Element data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/data.xml", args.length > 1 ? Integer.parseInt(args[1]) : 8765);
    }

    /** Serves the data file on 127.0.0.1:port from other threads; returns the running stand-in. */
    public static ApiServer start(String file, int port) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // no lazy nodes: handler threads only read the tree
        factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        ApiServer api = new ApiServer(factory.newDocumentBuilder().parse(new File(file)).getDocumentElement());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("API stand-in on 127.0.0.1:" + port + ", data " + file);
        return api;
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = String.valueOf(uri.getPath());
            Map<String, String> q = query(uri.getRawQuery());
            String name = path.substring(path.lastIndexOf('/') + 1);
            System.out.println(ex.getRequestMethod() + " " + uri);
            if (q.containsKey("query_type")) {
                live(ex, q);
            } else if (path.contains("/img/") && name.endsWith(".png")) {
                byte[] png = image(name.substring(0, name.length() - 4));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else {
                xml(ex, answer(() -> api(name, q)));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            if (ex.getResponseCode() < 0) send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static String answer(java.util.function.Supplier<String> work) {
        try {
            return work.get();
        } catch (Refusal r) {
            return text("error", r.getMessage(), "id", String.valueOf(r.id));
        }
    }

    private String api(String name, Map<String, String> q) {
        User u = session(q.get("user_id"), q.get("key"));
        switch (name) {
            case "new_user.php": return newUser();
            case "login.php": return login(q);
            case "countries.php": return countries();
            case "operators.php": return operators(q);
            case "zones.php": return zones(q);
            case "setup.php": return setup(u, q);
            case "update_lng_set.php": return updateSettings(u, q);
            case "folders.php": return folders(u);
            case "channels.php": return channels(u, q);
            case "catchan.php": return catchan(u, q);
            case "programs.php": return programs(u, q);
            case "categories.php": return programChannels("categories", "category", "title", q);
            case "video.php": return video(u, need(q, "video_id"));
            case "add_favorite.php": return favorite(user(u), q);
            case "subscribe_channel.php": return subscribe(user(u), q);
            case "buy_info.php": return buyInfo(user(u), q);
            case "sms_sent.php": return smsSent(user(u), q);
            case "help_themes.php": return helpThemes();
            case "help_texts.php": return helpTexts(q);
            default: throw new Refusal(1401, "Unknown request " + name);
        }
    }

    // ---- accounts

    private String newUser() {
        User u = new User();
        u.id = String.valueOf(nextId.incrementAndGet());
        u.login = "tv" + u.id;
        u.password = token(8);
        byId.put(u.id, u);
        byLogin.put(u.login, u);
        return leaf("new_user", "security_str", "login=" + u.login + "&password=" + u.password);
    }

    private String login(Map<String, String> q) {
        User u = byLogin.get(need(q, "login"));
        if (u == null || !u.password.equals(need(q, "password"))) {
            throw new Refusal(1001, "Wrong login or password");
        }
        synchronized (u) {
            u.key = token(16);
            return leaf("login", "key", u.key, "user_id", u.id, "nick", u.login);
        }
    }

    private User session(String id, String key) {
        User u = id == null ? null : byId.get(id);
        return u != null && u.key != null && u.key.equals(key) ? u : null;
    }

    private static User user(User u) {
        if (u == null) throw new Refusal(1002, "Please log in again");
        return u;
    }

    private String token(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return b.toString();
    }

    // ---- country, operator, zone, setup

    private String countries() {
        StringBuilder b = new StringBuilder();
        for (Element c : kids(data, "country")) b.append(text("country", at(c, "name"), "code", at(c, "code")));
        return node("countries", b);
    }

    private String operators(Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        for (Element o : kids(country(need(q, "country_code")), "operator")) {
            b.append(text("operator", at(o, "name"), "id", at(o, "id")));
        }
        return node("operators", b);
    }

    private String zones(Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        for (Element z : kids(country(need(q, "country_code")), "zone")) b.append(zone(z));
        return node("zones", b);
    }

    private static String zone(Element z) {
        return leaf("zone", "id", at(z, "id"), "default", "1".equals(at(z, "default")) ? "1" : "0",
                "name", at(z, "name"), "shift", at(z, "shift"));
    }

    private Element country(String code) {
        Element c = child(data, "country", "code", code);
        if (c == null) {
            throw new Refusal(1701, "The service is not offered in this country.");
        }
        return c;
    }

    private Element operator(Element country, String id) {
        Element o = child(country, "operator", "id", id);
        if (o == null) {
            throw new Refusal(1701, "The operator is not served in " + at(country, "name") + ".");
        }
        return o;
    }

    private Element zone(Element country, Element operator, String id) {
        Element z = child(country, "zone", "id", id);
        if (z == null || !list(at(operator, "zones")).contains(id)) {
            throw new Refusal(1301, "The time zone is not served by " + at(operator, "name") + ".");
        }
        return z;
    }

    /** Checks the chosen country, operator and zone, keeps them for the user and sends the settings. */
    private String setup(User u, Map<String, String> q) {
        Element c = country(need(q, "country_code"));
        Element o = operator(c, need(q, "provider_id"));
        Element z = zone(c, o, need(q, "zone_id"));
        if (u != null) {
            synchronized (u) {
                u.country = at(c, "code");
            }
        }
        String gap = "0";
        try {
            LocalDateTime phone = LocalDateTime.of(num(q, "y"), num(q, "m"), num(q, "d"), num(q, "hour"),
                    num(q, "min"), num(q, "sec"));
            LocalDateTime zoneNow = LocalDateTime.now(ZoneOffset.of(at(z, "shift")));
            gap = String.valueOf(ChronoUnit.SECONDS.between(phone, zoneNow));
        } catch (RuntimeException e) {
            // without a usable phone time the gap stays 0
        }
        StringBuilder sms = new StringBuilder();
        for (Element s : kids(c, "shortnumber")) {
            sms.append(leaf("shortnumber", "credit", at(s, "credit"), "number", at(s, "number"),
                    "price", at(s, "price"), "prefix", at(s, "prefix")));
        }
        return node("settings", leaf("time", "gap", gap) + leaf("control", "link", at(data, "live"))
                + node("shortnumbers", sms, "message", at(data, "sms_message")) + qualities()
                + node("paypal", "", "message", at(data, "paypal_message"))
                + node("bango", "", "message", at(data, "bango_message")));
    }

    private String qualities() {
        StringBuilder b = new StringBuilder();
        for (Element k : kids(data, "quality")) {
            b.append(leaf("quality", "id", at(k, "id"), "name", at(k, "name"), "spd_req", at(k, "spd_req")));
        }
        return node("qualities", b);
    }

    /**
     * A settings change: the country must be served; the operator is kept only when it belongs to
     * the country and the zone only when the operator serves it, so the app asks for the rest.
     */
    private String updateSettings(User u, Map<String, String> q) {
        Element c = country(need(q, "country_code"));
        Element o = child(c, "operator", "id", q.get("operator_id"));
        Element z = o == null ? null : child(c, "zone", "id", q.get("zone_id"));
        if (z != null && !list(at(o, "zones")).contains(at(z, "id"))) z = null;
        if (u != null) {
            synchronized (u) {
                u.country = at(c, "code");
            }
        }
        return node("update_settings", text("country", at(c, "name"), "code", at(c, "code"))
                + (o == null ? "" : text("operator", at(o, "name"), "id", at(o, "id")))
                + (z == null ? "" : zone(z)) + qualities());
    }

    // ---- channels

    /** Throws 1501 / 1701 / 1502 when the element or one of its folders is not shown in the user's country. */
    private void shown(User u, Element e) {
        String country = u == null ? null : u.country;
        for (Node n = e; n instanceof Element; n = n.getParentNode()) {
            List<String> where = list(((Element) n).getAttribute("countries"));
            if (country == null || where.isEmpty() || where.contains(country)) continue;
            String what = at(e, "name");
            for (String[] rule : new String[][] {{"19", "1501"}, {"0", "1701"}}) {
                if (where.contains(rule[0])) {
                    throw new Refusal(Integer.parseInt(rule[1]), what + " is shown only in "
                            + at(child(data, "country", "code", rule[0]), "name") + ". Change the country?");
                }
            }
            throw new Refusal(1502, what + " is not shown in " + at(child(data, "country", "code", country), "name") + ".");
        }
    }

    private String folders(User u) {
        StringBuilder b = new StringBuilder(leaf("folder", "id", "0", "name", "Favourites",
                "count", String.valueOf(u == null ? 0 : u.favChannels.size())));
        for (Element f : all("folder")) {
            b.append(leaf("folder", "id", at(f, "id"), "name", at(f, "name"),
                    "count", String.valueOf(kids(f, "channel").size())));
        }
        return node("folders", b);
    }

    /** channels.php: one folder (0 = the user's favourites), or every channel without folder_id. */
    private String channels(User u, Map<String, String> q) {
        List<Element> list;
        String folder = q.get("folder_id");
        if (folder == null) {
            list = all("channel");
        } else if (folder.equals("0")) {
            list = new ArrayList<>();
            if (u != null) for (String id : u.favChannels) list.add(find("channel", "id", id));
        } else {
            Element f = must("folder", folder);
            shown(u, f);
            list = kids(f, "channel");
        }
        StringBuilder b = new StringBuilder();
        for (Element c : list) b.append(channel(u, c));
        return node("channels", b);
    }

    /** catchan.php: the package screen; folder 0 is the top level of the data. */
    private String catchan(User u, Map<String, String> q) {
        String id = q.getOrDefault("folder_id", "0");
        Element f = id.equals("0") ? data : must("folder", id);
        shown(u, f);
        StringBuilder b = new StringBuilder();
        for (Element sub : kids(f, "folder")) b.append(leaf("folder", "id", at(sub, "id"), "name", at(sub, "name")));
        for (Element c : kids(f, "channel")) b.append(channel(u, c));
        Element sms = u == null ? null : child(child(data, "country", "code", u.country), "shortnumber", null, null);
        String logo = f == data ? "" : "folder_" + id;
        return node("channels", b, "msg", at(f, "msg"), "name", at(f, "name"),
                "showtop", at(f, "description").isEmpty() ? "0" : "1", "description", at(f, "description"),
                "free", "0".equals(at(f, "free")) ? "0" : "1", "logo_link", logo.isEmpty() ? "" : at(data, "img") + logo + ".png",
                "logo_size", logo.isEmpty() ? "" : String.valueOf(image(logo).length),
                "smsnumber", sms == null ? "" : at(sms, "number"), "smstext", sms == null ? "" : at(sms, "prefix") + " " + id);
    }

    private String channel(User u, Element c) {
        String id = at(c, "id");
        boolean free = !"0".equals(at(c, "free"));
        boolean subscribed = u != null && u.subscribed.contains(id);
        boolean program = find("page", "channel", id) != null, video = false;
        for (Element p : all("page")) video |= at(p, "channel").equals(id) && !kids(p, "video").isEmpty();
        return leaf("channel", "id", id, "name", at(c, "name"), "base_link", at(data, "live"),
                "favorites", u != null && u.favChannels.contains(id) ? "1" : "0",
                "logo_link", at(data, "img") + "logo_" + id + ".png", "logo_size", String.valueOf(image("logo_" + id).length),
                "free", free ? "1" : "0", "price", at(c, "price"),
                "subscribe_balance", subscribed ? at(c, "period") : "0",
                "subscribe_period", at(c, "period").isEmpty() ? "0" : at(c, "period"),
                "description", at(c, "description"), "style", at(c, "style"),
                "can_buy", free || subscribed ? "0" : "1", "have_program", program ? "1" : "0", "have_video", video ? "1" : "0");
    }

    // ---- programs, categories, videos

    /**
     * The channels that have program pages, in pages of the data's list_size: categories.php
     * (category id / title) and programs.php without a channel (channel id / name).
     */
    private String programChannels(String tag, String entry, String nameAttr, Map<String, String> q) {
        Set<String> ids = new LinkedHashSet<>();
        for (Element p : all("page")) ids.add(at(p, "channel"));
        List<String> entries = new ArrayList<>();
        for (String id : ids) entries.add(leaf(entry, "id", id, nameAttr, at(find("channel", "id", id), "name")));
        int size = Integer.parseInt(at(data, "list_size")), page = q.containsKey("page") ? num(q, "page") : 1;
        int pages = Math.max(1, (entries.size() + size - 1) / size);
        if (page < 1 || page > pages) throw new Refusal(1401, "No page " + page);
        List<String> slice = entries.subList((page - 1) * size, Math.min(entries.size(), page * size));
        return node(tag, String.join("", slice), "page", String.valueOf(page), "pages", String.valueOf(pages));
    }

    /** programs.php?state=1&channel_id=C&page=P: page P of the channel's program, channel links first, then videos. */
    private String programs(User u, Map<String, String> q) {
        String id = q.getOrDefault("channel_id", "0");
        if (id.isEmpty() || id.equals("0") || "0".equals(q.get("state"))) {
            return programChannels("programs", "channel", "name", q);
        }
        Element c = must("channel", id);
        shown(u, c);
        int page = q.containsKey("page") ? num(q, "page") : 1, pages = 0;
        StringBuilder links = new StringBuilder(), videos = new StringBuilder();
        for (Element p : all("page")) {
            if (!at(p, "channel").equals(id)) continue;
            pages++;
            if (!at(p, "number").equals(String.valueOf(page))) continue;
            for (Element e : kids(p, "link")) {
                links.append(leaf("channel", "id", at(e, "channel"), "name", at(find("channel", "id", at(e, "channel")), "name")));
            }
            for (Element v : kids(p, "video")) videos.append(video(u, v));
        }
        if (page < 1 || page > pages) throw new Refusal(1401, "No page " + page + " for " + at(c, "name"));
        return node("programs", links.append(videos), "page", String.valueOf(page), "pages", String.valueOf(pages));
    }

    private String video(User u, String id) {
        Element v = must("video", id);
        shown(u, find("channel", "id", at((Element) v.getParentNode(), "channel")));
        return video(u, v);
    }

    private String video(User u, Element v) {
        String id = at(v, "id");
        return leaf("video", "id", id, "name", at(v, "name"), "length", at(v, "length"), "flag", at(v, "flag"),
                "play_buyed", u != null && u.bought.contains("pl:" + id) ? "1" : "0", "play_price", at(v, "play_price"),
                "dwn_buyed", u != null && u.bought.contains("dwn:" + id) ? "1" : "0", "dwn_price", at(v, "dwn_price"),
                "favorite", u != null && u.favVideos.contains(id) ? "1" : "0",
                "preview_link", at(data, "img") + "video_" + id + ".png");
    }

    private String favorite(User u, Map<String, String> q) {
        String id = need(q, "item_id"), type = need(q, "type");
        boolean add = "1".equals(need(q, "favorite"));
        String tag = type.equals("ch") ? "channel" : type.equals("vid") ? "video" : type;
        must(tag, id);
        Set<String> set = tag.equals("channel") ? u.favChannels : u.favVideos;
        if (add) set.add(id);
        else set.remove(id);
        return leaf("add_favorite", "item_id", id, "current_status", set.contains(id) ? "1" : "0");
    }

    // ---- billing: only a paid account (its flag set by test code) gets past it

    private static void paid(User u, String what) {
        if (!u.paid) throw new Refusal(1801, "Your account is not paid: " + what + " is not possible.");
    }

    private String subscribe(User u, Map<String, String> q) {
        Element c = must("channel", need(q, "id"));
        shown(u, c);
        paid(u, "the subscription to " + at(c, "name"));
        u.subscribed.add(at(c, "id"));
        return node("subscribe", channel(u, c), "message", "You are subscribed to " + at(c, "name") + ".");
    }

    private String buyInfo(User u, Map<String, String> q) {
        Element v = must("video", need(q, "video_id"));
        String type = need(q, "type");
        if (!type.equals("pl") && !type.equals("dwn")) throw new Refusal(1101, "Bad parameter type");
        paid(u, "the purchase of " + at(v, "name"));
        StringBuilder b = new StringBuilder();
        if (type.equals("dwn")) {
            for (Element k : kids(data, "quality")) {
                long size = Long.parseLong(at(k, "bps")) * Long.parseLong(at(v, "length"));
                b.append(leaf("quality", "id", at(k, "id"), "name", at(k, "name"), "size", String.valueOf(size)));
            }
        }
        u.bought.add(type + ":" + at(v, "id"));
        return node("buy_info", b, "message", "Bought: " + at(v, "name"), "name", at(v, "name"), "length", at(v, "length"));
    }

    private String smsSent(User u, Map<String, String> q) {
        String number = need(q, "short_number");
        if (find("shortnumber", "number", number) == null) throw new Refusal(1401, "Unknown short number " + number);
        paid(u, "the SMS payment to " + number);
        return leaf("sms_sent", "title", "SMS payment", "label", "Short number", "number", number,
                "text", "The payment by SMS to " + number + " is received.");
    }

    // ---- help

    private String helpThemes() {
        StringBuilder b = new StringBuilder();
        for (Element h : kids(data, "help")) b.append(leaf("theme", "id", at(h, "id"), "name", at(h, "name")));
        return node("help_themes", b);
    }

    private String helpTexts(Map<String, String> q) {
        Element h = must("help", need(q, "theme_id"));
        StringBuilder b = new StringBuilder();
        for (Element t : kids(h, "text")) {
            b.append(leaf("text", "id", at(t, "id"), "subject", at(t, "subject"), "text", t.getTextContent().trim()));
        }
        return node("help_texts", b);
    }

    // ---- live TV

    /** Live TV; a refusal here is an HTTP status (a country rule's refusal: 403) with its text. */
    private void live(HttpExchange ex, Map<String, String> q) throws IOException {
        try {
            User u = session(q.get("user_id"), q.get("user_key"));
            if (u == null) throw new Refusal(403, "no valid session");
            List<Element> qualities = kids(data, "quality");
            Element clip;
            if (q.get("query_type").equals("setup")) {
                Element c = find("channel", "id", String.valueOf(q.get("channel_id")));
                if (c == null) throw new Refusal(404, "unknown channel");
                shown(u, c);
                if ("0".equals(at(c, "free")) && !u.paid && !u.subscribed.contains(at(c, "id"))) {
                    throw new Refusal(402, "not subscribed, account not paid");
                }
                synchronized (u) {
                    if (!at(c, "id").equals(u.channel)) u.clip = -1;
                    u.channel = at(c, "id");
                    List<Element> clips = kids(c, "clip");
                    u.clip = (u.clip + 1) % clips.size();
                    clip = clips.get(u.clip);
                }
                Headers h = ex.getResponseHeaders();
                h.set("Len", at(clip, "length"));
                h.set("Video_id", at(clip, "id"));
                h.set("Video_name", at(clip, "name"));
                h.set("Qual_num", String.valueOf(qualities.size()));
                for (int i = 0; i < qualities.size(); i++) h.set("S" + (i + 1), String.valueOf(clipSize(clip, qualities.get(i))));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            synchronized (u) {
                Element c = u.channel == null ? null : find("channel", "id", u.channel);
                clip = c == null ? null : kids(c, "clip").get(u.clip);
            }
            int quality = q.containsKey("quality") ? num(q, "quality") : 1;
            if (clip == null || quality < 1 || quality > qualities.size()) {
                throw new Refusal(409, "no channel set up, or bad quality");
            } else if (q.get("query_type").equals("getpic")) {
                send(ex, 200, "image/png", image("clip_" + at(clip, "id")));
            } else if (q.get("query_type").equals("getvid")) {
                send(ex, 200, "video/3gpp", clipBytes(at(clip, "id"), Integer.parseInt(at(clip, "length")), clipSize(clip, qualities.get(quality - 1))));
            } else {
                throw new Refusal(400, "unknown query_type");
            }
        } catch (Refusal r) {
            send(ex, r.id < 600 ? r.id : 403, "text/plain", bytes(r.getMessage()));
        }
    }

    private static int clipSize(Element clip, Element quality) {
        return Integer.parseInt(at(quality, "bps")) * Integer.parseInt(at(clip, "length"));
    }

    /**
     * A 3GP file: its file type box, a movie box whose header gives the clip's length (time scale
     * 1000), then a free box padded with the clip id up to size bytes.
     */
    private static byte[] clipBytes(String clipId, int seconds, int size) {
        byte[] head = bytes("\0\0\0\u001cftyp3gp4\0\0\u0002\u00003gp43gp6isom");
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(Math.max(size, head.length + 116 + 8));
        out.put(head).putInt(116).put(bytes("moov")).putInt(108).put(bytes("mvhd"))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        out.position(head.length + 116);
        out.putInt(out.capacity() - out.position()).put(bytes("free"));
        byte[] fill = bytes(" clip " + clipId);
        while (out.hasRemaining()) out.put(fill[out.position() % fill.length]);
        return out.array();
    }

    /** PNG images: logo_C (channel), folder_F (package), video_V (preview), clip_K (live preview); null if unknown. */
    private byte[] image(String name) {
        String[] part = name.split("_", 2);
        if (part.length < 2) return null;
        String tag = Map.of("logo", "channel", "folder", "folder", "video", "video", "clip", "clip").get(part[0]);
        if (tag == null || find(tag, "id", part[1]) == null) return null;
        return images.computeIfAbsent(name, key -> {
            int w = part[0].equals("logo") ? 32 : part[0].equals("folder") ? 48 : 176;
            int h = w * 3 / 4;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (key.hashCode() & 0xffff) / 65536f;
            g.setColor(Color.getHSBColor(hue, 0.6f, 0.9f));
            g.fillRect(0, 0, w, h);
            for (int i = 0; i < 6; i++) {
                g.setColor(Color.getHSBColor(hue + i / 6f, 0.8f, 0.6f));
                g.fillRect(i * w / 6, h * 2 / 3, w / 6 + 1, h / 3 + 1);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- data and XML helpers

    private static List<Element> kids(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) out.add((Element) n);
        }
        return out;
    }

    private static Element child(Element e, String tag, String attr, String value) {
        for (Element k : kids(e, tag)) if (attr == null || at(k, attr).equals(value)) return k;
        return null;
    }

    private List<Element> all(String tag) {
        List<Element> out = new ArrayList<>();
        NodeList list = data.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) out.add((Element) list.item(i));
        return out;
    }

    /** The element with this id, or a 1401 refusal. */
    private Element must(String tag, String id) {
        Element e = find(tag, "id", id);
        if (e == null) throw new Refusal(1401, "Unknown " + tag + " " + id);
        return e;
    }

    private Element find(String tag, String attr, String value) {
        for (Element e : all(tag)) if (at(e, attr).equals(value)) return e;
        return null;
    }

    private static String at(Element e, String attr) {
        return e == null ? "" : e.getAttribute(attr);
    }

    private static List<String> list(String csv) {
        return csv.isEmpty() ? List.of() : Arrays.asList(csv.split("\\s*,\\s*"));
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Refusal(1101, "Missing parameter " + key);
        return v;
    }

    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(need(q, key));
        } catch (NumberFormatException e) {
            throw new Refusal(1101, "Bad parameter " + key);
        }
    }

    /** The query, leniently: empty pieces (as in "?&lng_id=1") are skipped, bad escapes kept as sent. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq), v = eq < 0 ? "" : piece.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // kept as sent
            }
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String attrs(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
        return b.toString();
    }

    /** An element the app does not look into. */
    private static String leaf(String tag, String... kv) {
        return "<" + tag + attrs(kv) + "/>";
    }

    /**
     * An element the app searches: never empty, since the app's XML reader fails on searching an
     * element without children; an empty list holds one blank.
     */
    private static String node(String tag, CharSequence inner, String... kv) {
        return "<" + tag + attrs(kv) + ">" + (inner.length() == 0 ? " " : inner) + "</" + tag + ">";
    }

    /** An element whose text the app reads: the text must not be empty either. */
    private static String text(String tag, String text, String... kv) {
        return node(tag, esc(text), kv);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void xml(HttpExchange ex, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("xml_size", String.valueOf(body.length));
        send(ex, 200, "text/xml; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
