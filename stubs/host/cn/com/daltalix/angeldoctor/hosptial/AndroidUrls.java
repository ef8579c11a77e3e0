package cn.com.daltalix.angeldoctor.hosptial;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Android's URL handling, which the JVM under Robolectric does not have: Android's
 * HttpURLConnection percent-encodes the characters of a URL that are not ASCII (as UTF-8) before it
 * sends the request, while the JVM's sends them raw, which servers refuse. This puts the same step
 * in front of the JVM's http and https handlers; AppDriver installs it once.
 */
public final class AndroidUrls {

    private static boolean installed;

    private AndroidUrls() {
    }

    public static synchronized void install() {
        if (installed) return;
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(AndroidUrls::handler);
        } catch (Error alreadySet) {
            // an earlier sandbox of this JVM installed it
        }
    }

    private static URLStreamHandler handler(String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) return null;
        URLStreamHandler jdk = jdkHandler(protocol);
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL(null, ascii(u.toString()), jdk).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return new URL(null, ascii(u.toString()), jdk).openConnection(p);
            }
        };
    }

    private static URLStreamHandler jdkHandler(String protocol) {
        try {
            return (URLStreamHandler) Class.forName("sun.net.www.protocol." + protocol + ".Handler").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String ascii(String url) {
        StringBuilder out = new StringBuilder();
        url.codePoints().forEach(c -> {
            if (c < 0x80) {
                out.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) out.append(String.format("%%%02X", b & 0xff));
            }
        });
        return out.toString();
    }
}
