package app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made with the application context when the application starts.
 * When the setting api.base (a Java system property such as http://127.0.0.1:8080) is set, every
 * URL is sent to that scheme and host with its own path and query.
 */
public class VolleyQueue {
    private static RequestQueue queue;

    public static synchronized void init(Context context) {
        if (queue != null)
            queue.stop();
        queue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
    }

    public static synchronized void add(Request<?> request) {
        queue.add(request);
    }

    public static String rewrite(String url) {
        String base = System.getProperty("api.base");
        if (base == null || url == null)
            return url;
        return url.trim().replaceFirst("^https?://[^/]+", base);
    }
}
