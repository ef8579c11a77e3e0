// Part of the stand-in for the hospital's servers: the doctor's system messages (IM messages from
// an admin_push sender, seeded from the "systemMessages" table) and group broadcasts (群发助手): a
// send is saved, then delivered into each recipient's conversation in the IM message store.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.StubServer.*;

class Notify {

    /** The sender of system notices; the app reads its conversation (SystemMsgActivity). */
    static final String SYSTEM_SENDER = "admin_push_10086";
    /** Push types that open the system message screen (PushDispatcher). */
    private static final List<Integer> SYSTEM_TYPES = Arrays.asList(0, 100, 101, 102, 103);

    /** Registers the routes; the seeded system messages join the IM seed, so call before Im.load(). */
    static void register() {
        int id = 0;
        for (JsonObject s : rows("systemMessages")) {
            JsonObject payload = new JsonObject();
            payload.addProperty("data", str(s, "data"));
            payload.addProperty("content", str(s, "content"));
            payload.addProperty("title", str(s, "title"));
            payload.addProperty("id", String.valueOf(++id));
            payload.addProperty("type", num(s, "type"));
            payload.addProperty("dataType", 0);
            JsonObject e = new JsonObject();
            e.addProperty("type", "Custom");
            e.addProperty("data", GSON.toJson(payload));
            e.addProperty("desc", str(s, "title"));
            JsonObject m = new JsonObject();
            m.addProperty("convType", "C2C");
            m.addProperty("peer", "101_ys_" + num(s, "doctorId"));
            m.addProperty("sender", SYSTEM_SENDER);
            m.addProperty("time", str(s, "time"));
            m.addProperty("busCode", SYSTEM_SENDER.substring(SYSTEM_SENDER.lastIndexOf('_') + 1));
            m.add("elems", list(e));
            table("messages").add(m);
        }

        // system messages of the doctor, newest first; listing them marks them read
        route("/clinic/consultant/getDoctorSystemMsg", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            String me = Im.doctorChat(d);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : rows("messages")) {
                if (Im.addressed(m, me) && str(m, "sender").startsWith("admin_push") && SYSTEM_TYPES.contains(num(m, "msgType"))) hits.add(m);
            }
            hits.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            int size = Math.max(1, r.i("everyPage", 5)), page = r.i("pageIndex", 1);
            JsonArray list = new JsonArray();
            Set<String> senders = new LinkedHashSet<>();
            for (JsonElement e : Api.page(hits, page, size)) {
                list.add(sysInfo(e.getAsJsonObject(), me));
                senders.add(str(e.getAsJsonObject(), "sender"));
            }
            for (String s : senders) Im.markRead(me, s);
            JsonObject out = new JsonObject();
            out.addProperty("pages", (hits.size() + size - 1) / size);
            out.addProperty("total", hits.size());
            out.addProperty("pageNum", page);
            out.add("list", list);
            return ok(out);
        });

        // the doctor's group sends, newest first
        route("/hospital/message/getGroupMessageByDoctorId", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject s : rows("groupSends")) {
                if (num(s, "doctorId") == num(d, "doctorId")) hits.add(groupSend(s));
            }
            hits.sort((a, b) -> str(b, "createTime").equals(str(a, "createTime")) ? num(b, "id") - num(a, "id")
                    : str(b, "createTime").compareTo(str(a, "createTime")));
            JsonObject out = new JsonObject();
            out.addProperty("total", hits.size());
            out.add("list", Api.page(hits, r.i("pageIndex", 1), Math.max(1, r.i("everyPage", 5))));
            return ok(out);
        });
        // saves a send (recipients as "userId," and "groupId," lists at matching positions)
        route("/hospital/message/saveGroupMessage", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (r.s("sendUserId").replace(",", "").isEmpty()) return fail("请选择收件人");
            if (empty(r.s("groupMsgContent"))) return fail("消息内容不能为空");
            JsonObject s = new JsonObject();
            s.addProperty("id", nextId("groupSends", "id"));
            s.addProperty("doctorId", num(d, "doctorId"));
            for (String k : new String[]{"sendUserId", "sendGroupId", "groupMsgContent"}) s.addProperty(k, r.s(k));
            s.addProperty("messageType", r.i("messageType", 1));
            s.addProperty("createTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            table("groupSends").add(s);
            JsonObject out = new JsonObject();
            out.addProperty("id", num(s, "id"));
            return ok("保存成功", out);
        });
        // delivers a saved send: into the group a recipient is named with, else into the
        // patient's one-to-one conversation with the doctor
        route("/hospital/group/groupMessage", r -> {
            JsonObject s = find("groupSends", "id", r.s("groupMessageId"));
            if (s == null) return fail("群发消息不存在");
            String me = "101_ys_" + num(s, "doctorId");
            String[] users = str(s, "sendUserId").split(","), groups = String.valueOf(str(s, "sendGroupId")).split(",");
            int n = 0;
            for (int k = 0; k < users.length; k++) {
                JsonObject g = k < groups.length ? Im.group(groups[k]) : null;
                JsonObject pat = find("patients", "userId", users[k]);
                if (g == null && pat == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("convType", g != null ? "Group" : "C2C");
                m.addProperty("peer", g != null ? str(g, "groupId") : Im.patientChat(pat));
                m.addProperty("sender", me);
                m.addProperty("time", System.currentTimeMillis() / 1000);
                m.add("elems", list(Im.elem(num(s, "messageType"), str(s, "groupMsgContent"))));
                Im.store(m);
                n++;
            }
            return n == 0 ? fail("没有可发送的收件人") : ok("已发送给" + n + "位收件人", null);
        });
        // deletes a send from the list
        route("/hospital/message/deleteGroupMessage", r -> {
            JsonObject s = find("groupSends", "id", r.s("groupMessageId"));
            if (s == null) return fail("群发消息不存在");
            table("groupSends").remove(s);
            return ok("删除成功", null);
        });
    }

    /** A send as GroupSendMsg reads it: recipients' names (group or patient) and their count. */
    private static JsonObject groupSend(JsonObject s) {
        String[] users = str(s, "sendUserId").split(","), groups = String.valueOf(str(s, "sendGroupId")).split(",");
        List<String> names = new ArrayList<>();
        for (int k = 0; k < users.length; k++) {
            JsonObject g = k < groups.length ? Im.group(groups[k]) : null;
            JsonObject pat = find("patients", "userId", users[k]);
            names.add(g != null ? str(g, "groupName") : pat != null ? str(pat, "userName") : users[k]);
        }
        JsonObject o = s.deepCopy();
        o.addProperty("sendUserName", String.join("、", names));
        o.addProperty("receiveNum", names.size());
        return o;
    }

    /** A system message as SystemInfo.SysInfo reads it; isMStatus is 1 once read. */
    private static JsonObject sysInfo(JsonObject m, String me) {
        JsonObject payload = JsonParser.parseString(str(m.getAsJsonArray("elems").get(0).getAsJsonObject(), "data")).getAsJsonObject();
        JsonObject content = new JsonObject();
        for (String k : new String[]{"title", "content", "type", "data"}) content.add(k, payload.get(k));
        String data = str(payload, "data");
        JsonObject g = data == null ? null : Im.group(data.split(",")[0]);
        String time = fmt(m.get("time").getAsLong() * 1000, "yyyy-MM-dd HH:mm");
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.get("seq").getAsLong());
        o.addProperty("sendChatId", str(m, "sender"));
        o.addProperty("recevrerChatId", me);
        o.add("content", list(content));
        o.addProperty("msgType", 1);
        o.addProperty("delStatus", 0);
        o.addProperty("msgStatus", 1);
        o.addProperty("ignore", "2");
        o.addProperty("sendTime", time);
        o.addProperty("updatedAt", time);
        o.addProperty("isMStatus", Im.isUnread(me, m) ? 0 : 1);
        o.addProperty("groupName", g == null ? null : str(g, "groupName"));
        return o;
    }
}
