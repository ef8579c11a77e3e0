/*
 * Builds GET addresses as base, then a segment, then the path, then "?" and key=value pairs each
 * followed by "&". The getRecordUrl pair prepends Constant.PROJECT, skips null values and writes
 * values raw. The getRecordUrlNew pair prepends "/hospital" and keeps nulls, and only its
 * three-argument form encodes values through encodeValue. Every builder logs the finished address
 * with L.e and keeps no state.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.service;

import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Url {

    /**
     * Converts the value with String.valueOf, so null becomes "null", then form-encodes it in
     * UTF-8, turning a space into "+" and "&" into "%26". The catch branch falls back to the raw
     * text but cannot run, since every Java platform must support UTF-8.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }


    /**
     * The "/hospital" prefix replaces PROJECT. A null value is not skipped here
     * and is appended as the text "null".
     */
    public static String getRecordUrlNew(String baseUrl, String path, HashMap<String, Object> maps) {

        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append(baseUrl);
        fullUrl.append("/hospital");
        fullUrl.append(path);

        if (maps != null) {
            StringBuilder src = new StringBuilder();
            for (Map.Entry<String, Object> entry : maps.entrySet()) {

                src.append(entry.getKey());
                src.append("=");
                src.append(encodeValue(entry.getValue()));
                src.append("&");
            }

            // A non-null map always adds "?", so an empty map yields an address ending in "?" and
            // a filled one ends in "&".
            fullUrl.append('?');
            fullUrl.append(src.toString());
        }
        String dUrl = fullUrl.toString();
        L.e("dUrl============" + dUrl);
        return dUrl;
    }
    public static String getRecordUrlNew(String path, HashMap<String, Object> maps) {
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append("https://mobile.example");
        fullUrl.append("/hospital");
        fullUrl.append(path);

        if (maps != null) {
            StringBuilder src = new StringBuilder();
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                src.append(entry.getKey());
                src.append("=");
                src.append(entry.getValue());
                src.append("&");
            }

            fullUrl.append('?');
            fullUrl.append(src.toString());
        }

        String dUrl = fullUrl.toString();
        L.e("dUrl============" + dUrl);
        return dUrl;

    }

    public static String getRecordUrl(String baseUrl, String path, HashMap<String, Object> maps) {
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append(baseUrl);
        fullUrl.append(Constant.PROJECT);
        fullUrl.append(path);

        if (maps != null) {
            StringBuilder src = new StringBuilder();
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                // A null value drops the whole pair, key included: {doctorId=7, name=null} gives
                // "?doctorId=7&".
                if (entry.getValue() != null) {
                    src.append(entry.getKey());
                    src.append("=");
                    src.append(entry.getValue());
                    src.append("&");
                }
            }

            fullUrl.append('?');
            fullUrl.append(src.toString());
        }

        String dUrl = fullUrl.toString();
        L.e("dUrl============" + dUrl);
        return dUrl;
    }

    public static String getRecordUrl(String path, HashMap<String, Object> maps) {
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append("https://mobile.example");
        fullUrl.append(Constant.PROJECT);
        fullUrl.append(path);

        if (maps != null) {
            StringBuilder src = new StringBuilder();
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                if (entry.getValue() != null) {
                    src.append(entry.getKey());
                    src.append("=");
                    src.append(entry.getValue());
                    src.append("&");
                }
            }

            fullUrl.append('?');
            fullUrl.append(src.toString());
        }

        String dUrl = fullUrl.toString();
        L.e("dUrl============" + dUrl);
        return dUrl;
    }

}
