package cn.com.daltalix.angeldoctor.hosptial;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a step of Android's HttpURLConnection that the JVM's, which Robolectric uses, lacks:
 * Android percent-encodes (as UTF-8) the characters of a URL's path and query that may not stand in
 * a request line, such as spaces, before it sends the request; the JVM sends them as they are, and
 * a server reads the request line only up to the first space. install() puts that step in front
 * of the JVM's own http and https handlers.
 */
public class AndroidUrls {

    private static boolean installed;

    public static synchronized void install() {
        if (installed) return;
        try {
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Handler(http, 80)
                    : "https".equals(protocol) ? new Handler(https, 443) : null);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (Error alreadySet) {
            // installed from another class loader of this JVM
        }
        installed = true;
    }

    /** Opens the URL, encoded as Android would, through the JVM's handler of its protocol. */
    private static class Handler extends URLStreamHandler {
        private final URL jvm;
        private final int port;

        Handler(URL jvm, int port) {
            this.jvm = jvm;
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return android(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return android(u).openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return port;
        }

        private URL android(URL u) throws MalformedURLException {
            // A URL made in the context of one with the same protocol keeps that URL's handler.
            return new URL(jvm, u.getProtocol() + "://" + u.getAuthority() + escape(u.getFile())
                    + (u.getRef() == null ? "" : "#" + u.getRef()));
        }
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>^`{|}\\".indexOf(c) >= 0) out.append(String.format("%%%02X", c));
            else out.append((char) c);
        }
        return out.toString();
    }
}
