/*
 * Base class for request beans. getJson serializes the runtime object, so a subclass's fields are
 * included, then URL-encodes the text as UTF-8 and DES-encrypts it.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.request;

import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.encrypt.DES;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqestInfo {
    public String getJson() throws UnsupportedEncodingException, Exception {
        // serializeNulls makes unset fields appear as null in the JSON rather than being dropped.
        GsonBuilder builder = new GsonBuilder().serializeNulls();
        Gson gson = builder.create();
        String jsonStr = gson.toJson(this);
        L.e("====================== Params ======================");
        L.d(jsonStr);
        return DES.Encrypt(URLEncoder.encode(jsonStr, "utf-8"), "DES_KEY_PLACEHOLDER");
    }


}
