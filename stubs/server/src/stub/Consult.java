// Part of the stand-in for the hospital's servers: consultations as the doctor acts on them, the
// doctor's quick replies and his reviews. A consultation waits (0 a question in the pool, 4 an order
// to one doctor), is answered (1 claimed, 2 accepted, 3 replied to) and ends (5 finished, 6 refused).
// The legacy v3 handler.do serves the old consultation screen (detail, reply, claim, close, refuse).

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.StubServer.*;

class Consult {

    static void register() {
        // the doctor's quick replies, oldest first
        route("/clinic/message/queryShortMessageList", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            JsonArray out = new JsonArray();
            for (JsonObject q : rows("quickReplies")) {
                if (num(q, "doctorId") == num(d, "doctorId")) out.add(q);
            }
            return ok(out);
        });
        // add one
        route("/clinic/message/addShortMessage", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (empty(r.s("content"))) return fail("请输入快捷回复的内容");
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId("quickReplies", "id"));
            q.addProperty("doctorId", num(d, "doctorId"));
            q.addProperty("content", r.s("content"));
            q.addProperty("addTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            table("quickReplies").add(q);
            return ok("添加成功", list(q));
        });
        // edit one of the doctor's own
        route("/clinic/message/updateShortMessage", r -> {
            JsonObject q = find("quickReplies", "id", r.s("messageId"));
            if (q == null || !r.s("doctorId").equals(str(q, "doctorId"))) return fail("快捷回复不存在");
            if (empty(r.s("content"))) return fail("请输入快捷回复的内容");
            q.addProperty("content", r.s("content"));
            return ok("修改成功", list(q));
        });
        // delete one
        route("/clinic/message/delShortMessage", r -> {
            JsonObject q = find("quickReplies", "id", r.s("messageId"));
            if (q == null) return fail("快捷回复不存在");
            table("quickReplies").remove(q);
            return ok("删除成功", null);
        });

        // the question pool: questions no doctor has claimed yet
        route("/clinic/consultant/listDoctorProblem/{doctorId}/{page}/{size}", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : rows("consultations")) {
                if (num(c, "status") == 0 && num(c, "doctorId") == 0) hits.add(Api.advisory(c, d));
            }
            Api.sortByLast(hits);
            return ok(Api.page(hits, r.i("page", 1), r.i("size", 10)));
        });
        // one consultation
        route("/clinic/consultant/findDoctorConsultDetail/{id}", r -> {
            JsonObject c = find("consultations", "consultantId", r.s("id"));
            return c == null ? fail("咨询不存在") : ok(detail(c));
        });
        // a certified doctor claims a question of the pool; the question becomes the first
        // message of the chat
        route("/clinic/consultant/updateConsultant/{doctorId}/{consultantId}", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (num(d, "status") != 1) return fail("您还未通过认证，快去认证吧！");
            JsonObject c = find("consultations", "consultantId", r.s("consultantId"));
            if (c == null) return fail("咨询不存在");
            if (num(c, "status") != 0) return fail("该问题已被领取");
            claim(d, c);
            return ok("领取成功", null);
        });
        // the doctor's private-doctor orders (service type 5)
        route("/clinic/order/listDoctorOrder/{doctorId}/{page}/{size}", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : rows("consultations")) {
                if (num(c, "doctorId") != num(d, "doctorId") || num(c, "serviceType") != 5) continue;
                JsonObject a = Api.advisory(c, d);
                a.addProperty("isKeepPay", num(c, "isKeepPay"));
                hits.add(a);
            }
            Api.sortByLast(hits);
            return ok(Api.page(hits, r.i("page", 1), r.i("size", 10)));
        });
        // the doctor agrees to (1) or refuses (0) an order waiting for him
        route("/clinic/service/upadateDoctorAgreeService", r -> {
            JsonObject c = find("consultations", "orderNo", r.s("orderNo"));
            if (c == null || num(c, "serviceType") != r.i("serviceType", -1)) return fail("订单不存在");
            int agree = r.i("orderStatus", -1);
            if (agree != 0 && agree != 1) return fail("参数错误");
            if (num(c, "status") != 4) return fail("该订单已处理");
            c.addProperty("status", agree == 1 ? 2 : 6);
            return ok(agree == 1 ? "已同意" : "已拒绝", null);
        });
        // The legacy v3 handler.do of the old consultation screen: the detail, a reply,
        // the doctor's claim, close or refusal
        route("/mobile/api/v3/handler.do", r -> {
            JsonObject p = Api.legacyParams(r);
            JsonObject c = find("consultations", "consultantId", str(p, "problem_id"));
            switch (r.s("method")) {
                case "jumper.consultant.doctor.getdetail":
                    return Api.legacy(c == null ? fail("咨询不存在") : ok(list(problem(c, num(p, "page_index"), num(p, "page_size")))));
                case "jumper.consultant.continue":
                    return Api.legacy(c == null ? fail("咨询不存在") : reply(c, p));
                case "jumper.consultant.doctor.handle":
                    return Api.legacy(c == null ? fail("咨询不存在") : handle(c, Api.doctor(str(p, "doctor_id")), num(p, "type")));
                default:
                    return Api.legacy(fail("不支持的接口：" + r.s("method")));
            }
        });
        // legacy upload (the screen's voice): parts file_img0..N kept as the IM upload keeps files
        Api.legacyMethods.put("jumper.interaction.image.upload", r -> Im.upload(r, name -> name.startsWith("file_img")));

        // the doctor's review counts by mark, the reviews, newest first
        route("/clinic/comment/queryUserCommentNumber/{doctorId}", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            int[] marks = new int[4];
            for (JsonObject o : reviews(d)) marks[num(o, "satisfaction")]++;
            JsonObject n = new JsonObject();
            n.addProperty("professional", marks[1]);
            n.addProperty("help", marks[2]);
            n.addProperty("noHelp", marks[3]);
            return ok(list(n));
        });
        route("/clinic/comment/queryDoctorCommentList/{doctorId}/{page}/{size}", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : reviews(d)) {
                JsonObject pat = find("patients", "userId", String.valueOf(num(o, "userId")));
                JsonObject v = new JsonObject();
                v.addProperty("id", num(o, "id"));
                v.addProperty("satisfaction", num(o, "satisfaction"));
                v.addProperty("name", str(pat, "userName"));
                v.addProperty("content", str(o, "content"));
                v.addProperty("addTime", str(o, "addTime"));
                v.addProperty("userImg", str(pat, "userImg"));
                hits.add(v);
            }
            hits.sort((a, b) -> Long.compare(parseTime(str(b, "addTime")), parseTime(str(a, "addTime"))));
            return ok(Api.page(hits, r.i("page", 1), r.i("size", 10)));
        });
    }

    /** The doctor takes a question of the pool; the question becomes the first message of the chat. */
    private static void claim(JsonObject d, JsonObject c) {
        c.addProperty("doctorId", num(d, "doctorId"));
        c.addProperty("status", 1);
        JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
        JsonObject m = new JsonObject();
        m.addProperty("convType", "C2C");
        m.addProperty("peer", Im.doctorChat(d));
        m.addProperty("sender", Im.patientChat(pat));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("busCode", str(c, "busCode"));
        m.addProperty("consultantId", str(c, "consultantId"));
        JsonObject e = new JsonObject();
        e.addProperty("type", "Text");
        e.addProperty("text", str(c, "content"));
        m.add("elems", list(e));
        Im.store(m);
    }

    /**
     * A message of the consultation's chat, from its doctor (talker 1) or its patient: the
     * text, else the file: a voice with its length in seconds, a picture without one. Answers the
     * message as the detail lists it.
     */
    private static JsonObject reply(JsonObject c, JsonObject p) {
        String text = str(p, "content"), file = str(p, "file_url");
        if (empty(text) && empty(file)) return fail("请填写回复的内容");
        JsonObject d = Api.doctor(String.valueOf(num(c, "doctorId")));
        if (d == null) return fail("该问题还未被领取");
        if (Api.ended(c)) return fail("该咨询已结束");
        JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
        boolean doctor = num(p, "talker") == 1;
        JsonObject m = new JsonObject();
        m.addProperty("convType", "C2C");
        m.addProperty("sender", doctor ? Im.doctorChat(d) : Im.patientChat(pat));
        m.addProperty("peer", doctor ? Im.patientChat(pat) : Im.doctorChat(d));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("busCode", str(c, "busCode"));
        m.addProperty("consultantId", str(c, "consultantId"));
        int length = num(p, "length");
        m.add("elems", list(!empty(text) ? Im.elem(1, text) : length > 0 ? Im.elem(14, file + ";" + length) : Im.elem(2, file)));
        Im.store(m);
        sent(m);
        return ok("发送成功", list(content(m, Im.doctorChat(d))));
    }

    /**
     * Type 0: the doctor claims a question of the pool, 1 closes, 2 refuses his own open
     * consultation (5 finished, 6 refused). The item's status is 0 when done, 1 when not (a question
     * already taken, a consultation not his or ended), with the reason.
     */
    private static JsonObject handle(JsonObject c, JsonObject d, int type) {
        if (d == null) return fail("医生不存在");
        String refused;
        if (type == 0) {
            if (num(d, "status") != 1) return fail("您还未通过认证，快去认证吧！");
            refused = num(c, "status") == 0 && num(c, "doctorId") == 0 ? null : "该问题已被领取";
            if (refused == null) claim(d, c);
        } else if (type == 1 || type == 2) {
            refused = num(c, "doctorId") != num(d, "doctorId") ? "该咨询不属于您" : Api.ended(c) ? "该咨询已结束" : null;
            if (refused == null) c.addProperty("status", type == 1 ? 5 : 6);
        } else {
            return fail("参数错误");
        }
        JsonObject it = new JsonObject();
        it.addProperty("status", refused == null ? 0 : 1);
        return ok(refused == null ? "操作成功" : refused, list(it));
    }

    /** A doctor's message in a claimed or accepted consultation marks it replied to. */
    static void sent(JsonObject m) {
        JsonObject c = find("consultations", "consultantId", str(m, "consultantId"));
        if (c != null && (num(c, "status") == 1 || num(c, "status") == 2)
                && Im.doctorChat(Api.doctor(String.valueOf(num(c, "doctorId")))).equals(str(m, "sender"))) {
            c.addProperty("status", 3);
        }
    }

    /** The patient's comment on the doctor of a rated consultation, or null. */
    private static JsonObject comment(JsonObject c) {
        if (num(c, "evaluate") != 1) return null;
        for (JsonObject o : rows("comments")) {
            if (num(o, "doctorId") == num(c, "doctorId") && num(o, "userId") == num(c, "userId")) return o;
        }
        return null;
    }

    /**
     * The doctor's reviews: his patients' comments, each with its mark (satisfaction) on the scale
     * the review list's badges and the legacy evaluation icons read: 1 professional, 2 help, 3 no help.
     */
    private static List<JsonObject> reviews(JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("comments")) {
            if (num(o, "doctorId") == num(d, "doctorId")) out.add(o);
        }
        return out;
    }

    /** Comment type: 0 poor, 1 good, 2 very good (scores below 3, 3, 4 and up). */
    private static int commentType(JsonObject o) {
        return num(o, "score") >= 4 ? 2 : num(o, "score") == 3 ? 1 : 0;
    }

    /** The consultation as AdvisoryDetailInfo reads it. */
    private static JsonObject detail(JsonObject c) {
        JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
        JsonObject o = new JsonObject();
        int status = num(c, "status");
        o.addProperty("orderId", num(c, "consultantId"));
        o.addProperty("orderNo", str(c, "orderNo"));
        o.addProperty("orderState", status == 0 || status == 4 ? "1" : Api.ended(c) ? "3" : "2");
        o.addProperty("status", status);
        o.addProperty("serviceType", num(c, "serviceType"));
        o.addProperty("chatId", pat == null ? null : Im.patientChat(pat));
        o.addProperty("userName", str(pat, "userName"));
        o.addProperty("userImg", str(pat, "userImg"));
        o.addProperty("age", num(pat, "age"));
        o.addProperty("pregnantWeek", str(pat, "period"));
        o.addProperty("currentIdentity", 0);
        JsonObject comment = comment(c);
        o.addProperty("evaluate", comment == null ? 0 : 1);
        JsonArray evaluations = new JsonArray();
        if (comment != null) {
            JsonObject e = new JsonObject();
            e.addProperty("content", str(comment, "content"));
            e.addProperty("type", commentType(comment));
            e.addProperty("time", str(c, "serviceEndTime"));
            evaluations.add(e);
        }
        o.add("evaluationInfo", evaluations);
        return o;
    }

    /** The consultation as the legacy UserProblemInfo reads it (closed: 5 finished, 8 refused). */
    private static JsonObject problem(JsonObject c, int page, int size) {
        JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
        JsonObject d = Api.doctor(String.valueOf(num(c, "doctorId")));
        JsonObject o = new JsonObject();
        o.addProperty("problem_id", num(c, "consultantId"));
        o.addProperty("user_name", str(pat, "userName"));
        o.addProperty("user_image", str(pat, "userImg"));
        o.addProperty("doctor_name", str(d, "doctorName"));
        o.addProperty("major", d == null ? null : str(Api.userInfo(d), "majorName"));
        o.addProperty("status", num(c, "status") == 6 ? 8 : num(c, "status"));
        o.addProperty("free", num(c, "serviceType") == 0 ? 1 : 0);
        JsonObject comment = comment(c);
        JsonObject e = new JsonObject();
        e.addProperty("type", comment == null ? 3 : commentType(comment));
        e.addProperty("content", str(comment, "content"));
        e.addProperty("time", comment == null ? null : str(c, "serviceEndTime"));
        o.add("evaluationInfo", e);
        List<JsonObject> all = new ArrayList<>();
        String doctorChat = Im.doctorChat(d);
        for (JsonObject m : rows("messages")) {
            if (Im.consultationFilter(num(c, "consultantId")).test(m)) all.add(content(m, doctorChat));
        }
        // A question not yet claimed has no messages: the question itself is shown.
        if (all.isEmpty()) all.add(content(str(c, "content"), parseTime(str(c, "addTime")), 0, null, 0));
        JsonArray items = new JsonArray();
        int to = all.size() - Math.max(0, page - 1) * size, from = Math.max(0, to - size);
        for (int k = from; k < to; k++) items.add(all.get(k));
        o.add("contentInfo", items);
        return o;
    }

    /** A message of the consultation's chat as a ContentInfo (talker 1 the doctor). */
    private static JsonObject content(JsonObject m, String doctorChat) {
        JsonObject el = m.getAsJsonArray("elems").get(0).getAsJsonObject();
        String type = String.valueOf(str(el, "type"));
        String file = "Image".equals(type) ? str(el, "url") : "Sound".equals(type) ? str(el, "path") : null;
        return content(file == null ? Im.summary(m) : "", m.get("time").getAsLong() * 1000,
                doctorChat.equals(str(m, "sender")) ? 1 : 0, file, num(el, "duration"));
    }

    private static JsonObject content(String text, long time, int talker, String file, int length) {
        JsonObject o = new JsonObject();
        o.addProperty("content", text);
        o.addProperty("created_time", fmt(time, "yyyy-MM-dd HH:mm"));
        o.addProperty("talker", talker);
        o.add("file_url", file == null ? new JsonArray() : list(new JsonPrimitive(file)));
        o.addProperty("length", length);
        return o;
    }
}
