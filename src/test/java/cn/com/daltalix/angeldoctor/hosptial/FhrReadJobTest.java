package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportedActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.ReportDetailsActivity;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.daltalix.chart.ADFetalHeartPlayChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Read, score and report a fetal heart rate record of the online reading service. */
@RunWith(RobolectricTestRunner.class)
public class FhrReadJobTest {

    /** Opens a pending record from the list and waits for its chart. */
    static AppDriver openRecord(AppDriver app, String mother) {
        assertTrue(app.waitUntil(() -> app.texts().contains(mother), 8000));
        app.tapItem(mother);
        assertTrue(app.waitFor(ReportDetailsActivity.class, 10000));
        app.pump(1000);
        return app;
    }

    /** The value cell of a row of the score list, by its name. */
    static TextView scoreValue(AppDriver app, String item) {
        ListView list = (ListView) app.find("lvScore");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (item.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvScroreName)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.tvValue);
            }
        }
        throw new AssertionError("no row " + item);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void readsScoresAndReportsARecordFromMyClinic() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.tap("我的诊所");
        app.pump(1000);
        app.click("clinic_more");
        app.tap("胎心判图");
        assertTrue(app.waitFor(FhrReadReportNotActivity.class, 5000));
        openRecord(app, "陈晓");
        // the chart holds the downloaded record: 1440 samples, two a second
        assertEquals("12:00", text(app, "tvTotalTime"));
        ADFetalHeartPlayChart chart = (ADFetalHeartPlayChart) app.find("adFetalHeartPlayChart");
        assertTrue(chart.getHorizontalView().getChildAt(0).getWidth() > chart.getWidth());
        app.drag("angelDoctor_hsv", (int) Math.ceil(720 * chart.getPlayChartView().getPerX()));
        assertEquals("06:00", text(app, "tvRangeTime"));

        // the server's automatic score (Krebs): baseline 140, five accelerations, no deceleration
        app.tap("自动评分");
        assertTrue(app.waitUntil(() -> "11".equals(text(app, "score_tv")), 5000));
        assertEquals("140", scoreValue(app, "基线率").getText().toString());
        assertEquals("无", scoreValue(app, "减速").getText().toString());
        // the doctor counts three accelerations (1 point)
        scoreValue(app, "加速").performClick();
        app.pump(300);
        app.tapItem("3");
        assertEquals("10", text(app, "score_tv"));
        app.tap("有反应");
        app.tap("生成报告");
        assertTrue(app.texts() + " " + app.toast(), app.waitUntil(() -> app.texts().contains("报告信息已生成!"), 5000));
        app.tap("确定");
        assertTrue(app.waitFor(FhrReadReportNotActivity.class, 3000));
        assertTrue(!app.texts().contains("陈晓"));

        JsonObject done = MainScreenJobTest.server("https://mobile.example/clinic/record/list?doctorId=1001&type=1&pageNum=1&pageSize=10");
        assertTrue(done.toString(), done.toString().contains("report_7201.pdf"));

        // the finished report opens in the PDF viewer
        app.click("btnRight");
        assertTrue(app.waitFor(FhrReadReportedActivity.class, 3000));
        assertTrue(app.waitUntil(() -> app.texts().contains("陈晓"), 5000));
        app.tapItem("陈晓");
        assertTrue(app.waitFor(MuPDFActivity.class, 5000));
        assertTrue(app.texts().toString(), app.texts().contains("report_7201.pdf（1页）"));
    }

    /**
     * A JPush of type 21 opens the pending reports. A record without its sound file is refused as
     * bad data; a record with one plays it, is too short (under 10 minutes) for the automatic
     * score, and is refused only with a reason of 5-50 characters.
     */
    @Test
    public void pushOpensPendingReportsAndARecordIsRefusedWithAReason() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.push("NOTIFICATION_OPENED", "{\"type\":21,\"id\":\"7202\"}");
        assertTrue(app.waitFor(FhrReadReportNotActivity.class, 5000));
        assertTrue(app.waitUntil(() -> app.texts().contains("赵静"), 8000));
        app.tapItem("赵静");
        assertTrue(app.waitUntil(() -> "数据错误".equals(app.toast()), 5000));
        assertTrue(app.current() instanceof FhrReadReportNotActivity);
        app.back(); // the loading dialog stays up after the error
        assertTrue(app.current() instanceof FhrReadReportNotActivity);

        openRecord(app, "刘芳");
        assertEquals("06:00", text(app, "tvTotalTime"));
        SeekBar progress = (SeekBar) app.find("sbProgress");
        assertEquals(720 * 500, progress.getMax());
        app.click("button_fetal");
        app.pump(1500);
        assertTrue(progress.getProgress() > 0);
        app.click("button_fetal");

        app.tap("自动评分");
        assertTrue(app.texts().toString(), app.texts().contains("胎监数据小于10分钟，不支持自动评分！"));
        app.tap("确定");

        app.tap("拒绝");
        app.type("et_reason", "数据短");
        app.click("btn_confirm");
        assertEquals("请输入5-50字", app.toast());
        app.type("et_reason", "监护时间不足十分钟，请重新监护");
        app.click("btn_confirm");
        assertTrue(app.waitUntil(() -> app.texts().contains("报告已拒绝!"), 5000));
        app.tap("确定");
        assertTrue(app.waitFor(FhrReadReportNotActivity.class, 3000));
        assertTrue(!app.texts().contains("刘芳"));
        String refused = MainScreenJobTest.server("https://mobile.example/clinic/record/v5.4.2/refuseNst?nstId=7202&reason=x").toString();
        assertTrue(refused, refused.contains("该报告已处理"));
    }

    /**
     * The score dialogs offer only what the rules allow: the baseline ruler stops at 200 bpm however
     * far it is dragged (and 200 earns 0 points); the count picker offers 0-13 and its cancel cell
     * changes nothing.
     */
    @Test
    public void scoreDialogsKeepScoresInTheRulesRange() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.open("fhrread.activity.FhrReadReportNotActivity_", "{\"hospitalFhr\":true}");
        openRecord(app, "陈晓");
        app.tap("自动评分");
        assertTrue(app.waitUntil(() -> "11".equals(text(app, "score_tv")), 5000));

        scoreValue(app, "基线率").performClick();
        app.pump(500);
        app.drag("scrollView", 100000);
        app.tap("确定");
        assertEquals("200", scoreValue(app, "基线率").getText().toString());
        assertEquals("9", text(app, "score_tv"));

        scoreValue(app, "周期变异").performClick();
        app.pump(300);
        GridView grid = (GridView) app.find("gvScore");
        assertEquals(15, grid.getCount());
        assertEquals("13", grid.getItemAtPosition(13));
        app.tapItem("取消");
        assertTrue(MainScreenJobTest.dialog() == null);
        assertEquals("9", text(app, "score_tv"));
    }
}
