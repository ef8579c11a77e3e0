/*
 * Drives the doctor app under Robolectric through the plus-number appointment list that opens from
 * a type-5 push notification. reservations() logs in, delivers the push and waits for
 * ReservationActivity, and every test starts from that list. day() turns an offset from today into
 * the yyyy-MM-dd text the screens show, so expected dates follow the day the tests run. The tests
 * book a waiting appointment, switch tabs, refuse one, search by keyword and follow a patient into
 * the user info, health, case and history screens, checking screen texts and toasts after each
 * step.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.TimePicker;

import cn.com.daltalix.angeldoctor.hosptial.activity.CaseDetailsActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.HealthActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.HistoryActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ReservationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.UserInfoActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Plus-number appointments, opened from a JPush of type 5 (legacy handler.do calls). */
@RunWith(RobolectricTestRunner.class)
public class ReservationJobTest {

    /**
     * Shifts the current date by fromToday days and formats it as yyyy-MM-dd. Negative offsets go
     * back, and Calendar rolls over month and year, so day(1) on the last day of a month gives the
     * first day of the next one.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Logs in as 13800000001 and taps a type-5 notification. */
    static AppDriver reservations() {
        // The push payload is a JSON string whose type 5 selects the reservation screen; 8001 is
        // passed as a string id.
        AppDriver app = login("13800000001", "123456");
        app.push("NOTIFICATION_OPENED", "{\"type\":5,\"id\":\"8001\"}");
        // Fails the calling test at once if the list does not open within 3000 ms; the pump after
        // it lets the list's answer arrive before tests read texts.
        assertTrue(app.waitFor(ReservationActivity.class, 3000));
        app.pump(1500);
        return app;
    }

    /** Today's waiting appointment is booked later today; its patient's data, records and history open; back leaves. */
    @Test
    public void bookTodaysAppointmentAndOpenThePatient() {
        AppDriver app = reservations();
        List<String> texts = app.texts();
        // The first tab must show both patients, one appointment still open for booking (可就诊) and
        // one already booked (已预约).
        assertTrue(texts.toString(), texts.containsAll(List.of("就诊人: 陈晓", "就诊人: 刘芳", "可就诊", "已预约")));
        // Tapping the open appointment brings up the time dialog whose picker is set just below.
        app.tap("可就诊");
        // The picker offers today only (its dates stop at now): a later time today.
        String time = new SimpleDateFormat("HH").format(new Date()).equals("23") ? "23:59" : String.format("%02d:30", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
        ((TimePicker) app.find("timePicker1")).setHour(Integer.parseInt(time.substring(0, 2)));
        ((TimePicker) app.find("timePicker1")).setMinute(Integer.parseInt(time.substring(3)));
        // The time was derived from the clock: at 14:05 the hour is 14, so 15:30 is picked; at
        // 23:xx the next hour would be 24, so 23:59 is used. Both picker calls parse the two
        // halves of that string back to numbers.
        app.click("btnRight");
        app.pump(1500);
        // The toast is read right after the pump, so it belongs to the booking's answer.
        assertEquals("发送成功", app.toast());
        // every tab takes any list answer: the next tab is tapped once this one's answer is in
        app.tap("明天");
        assertTrue(app.waitUntil(() -> app.texts().contains("预约时间: " + day(1) + " 09:30"), 5000));
        app.tap("今天");
        // The same time string that was picked must now appear on today's tab, and no appointment
        // may still be open for booking.
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("预约时间: " + day(0) + " " + time) && !app.texts().contains("可就诊"), 5000));

        // The patient's row opens UserInfoActivity, whose name, age and phone are checked before
        // its three buttons are followed.
        app.tapItem("就诊人: 陈晓");
        assertTrue(app.waitFor(UserInfoActivity.class, 3000));
        assertTrue(app.texts().containsAll(List.of("陈晓", "29岁", "13900000001")));
        app.tap("健康数据");
        assertTrue(app.waitFor(HealthActivity.class, 3000));
        app.pump(1500);
        // The health reading is fixed data, so it is compared verbatim, unlike the list dates
        // built with day().
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("测试时间：2024-03-11 20:05", "平均血压:118/76mmHg")));
        app.back();
        app.tap("电子病历");
        assertTrue(app.waitFor(CaseDetailsActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("陈晓电子病历", "B超", "单胎，头位，羊水指数正常")));
        app.back();
        app.tap("历史预约");
        assertTrue(app.waitFor(HistoryActivity.class, 3000));
        app.pump(1500);
        // History must list the visit six days back together with its rated state.
        assertTrue(app.texts().toString(), app.texts().contains("预约时间: " + day(-6) + " 09:00") && app.texts().contains("已评价"));
        // One back leaves HistoryActivity; the next leaves the patient screen for the list, and
        // the last one returns to MainActivity.
        app.back();
        app.back();
        assertTrue(app.waitFor(ReservationActivity.class, 3000));
        app.back();
        app.pump(1000);
        assertTrue(app.current() instanceof MainActivity);
    }

    /** Each tab asks for its own days; a keyword finds the patient's appointments on any day; refusing sticks. */
    @Test
    public void tabsSearchAndRefusal() {
        AppDriver app = reservations();
        app.tap("明天");
        app.pump(1500);
        List<String> texts = app.texts();
        // Tomorrow's tab shows tomorrow's 09:30 appointment and none of the other patient's
        // entries.
        assertTrue(texts.toString(), texts.contains("预约时间: " + day(1) + " 09:30") && !texts.contains("就诊人: 陈晓"));
        // Refuses that appointment; later, tomorrow's tab must still show it as refused, with
        // nothing open for booking.
        app.tap("拒绝");
        app.pump(1500);
        app.tap("以前");
        // Waiting for the past tab's answer before tapping tomorrow keeps the two answers from
        // landing on the wrong tab.
        assertTrue(app.waitUntil(() -> app.texts().contains("预约时间: " + day(-2) + " 14:00"), 5000));
        app.tap("明天");
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("已拒绝") && !app.texts().contains("可就诊"), 5000));
        app.tap("以前");
        app.pump(1500);
        texts = app.texts();
        // The past tab lists newer entries first (two days ago before six days ago) and shows
        // nothing from future days.
        assertTrue(texts.toString(), texts.indexOf("预约时间: " + day(-2) + " 14:00") < texts.indexOf("预约时间: " + day(-6) + " 09:00"));
        assertFalse(texts.contains("预约时间: " + day(3) + " 10:00"));

        // Opens the search bar; pressing enter on the empty field only gives the keyword toast.
        app.click("right_btn");
        app.enter("et_input");
        assertEquals("请输入关键字", app.toast());
        app.type("et_input", "刘芳");
        app.enter("et_input");
        app.pump(1500);
        texts = app.texts();
        // The keyword search finds one patient's appointments on any day, today and three days on,
        // and hides the tab bar while the results show.
        assertTrue(texts.toString(), texts.contains("预约时间: " + day(3) + " 10:00") && texts.contains("预约时间: " + day(0) + " 16:00")
                && !texts.contains("就诊人: 陈晓") && !texts.contains("今天"));
        // Cancelling the search brings the tab bar back.
        app.click("canlan");
        app.pump(1500);
        assertTrue(app.texts().contains("今天"));
    }

    /** The health screen's keyword search finds the doctor's appointment patients only. */
    @Test
    public void healthSearchFindsThisDoctorsPatients() {
        AppDriver app = reservations();
        app.tapItem("就诊人: 陈晓");
        app.tap("健康数据");
        assertTrue(app.waitFor(HealthActivity.class, 3000));
        // the screen's own load first, so that it does not land on the search's answer
        assertTrue(app.waitUntil(() -> app.texts().contains("姓名：陈晓"), 5000));
        // Calls the search directly on the DataServiceBase_ instance for the current screen; 1001
        // is the id the other tests use as this account's doctorId.
        DataServiceBase_.getInstance_(app.current()).search_Record_health("刘", 1001, 10, 1);
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("姓名：刘芳") && !app.texts().contains("姓名：陈晓"), 5000));
        // With 1002 instead, the same keyword gives the empty state, so the results depend on that
        // id.
        DataServiceBase_.getInstance_(app.current()).search_Record_health("刘", 1002, 10, 1);
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().contains("暂无数据") && !app.texts().contains("姓名：刘芳"));
    }
}
