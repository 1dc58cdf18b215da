// Part of the backend stand-in (see BackendServer): the account. Users are the seed's "users":
// sign-in checks the password and opens a session, sign-up adds a user, forgot-password keeps a
// one-time code on the user ("otp", read from here as a person would read the mail), recover-
// password checks it and sets the new password; the profile, its update and the photo upload work
// on the session's user. Uploaded photos are kept in memory and served under /img/userimages/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountRoutes {

    public static void register(BackendServer server) {
        BackendServer.State state = server.state;
        Map<String, byte[]> images = new HashMap<>();

        // The session user's profile, as the drawer header and the profile screen read it.
        server.route("/api/1.0/users/userProfile", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, "Your session has expired. Please sign in again.", null);
            JsonObject fields = new JsonObject();
            fields.add("userprofile", profile(user));
            return BackendServer.legacy(200, "", fields);
        });

        server.route("/api/1.0/users/login", req -> {
            JsonObject user = state.findUser("email", String.valueOf(req.str("email_address")).trim());
            if (user == null || !user.get("password").getAsString().equals(req.str("password")))
                return BackendServer.legacy(401, "The e-mail or password is incorrect.", null);
            return signedIn(state, user);
        });

        server.route("/api/1.0/users/registration", req -> {
            String email = String.valueOf(req.str("email_address")).trim();
            if (state.findUser("email", email) != null)
                return BackendServer.legacy(409, "An account with this e-mail already exists.", null);
            JsonArray users = state.data.getAsJsonArray("users");
            int lastId = 0;
            for (JsonElement u : users)
                lastId = Math.max(lastId, u.getAsJsonObject().get("userId").getAsInt());
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(lastId + 1));
            user.addProperty("email", email);
            user.addProperty("password", req.str("password"));
            user.addProperty("first_name", req.str("first_name"));
            user.addProperty("last_name", req.str("last_name"));
            user.addProperty("mobile", req.str("mobile_no"));
            user.addProperty("image_path", "");
            users.add(user);
            JsonObject session = state.openSession(user);
            JsonObject userData = new JsonObject();
            userData.addProperty("userId", user.get("userId").getAsString());
            userData.addProperty("sessionId", session.get("sid").getAsString());
            userData.addProperty("tokenId", session.get("token").getAsString());
            userData.addProperty("firstName", req.str("first_name"));
            userData.addProperty("lastName", req.str("last_name"));
            userData.addProperty("mobileNo", req.str("mobile_no"));
            userData.addProperty("emailAddress", email);
            JsonObject fields = new JsonObject();
            fields.add("userData", userData);
            return BackendServer.legacy(200, "Welcome! Your account has been created.", fields);
        });

        server.route("/api/1.0/users/forgotPassword", req -> {
            JsonObject user = state.findUser("email", String.valueOf(req.str("email_address")).trim());
            if (user == null)
                return BackendServer.legacy(404, "No account uses this e-mail.", null);
            user.addProperty("otp", String.format("%06d", new Random().nextInt(1000000)));
            return BackendServer.legacy(200, "An OTP has been sent to your e-mail.", null);
        });

        server.route("/api/1.0/users/recover_password", req -> {
            JsonObject user = state.findUser("email", String.valueOf(req.str("email")));
            JsonElement otp = user == null ? null : user.get("otp");
            if (otp == null || !otp.getAsString().equals(req.str("otpCode")))
                return BackendServer.legacy(400, "The OTP is not valid.", null);
            user.remove("otp");
            user.addProperty("password", req.str("password"));
            return BackendServer.legacy(200, "Your password has been changed.", null);
        });

        // A known e-mail signs in; anyone else must complete sign-up first (408).
        server.route("/api/1.0/users/socialLogin", req -> {
            JsonObject user = state.findUser("email", String.valueOf(req.str("email")));
            if (user == null)
                return BackendServer.legacy(408, "Please complete your registration.", null);
            return signedIn(state, user);
        });

        server.route("/api/1.0/users/updateProfile", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, "Your session has expired. Please sign in again.", null);
            user.addProperty("first_name", req.str("first_name"));
            user.addProperty("mobile", req.str("mobile_no"));
            return BackendServer.legacy(200, "Your profile has been updated.", null);
        });

        // Flat answer: {"status","message","imagepath"}.
        server.route("/api/1.0/lms_upload/uploadImage", req -> {
            JsonObject user = state.sessionUser(req);
            JsonObject answer = new JsonObject();
            if (user == null) {
                answer.addProperty("status", 405);
                answer.addProperty("message", "Your session has expired. Please sign in again.");
                return answer;
            }
            String name = user.get("userId").getAsString() + "-" + (images.size() + 1) + ".png";
            images.put(name, Base64.getMimeDecoder().decode(String.valueOf(req.str("base64Data"))));
            String url = "http://" + req.headers.get("Host") + "/img/userimages/" + name;
            user.addProperty("image_path", url);
            answer.addProperty("status", 200);
            answer.addProperty("message", "Your photo has been uploaded.");
            answer.addProperty("imagepath", url);
            return answer;
        });

        server.routePrefix("/img/userimages/", req -> {
            byte[] image = images.get(req.after("/img/userimages/"));
            return image != null ? image : BackendServer.lms(404, "No such image", null);
        });
    }

    /** The answer of a sign-in: the profile with a new session's sid and token. */
    private static JsonObject signedIn(BackendServer.State state, JsonObject user) {
        JsonObject session = state.openSession(user);
        JsonObject userprofile = profile(user);
        userprofile.addProperty("sid", session.get("sid").getAsString());
        userprofile.addProperty("token", session.get("token").getAsString());
        userprofile.addProperty("userId", user.get("userId").getAsString());
        JsonObject fields = new JsonObject();
        fields.add("userprofile", userprofile);
        return BackendServer.legacy(200, "", fields);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("firstName", user.get("first_name").getAsString());
        profile.addProperty("lastName", user.get("last_name").getAsString());
        profile.addProperty("email", user.get("email").getAsString());
        if (!user.get("image_path").getAsString().isEmpty())
            profile.addProperty("imageName", user.get("image_path").getAsString());
        profile.addProperty("mobile", user.get("mobile").getAsString());
        profile.addProperty("customer_status", "0");
        return profile;
    }
}
