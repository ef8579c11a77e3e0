/*
 * Builds GET URLs for the PS server. The query helpers fill a fresh ArrayMap with string values.
 * get_ps_url adds a ps_token to that map and turns it into a URL-encoded query string after
 * SERVER_HEAD_PS and the path. getPsToken makes the token by DES-encrypting a small JSON text of
 * the current user's doctor and hospital ids.
 */
package cn.com.daltalix.angeldoctor.hosptial.unit;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.VolleyLog;
import com.android.volley.encrypt.DES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlPs {

    /**
     * 拼接PS服务器的GET地址，参数中附带ps_token
     *
     * @param url        接口路径
     * @param params 请求参数，可为null
     * @return 完整的请求地址
     */
    public static String get_ps_url(String url, ArrayMap<String, Object> params) {

        StringBuilder sb = new StringBuilder();
        String pas_token = getPsToken();
        sb.append(UrlAdrBase.SERVER_HEAD_PS);
        sb.append(url);
        if (params != null) {
            // Writes ps_token into the caller's map, so the map passed in is changed; calling
            // again with the same map replaces the key rather than adding a second one.
            params.put("ps_token", pas_token);

            StringBuilder builder = new StringBuilder();
            // Each pair is followed by "&", so the query keeps a trailing "&"; e.g. a map from
            // appenBaseQuery(1, 2, 10) yields its three pairs plus ps_token, each ending in "&",
            // in the map's own iteration order.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append(encodeParam(entry.getKey()));
                builder.append("=");
                builder.append(encodeParam(entry.getValue()));
                builder.append("&");
            }
            L.e(builder.toString());
            sb.append('?');
            sb.append(builder.toString());
        }
        String finalURL = sb.toString();
        if (VolleyLog.RESULT_DEBUG) {
            Log.e("Robin", "============ request  get  url ============");
            Log.e("Robin", finalURL);
        }
        return finalURL;
    }

    /**
     * String.valueOf turns null into "null"; if UTF-8 were unsupported, the raw text would be
     * returned unencoded.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static String getPsToken() {
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        // With no user the token is "", and get_ps_url still sends an empty ps_token value.
        if (userInfo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"doctor_id\":");
        // Both ids are written inside quotes, so they are JSON strings whatever their field types;
        // the text is built by hand rather than with JSONObject.
        sb.append("\"" + userInfo.doctorId + "\",");
        sb.append("\"hospital_id\":");
        sb.append("\"" + userInfo.hospitalId + "\"");
        sb.append("}");

        L.d("pstoken---->" + sb.toString());
        String psToken = "";
        try {
            // Same URL-encode-then-DES step as UrlAdrBase.GetParams; on failure the stack trace is
            // printed and "" is returned.
            psToken = DES.Encrypt(URLEncoder.encode(sb.toString(), "utf-8"), "YOUR_KEY");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return psToken;
    }


    /**
     * @param queryType     查询类型
     * @param userType      用户类型
     * @param manageTypeStr 管理类型
     * @param pagination    当前页码
     * @param pagsize       分页大小
     */
    public static ArrayMap<String, Object> appendQueryUserList(int queryType, int userType, String manageTypeStr, int pagination, int pagsize) {
        ArrayMap<String, Object> request = appenBaseQuery(queryType, pagination, pagsize);
        // Both values are stored as strings; a null manageTypeStr becomes "null".
        request.put("userType", "" + userType);
        request.put("manageTypeStr", "" + manageTypeStr);
        return request;
    }

    /**
     * @param searchContent 搜索
     * @param queryType     查询类型
     * @param pagination    当前页码
     * @param pagsize       分页大小
     */
    public static ArrayMap<String, Object> appendSearchUserList(String searchContent, int queryType, int pagination, int pagsize) {
        ArrayMap<String, Object> request = appenBaseQuery(queryType, pagination, pagsize);
        // searchContent is stored as given; encodeParam later turns a null into "null".
        request.put("searchContent", searchContent);
        return request;
    }


    public static ArrayMap<String, Object> appenBaseQuery(int queryType, int pagination, int pagsize) {
        // A new map on each call, with queryType, pagination and pagsize stored as strings, so
        // callers can add keys without sharing state.
        ArrayMap<String, Object> request = new ArrayMap<>();
        request.put("queryType", "" + queryType);
        request.put("pagination", "" + pagination);
        request.put("pagsize", "" + pagsize);
        return request;
    }


}
