// Part of the stand-in for the hospital's servers: the high-risk pregnancy system on {91}/mcs
// (hospital notices, high-risk patients with their risk factors, SMS invitations, supervision
// statistics) and the IM backend's friend lists that the high-risk and cloud
// follow-up chat lists read. Field names follow the app's beans.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.StubServer.*;

/**
 * Answers the high-risk and IM friend routes from in-memory tables, matching doctorId as text
 * against the request. The patient list renames riskFactor to factor before paging, and the detail
 * adds week plus the chatId of the IM account whose openid is "yh_" plus userId. An invitation
 * goes only to an 11-digit number starting with 1 that belongs to the doctor's own patient without
 * a userId. Each statistic counts a patient once when its field equals, or its array contains, any
 * listed value. Friend import updates an existing row for the same pair and busCode instead of
 * adding another.
 */
class HighRisk {

    static void register() {
        // the doctor's notices, newest first
        route("/mcs/send/findMsgByDoctorId.do", r -> {
            if (Api.doctor(r.s("doctorId")) == null) return fail("医生不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : rows("hospitalNotices")) {
                if (String.valueOf(num(n, "doctorId")).equals(r.s("doctorId"))) out.add(n);
            }
            out.sort((a, b) -> str(b, "msgTime").compareTo(str(a, "msgTime")));
            JsonArray a = new JsonArray();
            out.forEach(a::add);
            return ok(a);
        });
        // one notice
        route("/mcs/send/findMsgId.do", r -> {
            JsonObject n = find("hospitalNotices", "id", r.s("id"));
            return n == null ? fail("通知不存在") : ok(n);
        });
        // the doctor's high-risk patients, paged
        route("/mcs/doctorRisk/getRiskFirstFactorAndScoreListInfo.do", r -> {
            if (Api.doctor(r.s("doctorId")) == null) return fail("医生不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : rows("highRiskPatients")) {
                if (!String.valueOf(num(p, "doctorId")).equals(r.s("doctorId"))) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"name", "idCard", "telephone", "age", "hisId", "healthNum", "pregnancyPeriod", "grade"}) {
                    o.add(k, p.get(k));
                }
                o.addProperty("factor", str(p, "riskFactor"));
                out.add(o);
            }
            return ok(Api.page(out, r.i("pageIndex", 1), r.i("pageSize", 10)));
        });
        // one patient's risk factors and care; week is the pregnancy period
        route("/mcs/doctorRisk/getRiskFirstFactorAndScoreInfo.do", r -> {
            JsonObject p = find("highRiskPatients", "healthNum", r.s("healthNum"));
            if (p == null) return fail("孕妇档案不存在");
            JsonObject o = p.deepCopy();
            o.add("week", p.get("pregnancyPeriod"));
            JsonObject a = empty(str(p, "userId")) ? null : find("imAccounts", "openid", "yh_" + str(p, "userId"));
            o.addProperty("chatId", a == null ? "" : str(a, "chatId"));
            return ok(o);
        });
        // SMS invitation to register, for the doctor's own unregistered patient
        route("/mcs/sms/moveSendInviteRegister.do", r -> {
            JsonObject p = null;
            for (JsonObject q : rows("highRiskPatients")) {
                if (r.s("phone").equals(str(q, "telephone")) && String.valueOf(num(q, "doctorId")).equals(r.s("docId"))) p = q;
            }
            if (!r.s("phone").matches("1\\d{10}") || p == null) return fail("手机号不是您的高危孕妇");
            if (!empty(str(p, "userId"))) return fail("该孕妇已注册");
            return invite(r.s("phone"), str(p, "name"), num(Api.doctor(r.s("docId")), "doctorId"));
        });
        // supervision statistics of the patients whose archive was built in the range (no
        // range: everyone under supervision today)
        route("/mcs/userBasic/getCrowdSupervise.do", r -> {
            String from = r.s("startDate"), to = empty(r.s("endDate")) ? fmt(System.currentTimeMillis(), "yyyy-MM-dd") : r.s("endDate");
            if (from.compareTo(to) > 0) return fail("结束时间必须大于开始时间");
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject p : rows("highRiskPatients")) {
                if (str(p, "buildDate").compareTo(from) >= 0 && str(p, "buildDate").compareTo(to) <= 0) in.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("jdrs", String.valueOf(in.size()));
            o.addProperty("wzgwrs", count(in, "grade", "红色"));
            o.addProperty("gwrs", count(in, "grade", "橙色", "黄色"));
            o.addProperty("ycjcrs", count(in, "monitors", "xt", "tx", "xdt"));
            o.addProperty("xtjcrs", count(in, "monitors", "xt"));
            o.addProperty("txjcrs", count(in, "monitors", "tx"));
            o.addProperty("xdtjcrs", count(in, "monitors", "xdt"));
            o.addProperty("zzrs", count(in, "interventions", "zz"));
            o.addProperty("sfrs", count(in, "interventions", "sf"));
            o.addProperty("huizrs", count(in, "interventions", "hz"));
            o.addProperty("wjzrs", count(in, "interventions", "wjz"));
            o.addProperty("zyrs", count(in, "outcome", "治愈"));
            o.addProperty("wyrs", count(in, "outcome", "未愈"));
            o.addProperty("hzrs", count(in, "outcome", "好转"));
            o.addProperty("swrs", count(in, "outcome", "死亡"));
            Map<String, List<JsonObject>> cases = new LinkedHashMap<>();
            for (JsonObject p : in) {
                if (!empty(str(p, "zhuanAn"))) cases.computeIfAbsent(str(p, "zhuanAn"), k -> new ArrayList<>()).add(p);
            }
            JsonArray za = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : cases.entrySet()) {
                JsonObject z = new JsonObject();
                z.addProperty("name", e.getKey());
                z.addProperty("za_WJZYJ", count(e.getValue(), "interventions", "wjz"));
                z.addProperty("za_YCJCRS", count(e.getValue(), "monitors", "xt", "tx", "xdt"));
                z.addProperty("za_ZAR", String.valueOf(e.getValue().size()));
                z.addProperty("za_HZRS", count(e.getValue(), "outcome", "好转"));
                z.addProperty("za_SWRS", count(e.getValue(), "outcome", "死亡"));
                z.addProperty("za_ZZRS", count(e.getValue(), "interventions", "zz"));
                za.add(z);
            }
            o.add("za", za);
            return ok(o);
        });

        // ---- IM friends: the chat lists of the high-risk (30101) and cloud follow-up (15101) chats ----

        // adds the friend before a chat opens
        route("/common/base/friend_import1", r -> {
            JsonObject q = r.json();
            String me = str(q, "imAccount"), friend = str(q, "friendAccount"), bus = str(q, "busCode");
            if (!"30101".equals(bus) && !"15101".equals(bus)) return fail("业务类型错误");
            JsonObject a = find("imAccounts", "chatId", String.valueOf(friend));
            if (find("imAccounts", "chatId", String.valueOf(me)) == null || a == null) return fail("好友账号不存在");
            JsonObject f = friend(me, friend, bus);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("busCode", bus);
                f.addProperty("imAccount", me);
                f.addProperty("friendAccount", friend);
                table("imFriends").add(f);
            }
            f.addProperty("nickName", empty(str(q, "nickName")) ? str(a, "nick") : str(q, "nickName"));
            f.addProperty("headUrl", str(q, "headUrl") == null ? str(a, "faceUrl") : str(q, "headUrl"));
            return ok("添加成功", new JsonArray());
        });
        // the friends of a business with each one's last message (30101 chats carry that
        // business node, cloud follow-up chats carry none)
        route("/common/base/mobile_friend_get_all1", r -> {
            String me = r.s("imAccount"), bus = r.s("busCode");
            if (find("imAccounts", "chatId", me) == null) return fail("IM账号不存在");
            JsonArray out = new JsonArray();
            for (JsonObject f : rows("imFriends")) {
                if (!me.equals(str(f, "imAccount")) || !bus.equals(str(f, "busCode"))) continue;
                String peer = str(f, "friendAccount");
                JsonObject last = Im.last(m -> "C2C".equals(str(m, "convType"))
                        && (me.equals(str(m, "sender")) && peer.equals(str(m, "peer")) || peer.equals(str(m, "sender")) && me.equals(str(m, "peer")))
                        && ("30101".equals(bus) ? bus.equals(str(m, "busCode")) : empty(str(m, "busCode"))));
                JsonObject msg = new JsonObject();
                msg.addProperty("msgTime", last == null ? "0" : String.valueOf(last.get("time").getAsLong() * 1000));
                msg.addProperty("msgType", last == null ? "" : String.valueOf(num(last, "msgType")));
                msg.addProperty("msgContent", last == null ? "" : Im.summary(last));
                JsonObject o = new JsonObject();
                o.addProperty("friendAccount", peer);
                o.addProperty("nickName", str(f, "nickName"));
                o.addProperty("headUrl", str(f, "headUrl") == null ? "" : str(f, "headUrl"));
                o.add("msg", msg);
                out.add(o);
            }
            return ok(out);
        });
    }

    /** Sends the registration invitation by SMS (printed, as the gateway would send it) and records it. */
    static JsonObject invite(String mobile, String name, int doctorId) {
        JsonObject d = find("doctors", "doctorId", String.valueOf(doctorId));
        log("SMS to " + mobile + ": " + name + "您好，" + str(d, "doctorName") + "医生邀请您注册天使医生，以便在线沟通。");
        JsonObject i = new JsonObject();
        i.addProperty("mobile", mobile);
        i.addProperty("doctorId", doctorId);
        i.addProperty("time", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        table("invitations").add(i);
        return ok("邀请短信已发送", i);
    }

    private static JsonObject friend(String me, String friend, String bus) {
        for (JsonObject f : rows("imFriends")) {
            if (me.equals(str(f, "imAccount")) && friend.equals(str(f, "friendAccount")) && bus.equals(str(f, "busCode"))) return f;
        }
        return null;
    }

    /** How many rows hold one of the values in key (a string, or an array of them), as text. */
    private static String count(List<JsonObject> in, String key, String... values) {
        int n = 0;
        for (JsonObject p : in) {
            JsonElement v = p.get(key);
            for (String value : values) {
                if (v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(value)) : value.equals(v.getAsString()))) {
                    n++;
                    break;
                }
            }
        }
        return String.valueOf(n);
    }
}
