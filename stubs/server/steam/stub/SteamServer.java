/*
 * A stand-in for Steam's Web API (api.steampowered.com/ISteamUser) and its community site
 * (steamcommunity.com), with no accounts or passwords, and for its item picture server. One server
 * serves all three: the Web API under /ISteamUser/, item pictures under /economy/image/ and the
 * community site at the root. Every answer is computed from the request and the data file (users,
 * friendships, items, prices, currencies) read at start.
 */
package steam.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SteamServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new HashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private SteamServer(JsonObject data, HttpServer server) {
        this.data = data;
        this.server = server;
        data.getAsJsonArray("users").forEach(u -> users.put(str(u, "steamid"), u.getAsJsonObject()));
        data.getAsJsonArray("items").forEach(i -> items.put(str(i, "classid"), i.getAsJsonObject()));
    }

    /** Reads the data file and serves on 127.0.0.1 at the given port (0 picks a free one). */
    public static SteamServer start(Path dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SteamServer steam = new SteamServer(data, http);
        http.createContext("/", steam::handle);
        http.start();
        return steam;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: data file, port. Prints the three base addresses the app's settings take. */
    public static void main(String[] args) throws IOException {
        SteamServer steam = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("steam.api=http://127.0.0.1:" + steam.port() + "/ISteamUser/");
        System.out.println("steam.community=http://127.0.0.1:" + steam.port() + "/");
        System.out.println("steam.images=http://127.0.0.1:" + steam.port() + "/economy/image/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        switch (path) {
            case "/ISteamUser/GetPlayerSummaries/v0002":
                playerSummaries(ex, q.get("steamids"), base);
                break;
            case "/ISteamUser/GetFriendList/v0001":
                friendList(ex, q.get("steamid"));
                break;
            case "/ISteamUser/ResolveVanityURL/v0001":
                resolveVanity(ex, q.getOrDefault("vanityurl", ""));
                break;
            case "/market/priceoverview":
                price(ex, q);
                break;
            case "/mobilelogin":
                mobileLogin(ex);
                break;
            case "/search/SearchCommunityAjax":
                search(ex, q.get("sessionid"), q.getOrDefault("text", ""), base);
                break;
            case "/openid/login":
                openId(ex, q);
                break;
            default:
                if (path.startsWith("/inventory/")) inventory(ex, path.split("/"));
                else if (path.startsWith("/avatars/")) avatar(ex, path);
                else if (path.startsWith("/economy/image/")) itemImage(ex, path.substring("/economy/image/".length()));
                else send(ex, 404, "text/html", "");
        }
    }

    private void playerSummaries(HttpExchange ex, String steamids, String base) throws IOException {
        // Steam answers at most 100 ids a call.
        if (steamids == null || steamids.split(",").length > 100) {
            send(ex, 400, "text/html", "");
            return;
        }
        JsonArray players = new JsonArray();
        for (String id : steamids.split(",")) {
            JsonObject u = users.get(id.trim());
            if (u == null) continue;
            boolean hidden = isPrivate(u);
            JsonObject p = new JsonObject();
            for (String key : new String[]{"steamid", "personaname", "personastate", "lastlogoff", "timecreated", "loccountrycode", "primaryclanid"})
                p.add(key, u.get(key));
            p.addProperty("communityvisibilitystate", hidden ? 1 : 3);
            p.addProperty("profilestate", 1);
            p.addProperty("commentpermission", hidden ? 0 : 1);
            p.addProperty("personastateflags", 0);
            p.addProperty("profileurl", base + profilePath(u) + "/");
            p.addProperty("avatar", base + str(u, "avatar") + ".jpg");
            p.addProperty("avatarmedium", base + str(u, "avatar") + "_medium.jpg");
            p.addProperty("avatarfull", base + str(u, "avatar") + "_full.jpg");
            players.add(p);
        }
        json(ex, 200, wrap("response", wrap("players", players)));
    }

    private void friendList(HttpExchange ex, String steamid) throws IOException {
        JsonObject u = steamid == null ? null : users.get(steamid);
        if (u == null || isPrivate(u)) {
            send(ex, steamid == null ? 400 : u == null ? 500 : 401, "text/html", "");
            return;
        }
        JsonArray friends = new JsonArray();
        for (JsonElement f : data.getAsJsonArray("friendships")) {
            JsonArray pair = f.getAsJsonArray();
            String a = pair.get(0).getAsString(), b = pair.get(1).getAsString();
            if (!steamid.equals(a) && !steamid.equals(b)) continue;
            JsonObject friend = new JsonObject();
            friend.addProperty("steamid", steamid.equals(a) ? b : a);
            friend.addProperty("relationship", "friend");
            friend.add("friend_since", pair.get(2));
            friends.add(friend);
        }
        json(ex, 200, wrap("friendslist", wrap("friends", friends)));
    }

    private void resolveVanity(HttpExchange ex, String vanity) throws IOException {
        JsonObject response = new JsonObject();
        for (JsonObject u : users.values()) {
            if (u.has("vanity") && str(u, "vanity").equalsIgnoreCase(vanity)) {
                response.addProperty("steamid", str(u, "steamid"));
                response.addProperty("success", 1);
                json(ex, 200, wrap("response", response));
                return;
            }
        }
        response.addProperty("success", 42);
        response.addProperty("message", "No match");
        json(ex, 200, wrap("response", response));
    }

    /** path parts: "", "inventory", steamid, appid, contextid. */
    private void inventory(HttpExchange ex, String[] parts) throws IOException {
        if (parts.length != 5 || !parts[3].equals("730") || !parts[4].equals("2")) {
            send(ex, 404, "text/html", "");
            return;
        }
        JsonObject u = users.get(parts[2]);
        if (u == null || isPrivate(u)) {
            send(ex, u == null ? 500 : 403, "application/json", "null");
            return;
        }
        JsonArray assets = new JsonArray(), descriptions = new JsonArray();
        Set<String> described = new HashSet<>();
        for (Map.Entry<String, JsonElement> a : u.getAsJsonObject("inventory").entrySet()) {
            // The item's own fields, then the shared defaults for the fields it leaves out; both
            // names default to the market hash name.
            JsonObject description = items.get(a.getValue().getAsString()).deepCopy();
            data.getAsJsonObject("itemDefaults").entrySet().forEach(e -> {
                if (!description.has(e.getKey())) description.add(e.getKey(), e.getValue().deepCopy());
            });
            for (String key : new String[]{"name", "market_name"})
                if (!description.has(key)) description.add(key, description.get("market_hash_name"));
            JsonObject asset = new JsonObject();
            asset.addProperty("amount", "1");
            asset.addProperty("appid", 730);
            asset.addProperty("assetid", a.getKey());
            asset.addProperty("classid", str(description, "classid"));
            asset.addProperty("contextid", "2");
            asset.addProperty("instanceid", str(description, "instanceid"));
            assets.add(asset);
            if (described.add(str(description, "classid"))) descriptions.add(description);
        }
        JsonObject inventory = new JsonObject();
        inventory.add("assets", assets);
        inventory.add("descriptions", descriptions);
        inventory.addProperty("total_inventory_count", assets.size());
        inventory.addProperty("success", 1);
        inventory.addProperty("rwgrsn", -2);
        json(ex, 200, inventory);
    }

    private void price(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject price = data.getAsJsonObject("prices").getAsJsonObject(q.getOrDefault("market_hash_name", ""));
        if (price == null || !"730".equals(q.get("appid"))) {
            json(ex, 500, wrap("success", new JsonPrimitive(false)));
            return;
        }
        // Unknown codes, like the app's default "0", fall back to US dollars.
        JsonObject currencies = data.getAsJsonObject("currencies");
        JsonObject currency = currencies.getAsJsonObject(q.getOrDefault("currency", "1"));
        if (currency == null) currency = currencies.getAsJsonObject("1");
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("lowest_price", money(price.get("lowest").getAsLong(), currency));
        response.addProperty("volume", String.format(Locale.US, "%,d", price.get("volume").getAsLong()));
        if (price.has("median")) response.addProperty("median_price", money(price.get("median").getAsLong(), currency));
        json(ex, 200, response);
    }

    /** US cents converted at the currency's rate and written in its format, e.g. "1,23€". */
    private static String money(long cents, JsonObject currency) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        symbols.setDecimalSeparator(str(currency, "decimal").charAt(0));
        symbols.setGroupingSeparator(str(currency, "group").charAt(0));
        DecimalFormat format = new DecimalFormat(currency.get("digits").getAsInt() == 0 ? "#,##0" : "#,##0.00", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return str(currency, "format").replace("#", format.format(cents / 100.0 * currency.get("rate").getAsDouble()));
    }

    /** A fresh session id per visit, remembered for the search. */
    private void mobileLogin(HttpExchange ex) throws IOException {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        String session = String.format("%024x", new BigInteger(1, bytes));
        sessions.add(session);
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; path=/");
        send(ex, 200, "text/html; charset=utf-8", "");
    }

    private void search(HttpExchange ex, String session, String text, String base) throws IOException {
        if (session == null || !sessions.contains(session) || !hasCookie(ex, "sessionid=" + session)) {
            json(ex, 401, wrap("success", new JsonPrimitive(0)));
            return;
        }
        StringBuilder html = new StringBuilder();
        int count = 0;
        for (JsonObject u : users.values()) {
            String name = str(u, "personaname");
            if (!name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) continue;
            count++;
            String link = base + profilePath(u);
            html.append("<div class=\"search_row\">\n")
                .append("<div class=\"avatarMedium\"><a href=\"").append(link).append("\">\n")
                .append("<img src=\"").append(base).append(str(u, "avatar")).append("_medium.jpg\"></a></div>\n")
                .append("<div class=\"searchPersonaInfo\"><a class=\"searchPersonaName\" href=\"").append(link).append("\">")
                .append(name).append("</a><br>\n");
            if (u.has("knownAs"))
                html.append("<div class=\"search_match_info\"><div>Also known as: ").append(str(u, "knownAs")).append("</div></div>\n");
            html.append("</div>\n</div>\n");
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", 1);
        result.addProperty("search_text", text);
        result.addProperty("search_result_count", count);
        result.addProperty("search_page", 1);
        result.addProperty("search_filter", false);
        result.addProperty("html", html.toString());
        json(ex, 200, result);
    }

    /** Sends the browser straight back to return_to, signed in as the data's signedIn user. */
    private void openId(HttpExchange ex, Map<String, String> q) throws IOException {
        String returnTo = q.get("openid.return_to");
        if (returnTo == null || !"checkid_setup".equals(q.get("openid.mode"))) {
            send(ex, 400, "text/html", "");
            return;
        }
        String id = URLEncoder.encode("https://steamcommunity.com/openid/id/" + data.get("signedIn").getAsString(), StandardCharsets.UTF_8);
        // Steam's OpenID endpoint, following OpenID 2.0, also puts openid.return_to, op_endpoint,
        // response_nonce, assoc_handle, signed and sig in a positive assertion. This redirect adds
        // only ns, mode, claimed_id and identity, so there is no signature here to verify.
        ex.getResponseHeaders().set("Location", returnTo + (returnTo.contains("?") ? "&" : "?")
                + "openid.ns=" + URLEncoder.encode("http://specs.openid.net/auth/2.0", StandardCharsets.UTF_8)
                + "&openid.mode=id_res&openid.claimed_id=" + id + "&openid.identity=" + id);
        send(ex, 302, "text/html", "");
    }

    /** A plain square in a colour of its own for each user's avatar, at Steam's three sizes. */
    private void avatar(HttpExchange ex, String path) throws IOException {
        String name = path.replaceAll("(_medium|_full)?\\.jpg$", "");
        if (name.equals(path) || users.values().stream().noneMatch(u -> str(u, "avatar").equals(name))) {
            send(ex, 404, "text/html", "");
            return;
        }
        square(ex, name, path.endsWith("_full.jpg") ? 184 : path.endsWith("_medium.jpg") ? 64 : 32);
    }

    /** A plain square in a colour of its own for each icon_url of the data's items. */
    private void itemImage(HttpExchange ex, String iconUrl) throws IOException {
        if (items.values().stream().noneMatch(i -> str(i, "icon_url").equals(iconUrl))) {
            send(ex, 404, "text/html", "");
            return;
        }
        square(ex, iconUrl, 128);
    }

    /** A size-by-size JPEG in the name's own colour. */
    private static void square(HttpExchange ex, String name, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream body = ex.getResponseBody()) {
            out.writeTo(body);
        }
    }

    private static boolean isPrivate(JsonObject user) {
        return user.has("private") && user.get("private").getAsBoolean();
    }

    private static String profilePath(JsonObject user) {
        return user.has("vanity") ? "/id/" + str(user, "vanity") : "/profiles/" + str(user, "steamid");
    }

    private static boolean hasCookie(HttpExchange ex, String cookie) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";"))
                if (part.trim().equals(cookie)) return true;
        return false;
    }

    private static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
