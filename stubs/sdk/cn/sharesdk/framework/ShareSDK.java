// Stand-in for ShareSDK's ShareSDK entry class (not served by Maven Central): keeps the context
// and hands out platforms that share through the platform's own app (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void stopSDK(Context ctx) {
        context = null;
    }

    /** "Wechat" and "WechatMoments" go through WeChat, SinaWeibo.NAME through Weibo. */
    public static Platform getPlatform(String name) {
        String clientPackage = null;
        if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
            clientPackage = "com.tencent.mm";
        } else if (SinaWeibo.NAME.equals(name)) {
            clientPackage = "com.sina.weibo";
        }
        return new Platform(name, clientPackage);
    }
}
