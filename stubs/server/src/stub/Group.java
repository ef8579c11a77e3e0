// Part of the stand-in for the hospital's servers: patient groups (members, the doctors a captain
// adds, each doctor's mute state, whether a group still serves), remarks a doctor keeps on a
// patient, and the read marks of group chats. A group's captain is the first doctor of its members;
// the chat itself (history, send) is Im's.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.StubServer.*;

class Group {

    static void register() {
        // members, the captain first, then the other doctors, then the patients
        route("/clinic/group/findUserGroupByGroupId", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            return g == null ? fail("群不存在") : ok(members(g, ""));
        });
        // the members one may @-mention: all but the asking doctor
        route("/clinic/group/getGroupMemberByGroupId", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            return g == null ? fail("群不存在") : ok(members(g, "101_ys_" + r.s("id")));
        });
        // the doctors of a hospital, by name
        route("/clinic/doctorInfo/getHospitalDoctorInfoByHospitalId", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject d : rows("doctors")) {
                if (!r.s("hospitalId").equals(String.valueOf(num(d, "hospitalId")))) continue;
                if (!str(d, "doctorName").contains(r.s("doctorName"))) continue;
                hits.add(doctorRow(d, "id", "name"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", hits.size());
            out.add("list", Api.page(hits, r.i("pageNum", 1), r.i("pageSize", 100)));
            return ok(out);
        });
        // doctors join a group; doctorIdArray is "3,7,"
        route("/hospital/group/joinGroup", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null) return fail("群不存在");
            JsonArray members = g.getAsJsonArray("members");
            int added = 0;
            for (String id : r.s("doctorIdArray").split(",")) {
                JsonObject d = Api.doctor(id.trim());
                if (d == null) continue;
                String chat = Im.doctorChat(d);
                if (Im.members(g).contains(chat)) continue;
                // after the last doctor, before the patients
                int at = 0;
                while (at < members.size() && members.get(at).getAsString().startsWith("101_ys_")) at++;
                List<JsonElement> rest = new ArrayList<>();
                while (members.size() > at) rest.add(members.remove(at));
                members.add(chat);
                for (JsonElement e : rest) members.add(e);
                added++;
            }
            return added == 0 ? fail("所选医生已在群中") : ok(new JsonPrimitive("已添加" + added + "位医生"));
        });
        // the remark a doctor keeps on a patient (no data when there is none)
        route("/clinic/doctorFans/getDoctorFansRemark", r -> {
            JsonObject k = remark(r.s("userId"), r.s("doctorId"));
            return k == null ? ok(null) : ok(k);
        });
        // add or update it: a missing id finds the doctor's remark on that patient; a missing
        // remark empties it, a missing showFlag keeps the one stored
        route("/clinic/doctorFans/addOrUpdateDoctorFansRemark", r -> {
            if (Api.doctor(r.s("doctorId")) == null || find("patients", "userId", r.s("userId")) == null) return fail("参数错误");
            JsonObject k = empty(r.s("id")) ? remark(r.s("userId"), r.s("doctorId")) : find("remarks", "id", r.s("id"));
            if (k == null) {
                k = new JsonObject();
                k.addProperty("id", nextId("remarks", "id"));
                k.addProperty("userId", Integer.parseInt(r.s("userId")));
                k.addProperty("doctorId", Integer.parseInt(r.s("doctorId")));
                k.addProperty("showFlag", false);
                table("remarks").add(k);
            }
            k.addProperty("remark", r.s("remark"));
            if (!empty(r.s("showFlag"))) k.addProperty("showFlag", Boolean.parseBoolean(r.s("showFlag")));
            return ok("保存成功", new JsonPrimitive(num(k, "id")));
        });
        // the doctor's first unread message in a group (no data when all are read)
        route("/common/im/v5.5.4/getUnreadMsgDoctorPosition", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null || Im.group(r.s("groupId")) == null) return fail("参数错误");
            String me = Im.doctorChat(d);
            for (JsonObject m : rows("messages")) {
                if (Im.groupFilter(r.s("groupId")).test(m) && Im.addressed(m, me) && Im.isUnread(me, m)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("msgId", m.get("seq").getAsLong());
                    o.addProperty("sendTime1", fmt(m.get("time").getAsLong() * 1000, "yyyy/MM/dd HH:mm:ss"));
                    return ok(o);
                }
            }
            return ok(null);
        });
        // a member's profile; userId is the number of its IM account (101_ys_<n> / 101_yh_<n>)
        route("/sociality/group_im/getUserAndDoctorIdentity", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null) return fail("群不存在");
            List<String> members = Im.members(g);
            for (String chat : members) {
                if (!chat.endsWith("_" + r.s("userId"))) continue;
                boolean doctor = chat.startsWith("101_ys_");
                JsonObject who = doctor ? Api.doctor(r.s("userId")) : find("patients", "userId", r.s("userId"));
                JsonObject a = find("imAccounts", "chatId", chat), p = new JsonObject();
                p.addProperty("id", Integer.parseInt(r.s("userId")));
                p.addProperty("chatId", chat);
                p.addProperty("userName", str(who, doctor ? "doctorName" : "userName"));
                p.addProperty("nickName", a == null ? str(who, doctor ? "doctorName" : "userName") : str(a, "nick"));
                p.addProperty("phone", str(who, "mobile"));
                p.addProperty("photoUrl", str(who, doctor ? "imgUrl" : "userImg"));
                p.addProperty("role", !doctor ? 1 : chat.equals(captain(g)) ? 2 : 3);
                return ok(list(p));
            }
            return ok(new JsonArray());
        });
        // the group as one doctor sees it; notify 1 = new messages notify, 0 = muted
        route("/sociality/app_im/sel_doctor_group", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null || !Im.members(g).contains("101_ys_" + r.s("doctorId"))) return fail("您不在该群中");
            JsonObject o = new JsonObject();
            o.addProperty("groupId", str(g, "groupId"));
            o.addProperty("groupName", str(g, "groupName"));
            o.addProperty("coverUrl", str(g, "coverUrl"));
            o.addProperty("groupImgUrl", str(g, "coverUrl"));
            o.addProperty("peopleNumber", Im.members(g).size());
            o.addProperty("createUserId", captain(g));
            o.addProperty("dataStatus", num(g, "status"));
            o.addProperty("notify", muted(g).contains(new JsonPrimitive(r.i("doctorId", 0))) ? 0 : 1);
            return ok(o);
        });
        // mute (notify 0) or unmute (1) a group for one doctor
        route("/sociality/app_im/edit_doctor_notify", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null || !Im.members(g).contains("101_ys_" + r.s("doctorId"))) return fail("您不在该群中");
            JsonPrimitive me = new JsonPrimitive(r.i("doctorId", 0));
            muted(g).remove(me);
            if (r.i("notify", 1) == 0) muted(g).add(me);
            return ok("设置成功", null);
        });
        // a group serves while its status is 0
        route("/hospital/group/v5.5.5/isEnable", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null) return fail("群不存在");
            JsonObject o = new JsonObject();
            o.addProperty("isEnable", num(g, "status") == 0);
            return ok(o);
        });
        // a system message opened from the list: its conversation is read
        route("/clinic/consultant/updateSystemMsgRead", r -> {
            JsonObject m = find("messages", "seq", r.s("msgId"));
            if (m == null || !Im.addressed(m, r.s("recevrerChatId"))) return fail("消息不存在");
            Im.markRead(r.s("recevrerChatId"), "Group".equals(str(m, "convType")) ? str(m, "peer") : str(m, "sender"));
            return ok(null);
        });
        // voice to text needs a speech recogniser, which this stand-in does not have
        route("/clinic/consultant/standard", r -> fail("语音识别服务暂不可用"));
    }

    static String captain(JsonObject g) {
        for (String chat : Im.members(g)) {
            if (chat.startsWith("101_ys_")) return chat;
        }
        return null;
    }

    private static JsonArray muted(JsonObject g) {
        if (!g.has("muted")) g.add("muted", new JsonArray());
        return g.getAsJsonArray("muted");
    }

    private static JsonObject remark(String userId, String doctorId) {
        for (JsonObject k : rows("remarks")) {
            if (String.valueOf(num(k, "userId")).equals(userId) && String.valueOf(num(k, "doctorId")).equals(doctorId)) return k;
        }
        return null;
    }

    /** A doctor as the lists show one: id and name under the keys given, picture, department, title. */
    private static JsonObject doctorRow(JsonObject d, String idKey, String nameKey) {
        JsonObject u = Api.userInfo(d), o = new JsonObject();
        o.addProperty(idKey, num(d, "doctorId"));
        o.addProperty(nameKey, str(d, "doctorName"));
        o.addProperty("imgUrl", str(d, "imgUrl"));
        o.addProperty("majorName", str(u, "majorName"));
        o.addProperty("titleName", str(u, "title"));
        return o;
    }

    /** Members as GroupUsers: doctors (the captain first, as stored) before patients. */
    private static JsonArray members(JsonObject g, String except) {
        JsonArray doctors = new JsonArray(), patients = new JsonArray();
        for (String chat : Im.members(g)) {
            if (chat.equals(except)) continue;
            String id = chat.substring(chat.lastIndexOf('_') + 1);
            if (chat.startsWith("101_ys_")) {
                JsonObject d = Api.doctor(id);
                if (d == null) continue;
                JsonObject o = doctorRow(d, "doctorId", "doctorName");
                o.addProperty("mobile", str(d, "mobile"));
                doctors.add(o);
            } else {
                JsonObject p = find("patients", "userId", id), o = new JsonObject();
                if (p == null) continue;
                o.addProperty("userId", num(p, "userId"));
                o.addProperty("realName", str(p, "userName"));
                o.addProperty("userImg", str(p, "userImg"));
                o.addProperty("mobile", str(p, "mobile"));
                patients.add(o);
            }
        }
        doctors.addAll(patients);
        return doctors;
    }
}
