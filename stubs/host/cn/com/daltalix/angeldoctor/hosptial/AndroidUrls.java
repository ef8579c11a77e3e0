// Stand-in for how Android's own HttpURLConnection sends a URL: characters outside ASCII (the app
// puts Chinese search words into query strings as they are) go out percent-encoded as UTF-8. The
// JVM's connection, which Robolectric (the Android host here) hands the app, sends them raw, and
// the stub server's HTTP parser refuses such a request line.
package cn.com.daltalix.angeldoctor.hosptial;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

class AndroidUrls {

    /** Once per JVM (the URL handler factory can be set only once). */
    static synchronized void install() {
        if (System.getProperty("androidUrls.installed") != null) return;
        try {
            URLStreamHandler http = handler("http"), https = handler("https");
            URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? encoding(http) : "https".equals(p) ? encoding(https) : null);
            System.setProperty("androidUrls.installed", "true");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static URLStreamHandler handler(String protocol) throws Exception {
        return (URLStreamHandler) Class.forName("sun.net.www.protocol." + protocol + ".Handler").getConstructor().newInstance();
    }

    private static URLStreamHandler encoding(URLStreamHandler real) {
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL(null, encode(u.toExternalForm()), real).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return new URL(null, encode(u.toExternalForm()), real).openConnection(p);
            }
        };
    }

    static String encode(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') out.append('%').append(String.format("%02X", b & 0xff));
            else out.append((char) b);
        }
        return out.toString();
    }
}
