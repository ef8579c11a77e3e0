// Stand-in for the hospital's servers (the REST hosts, the IM backend on :8081 and the legacy
// handler.do host), served over loopback for the app under Robolectric. State lives in memory,
// seeded from data.json; every answer is computed from that state and the request.
// Usage: java -cp gson.jar:classes stub.StubServer   (env: STUB_DATA, STUB_KEYSTORE, STUB_STOREPASS,
// STUB_HTTPS_PORT (443), STUB_HTTP_PORTS (80,8081), STUB_ADDR (127.0.0.1: the loopback address it binds)).

package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw answer (file bytes); anything else a handler returns is written as JSON. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: path variables, query and form parameters, body. */
    static class Req {
        String method, path, host, contentType;
        byte[] body;
        final Map<String, String> p = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static JsonObject db;
    private static final List<String[]> patterns = new ArrayList<>();
    private static final List<Handler> handlers = new ArrayList<>();

    static void route(String pattern, Handler h) {
        patterns.add(pattern.substring(1).split("/"));
        handlers.add(h);
    }

    public static void main(String[] args) throws Exception {
        String data = env("STUB_DATA", "stubs/server/data.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        Api.register();
        Im.register();
        Notify.register();
        Wallet.register();
        Fhr.register();
        ChatExtras.register();
        Group.register();
        Archives.register();
        HighRisk.register();
        FollowUp.register();
        Consult.register();
        Im.load();
        Services.register();
        Appointments.register();

        ExecutorService one = Executors.newSingleThreadExecutor(); // all state access on one thread
        InetAddress lo = InetAddress.getByName(env("STUB_ADDR", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, Integer.parseInt(env("STUB_HTTPS_PORT", "443"))), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl(env("STUB_KEYSTORE", "target/stub-server/keystore.p12"),
                env("STUB_STOREPASS", "changeit"))));
        start(https, one);
        for (String port : env("STUB_HTTP_PORTS", "80,8081").split(",")) {
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
            start(http, one);
            Front.open(lo, Integer.parseInt(port.trim()), http.getAddress().getPort());
        }
        log("stub server up, data " + data);
    }

    static String env(String k, String def) {
        String v = System.getenv(k);
        return v == null || v.isEmpty() ? def : v;
    }

    static void log(String s) {
        System.out.println(s);
        System.out.flush();
    }

    private static SSLContext ssl(String keystore, String pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void start(HttpServer server, ExecutorService exec) {
        server.createContext("/", StubServer::serve);
        server.setExecutor(exec);
        server.start();
    }

    private static void serve(HttpExchange ex) {
        Object out;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(ex.getRequestBody());
            r.path = latin1ToUtf8(ex.getRequestURI().getRawPath()).replaceAll("/+", "/");
            parse(latin1ToUtf8(ex.getRequestURI().getRawQuery()), r.p);
            if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            Handler h = match(r);
            out = h == null ? new Raw(404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8))
                    : h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器异常：" + e.getMessage());
        }
        try {
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            log(r.method + " " + r.host + r.path + " -> " + raw.status);
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Handler match(Req r) {
        String[] seg = r.path.length() > 1 ? r.path.substring(1).replaceAll("/$", "").split("/") : new String[0];
        outer:
        for (int k = 0; k < patterns.size(); k++) {
            String[] pat = patterns.get(k);
            if (pat.length != seg.length) continue;
            Map<String, String> vars = new HashMap<>();
            for (int j = 0; j < pat.length; j++) {
                if (pat[j].startsWith("{")) {
                    vars.put(pat[j].substring(1, pat[j].length() - 1), decode(seg[j]));
                } else if (!pat[j].equals(seg[j])) {
                    continue outer;
                }
            }
            r.p.putAll(vars);
            return handlers.get(k);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** Clients put raw UTF-8 into some URLs; the HTTP server reads those bytes as Latin-1. */
    private static String latin1ToUtf8(String s) {
        if (s == null) return "";
        for (int k = 0; k < s.length(); k++) {
            if (s.charAt(k) > 0x7f) return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return s;
    }

    private static void parse(String query, Map<String, String> into) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- envelope {"msg":1|0,"msgbox":"…","data":…} ----

    static JsonObject envelope(int msg, String msgbox, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("msgbox", msgbox);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        boolean empty = data instanceof JsonArray && ((JsonArray) data).size() == 0;
        return envelope(1, empty ? "暂无数据" : "成功", data);
    }

    static JsonObject ok(String msgbox, JsonElement data) {
        return envelope(1, msgbox, data);
    }

    static JsonObject fail(String msgbox) {
        return envelope(0, msgbox, null);
    }

    static JsonArray list(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- state helpers ----

    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String name, String key, String value) {
        for (JsonObject o : rows(name)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : rows(name)) max = Math.max(max, num(o, key));
        return max + 1;
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static int num(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String token() {
        return String.format("%032x", new java.math.BigInteger(128, RND));
    }

    static String fmt(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static long parseTime(String s) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(s).getTime();
            } catch (Exception ignored) {
            }
        }
        return Long.parseLong(s);
    }
}
