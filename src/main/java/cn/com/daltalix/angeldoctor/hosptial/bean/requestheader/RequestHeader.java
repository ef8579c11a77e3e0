/*
 * Builds the headers and URL tokens used for server calls. save gathers device details, stores
 * them as JSON in preferences under a fixed key, and getHeaderString reads them back, calling save
 * itself when nothing is stored yet. The access token is an MD5 of the current milliseconds joined
 * with a key that saveAccessTokenKey stores and each call reads back. getAccessToken puts the
 * token in header form and getUrlAccessToken in a query string, while getAllHeader merges the
 * token headers, the device JSON and the stored login token into one map.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.requestheader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import com.android.volley.encrypt.MD5;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestHeader {

    /**
     * Preferences key for the device-info JSON; values already saved are only found under this
     * exact spelling.
     */
    private static final String requestHeader = "reqestHeader";

    @SerializedName("device_name")
    public String deviceName;
    @SerializedName("os_type")
    public String osType;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("screen_width")
    public String screenWidth;
    @SerializedName("screen_height")
    public String screenHeight;
    @SerializedName("download_channel")
    public String downloadChannel;

    public RequestHeader() {
    }

    public RequestHeader(String deviceName, String osType, String osVersion, String appName, String appVersion, String screenWidth, String screenHeight, String downloadChannel) {
        this.deviceName = deviceName;
        this.osType = osType;
        this.osVersion = osVersion;
        this.appName = appName;
        this.appVersion = appVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.downloadChannel = downloadChannel;
    }

    /**
     * If nothing is stored, it builds and saves the JSON, then reads again; later calls reuse the
     * saved value and do not refresh it here.
     */
    public static String getHeaderString() {
        MyApp myApp = MyApp.getInstance();
        String rhStr = PreferencesUtils.getString(myApp.getApplication(),
                requestHeader, "");
        if (TextUtils.isEmpty(rhStr)) {
            RequestHeader.save(myApp.getApplication());
        }
        return PreferencesUtils.getString(myApp.getApplication(),
                RequestHeader.requestHeader, "");
    }

    /**
     * Returns the stored login token, or an empty string when none is saved.
     */
    public static String getHeaderToken() {
        MyApp myApp = MyApp.getInstance();
        return PreferencesUtils.getString(myApp.getApplication(),
                "token", "");
    }
    /**
     * 增加Access-Token相关信息
     */
    public static final String AD_ACCESS_KEY="angelDoctor_access_key";
    /**
     * Access-Time and the hash share one timestamp string, so the value is reproducible as
     * MD5(time + key); Access-ObjectId is the current user id.
     */
    public static ArrayMap<String,String> getAccessToken(){
        ArrayMap<String, String> map = new ArrayMap<>();
        MyApp myApp = MyApp.getInstance();
        String key = PreferencesUtils.getString(myApp.getApplication(),
                AD_ACCESS_KEY, "");
        String time=""+System.currentTimeMillis();
        map.put("Access-Time",time);
        map.put("Access-Token", MD5.getMd5LowValue(time+key));
        map.put("Access-ObjectId",""+MyApp.getInstance().getUserId());
        map.put("Access-UserCate","11");
        return map;
    }
    /**
     * Starts from a fresh access-token map, so each call gets a new timestamp, then adds the
     * device JSON and the login token.
     */
    public static ArrayMap<String,String> getAllHeader(){
        ArrayMap<String, String> head = getAccessToken();
        head.put("DEVICE_INFORMATION",getHeaderString());
        head.put("TOKEN",getHeaderToken());
        return head;
    }




    /**
     * Returns 0 when no user is logged in.
     */
    public static int getHospitalId(){
        UserInfo loginedUserInfo = MyApp.getInstance().getUserInfo();
        return loginedUserInfo==null?0:loginedUserInfo.hospitalId;
    }

    /**
     * Produces fontMark, then "access_token=" with hash_userId_time_10, then "&key=value" for each
     * map entry. For example, with time 1000 and user 7 the token reads <hash>_7_1000_10. Keys and
     * values are appended without URL encoding.
     */
    public static String getUrlAccessToken(String fontMark,Map<String,String> stringMap){
        StringBuilder sb = new StringBuilder();
        MyApp myApp = MyApp.getInstance();
        String key = PreferencesUtils.getString(myApp.getApplication(),
                AD_ACCESS_KEY, "");
        String time=""+System.currentTimeMillis();
        L.d("time----->"+time);
        sb.append(fontMark);
        sb.append("access_token=");
        sb.append(MD5.getMd5LowValue(time+key));
        sb.append('_');
        sb.append(""+MyApp.getInstance().getUserId());
        sb.append('_');
        sb.append(time);
        sb.append('_');
        sb.append(10);
        // A null map adds nothing beyond the token part.
        if(stringMap!=null){
            for (Map.Entry <String,String>entry:stringMap.entrySet()) {
                sb.append('&');
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
    public static String getUrlAccessToken(String fontMark){
        return getUrlAccessToken(fontMark,null);
    }
    /**
     * Stores the key that getAccessToken and getUrlAccessToken hash together with the time.
     */
    public static void saveAccessTokenKey(String key){
        MyApp myApp = MyApp.getInstance();
        PreferencesUtils.putString(myApp.getApplication(),
                AD_ACCESS_KEY, key);
    }



    /**
     * 下载渠道,需要在AndroidManifest中获取
     */
    public static void save(Context context) {
        MyApp myApp = MyApp.getInstance();
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        // Stays null if the package lookup fails; Gson's default omits null fields, so
        // download_channel is then missing from the stored JSON.
        String downloadChannel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName()
                    , PackageManager.GET_META_DATA);
            // The channel name comes from a meta-data entry in the app manifest.
            downloadChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            L.e("获取系统信息报错",e);
        }

        // Screen width and height are pixel counts turned into strings; Build.MODEL and the OS
        // release describe the device.
        RequestHeader requestHeader = new RequestHeader(Build.MODEL, "Android",
                android.os.Build.VERSION.RELEASE, "angelDoctorHospital",
                myApp.getVersionName(), dm.widthPixels
                + "", dm.heightPixels + "", downloadChannel);
        Gson gson = new Gson();
        String rhStr = gson.toJson(requestHeader);
        PreferencesUtils.putString(context,
                RequestHeader.requestHeader, rhStr);
    }
}
