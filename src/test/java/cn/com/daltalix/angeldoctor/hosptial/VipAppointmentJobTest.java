/*
 * Tests the VIP appointment screens of doctor 13800000003. appointments() logs in, opens My
 * clinic, checks its badge count of 1 and opens the list, and appointment() reads one appointment
 * by id from the backend so each change is confirmed where it is stored. Expected dates come from
 * ReservationJobTest.day, so they follow the day the tests run.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.com.daltalix.angeldoctor.hosptial.activity.VipAppointmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.VipAppointmentDetailsActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.text;
import static cn.com.daltalix.angeldoctor.hosptial.ReservationJobTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP appointments of the doctor 13800000003 (its own, so My clinic's badge of 13800000001 stays). */
@RunWith(RobolectricTestRunner.class)
public class VipAppointmentJobTest {

    static AppDriver appointments() {
        AppDriver app = login("13800000003", "111111");
        app.tap("我的诊所");
        app.pump(1500);
        // The badge tv_num must read 1 before the list is opened.
        assertEquals("1", text(app, "tv_num"));
        app.click("vip_appointment");
        assertTrue(app.waitFor(VipAppointmentActivity.class, 3000));
        app.pump(1500);
        return app;
    }

    static JsonObject appointment(int id) throws Exception {
        // Returns the data object of findById; 5011 and 5012 are the two appointments these tests
        // touch.
        return JsonParser.parseString(Outside.getText("https://app-server.example/vip_master/app/appointment/findById?id=" + id))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** An appointment is moved to a later day, then marked finished; both stay so on the server. */
    @Test
    public void rescheduleThenFinishAnAppointment() throws Exception {
        AppDriver app = appointments();
        app.tap("全部预约");
        app.pump(1500);
        app.tapItem("赵静");
        assertTrue(app.waitFor(VipAppointmentDetailsActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("赵静", "待确认", "产后康复评估", "王丽华", "张敏")));
        app.click("tv_yanqi");
        // Two days from now; DatePicker takes Calendar's zero-based month as it is, so no +1 is
        // needed.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        ((DatePicker) app.find("datePicker1")).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) app.find("timePicker1")).setHour(10);
        ((TimePicker) app.find("timePicker1")).setMinute(30);
        // btnRight submits and a confirm dialog repeats the new time; tv_know accepts it, and the
        // backend must then hold that date.
        app.click("btnRight");
        assertTrue(app.texts().toString(), app.texts().contains("确认延期至" + day(2) + " 10:30？"));
        app.click("tv_know");
        assertTrue(app.waitFor(VipAppointmentActivity.class, 3000));
        assertEquals(day(2) + " 10:30", appointment(5011).get("appointmentDate").getAsString());

        app.tapItem("赵静");
        assertTrue(app.waitFor(VipAppointmentDetailsActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().contains(day(2) + " 10:30"));
        // Finishing asks to confirm today as the completion date; afterwards the status is 3 on
        // the backend and shows as finished in the list.
        app.click("tv_finish");
        app.click("btnRight");
        assertTrue(app.texts().toString(), app.texts().contains("确认修改完成日期为" + day(0) + "？"));
        app.click("tv_know");
        assertTrue(app.waitFor(VipAppointmentActivity.class, 3000));
        app.pump(1000);
        assertEquals(3, appointment(5011).get("appointmentStatus").getAsInt());
        assertTrue(app.texts().toString(), app.texts().contains("已完成"));
    }

    /** Tabs by time; a finished appointment's actions are off; a past time is refused before it is sent. */
    @Test
    public void tabsByTimeAndRefusedChanges() throws Exception {
        AppDriver app = appointments();
        List<String> today = app.texts();
        // The list opens on today's tab.
        assertTrue(today.toString(), today.contains(day(0) + " 16:30"));
        app.tap("过去7日");
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().contains(day(-6) + " 09:00") && app.texts().contains("已完成"));
        app.tapItem("刘芳");
        assertTrue(app.waitFor(VipAppointmentDetailsActivity.class, 3000));
        app.pump(1000);
        // Both actions must be off for a finished appointment; either one enabled fails the check.
        assertFalse(app.find("tv_yanqi").isEnabled() || app.find("tv_finish").isEnabled());
        app.back();

        app.tap("今日预约");
        app.pump(1000);
        app.tapItem("陈晓");
        assertTrue(app.waitFor(VipAppointmentDetailsActivity.class, 3000));
        app.pump(1000);
        app.click("tv_yanqi");
        app.click("btnRight"); // the picker starts at now: not later than now
        // The refusal comes before any request, so 5012 keeps its 16:30 time on the backend.
        assertEquals("不可记录过去时间", app.toast());
        assertEquals(day(0) + " 16:30", appointment(5012).get("appointmentDate").getAsString());
    }
}
