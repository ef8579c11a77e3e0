package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.ListView;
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

/** J13: read, score and report a fetal heart rate record of the online reading service. */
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
}
