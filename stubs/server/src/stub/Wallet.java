// Part of the stand-in for the hospital's servers: wallet, bank card, refunds, income and the
// security (withdrawal) password. A doctor row's "withdrawalPassword" is the set security password;
// tables "bankCards", "refunds" and "incomes" (serviceType, amount, addTime, settleTime: null while
// unsettled; serviceType 8 is FHR reading, served by the report income endpoints) hold the rest.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;


import static stub.StubServer.*;

/**
 * Serves the wallet screens by reading and changing the shared tables: the security password, bank
 * card binding, refunds and income summaries. The wallet gate and the login check before unbinding
 * both go through verify, which counts wrong tries per "kind:doctorId" in the static tries map.
 * The fifth wrong try locks that key for thirty minutes, and during the lock even the right
 * password is refused. The reply gives the remaining seconds rounded up. A correct try, or a reset
 * of the security password, clears the count. Income handlers take the doctor's income rows sorted
 * by addTime and split them by serviceType 8 or not, and by whether settleTime is set. They group
 * the rows in a LinkedHashMap, so groups keep the order in which their keys first appear in that
 * sorted list. The one exception is the monthly bill list, which is reversed because each bill is
 * inserted at the front. Amounts are summed as whole ints and shown with a fixed ".00" suffix.
 */
class Wallet {

    /** Wrong tries before a lock (the app's wallet gate shows its lockout from 5 on), and the lock. */
    static final int TRIES = 5;
    static final long LOCK_MS = 30 * 60 * 1000L;
    /** Wrong tries by "kind:doctorId": {count, locked until (ms)}. */
    private static final Map<String, long[]> tries = new HashMap<>();

    static void register() {
        // is a security password set
        route("/clinic/doctorInfo/haveSetWithdrawalPassword", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(new JsonPrimitive(!empty(str(d, "withdrawalPassword"))));
        });
        // the wallet gate: the security password, wrong tries counted and locked
        route("/clinic/doctorInfo/verifyPassword", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (empty(str(d, "withdrawalPassword"))) return fail("请先设置安全密码");
            return ok(verify("pay", d, str(d, "withdrawalPassword"), r.s("password")));
        });
        // set, modify or reset the security password with the SMS code
        route("/clinic/doctorInfo/resetWithdrawalPassword", r -> {
            JsonObject d = find("doctors", "mobile", r.s("mobile"));
            if (d == null) return fail("该手机号尚未注册");
            String err = Api.checkCode(r.s("mobile"), r.s("code"));
            if (err != null) return fail(err);
            if (!r.s("password").matches("\\d{6}")) return fail("密码为6位数字");
            Api.codes.remove(r.s("mobile"));
            d.addProperty("withdrawalPassword", r.s("password"));
            tries.remove("pay:" + num(d, "doctorId"));
            return ok("设置成功", null);
        });
        // the login password before unbinding, counted as the wallet gate counts
        route("/clinic/doctorInfo/verifyLoginPassword", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            return d == null ? fail("医生不存在") : ok(verify("login", d, str(d, "password"), r.s("password")));
        });
        // unbind
        route("/clinic/doctorInfo/unbindBankCard", r -> {
            JsonObject c = find("bankCards", "id", r.s("dataId"));
            if (c == null) return fail("银行卡不存在");
            table("bankCards").remove(c);
            return ok("解绑成功", null);
        });
        // the doctor's card
        route("/clinic/bankcard/selectDoctorBankCard", r -> ok(array(filter("bankCards", r.s("doctorId"), c -> true))));
        // bind, or change the bound card
        route("/clinic/bankcard/bindDoctorBankCard", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            if (!r.s("idCardNumber").matches("\\d{15}|\\d{17}[\\dXx]")) return fail("请输入正确的身份证号码");
            if (!r.s("bankCardNumber").matches("\\d{16,19}")) return fail("请输入正确的银行卡号码");
            if (empty(r.s("bankInfo"))) return fail("请选择开户银行");
            JsonObject c = find("bankCards", "doctorId", r.s("doctorId"));
            boolean bound = c != null;
            if (!bound) {
                c = new JsonObject();
                c.addProperty("id", nextId("bankCards", "id"));
                c.addProperty("doctorId", num(d, "doctorId"));
                table("bankCards").add(c);
            }
            c.addProperty("realName", str(d, "doctorName"));
            c.addProperty("idCardNumber", r.s("idCardNumber"));
            c.addProperty("bankCardNumber", r.s("bankCardNumber"));
            c.addProperty("bankInfo", r.s("bankInfo"));
            return ok(bound ? "修改成功" : "绑定成功", list(c));
        });
        // the login password before the card is shown for editing
        route("/clinic/bankcard/verifyDoctorPassword", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            return r.s("password").equals(str(d, "password")) ? ok("验证成功", new JsonArray()) : fail("密码错误");
        });
        // refunds, newest first
        route("/clinic/profit/findRefundList", r -> {
            List<JsonObject> out = filter("refunds", r.s("doctorId"), o -> true);
            out.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            return ok(array(out));
        });
        // earnings summary with the H5 bill pages
        route("/clinic/profit/findDoctorProfit", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            String yesterday = fmt(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
            JsonObject p = new JsonObject();
            p.addProperty("doctorId", num(d, "doctorId"));
            p.addProperty("allMoney", money(sum(incomes(d, i -> true))));
            p.addProperty("yedMoney", money(sum(incomes(d, i -> str(i, "addTime").startsWith(yesterday)))));
            p.addProperty("isBillMoney", money(sum(incomes(d, Wallet::settled))));
            p.addProperty("notBillMoney", money(sum(incomes(d, i -> !settled(i)))));
            for (String k : new String[]{"profitDetailUrl", "isBillDetailUrl", "notBillDetailUrl"}) {
                p.addProperty(k, str(db.getAsJsonObject("links"), k).replace("{doctorId}", String.valueOf(num(d, "doctorId"))));
            }
            return ok(p);
        });
        // settled FHR reading income by year, then month
        route("/clinic/record/income", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            JsonObject out = new JsonObject();
            out.addProperty("total", sum(incomes(d, i -> fhr(i) && settled(i))));
            out.addProperty("detailsTotal", sum(incomes(d, i -> fhr(i) && !settled(i))));
            JsonArray years = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> y : group(incomes(d, i -> fhr(i) && settled(i)), i -> str(i, "addTime").substring(0, 4)).entrySet()) {
                JsonArray months = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> m : group(y.getValue(), i -> month(str(i, "addTime"))).entrySet()) {
                    JsonObject rep = new JsonObject();
                    rep.addProperty("id", num(m.getValue().get(0), "id"));
                    rep.addProperty("serviceType", 8);
                    rep.addProperty("billingDate", m.getKey());
                    rep.addProperty("billingAmount", sum(m.getValue()));
                    months.add(rep);
                }
                years.add(repGroup(y.getKey(), y.getValue(), months));
            }
            out.add("result", years);
            return ok(out);
        });
        // unsettled FHR readings by month
        route("/clinic/record/details", r -> {
            JsonObject d = Api.doctor(r.s("doctorId"));
            if (d == null) return fail("医生不存在");
            List<JsonObject> open = incomes(d, i -> fhr(i) && !settled(i));
            JsonObject out = new JsonObject();
            out.addProperty("total", sum(incomes(d, Wallet::fhr)));
            out.addProperty("detailsTotal", sum(open));
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> m : group(open, i -> str(i, "addTime").substring(0, 7)).entrySet()) {
                JsonArray readings = new JsonArray();
                for (JsonObject i : m.getValue()) {
                    JsonObject rep = new JsonObject();
                    rep.addProperty("id", num(i, "id"));
                    rep.addProperty("serviceType", 8);
                    rep.addProperty("billingDate", parseTime(str(i, "addTime")));
                    rep.addProperty("billingAmount", num(i, "amount"));
                    readings.add(rep);
                }
                groups.add(repGroup(m.getKey(), m.getValue(), readings));
            }
            out.add("result", Api.page(toList(groups), r.i("pageNum", 1), r.i("pageSize", 1000)));
            return ok(out);
        });
        // settled income (other than FHR reading) by settlement year and month
        Api.legacyMethods.put("jumper.clinic.doctor.getSumAllDoctorSettle", r -> {
            JsonObject d = doctor(Api.legacyParams(r));
            if (d == null) return fail("医生不存在");
            JsonArray years = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> y : group(incomes(d, i -> !fhr(i) && settled(i)), i -> str(i, "settleTime").substring(0, 4)).entrySet()) {
                JsonArray months = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> m : group(y.getValue(), i -> month(str(i, "settleTime"))).entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("month", m.getKey());
                    o.addProperty("settleAccountTime", str(m.getValue().get(0), "settleTime").substring(0, 10));
                    o.addProperty("totoalSettleMoney", money(sum(m.getValue())));
                    months.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("year", y.getKey());
                o.addProperty("totoalSettleMoney", money(sum(y.getValue())));
                o.add("monthsums", months);
                years.add(o);
            }
            JsonObject info = settlement(d, years);
            info.addProperty("isBindBankCard", find("bankCards", "doctorId", String.valueOf(num(d, "doctorId"))) != null);
            return ok(list(info));
        });
        // unsettled income (other than FHR reading) by order month
        Api.legacyMethods.put("jumper.clinic.doctor.getNoSettingDetailList", r -> {
            JsonObject d = doctor(Api.legacyParams(r));
            if (d == null) return fail("医生不存在");
            return ok(list(settlement(d, byOrderMonth(incomes(d, i -> !fhr(i) && !settled(i))))));
        });
        // what was settled in one month, by order month
        Api.legacyMethods.put("jumper.clinic.doctor.getMonthSettingDetail", r -> {
            JsonObject p = Api.legacyParams(r), d = doctor(p);
            if (d == null) return fail("医生不存在");
            String year = str(p, "year"), month = str(p, "month");
            return ok(byOrderMonth(incomes(d, i -> !fhr(i) && settled(i)
                    && str(i, "settleTime").substring(0, 4).equals(year) && month(str(i, "settleTime")).equals(month))));
        });
        // monthly bills: everything settled, by settlement month, newest first
        Api.legacyMethods.put("jumper.clinic.doctor.getdoctorevermonthbill", r -> {
            JsonObject p = Api.legacyParams(r), d = doctor(p);
            if (d == null) return fail("医生不存在");
            List<JsonObject> bills = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> m : group(incomes(d, Wallet::settled), i -> str(i, "settleTime").substring(0, 7)).entrySet()) {
                JsonObject b = new JsonObject();
                b.addProperty("dayStr", m.getKey());
                b.addProperty("countMoney", money(sum(m.getValue())));
                b.addProperty("docId", num(d, "doctorId"));
                b.addProperty("docName", str(d, "doctorName"));
                bills.add(0, b);
            }
            return ok(Api.page(bills, num(p, "page_index"), Math.max(1, num(p, "page_size"))));
        });
    }

    /** {rightFlag, errorCount, second} as the app's VerifyPassword reads it. */
    private static JsonObject verify(String kind, JsonObject d, String expected, String given) {
        String key = kind + ":" + num(d, "doctorId");
        long now = System.currentTimeMillis();
        long[] t = tries.get(key);
        if (t != null && t[1] != 0 && t[1] <= now) t = null;
        boolean right = (t == null || t[1] == 0) && given.equals(expected);
        if (right) {
            tries.remove(key);
        } else {
            if (t == null) tries.put(key, t = new long[2]);
            if (t[1] == 0 && ++t[0] >= TRIES) t[1] = now + LOCK_MS;
        }
        JsonObject v = new JsonObject();
        v.addProperty("rightFlag", right);
        v.addProperty("errorCount", right ? 0 : (int) t[0]);
        v.addProperty("second", right || t[1] == 0 ? 0 : (int) ((t[1] - now + 999) / 1000));
        return v;
    }

    // ---- income ----

    private static boolean settled(JsonObject i) {
        return !empty(str(i, "settleTime"));
    }

    private static boolean fhr(JsonObject i) {
        return num(i, "serviceType") == 8;
    }

    /** The doctor's income rows that pass, oldest first. */
    private static List<JsonObject> incomes(JsonObject d, Predicate<JsonObject> pass) {
        List<JsonObject> out = filter("incomes", String.valueOf(num(d, "doctorId")), pass);
        out.sort((a, b) -> str(a, "addTime").compareTo(str(b, "addTime")));
        return out;
    }

    private static List<JsonObject> filter(String table, String doctorId, Predicate<JsonObject> pass) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (String.valueOf(num(o, "doctorId")).equals(doctorId) && pass.test(o)) out.add(o);
        return out;
    }

    private static int sum(List<JsonObject> rows) {
        int s = 0;
        for (JsonObject i : rows) s += num(i, "amount");
        return s;
    }

    private static String money(int yuan) {
        return yuan + ".00";
    }

    /** "2024-03-05 …" → "3". */
    private static String month(String time) {
        return String.valueOf(Integer.parseInt(time.substring(5, 7)));
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> rows, Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject i : rows) out.computeIfAbsent(key.apply(i), k -> new ArrayList<>()).add(i);
        return out;
    }

    private static JsonObject repGroup(String date, List<JsonObject> rows, JsonArray result) {
        JsonObject g = new JsonObject();
        g.addProperty("date", date);
        g.addProperty("total", sum(rows));
        g.add("result", result);
        return g;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < a.size(); k++) out.add(a.get(k).getAsJsonObject());
        return out;
    }

    /** IncomeNotPayedInfo.MonthIncomeDetail2 rows: {orderTime, sum, doctorSettleList}. */
    private static JsonArray byOrderMonth(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> m : group(rows, i -> str(i, "addTime").substring(0, 7)).entrySet()) {
            JsonArray entries = new JsonArray();
            for (JsonObject i : m.getValue()) {
                JsonObject e = new JsonObject();
                e.addProperty("addTime", str(i, "addTime"));
                e.addProperty("settleTypeValue", Api.SERVICE_NAMES[num(i, "serviceType")]);
                e.addProperty("settleMoney", money(num(i, "amount")));
                entries.add(e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderTime", m.getKey());
            o.addProperty("sum", money(sum(m.getValue())));
            o.add("doctorSettleList", entries);
            out.add(o);
        }
        return out;
    }

    /** {list, hasSetting, noSetting}: the totals of what is settled and not (FHR reading aside). */
    private static JsonObject settlement(JsonObject d, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasSetting", sum(incomes(d, i -> !fhr(i) && settled(i))));
        o.addProperty("noSetting", sum(incomes(d, i -> !fhr(i) && !settled(i))));
        return o;
    }

    /** The legacy doctor_id parameter's doctor. */
    private static JsonObject doctor(JsonObject params) {
        return params.has("doctor_id") ? Api.doctor(params.get("doctor_id").getAsString()) : null;
    }
}
