package com.sellerel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.sellerel.db.FileDetailsTable;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.net.VolleyQueue;
import app.prefs.EncryptedPrefs;
import backend.BackendServer;

/** Starts the backend stand-in for a test and points the app at it; waits on the main looper. */
public final class Backend {

    public static BackendServer start() {
        // The app's database outlives a test (ForegroundMonitor keeps it for the process): each
        // test starts with no download records.
        new FileDetailsTable(RuntimeEnvironment.getApplication(), "file_details").deleteAll();
        try {
            BackendServer server = BackendServer.start(0);
            System.setProperty("api.base", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the seeded user with this e-mail in as LoginActivity does: a session on the server,
     * and the session, token and profile in the app's prefs.
     */
    public static JsonObject signIn(BackendServer server, Context context, String email) {
        JsonObject user = server.state.findUser("email", email);
        JsonObject session = server.state.openSession(user);
        EncryptedPrefs.putString(context, "edureka", "sid", session.get("sid").getAsString());
        EncryptedPrefs.putString(context, "edureka", "token", session.get("token").getAsString());
        EncryptedPrefs.putString(context, "edureka", "userId", user.get("userId").getAsString());
        EncryptedPrefs.putString(context, "edureka", "first_name", user.get("first_name").getAsString());
        EncryptedPrefs.putString(context, "edureka", "last_name", user.get("last_name").getAsString());
        EncryptedPrefs.putString(context, "edureka", "email", email);
        EncryptedPrefs.putString(context, "edureka", "mobile", user.get("mobile").getAsString());
        return user;
    }

    /** Runs the main looper until the condition holds; false after about ten seconds. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** True once every request the app has sent is answered and its answer delivered. */
    public static boolean settled() {
        try {
            Field queue = VolleyQueue.class.getDeclaredField("queue");
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            queue.setAccessible(true);
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue.get(null));
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
