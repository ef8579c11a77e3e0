/*
 * Checks the health-archive screens against fixed patient data. healthCheck logs in and opens
 * HealthCheckActivity; each test then moves on to the pregnancy archive or the check records.
 * Displayed texts and view visibility are compared with what each login's patient has on the
 * server.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.view.View;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import cn.com.daltalix.angeldoctor.hosptial.activity.ArchivesregnancyActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.CheckDataActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.HealthCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The patients' health archives (legacy handler.do methods). */
@RunWith(RobolectricTestRunner.class)
public class HealthArchivesJobTest {

    /**
     * Pumps 1.5 seconds after the screen appears so its data has loaded before texts are read.
     */
    static AppDriver healthCheck(String mobile, String password) {
        AppDriver app = MainScreenJobTest.login(mobile, password);
        app.open("activity.HealthCheckActivity_", "{}");
        assertTrue(app.waitFor(HealthCheckActivity.class, 3000));
        app.pump(1500);
        return app;
    }

    @Test
    public void doctorReadsPatientsLatestChecksArchiveAndCheckRecords() {
        AppDriver app = healthCheck("13800000001", "123456");
        // Name, age, gestational week, purchase term and the latest blood pressure and glucose
        // values must all show.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("陈晓", "29岁", "孕28周", "购买1个月", "截止2024-04-05", "118/76mmHg", "5.8mmol/L")));
        // the list shows each kind's latest check only: the older 138 beats/min is left out
        assertFalse(app.texts().contains("138次"));

        app.tap("孕期档案");
        assertTrue(app.waitFor(ArchivesregnancyActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("建档时间2024-01-10", "教师", "汉族", "13岁")));
        app.back();

        app.tap("检查资料");
        assertTrue(app.waitFor(CheckDataActivity.class, 3000));
        app.pump(1000);
        // all four records of the patient, newest first, the newest one's time in the header
        ListView records = ((PullToRefreshListView) app.find("lv_check_data")).getRefreshableView();
        // Header and footer views are subtracted from the ListView count so that only the four
        // data rows are compared.
        assertEquals(4, records.getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("血压", "118/76mmHg")));
        // The header shows the time of the newest record.
        assertEquals("2024-03-05 08:05:00", MainScreenJobTest.text(app, "tv_time_now"));
    }

    /** A patient without a pregnancy archive: the server answers msg 0, the screen says so and hides the list. */
    @Test
    public void patientWithoutArchiveShowsNone() {
        // This login's patient has no pregnancy archive.
        AppDriver app = healthCheck("13800000003", "111111");
        assertTrue(app.texts().toString(), app.texts().contains("刘芳"));
        app.tap("孕期档案");
        assertTrue(app.waitFor(ArchivesregnancyActivity.class, 3000));
        app.pump(1000);
        assertEquals("暂无档案", MainScreenJobTest.text(app, "tv_creat_time"));
        // The list is hidden and the no-data view is shown instead.
        assertEquals(View.GONE, app.find("lv_user_info").getVisibility());
        assertEquals(View.VISIBLE, app.find("ll_nodata").getVisibility());
    }
}
