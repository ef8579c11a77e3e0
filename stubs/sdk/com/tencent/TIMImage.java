// Stand-in for the Tencent IM SDK's TIMImage (not served by Maven Central): one stored size of an
// image; getImage downloads it from its URL.
package com.tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TIMImage {

    private final TIMImageType type;
    private final String url;
    private final String uuid;

    TIMImage(TIMImageType type, String url, String uuid) {
        this.type = type;
        this.url = url == null ? "" : url;
        this.uuid = uuid == null ? "" : uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    /** Downloads the image on a background thread and reports on the main thread. */
    public void getImage(final TIMValueCallBack<byte[]> cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (conn.getResponseCode() != 200) {
                            throw new java.io.IOException("HTTP " + conn.getResponseCode());
                        }
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        TIMManager.getInstance().success(cb, out.toByteArray());
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    TIMManager.getInstance().error(cb, TIMManager.ERR_NETWORK, String.valueOf(e));
                }
            }
        }, "TIMImage").start();
    }
}
