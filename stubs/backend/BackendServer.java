// Replacement for the app's backend (api_ver2/web/user/...), which can't be reached here: a small
// HTTP server on loopback. Each call is a POST with one form field "params" holding JSON; each
// answer is computed from that request and the state kept here, which starts from
// stubs/backend/data.json (the setting backend.data names another file).
package backend;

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

public class BackendServer {

    /** The app's setting that holds the base URL of its backend. */
    public static final String URL_SETTING = "backend.url";

    private static final String API_PATH = "/api_ver2/web/";
    private static final int PAGE_SIZE = 10;
    private static final int LOGIN_GUEST = 0;
    private static final int LOGIN_FACEBOOK = 2;

    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the given port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL that the app's backend.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening; start the app with -D" + URL_SETTING + "=" + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (!path.startsWith(API_PATH)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject params = readParams(exchange.getRequestBody());
        if (params == null) {
            answer = failure(0, "The request has no params.");
        } else {
            synchronized (this) {
                answer = answer(path.substring(API_PATH.length()), params);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON of the form field "params", or null when there is none or it isn't JSON. */
    private static JsonObject readParams(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        for (String field : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("params")) {
                try {
                    return JsonParser.parseString(URLDecoder.decode(pair[1], "UTF-8")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The answer to one call, or null for a call that this backend doesn't have. */
    private JsonObject answer(String method, JsonObject params) {
        switch (method) {
            case "user/login":
                return login(params);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject params) {
        String userName = text(params, "Username");
        int loginType = number(params, "LoginType", 1);
        if (userName.isEmpty()) {
            JsonObject guest = new JsonObject();
            guest.addProperty("UserID", 0);
            guest.addProperty("ProfileID", 0);
            return loginAnswer(LOGIN_GUEST, "Welcome, guest.", guest);
        }
        JsonObject user = findUser(userName);
        if (user == null && loginType == LOGIN_FACEBOOK) {
            user = new JsonObject();
            user.addProperty("UserName", userName);
            user.addProperty("Password", "");
            user.addProperty("MemberName", text(params, "MemberName"));
            user.addProperty("Email", text(params, "Email"));
            user.addProperty("LoginType", LOGIN_FACEBOOK);
            addUser(user);
        } else if (user == null) {
            return failure(3, "There is no account with this user name.");
        } else if (loginType != LOGIN_FACEBOOK && !text(params, "Password").equals(text(user, "Password"))) {
            return failure(2, "The password is wrong.");
        }
        return loginAnswer(1, "You are logged in.", user);
    }

    private JsonObject loginAnswer(int status, String message, JsonObject user) {
        JsonObject artist = data.getAsJsonObject("artist");
        JsonObject result = new JsonObject();
        result.addProperty("UserID", number(user, "UserID", 0));
        result.addProperty("ArtistID", text(artist, "ArtistID"));
        result.addProperty("UserType", "3");
        result.addProperty("ProfileID", number(user, "ProfileID", 0));
        result.addProperty("ProfileThumb", text(user, "ProfileThumb"));
        result.addProperty("MemberName", text(user, "MemberName"));
        result.addProperty("ArtistName", text(artist, "ArtistName"));
        result.addProperty("ArtistUserID", number(artist, "UserID", 0));
        result.addProperty("MymusicStatus", 1);
        result.addProperty("SimilarappStatus", 1);

        JsonObject answer = failure(status, message);
        answer.add("Result", array(result));
        if (number(user, "UserID", 0) != 0) {
            answer.add("MemberProfile", profile(user));
        }
        answer.add("ArtistProfile", artist);
        JsonArray feed = posts(0);
        answer.addProperty("RecordCount", feed.size());
        answer.add("PostList", page(feed, 1));
        answer.add("SimilarApp", data.get("similarApps"));
        for (java.util.Map.Entry<String, JsonElement> setting : data.getAsJsonObject("settings").entrySet()) {
            answer.add(setting.getKey(), setting.getValue());
        }
        answer.add("paymetInfoQA", array(data.get("qaSettings")));
        return answer;
    }

    /** A member's profile as ProfileModel reads it, without the password. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("Password");
        profile.addProperty("MemberID", number(user, "ProfileID", 0));
        profile.addProperty("ArtistID", number(data.getAsJsonObject("artist"), "ArtistID", 0));
        return profile;
    }

    /** The posts of the feed (exclusive 0) or of the exclusive list (1), newest first. */
    private JsonArray posts(int exclusive) {
        JsonArray posts = new JsonArray();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (number(post.getAsJsonObject(), "IsExclusive", 0) == exclusive) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** One page (from 1) of a list. */
    private static JsonArray page(JsonArray list, int pageIndex) {
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < pageIndex * PAGE_SIZE; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private JsonObject findUser(String userName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "UserName").equalsIgnoreCase(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private void addUser(JsonObject user) {
        JsonArray users = data.getAsJsonArray("users");
        int id = 0;
        for (JsonElement other : users) {
            id = Math.max(id, number(other.getAsJsonObject(), "UserID", 0));
        }
        user.addProperty("UserID", id + 1);
        user.addProperty("ProfileID", id + 1);
        user.addProperty("ShowNotification", 1);
        users.add(user);
    }

    private static JsonObject failure(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        return answer;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key, int fallback) {
        try {
            return object.get(key).getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
