// Part of the stand-in for the hospital's servers: the doctor's services and their prices (free
// clinic 0, image-text consultation 1, plus-number 2, private doctor 5, FHR reading 8), the weekly
// FHR service hours and the free-clinic rules. A doctor's services live in its "services" object
// by type; the image-text service is the doctor's "imageText" {total, operation}, which My clinic's
// dialog sets too.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.StubServer.*;

class Services {

    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** "No hours set" as the app sends it: both times 00:00. */
    private static final String NO_TIME = "00:00";

    static void register() {
        // one service of the doctor (status 0 when never set)
        route("/clinic/service/queryDoctorService", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(info(d, r.i("serviceType", -1)));
        });
        // open, close or re-price a service (types 0, 1, 2, 5; the FHR service goes through /clinic/record/save)
        route("/clinic/service/addOrUpdateService", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (num(d, "status") != 1) return fail("请先完成认证");
            int type = r.i("serviceType", -1), status = r.i("status", -1);
            int cost = r.i("serviceCost", 0), month = r.i("serviceCostMonth", 0);
            if (type != 0 && type != 1 && type != 2 && type != 5 || status != 0 && status != 1) return fail("参数错误");
            if (status == 1) {
                String err = type == 2 && (cost < 1 || cost > 200) ? "请输入1至200元的服务价格"
                        : type == 5 && (cost < 10 || cost > 200) ? "请输入10至200元/周的服务价格"
                        : type == 5 && (month < 40 || month > 800) ? "请输入40至800元/月的服务价格"
                        : type == 0 && (empty(r.s("beginTime")) || empty(r.s("endTime"))) ? "请选择义诊时间" : null;
                if (err != null) return fail(err);
            }
            if (type == 1) {
                JsonObject it = new JsonObject();
                it.addProperty("total", cost);
                it.addProperty("operation", status);
                d.add("imageText", it);
            } else {
                JsonObject s = new JsonObject();
                s.addProperty("status", status);
                s.addProperty("serviceCost", cost);
                s.addProperty("serviceCostMonth", month);
                s.addProperty("monitorFree", r.i("monitorFree", 0));
                s.addProperty("reportFree", r.i("reportFree", 0));
                if (r.p.containsKey("beginTime")) s.addProperty("beginTime", r.s("beginTime"));
                if (r.p.containsKey("endTime")) s.addProperty("endTime", r.s("endTime"));
                s.addProperty("addTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                services(d).add(String.valueOf(type), s);
            }
            return ok("提交成功", list(info(d, type)));
        });
        // open or close the FHR reading service with its price; a doctor whose hospital runs
        // the FHR service (isHospitalNst) closes it through the hospital: status -1, nothing changed
        route("/clinic/record/save", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (num(d, "fhrVerifyStatus") != 1) return fail("胎心判读服务尚未审核通过");
            int status = r.i("status", -1), cost = r.i("serviceCostMonth", 0);
            if (status != 0 && status != 1) return fail("参数错误");
            if (status == 1 && (cost < 1 || cost > 99)) return fail("请输入1-99元服务费用");
            JsonObject rep = new JsonObject();
            JsonObject h = find("hospitals", "id", String.valueOf(num(d, "hospitalId")));
            if (status == 0 && num(h, "isHospitalNst") == 1) {
                rep.addProperty("status", -1);
                rep.addProperty("amount", num(info(d, 8), "serviceCost"));
                return ok("请联系医院关闭胎心判读服务", rep);
            }
            JsonObject s = new JsonObject();
            s.addProperty("status", status);
            s.addProperty("serviceCost", cost);
            s.addProperty("addTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            services(d).add("8", s);
            rep.addProperty("status", 1);
            rep.addProperty("amount", cost);
            return ok("提交成功", rep);
        });
        // the doctor's FHR service hours, Monday (1) to Sunday (7)
        route("/clinic/record/doctorServieTimeList", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            JsonArray out = new JsonArray();
            for (int week = 1; week <= 7; week++) {
                JsonObject t = hours(num(d, "doctorId"), week);
                JsonObject b = new JsonObject();
                b.addProperty("doctorId", num(d, "doctorId"));
                b.addProperty("week", week);
                b.addProperty("weekName", WEEK_NAMES[week - 1]);
                b.addProperty("isService", t == null ? 0 : 1);
                b.addProperty("beginTime", t == null ? NO_TIME : str(t, "beginTime"));
                b.addProperty("endTime", t == null ? NO_TIME : str(t, "endTime"));
                out.add(b);
            }
            return ok(out);
        });
        // save one weekday's hours; 00:00 to 00:00 clears the day
        route("/clinic/record/saveDoctorServieTime", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            int week = r.i("week", 0);
            String begin = r.s("beginTime"), end = r.s("endTime");
            if (week < 1 || week > 7) return fail("参数错误");
            JsonObject t = hours(num(d, "doctorId"), week);
            if (NO_TIME.equals(begin) && NO_TIME.equals(end)) {
                if (t != null) table("serviceTimes").remove(t);
            } else {
                String hhmm = "([01]\\d|2[0-3]):[0-5]\\d";
                if (!begin.matches(hhmm) || !end.matches(hhmm)) return fail("请选择服务时间");
                if (begin.compareTo(end) >= 0) return fail("服务结束时间，必须大于服务开始时间。");
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("doctorId", num(d, "doctorId"));
                    t.addProperty("week", week);
                    table("serviceTimes").add(t);
                }
                t.addProperty("beginTime", begin);
                t.addProperty("endTime", end);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("status", 1);
            return ok("提交成功", ok);
        });
        // free-clinic rules
        route("/clinic/clinicRule/queryClinicRuleList", r -> ok(table("clinicRules")));
    }

    private static JsonObject services(JsonObject d) {
        if (!d.has("services")) d.add("services", new JsonObject());
        return d.getAsJsonObject("services");
    }

    /** The service as DoctorServiceInfo reads it. */
    static JsonObject info(JsonObject d, int type) {
        JsonObject s = type == 1 ? null : services(d).getAsJsonObject(String.valueOf(type));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(d, "doctorId") * 10 + type);
        o.addProperty("doctorId", num(d, "doctorId"));
        o.addProperty("serviceType", type);
        if (type == 1 && d.has("imageText")) {
            o.addProperty("status", num(d.getAsJsonObject("imageText"), "operation"));
            o.addProperty("serviceCost", num(d.getAsJsonObject("imageText"), "total"));
        } else {
            for (String k : new String[]{"status", "serviceCost", "serviceCostMonth", "monitorFree", "reportFree"}) {
                o.addProperty(k, num(s, k));
            }
            for (String k : new String[]{"beginTime", "endTime", "addTime"}) {
                if (str(s, k) != null) o.addProperty(k, str(s, k));
            }
        }
        return o;
    }

    private static JsonObject hours(int doctorId, int week) {
        for (JsonObject t : rows("serviceTimes")) {
            if (num(t, "doctorId") == doctorId && num(t, "week") == week) return t;
        }
        return null;
    }
}
