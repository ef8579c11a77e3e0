// Part of the Tencent IM SDK stand-in (the SDK is not served by Maven Central): the JSON-over-HTTP
// link to the stub server (/timstub/login, /timstub/poll, /timstub/send) and the message <-> JSON
// mapping. Not a class of the SDK itself.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Each server call is one blocking HTTP request that must answer 200 with a JSON body whose "msg"
 * is 1 on success; otherwise login returns the msgbox text, poll and groupName return null, and
 * send throws. Login and poll carry a random device id that stays the same while the process runs,
 * so the server can tell this install from another login of the same identifier. toJson and
 * fromJson map text, custom, image, sound and face elements to JSON objects keyed by the type
 * name. Other kinds are sent with only "type" and are dropped when received. A received image gets
 * its one URL as both Original and Large, with the text after the last slash as uuid.
 */
final class TIMStubServer {

    static final String BASE_URL = "http://mobile.app.example:8081";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private TIMStubServer() {
    }

    /** This install: a login of the same identifier from another device ends this one's. */
    private static final String DEVICE = java.util.UUID.randomUUID().toString();

    /** Returns null on success, else the server's msgbox. */
    static String login(String identifier, String userSig) throws IOException, JSONException {
        String form = "identifier=" + URLEncoder.encode(identifier, "UTF-8")
                + "&userSig=" + URLEncoder.encode(userSig == null ? "" : userSig, "UTF-8") + "&device=" + DEVICE;
        JSONObject res = request("POST", "/timstub/login", "application/x-www-form-urlencoded", form);
        return res.optInt("msg") == 1 ? null : res.optString("msgbox", "login refused");
    }

    /** Messages after seq, or null when the server answers msg 0 (the login is no longer valid, e.g.
     *  the identifier logged in on another device since). */
    static JSONArray poll(String identifier, long after) throws IOException, JSONException {
        JSONObject res = request("GET", "/timstub/poll?identifier=" + URLEncoder.encode(identifier, "UTF-8")
                + "&after=" + after + "&device=" + DEVICE, null, null);
        if (res.optInt("msg") != 1) return null;
        JSONArray data = res.optJSONArray("data");
        return data == null ? new JSONArray() : data;
    }

    /** The group's name, or null when the server knows no such group. */
    static String groupName(String groupId) throws IOException, JSONException {
        JSONObject res = request("GET", "/timstub/group?groupId=" + URLEncoder.encode(groupId, "UTF-8"), null, null);
        return res.optInt("msg") == 1 ? res.getJSONObject("data").optString("groupName") : null;
    }

    /** The server's {"seq","msgId"} for the message. */
    static JSONObject send(JSONObject message) throws IOException, JSONException {
        JSONObject res = request("POST", "/timstub/send", "application/json", message.toString());
        if (res.optInt("msg") != 1) throw new IOException(res.optString("msgbox", "send refused"));
        return res.getJSONObject("data");
    }

    private static JSONObject request(String method, String path, String contentType, String body)
            throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(UTF8));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return new JSONObject(new String(buf.toByteArray(), UTF8));
        } finally {
            conn.disconnect();
        }
    }

    static JSONObject toJson(TIMMessage msg, TIMConversationType type, String peer, String sender, long time)
            throws JSONException {
        JSONArray elems = new JSONArray();
        for (TIMElem e : msg.elements()) {
            JSONObject o = new JSONObject().put("type", e.getType().name());
            if (e instanceof TIMTextElem) {
                o.put("text", ((TIMTextElem) e).getText());
            } else if (e instanceof TIMCustomElem) {
                TIMCustomElem c = (TIMCustomElem) e;
                o.put("data", new String(c.getData(), UTF8));
                o.put("desc", c.getDesc() == null ? "" : c.getDesc());
            } else if (e instanceof TIMImageElem) {
                TIMImageElem i = (TIMImageElem) e;
                o.put("path", i.getPath());
                o.put("url", i.getImageList().isEmpty() ? (i.getPath().startsWith("http") ? i.getPath() : "")
                        : i.getImageList().get(0).getUrl());
            } else if (e instanceof TIMSoundElem) {
                o.put("path", ((TIMSoundElem) e).getPath());
                o.put("duration", ((TIMSoundElem) e).getDuration());
            } else if (e instanceof TIMFaceElem) {
                o.put("index", ((TIMFaceElem) e).index);
            }
            elems.put(o);
        }
        return new JSONObject()
                .put("convType", type.name())
                .put("peer", peer)
                .put("sender", sender)
                .put("time", time)
                .put("elems", elems);
    }

    /** A received message; its conversation is attached when it is stored. */
    static TIMMessage fromJson(JSONObject o) throws JSONException {
        TIMMessage msg = new TIMMessage();
        JSONArray elems = o.optJSONArray("elems");
        for (int k = 0; elems != null && k < elems.length(); k++) {
            JSONObject e = elems.getJSONObject(k);
            String type = e.optString("type");
            if ("Text".equals(type)) {
                TIMTextElem t = new TIMTextElem();
                t.setText(e.optString("text"));
                msg.addElement(t);
            } else if ("Custom".equals(type)) {
                TIMCustomElem c = new TIMCustomElem();
                c.setData(e.optString("data").getBytes(UTF8));
                c.setDesc(e.optString("desc"));
                msg.addElement(c);
            } else if ("Image".equals(type)) {
                TIMImageElem i = new TIMImageElem();
                i.setPath(e.optString("path"));
                String url = e.optString("url");
                String uuid = url.substring(url.lastIndexOf('/') + 1);
                ArrayList<TIMImage> list = new ArrayList<>();
                list.add(new TIMImage(TIMImageType.Original, url, uuid));
                list.add(new TIMImage(TIMImageType.Large, url, uuid));
                i.setmageList(list);
                msg.addElement(i);
            } else if ("Sound".equals(type)) {
                TIMSoundElem s = new TIMSoundElem();
                s.setPath(e.optString("path"));
                s.setDuration(e.optLong("duration"));
                msg.addElement(s);
            } else if ("Face".equals(type)) {
                TIMFaceElem f = new TIMFaceElem();
                f.index = e.optInt("index");
                msg.addElement(f);
            }
        }
        msg.setServerFields(true, o.optString("sender"), o.optLong("seq"), o.optString("msgId", null),
                o.optLong("time", System.currentTimeMillis() / 1000));
        return msg;
    }

    static TIMConversationType convType(String name) {
        for (TIMConversationType t : TIMConversationType.values()) {
            if (t.name().equals(name)) return t;
        }
        return TIMConversationType.Invalid;
    }
}
