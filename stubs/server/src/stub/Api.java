// Part of the stand-in for the hospital's servers: the REST endpoints of the app-server, backend
// and legacy handler.do hosts (doctor accounts and SMS codes, pickers, home and clinic pages,
// consultation lists, certification, ranking). Field names follow the app's beans.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static stub.StubServer.*;

class Api {

    /** Issued SMS codes by mobile: {code, type}. */
    static final Map<String, String[]> codes = new HashMap<>();
    /** Legacy handler.do methods served by other parts, by method name. */
    static final Map<String, Handler> legacyMethods = new HashMap<>();
    /** Mobiles whose registration code was verified. */
    private static final Set<String> verified = new HashSet<>();

    static void register() {
        // version
        route("/home/usercenter/appVersion/{appType}", r -> {
            JsonObject best = null;
            for (JsonObject v : rows("versions")) {
                if (String.valueOf(num(v, "appType")).equals(r.s("appType")) && (best == null || num(v, "versionNo") > num(best, "versionNo"))) best = v;
            }
            return best == null ? fail("暂无版本信息") : ok(best);
        });
        // login
        route("/clinic/doctorInfo/login", r -> {
            if (empty(r.s("mobile")) || empty(r.s("password"))) return fail("请输入手机号和密码");
            JsonObject d = find("doctors", "mobile", r.s("mobile"));
            if (d == null) return fail("该手机号尚未注册");
            if (!r.s("password").equals(str(d, "password"))) return fail("密码错误，请重新输入");
            d.addProperty("token", token());
            d.addProperty("accessKey", token());
            return ok("登录成功", userInfo(d));
        });
        // SMS code: type 0 registration, other types for an existing account
        route("/clinic/doctorInfo/sendSmsCodeSign/{mobile}/{type}/{sign}", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
            boolean known = find("doctors", "mobile", mobile) != null;
            if ("0".equals(r.s("type")) && known) return fail("该手机号已注册");
            if (!"0".equals(r.s("type")) && !known) return fail("该手机号尚未注册");
            String code = String.format("%06d", RND.nextInt(1000000));
            codes.put(mobile, new String[]{code, r.s("type")});
            // The code is only written to the stub's log, not sent to the phone by SMS as the real
            // endpoint's reply says; read it from the log to go on with the verify, reset or
            // register calls.
            log("SMS to " + mobile + ": " + code);
            return ok("验证码已发送", null);
        });
        // verify
        route("/clinic/doctorInfo/verifedCode/{mobile}/{code}", r -> {
            String err = checkCode(r.s("mobile"), r.s("code"));
            if (err != null) return fail(err);
            verified.add(r.s("mobile"));
            return ok("验证成功", null);
        });
        // reset password
        route("/clinic/doctorInfo/resetDcotorPass/{mobile}/{code}/{password}", r -> {
            JsonObject d = find("doctors", "mobile", r.s("mobile"));
            if (d == null) return fail("该手机号尚未注册");
            String err = checkCode(r.s("mobile"), r.s("code"));
            if (err != null) return fail(err);
            if (r.s("password").length() < 6) return fail("密码至少6位");
            codes.remove(r.s("mobile"));
            d.addProperty("password", r.s("password"));
            return ok("密码重置成功", null);
        });
        // register
        route("/clinic/doctorInfo/v5.4.5/registerDoctor", r -> {
            String mobile = r.s("mobile");
            if (empty(mobile) || empty(r.s("password")) || empty(r.s("name"))) return fail("请完善注册信息");
            if (find("doctors", "mobile", mobile) != null) return fail("该手机号已注册");
            if (!verified.contains(mobile)) return fail("请先验证手机号");
            JsonObject h = find("hospitals", "id", r.s("hospitalId"));
            if (h == null) return fail("请选择医院");
            JsonObject d = new JsonObject();
            d.addProperty("doctorId", nextId("doctors", "doctorId"));
            d.addProperty("mobile", mobile);
            d.addProperty("password", r.s("password"));
            d.addProperty("doctorName", r.s("name"));
            d.addProperty("hospitalId", num(h, "id"));
            d.addProperty("titleId", r.i("titleId", 0));
            d.addProperty("majorId", r.i("majorId", 0));
            d.addProperty("majorPhone", r.s("majorPhone"));
            d.addProperty("sex", r.i("sex", 0));
            d.addProperty("imgUrl", r.s("imgUrl"));
            d.addProperty("status", 2);
            d.addProperty("fhrVerifyStatus", 2);
            d.addProperty("token", token());
            d.addProperty("accessKey", token());
            table("doctors").add(d);
            codes.remove(mobile);
            verified.remove(mobile);
            return ok("注册成功", userInfo(d));
        });
        // titles, majors of a hospital
        route("/clinic/doctorInfo/v5.4.5/listDoctorTitle/{hospitalId}", r -> picks(r.s("hospitalId"), "titleIds", "titles", false));
        route("/clinic/hospital/v5.4.5/listHospitalMajor/{hospitalId}", r -> picks(r.s("hospitalId"), "majorIds", "majors", true));
        // provinces with cities
        route("/home/hospital/findCountry/{country}", r -> ok(table("provinces")));
        // hospitals of a city
        route("/home/hospital/findHospitalListByCity/{city}/{country}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : rows("hospitals")) {
                JsonObject c = city(str(h, "cityId"));
                if (c != null && str(c, "city_name").equals(r.s("city"))) out.add(hospitalInfo(h));
            }
            return ok(out);
        });
        // hospital search
        route("/home/hospital/searchHospital", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : rows("hospitals")) {
                if (!empty(r.s("keyword")) && str(h, "name").contains(r.s("keyword"))) out.add(hospitalInfo(h));
            }
            return ok(out);
        });
        // profile / certification update; isUpdate 0 avatar, name, licence; 1 expertise; 2 sex
        route("/clinic/doctorInfo/updateDoctorInfo", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            int what = r.i("isUpdate", -1);
            if (what < -1 || what > 2) return fail("参数错误");
            if (what == 0 || what == -1) {
                if (r.p.containsKey("physicianLicense")) {
                    if (num(d, "status") == 1) return fail("您已通过认证");
                    if (num(d, "applyTimes") >= 3) return fail("认证申请次数已用完");
                    d.addProperty("physicianLicense", r.s("physicianLicense"));
                    d.addProperty("applyTimes", num(d, "applyTimes") + 1);
                    d.addProperty("status", 0);
                }
                if (!empty(r.s("imgUrl"))) d.addProperty("imgUrl", r.s("imgUrl"));
                String name = !empty(r.s("name")) ? r.s("name") : r.s("doctorName");
                if (!empty(name)) d.addProperty("doctorName", name);
            }
            if (what == 1 || what == -1) {
                for (String k : new String[]{"expert", "education", "achievement"}) {
                    if (r.p.containsKey(k)) d.addProperty(k, r.s(k));
                }
            }
            if (what == 2 && r.i("sex", -1) < 0) return fail("请选择性别");
            if (r.i("sex", -1) >= 0 && (what == 2 || what == -1)) d.addProperty("sex", r.i("sex", 0));
            return ok("修改成功", userInfo(d));
        });
        // home page data
        route("/clinic/doctorInfo/findDoctorHomePage", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(list(homePage(d)));
        });
        // my clinic
        route("/clinic/doctorInfo/myClinicInfo", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(myClinic(d));
        });
        // advertisements of the doctor's hospital
        route("/home/home/getIndexadvertising/{doctorId}/{type}", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            JsonArray out = new JsonArray();
            for (JsonObject a : rows("ads")) {
                if (String.valueOf(num(a, "type")).equals(r.s("type")) && num(a, "publishStatus") == 1
                        && ("," + str(a, "pubHospitalIds") + ",").contains("," + num(d, "hospitalId") + ",")) out.add(a);
            }
            return ok(out);
        });
        // service switches
        route("/clinic/serviceControl/getServiceControlList", r -> ok(table("serviceControls")));
        // image-text consultation service on/off with its price
        route("/clinic/doctor/vipSetmeal/openAndCloseDoctorImageText", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (num(d, "status") != 1) return fail("请先完成认证");
            int total = r.i("total", -1), op = r.i("operation", -1);
            if (total < 0 || (op != 0 && op != 1)) return fail("参数错误");
            JsonObject it = new JsonObject();
            it.addProperty("total", total);
            it.addProperty("operation", op);
            d.add("imageText", it);
            return ok(op == 1 ? "图文咨询已开通" : "图文咨询已关闭", it);
        });
        // feedback
        route("/clinic/feedback/addUserFeedback", r -> {
            if (empty(r.s("content"))) return fail("请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId("feedbacks", "id"));
            f.addProperty("content", r.s("content"));
            f.addProperty("mobile", r.s("mobile"));
            f.addProperty("contactWay", r.s("contactWay"));
            f.addProperty("addTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            table("feedbacks").add(f);
            return ok("提交成功", f);
        });
        // consultations by path; status 0 = finished (AdvisoryOverActivity), other = open
        route("/clinic/consultant/listDoctorConsultant/{doctorId}/{status}/{page}/{size}", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : rows("consultations")) {
                if (num(c, "doctorId") == num(d, "doctorId") && ended(c) == (r.i("status", 0) == 0)) hits.add(advisory(c, d));
            }
            sortByLast(hits);
            return ok(page(hits, r.i("page", 1), r.i("size", 10)));
        });
        // groups and consultations of the doctor; status 0 = in service, 1 = ended, else all
        route("/clinic/consultant/findGroupAndConsultantNew", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            return ok(groupsAndConsultations(d, r.i("status", -1), r.s("keyword"), r.i("pageIndex", 1), r.i("everyPage", 10)));
        });
        // group read by the doctor
        route("/clinic/consultant/updateImMsg", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null || Im.group(r.s("groupId")) == null) return fail("参数错误");
            return ok(new JsonPrimitive(Im.markRead(Im.doctorChat(d), r.s("groupId"))));
        });
        // VIP appointments waiting for confirmation
        route("/vip_master/app/appointment/findAppointmentCountByVipDoctor", r -> {
            int n = 0;
            for (JsonObject a : rows("appointments")) {
                if (String.valueOf(num(a, "vipDoctorId")).equals(r.s("vipDoctorId")) && num(a, "appointmentStatus") == 1) n++;
            }
            return ok(new JsonPrimitive(n));
        });
        // clinic settings
        route("/clinic/service/v4.3/findDoctorClinic", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(clinicSettings(d));
        });
        // apply for the FHR reading service
        route("/clinic/service/verifyFetalHeart", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (num(d, "status") != 1) return fail("请先完成认证");
            if (num(d, "fhrVerifyStatus") == 1) return fail("胎心判读服务已开通");
            if (num(d, "fhrVerifyStatus") == 0) return fail("申请审核中，请耐心等待");
            d.addProperty("fhrVerifyStatus", 0);
            return ok("申请已提交", clinicSettings(d));
        });
        // ranking: first row is the asking doctor, then everyone in rank order
        route("/clinic/service/findDoctorRanking", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> ranked = ranking();
            JsonArray out = new JsonArray();
            for (JsonObject s : ranked) {
                if (num(s, "id") == num(d, "doctorId")) out.add(s);
            }
            for (JsonObject s : ranked) out.add(s);
            return ok(out);
        });
        // certification status
        route("/clinic/service/verifyInfo", r -> {
            JsonObject d = doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            JsonObject v = new JsonObject();
            v.addProperty("id", num(d, "doctorId"));
            v.addProperty("status", num(d, "status"));
            v.addProperty("applyTimes", num(d, "applyTimes"));
            v.addProperty("certificationUrl", str(d, "physicianLicense"));
            return ok(list(v));
        });
        // legacy RPC: push.url answers the refund page address; the methods other parts
        // register in legacyMethods answer theirs. Answers travel DES-wrapped (see legacy()).
        route("/mobile/api/handler.do", r -> {
            Handler method = legacyMethods.get(r.s("method"));
            if (method != null) return legacy((JsonObject) method.handle(r));
            if (!"jumper.helper.push.url".equals(r.s("method"))) return legacy(fail("不支持的接口：" + r.s("method")));
            JsonObject it = new JsonObject();
            it.addProperty("status", 1);
            it.addProperty("url", str(db.getAsJsonObject("links"), "refund"));
            return legacy(ok(list(it)));
        });
    }

    /** The keys the legacy URL builders (UrlAdr, UrlAdrBase) wrap their params with. */
    private static final String[] PARAM_KEYS = {"<DES_KEY>", "YOUR_KEY"};

    /** The params of a legacy handler.do call: the URL-encoded JSON, DES-wrapped, in Base64. */
    static JsonObject legacyParams(Req r) {
        return unwrap(r.p.getOrDefault("params", ""));
    }

    /** JSON wrapped as legacy params are (also UrlPs's ps_token). The Base64 text comes in URLs
     *  unencoded, so its '+' arrive as spaces, leading ones too (read it untrimmed). */
    static JsonObject unwrap(String text) {
        byte[] wrapped = Base64.getDecoder().decode(text.replace(' ', '+'));
        for (String key : PARAM_KEYS) {
            try {
                byte[] k = key.getBytes(StandardCharsets.UTF_8);
                Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                        new IvParameterSpec(k, 0, 8));
                return JsonParser.parseString(URLDecoder.decode(new String(c.doFinal(wrapped), StandardCharsets.UTF_8), "UTF-8")).getAsJsonObject();
            } catch (Exception wrongKey) {
                // wrapped with the other builder's key
            }
        }
        return new JsonObject();
    }

    /** The legacy handler.do wire form the app decodes (GsonListRequest decode=true): the envelope
     *  URL-encoded, DES-CBC/PKCS5 with the app's reply key (its first 8 bytes are key and IV), Base64. */
    static Raw legacy(JsonObject envelope) throws Exception {
        byte[] key = "<SECRET_KEY>".getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        byte[] plain = URLEncoder.encode(GSON.toJson(envelope), "UTF-8").getBytes(StandardCharsets.UTF_8);
        return new Raw(200, "text/plain;charset=UTF-8", Base64.getEncoder().encode(c.doFinal(plain)));
    }

    // ---- doctors ----

    static JsonObject doctor(String id) {
        return find("doctors", "doctorId", id);
    }

    static String checkCode(String mobile, String code) {
        String[] issued = codes.get(mobile);
        if (issued == null) return "请先获取验证码";
        return issued[0].equals(code) ? null : "验证码错误";
    }

    private static String link(String name, JsonObject d) {
        String t = str(db.getAsJsonObject("links"), name);
        return t == null ? null : t.replace("{doctorId}", String.valueOf(num(d, "doctorId")));
    }

    private static String nameOf(String table, int id) {
        JsonObject o = find(table, "id", String.valueOf(id));
        return o == null ? null : str(o, "name");
    }

    private static JsonObject city(String cityId) {
        for (JsonObject p : rows("provinces")) {
            for (JsonElement c : p.getAsJsonArray("city_list")) {
                if (str(c.getAsJsonObject(), "id").equals(cityId)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The doctor as UserInfo reads it. */
    static JsonObject userInfo(JsonObject d) {
        JsonObject h = find("hospitals", "id", String.valueOf(num(d, "hospitalId")));
        JsonObject c = h == null ? null : city(str(h, "cityId"));
        JsonObject u = new JsonObject();
        u.addProperty("doctorId", num(d, "doctorId"));
        u.addProperty("mobile", str(d, "mobile"));
        u.addProperty("doctorName", str(d, "doctorName"));
        u.addProperty("sex", num(d, "sex"));
        u.addProperty("imgUrl", str(d, "imgUrl"));
        u.addProperty("status", num(d, "status"));
        u.addProperty("hospitalId", num(d, "hospitalId"));
        u.addProperty("hospitalName", h == null ? null : str(h, "name"));
        u.addProperty("province_id", c == null ? null : str(c, "province_id"));
        u.addProperty("city_id", c == null ? null : str(c, "id"));
        u.addProperty("majorId", num(d, "majorId"));
        u.addProperty("majorName", nameOf("majors", num(d, "majorId")));
        u.addProperty("titleId", num(d, "titleId"));
        u.addProperty("title", nameOf("titles", num(d, "titleId")));
        u.addProperty("major_phone", str(d, "majorPhone"));
        u.addProperty("expert", str(d, "expert"));
        u.addProperty("introduction", str(d, "introduction"));
        u.addProperty("service_cost", d.has("imageText") ? num(d.getAsJsonObject("imageText"), "total") : 0);
        u.addProperty("hasJh", false);
        u.addProperty("hasHy", false);
        u.addProperty("qrCodeUrlString", link("doctorHome", d));
        u.addProperty("token", str(d, "token"));
        u.addProperty("accessKey", str(d, "accessKey"));
        return u;
    }

    private static JsonObject picks(String hospitalId, String idsKey, String table, boolean major) {
        JsonObject h = find("hospitals", "id", hospitalId);
        if (h == null) return fail("医院不存在");
        JsonArray out = new JsonArray();
        for (JsonElement id : h.getAsJsonArray(idsKey)) {
            JsonObject o = find(table, "id", id.getAsString());
            if (o == null) continue;
            JsonObject b = new JsonObject();
            b.addProperty("id", num(o, "id"));
            b.addProperty("name", str(o, "name"));
            if (major) b.addProperty("major", str(o, "name"));
            out.add(b);
        }
        return ok(out);
    }

    private static JsonObject hospitalInfo(JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(h, "id"));
        o.addProperty("name", str(h, "name"));
        return o;
    }

    // ---- home, clinic ----

    private static Set<Integer> patientsOf(JsonObject d) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject c : rows("consultations")) {
            if (num(c, "doctorId") == num(d, "doctorId")) ids.add(num(c, "userId"));
        }
        for (JsonObject g : rows("groups")) {
            if (Im.members(g).contains(Im.doctorChat(d))) ids.add(num(g, "userId"));
        }
        return ids;
    }

    private static int count(String table, String key, int value, String key2, int value2) {
        int n = 0;
        for (JsonObject o : rows(table)) {
            if (num(o, key) == value && (key2 == null || num(o, key2) == value2)) n++;
        }
        return n;
    }

    private static JsonObject homePage(JsonObject d) {
        JsonObject u = userInfo(d);
        JsonObject h = find("hospitals", "id", String.valueOf(num(d, "hospitalId")));
        int profit = 0, served = 0;
        for (JsonObject c : rows("consultations")) {
            if (num(c, "doctorId") != num(d, "doctorId")) continue;
            served++;
            if (ended(c)) profit += num(c, "price");
        }
        JsonObject p = new JsonObject();
        for (String k : new String[]{"doctorId", "doctorName", "imgUrl", "hospitalId", "hospitalName", "majorId", "majorName", "title", "status", "qrCodeUrlString"}) {
            p.add(k, u.get(k));
        }
        p.addProperty("fansNum", patientsOf(d).size());
        p.addProperty("serviceNum", served);
        p.addProperty("profit", profit);
        p.addProperty("introductionPerfect", empty(str(d, "expert")) || empty(str(d, "education")) || empty(str(d, "achievement")) ? 0 : 1);
        p.addProperty("refundUrl", str(db.getAsJsonObject("links"), "refund"));
        p.addProperty("isDoctorNst", num(d, "fhrVerifyStatus") == 1 ? 1 : 0);
        p.addProperty("isHospitalNst", h == null ? 0 : num(h, "isHospitalNst"));
        JsonObject partner = new JsonObject();
        partner.addProperty("hospitalPartner", h == null ? 0 : num(h, "partner"));
        partner.addProperty("doctorPartner", num(d, "partner"));
        p.add("partnerInfo", partner);
        JsonArray hosts = new JsonArray();
        if (h != null && h.has("moduleHosts")) {
            for (JsonElement e : h.getAsJsonArray("moduleHosts")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("hospitalId", num(h, "id"));
                hosts.add(m);
            }
        }
        p.add("hospitalModuleHost", hosts);
        return p;
    }

    private static JsonObject myClinic(JsonObject d) {
        JsonObject u = userInfo(d);
        JsonObject m = new JsonObject();
        for (String k : new String[]{"doctorId", "doctorName", "imgUrl", "hospitalId", "hospitalName", "majorName", "title", "status", "qrCodeUrlString"}) {
            m.add(k, u.get(k));
        }
        int id = num(d, "doctorId");
        m.addProperty("sumOrderCount", count("consultations", "doctorId", id, null, 0));
        m.addProperty("sumImageTextSetmealCount", imageTextOpen(d) ? 1 : 0);
        int health = 0, vip = 0;
        for (JsonObject s : rows("setmeals")) {
            if (num(s, "doctorId") != id || num(s, "status") != 1) continue;
            if ("vip".equals(str(s, "kind"))) vip++;
            else health++;
        }
        m.addProperty("sumHealthSetmealCount", health);
        m.addProperty("sumVipSetmealCount", vip);
        m.addProperty("reportCount", count("reports", "doctorId", id, null, 0));
        m.addProperty("commentCount", count("comments", "doctorId", id, null, 0));
        int team = 0;
        for (JsonObject o : rows("doctors")) {
            if (num(o, "doctorId") != id && num(o, "hospitalId") == num(d, "hospitalId") && num(o, "majorId") == num(d, "majorId")) team++;
        }
        m.addProperty("myTeamCount", team);
        return m;
    }

    private static boolean imageTextOpen(JsonObject d) {
        return d.has("imageText") && num(d.getAsJsonObject("imageText"), "operation") == 1;
    }

    private static JsonObject clinicSettings(JsonObject d) {
        JsonObject s = new JsonObject();
        JsonObject svc = d.has("services") ? d.getAsJsonObject("services") : new JsonObject();
        s.addProperty("consult", imageTextOpen(d) ? 1 : 0);
        s.addProperty("plusSignService", svc.has("2") ? num(svc.getAsJsonObject("2"), "status") : 0);
        s.addProperty("privateDoctor", svc.has("5") ? num(svc.getAsJsonObject("5"), "status") : 0);
        s.addProperty("fetalHeart", svc.has("8") ? num(svc.getAsJsonObject("8"), "status") : 0);
        s.addProperty("verifyStatus", num(d, "fhrVerifyStatus"));
        s.addProperty("refuseReason", str(d, "refuseReason"));
        s.addProperty("expert", str(d, "expert"));
        s.addProperty("education", str(d, "education"));
        s.addProperty("achievement", str(d, "achievement"));
        List<JsonObject> ranked = ranking();
        double pct = 0;
        for (JsonObject r : ranked) {
            if (num(r, "id") == num(d, "doctorId")) pct = Math.round((ranked.size() - num(r, "ranking")) * 1000.0 / ranked.size()) / 10.0;
        }
        s.addProperty("weekRanking", pct);
        return s;
    }

    /** Every doctor by answered consultations, then average comment score. */
    private static List<JsonObject> ranking() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rows("doctors")) {
            int id = num(d, "doctorId"), answered = 0, good = 0, med = 0, bad = 0, sum = 0;
            for (JsonObject c : rows("consultations")) {
                if (num(c, "doctorId") == id && num(c, "status") >= 3 && num(c, "status") != 6) answered++;
            }
            for (JsonObject c : rows("comments")) {
                if (num(c, "doctorId") != id) continue;
                int score = num(c, "score");
                sum += score;
                if (score >= 4) good++;
                else if (score == 3) med++;
                else bad++;
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            s.addProperty("docName", str(d, "doctorName"));
            s.addProperty("userImg", str(d, "imgUrl"));
            s.addProperty("answerNumber", answered);
            s.addProperty("goodComments", good);
            s.addProperty("medComments", med);
            s.addProperty("badComments", bad);
            s.addProperty("docCommVal", good + med + bad == 0 ? 0 : Math.round(sum * 10.0 / (good + med + bad)) / 10.0);
            s.addProperty("shareUrl", link("doctorHome", d));
            out.add(s);
        }
        out.sort((a, b) -> a.get("answerNumber").getAsInt() != b.get("answerNumber").getAsInt()
                ? b.get("answerNumber").getAsInt() - a.get("answerNumber").getAsInt()
                : Double.compare(b.get("docCommVal").getAsDouble(), a.get("docCommVal").getAsDouble()));
        for (int k = 0; k < out.size(); k++) out.get(k).addProperty("ranking", k + 1);
        return out;
    }

    // ---- consultations and groups ----

    /** Status 5 (user ended) and 6 (refused) close a consultation. */
    static boolean ended(JsonObject c) {
        return num(c, "status") == 5 || num(c, "status") == 6;
    }

    static final String[] SERVICE_NAMES = {"义诊", "图文咨询", "加号", "", "", "私人医生", "", "", "胎心判读"};

    static JsonObject advisory(JsonObject c, JsonObject d) {
        JsonObject u = userInfo(d);
        JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
        JsonObject a = new JsonObject();
        for (String k : new String[]{"consultantId", "userId", "serviceType", "status", "evaluate", "buyTimeType", "content", "addTime", "serviceEndTime"}) {
            if (c.has(k)) a.add(k, c.get(k));
        }
        int type = num(c, "serviceType");
        a.addProperty("serviceTypeName", type < SERVICE_NAMES.length ? SERVICE_NAMES[type] : "");
        for (String k : new String[]{"doctorId", "doctorName", "hospitalId", "hospitalName", "majorId", "majorName"}) a.add(k, u.get(k));
        if (pat != null) {
            a.addProperty("userName", str(pat, "userName"));
            a.addProperty("userImg", str(pat, "userImg"));
            a.addProperty("age", num(pat, "age"));
            a.addProperty("pregnantWeek", str(pat, "period"));
        }
        JsonObject last = Im.last(Im.consultationFilter(num(c, "consultantId")));
        long t = last == null ? parseTime(str(c, "addTime")) : last.get("time").getAsLong() * 1000;
        a.addProperty("lastMsgTimelong", t);
        a.addProperty("lastMsgTime", fmt(t, "yyyy-MM-dd HH:mm:ss"));
        a.addProperty("lastContent", last == null ? str(c, "content") : Im.summary(last));
        a.addProperty("isReadNum", pat == null ? 0 : Im.unread(Im.doctorChat(d), Im.patientChat(pat)));
        return a;
    }

    private static JsonObject groupsAndConsultations(JsonObject d, int status, String keyword, int pageIndex, int everyPage) {
        String me = Im.doctorChat(d);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : rows("groups")) {
            if (!Im.members(g).contains(me) || (status == 0 || status == 1) && num(g, "status") != status) continue;
            if (!empty(keyword) && !str(g, "groupName").contains(keyword)) continue;
            JsonObject pat = find("patients", "userId", String.valueOf(num(g, "userId")));
            JsonObject row = row(pat, Im.last(Im.groupFilter(str(g, "groupId"))), parseTime(str(g, "createTime")));
            row.addProperty("groupId", str(g, "groupId"));
            row.addProperty("groupName", str(g, "groupName"));
            row.addProperty("coverUrl", str(g, "coverUrl"));
            row.addProperty("busCode", str(g, "busCode"));
            row.addProperty("isReadNum", Im.unread(me, str(g, "groupId")));
            hits.add(row);
        }
        for (JsonObject c : rows("consultations")) {
            if (num(c, "doctorId") != num(d, "doctorId") || (status == 0 && ended(c)) || (status == 1 && !ended(c))) continue;
            JsonObject pat = find("patients", "userId", String.valueOf(num(c, "userId")));
            if (!empty(keyword) && (pat == null || !str(pat, "userName").contains(keyword))) continue;
            JsonObject row = row(pat, Im.last(Im.consultationFilter(num(c, "consultantId"))), parseTime(str(c, "addTime")));
            row.addProperty("consultantId", num(c, "consultantId"));
            row.addProperty("groupName", pat == null ? null : str(pat, "userName")); // the group-send picker names every row
            row.addProperty("busCode", str(c, "busCode"));
            row.addProperty("coverUrl", pat == null ? null : str(pat, "userImg"));
            row.addProperty("isReadNum", pat == null ? 0 : Im.unread(me, Im.patientChat(pat)));
            hits.add(row);
        }
        sortByLast(hits);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("total", hits.size());
        pageInfo.add("list", page(hits, pageIndex, everyPage));
        JsonObject out = new JsonObject();
        out.add("pageInfo", pageInfo);
        JsonObject sys = Im.last(m -> Im.addressed(m, me) && str(m, "sender").startsWith("admin_push"));
        if (sys != null) {
            out.addProperty("lastMsg", Im.summary(sys));
            out.addProperty("lastTime", fmt(sys.get("time").getAsLong() * 1000, "yyyy-MM-dd HH:mm"));
        }
        int unreadSys = 0;
        for (JsonObject m : rows("messages")) {
            if (Im.addressed(m, me) && str(m, "sender").startsWith("admin_push") && Im.isUnread(me, m)) unreadSys++;
        }
        out.addProperty("doctorSystemImg", unreadSys);
        out.addProperty("doctorAdminId", num(d, "doctorAdminId"));
        return out;
    }

    /** A list row (AdvisoryInfoNew) for a patient and the last message of its conversation. */
    private static JsonObject row(JsonObject pat, JsonObject last, long fallback) {
        JsonObject row = new JsonObject();
        if (pat != null) {
            row.addProperty("userId", num(pat, "userId"));
            row.addProperty("userName", str(pat, "userName"));
            row.addProperty("userImg", str(pat, "userImg"));
            row.addProperty("period", str(pat, "period"));
            row.addProperty("expectedDateOfConfinement", str(pat, "expectedDateOfConfinement"));
        }
        long t = last == null ? fallback : last.get("time").getAsLong() * 1000;
        String text = last == null ? "" : Im.summary(last);
        row.addProperty("msgContent", text);
        row.addProperty("lastContent", text);
        row.addProperty("lastMsg", text);
        row.addProperty("sendTime", fmt(t, "yyyy-MM-dd HH:mm"));
        row.addProperty("lastMsgTime", fmt(t, "yyyy-MM-dd HH:mm:ss"));
        row.addProperty("lastMsgTimelong", t);
        row.addProperty("lastMsgTimeStr", dayLabel(t));
        return row;
    }

    /** HH:mm today, 昨天 yesterday, else yyyy-MM-dd. */
    private static String dayLabel(long t) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long midnight = c.getTimeInMillis();
        if (t >= midnight) return fmt(t, "HH:mm");
        if (t >= midnight - 86400000L) return "昨天";
        return fmt(t, "yyyy-MM-dd");
    }

    static void sortByLast(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("lastMsgTimelong").getAsLong(), a.get("lastMsgTimelong").getAsLong()));
    }

    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int k = from; k < all.size() && k < from + size; k++) out.add(all.get(k));
        return out;
    }
}
