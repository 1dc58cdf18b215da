// Part of the backend stand-in (see BackendServer): the app token handed out at start.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

public class AuthRoutes {
    /** How long an app token lasts, in seconds. */
    static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;

    public static void register(BackendServer server) {
        JsonObject data = server.state.data;

        // An app token for a known API key, with its expiry in epoch seconds; else 401.
        server.route("/api/1.0/authapi", req -> {
            if (!data.getAsJsonArray("apiKeys").contains(new JsonPrimitive(String.valueOf(req.str("apikey")))))
                return BackendServer.legacy(401, "This app is not allowed to use the service.", null);
            JsonObject fields = new JsonObject();
            String token = UUID.randomUUID().toString();
            long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
            data.getAsJsonObject("appTokens").addProperty(token, expiry);
            fields.addProperty("token", token);
            fields.addProperty("expiry", expiry);
            return BackendServer.legacy(200, "", fields);
        });
    }
}
