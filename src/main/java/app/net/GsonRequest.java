package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/**
 * A request whose JSON answer is parsed into clazz with a plain Gson. It is a POST carrying the
 * JSON body when one is given, else a GET. The last network response is kept for subclasses.
 */
public abstract class GsonRequest<T> extends Request<T> {
    private final String jsonBody;
    private final Class<T> clazz;
    protected NetworkResponse networkResponse;

    public GsonRequest(String url, String jsonBody, Class<T> clazz, Response.ErrorListener errorListener) {
        super(jsonBody != null ? Method.POST : Method.GET, url, errorListener);
        this.jsonBody = jsonBody;
        this.clazz = clazz;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        networkResponse = response;
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
