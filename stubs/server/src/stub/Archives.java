// Part of the stand-in for the hospital's servers: the legacy handler.do methods of the patients'
// health archives (pregnancy archive, uploaded check records, a doctor's health-check
// list). Api's handler.do route hands these methods here, reads their params (Api.legacyParams)
// and wraps the answers.

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.StubServer.*;

class Archives {

    static void register() {
        // the doctor's private-doctor patients, each with the latest check of every kind
        Api.legacyMethods.put("jumper.clinic.doctor.getHealthRecordList", r -> {
            JsonObject p = Api.legacyParams(r);
            if (Api.doctor(str(p, "doctor_id")) == null) return fail("医生不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : rows("healthArchives")) {
                if (num(h, "doctorId") != num(p, "doctor_id")) continue;
                Map<Integer, JsonObject> latest = new LinkedHashMap<>();
                for (JsonObject c : checks(num(h, "userId"))) latest.putIfAbsent(num(c, "record_type"), c);
                JsonObject o = new JsonObject();
                o.add("userInfo", userInfo(h));
                JsonArray list = new JsonArray();
                for (JsonObject c : latest.values()) list.add(c);
                o.add("list", list);
                out.add(o);
            }
            return ok(Api.page(out, num(p, "page_index"), num(p, "page_size")));
        });
        // one patient's pregnancy archive; a patient without one gets msg 0 and no rows
        Api.legacyMethods.put("jumper.clinic.doctor.getPregnantData", r -> {
            JsonObject a = find("pregnantArchives", "user_id", str(Api.legacyParams(r), "user_id"));
            return a == null ? envelope(0, "暂无档案", new JsonArray()) : ok(list(a));
        });
        // a patient's uploaded check records, newest first
        Api.legacyMethods.put("jumper.clinic.doctor.getUserRecordSet", r -> {
            JsonObject p = Api.legacyParams(r);
            return ok(Api.page(checks(num(p, "user_id")), num(p, "page_index"), num(p, "page_size")));
        });
    }

    private static List<JsonObject> checks(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("checkRecords")) {
            if (num(c, "user_id") == userId) out.add(c);
        }
        out.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        return out;
    }

    /** HealthUserInfo: the record with its patient's name, age, photo and pregnancy week. */
    private static JsonObject userInfo(JsonObject h) {
        JsonObject u = h.deepCopy();
        JsonObject pat = find("patients", "userId", String.valueOf(num(h, "userId")));
        u.addProperty("userName", str(pat, "userName"));
        u.addProperty("userAge", num(pat, "age"));
        u.addProperty("imageUrl", str(pat, "userImg"));
        u.addProperty("pregnantWeek", str(pat, "period"));
        return u;
    }
}
