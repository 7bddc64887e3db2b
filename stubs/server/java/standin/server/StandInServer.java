// Stand-in for the app's HTTP server (the Retrofit base host and the upload host of NetService): the JDK's
// HTTP server with Gson, in-memory state loaded from a seed file, and a route table each area file fills.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public final class StandInServer {

    /** Prefix of the app's mall paths ("$BaseUrl/wx"); /activiti/... paths have none. */
    public static final String WX = "/test/wx";
    public static final String TOKEN_HEADER = "X-Kmtdzmall-Token";
    public static final int UNLOGIN = 501;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Each area registers its endpoints in its own file; add a line here for a new one. */
    static final List<Consumer<StandInServer>> AREAS = Arrays.asList(
        AuthRoutes::register,
        UserRoutes::register,
        HomeRoutes::register,
        AccountRoutes::register,
        MallRoutes::register,
        OrderRoutes::register,
        MineRoutes::register,
        TaskRoutes::register,
        ConsoleRoutes::register,
        LogisticsRoutes::register,
        InventoryRoutes::register
    );

    /** Answers the envelope's data (errno 0) or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with a non-zero errno. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int errno;

        public Fail(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String[] segments, boolean needsUser, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final JsonObject state;
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
    }

    public static StandInServer start(int port) throws IOException {
        // Every *.json file in the seed folder (one per area) adds its top-level keys to the state.
        JsonObject state = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("standin.seed", "stubs/server/data")), "*.json")) {
            for (Path file : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, state);
        AREAS.forEach(area -> area.accept(server));
        // No executor: requests run one at a time on the server thread, so the state needs no locks.
        http.createContext("/", server::exchange);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }

    // ---- route table ----

    /** path may hold {name} segments, read back with {@link Req#param}. */
    public void get(String path, boolean needsUser, Handler handler) {
        routes.add(new Route("GET", split(path), needsUser, handler));
    }

    public void post(String path, boolean needsUser, Handler handler) {
        routes.add(new Route("POST", split(path), needsUser, handler));
    }

    // ---- state ----

    /** The whole seed, changed in place by the handlers. */
    public JsonObject state() {
        return state;
    }

    public JsonObject user(long userId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Starts a session for the user and answers its token. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userId").getAsLong());
        return token;
    }

    // ---- dispatch ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject envelope;
        try {
            // "//test/..." (the upload URL) parses as authority "test": put it back into the path.
            URI uri = ex.getRequestURI();
            String authority = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "";
            String[] segments = split(authority + uri.getRawPath());
            Route route = null;
            Map<String, String> pathParams = new HashMap<>();
            for (Route r : routes) {
                if (r.method.equals(ex.getRequestMethod()) && match(r.segments, segments, pathParams)) {
                    route = r;
                    break;
                }
                pathParams.clear();
            }
            if (route == null) {
                status = 404;
                envelope = envelope(404, "no such endpoint: " + ex.getRequestMethod() + " " + ex.getRequestURI(), null);
            } else {
                String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
                Long userId = token == null ? null : tokens.get(token);
                JsonObject user = userId == null ? null : user(userId);
                if (route.needsUser && user == null) throw new Fail(UNLOGIN, "请登录");
                Object data = route.handler.handle(new Req(ex, pathParams, user));
                envelope = envelope(0, "成功", GSON.toJsonTree(data));
            }
        } catch (Fail f) {
            envelope = envelope(f.errno, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            envelope = envelope(502, "系统内部错误: " + e, null);
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The page envelope the app's list beans read: total, pages, limit, page, list. */
    static JsonObject page(JsonArray items, int page, int limit) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) list.add(items.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.addProperty("pages", (items.size() + limit - 1) / limit);
        o.addProperty("limit", limit);
        o.addProperty("page", page);
        o.add("list", list);
        return o;
    }

    private static JsonObject envelope(int errno, String errmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        o.add("data", data);
        return o;
    }

    /** Empty segments are dropped, so "//test/..." matches "/test/...". */
    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static boolean match(String[] pattern, String[] path, Map<String, String> params) {
        if (pattern.length != path.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), Req.decode(path[i]));
            } else if (!p.equals(path[i])) {
                return false;
            }
        }
        return true;
    }
}
