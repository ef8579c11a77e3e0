// Part of the stand-in for the hospital's servers: what a patient group's chat sends and looks up
// beside the messages themselves: keyword search in a group's history, the group's card data,
// shares (the service and VIP packs a doctor sends as cards), education material, and the
// patient's health-management reports, computed from her seeded measurements (healthRecords:
// blood sugar by time slot, blood pressure, weight).

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static stub.StubServer.*;

class ChatExtras {

    /** Normal blood sugar (mmol/L) before meals (slots 0, 2, 4), after meals (1, 3, 5), before sleep (6). */
    private static final double[][] SUGAR = {{3.3, 5.3}, {4.4, 6.7}, {4.4, 6.7}};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    static void register() {
        // a group's card data (its cover heads the share dialog)
        route("/hospital/group/findGroupByGroupId", r -> {
            JsonObject g = Im.group(r.s("groupId"));
            if (g == null) return fail("群不存在");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"groupId", "groupName", "coverUrl", "userId", "busCode", "status"}) o.add(k, g.get(k));
            return ok(o);
        });
        // text messages of a group that contain the keyword, newest first
        route("/common/im/v5.5.3/getImMsgByMsgContent", r -> {
            String groupId = r.s("groupId"), key = r.s("msgContent");
            if (Im.group(groupId) == null) return fail("群不存在");
            if (empty(key)) return fail("请输入搜索内容");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : rows("messages")) {
                JsonObject e = m.getAsJsonArray("elems").get(0).getAsJsonObject();
                if (Im.groupFilter(groupId).test(m) && "Text".equals(str(e, "type")) && str(e, "text").contains(key)) hits.add(0, Im.info(m));
            }
            return ok(toolList(hits, r.i("pageNum", 1), r.i("pageSize", 10)));
        });
        // a share of a pack by a doctor: kept, and answered as the card the chat sends
        route("/hospital/vip/share/addShare", r -> {
            JsonObject d = Api.doctor(r.s("userId"));
            if (d == null) return fail("用户不存在");
            if (empty(r.s("title")) || empty(r.s("url"))) return fail("分享内容不完整");
            JsonObject s = new JsonObject();
            s.addProperty("id", nextId("shares", "id"));
            for (String k : new String[]{"userType", "userId", "source", "refId", "type", "title", "sharePic", "url", "content", "details"}) {
                s.addProperty(k, r.s(k));
            }
            s.addProperty("createTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            table("shares").add(s);
            JsonObject u = Api.userInfo(d), meal = find("setmeals", "id", r.s("refId"));
            JsonObject p = new JsonObject();
            p.addProperty("id", num(s, "id"));
            p.addProperty("shareId", num(s, "id"));
            p.addProperty("busId", r.i("refId", 0));
            p.addProperty("type", 32);
            p.addProperty("busType", r.i("type", 0));
            p.addProperty("doctorName", str(u, "doctorName"));
            p.addProperty("titleName", str(u, "title"));
            p.addProperty("majorName", str(u, "majorName"));
            p.addProperty("shareTitle", r.s("title"));
            p.addProperty("shareRemark", r.s("details"));
            p.addProperty("shareImgUrl", r.s("sharePic"));
            p.addProperty("shareUrl", r.s("url") + "&shareId=" + num(s, "id"));
            p.addProperty("shareDesc", r.s("content"));
            p.addProperty("mealTypeInfo", ("0".equals(r.s("content")) ? "健康管理服务" : "VIP服务")
                    + (meal == null ? "" : " · " + num(meal, "serverDay") + "天 · ¥" + str(meal, "price")));
            return ok(p);
        });
        // education material of one type (1 video, 2 audio, 3 picture, 4 text, 5 file), newest first
        route("/clinic/material/getMaterialList", r -> {
            int type = r.i("type", 0);
            if (type < 1 || type > 5) return fail("素材类型错误");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : rows("materials")) {
                if (num(m, "type") != type) continue;
                if (!empty(r.s("keyword")) && !(str(m, "title") + str(m, "materialText")).contains(r.s("keyword"))) continue;
                hits.add(m);
            }
            hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonObject o = new JsonObject();
            o.add("list", Api.page(hits, r.i("pageNum", 1), r.i("pageSize", 15)));
            return ok(o);
        });
        // the doctor's open health-management and VIP packs
        route("/hospital/vip/setmeal/v5.4.4/getServiceSetmealList", r -> packs(r, "health"));
        route("/hospital/vip/setmeal/v5.4.6/getVipSetmealList", r -> packs(r, "vip"));

        // ---- health-management report ----
        route("/htmonitor/healthReport/v5.5.2/detail", r -> {
            JsonObject rep = find("healthReports", "id", r.s("id"));
            return rep == null ? fail("报告不存在") : ok(detail(rep));
        });
        // days of the report with a sugar value out of range, those values only
        route("/htmonitor/healthReport/v5.5.2/getExceptionSugarListGroupByTimeForTable", r -> {
            JsonObject rep = find("healthReports", "id", r.s("reportId"));
            if (rep == null) return fail("报告不存在");
            JsonArray days = new JsonArray();
            for (LocalDate d : days(rep)) {
                JsonArray out = new JsonArray();
                for (int slot = 0; slot < 7; slot++) {
                    JsonObject rec = sugar(num(rep, "userId"), d, slot);
                    if (rec != null && num(rec, "sugarState") != 1) out.add(rec);
                }
                if (out.size() == 0) continue;
                JsonObject day = new JsonObject();
                day.addProperty("testDate", d.format(MD));
                day.add("records", out);
                days.add(day);
            }
            JsonObject o = new JsonObject();
            o.add("list", days);
            return ok(o);
        });
        // one time slot's daily average over a range, with the slots' normal ranges
        route("/htmonitor/sugar/getSugarListGroupByTimeForChart_single", r -> {
            List<LocalDate> range = range(r.s("startTime"), r.s("endTime"));
            int slot = r.i("testTimeState", -1);
            if (range == null) return fail("时间格式错误");
            if (slot < 0 || slot > 6) return fail("测量时段错误");
            JsonArray list = new JsonArray();
            for (LocalDate d : range) {
                JsonObject e = new JsonObject();
                e.addProperty("showDate", d.format(MD));
                e.add("record", sugar(r.i("userId", 0), d, slot));
                list.add(e);
            }
            JsonObject limits = new JsonObject();
            String[] names = {"beforeMeal", "afterMeal", "beforeSleep"};
            for (int k = 0; k < 3; k++) limits.add(names[k], list(new JsonPrimitive(String.valueOf(SUGAR[k][0])),
                    new JsonPrimitive(String.valueOf(SUGAR[k][1]))));
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("range", limits);
            return ok(o);
        });
        // weights in a range; isException=1 keeps those outside the week's advised range
        route("/htmonitor/weight/list", r -> {
            List<LocalDate> range = range(r.s("startTime"), r.s("endTime"));
            JsonObject pat = find("patients", "userId", r.s("userId"));
            if (range == null) return fail("时间格式错误");
            if (pat == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject w : records(num(pat, "userId"), "weight", range)) {
                LocalDate d = day(w);
                if (r.i("isException", 0) == 1 && weightState(pat, d, w.get("weight").getAsDouble()) == 1) continue;
                long days = ChronoUnit.DAYS.between(lmp(pat), d);
                JsonObject o = new JsonObject();
                o.addProperty("testDate", d.format(DAY));
                o.addProperty("testWeek", days / 7);
                o.addProperty("testDay", days % 7);
                o.add("weight", w.get("weight"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return ok(o);
        });
        // the report's pressure readings; isException=1 keeps the high and low ones
        route("/htmonitor/healthReport/v5.5.2/pressureChartForReport", r -> {
            JsonObject rep = find("healthReports", "id", r.s("reportId"));
            if (rep == null) return fail("报告不存在");
            JsonArray out = new JsonArray();
            for (JsonObject p : records(num(rep, "userId"), "pressure", days(rep))) {
                if (r.i("isException", 0) != 1 || pressureState(p) != 1) out.add(pressure(p));
            }
            return ok(out);
        });
        // the report's daily weight with the advised range of each day's pregnancy week
        route("/htmonitor/healthReport/v5.5.2/weightListForCartByReport", r -> {
            JsonObject rep = find("healthReports", "id", r.s("reportId"));
            if (rep == null) return fail("报告不存在");
            JsonObject pat = find("patients", "userId", String.valueOf(num(rep, "userId")));
            JsonArray out = new JsonArray();
            for (LocalDate d : days(rep)) {
                double[] lim = weightRange(pat, d);
                double sum = 0;
                int n = 0;
                for (JsonObject w : records(num(pat, "userId"), "weight", List.of(d))) {
                    sum += w.get("weight").getAsDouble();
                    n++;
                }
                JsonObject e = new JsonObject();
                e.addProperty("date", d.format(MD));
                e.add("range", list(new JsonPrimitive(lim[0]), new JsonPrimitive(lim[1])));
                if (n > 0) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("averageValue", round(sum / n));
                    rec.addProperty("currentIdentity", 0);
                    rec.addProperty("colorState", weightState(pat, d, sum / n));
                    e.add("record", rec);
                }
                out.add(e);
            }
            return ok(out);
        });
        // a patient's pressure readings of the last week (timeType 1), month (2) or three
        // months (3), counted back from her latest reading
        route("/htmonitor/pressure/chart", r -> {
            int days = r.i("timeType", 0) == 1 ? 7 : r.i("timeType", 0) == 2 ? 30 : r.i("timeType", 0) == 3 ? 90 : 0;
            if (days == 0) return fail("时间类型错误");
            List<JsonObject> all = records(r.i("userId", 0), "pressure", null);
            JsonArray out = new JsonArray();
            if (all.isEmpty()) return ok(out);
            LocalDate last = day(all.get(all.size() - 1));
            for (JsonObject p : all) {
                if (day(p).isAfter(last.minusDays(days))) out.add(pressure(p));
            }
            return ok(out);
        });
    }

    private static JsonObject toolList(List<JsonObject> hits, int page, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("total", hits.size());
        o.add("list", Api.page(hits, page, size));
        return o;
    }

    private static JsonObject packs(Req r, String kind) {
        JsonObject d = Api.doctor(r.s("doctorId"));
        if (d == null) return fail("医生不存在");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : rows("setmeals")) {
            if (num(s, "doctorId") != num(d, "doctorId") || !kind.equals(str(s, "kind")) || num(s, "status") != 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(s, "id"));
            o.addProperty("doctorId", num(d, "doctorId"));
            o.addProperty("hospitalId", num(d, "hospitalId"));
            o.addProperty("title", str(s, "name"));
            o.addProperty("total", s.get("price").getAsDouble());
            o.addProperty("showTotal", str(s, "price"));
            o.addProperty("serviceAmount", s.get("price").getAsDouble());
            o.addProperty("serverDay", num(s, "serverDay"));
            o.addProperty("serviceItem", str(s, "serviceItem"));
            o.addProperty("mealIntro", str(s, "serviceItem"));
            o.addProperty("mealType", "health".equals(kind) ? 2 : 1);
            o.addProperty("newMealCover", str(s, "cover"));
            o.addProperty("mealCover", str(s, "cover"));
            o.addProperty("status", 1);
            hits.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", Api.page(hits, r.i("pageNum", 1), r.i("pageSize", 10)));
        return ok(o);
    }

    // ---- health report ----

    private static JsonObject detail(JsonObject rep) {
        JsonObject pat = find("patients", "userId", String.valueOf(num(rep, "userId")));
        List<LocalDate> days = days(rep);
        LocalDate end = days.get(days.size() - 1);
        List<JsonObject> weights = records(num(pat, "userId"), "weight", days);
        JsonObject user = new JsonObject();
        user.addProperty("name", str(pat, "userName"));
        user.addProperty("age", num(pat, "age"));
        user.addProperty("height", str(pat, "height"));
        user.addProperty("weight", weights.isEmpty() ? str(pat, "preWeight") : weights.get(weights.size() - 1).get("weight").getAsString());
        user.addProperty("currentIdentity", 0);
        user.addProperty("expectedDateOfConfinement", str(pat, "expectedDateOfConfinement"));
        long since = ChronoUnit.DAYS.between(lmp(pat), end);
        user.addProperty("pregnantWeekStr", "孕" + since / 7 + "周+" + since % 7 + "天");
        user.addProperty("userImg", str(pat, "userImg"));

        JsonObject summary = new JsonObject();
        summary.add("sugarStastic", stats(records(num(pat, "userId"), "sugar", days), days, ChatExtras::sugarState));
        summary.add("pressureStastic", stats(records(num(pat, "userId"), "pressure", days), days, ChatExtras::pressureState));
        summary.addProperty("meal", str(rep, "meal"));
        summary.addProperty("sport", str(rep, "sport"));
        if (weights.size() > 1) {
            double first = weights.get(0).get("weight").getAsDouble(), last = weights.get(weights.size() - 1).get("weight").getAsDouble();
            summary.addProperty("weight", "本期体重由" + first + "kg变为" + last + "kg，" + (last >= first ? "增加" : "减少") + round(Math.abs(last - first)) + "kg");
        }

        JsonObject o = new JsonObject();
        o.addProperty("id", num(rep, "id"));
        o.addProperty("userId", num(pat, "userId"));
        o.addProperty("beginTime", days.get(0).format(DAY));
        o.addProperty("endTime", end.format(DAY));
        o.addProperty("beginTimeStr", days.get(0).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        o.addProperty("endTimeStr", end.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        o.addProperty("userInfo", GSON.toJson(user));
        o.addProperty("content", GSON.toJson(rep.get("content")));
        o.addProperty("moduleHide", GSON.toJson(rep.get("moduleHide")));
        o.addProperty("monitorSummary", GSON.toJson(summary));
        o.addProperty("recommendRecipe", GSON.toJson(rep.get("recipe")));
        return o;
    }

    /** Counts of normal (1), high (2) and low (0) readings, and the days without any. */
    private static JsonObject stats(List<JsonObject> recs, List<LocalDate> days, Function<JsonObject, Integer> state) {
        int[] n = new int[3];
        Set<LocalDate> seen = new HashSet<>();
        for (JsonObject rec : recs) {
            n[state.apply(rec)]++;
            seen.add(day(rec));
        }
        JsonObject s = new JsonObject();
        s.addProperty("total", recs.size());
        s.addProperty("normal", n[1]);
        s.addProperty("high", n[2]);
        s.addProperty("low", n[0]);
        s.addProperty("noRecordDays", days.size() - seen.size());
        return s;
    }

    /** The day's average of one sugar slot, or null without a reading. */
    private static JsonObject sugar(int userId, LocalDate d, int slot) {
        double sum = 0;
        int n = 0;
        for (JsonObject s : records(userId, "sugar", List.of(d))) {
            if (num(s, "slot") != slot) continue;
            sum += s.get("value").getAsDouble();
            n++;
        }
        if (n == 0) return null;
        JsonObject rec = new JsonObject();
        rec.addProperty("averageValue", round(sum / n));
        rec.addProperty("testTimeState", slot);
        JsonObject avg = new JsonObject();
        avg.addProperty("slot", slot);
        avg.addProperty("value", sum / n);
        rec.addProperty("sugarState", sugarState(avg));
        return rec;
    }

    /** 0 low, 1 normal, 2 high. */
    private static int sugarState(JsonObject s) {
        int slot = num(s, "slot");
        double[] lim = SUGAR[slot == 6 ? 2 : slot % 2];
        double v = s.get("value").getAsDouble();
        return v < lim[0] ? 0 : v > lim[1] ? 2 : 1;
    }

    private static int pressureState(JsonObject p) {
        int high = num(p, "high"), low = num(p, "low");
        return high >= 140 || low >= 90 ? 2 : high < 90 || low < 60 ? 0 : 1;
    }

    private static JsonObject pressure(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("pressureHeight", num(p, "high"));
        o.addProperty("pressureLow", num(p, "low"));
        o.addProperty("testTimeMd", day(p).format(MD));
        return o;
    }

    /** Advised weight for the pregnancy week of a day: up to 2 kg gained by week 12, then 0.3-0.5 kg a week. */
    private static double[] weightRange(JsonObject pat, LocalDate d) {
        double base = pat.get("preWeight").getAsDouble();
        long week = ChronoUnit.DAYS.between(lmp(pat), d) / 7;
        double extra = Math.max(0, week - 12);
        return new double[]{round(base + extra * 0.3), round(base + 2 + extra * 0.5)};
    }

    private static int weightState(JsonObject pat, LocalDate d, double w) {
        double[] lim = weightRange(pat, d);
        return w < lim[0] ? 0 : w > lim[1] ? 2 : 1;
    }

    /** First day of the last period: 280 days before the expected date of confinement. */
    private static LocalDate lmp(JsonObject pat) {
        return LocalDate.parse(str(pat, "expectedDateOfConfinement")).minusDays(280);
    }

    /** A patient's records of one kind on the given days (all days if null), oldest first. */
    private static List<JsonObject> records(int userId, String kind, List<LocalDate> days) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : rows("healthRecords")) {
            if (num(h, "userId") == userId && kind.equals(str(h, "kind")) && (days == null || days.contains(day(h)))) out.add(h);
        }
        out.sort((a, b) -> str(a, "time").compareTo(str(b, "time")));
        return out;
    }

    private static LocalDate day(JsonObject rec) {
        return LocalDate.parse(str(rec, "time").substring(0, 10));
    }

    private static List<LocalDate> days(JsonObject rep) {
        return range(str(rep, "beginTime"), str(rep, "endTime"));
    }

    /** The days from start to end, both included; null if either is not yyyy-MM-dd or end is first. */
    private static List<LocalDate> range(String start, String end) {
        try {
            List<LocalDate> out = new ArrayList<>();
            for (LocalDate d = LocalDate.parse(start); !d.isAfter(LocalDate.parse(end)); d = d.plusDays(1)) out.add(d);
            return out.isEmpty() ? null : out;
        } catch (Exception e) {
            return null;
        }
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
