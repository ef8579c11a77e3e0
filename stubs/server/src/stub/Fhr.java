// Part of the stand-in for the hospital's servers: fetal heart rate (FHR) records and their reports.
// The online reading service (a doctor's pending and finished reports, automatic score, manual
// grade, generated report, refusal) and the hospital monitoring reports that a feldsher account
// reviews. A record's heart-rate and contraction data are JSON arrays of whole numbers, two samples
// a second, kept as files in stubs/server/fhr; its sound is made from the heart-rate data (a beat
// at each heartbeat); the automatic score is computed from the data by the Krebs and Fischer rules;
// a report is a PDF written from the record and its scores.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stub.StubServer.*;

class Fhr {

    /** Where the record files are served from (a host the app's code names). */
    private static final String FILES = "https://mobile.example/fhr/file/";
    private static final String REPORTS = "https://mobile.example/fhr/report/";
    private static final String[] ITEM_NAMES = {"基线率", "振幅变异", "周期变异", "加速", "减速", "胎动"};
    private static final String[] ITEM_UNITS = {"bpm", "bpm", "次/分", "次", "", "次"};
    private static final String[] DEC_KINDS = {"无", "早期减速", "变异减速", "晚期减速"};

    static void register() {
        // a doctor's reports of the online reading service: type 0 pending, 1 finished
        route("/clinic/record/list", r -> reportList(r, false));
        route("/clinic/record/hospitalReportList", r -> reportList(r, true));
        // one record with its files and its mother
        route("/clinic/record/nstd", r -> nstd(r.s("recordId")));
        // automatic score of a record's data
        route("/monitor/fetalRate/getFhrInfo", r -> {
            JsonObject rec = find("fhrRecords", "recordId", r.s("recordId"));
            if (rec == null) return fail("记录不存在");
            List<Integer> fhr = data(str(rec, "fhr"));
            if (fhr.size() < 1200) return fail("胎监数据小于10分钟，不支持自动评分！");
            return ok(list(autoScore(rec, fhr, data(str(rec, "toco")), !"2".equals(r.s("type")))));
        });
        // the automatic and the doctor's final grade of a record
        route("/monitor/fetalRate/addAutoGradeInfo", r -> {
            JsonObject rec = find("fhrRecords", "recordId", r.s("recordId"));
            if (rec == null) return fail("记录不存在");
            String bad = scoreError(r.s("type"), r.s("finalResult"), true);
            if (bad != null) return fail(bad);
            JsonObject grade = new JsonObject();
            for (String k : r.p.keySet()) grade.addProperty(k, r.s(k));
            grade.addProperty("time", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            rec.add("grade", grade);
            return ok("评分已保存", null);
        });
        // the doctor's report of a pending record (heartrateId), or of a hospital one (consumerId)
        route("/clinic/record/v4.1/generateReport", r -> {
            boolean hospital = !blank(r.s("consumerId"));
            JsonObject rep = find("fhrReports", "id", hospital ? r.s("consumerId") : r.s("heartrateId"));
            if (rep == null || num(rep, "hospital") == 1 != hospital) return fail("报告不存在");
            if (num(rep, "state") != 0) return fail("该报告已处理");
            String type = blank(r.s("reportType")) ? str(rep, "reportType") : r.s("reportType");
            boolean scored = "1".equals(type) || "2".equals(type) || "5".equals(type);
            String bad = scoreError(type, r.s("score"), scored);
            if (bad != null) return fail(bad);
            if (!scored && blank(r.s("items"))) return fail("请选择报告结果");
            rep.addProperty("state", 1);
            rep.addProperty("score", blank(r.s("score")) ? "" : r.s("score"));
            rep.addProperty("items", clean(r.s("items")));
            rep.addProperty("remarks", clean(r.s("remarks")));
            rep.addProperty("finishTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            rep.addProperty("pdfUrl", REPORTS + "report_" + num(rep, "id") + ".pdf");
            return ok("报告已生成", status(1));
        });
        // the doctor refuses a pending record, with a reason
        route("/clinic/record/v5.4.2/refuseNst", r -> {
            JsonObject rep = find("fhrReports", "id", r.s("nstId"));
            if (rep == null) return fail("报告不存在");
            if (num(rep, "state") != 0) return fail("该报告已处理");
            String reason = r.s("reason");
            if (reason.length() < 5 || reason.length() > 50) return fail("请输入5-50字");
            rep.addProperty("state", 2);
            rep.addProperty("reason", reason);
            return ok("已拒绝", status(1));
        });

        // a feldsher's monitoring reports: state 0 to review, 1 reviewed; userName searches
        route("/monitor/feldsherRecord/hospitalReportList", r -> {
            JsonObject f = find("feldshers", "doctorAdminId", r.s("doctorId"));
            if (f == null) return fail("账号不存在");
            String name = blank(r.s("userName")) ? "" : r.s("userName");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : rows("monitorReports")) {
                if (num(m, "doctorAdminId") != num(f, "doctorAdminId") || num(m, "state") != r.i("state", 0)) continue;
                JsonObject u = find("patients", "userId", String.valueOf(num(m, "userId")));
                if (!str(u, "userName").contains(name)) continue;
                hits.add(monitorRow(m, u));
            }
            hits.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonObject out = new JsonObject();
            out.addProperty("count", hits.size());
            for (String k : new String[]{"reportType", "isShowSeries", "doctorSignature", "monitorResult", "signatureList"}) {
                out.add(k, f.get(k));
            }
            out.add("result", Api.page(hits, r.i("pageNum", 1), r.i("pageSize", 10)));
            return ok(out);
        });
        // one monitored record
        route("/monitor/feldsherRecord/nstd", r -> nstd(r.s("recordId")));
        // the review of a monitoring report, its recheck
        route("/monitor/feldsherRecord/generateAutoReport", r -> review(r, false));
        route("/monitor/feldsherRecord/generateRecheckReport", r -> review(r, true));

        // the record files, and the reports as PDF
        route("/fhr/file/{name}", r -> {
            String name = r.s("name");
            for (JsonObject rec : rows("fhrRecords")) {
                if (name.equals(str(rec, "sound"))) return new Raw(200, "audio/wav", sound(data(str(rec, "fhr"))));
            }
            Path p = dir().resolve(name.replaceAll("[^A-Za-z0-9._-]", ""));
            return Files.isRegularFile(p) ? new Raw(200, "application/json", Files.readAllBytes(p)) : new Raw(404, "text/plain", new byte[0]);
        });
        route("/fhr/report/{name}", r -> {
            String name = r.s("name");
            JsonObject rep = null;
            String title = "胎心监护报告";
            if (name.matches("report_\\d+\\.pdf")) {
                rep = find("fhrReports", "id", name.replaceAll("\\D", ""));
            } else if (name.matches("(monitor|recheck)_\\d+\\.pdf")) {
                JsonObject m = find("monitorReports", "id", name.replaceAll("\\D", ""));
                rep = m == null ? null : m.getAsJsonObject(name.startsWith("recheck") ? "recheck" : "review");
                if (rep != null) rep.addProperty("recordId", num(m, "recordId"));
                if (name.startsWith("recheck")) title = "胎心监护复审报告";
            }
            if (rep == null || !rep.has("finishTime")) return new Raw(404, "text/plain", new byte[0]);
            return new Raw(200, "application/pdf", report(title, rep));
        });
    }

    // ---- the online reading service ----

    private static JsonObject reportList(Req r, boolean hospital) {
        int doctorId = r.i("doctorId", 0);
        int state = r.i("type", 0) == 0 ? 0 : 1;
        JsonObject service = find("fhrServices", "doctorId", String.valueOf(doctorId));
        if (service == null) return fail("未开通胎心判图服务");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject rep : rows("fhrReports")) {
            if (num(rep, "doctorId") != doctorId || num(rep, "state") != state || (num(rep, "hospital") == 1) != hospital) continue;
            JsonObject rec = find("fhrRecords", "recordId", String.valueOf(num(rep, "recordId")));
            JsonObject o = new JsonObject();
            o.addProperty("id", num(rep, "id"));
            o.addProperty("recordId", num(rep, "recordId"));
            o.addProperty("realName", str(find("patients", "userId", String.valueOf(num(rec, "userId"))), "userName"));
            o.addProperty("createTime", str(rep, state == 0 ? "createTime" : "finishTime"));
            o.addProperty("pdfUrl", str(rep, "pdfUrl"));
            hits.add(o);
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonObject out = new JsonObject();
        out.add("result", Api.page(hits, r.i("pageNum", 1), r.i("pageSize", 10)));
        out.addProperty("reportType", str(service, "reportType"));
        out.addProperty("isAutonomy", "3".equals(str(service, "reportType")));
        return ok(out);
    }

    private static JsonObject nstd(String recordId) {
        JsonObject rec = find("fhrRecords", "recordId", recordId);
        if (rec == null) return fail("记录不存在");
        JsonObject u = find("patients", "userId", String.valueOf(num(rec, "userId")));
        String weeks = str(u, "period").replaceAll("\\D", "");
        JsonObject record = new JsonObject();
        record.addProperty("id", num(rec, "recordId"));
        record.addProperty("addTime", str(rec, "addTime"));
        record.addProperty("recordFiles", FILES + str(rec, "fhr"));
        record.addProperty("uterusRecord", empty(str(rec, "toco")) ? "" : FILES + str(rec, "toco"));
        record.addProperty("rawFiles", empty(str(rec, "sound")) ? "" : FILES + str(rec, "sound"));
        JsonArray moves = JsonParser.parseString(str(rec, "fetalMoveValue")).getAsJsonArray();
        record.addProperty("fetalMoveTimes", moves.size());
        record.addProperty("fetalMoveValue", str(rec, "fetalMoveValue"));
        record.addProperty("autoFetalMoveTimes", JsonParser.parseString(str(rec, "autoFetalMoveValue")).getAsJsonArray().size());
        record.addProperty("autoFetalMoveValue", str(rec, "autoFetalMoveValue"));
        record.addProperty("commentInfo", str(rec, "commentInfo"));
        JsonObject user = new JsonObject();
        user.addProperty("realname", str(u, "userName"));
        user.addProperty("userImg", str(u, "userImg"));
        user.addProperty("mobile", str(u, "mobile"));
        user.addProperty("age", num(u, "age"));
        user.addProperty("pregnantWeek", weeks.isEmpty() ? 0 : Integer.parseInt(weeks));
        user.addProperty("gestationalWeeks", str(u, "period"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(rec, "recordId"));
        o.addProperty("recordId", num(rec, "recordId"));
        o.add("record", record);
        o.add("user", user);
        o.addProperty("weeks", weeks);
        return ok(o);
    }

    /** The range the rules give the total: 0-12 with Krebs (type 1, and 5), 0-10 otherwise. */
    private static String scoreError(String type, String score, boolean required) {
        if (blank(score)) return required ? "请选择评分" : null;
        int max = "2".equals(type) ? 10 : 12;
        try {
            int s = Integer.parseInt(score);
            return s < 0 || s > max ? "评分应在0-" + max + "分之间" : null;
        } catch (NumberFormatException e) {
            return "评分应在0-" + max + "分之间";
        }
    }

    private static JsonObject status(int status) {
        JsonObject s = new JsonObject();
        s.addProperty("status", status);
        return s;
    }

    // ---- hospital monitoring ----

    private static JsonObject monitorRow(JsonObject m, JsonObject u) throws Exception {
        JsonObject rec = find("fhrRecords", "recordId", String.valueOf(num(m, "recordId")));
        int seconds = data(str(rec, "fhr")).size() / 2;
        JsonObject o = new JsonObject();
        o.addProperty("id", num(m, "id"));
        o.addProperty("recordId", num(m, "recordId"));
        o.addProperty("userId", num(m, "userId"));
        o.addProperty("realName", str(u, "userName"));
        o.addProperty("createTime", parseTime(str(rec, "addTime")));
        o.addProperty("monitorTime", seconds / 60 + "分" + seconds % 60 + "秒");
        o.addProperty("hospitalName", str(m, "hospitalName"));
        o.addProperty("pdfUrl", m.has("review") ? REPORTS + "monitor_" + num(m, "id") + ".pdf" : "");
        o.addProperty("recheckType", num(m, "recheckType"));
        o.addProperty("isRecheck", m.has("recheck") ? 1 : 0);
        o.addProperty("recheckReportUrl", m.has("recheck") ? REPORTS + "recheck_" + num(m, "id") + ".pdf" : "");
        return o;
    }

    private static JsonObject review(Req r, boolean recheck) {
        JsonObject m = find("monitorReports", "id", r.s("consumerId"));
        if (m == null || !String.valueOf(num(m, "doctorAdminId")).equals(r.s("doctorId"))) return fail("报告不存在");
        if (recheck && (num(m, "recheckType") == 0 || !m.has("review"))) return fail("该报告不可复审");
        if (m.has(recheck ? "recheck" : "review")) return fail(recheck ? "该报告已复审" : "该报告已审核");
        JsonObject f = find("feldshers", "doctorAdminId", r.s("doctorId"));
        String type = blank(r.s("reportType")) ? String.valueOf(num(f, "reportType")) : r.s("reportType");
        boolean scored = "1".equals(type) || "2".equals(type) || "5".equals(type);
        String bad = scoreError(type, r.s("score"), scored);
        if (bad != null) return fail(bad);
        if (num(f, "doctorSignature") != 0 && blank(r.s("hospitalRemarksName"))) return fail("请选择医生签名!");
        JsonObject rev = new JsonObject();
        rev.addProperty("reportType", type);
        for (String k : new String[]{"items", "score", "remarks", "hospitalRemarksName"}) {
            rev.addProperty(k, blank(r.s(k)) ? "" : clean(r.s(k)));
        }
        rev.addProperty("finishTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        m.add(recheck ? "recheck" : "review", rev);
        m.addProperty("state", 1);
        return ok(recheck ? "复审报告已生成" : "报告已生成", status(1));
    }

    /** The app sends "null" for a value it does not have. */
    private static boolean blank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /** Some values arrive URL-encoded once more than the query needs. */
    private static String clean(String s) {
        return s.contains("%") ? decode(s) : s;
    }

    // ---- record data ----

    private static Path dir() {
        return Paths.get(env("STUB_DATA", "stubs/server/data.json")).toAbsolutePath().getParent().resolve("fhr");
    }

    static List<Integer> data(String file) throws Exception {
        List<Integer> out = new ArrayList<>();
        if (empty(file)) return out;
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(dir().resolve(file)), StandardCharsets.UTF_8)).getAsJsonArray()) {
            out.add(e.getAsInt());
        }
        return out;
    }

    /**
     * The automatic score: baseline (mean of the samples that stay within 15 bpm of the mean,
     * rounded to 5), accelerations and decelerations (15 bpm or more off the baseline for 15 s or
     * more), amplitude variability (mean range of each minute outside them), period variability
     * (mean number of rises across each minute's mean), the worst deceleration (early: lowest point
     * within 15 s of a contraction's peak; late: later; variable: no contraction near it) and the
     * fetal movements, each graded by the Krebs or the Fischer rule.
     */
    static JsonObject autoScore(JsonObject rec, List<Integer> fhr, List<Integer> toco, boolean krebs) {
        int n = fhr.size();
        double mean = 0;
        int count = 0;
        for (int v : fhr) if (v >= 50 && v <= 210) { mean += v; count++; }
        mean /= Math.max(count, 1);
        for (int pass = 0; pass < 3; pass++) {
            double sum = 0;
            int c = 0;
            for (int v : fhr) if (Math.abs(v - mean) <= 15) { sum += v; c++; }
            if (c > 0) mean = sum / c;
        }
        int base = (int) (Math.round(mean / 5.0) * 5);
        // events are found on the 5-second moving average, so a beat-to-beat swing does not split one
        int[] smooth = new int[n];
        for (int k = 0; k < n; k++) {
            int sum = 0, c = 0;
            for (int j = Math.max(0, k - 5); j <= Math.min(n - 1, k + 5); j++) { sum += fhr.get(j); c++; }
            smooth[k] = Math.round(sum / (float) c);
        }
        boolean[] event = new boolean[n];
        JsonArray points = new JsonArray();
        int acc = 0, dec = 0;
        for (int sign : new int[]{1, -1}) {
            int k = 0;
            while (k < n) {
                if ((smooth[k] - base) * sign < 10) { k++; continue; }
                int start = k, peak = k;
                while (k < n && (smooth[k] - base) * sign >= 10) {
                    if ((fhr.get(k) - fhr.get(peak)) * sign > 0) peak = k;
                    k++;
                }
                if ((smooth[peak] - base) * sign < 15 || k - start < 30) continue;
                for (int j = Math.max(0, start - 10); j < Math.min(n, k + 10); j++) event[j] = true;
                JsonObject p = new JsonObject();
                p.addProperty("x", peak / 2);
                p.addProperty("y", fhr.get(peak));
                p.addProperty("flag", sign > 0);
                points.add(p);
                if (sign > 0) acc++;
                else dec = Math.max(dec, decelKind(peak, toco));
            }
        }
        double range = 0, cycles = 0;
        int minutes = 0;
        for (int m = 0; m + 120 <= n; m += 120) {
            int lo = 999, hi = 0, c = 0;
            double sum = 0;
            for (int j = m; j < m + 120; j++) if (!event[j]) { lo = Math.min(lo, fhr.get(j)); hi = Math.max(hi, fhr.get(j)); sum += fhr.get(j); c++; }
            if (c < 60) continue;
            double avg = sum / c;
            int rises = 0;
            Integer prev = null;
            for (int j = m; j < m + 120; j++) {
                if (event[j]) { prev = null; continue; }
                if (prev != null && prev < avg && fhr.get(j) >= avg) rises++;
                prev = fhr.get(j);
            }
            range += hi - lo;
            cycles += rises;
            minutes++;
        }
        int bpmVar = (int) Math.round(range / Math.max(minutes, 1));
        int freqVar = (int) Math.round(cycles / Math.max(minutes, 1));
        int moves = JsonParser.parseString(str(rec, "fetalMoveValue")).getAsJsonArray().size();
        int[] values = {base, bpmVar, freqVar, acc, dec, moves};
        int[] scores = new int[6];
        int total = 0;
        for (int i = 0; i < 6; i++) {
            scores[i] = grade(krebs, i, values[i]);
            total += scores[i];
        }
        JsonObject s = new JsonObject();
        s.addProperty("totalScore", total);
        String[] names = {"basal", "bpmVar", "freqVar", "numAcc", "numDec", "numFetalMove"};
        String[] scoreNames = {"basalScore", "bpmVScore", "freqVScore", "numAccScore", "numDecScore", "numFetalMoveScore"};
        for (int i = 0; i < 6; i++) {
            s.addProperty(names[i], values[i]);
            s.addProperty(scoreNames[i], scores[i]);
        }
        JsonArray baselines = new JsonArray();
        for (int j = 0; j < n; j++) baselines.add(base);
        JsonObject info = new JsonObject();
        info.add("baselines", baselines);
        info.add("vocFhrLocation", points);
        info.add("voFhrScore", s);
        return info;
    }

    /** 1 early, 2 variable, 3 late, from the contraction peak nearest before the lowest point. */
    private static int decelKind(int nadir, List<Integer> toco) {
        if (toco.isEmpty()) return 2;
        int quiet = 100;
        for (int v : toco) quiet = Math.min(quiet, v);
        int best = -1;
        for (int j = Math.max(0, nadir - 120); j <= Math.min(toco.size() - 1, nadir + 30); j++) {
            if (toco.get(j) >= quiet + 20 && (best < 0 || toco.get(j) > toco.get(best))) best = j;
        }
        if (best < 0) return 2;
        return (nadir - best) / 2 > 15 ? 3 : 1;
    }

    /** The grading tables of the app's ScoreUtil (Krebs and Fischer), item by item. */
    static int grade(boolean krebs, int item, int v) {
        switch (item) {
            case 0:
                if (v >= (krebs ? 120 : 110) && v <= 160) return 2;
                return v >= 100 && v <= 180 ? 1 : 0;
            case 1:
                if (v >= (krebs ? 10 : 6) && v <= 25) return 2;
                return v >= (krebs ? 5 : 3) ? 1 : 0;
            case 2:
                if (v > (krebs ? 6 : 5)) return 2;
                return v >= (krebs ? 3 : 2) ? 1 : 0;
            case 3:
                if (v >= (krebs ? 5 : 3)) return 2;
                return v >= 1 ? 1 : 0;
            case 4:
                return v == 0 ? 2 : v == 1 ? 1 : 0;
            default:
                if (!krebs) return 0;
                return v >= 5 ? 2 : v >= 1 ? 1 : 0;
        }
    }

    /** 8-bit mono WAV at 4000 Hz: a short low thump at each heartbeat of the heart-rate data. */
    static byte[] sound(List<Integer> fhr) {
        int rate = 4000;
        int len = fhr.size() * rate / 2;
        byte[] pcm = new byte[len];
        java.util.Arrays.fill(pcm, (byte) 128);
        double t = 0;
        while (t < fhr.size() / 2.0) {
            int bpm = fhr.get(Math.min(fhr.size() - 1, (int) (t * 2)));
            if (bpm < 50) bpm = 140;
            int at = (int) (t * rate);
            for (int j = 0; j < rate / 12 && at + j < len; j++) {
                double x = j / (double) rate;
                pcm[at + j] = (byte) (128 + 90 * Math.exp(-x / 0.02) * Math.sin(2 * Math.PI * 150 * x));
            }
            t += 60.0 / bpm;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + len, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, len, 4);
        out.writeBytes(pcm);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int k = 0; k < bytes; k++) out.write(v >> (8 * k));
    }

    // ---- the report PDF ----

    /** One A4 page: the mother and record, the grade kept for the record, the result, and the curves. */
    static byte[] report(String title, JsonObject rep) throws Exception {
        JsonObject rec = find("fhrRecords", "recordId", String.valueOf(num(rep, "recordId")));
        JsonObject u = find("patients", "userId", String.valueOf(num(rec, "userId")));
        List<Integer> fhr = data(str(rec, "fhr"));
        List<Integer> toco = data(str(rec, "toco"));
        StringBuilder c = new StringBuilder();
        text(c, 230, 800, 18, title);
        text(c, 50, 770, 11, "姓名：" + str(u, "userName") + "    年龄：" + num(u, "age") + "岁    " + str(u, "period"));
        text(c, 50, 752, 11, "监护时间：" + str(rec, "addTime") + "    时长：" + fhr.size() / 120 + "分" + fhr.size() / 2 % 60 + "秒");
        // the curves: heart rate 50-210 bpm, contractions 0-100
        c.append("0.8 G 0.5 w 50 560 495 170 re S 50 470 495 70 re S\n");
        curve(c, fhr, 50, 210, 560, 170);
        curve(c, toco, 0, 100, 470, 70);
        text(c, 50, 735, 9, "胎心率 FHR/BPM (50-210)");
        text(c, 50, 545, 9, "宫缩 TOCO (0-100)");
        int y = 440;
        JsonObject grade = rec.has("grade") ? rec.getAsJsonObject("grade") : null;
        if (grade != null) {
            String[] keys = {"BaseLine", "BpmVar", "FreqVar", "NumAcc", "NumDec", "NumFetalMove"};
            String[] scoreKeys = {"BaseLineScore", "BpmVarScore", "FreqVarScore", "NumAccScore", "NumDecScore", "FetalMoveScore"};
            text(c, 50, y, 11, "评分项目        自动值 / 得分        医生值 / 得分");
            for (int i = 0; i < 6; i++) {
                y -= 18;
                text(c, 50, y, 11, ITEM_NAMES[i] + "        " + value(grade, "auto" + keys[i], i) + " / " + s(grade, "auto" + scoreKeys[i])
                        + "分        " + value(grade, "final" + keys[i], i) + " / " + s(grade, "final" + scoreKeys[i]) + "分");
            }
            y -= 24;
        }
        String score = str(rep, "score");
        text(c, 50, y, 12, "评分：" + (empty(score) ? "—" : score + "分") + "    结果：" + (empty(str(rep, "items")) ? "—" : str(rep, "items")));
        text(c, 50, y - 20, 11, "医生意见：" + (empty(str(rep, "remarks")) ? "—" : str(rep, "remarks")));
        String doctor = str(rep, "hospitalRemarksName");
        if (empty(doctor)) doctor = str(find("doctors", "doctorId", String.valueOf(num(rep, "doctorId"))), "doctorName");
        text(c, 50, y - 40, 11, "报告医生：" + (empty(doctor) ? "—" : doctor) + "    报告时间：" + str(rep, "finishTime"));
        return pdf(c.toString());
    }

    private static String s(JsonObject o, String k) {
        String v = str(o, k);
        return empty(v) ? "—" : v;
    }

    private static String value(JsonObject grade, String key, int item) {
        String v = s(grade, key);
        if (item == 4 && v.matches("\\d")) return DEC_KINDS[Math.min(3, Integer.parseInt(v))];
        return v + ITEM_UNITS[item];
    }

    private static void curve(StringBuilder c, List<Integer> data, int lo, int hi, int y0, int h) {
        boolean down = false;
        for (int k = 0; k < data.size(); k++) {
            int v = data.get(k);
            if (v <= 0) { down = false; continue; }
            double x = 50 + 495.0 * k / Math.max(1, data.size() - 1);
            double y = y0 + h * (Math.min(hi, Math.max(lo, v)) - lo) / (double) (hi - lo);
            c.append(String.format(Locale.ROOT, "%.1f %.1f %s\n", x, y, down ? "l" : "m"));
            down = true;
        }
        c.append("0 G S\n");
    }

    /** Text in the standard Chinese font STSong-Light, as UCS-2 codes. */
    private static void text(StringBuilder c, int x, int y, int size, String s) {
        StringBuilder hex = new StringBuilder();
        for (char ch : s.toCharArray()) hex.append(String.format("%04X", (int) ch));
        c.append("BT /F1 ").append(size).append(" Tf ").append(x).append(' ').append(y).append(" Td <").append(hex).append("> Tj ET\n");
    }

    private static byte[] pdf(String content) {
        byte[] stream = content.getBytes(StandardCharsets.US_ASCII);
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                null,
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = out.size();
            out.writeBytes(((k + 1) + " 0 obj\n").getBytes(StandardCharsets.US_ASCII));
            if (objs[k] == null) {
                out.writeBytes(("<< /Length " + stream.length + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII));
                out.writeBytes(stream);
                out.writeBytes("\nendstream".getBytes(StandardCharsets.US_ASCII));
            } else {
                out.writeBytes(objs[k].getBytes(StandardCharsets.US_ASCII));
            }
            out.writeBytes("\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }
        int xref = out.size();
        StringBuilder t = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) t.append(String.format("%010d 00000 n \n", off));
        t.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(t.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
