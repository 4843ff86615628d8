// Replacement for the app's backend (api_ver2/web/user/...), which can't be reached here: a small
// HTTP server on loopback. Each call is a POST with one form field "params" holding JSON; each
// answer is computed from that request and the state kept here, which starts from
// stubs/backend/data.json (the setting backend.data names another file). Every call it gets is
// recorded.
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BackendServer {

    /** The app's setting that holds the base URL of its backend. */
    public static final String URL_SETTING = "backend.url";

    private static final String API_PATH = "/api_ver2/web/";
    private static final int PAGE_SIZE = 5;
    private static final int LOGIN_GUEST = 0;
    private static final int LOGIN_FACEBOOK = 2;
    private static final int POST_QA = 4;
    private static final int ACTIVITY_LIKE = 1;
    private static final int ACTIVITY_FLAG = 5;
    private static final int TABLE_POST = 1;
    private static final int TABLE_COMMENT = 2;

    private final HttpServer server;
    private final String host;
    private final JsonObject data;
    private final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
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

    /** Each call so far, as its path and params: "user/login {...}". */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening; start the app with -D" + URL_SETTING + "=" + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (!path.startsWith(API_PATH)) {
            serveFile(exchange, path);
            return;
        }
        JsonObject params = readParams(exchange.getRequestBody());
        if (params == null) {
            answer = failure(0, "The request has no params.");
        } else {
            calls.add(path.substring(API_PATH.length()) + " " + params);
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

    /**
     * Sends a file that the data names: /media/... from stubs/backend/media, /s3/... from the
     * folder where the S3 replacement stores uploads (the setting s3.folder).
     */
    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = null;
        if (path.startsWith("/media/")) {
            file = Paths.get("stubs/backend/media", path.substring("/media/".length()));
        } else if (path.startsWith("/s3/")) {
            file = Paths.get(System.getProperty("s3.folder", "target/s3"), path.substring("/s3/".length()));
        }
        if (file == null || path.contains("..") || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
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
            case "user/signup":
                return signUp(params);
            case "user/checkusername":
                return checkUserName(params);
            case "user/forgotpassword":
                return forgotPassword(params);
            case "user/getprofile":
                return getProfile(params);
            case "user/editprofile":
                return editProfile(params);
            case "user/postlist":
                return postList(params);
            case "user/purchasepost":
                return purchasePost(params);
            case "user/likepost":
            case "user/likecomment":
            case "user/flag":
                return toggleActivity(params);
            case "user/share":
                return share(params);
            case "user/questionanswerlist":
                return questionAnswerList(params);
            case "user/getqasettings":
                return qaSettings(params);
            case "user/addpost":
                return addPost(params);
            case "user/commentlist":
                return commentList(params);
            case "user/addcomment":
                return addComment(params);
            case "user/blockusercomment":
                return blockUser(params);
            case "user/stickers":
                return stickers(params);
            case "user/purchasesticker":
                return purchaseSticker(params);
            case "user/mymusic":
                return myMusic(params);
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
        JsonObject user = find("users", "UserName", userName);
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
        result.add("MymusicStatus", data.getAsJsonObject("settings").get("MymusicStatus"));
        result.add("SimilarappStatus", data.getAsJsonObject("settings").get("SimilarappStatus"));

        JsonObject answer = success(status, message, array(result));
        if (number(user, "UserID", 0) != 0) {
            answer.add("MemberProfile", profile(user));
        }
        answer.add("ArtistProfile", artist);
        JsonArray feed = posts(0, number(user, "ProfileID", 0));
        answer.addProperty("RecordCount", feed.size());
        answer.add("PostList", page(feed, 1));
        answer.add("SimilarApp", data.get("similarApps"));
        for (Map.Entry<String, JsonElement> setting : data.getAsJsonObject("settings").entrySet()) {
            answer.add(setting.getKey(), setting.getValue());
        }
        answer.add("paymetInfoQA", array(data.get("qaSettings")));
        return answer;
    }

    private JsonObject signUp(JsonObject params) {
        if (missing(params, "Username", "Password", "Email", "Name")) {
            return failure(0, "Please fill in your name, user name, e-mail and password.");
        }
        if (find("users", "UserName", text(params, "Username")) != null) {
            return failure(0, "This user name is taken.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserName", text(params, "Username"));
        user.addProperty("Password", text(params, "Password"));
        setDetails(user, params);
        user.addProperty("LoginType", 1);
        addUser(user);
        JsonObject result = new JsonObject();
        result.addProperty("UserID", number(user, "UserID", 0));
        result.addProperty("ProfileID", number(user, "ProfileID", 0));
        result.addProperty("ArtistUserID", number(data.getAsJsonObject("artist"), "UserID", 0));
        result.addProperty("MemberName", text(user, "MemberName"));
        return success(1, "Your account has been created.", array(result));
    }

    /** The account's details as a sign-up or a profile edit gives them. */
    private static void setDetails(JsonObject user, JsonObject params) {
        user.addProperty("MemberName", text(params, "Name"));
        user.addProperty("Email", text(params, "Email"));
        // Birth dates come as yyyy-MM-dd and are kept and sent back as dd-MM-yyyy.
        user.addProperty("DOB", text(params, "Birthdate").replaceAll("^(\\d{4})-(\\d{2})-(\\d{2})$", "$3-$2-$1"));
        user.addProperty("Gender", text(params, "Gender"));
        user.addProperty("ZipCode", text(params, "Zipcode"));
        user.addProperty("MobileNo", text(params, "Mobile"));
    }

    private JsonObject checkUserName(JsonObject params) {
        if (missing(params, "UserName")) {
            return failure(0, "Please enter a user name.");
        }
        if (find("users", "UserName", text(params, "UserName")) != null) {
            return failure(0, "This user name is taken.");
        }
        return failure(1, "This user name is free.");
    }

    private JsonObject forgotPassword(JsonObject params) {
        JsonObject user = find("users", "UserName", text(params, "Username"));
        if (user == null || text(user, "Email").isEmpty()) {
            return failure(0, "There is no account with this user name.");
        }
        return failure(1, "Your password has been sent to " + text(user, "Email") + ".");
    }

    private JsonObject getProfile(JsonObject params) {
        JsonObject user = find("users", "ProfileID", text(params, "ProfileID"));
        if (user == null) {
            return failure(0, "There is no such profile.");
        }
        return success(1, "", array(profile(user)));
    }

    private JsonObject editProfile(JsonObject params) {
        JsonObject user = find("users", "ProfileID", text(params, "ProfileID"));
        if (user == null) {
            return failure(0, "There is no such profile.");
        }
        JsonObject owner = find("users", "Email", text(params, "Email"));
        if (owner != null && owner != user) {
            return failure(4, "This e-mail belongs to another account.");
        }
        setDetails(user, params);
        user.addProperty("ShowNotification", number(params, "ShowNotification", 1));
        if (!text(params, "Password").isEmpty()) {
            user.addProperty("Password", text(params, "Password"));
        }
        if (!text(params, "Image").isEmpty()) {
            user.addProperty("ImageName", text(params, "Image"));
            user.addProperty("ProfileThumb", upload("boom-85/profileimages/" + text(params, "Image")));
        }
        return failure(1, "Your profile has been updated.");
    }

    private JsonObject postList(JsonObject params) {
        if (missing(params, "PageIndex")) {
            return failure(0, "The page is missing.");
        }
        JsonArray posts = posts(number(params, "IsExclusive", 0), number(params, "ProfileID", 0));
        JsonObject answer = success(1, "", page(posts, number(params, "PageIndex", 1)));
        answer.addProperty("RecordCount", posts.size());
        answer.addProperty("IsBlocked", isBlocked(params));
        for (String key : new String[]{"ProductType_Subscription", "ProductPrice_Subscription", "ProductSKUID_Subscription"}) {
            answer.add(key, data.getAsJsonObject("settings").get(key));
        }
        return answer;
    }

    private JsonObject purchasePost(JsonObject params) {
        JsonObject post = find("posts", "PostID", text(params, "PostID"));
        if (post == null || number(params, "ProfileID", 0) == 0 || missing(params, "TransactionDetail")
                || text(post, "ProductID").isEmpty() || !text(post, "ProductID").equals(receiptSku(params))) {
            return failure(0, "The post can't be bought.");
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("ProfileID", number(params, "ProfileID", 0));
        purchase.addProperty("PostID", number(post, "PostID", 0));
        purchase.addProperty("TransactionDetail", text(params, "TransactionDetail"));
        data.getAsJsonArray("postPurchases").add(purchase);
        return success(1, "The post is yours.", array(decorated(post, number(params, "ProfileID", 0))));
    }

    /** The SKU of the store receipt in TransactionDetail, or "" when it has none. */
    private static String receiptSku(JsonObject params) {
        try {
            return text(JsonParser.parseString(text(params, "TransactionDetail")).getAsJsonObject(), "SKU");
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Like or unlike (ActivityTypeID 1), flag or unflag (5), a post (RefTable 1) or a comment (2). */
    private JsonObject toggleActivity(JsonObject params) {
        int profileId = number(params, "ProfileID", 0);
        int type = number(params, "ActivityTypeID", 0);
        int table = number(params, "RefTable", 0);
        int refId = number(params, "RefTableID", 0);
        if (profileId == 0 || (type != ACTIVITY_LIKE && type != ACTIVITY_FLAG) || refId == 0
                || find(table == TABLE_POST ? "posts" : "comments", table == TABLE_POST ? "PostID" : "PostCommentActivityID", String.valueOf(refId)) == null) {
            return failure(0, "There is nothing to like or flag.");
        }
        JsonObject mine = activity(type, table, refId, profileId);
        if (number(params, "ActivityID", 0) != 0 && mine != null) {
            data.getAsJsonArray("activities").remove(mine);
        } else if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("ActivityID", nextId("activities", "ActivityID"));
            mine.addProperty("ActivityTypeID", type);
            mine.addProperty("RefTable", table);
            mine.addProperty("RefTableID", refId);
            mine.addProperty("ProfileID", profileId);
            data.getAsJsonArray("activities").add(mine);
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalLikes", count(ACTIVITY_LIKE, table, refId));
        result.addProperty("PostLikeActivityID", activityId(ACTIVITY_LIKE, table, refId, profileId));
        result.addProperty("PostFlagActivityID", activityId(ACTIVITY_FLAG, table, refId, profileId));
        return success(1, "", array(result));
    }

    private JsonObject share(JsonObject params) {
        JsonObject post = find("posts", "PostID", text(params, "PostID"));
        if (post == null || missing(params, "ActivityTypeID")) {
            return failure(0, "There is no such post.");
        }
        JsonObject share = new JsonObject();
        share.addProperty("ActivityID", nextId("activities", "ActivityID"));
        share.addProperty("ActivityTypeID", number(params, "ActivityTypeID", 0));
        share.addProperty("RefTable", TABLE_POST);
        share.addProperty("RefTableID", number(post, "PostID", 0));
        share.addProperty("ProfileID", number(params, "ProfileID", 0));
        data.getAsJsonArray("activities").add(share);
        return success(1, "", array(decorated(post, number(params, "ProfileID", 0))));
    }

    /** The questions that the profile may see: the public ones and its own. */
    private JsonObject questionAnswerList(JsonObject params) {
        if (missing(params, "PageIndex")) {
            return failure(0, "The page is missing.");
        }
        int profileId = number(params, "ProfileID", 0);
        JsonArray questions = new JsonArray();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            JsonObject question = post.getAsJsonObject();
            if (number(question, "PostType", 0) == POST_QA
                    && (number(question, "IsPublic", 1) == 1 || number(question, "MemberID", 0) == profileId)) {
                questions.add(decorated(question, profileId));
            }
        }
        JsonObject answer = success(1, "", page(questions, number(params, "PageIndex", 1)));
        answer.addProperty("RecordCount", questions.size());
        answer.addProperty("IsBlocked", isBlocked(params));
        return answer;
    }

    /** Status 0 is the success that AddQuestionActivity reads for this call. */
    private JsonObject qaSettings(JsonObject params) {
        if (missing(params, "ArtistID")) {
            return failure(2, "The artist is missing.");
        }
        JsonObject answer = failure(0, "");
        answer.add("QAData", array(data.get("qaSettings")));
        return answer;
    }

    /** A question: text (QAType 1) or video (2, with its uploaded video and thumbnail). */
    private JsonObject addPost(JsonObject params) {
        JsonObject member = find("users", "ProfileID", text(params, "MemberID"));
        int qaType = number(params, "QAType", 0);
        if (member == null || missing(params, "TransactionDetail") || (qaType == 1 && missing(params, "Description"))
                || (qaType == 2 && (text(first(params, "Media")).isEmpty() || missing(params, "VideoThumbImage")))) {
            return failure(0, "The question can't be sent.");
        }
        JsonObject post = new JsonObject();
        post.addProperty("PostID", nextId("posts", "PostID"));
        post.addProperty("ArtistID", number(params, "ArtistID", 0));
        post.addProperty("PostType", number(params, "PostType", POST_QA));
        post.addProperty("QAType", String.valueOf(qaType));
        post.addProperty("Description", text(params, "Description"));
        post.addProperty("MemberID", number(member, "ProfileID", 0));
        post.addProperty("MemberName", text(member, "MemberName"));
        post.addProperty("ProfileThumb", text(member, "ProfileThumb"));
        post.addProperty("IsPublic", number(params, "IsPublic", 1));
        post.addProperty("RequestedPrivacy", number(params, "IsPublic", 1) == 1 ? 1 : 0);
        post.addProperty("Price", text(params, "Price"));
        post.addProperty("IsExclusive", 0);
        post.addProperty("DateTime", now());
        if (qaType == 2) {
            post.addProperty("VideoUrl", upload("boom-85/postvideos/" + text(first(params, "Media"))));
            post.addProperty("VideoThumbImage", upload("boom-85/thumb/" + text(params, "VideoThumbImage")));
            post.addProperty("Width", text(first(params, "Width")));
            post.addProperty("Height", text(first(params, "Height")));
        }
        data.getAsJsonArray("posts").add(post);
        return success(1, "Your question has been sent.", array(post));
    }

    /** A post's comments, oldest first, without those of profiles that the asker blocked; PageIndex 0 gives them all. */
    private JsonObject commentList(JsonObject params) {
        if (missing(params, "PostID")) {
            return failure(0, "The post is missing.");
        }
        int profileId = number(params, "ProfileID", 0);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : commentsOf(number(params, "PostID", 0))) {
            if (!blocks(profileId, number(comment, "ProfileID", 0))) {
                comments.add(decoratedComment(comment, profileId));
            }
        }
        int pageIndex = number(params, "PageIndex", 0);
        JsonObject answer = success(1, "", pageIndex > 0 ? page(comments, pageIndex) : comments);
        answer.addProperty("RecordCount", comments.size());
        return answer;
    }

    private JsonObject addComment(JsonObject params) {
        JsonObject post = find("posts", "PostID", text(params, "PostID"));
        JsonObject member = find("users", "ProfileID", text(params, "ProfileID"));
        int stickerId = number(params, "StickerID", 0);
        if (post == null || member == null || (missing(params, "Comment") && stickerId == 0)) {
            return failure(0, "The comment can't be added.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("PostCommentActivityID", nextId("comments", "PostCommentActivityID"));
        comment.addProperty("PostID", number(post, "PostID", 0));
        comment.addProperty("ProfileID", number(member, "ProfileID", 0));
        comment.addProperty("Comment", text(params, "Comment"));
        comment.addProperty("StickerID", stickerId);
        comment.addProperty("CommentedDate", now());
        data.getAsJsonArray("comments").add(comment);
        JsonObject result = decoratedComment(comment, number(member, "ProfileID", 0));
        result.addProperty("TotalComments", commentsOf(number(post, "PostID", 0)).size());
        return success(1, "", array(result));
    }

    private JsonObject blockUser(JsonObject params) {
        int profileId = number(params, "ProfileID", 0);
        int blockedId = number(params, "BlockUserProfileID", 0);
        if (profileId == 0 || blockedId == 0 || profileId == blockedId) {
            return failure(0, "This user can't be blocked.");
        }
        JsonArray blocks = data.getAsJsonArray("blocks");
        for (JsonElement block : blocks) {
            if (number(block.getAsJsonObject(), "ProfileID", 0) == profileId && number(block.getAsJsonObject(), "BlockUserProfileID", 0) == blockedId) {
                blocks.remove(block);
                break;
            }
        }
        if (number(params, "Block", 1) == 1) {
            JsonObject block = new JsonObject();
            block.addProperty("ProfileID", profileId);
            block.addProperty("BlockUserProfileID", blockedId);
            blocks.add(block);
        }
        return failure(1, "");
    }

    /** StickerType 1: free packs, 2: paid packs, both without those that the profile has; 3: the profile's packs. */
    private JsonObject stickers(JsonObject params) {
        int type = number(params, "StickerType", 0);
        if (type < 1 || type > 3) {
            return failure(0, "The sticker type is missing.");
        }
        int profileId = number(params, "ProfileID", 0);
        JsonArray packs = new JsonArray();
        for (JsonElement pack : data.getAsJsonArray("stickers")) {
            boolean owned = owns(profileId, number(pack.getAsJsonObject(), "StickerID", 0));
            if (type == 3 ? owned : !owned && number(pack.getAsJsonObject(), "StickerType", 0) == type) {
                packs.add(pack);
            }
        }
        return success(1, "", packs);
    }

    private JsonObject purchaseSticker(JsonObject params) {
        int profileId = number(params, "ProfileID", 0);
        JsonObject pack = find("stickers", "StickerID", text(params, "StickerID"));
        if (profileId == 0 || pack == null) {
            return failure(0, "The sticker pack can't be added.");
        }
        if (!owns(profileId, number(pack, "StickerID", 0))) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("ProfileID", profileId);
            purchase.addProperty("StickerID", number(pack, "StickerID", 0));
            data.getAsJsonArray("stickerPurchases").add(purchase);
        }
        return success(1, "The sticker pack is yours.", array(pack));
    }

    /** The artist's tracks; PageIndex 0 gives them all. */
    private JsonObject myMusic(JsonObject params) {
        int pageIndex = number(params, "PageIndex", 0);
        JsonArray music = data.getAsJsonArray("music");
        return success(1, "", pageIndex > 0 ? page(music, pageIndex) : music);
    }

    /** A member's profile as ProfileModel reads it, without the password. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("Password");
        profile.addProperty("MemberID", number(user, "ProfileID", 0));
        profile.addProperty("ArtistID", number(data.getAsJsonObject("artist"), "ArtistID", 0));
        return profile;
    }

    /**
     * The posts of the feed (exclusive 0, with the questions answered in public) or of the
     * exclusive list (1), as the profile sees them.
     */
    private JsonArray posts(int exclusive, int profileId) {
        JsonArray posts = new JsonArray();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            JsonObject item = post.getAsJsonObject();
            boolean answeredInPublic = number(item, "IsPublic", 0) == 1 && !(text(item, "Reply") + text(item, "ReplyStreamURL")).isEmpty();
            if ((number(item, "PostType", 0) != POST_QA || answeredInPublic) && number(item, "IsExclusive", 0) == exclusive) {
                posts.add(decorated(item, profileId));
            }
        }
        return posts;
    }

    /** A post with the counts of now and what this profile did to it. */
    private JsonObject decorated(JsonObject post, int profileId) {
        int postId = number(post, "PostID", 0);
        JsonObject copy = post.deepCopy();
        copy.addProperty("TotalLikes", count(ACTIVITY_LIKE, TABLE_POST, postId));
        copy.addProperty("TotalShares", count(-1, TABLE_POST, postId));
        copy.addProperty("TotalComments", commentsOf(postId).size());
        copy.addProperty("PostLikeActivityID", activityId(ACTIVITY_LIKE, TABLE_POST, postId, profileId));
        copy.addProperty("PostFlagActivityID", activityId(ACTIVITY_FLAG, TABLE_POST, postId, profileId));
        int purchased = 0;
        for (JsonElement purchase : data.getAsJsonArray("postPurchases")) {
            if (number(purchase.getAsJsonObject(), "PostID", 0) == postId && number(purchase.getAsJsonObject(), "ProfileID", 0) == profileId) {
                purchased = 1;
            }
        }
        copy.addProperty("IsPurchased", purchased);
        return copy;
    }

    /** A comment with its author, its sticker and its likes and flags as this profile sees them. */
    private JsonObject decoratedComment(JsonObject comment, int profileId) {
        int commentId = number(comment, "PostCommentActivityID", 0);
        JsonObject copy = comment.deepCopy();
        JsonObject author = find("users", "ProfileID", text(comment, "ProfileID"));
        if (author != null) {
            copy.addProperty("UserID", number(author, "UserID", 0));
            copy.addProperty("MemberName", text(author, "MemberName"));
            copy.addProperty("ProfileThumb", text(author, "ProfileThumb"));
        }
        for (JsonElement pack : data.getAsJsonArray("stickers")) {
            for (JsonElement image : pack.getAsJsonObject().getAsJsonArray("StickerImage")) {
                if (number(image.getAsJsonObject(), "StickerImageID", 0) == number(comment, "StickerID", -1)) {
                    copy.addProperty("StickerImage", text(image.getAsJsonObject(), "StickerImage"));
                    copy.addProperty("StickerThumbImage", text(image.getAsJsonObject(), "StickerThumbImage"));
                    copy.addProperty("StickerMediumImage", text(image.getAsJsonObject(), "StickerMediumImage"));
                }
            }
        }
        copy.addProperty("TotalLikes", count(ACTIVITY_LIKE, TABLE_COMMENT, commentId));
        copy.addProperty("PostLikeActivityID", activityId(ACTIVITY_LIKE, TABLE_COMMENT, commentId, profileId));
        copy.addProperty("PostFlagActivityID", activityId(ACTIVITY_FLAG, TABLE_COMMENT, commentId, profileId));
        return copy;
    }

    private List<JsonObject> commentsOf(int postId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            if (number(comment.getAsJsonObject(), "PostID", 0) == postId) {
                comments.add(comment.getAsJsonObject());
            }
        }
        return comments;
    }

    /** The profile's activity of this type on this row, or null. */
    private JsonObject activity(int type, int table, int refId, int profileId) {
        for (JsonElement element : data.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (number(activity, "ActivityTypeID", 0) == type && number(activity, "RefTable", 0) == table
                    && number(activity, "RefTableID", 0) == refId && number(activity, "ProfileID", 0) == profileId) {
                return activity;
            }
        }
        return null;
    }

    private int activityId(int type, int table, int refId, int profileId) {
        JsonObject activity = activity(type, table, refId, profileId);
        return activity == null ? 0 : number(activity, "ActivityID", 0);
    }

    /** How many activities of this type (-1: the shares, any other type) a row has. */
    private int count(int type, int table, int refId) {
        int count = 0;
        for (JsonElement element : data.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            int activityType = number(activity, "ActivityTypeID", 0);
            if ((type == -1 ? activityType != ACTIVITY_LIKE && activityType != ACTIVITY_FLAG : activityType == type)
                    && number(activity, "RefTable", 0) == table && number(activity, "RefTableID", 0) == refId) {
                count++;
            }
        }
        return count;
    }

    private boolean blocks(int profileId, int otherId) {
        for (JsonElement block : data.getAsJsonArray("blocks")) {
            if (number(block.getAsJsonObject(), "ProfileID", 0) == profileId && number(block.getAsJsonObject(), "BlockUserProfileID", 0) == otherId) {
                return true;
            }
        }
        return false;
    }

    private boolean owns(int profileId, int stickerId) {
        for (JsonElement purchase : data.getAsJsonArray("stickerPurchases")) {
            if (number(purchase.getAsJsonObject(), "ProfileID", 0) == profileId && number(purchase.getAsJsonObject(), "StickerID", 0) == stickerId) {
                return true;
            }
        }
        return false;
    }

    /** 1 when the asking profile is blocked from the Q&A. */
    private int isBlocked(JsonObject params) {
        JsonObject user = find("users", "ProfileID", text(params, "ProfileID"));
        return user == null ? 0 : number(user, "IsBlocked", 0);
    }

    /** One page (from 1) of a list. */
    private static JsonArray page(JsonArray list, int pageIndex) {
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < pageIndex * PAGE_SIZE; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** The first row of a list whose key has this value, or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement row : data.getAsJsonArray(list)) {
            if (!value.isEmpty() && text(row.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String list, String key) {
        int id = 0;
        for (JsonElement row : data.getAsJsonArray(list)) {
            id = Math.max(id, number(row.getAsJsonObject(), key, 0));
        }
        return id + 1;
    }

    private void addUser(JsonObject user) {
        int id = nextId("users", "UserID");
        user.addProperty("UserID", id);
        user.addProperty("ProfileID", id);
        user.addProperty("ShowNotification", 1);
        data.getAsJsonArray("users").add(user);
    }

    /** The URL of a file that the S3 replacement stored under the bucket of the settings. */
    private String upload(String key) {
        return "http://" + host + "/s3/" + text(data.getAsJsonObject("settings"), "BucketName") + key;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static boolean missing(JsonObject params, String... keys) {
        for (String key : keys) {
            if (text(params, key).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject success(int status, String message, JsonArray result) {
        JsonObject answer = failure(status, message);
        answer.add("Result", result);
        return answer;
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
        return text(object.get(key));
    }

    private static String text(JsonElement value) {
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** The first item of an array sent as a value (or as its JSON text), or null. */
    private static JsonElement first(JsonObject params, String key) {
        try {
            JsonElement value = params.get(key);
            JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : JsonParser.parseString(value.getAsString()).getAsJsonArray();
            return array.get(0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(JsonObject object, String key, int fallback) {
        try {
            return object.get(key).getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
