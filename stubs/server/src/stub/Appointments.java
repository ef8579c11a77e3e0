// Part of the stand-in for the hospital's servers: appointments. VIP appointments ("appointments",
// REST under /vip_master; appointmentStatus 1 to confirm, 2 confirmed, 3 finished) and plus-number
// appointments ("reservations", legacy handler.do methods; state 1 waiting, 2 refused, 3 booked,
// 4 closed, 5 reviewed) with the patients' test records and medical records behind them. Seeded
// rows give their time as "day" (days from today) and "time" (HH:mm), so the time tabs have rows.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;


import static stub.StubServer.*;

class Appointments {

    static void register() {
        for (JsonObject a : rows("appointments")) seedTime(a, "appointmentDate");
        for (JsonObject a : rows("reservations")) seedTime(a, "appointTime");

        // VIP appointments of the doctor, by time; "time" 0 today, n > 0 the next n days,
        // n < 0 the past -n days, none all
        route("/vip_master/app/appointment/findListByVipDoctor", r -> {
            int time = r.i("time", Integer.MIN_VALUE);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : rows("appointments")) {
                if (!String.valueOf(num(a, "vipDoctorId")).equals(r.s("vipDoctorId"))) continue;
                int d = days(str(a, "appointmentDate"));
                if (time == Integer.MIN_VALUE || time == 0 && d == 0 || time > 0 && d > 0 && d <= time || time < 0 && d < 0 && d >= time) {
                    hits.add(vip(a));
                }
            }
            hits.sort(Comparator.comparing(a -> str(a, "appointmentDate")));
            int page = Math.max(1, r.i("currentPage", 1)), pages = (hits.size() + 9) / 10;
            JsonObject p = new JsonObject();
            p.addProperty("pageNum", page);
            p.addProperty("pageSize", 10);
            p.addProperty("total", hits.size());
            p.addProperty("pages", pages);
            p.add("list", Api.page(hits, page, 10));
            p.addProperty("size", p.getAsJsonArray("list").size());
            p.addProperty("isFirstPage", page == 1);
            p.addProperty("isLastPage", page >= pages);
            p.addProperty("hasNextPage", page < pages);
            return ok(p);
        });
        // one VIP appointment
        route("/vip_master/app/appointment/findById", r -> {
            JsonObject a = find("appointments", "id", r.s("id"));
            return a == null ? fail("预约不存在") : ok(vip(a));
        });
        // finished on a day that is not in the future
        route("/vip_master/app/appointment/finishAppointment", r -> {
            JsonObject a = find("appointments", "id", r.s("appointmentId"));
            if (a == null) return fail("预约不存在");
            if (num(a, "appointmentStatus") == 3) return fail("该预约已完成");
            if (at(r.s("finishDate"), "yyyy-MM-dd") < 0) return fail("请选择完成日期");
            if (days(r.s("finishDate")) > 0) return fail("不可记录未来时间");
            a.addProperty("appointmentStatus", 3);
            a.addProperty("finishDate", r.s("finishDate"));
            return ok("操作成功", vip(a));
        });
        // moved to a later time
        route("/vip_master/app/appointment/editByDate", r -> {
            JsonObject a = find("appointments", "id", r.s("id"));
            if (a == null) return fail("预约不存在");
            if (num(a, "appointmentStatus") == 3) return fail("该预约已完成");
            long t = at(r.s("dateStr"), "yyyy-MM-dd HH:mm");
            if (t < 0) return fail("请选择预约时间");
            if (t < System.currentTimeMillis()) return fail("不可记录过去时间");
            a.addProperty("appointmentDate", r.s("dateStr"));
            return ok("操作成功", vip(a));
        });

        // plus-number appointments by appoint_time: 0 today, 1 tomorrow, 2 the next 7 days, 3 before today
        Api.legacyMethods.put("jumper.doctor.appoint.getList", r -> {
            JsonObject p = Api.legacyParams(r);
            int when = num(p, "appoint_time");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : reservations(p)) {
                int d = days(str(a, "appointTime"));
                if (when == 0 && d == 0 || when == 1 && d == 1 || when == 2 && d >= 0 && d < 7 || when == 3 && d < 0) hits.add(a);
            }
            return reply(hits, when != 3, p);
        });
        // by patient name or mobile
        Api.legacyMethods.put("jumper.doctor.appoint.getSearch", r -> {
            JsonObject p = Api.legacyParams(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : reservations(p)) {
                JsonObject pat = patient(num(a, "userId"));
                String k = str(p, "keyword");
                if (!empty(k) && pat != null && (str(pat, "userName").contains(k) || str(pat, "mobile").contains(k))) hits.add(a);
            }
            return reply(hits, false, p);
        });
        // a waiting appointment booked at a later time
        Api.legacyMethods.put("jumper.doctor.appoint.confirmTime", r -> {
            JsonObject p = Api.legacyParams(r);
            JsonObject a = find("reservations", "id", str(p, "appoint_id"));
            if (a == null || num(a, "doctorId") != num(p, "doctor_id")) return refused("预约不存在");
            if (num(a, "state") != 1) return refused("该预约已处理");
            long t = at(str(p, "appoint_time"), "yyyy-MM-dd HH:mm");
            if (t < 0 || t <= System.currentTimeMillis()) return refused("时间不能小于当前时间！");
            a.addProperty("appointTime", str(p, "appoint_time"));
            a.addProperty("state", 3);
            return ok("预约成功", list(row(a)));
        });
        // a waiting appointment refused
        Api.legacyMethods.put("jumper.doctor.appoint.refuseAppoint", r -> {
            JsonObject a = find("reservations", "id", str(Api.legacyParams(r), "appoint_id"));
            if (a == null) return refused("预约不存在");
            if (num(a, "state") != 1) return refused("该预约已处理");
            a.addProperty("state", 2);
            return ok("已拒绝", list(row(a)));
        });
        // the patient's earlier appointments with the doctor, newest first
        Api.legacyMethods.put("jumper.doctor.appoint.historyList", r -> {
            JsonObject p = Api.legacyParams(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : reservations(p)) {
                if (num(a, "userId") == num(p, "user_id") && at(str(a, "appointTime"), "yyyy-MM-dd HH:mm") < System.currentTimeMillis()) hits.add(a);
            }
            return reply(hits, false, p);
        });
        // a patient's test records, newest first
        Api.legacyMethods.put("jumper.doctor.testRecord.userTestRecord", r -> {
            JsonObject p = Api.legacyParams(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : rows("testRecords")) {
                if (num(t, "userId") == num(p, "user_id")) hits.add(testRecord(t));
            }
            return records(hits, p);
        });
        // test records of the doctor's appointment patients whose name or mobile holds the keyword
        Api.legacyMethods.put("jumper.doctor.testRecord.searchRecord", r -> {
            JsonObject p = Api.legacyParams(r);
            List<JsonObject> hits = new ArrayList<>();
            String k = str(p, "keyword");
            for (JsonObject t : rows("testRecords")) {
                JsonObject pat = patient(num(t, "userId"));
                boolean mine = false;
                for (JsonObject a : rows("reservations")) mine |= num(a, "doctorId") == num(p, "doctor_id") && num(a, "userId") == num(t, "userId");
                if (mine && pat != null && !empty(k) && (str(pat, "userName").contains(k) || str(pat, "mobile").contains(k))) hits.add(testRecord(t));
            }
            return records(hits, p);
        });
        // a patient's medical records, newest first
        Api.legacyMethods.put("jumper.doctor.eletronic.getRecordDetail", r -> {
            JsonObject p = Api.legacyParams(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : rows("caseRecords")) {
                if (num(c, "userId") != num(p, "user_id")) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"recordTypeName", "testTime", "resultContent", "resultImgUrl"}) o.addProperty(k, str(c, k));
                o.addProperty("userName", str(patient(num(c, "userId")), "userName"));
                hits.add(o);
            }
            return records(hits, p);
        });
    }

    /** The legacy call's params: Base64 of DES-CBC (the app's method key; its first 8 bytes are key
     *  and IV) of the URL-encoded JSON. The query decoder read the Base64 '+' as a space. */
    private static JsonObject refused(String why) {
        return envelope(0, why, new JsonArray());
    }

    private static List<JsonObject> reservations(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows("reservations")) {
            if (num(a, "doctorId") == num(p, "doctor_id")) out.add(a);
        }
        return out;
    }

    /** One page (page_index, page_size) of appointment rows sorted by time. */
    private static JsonObject reply(List<JsonObject> hits, boolean ascending, JsonObject p) {
        Comparator<JsonObject> byTime = Comparator.comparing(a -> str(a, "appointTime"));
        hits.sort(ascending ? byTime : byTime.reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : hits) rows.add(row(a));
        return ok(Api.page(rows, num(p, "page_index"), Math.max(1, num(p, "page_size"))));
    }

    private static JsonObject records(List<JsonObject> hits, JsonObject p) {
        hits.sort(Comparator.comparing((JsonObject t) -> str(t, "testTime")).reversed());
        return ok(Api.page(hits, num(p, "page_index"), Math.max(1, num(p, "page_size"))));
    }

    /** A plus-number appointment as ReservationUser reads it. */
    private static JsonObject row(JsonObject a) {
        JsonObject o = withPatient(a);
        o.addProperty("userId", num(a, "userId"));
        o.addProperty("appointTime", str(a, "appointTime"));
        o.addProperty("state", num(a, "state"));
        return o;
    }

    private static JsonObject testRecord(JsonObject t) {
        JsonObject o = withPatient(t);
        o.addProperty("testTime", str(t, "testTime"));
        o.add("value", t.get("value"));
        return o;
    }

    /** The row's id with its patient's name, age, mobile and picture. */
    private static JsonObject withPatient(JsonObject row) {
        JsonObject pat = patient(num(row, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(row, "id"));
        o.addProperty("userName", str(pat, "userName"));
        o.addProperty("age", num(pat, "age"));
        o.addProperty("mobile", str(pat, "mobile"));
        o.addProperty("imgUrl", str(pat, "userImg"));
        return o;
    }

    /** A VIP appointment as FindByVipDoctors and VipAppointmentDetails read it. */
    private static JsonObject vip(JsonObject a) {
        JsonObject pat = patient(num(a, "userId"));
        JsonObject doc = Api.doctor(String.valueOf(num(a, "doctorId")));
        JsonObject vipDoc = Api.userInfo(Api.doctor(String.valueOf(num(a, "vipDoctorId"))));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userId", "doctorId", "vipDoctorId", "appointmentStatus", "appointmentDate", "createTime",
                "orderNum", "pregnantName", "items", "checkImportant", "remind", "finishDate"}) {
            if (a.has(k)) o.add(k, a.get(k));
        }
        o.addProperty("userName", str(pat, "userName"));
        o.addProperty("userImg", str(pat, "userImg"));
        o.addProperty("mobile", str(pat, "mobile"));
        o.addProperty("bredStatus", str(pat, "period"));
        o.addProperty("expectedDate", str(pat, "expectedDateOfConfinement"));
        o.addProperty("doctorName", str(doc, "doctorName"));
        o.addProperty("vipDoctorName", str(vipDoc, "doctorName"));
        o.addProperty("vipDoctorPhone", str(vipDoc, "mobile"));
        o.addProperty("vipDoctorHospital", str(vipDoc, "hospitalName"));
        o.addProperty("hospitalId", num(vipDoc, "hospitalId"));
        o.addProperty("hospitalName", str(vipDoc, "hospitalName"));
        o.addProperty("currentIdentity", 2);
        o.addProperty("isRecord", "0");
        return o;
    }

    private static JsonObject patient(int userId) {
        return find("patients", "userId", String.valueOf(userId));
    }

    /** A seeded row's "day" and "time" as its time field, "yyyy-MM-dd HH:mm". */
    private static void seedTime(JsonObject a, String field) {
        if (!a.has("day")) return;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, num(a, "day"));
        String day = fmt(c.getTimeInMillis(), "yyyy-MM-dd");
        a.addProperty(field, day + " " + str(a, "time"));
        if (num(a, "appointmentStatus") == 3 && !a.has("finishDate")) a.addProperty("finishDate", day);
        a.remove("day");
        a.remove("time");
    }

    /** Calendar days from today to the day of a "yyyy-MM-dd…" text (negative before today). */
    private static int days(String s) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long t = at(s.length() >= 10 ? s.substring(0, 10) : s, "yyyy-MM-dd");
        return (int) Math.floorDiv(t - today.getTimeInMillis() + 3600000L, 86400000L);
    }

    /** The time of a text in exactly that pattern, or -1. */
    private static long at(String s, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return s != null && s.length() == pattern.length() ? f.parse(s).getTime() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
