// Stand-in for the app's REST backend (a server that can't be had here): a small HTTP server that
// keeps its state in memory, seeded from backend/seed.json, and computes every answer from it. It
// routes on the path alone (the app names many hosts), accepts GET and POST on every route, and
// answers in the two envelopes the app parses: the legacy {"data":{"status",...}} one and the
// LMS-style {"code","status","message","data"} one. Each area of the API registers its routes
// from its own class, listed in AREAS.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The classes whose static register(BackendServer) adds an area's routes. */
    private static final String[] AREAS = {
            "backend.AuthRoutes",
            "backend.AccountRoutes",
            "backend.CatalogueRoutes",
            "backend.ClassroomRoutes",
            "backend.QuizRoutes",
            "backend.CommunityRoutes",
            "backend.VideoRoutes",
    };

    /** Answers one request; returns a JsonElement (sent as JSON) or a byte[] (sent as a file). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One request: its path (trimmed, without a trailing slash), query, headers and JSON body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] raw;
        public final JsonObject body;
        /** Headers a route adds to its answer (e.g. the ETag of a stored S3 object). */
        public final Map<String, String> replyHeaders = new HashMap<>();

        Req(String method, String path, String rawQuery, byte[] raw) {
            this.method = method;
            this.path = path;
            this.raw = raw;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty())
                        continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            JsonObject parsed = new JsonObject();
            try {
                JsonElement element = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (element.isJsonObject())
                    parsed = element.getAsJsonObject();
            } catch (RuntimeException notJson) {
                // a missing or non-JSON body reads as {}
            }
            this.body = parsed;
        }

        /** A body field as a string, or null. */
        public String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The rest of the path after the prefix, e.g. after("/upcomingclasses/") of /upcomingclasses/7 is "7". */
        public String after(String prefix) {
            return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        }
    }

    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new TreeMap<>(Collections.reverseOrder());
    /** "METHOD path" of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public BackendServer() {
        state = new State();
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("register", BackendServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
    }

    /** Starts a server on 127.0.0.1 at the port (0 takes a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newFixedThreadPool(4));
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for every path that starts with the prefix (the longest prefix wins). */
    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** The legacy envelope: {"data":{"status":s,"statusCode":s,"message":m, ...fields}}. */
    public static JsonObject legacy(int status, String message, JsonObject fields) {
        JsonObject data = fields == null ? new JsonObject() : fields;
        data.addProperty("status", status);
        data.addProperty("statusCode", status);
        data.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        return envelope;
    }

    /** The LMS-style envelope: {"code":c,"status":"c","message":m,"data":d}. */
    public static JsonObject lms(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("status", String.valueOf(code));
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String normalize(String rawPath) {
        String path = decode(rawPath).trim();
        while (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        Req req = new Req(exchange.getRequestMethod(), normalize(exchange.getRequestURI().getRawPath()),
                exchange.getRequestURI().getRawQuery(), raw);
        exchange.getRequestHeaders().forEach((name, values) -> req.headers.put(name, values.get(0)));
        requests.add(req.method + " " + req.path);

        Route route = routes.get(req.path);
        if (route == null) {
            for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
                if (req.path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    break;
                }
            }
        }
        int code = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Object result;
            if (route == null) {
                code = 404;
                result = lms(404, "No route for " + req.path, null);
            } else {
                synchronized (state) {
                    result = route.handle(req);
                }
            }
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                type = "application/octet-stream";
            } else {
                answer = new Gson().toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            answer = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        req.replyHeaders.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java backend.BackendServer [port], default 8080. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    /** The server's data: the seed file's JSON tree, changed in place by the routes. */
    public static class State {
        public final JsonObject data;

        State() {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The user with the given field value (e.g. "email"), or null. */
        public JsonObject findUser(String field, String value) {
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonElement v = user.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equalsIgnoreCase(String.valueOf(value)))
                    return user.getAsJsonObject();
            }
            return null;
        }

        /** Opens a session for the user: {"sid","token"} kept under "sessions" by sid. */
        public JsonObject openSession(JsonObject user) {
            JsonObject session = new JsonObject();
            session.addProperty("sid", UUID.randomUUID().toString());
            session.addProperty("token", UUID.randomUUID().toString());
            session.addProperty("userId", user.get("userId").getAsString());
            data.getAsJsonObject("sessions").add(session.get("sid").getAsString(), session);
            return session;
        }

        /** The user of the request's session (its SID header), or null. */
        public JsonObject sessionUser(Req req) {
            JsonElement session = data.getAsJsonObject("sessions").get(String.valueOf(req.headers.get("SID")));
            return session == null ? null : findUser("userId", session.getAsJsonObject().get("userId").getAsString());
        }
    }
}
