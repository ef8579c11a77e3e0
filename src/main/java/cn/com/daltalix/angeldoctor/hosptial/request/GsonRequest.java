package cn.com.daltalix.angeldoctor.hosptial.request;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonListRequest;

import java.lang.reflect.Type;

/**
 * The app's Gson request for the REST services: the same request as GsonListRequest (Gson-parsed
 * reply, app headers, setPostParams for a POST form).
 */
public class GsonRequest<T> extends GsonListRequest<T> {

    public GsonRequest(String url, Type type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(url, type, listener, errorListener);
    }

    public GsonRequest(int method, String url, Type type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, boolean decode) {
        super(method, url, type, listener, errorListener, decode);
    }
}
