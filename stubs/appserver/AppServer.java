// Stand-in for the app's own server (the https hosts in RemoteApi and the other files), which can't
// be had here: a plain local HTTP server in this JVM (the JDK's com.sun.net.httpserver), not a
// rebuild of the real one. With the setting nineshow.server pointing at it (NetworkClient.route),
// a request for https://<host>/<path> arrives as /<host>/<path>; it is answered by path, in the
// envelope that the app's handlers read ({"code","message","data"}), from data.json beside this
// file and from what the app sent earlier in the run. A path that no part serves answers 404.
// Each part of the app adds its endpoints in a file of its own in this package.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class AppServer {

    /** One endpoint: answers a request with the whole response text (see {@link #ok} and {@link #fail}). */
    public interface Endpoint {
        String answer(Call call) throws Exception;
    }

    private static AppServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    /** The data file, each part's section under its own key. */
    private final JSONObject data;
    /** The accounts: data.json's "users", then those registered in this run, by uid. */
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private long nextUid = 20000000;
    /** The live rooms: data.json's "rooms", then those that anchors start in this run, by rid. */
    private final Map<Long, JSONObject> rooms = new LinkedHashMap<>();
    /** Whom each account follows, by uid. */
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    /** The rooms that each account entered, by uid: rid to the time of the last entry (ms), oldest entry first. */
    private final Map<Long, Map<Long, Long>> visits = new HashMap<>();
    /** The guards that each anchor has, by the anchor's uid: the guard's uid to the guard bought ({gid, until} in ms). */
    private final Map<Long, Map<Long, JSONObject>> guards = new HashMap<>();

    /** Starts the stand-in on a free local port, once a run; later calls return the same server. */
    public static synchronized AppServer start() throws IOException {
        if (running == null) {
            running = new AppServer();
        }
        return running;
    }

    /** The server of this run, or null before {@link #start}. */
    public static synchronized AppServer get() {
        return running;
    }

    private AppServer() throws IOException {
        data = readData();
        JSONArray list = data.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            users.put(user.optLong("uid"), user);
            nextUid = Math.max(nextUid, user.optLong("uid") + 1);
        }
        JSONArray live = data.optJSONArray("rooms");
        for (int i = 0; live != null && i < live.length(); i++) {
            rooms.put(live.optJSONObject(i).optLong("rid"), live.optJSONObject(i));
        }
        Accounts.register(this);
        RoomEndpoints.register(this);
        AnchorEndpoints.register(this);
        MessageEndpoints.register(this);
        HomeEndpoints.register(this);
        MeEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "appserver");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        System.out.println("appserver: the app's server stand-in listens at " + url());
    }

    /** Where the setting points: http://127.0.0.1:PORT. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Serves {@code path} (without host, "index.php/" or leading slash; case is ignored). */
    public void route(String path, Endpoint endpoint) {
        routes.put(key(path), endpoint);
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.startsWith("index.php/")) {
            p = p.substring("index.php/".length());
        }
        return p.toLowerCase();
    }

    /** A section of data.json (an empty object when the file has none). */
    public JSONObject data(String section) {
        JSONObject part = data.optJSONObject(section);
        return part == null ? new JSONObject() : part;
    }

    private static JSONObject readData() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/data.json")) {
            if (in == null) {
                throw new IOException("appserver/data.json is not on the class path");
            }
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("appserver/data.json: " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- accounts and balance

    public synchronized JSONObject user(long uid) {
        return users.get(uid);
    }

    public synchronized List<JSONObject> users() {
        return new ArrayList<>(users.values());
    }

    /** The account that the request's token belongs to, or null. */
    public synchronized JSONObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JSONObject user : users.values()) {
            if (token.equals(user.optString("token"))) {
                return user;
            }
        }
        return null;
    }

    /** Adds an account with the next free uid and returns it. */
    public synchronized JSONObject addUser(JSONObject user) throws JSONException {
        long uid = nextUid++;
        user.put("uid", uid);
        if (!user.has("money")) {
            user.put("money", 0);
        }
        users.put(uid, user);
        return user;
    }

    /** Takes {@code price} coins off the account's balance; false, and nothing taken, when it holds too little. */
    public synchronized boolean pay(JSONObject user, long price) throws JSONException {
        long balance = user.optLong("money");
        if (price > balance) {
            return false;
        }
        user.put("money", balance - price);
        return true;
    }

    /** Gives coins to an account. Billing is not stood in for: only a test's own call gives coins. */
    public synchronized void giveCoins(long uid, long coins) throws JSONException {
        JSONObject user = users.get(uid);
        user.put("money", user.optLong("money") + coins);
    }

    // ---------------------------------------------------------------- rooms, follows, visits and guards

    /** The rooms that are live now, in the order they were added. */
    public synchronized List<JSONObject> rooms() {
        return new ArrayList<>(rooms.values());
    }

    public synchronized JSONObject room(long rid) {
        return rooms.get(rid);
    }

    /** A room goes live (or its entry is replaced). */
    public synchronized void putRoom(JSONObject room) {
        rooms.put(room.optLong("rid"), room);
    }

    /** A room stops: it leaves the lists. */
    public synchronized void removeRoom(long rid) {
        rooms.remove(rid);
    }

    /** The uids that {@code uid} follows: the set itself, changed in place by follow and unfollow. */
    public synchronized Set<Long> follows(long uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The rooms that {@code uid} entered: the map itself, changed in place when a room is entered. */
    public synchronized Map<Long, Long> visits(long uid) {
        return visits.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** The guards of the anchor {@code uid}: the map itself, changed in place when a guard is bought. */
    public synchronized Map<Long, JSONObject> guards(long uid) {
        return guards.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- answers

    /** The envelope with code 200 and {@code data} (a JSONObject, JSONArray, string, number or null). */
    public static String ok(Object data) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("message", "成功");
        answer.put("data", data == null ? JSONObject.NULL : data);
        return answer.toString();
    }

    /** The envelope of a refusal: the server's code and the message that the app shows. */
    public static String fail(int code, String message) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", new JSONObject());
        return answer.toString();
    }

    /** The refusal for a request that needs a signed-in account and carries no valid token. */
    public static String notSignedIn() throws JSONException {
        return fail(4101, "请先登录");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String path = exchange.getRequestURI().getRawPath();
        try {
            Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
            Endpoint endpoint = routes.get(key(call.path));
            if (endpoint == null) {
                status = 404;
                body = "";
                System.out.println("appserver: 404 " + exchange.getRequestMethod() + " " + path);
            } else {
                synchronized (this) {
                    body = endpoint.answer(call);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "";
            System.out.println("appserver: 500 " + path + ": " + e);
            e.printStackTrace();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: the original host, the path, the query and form parameters, the headers. */
    public static final class Call {
        public final AppServer server;
        public final String method;
        /** The host that the app asked (the first path segment). */
        public final String host;
        /** The path on that host, without leading slash. */
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The raw body (a JSON body stays here; a form body is also in {@link #params}). */
        public final String body;
        private final HttpExchange exchange;

        Call(AppServer server, HttpExchange exchange, byte[] body) {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath().substring(1);
            int slash = raw.indexOf('/');
            this.host = slash < 0 ? raw : raw.substring(0, slash);
            this.path = slash < 0 ? "" : raw.substring(slash + 1);
            this.body = new String(body, StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(this.body);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!name.isEmpty()) {
                    params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public long longParam(String name, long otherwise) {
            try {
                return Long.parseLong(param(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The signed-in account that sent this request (by its token), or null. */
        public JSONObject user() {
            return server.userByToken(param("token"));
        }
    }
}
