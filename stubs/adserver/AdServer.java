// Replacement for the ad SDK's servers, which can't be reached here: a small HTTP server on
// loopback. It gives the ad networks' credentials for the apps of its data file (by token and
// GUID); the campaigns of a Boom GUID by kind (native, preroll, rewards, offerlist), each request
// the next one in turn; the offer list; the comments, likes and shares of a native ad as its
// tracking recorded them; VPIDs; and affiliate tracking. All is computed from the request and the
// state it keeps, which starts from stubs/adserver/data.json (the setting adserver.data names
// another file). It serves the files of stubs/adserver/media (images, videos, VAST documents, an
// MRAID page). Every request it gets is recorded.
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> turns = new java.util.HashMap<>();
    private int vpids;

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String file = System.getProperty("adserver.data", "stubs/adserver/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{host}", base.substring("http://".length()))).getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the given port (0: a free one). */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The SDK's settings, each naming the address of this server that it stands for. */
    public Map<String, String> sdkSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("vellara.credentials.url", base + "/APICredentialsWS/getApiCredentials");
        settings.put("vellara.analytics.url", base + "/MobileWS/");
        settings.put("vellara.campaigns.url", base + "/MobileWS/GetCampaigns?");
        settings.put("vellara.mraid.campaigns.url", base + "/MobileWS/GetCampaigns?");
        settings.put("vellara.native.campaigns.url", base + "/MobileWS/GetCampaigns?");
        settings.put("vellara.offerlist.url", base + "/MobileWS/GetOfferList?");
        settings.put("vellara.comments.url", base + "/alpha/ads/ws/comments.php?");
        settings.put("vellara.tracking.url", base + "/alpha2/ads/ads_track/tracking.php?");
        return settings;
    }

    /** Each request so far: method, path and its query or form, as "POST /path a=1&b=2". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = read(exchange.getRequestBody());
        }
        requests.add(exchange.getRequestMethod() + " " + path + " " + (query == null ? "" : query));
        byte[] body;
        if (path.startsWith("/media/") && Files.isRegularFile(Paths.get("stubs/adserver" + path)) && !path.contains("..")) {
            body = Files.readAllBytes(Paths.get("stubs/adserver" + path));
            if (path.endsWith(".xml") || path.endsWith(".html")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", base.substring("http://".length())).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            String answer;
            synchronized (this) {
                answer = answer(path, parse(query));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a request, or null for a path that this server doesn't have. */
    private String answer(String path, Map<String, String> params) {
        switch (path) {
            case "/MobileWS/GetCampaigns":
                return campaign(params);
            case "/MobileWS/GetOfferList":
                return offers(params);
            case "/alpha/ads/ws/comments.php":
                return comments(params);
            case "/alpha2/ads/ads_track/tracking.php":
                return track(params);
            case "/APICredentialsWS/getApiCredentials":
                return credentials(params);
            case "/MobileWS/GenerateVPID":
                return vpid(params);
            case "/MobileWS/AffiliateTrack":
                return affiliateTrack(params);
            default:
                return null;
        }
    }

    /** {"response":{...}} for a known token and GUID; anything else is told in plain text. */
    private String credentials(Map<String, String> params) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            JsonObject known = app.getAsJsonObject();
            if (known.get("token").getAsString().equals(params.get("token")) && known.get("GUID").getAsString().equals(params.get("GUID"))) {
                JsonObject answer = new JsonObject();
                answer.add("response", known.get("response"));
                return answer.toString();
            }
        }
        return "Unknown token or GUID.";
    }

    /** [the next campaign of the GUID and kind], or [] when it has none. */
    private String campaign(Map<String, String> params) {
        JsonArray answer = new JsonArray();
        JsonObject kinds = data.getAsJsonObject("campaigns").getAsJsonObject(String.valueOf(params.get("publisherGUID")));
        JsonArray campaigns = kinds == null ? null : kinds.getAsJsonArray(String.valueOf(params.get("type")));
        if (campaigns != null && campaigns.size() > 0) {
            String key = params.get("publisherGUID") + "/" + params.get("type");
            int turn = turns.containsKey(key) ? turns.get(key) : 0;
            turns.put(key, turn + 1);
            answer.add(campaigns.get(turn % campaigns.size()));
        }
        return answer.toString();
    }

    /** The offers of a GUID that the frequency cap ("fre", 0 for none) lets through. */
    private String offers(Map<String, String> params) {
        JsonArray offers = data.getAsJsonObject("offers").getAsJsonArray(String.valueOf(params.get("boomguid")));
        JsonArray answer = new JsonArray();
        int cap = params.containsKey("fre") ? Integer.parseInt(params.get("fre")) : 0;
        for (int i = 0; offers != null && i < offers.size() && (cap == 0 || i < cap); i++) {
            answer.add(offers.get(i));
        }
        return answer.toString();
    }

    /** What the tracking of a native ad recorded, as comments.php answers it. */
    private String comments(Map<String, String> params) {
        JsonObject social = social(params.get("ID"));
        JsonObject container = new JsonObject();
        container.addProperty("total_number", String.valueOf(social.getAsJsonArray("comments").size()));
        container.add("comments", social.getAsJsonArray("comments"));
        JsonObject answer = new JsonObject();
        answer.add("Comments", container);
        answer.addProperty("Like", social.get("Like").getAsString());
        answer.addProperty("Share", social.get("Share").getAsString());
        return answer.toString();
    }

    /** Records a native ad's Like, share or comment (with its text); other types are only logged. */
    private String track(Map<String, String> params) {
        JsonObject social = social(params.get("ID"));
        String type = String.valueOf(params.get("type"));
        if (type.equals("Like") || type.equals("share")) {
            String key = type.equals("Like") ? "Like" : "Share";
            social.addProperty(key, social.get(key).getAsInt() + 1);
        } else if (type.equals("comment")) {
            JsonObject comment = new JsonObject();
            comment.addProperty("Comment", params.get("comment"));
            comment.addProperty("Comment_Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            social.getAsJsonArray("comments").add(comment);
        }
        return "{\"status\":\"recorded\"}";
    }

    /** The likes, shares and comments of a native ad, by its campaign GUID. */
    private JsonObject social(String id) {
        JsonObject all = data.getAsJsonObject("social");
        if (!all.has(String.valueOf(id))) {
            JsonObject social = new JsonObject();
            social.addProperty("Like", 0);
            social.addProperty("Share", 0);
            social.add("comments", new JsonArray());
            all.add(String.valueOf(id), social);
        }
        return all.getAsJsonObject(String.valueOf(id));
    }

    private String vpid(Map<String, String> params) {
        String guid = params.get("boomguid");
        if (guid == null || guid.isEmpty()) {
            return "{}";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("VPID", "vp-" + (++vpids) + "-" + Integer.toHexString(guid.hashCode()));
        return answer.toString();
    }

    private String affiliateTrack(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        boolean complete = params.containsKey("offer_id") && params.containsKey("aff_id") && params.containsKey("event");
        answer.addProperty("status", complete ? "recorded" : "missing offer_id, aff_id or event");
        return answer.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String field : query.split("&")) {
                String[] pair = field.split("=", 2);
                params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
