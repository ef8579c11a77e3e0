// Part of the stand-in for the hospital's servers: the cloud follow-up (PS) server:
// a doctor binds a department's follow-up account, then lists and searches that department's
// patients, sets their free consultation days, invites them to register and opens their education,
// questionnaire and medical record pages (served here too, /h5/*). The doctor is the one named in
// the ps_token every call carries (UrlPs.getPsToken: Base64 DES-CBC of the URL-encoded
// {"doctor_id","hospital_id"}).

package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stub.StubServer.*;

class FollowUp {

    private static final long DAY = 24L * 3600 * 1000;

    static void register() {
        // is the doctor bound
        route("/doctor/isBindDocVisitorAccount.do", r -> {
            JsonObject a = account(doctor(r));
            JsonObject o = new JsonObject();
            o.addProperty("isBind", a != null);
            o.addProperty("status", a != null ? 1 : 0);
            o.add("docVisitorAccount", view(a));
            return ok(o);
        });
        // bind a department's follow-up account of the doctor's hospital
        route("/doctor/bindDocVisitorAccount.do", r -> {
            JsonObject d = doctor(r), a = find("psAccounts", "userName", r.s("userName"));
            if (d == null) return fail("登录信息无效");
            if (a == null || !r.p.getOrDefault("password", "").equals(str(a, "password"))) return fail("随访账号或密码错误");
            if (num(a, "hospitalId") != num(d, "hospitalId")) return fail("该随访账号不属于您的医院");
            JsonObject b = find("psBindings", "doctorId", String.valueOf(num(d, "doctorId")));
            if (b == null) table("psBindings").add(b = new JsonObject());
            b.addProperty("doctorId", num(d, "doctorId"));
            b.addProperty("sourseId", str(a, "sourseId"));
            JsonObject o = new JsonObject();
            o.addProperty("isBind", true);
            o.addProperty("status", 1);
            o.add("followBindInfo", view(a));
            return ok("绑定成功", o);
        });
        // unbind
        route("/doctor/cancelBindDocVisitorAccount.do", r -> {
            JsonObject d = doctor(r);
            JsonObject b = d == null ? null : find("psBindings", "doctorId", String.valueOf(num(d, "doctorId")));
            if (b == null) return fail("您还未绑定云随访账号");
            table("psBindings").remove(b);
            JsonObject o = new JsonObject();
            o.addProperty("isBind", false);
            o.addProperty("status", 0);
            return ok("取消绑定成功", o);
        });
        // (GET, queryType 1: by user type, and for angel users by management types) and
        // (POST, queryType 2: name or mobile contains searchContent) the department's patients
        route("/doctor/getysfuserlist.do", r -> {
            JsonObject a = account(doctor(r));
            if (a == null) return fail("请先绑定云随访账号");
            List<String> manage = Arrays.asList(r.s("manageTypeStr").split(","));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : rows("psPatients")) {
                if (!str(a, "sourseId").equals(str(p, "sourseId"))) continue;
                boolean in = r.i("queryType", 1) == 2
                        ? str(p, "name").contains(r.s("searchContent")) || str(p, "mobile").contains(r.s("searchContent"))
                        : num(p, "userType") == r.i("userType", 1)
                        && (num(p, "userType") != 1 || empty(r.s("manageTypeStr")) || manage.contains(String.valueOf(num(p, "manageType"))));
                if (in) hits.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totaSize", hits.size());
            o.addProperty("currentPage", r.i("pagination", 1));
            o.addProperty("pageNum", r.i("pagsize", 10));
            o.add("results", Api.page(hits, r.i("pagination", 1), r.i("pagsize", 10)));
            return ok(o);
        });
        // one patient with the free consultation days left
        route("/doctor/getUserAndConsultTime.do", r -> {
            JsonObject p = patient(r);
            if (p == null) return fail("该用户不是您的随访患者");
            JsonObject o = p.deepCopy();
            for (java.util.Map.Entry<String, JsonElement> e : consultTime(doctor(r), p).entrySet()) o.add(e.getKey(), e.getValue());
            return ok(o);
        });
        // free consultation days from now (-1 without limit)
        route("/doctor/setConsultTime.do", r -> {
            JsonObject p = patient(r);
            if (p == null) return fail("该用户不是您的随访患者");
            if (!r.s("days").matches("-1|\\d+")) return fail("请选择免费咨询时长");
            JsonObject d = doctor(r), t = consultRow(d, p);
            if (t == null) table("consultTimes").add(t = new JsonObject());
            t.addProperty("chatId", str(p, "chatId"));
            t.addProperty("doctorId", num(d, "doctorId"));
            t.addProperty("days", r.i("days", 0));
            t.addProperty("setAt", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            return ok("设置成功", consultTime(d, p));
        });
        // SMS invitation for a patient not registered with the app
        route("/doctor/inviteRegister.do", r -> {
            JsonObject p = patient(r);
            if (p == null) return fail("该用户不是您的随访患者");
            if (num(p, "userType") == 1) return fail("该用户已注册天使医生");
            return HighRisk.invite(str(p, "mobile"), str(p, "name"), num(doctor(r), "doctorId"));
        });
        // the patient's education and questionnaire pages
        route("/doctor/getDocListUrl.do", r -> {
            JsonObject p = patient(r);
            if (p == null) return fail("该用户不是您的随访患者");
            JsonObject o = new JsonObject();
            o.addProperty("xjurl", "http://" + r.host + "/h5/xj?chatId=" + str(p, "chatId"));
            o.addProperty("wjurl", "http://" + r.host + "/h5/wj?chatId=" + str(p, "chatId"));
            return ok(o);
        });
        // the medical record page, for a patient with real-name authentication whose card matches
        route("/doctor/getMedicalRecordUrl.do", r -> {
            JsonObject p = patient(r);
            if (p == null) return fail("该用户不是您的随访患者");
            if (!p.get("auth").getAsBoolean()) return fail("该用户未实名认证，无法查看病历");
            for (String k : new String[]{"idCard", "cardType", "cardNo", "patIndexNo"}) {
                if (!r.s(k).equals(str(p, k))) return fail("就诊卡信息不符");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", "http://" + r.host + "/h5/record?chatId=" + str(p, "chatId"));
            return ok(o);
        });
        // the PS pages themselves: the patient's education articles, questionnaires or record
        route("/h5/{page}", r -> {
            JsonObject p = find("psPatients", "chatId", r.s("chatId"));
            if (p == null) return new Raw(404, "text/plain", new byte[0]);
            StringBuilder html = new StringBuilder("<html><body><h3>" + str(p, "name") + "</h3><ul>");
            for (JsonObject c : rows("psPages")) {
                if (r.s("page").equals(str(c, "kind"))) html.append("<li>").append(str(c, "title")).append("</li>");
            }
            return new Raw(200, "text/html;charset=UTF-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The doctor the ps_token names, or null. */
    private static JsonObject doctor(Req r) {
        try {
            return Api.doctor(str(Api.unwrap(r.p.getOrDefault("ps_token", "")), "doctor_id"));
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
    }

    /** The follow-up account the doctor is bound to, or null. */
    private static JsonObject account(JsonObject d) {
        JsonObject b = d == null ? null : find("psBindings", "doctorId", String.valueOf(num(d, "doctorId")));
        return b == null ? null : find("psAccounts", "sourseId", str(b, "sourseId"));
    }

    /** The patient of chatId in the bound department, or null. */
    private static JsonObject patient(Req r) {
        JsonObject a = account(doctor(r)), p = find("psPatients", "chatId", r.s("chatId"));
        return a == null || p == null || !str(a, "sourseId").equals(str(p, "sourseId")) ? null : p;
    }

    private static JsonObject view(JsonObject a) {
        if (a == null) return null;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sourseId", "deptCode", "deptName"}) o.add(k, a.get(k));
        return o;
    }

    /** ConsultTime: days left of the free consultation the doctor set (-1 without limit, 0 none), expired once a set period has passed. */
    private static JsonObject consultTime(JsonObject d, JsonObject p) {
        JsonObject t = consultRow(d, p);
        long ms = t == null ? 0 : parseTime(str(t, "setAt")) + num(t, "days") * DAY - System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("expire", t != null && num(t, "days") != -1 && ms <= 0);
        o.addProperty("freeDays", t != null && num(t, "days") == -1 ? -1 : ms <= 0 ? 0 : (ms + DAY - 1) / DAY);
        return o;
    }

    private static JsonObject consultRow(JsonObject d, JsonObject p) {
        for (JsonObject c : rows("consultTimes")) {
            if (str(p, "chatId").equals(str(c, "chatId")) && num(c, "doctorId") == num(d, "doctorId")) return c;
        }
        return null;
    }
}
