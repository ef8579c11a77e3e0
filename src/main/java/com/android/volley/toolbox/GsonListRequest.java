package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.JsonError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.encrypt.DES;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Map;

import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;

/**
 * Request whose reply body is parsed with Gson into the given type (Result/SingleResult envelopes).
 * Every request carries the app's headers (RequestHeader.getAllHeader()). Form fields given with
 * setPostParams are sent as the body of a POST.
 * <p>
 * decode: the reply body is DES text (Base64) of the URL-encoded JSON and is decrypted and
 * URL-decoded before parsing. The legacy handler.do calls pass true and the REST calls false, the
 * same split as PostImg.postFile's decode flag for that server's upload replies, whose key this
 * uses too.
 * <p>
 * The constructors without a method send a GET, or a POST when form fields are set (Volley's
 * DEPRECATED_GET_OR_POST).
 */
public class GsonListRequest<T> extends Request<T> {

	private static final String DECODE_KEY = "<SECRET_KEY>";

	private final Gson gson = new Gson();
	private final Type type;
	private final Response.Listener<T> listener;
	private final boolean decode;
	private Map<String, String> postParams;

	public GsonListRequest(String url, Type type, Response.Listener<T> listener,
						   Response.ErrorListener errorListener) {
		this(Method.DEPRECATED_GET_OR_POST, url, type, listener, errorListener, false);
	}

	public GsonListRequest(String url, Type type, Response.Listener<T> listener,
						   Response.ErrorListener errorListener, boolean decode) {
		this(Method.DEPRECATED_GET_OR_POST, url, type, listener, errorListener, decode);
	}

	public GsonListRequest(int method, String url, Type type, Response.Listener<T> listener,
						   Response.ErrorListener errorListener) {
		this(method, url, type, listener, errorListener, false);
	}

	public GsonListRequest(int method, String url, Type type, Response.Listener<T> listener,
						   Response.ErrorListener errorListener, boolean decode) {
		super(method, url, errorListener);
		this.type = type;
		this.listener = listener;
		this.decode = decode;
		if (VolleyLog.RESULT_DEBUG) {
			VolleyLog.d("request %s", url);
		}
	}

	/**
	 * Form fields of the POST body, copied: callers refill one shared map for each request. A field
	 * without a value is left out (the chats send no consultantId, the cloud follow-up no busCode).
	 */
	public void setPostParams(Map<String, String> postParams) {
		this.postParams = postParams == null ? null : new java.util.HashMap<>(postParams);
		if (postParams != null) this.postParams.values().removeIf(java.util.Objects::isNull);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return postParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return RequestHeader.getAllHeader();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			if (decode) {
				body = URLDecoder.decode(DES.Decrypt(body, DECODE_KEY), "UTF-8");
			}
			if (VolleyLog.RESULT_DEBUG) {
				VolleyLog.d("result %s : %s", getUrl(), body);
			}
			T result = gson.fromJson(body, type);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new JsonError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
