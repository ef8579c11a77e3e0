// Part of the stand-in for the hospital's servers: the IM backend on :8081 (accounts, IM key with
// userSig, history, send, file upload) and the message store behind the app's TIM SDK stand-in
// (/timstub/login, /timstub/poll, /timstub/send). One store serves both, so a message a patient
// posts reaches the doctor's poll and history.
// Message elems: {"type":"Text","text"} | {"type":"Image","path","url"} | {"type":"Sound","path",
// "duration"} | {"type":"Face","index"} | {"type":"Custom","data","desc"}; a second Custom elem
// may carry the business node {"busCode","consultantId","isSelf","timeStamp","sender","sendMsgId"}.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stub.StubServer.*;

/**
 * Serves the IM account, history, send, upload and TIM-link routes from one messages table. Every
 * write goes through store, which raises the shared seq, fills in msgId and msgType, and reads or
 * appends the business-node element. load must run first: it decodes the seeded files and
 * re-stores the seeded messages, turning text times into seconds, the unit every stored time uses.
 * A TIM login succeeds only with the userSig that init_data.do issued, and poll then returns the
 * messages above the caller's after seq that addressed delivers to it. Read marks hold the global
 * seq at the time of markRead, per reader and per conversation.
 */
class Im {

    private static long seq;
    /** Issued userSig by identifier. */
    private static final Map<String, String> sigs = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    /** The device of each identifier's last login: a poll from another device was logged in elsewhere. */
    private static final Map<String, String> devices = new HashMap<>();
    /** Last read seq by reader, then by conversation (group id or peer identifier). */
    private static final Map<String, Map<String, Long>> reads = new HashMap<>();
    private static final Map<String, Raw> files = new HashMap<>();

    static void load() {
        for (JsonObject f : rows("files")) {
            files.put(str(f, "id"), new Raw(200, str(f, "type"), java.util.Base64.getDecoder().decode(str(f, "base64"))));
        }
        List<JsonObject> seeded = rows("messages");
        db.add("messages", new JsonArray());
        for (JsonObject m : seeded) {
            if (m.get("time").getAsJsonPrimitive().isString()) m.addProperty("time", parseTime(str(m, "time")) / 1000);
            store(m);
        }
    }

    static void register() {
        // account lookup
        route("/common/accounts/sel1", r -> {
            JsonObject a = account(r.s("appid"), r.s("openid"));
            return a == null ? fail("账号不存在") : ok(a);
        });
        // add an account (an existing one is returned as it is)
        route("/common/accounts/add1", r -> {
            if (empty(r.s("appid")) || empty(r.s("openid"))) return fail("参数错误");
            JsonObject a = account(r.s("appid"), r.s("openid"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("id", nextId("imAccounts", "id"));
                a.addProperty("appid", r.s("appid"));
                a.addProperty("openid", r.s("openid"));
                a.addProperty("chatId", r.s("appid") + "_" + r.s("openid"));
                a.addProperty("userId", r.s("openid").substring(r.s("openid").indexOf('_') + 1));
                a.addProperty("nick", r.s("nick"));
                a.addProperty("faceUrl", r.s("faceUrl"));
                a.addProperty("isDisable", 0);
                a.addProperty("createTime", System.currentTimeMillis());
                table("imAccounts").add(a);
            }
            JsonObject info = new JsonObject();
            info.addProperty("userId", str(a, "userId"));
            info.addProperty("chatId", str(a, "chatId"));
            info.addProperty("addTime", a.get("createTime").getAsLong());
            return ok(info);
        });
        // edit nick / face
        route("/common/accounts/edit1", r -> {
            JsonObject a = account(r.s("appid"), r.s("openid"));
            if (a == null) return fail("账号不存在");
            if (!empty(r.s("nick"))) a.addProperty("nick", r.s("nick"));
            if (!empty(r.s("faceUrl"))) a.addProperty("faceUrl", r.s("faceUrl"));
            return ok(a);
        });
        // IM key: the TIM identifier and a userSig this server issues and remembers
        route("/common/base/init_data.do", r -> {
            JsonObject a = find("imAccounts", "chatId", r.s("imAccount"));
            if (a == null || num(a, "isDisable") != 0) return fail("IM账号不存在");
            String sig = sigs.get(str(a, "chatId"));
            if (sig == null) sigs.put(str(a, "chatId"), sig = token());
            JsonObject info = new JsonObject();
            info.addProperty("userid", str(a, "chatId"));
            info.addProperty("nickName", str(a, "nick"));
            info.addProperty("icon_uri", str(a, "faceUrl"));
            info.addProperty("userSig", sig);
            return ok(info);
        });
        // history, newest first
        route("/common/im/v5.4.8/load_msg_moblie", r -> {
            JsonObject q = r.json();
            String group = s(q, "groupId"), me = s(q, "sender"), peer = s(q, "recevrer"), cid = s(q, "consultantId");
            String bus = s(q, "busCode"), op = s(q, "operation"), at = s(q, "sendTime");
            int type = empty(s(q, "msgType")) ? 0 : Integer.parseInt(s(q, "msgType"));
            long t = empty(at) ? 0 : parseTime(at) / 1000;
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : rows("messages")) {
                boolean in = !empty(group) ? "Group".equals(str(m, "convType")) && group.equals(str(m, "peer"))
                        : "C2C".equals(str(m, "convType")) && (me.equals(str(m, "sender")) && peer.equals(str(m, "peer"))
                        || peer.equals(str(m, "sender")) && me.equals(str(m, "peer")));
                if (!in || !empty(cid) && !cid.equals(str(m, "consultantId"))) continue;
                if (!empty(bus) && !empty(str(m, "busCode")) && !bus.equals(str(m, "busCode"))) continue;
                if (type > 0 && num(m, "msgType") != type) continue;
                long mt = m.get("time").getAsLong();
                if ("pre".equals(op) && t > 0 && mt >= t || "next".equals(op) && t > 0 && mt <= t) continue;
                hits.add(0, info(m));
            }
            int pageNo = Math.max(1, num(q, "pageNo")), size = num(q, "pageSize") > 0 ? num(q, "pageSize") : 20;
            JsonObject resp = new JsonObject();
            resp.addProperty("pageNo", pageNo);
            resp.addProperty("pageSize", size);
            resp.add("list", Api.page(hits, pageNo, size));
            return ok(resp);
        });
        // send: type 1 text, 2 image, 14 voice "url;secs", other custom JSON content
        route("/common/im/send_msg", r -> {
            String sender = r.s("sender"), group = r.s("groupId"), cid = r.s("consultantId");
            if (find("imAccounts", "chatId", sender) == null) return fail("发送者不存在");
            if (empty(r.s("content"))) return fail("消息内容不能为空");
            JsonObject m = new JsonObject();
            if (!empty(group)) {
                JsonObject g = group(group);
                if (g == null) return fail("群不存在");
                if (!members(g).contains(sender)) return fail("您不在该群中");
                if (num(g, "status") != 0) return rejected("该群服务已结束，无法发送消息");
                m.addProperty("convType", "Group");
                m.addProperty("peer", group);
            } else {
                if (find("imAccounts", "chatId", r.s("receiver")) == null) return fail("接收者不存在");
                JsonObject c = find("consultations", "consultantId", cid);
                // A closed consultation takes no more chat; a notice (a custom message, such as the
                // doctor's refusal) still reaches the patient.
                if (c != null && Api.ended(c) && Arrays.asList(1, 2, 14).contains(r.i("type", 1))) return rejected("该咨询已结束，无法发送消息");
                m.addProperty("convType", "C2C");
                m.addProperty("peer", r.s("receiver"));
            }
            int type = r.i("type", 1);
            JsonArray elems = list(elem(type, r.s("content")));
            m.addProperty("sender", sender);
            m.addProperty("time", System.currentTimeMillis() / 1000);
            m.addProperty("msgType", type);
            m.addProperty("busCode", r.s("busCode"));
            m.addProperty("consultantId", cid);
            m.add("elems", elems);
            store(m);
            Consult.sent(m);
            return ok("发送成功", info(m));
        });
        // upload: the bytes stay in memory and are served back from this server (as are the
        // files seeded in data.json)
        route("/common/file/many_file_upload", r -> upload(r, "file"::equals));
        route("/common/file/{id}/{name}", r -> {
            Raw f = files.get(r.s("id"));
            return f == null ? new Raw(404, "text/plain", new byte[0]) : f;
        });
        // unread count of one sender's messages to a receiver, and marking them read
        route("/common/im/selectDoctorFansLatestMsg", r -> ok(new JsonPrimitive(unread(r.s("recevrerChatId"), r.s("sendChatId")))));
        route("/common/im/updateUnReadMsgToRead", r -> ok(new JsonPrimitive(markRead(r.s("recevrerChatId"), r.s("sendChatId")))));

        // ---- the TIM SDK stand-in's link ----
        route("/timstub/login", r -> {
            String sig = sigs.get(r.s("identifier"));
            if (sig == null || !sig.equals(r.s("userSig"))) return fail("userSig无效，请重新获取");
            online.add(r.s("identifier"));
            devices.put(r.s("identifier"), r.s("device"));
            return ok("登录成功", null);
        });
        route("/timstub/poll", r -> {
            String id = r.s("identifier");
            if (!online.contains(id)) return fail("未登录");
            if (r.p.containsKey("device") && !r.s("device").equals(devices.get(id))) return fail("您的帐号已在其他设备登录");
            long after = Long.parseLong(empty(r.s("after")) ? "0" : r.s("after"));
            JsonArray out = new JsonArray();
            for (JsonObject m : rows("messages")) {
                if (m.get("seq").getAsLong() <= after || !addressed(m, id)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"seq", "msgId", "convType", "sender", "time", "elems"}) o.add(k, m.get(k));
                o.addProperty("peer", "Group".equals(str(m, "convType")) ? str(m, "peer") : str(m, "sender"));
                out.add(o);
            }
            return ok(out);
        });
        route("/timstub/group", r -> {
            JsonObject g = group(r.s("groupId"));
            if (g == null) return fail("群不存在");
            JsonObject o = new JsonObject();
            o.add("groupId", g.get("groupId"));
            o.add("groupName", g.get("groupName"));
            return ok(o);
        });
        route("/timstub/send", r -> {
            JsonObject m = r.json();
            String conv = s(m, "convType");
            if (!Arrays.asList("C2C", "Group", "System").contains(conv)) return fail("convType无效");
            if (empty(s(m, "peer")) || empty(s(m, "sender")) || !m.has("elems") || m.getAsJsonArray("elems").size() == 0) {
                return fail("消息不完整");
            }
            if ("Group".equals(conv) && group(s(m, "peer")) == null) return fail("群不存在");
            m.remove("seq");
            if (!m.has("time")) m.addProperty("time", System.currentTimeMillis() / 1000);
            store(m);
            JsonObject o = new JsonObject();
            o.add("seq", m.get("seq"));
            o.add("msgId", m.get("msgId"));
            return ok(o);
        });
    }

    /** The element of a sent message: type 1 text, 2 image URL, 14 voice "url;seconds", other custom content. */
    static JsonObject elem(int type, String content) {
        JsonObject e = new JsonObject();
        if (type == 1) {
            e.addProperty("type", "Text");
            e.addProperty("text", content);
        } else if (type == 2) {
            e.addProperty("type", "Image");
            e.addProperty("path", content);
            e.addProperty("url", content);
        } else if (type == 14) {
            String[] v = content.split(";");
            e.addProperty("type", "Sound");
            e.addProperty("path", v[0]);
            e.addProperty("duration", v.length > 1 ? Long.parseLong(v[1].trim()) : 0);
        } else {
            e.addProperty("type", "Custom");
            e.addProperty("data", content);
            e.addProperty("desc", "");
        }
        return e;
    }

    private static JsonObject rejected(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", -1);
        return ok(why, o);
    }

    private static String s(JsonObject o, String k) {
        String v = str(o, k);
        return v == null ? "" : v;
    }

    // ---- store ----

    /**
     * Gives the message its seq (and msgId, time if absent), reads its type and business node, or
     * adds that node when the message names a busCode (a group's own busCode and its id by default).
     */
    static void store(JsonObject m) {
        m.addProperty("seq", ++seq);
        if (!m.has("msgId")) m.addProperty("msgId", String.valueOf(seq));
        JsonArray elems = m.getAsJsonArray("elems");
        JsonObject first = elems.get(0).getAsJsonObject();
        if (!m.has("msgType")) m.addProperty("msgType", typeOf(first));
        JsonObject g = "Group".equals(str(m, "convType")) ? group(str(m, "peer")) : null;
        if (g != null && elems.size() == 1 && !m.has("busCode")) m.addProperty("busCode", str(g, "busCode"));
        if (g != null && elems.size() == 1 && empty(str(m, "consultantId"))) m.addProperty("consultantId", str(g, "groupId"));
        if (elems.size() > 1 && "Custom".equals(str(elems.get(1).getAsJsonObject(), "type"))) {
            try {
                JsonObject node = JsonParser.parseString(str(elems.get(1).getAsJsonObject(), "data")).getAsJsonObject();
                if (!m.has("busCode")) m.addProperty("busCode", str(node, "busCode"));
                if (!m.has("consultantId")) m.addProperty("consultantId", str(node, "consultantId"));
            } catch (Exception ignored) {
            }
        } else if (elems.size() == 1 && !empty(str(m, "busCode"))) {
            JsonObject node = new JsonObject();
            node.addProperty("busCode", str(m, "busCode"));
            node.addProperty("consultantId", str(m, "consultantId"));
            node.addProperty("isSelf", false);
            node.addProperty("timeStamp", m.get("time").getAsLong());
            node.addProperty("sender", str(m, "sender"));
            node.addProperty("sendMsgId", str(m, "msgId"));
            JsonObject n = new JsonObject();
            n.addProperty("type", "Custom");
            n.addProperty("data", GSON.toJson(node));
            n.addProperty("desc", "");
            elems.add(n);
        }
        table("messages").add(m);
    }

    private static int typeOf(JsonObject e) {
        switch (String.valueOf(str(e, "type"))) {
            case "Text":
            case "Face":
                return 1;
            case "Image":
                return 2;
            case "Sound":
                return 14;
            case "Custom":
                try {
                    return JsonParser.parseString(str(e, "data")).getAsJsonObject().get("type").getAsInt();
                } catch (Exception ignored) {
                    return 0;
                }
            default:
                return 0;
        }
    }

    static JsonObject group(String groupId) {
        return find("groups", "groupId", groupId);
    }

    static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) out.add(e.getAsString());
        return out;
    }

    private static JsonObject account(String appid, String openid) {
        for (JsonObject a : rows("imAccounts")) {
            if (appid.equals(str(a, "appid")) && openid.equals(str(a, "openid"))) return a;
        }
        return null;
    }

    static String doctorChat(JsonObject d) {
        return "101_ys_" + num(d, "doctorId");
    }

    static String patientChat(JsonObject p) {
        return "101_yh_" + num(p, "userId");
    }

    /** Messages delivered to id: C2C/System to it, Group to every member but the sender. */
    static boolean addressed(JsonObject m, String id) {
        if (id.equals(str(m, "sender"))) return false;
        if ("Group".equals(str(m, "convType"))) {
            JsonObject g = group(str(m, "peer"));
            return g != null && members(g).contains(id);
        }
        return id.equals(str(m, "peer"));
    }

    private static String conversation(JsonObject m) {
        return "Group".equals(str(m, "convType")) ? str(m, "peer") : str(m, "sender");
    }

    static boolean isUnread(String reader, JsonObject m) {
        Long last = reads.getOrDefault(reader, new HashMap<>()).get(conversation(m));
        return m.get("seq").getAsLong() > (last == null ? 0 : last);
    }

    static int unread(String reader, String conv) {
        int n = 0;
        for (JsonObject m : rows("messages")) {
            if (addressed(m, reader) && conv.equals(conversation(m)) && isUnread(reader, m)) n++;
        }
        return n;
    }

    static int markRead(String reader, String conv) {
        int n = unread(reader, conv);
        reads.computeIfAbsent(reader, k -> new HashMap<>()).put(conv, seq);
        return n;
    }

    static JsonObject last(Predicate<JsonObject> filter) {
        JsonObject found = null;
        for (JsonObject m : rows("messages")) {
            if (filter.test(m)) found = m;
        }
        return found;
    }

    static Predicate<JsonObject> groupFilter(String groupId) {
        return m -> "Group".equals(str(m, "convType")) && groupId.equals(str(m, "peer"));
    }

    static Predicate<JsonObject> consultationFilter(int consultantId) {
        return m -> "C2C".equals(str(m, "convType")) && String.valueOf(consultantId).equals(str(m, "consultantId"));
    }

    /** The text a conversation list shows for a message. */
    static String summary(JsonObject m) {
        JsonObject e = m.getAsJsonArray("elems").get(0).getAsJsonObject();
        switch (String.valueOf(str(e, "type"))) {
            case "Text":
                return str(e, "text");
            case "Image":
                return "[图片]";
            case "Sound":
                return "[语音]";
            case "Face":
                return "[表情]";
            default:
                return "[消息]";
        }
    }

    /** The message as LoadMsgListInfo reads it. */
    static JsonObject info(JsonObject m) {
        JsonObject e = m.getAsJsonArray("elems").get(0).getAsJsonObject();
        String type = String.valueOf(str(e, "type"));
        JsonObject a = find("imAccounts", "chatId", str(m, "sender"));
        long t = m.get("time").getAsLong() * 1000;
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.get("seq").getAsLong());
        o.addProperty("busCode", str(m, "busCode"));
        String cid = str(m, "consultantId");
        o.addProperty("consultantId", cid != null && cid.matches("\\d+") ? Long.parseLong(cid) : 0);
        o.addProperty("consultantId1", cid);
        o.addProperty("nickName", a == null ? str(m, "sender") : str(a, "nick"));
        o.addProperty("avatarImg", a == null ? null : str(a, "faceUrl"));
        o.addProperty("sendChatId", str(m, "sender"));
        boolean group = "Group".equals(str(m, "convType"));
        o.addProperty("recevrerChatId", str(m, "peer"));
        o.addProperty("groupId", group ? str(m, "peer") : null);
        o.addProperty("msgType", num(m, "msgType"));
        o.addProperty("msgType1", "Text".equals(type) ? "TIMTextElem" : "Image".equals(type) ? "TIMImageElem"
                : "Sound".equals(type) ? "TIMSoundElem" : "TIMCustomElem");
        o.addProperty("msgContent", "Text".equals(type) ? str(e, "text") : "Image".equals(type) ? str(e, "url")
                : "Sound".equals(type) ? str(e, "path") : "Custom".equals(type) ? str(e, "data") : summary(m));
        if ("Sound".equals(type)) o.addProperty("size", String.valueOf(num(e, "duration")));
        o.addProperty("sendTime", t);
        o.addProperty("sendTime1", fmt(t, "yyyy/MM/dd HH:mm:ss"));
        o.addProperty("msgStatus", "1");
        return o;
    }

    /** Keeps the uploaded files of the parts whose names match; answers their URLs as UpImagesInfo. */
    static JsonObject upload(Req r, Predicate<String> partName) {
        List<String> urls = new ArrayList<>();
        for (Object[] part : multipart(r)) {
            if (!partName.test((String) part[0]) || part[1] == null) continue;
            String id = String.valueOf(files.size() + 1);
            String name = ((String) part[1]).replaceAll("[^A-Za-z0-9._-]", "_");
            String type = URLConnection.guessContentTypeFromName(name);
            files.put(id, new Raw(200, type == null ? "application/octet-stream" : type, (byte[]) part[2]));
            urls.add("http://" + r.host + "/common/file/" + id + "/" + name);
        }
        if (urls.isEmpty()) return fail("请选择要上传的文件");
        JsonObject info = new JsonObject();
        info.addProperty("preFix", "");
        info.addProperty("imageList", String.join(",", urls));
        return ok(list(info));
    }

    /** Parts of a multipart/form-data body: {name, filename or null, bytes}. */
    private static List<Object[]> multipart(Req r) {
        List<Object[]> out = new ArrayList<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return out;
        byte[] delim = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip CRLF (or "--" at the end)
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name"), file = attr(head, "filename");
            out.add(new Object[]{name, file, Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            pos = next;
        }
        return out;
    }

    private static String attr(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = from; k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[k + j] != needle[j]) continue outer;
            }
            return k;
        }
        return -1;
    }
}
