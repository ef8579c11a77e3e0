/*
 * Exercises the clinic service settings of account 13800000001: switching services on and off,
 * pricing them through their picker screens, setting FHR service hours per weekday, and the
 * free-clinic screens. service() fetches queryDoctorService for a doctor id and service type
 * straight from the backend and returns its data object, so a saved value is checked both on
 * screen and where it is stored. pickTime() expects the time dialog to be open already, then sets
 * it and confirms it. Screens that no button reaches are started with app.open and a JSON string.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import cn.com.daltalix.angeldoctor.hosptial.activity.ClinicSettingsActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ProjectPlusMoneyActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.SetEveryDayServiceTimeActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.SettingServiceTimeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services on and off, their prices through the pickers, the FHR service hours, the free clinic. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {

    /**
     * Reads the stored record through Outside.getText, not through the app; type 2 is the
     * plus-number service and type 8 the FHR reading service in these tests.
     */
    static JsonObject service(int doctorId, int type) throws Exception {
        return JsonParser.parseString(Outside.getText("https://backend.example/clinic/service/queryDoctorService?doctorId=" + doctorId + "&serviceType=" + type))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** Confirms a time in the open time picker dialog. */
    static void pickTime(AppDriver app, int hour, int minute) {
        ((TimePicker) app.find("timePicker")).setHour(hour);
        ((TimePicker) app.find("timePicker")).setMinute(minute);
        // tvTrue confirms the picked time; the day screen then shows it as HH:mm, so 9, 0 becomes
        // 09:00.
        app.click("tvTrue");
    }

    /** My clinic's FHR card: a custom price is saved and shown again, and so are a weekday's hours. */
    @Test
    public void fhrReadingPriceAndHoursAreSavedAndShownAgain() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.tap("我的诊所");
        app.pump(1500);
        // The FHR card opens ServiceProjectActivity, with the service already switched on for this
        // account.
        app.click("shadowlayout_taixin");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        app.pump(1000);
        assertTrue(((ToggleButton) app.find("mTogBtn")).isChecked());
        // rl_set_money opens the price picker and btn_set_plus_money shows the free-entry field;
        // 35 typed there comes back as 35元/次.
        app.click("rl_set_money");
        app.click("btn_set_plus_money");
        app.type("et_money_month", "35");
        app.click("btn_confirm");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        assertEquals("35元/次", text(app, "tv_money"));
        // Saving returns to MainActivity, and the backend must then hold serviceCost 35 for type
        // 8.
        app.click("btn_save");
        assertTrue(app.waitFor(MainActivity.class, 3000));
        assertEquals("提交成功", app.toast());
        assertEquals(35, service(1001, 8).get("serviceCost").getAsInt());
        // The reopened screen must show 35 again.
        app.click("shadowlayout_taixin");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        app.pump(1000);
        assertEquals("35元/次", text(app, "tv_money"));

        app.click("rlSetTime");
        assertTrue(app.waitFor(SettingServiceTimeActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().contains("星期五") && app.texts().contains("无排班"));
        // Friday is used because it starts with no hours (无排班).
        app.tapItem("星期五");
        assertTrue(app.waitFor(SetEveryDayServiceTimeActivity.class, 3000));
        app.click("llBeginTime");
        pickTime(app, 9, 0);
        app.click("llEndTime");
        pickTime(app, 11, 30);
        app.click("tvSubmitTime");
        assertTrue(app.waitFor(SettingServiceTimeActivity.class, 3000));
        app.pump(1000);
        assertEquals("提交成功", app.toast());
        // Each weekday's hours are the text right after its name in texts(), so friday + 1 holds
        // Friday's range.
        int friday = app.texts().indexOf("星期五");
        assertEquals(app.texts().toString(), "09:00 ~ 11:30", app.texts().get(friday + 1));
    }

    /** The plus-number service is refused without a price or with one out of its picker's bounds, then opened and closed. */
    @Test
    public void plusServiceNeedsAPriceInBoundsAndSwitchesOnAndOff() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.tap("我的诊所");
        app.click("ll_touxiang");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        app.click("ibtn_open_plus");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        app.pump(1000);
        // Checks run in order: saving with the switch off gives the first toast, and saving with
        // it on but no price gives the second.
        app.click("btn_save");
        assertEquals("请先开启服务", app.toast());
        app.click("mTogBtn");
        app.click("btn_save");
        assertEquals("请选择您需要收取的费用", app.toast());
        app.click("rl_set_money");
        assertTrue(app.waitFor(ProjectPlusMoneyActivity.class, 3000));
        app.click("btn_set_plus_money");
        // 0 and 201 lie just outside 1 to 200, and the ten-digit value is past the int range; each
        // gets the same bounds toast.
        for (String price : new String[]{"0", "201", "9999999999"}) {
            app.type("et_plus_money", price);
            app.click("btn_confirm");
            assertEquals("请输入1至200元的服务价格", app.toast());
        }
        // Cancel drops the free entry; the preset 30元/次 row then sets the price and returns.
        app.click("btn_cancle");
        app.tap("30元/次");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        assertEquals("30元/次", text(app, "tv_money"));
        app.click("btn_save");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        app.pump(1000);
        // tv_no_plus is hidden once the service is on, and the backend holds cost 30 for type 2.
        assertEquals(View.GONE, app.find("tv_no_plus").getVisibility());
        assertEquals(30, service(1001, 2).get("serviceCost").getAsInt());

        app.click("ibtn_open_plus");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        app.pump(1000);
        assertEquals("30元/次", text(app, "tv_money"));
        // Switching off and saving again shows tv_no_plus and leaves status 0 on the backend.
        app.click("mTogBtn");
        app.click("btn_save");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        app.pump(1000);
        assertEquals(View.VISIBLE, app.find("tv_no_plus").getVisibility());
        assertEquals(0, service(1001, 2).get("status").getAsInt());
    }

    /** The other pickers' own bounds: private doctor per week and per month, FHR reading, image-text. */
    @Test
    public void otherPickersRefusePricesOutOfTheirBounds() {
        AppDriver app = login("13800000001", "123456");
        // Type 5 opens the private-doctor service, priced per week and per month.
        app.open("activity.ServiceProjectActivity_", "{\"type\":5}");
        app.pump(1000);
        assertEquals("30元/周 100元/月", text(app, "tv_money"));
        app.click("rl_set_money");
        app.click("btn_set_plus_money");
        // Each case holds the week price, the month price and the expected toast. The week must
        // lie in 10 to 200 and the month in 40 to 800; the week is checked first, so 9 with 40
        // reports the week, while 20 with 39 reports the month.
        String[][] cases = {{"9", "40", "请输入10至200元/周的服务价格"}, {"201", "40", "请输入10至200元/周的服务价格"},
                {"9999999999", "40", "请输入10至200元/周的服务价格"},
                {"20", "39", "请输入40至800元/月的服务价格"}, {"20", "801", "请输入40至800元/月的服务价格"}};
        for (String[] c : cases) {
            app.type("et_week_money", c[0]);
            app.type("et_money_month", c[1]);
            app.click("btn_confirm");
            assertEquals(c[0] + "/" + c[1], c[2], app.toast());
        }
        // et_week_money still holds 20 from the last case, so only the month changes, to the upper
        // bound 800, which is accepted.
        app.type("et_money_month", "800");
        app.click("btn_confirm");
        assertTrue(app.waitFor(ServiceProjectActivity.class, 3000));
        assertEquals("20元/周 800元/月", text(app, "tv_money"));

        // Type 8: an empty price is refused, and so is 05, with the 1-99 toast.
        app.open("activity.ServiceProjectActivity_", "{\"type\":8}");
        app.pump(1000);
        app.click("rl_set_money");
        app.click("btn_set_plus_money");
        app.click("btn_confirm");
        assertEquals("请输入服务费用", app.toast());
        app.type("et_money_month", "05");
        app.click("btn_confirm");
        assertEquals("请输入1-99元服务费用", app.toast());

        // Type 1 is only checked for the empty price.
        app.open("activity.ServiceProjectActivity_", "{\"type\":1}");
        app.pump(1000);
        app.click("rl_set_money");
        app.click("btn_set_plus_money");
        app.click("btn_confirm");
        assertEquals("请输入服务费用", app.toast());
    }

    /** Closing the FHR service goes through the doctor's hospital; a day's end before its begin is refused; a cleared day has no hours. */
    @Test
    public void fhrCloseAndServiceHoursRules() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.open("activity.ServiceProjectActivity_", "{\"type\":8}");
        app.pump(1000);
        // Switching FHR off and saving does not close it: the switch stays on and a popup opens,
        // and after its confirm the backend still has status 1.
        app.click("mTogBtn");
        app.click("btn_save");
        app.pump(1000);
        assertTrue(((ToggleButton) app.find("mTogBtn")).isChecked());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        app.click("btn_confirm");
        assertEquals(1, service(1001, 8).get("status").getAsInt());

        app.click("rlSetTime");
        assertTrue(app.waitFor(SettingServiceTimeActivity.class, 3000));
        app.pump(1000);
        app.tapItem("星期一");
        assertTrue(app.waitFor(SetEveryDayServiceTimeActivity.class, 3000));
        // Monday starts at 08:00; moving the begin to 13:00 puts it after the day's end, so
        // submitting shows the error dialog.
        assertEquals("08:00", text(app, "tvBeginTime"));
        app.click("llBeginTime");
        pickTime(app, 13, 0);
        app.click("tvSubmitTime");
        assertTrue(app.texts().toString(), app.texts().contains("服务结束时间，必须大于服务开始时间。"));
        // tvSureRefund closes each dialog; btnRight asks to clear the day, and after confirming,
        // submit saves Monday with no hours.
        app.click("tvSureRefund");
        app.click("btnRight");
        assertTrue(app.texts().toString(), app.texts().contains("您确定要清除排班吗？\n清除排班后，您还可以重新设置时间。"));
        app.click("tvSureRefund");
        app.click("tvSubmitTime");
        assertTrue(app.waitFor(SettingServiceTimeActivity.class, 3000));
        app.pump(1000);
        assertEquals("无排班", app.texts().get(app.texts().indexOf("星期一") + 1));
    }

    /** The free-clinic screens, which nothing in the app opens, show their data when started from outside. */
    @Test
    public void freeClinicScreensOpenWithTheirData() {
        AppDriver app = login("13800000001", "123456");
        app.open("activity.ClinicServiceActivity_", "{}");
        app.pump(1000);
        // The free-clinic service starts on, so taking part again only gives the already-open
        // toast.
        assertTrue(((ToggleButton) app.find("mTogBtn")).isChecked());
        assertEquals("2024-3-20", text(app, "tv_start_time"));
        assertEquals("2024-3-27", text(app, "tv_end_time"));
        app.click("btn_sure_participate");
        assertEquals("您已经开启这项服务了", app.toast());
        // The end-date row opens a date picker, and btnLeft closes it.
        app.click("rl_select_end_time");
        assertTrue(app.find("datePicker1").isShown());
        app.click("btnLeft");

        app.open("activity.ClinicPlanningActivity_", "{}");
        app.pump(1000);
        ((ExpandableListView) app.find("elv_planning")).expandGroup(0);
        // The groups start collapsed, so the first one is expanded before its question and answer
        // can show in texts().
        app.pump(200);
        assertTrue(app.texts().toString(), app.texts().contains("什么是义诊？") && app.texts().contains("义诊期间患者可免费向您发起图文咨询。"));
    }
}
